/*
 * Describes how a native VAP view should be created: which view type to use and whether frame
 * events are wanted. It goes out as a two-element list in declaration order, and fromList reads it
 * back in that same order.
 */
package messaging

/**
 * Generated class from Pigeon that represents data sent in messages.
 */
data class PlatformCreationOptions(
  val viewType: PlatformVapViewType,

  val enableFrameEvents: Boolean

) {
  fun toList(): List<Any?> {
    return listOf<Any?>(viewType, enableFrameEvents)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != PlatformCreationOptions::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as PlatformCreationOptions
    return PigeonUtils.deepEquals(this.viewType, that.viewType) && PigeonUtils.deepEquals(this.enableFrameEvents, that.enableFrameEvents)
  }

  /**
   * Both fields are folded in with the usual multiply-by-31 step, in the same order that equals
   * compares them.
   */
  override fun hashCode(): Int {
    var result = PlatformCreationOptions::class.java.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.viewType)
    result = 31 * result + PigeonUtils.deepHash(this.enableFrameEvents)
    return result
  }

  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlatformCreationOptions {
      // If index 0 holds anything other than a PlatformVapViewType, including null, this cast
      // throws.
      val viewType = pigeonVar_list[0] as PlatformVapViewType
      val enableFrameEvents = pigeonVar_list[1] as Boolean
      return PlatformCreationOptions(viewType, enableFrameEvents)
    }
  }
}
