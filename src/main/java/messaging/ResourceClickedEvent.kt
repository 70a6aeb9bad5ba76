/*
 * Wraps a clicked PlatformVapResource as a PlatformEvent and converts it to and from a one-element
 * list; equality and hashing compare the resource through PigeonUtils.
 */
package messaging

import app.misi.vap_player_android.PlatformVapResource

data class ResourceClickedEvent(
  val resource: PlatformVapResource,
) : PlatformEvent() {
  companion object {
    fun fromList(pigeonVar_list: List<Any?>): ResourceClickedEvent {
      // Index 0 must already hold a PlatformVapResource instance; any other value throws a
      // ClassCastException.
      val resource = pigeonVar_list[0] as PlatformVapResource
      return ResourceClickedEvent(resource)
    }
  }

  fun toList(): List<Any?> =
    listOf(
      resource,
    )

  override fun equals(other: Any?): Boolean {
    if (other == null || other.javaClass != ResourceClickedEvent::class.java) {
      return false
    }
    if (this === other) {
      return true
    }
    val that = other as ResourceClickedEvent
    return PigeonUtils.deepEquals(this.resource, that.resource)
  }

  override fun hashCode(): Int {
    var result = ResourceClickedEvent::class.java.hashCode()
    result = 31 * result + PigeonUtils.deepHash(this.resource)
    return result
  }
}
