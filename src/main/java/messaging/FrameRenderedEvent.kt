/*
 * Reports a rendered frame by its Long index and converts to and from a one-element list, using
 * the same field order as toList.
 */
package messaging

data class FrameRenderedEvent(
  val frameIndex: Long

) : PlatformEvent() {
  fun toList(): List<Any?> {
    return listOf<Any?>(frameIndex)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != FrameRenderedEvent::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as FrameRenderedEvent
    return PigeonUtils.deepEquals(this.frameIndex, that.frameIndex)
  }

  override fun hashCode(): Int {
    // Starting from the class hash means another type with the same field value still gets a
    // different starting point.
    var result = FrameRenderedEvent::class.java.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.frameIndex)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): FrameRenderedEvent {
      val frameIndex = pigeonVar_list[0] as Long
      return FrameRenderedEvent(frameIndex)
    }
  }
}
