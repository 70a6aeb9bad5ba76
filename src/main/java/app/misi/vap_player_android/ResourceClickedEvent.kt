/*
 * An event, a subtype of PlatformVapEvent, that reports a clicked PlatformVapResource and travels
 * as a one-element list.
 */
package app.misi.vap_player_android

import pigeon.PigeonUtils
import pigeon.PlatformVapEvent

data class ResourceClickedEvent(val resource: PlatformVapResource) : PlatformVapEvent() {
  companion object {
    /**
     * Element 0 must already be a PlatformVapResource object. The cast does not rebuild one from
     * its list form.
     */
    fun fromList(pigeonVar_list: List<Any?>): ResourceClickedEvent {
      val resource = pigeonVar_list[0] as PlatformVapResource
      return ResourceClickedEvent(resource)
    }
  }
  fun toList(): List<Any?> {
    return listOf<Any?>(
      resource,
    )
  }

  /**
   * Equality reduces to comparing the wrapped resource, once the classes match exactly.
   */
  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != javaClass) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as ResourceClickedEvent
    return PigeonUtils.deepEquals(this.resource, that.resource)
  }

  override fun hashCode(): Int {
    var result = javaClass.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.resource)
    return result
  }
}
