/*
 * Wraps the single playerId passed when a platform view is created and converts it to and from a
 * one-element list, with equality and hashing that go through PigeonUtils.
 */
package messaging

/** Creation parameters for a VAP platform view. */
data class PlatformVapViewCreationParams(
  val playerId: Long,
) {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): PlatformVapViewCreationParams {
      val playerId = pigeonVar_list[0] as Long
      return PlatformVapViewCreationParams(playerId)
    }
  }

  fun toList(): List<Any?> =
    listOf(
      playerId,
    )

  override fun equals(other: Any?): Boolean {
    // Only the exact class counts as equal, and the hash is seeded with the class hash so the type
    // contributes to it.
    if (other == null || other.javaClass != PlatformVapViewCreationParams::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as PlatformVapViewCreationParams
    return PigeonUtils.deepEquals(this.playerId, that.playerId)
  }

  override fun hashCode(): Int {
    var result = PlatformVapViewCreationParams::class.java.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.playerId)
    return result
  }
}
