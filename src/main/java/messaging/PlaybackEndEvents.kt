package messaging

/** The animation played to its end (codec tag 140). */
class CompletedEvent : PlatformEvent() {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): CompletedEvent = CompletedEvent()
  }

  fun toList(): List<Any?> = emptyList()
}

/** The player's surface is gone and playback ended with it (codec tag 141). */
class DestroyedEvent : PlatformEvent() {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): DestroyedEvent = DestroyedEvent()
  }

  fun toList(): List<Any?> = emptyList()
}
