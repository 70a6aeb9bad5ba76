/*
 * Carries the seven numeric and flag values of a configuration event and converts them to and from
 * the positional list form used on the message channel, with value-based equality and hashing
 * routed through PigeonUtils.
 */
package messaging

data class ConfigReadyEvent(
  val width: Long,
  val height: Long,
  val videoWidth: Long,
  val videoHeight: Long,
  val frameCount: Long,
  val fps: Long,
  val isMix: Boolean,
) : PlatformEvent() {
  companion object {
    /**
     * Reads fields by fixed index 0 to 6, matching toList's order; a shorter list, or a value of
     * another type such as an Int where a Long is expected, throws.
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

  fun toList(): List<Any?> =
    listOf(
      width,
      height,
      videoWidth,
      videoHeight,
      frameCount,
      fps,
      isMix,
    )

  /**
   * Requires the exact same runtime class before comparing the fields one by one through
   * PigeonUtils.deepEquals; a null argument returns false.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != ConfigReadyEvent::class.java) {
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
    // Starts from the class's own hash and folds each field in with the 31 * result + h pattern,
    // so both the values and their order affect the result.
    var result = ConfigReadyEvent::class.java.hashCode()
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
