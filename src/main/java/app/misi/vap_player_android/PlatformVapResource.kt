/*
 * Names one resource by id, type and tag, and moves it to and from a three-element list in that
 * order. Equality and hashing compare these three fields through PigeonUtils.
 */
package app.misi.vap_player_android

import messaging.PigeonUtils
import messaging.ResourceType

data class PlatformVapResource (
  val id: String,
  val type: ResourceType,
  val tag: String
)
{
  companion object {
    /**
     * The casts do no conversion. A missing index or an element of another type throws instead of
     * giving a default.
     */
    fun fromList(pigeonVar_list: List<Any?>): PlatformVapResource {
      val id = pigeonVar_list[0] as String
      val type = pigeonVar_list[1] as ResourceType
      val tag = pigeonVar_list[2] as String
      return PlatformVapResource(id, type, tag)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      id,
      type,
      tag,
    )
  }

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as PlatformVapResource
    return PigeonUtils.deepEquals(this.id, that.id) &&
        PigeonUtils.deepEquals(this.type, that.type) &&
        PigeonUtils.deepEquals(this.tag, that.tag)
  }

  /**
   * The hash folds id, type and tag in the same order used by equals, so equal resources get equal
   * hashes.
   */
  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.id)
    result = 31 * result + PigeonUtils.deepHash(this.type)
    result = 31 * result + PigeonUtils.deepHash(this.tag)
    return result
  }
}
