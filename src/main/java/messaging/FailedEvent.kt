/*
 * Carries a failure as a numeric error type plus an optional message. It turns into a two-element
 * list for messaging and is rebuilt from one. Equality and hashing compare each field through
 * PigeonUtils rather than relying on the data-class defaults.
 */
package messaging

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class FailedEvent(
  val errorType: Long,

  val errorMsg: String? = null

) : PlatformEvent() {
  fun toList(): List<Any?> {
    return listOf<Any?>(errorType, errorMsg)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != FailedEvent::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as FailedEvent
    return PigeonUtils.deepEquals(this.errorType, that.errorType) && PigeonUtils.deepEquals(this.errorMsg, that.errorMsg)
  }

  override fun hashCode(): Int {
    var result = FailedEvent::class.java.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.errorType)
    result = 31 * result + PigeonUtils.deepHash(this.errorMsg)
    return result
  }

  companion object {
    /**
     * Index 0 must hold a Long and index 1 a String or null. A shorter list, or values of other
     * types, make this throw instead of returning an event.
     */
    fun fromList(pigeonVar_list: List<Any?>): FailedEvent {
      val errorType = pigeonVar_list[0] as Long
      val errorMsg = pigeonVar_list[1] as String?
      return FailedEvent(errorType, errorMsg)
    }
  }
}
