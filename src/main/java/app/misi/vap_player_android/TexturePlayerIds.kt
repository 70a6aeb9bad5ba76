/*
 * Pairs a player id with a texture id and moves them as the list [playerId, textureId], with
 * field-wise equality and hashing through PigeonUtils.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils

data class TexturePlayerIds (
  val playerId: Long,
  val textureId: Long
)
{
  companion object {
    /**
     * Index 0 is the player and index 1 the texture. Swapping them at either end silently mixes up
     * the ids, because both are Long.
     */
    fun fromList(pigeonVar_list: List<Any?>): TexturePlayerIds {
      val playerId = pigeonVar_list[0] as Long
      val textureId = pigeonVar_list[1] as Long
      return TexturePlayerIds(playerId, textureId)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      playerId,
      textureId,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TexturePlayerIds
    return PigeonUtils.deepEquals(this.playerId, that.playerId) &&
        PigeonUtils.deepEquals(this.textureId, that.textureId)
  }

  /**
   * Folds playerId and then textureId into the class hash, matching the fields compared in equals.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.playerId)
    result = 31 * result + PigeonUtils.deepHash(this.textureId)
    return result
  }
}
