/*
 * Sends a player id together with a texture id across the channel as a two-element list, playerId
 * first. fromList expects that same order, and equality and hashing compare the two ids field by
 * field.
 */
package messaging

/**
 * Pairs a player id with a texture id.
 *
 * Generated class from Pigeon that represents data sent in messages.
 */
data class TexturePlayerIds(
  val playerId: Long,

  val textureId: Long

) {
  fun toList(): List<Any?> {
    return listOf(playerId, textureId)
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != TexturePlayerIds::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as TexturePlayerIds
    return PigeonUtils.deepEquals(this.playerId, that.playerId) && PigeonUtils.deepEquals(this.textureId, that.textureId)
  }

  override fun hashCode(): Int {
    var result = TexturePlayerIds::class.java.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.playerId)
    result = 31 * result + PigeonUtils.deepHash(this.textureId)
    return result
  }

  companion object {
    /**
     * Both entries must be Long values; a null, a different type or a list shorter than two makes
     * this throw.
     */
    fun fromList(pigeonVar_list: List<Any?>): TexturePlayerIds {
      val playerId = pigeonVar_list[0] as Long
      val textureId = pigeonVar_list[1] as Long
      return TexturePlayerIds(playerId, textureId)
    }
  }
}
