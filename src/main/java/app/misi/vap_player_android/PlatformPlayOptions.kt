/*
 * Carries the settings for one playback and turns them into and out of a positional list. fromList
 * and toList must keep the same order: path, repeatCount, mute, scaleType, enableOldVersion, fps.
 * Equality and hashing compare every field through PigeonUtils instead of relying on the
 * data-class defaults.
 */
package app.misi.vap_player_android

import messaging.PigeonUtils
import messaging.PlatformScaleType

/**
 * Options for one playback.
 *
 * @property fps optional frame rate; `null` when not given.
 */
data class PlatformPlayOptions (
  val path: String,
  val repeatCount: Long,
  val mute: Boolean,
  val scaleType: PlatformScaleType,
  val enableOldVersion: Boolean,
  val fps: Long? = null
)
{
  companion object {
    /**
     * Each element is only cast, never converted. A list shorter than six throws
     * IndexOutOfBoundsException, and an element of the wrong type throws ClassCastException. Only
     * index 5 may be null, which gives a null fps.
     */
    fun fromList(pigeonVar_list: List<Any?>): PlatformPlayOptions {
      val path = pigeonVar_list[0] as String
      val repeatCount = pigeonVar_list[1] as Long
      val mute = pigeonVar_list[2] as Boolean
      val scaleType = pigeonVar_list[3] as PlatformScaleType
      val enableOldVersion = pigeonVar_list[4] as Boolean
      val fps = pigeonVar_list[5] as Long?
      return PlatformPlayOptions(path, repeatCount, mute, scaleType, enableOldVersion, fps)
    }
  }
  /**
   * The indexes match fromList, so fromList(x.toList()) rebuilds an object equal to x.
   */
  fun toList(): List<Any?> {
    return listOf<Any?>(
      path,
      repeatCount,
      mute,
      scaleType,
      enableOldVersion,
      fps,
    )
  }

  /**
   * The class check runs first, so an instance of any other class is never equal, even one with
   * the same field values.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as PlatformPlayOptions
    return PigeonUtils.deepEquals(this.path, that.path) &&
        PigeonUtils.deepEquals(this.repeatCount, that.repeatCount) &&
        PigeonUtils.deepEquals(this.mute, that.mute) &&
        PigeonUtils.deepEquals(this.scaleType, that.scaleType) &&
        PigeonUtils.deepEquals(this.enableOldVersion, that.enableOldVersion) &&
        PigeonUtils.deepEquals(this.fps, that.fps)
  }

  /**
   * The hash starts from the class hash and folds in each field as 31 * result + hash, in
   * declaration order. It covers the same six fields as equals, so equal objects hash alike.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.path)
    result = 31 * result + PigeonUtils.deepHash(this.repeatCount)
    result = 31 * result + PigeonUtils.deepHash(this.mute)
    result = 31 * result + PigeonUtils.deepHash(this.scaleType)
    result = 31 * result + PigeonUtils.deepHash(this.enableOldVersion)
    result = 31 * result + PigeonUtils.deepHash(this.fps)
    return result
  }
}
