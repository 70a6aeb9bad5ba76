/*
 * Holds a failure as a PlayerEvent with a numeric errorType and an optional message. It is stored
 * as a two-entry list, errorType first and errorMsg second, with the same field-wise equals and
 * hash pattern as the other events.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils
import pigeon.PlayerEvent

data class FailedEvent (
  val errorType: Long,
  val errorMsg: String? = null
) : PlayerEvent()
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): FailedEvent {
      val errorType = pigeonVar_list[0] as Long
      // A null entry passes the String? cast, but the list must still have two entries, or
      // indexing throws.
      val errorMsg = pigeonVar_list[1] as String?
      return FailedEvent(errorType, errorMsg)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      errorType,
      errorMsg,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as FailedEvent
    return PigeonUtils.deepEquals(this.errorType, that.errorType) &&
      PigeonUtils.deepEquals(this.errorMsg, that.errorMsg)
  }
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.errorType)
    result = 31 * result + PigeonUtils.deepHash(this.errorMsg)
    return result
  }
}
