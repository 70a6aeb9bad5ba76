/*
 * Holds a single frameIndex as a PlayerEvent. It round-trips through a one-entry list and compares
 * and hashes by that one field.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils
import pigeon.PlayerEvent

data class FrameRenderedEvent (
  val frameIndex: Long
) : PlayerEvent()
{
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): FrameRenderedEvent {
      // Index 0 must hold a boxed Long; anything else throws ClassCastException.
      val frameIndex = pigeonVar_list[0] as Long
      return FrameRenderedEvent(frameIndex)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      frameIndex,
    )
  }
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as FrameRenderedEvent
    return PigeonUtils.deepEquals(this.frameIndex, that.frameIndex)
  }
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.frameIndex)
    return result
  }
}
