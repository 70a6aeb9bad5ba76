/*
 * Holds one PlayerEvent subtype with seven values and converts it to and from a positional list.
 * The index order is width 0, height 1, videoWidth 2, videoHeight 3, frameCount 4, fps 5 and isMix
 * 6, and fromList and toList must keep that same order. equals and hashCode both go field by field
 * through PigeonUtils.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils
import pigeon.PlayerEvent

data class ConfigReadyEvent (
  val width: Long,
  val height: Long,
  val videoWidth: Long,
  val videoHeight: Long,
  val frameCount: Long,
  val fps: Long,
  val isMix: Boolean
) : PlayerEvent()
{
  companion object {
    /**
     * The list needs at least seven entries, or indexing throws; an entry of the wrong type throws
     * ClassCastException. fromList(e.toList()) rebuilds an event equal to e.
     */
    fun fromList(pigeonVar_list: List<Any?>): ConfigReadyEvent {
      val width = pigeonVar_list[0] as Long
      val height = pigeonVar_list[1] as Long
      val videoWidth = pigeonVar_list[2] as Long
      val videoHeight = pigeonVar_list[3] as Long
      val frameCount = pigeonVar_list[4] as Long
      val fps = pigeonVar_list[5] as Long
      val isMix = pigeonVar_list[6] as Boolean
      return ConfigReadyEvent(width, height, videoWidth, videoHeight, frameCount, fps, isMix)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      width,
      height,
      videoWidth,
      videoHeight,
      frameCount,
      fps,
      isMix,
    )
  }
  override fun equals(other: Any?): Boolean {
    // Null and any other runtime class return false before the identity shortcut is tried.
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as ConfigReadyEvent
    return PigeonUtils.deepEquals(this.width, that.width) &&
      PigeonUtils.deepEquals(this.height, that.height) &&
      PigeonUtils.deepEquals(this.videoWidth, that.videoWidth) &&
      PigeonUtils.deepEquals(this.videoHeight, that.videoHeight) &&
      PigeonUtils.deepEquals(this.frameCount, that.frameCount) &&
      PigeonUtils.deepEquals(this.fps, that.fps) &&
      PigeonUtils.deepEquals(this.isMix, that.isMix)
  }
  override fun hashCode(): Int {
    // Starts from the class hash and folds in each field with multiplier 31, in the same order
    // equals compares them, so equal events hash alike.
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.width)
    result = 31 * result + PigeonUtils.deepHash(this.height)
    result = 31 * result + PigeonUtils.deepHash(this.videoWidth)
    result = 31 * result + PigeonUtils.deepHash(this.videoHeight)
    result = 31 * result + PigeonUtils.deepHash(this.frameCount)
    result = 31 * result + PigeonUtils.deepHash(this.fps)
    result = 31 * result + PigeonUtils.deepHash(this.isMix)
    return result
  }
}
