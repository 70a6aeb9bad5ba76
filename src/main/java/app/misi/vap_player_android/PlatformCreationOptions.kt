/*
 * Carries the view type and the frame-event flag in a two-entry list, viewType at index 0 and
 * enableFrameEvents at index 1. fromList and toList mirror that order, and equals and hashCode
 * compare the two fields through PigeonUtils.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils

/** Options sent from Dart when a player is created. */
data class PlatformCreationOptions (
  val viewType: PlatformVapViewType,
  val enableFrameEvents: Boolean
)
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlatformCreationOptions {
      // The entry must already be a PlatformVapViewType object; a raw number here fails the cast.
      val viewType = pigeonVar_list[0] as PlatformVapViewType
      val enableFrameEvents = pigeonVar_list[1] as Boolean
      return PlatformCreationOptions(viewType, enableFrameEvents)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      viewType,
      enableFrameEvents,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as PlatformCreationOptions
    return PigeonUtils.deepEquals(this.viewType, that.viewType) &&
      PigeonUtils.deepEquals(this.enableFrameEvents, that.enableFrameEvents)
  }
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    // The fields are folded in the same order that equals compares them.
    result = 31 * result + PigeonUtils.deepHash(this.viewType)
    result = 31 * result + PigeonUtils.deepHash(this.enableFrameEvents)
    return result
  }
}
