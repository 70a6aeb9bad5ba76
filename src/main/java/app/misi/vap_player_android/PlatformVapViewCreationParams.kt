/*
 * Wraps the player id handed over when a player view is created, as a one-element list with
 * field-wise equality and hashing.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils

/**
 * Creation parameters for the player view.
 */
data class PlatformVapViewCreationParams (
  val playerId: Long
)
{
  companion object {
    /**
     * Element 0 must already be a boxed Long. Any other type, including a boxed Int, fails the
     * cast with ClassCastException.
     */
    fun fromList(pigeonVar_list: List<Any?>): PlatformVapViewCreationParams {
      val playerId = pigeonVar_list[0] as Long
      return PlatformVapViewCreationParams(playerId)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      playerId,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as PlatformVapViewCreationParams
    return PigeonUtils.deepEquals(this.playerId, that.playerId)
  }

  /**
   * Combines the class hash with the playerId hash, so it stays consistent with equals.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.playerId)
    return result
  }
}
