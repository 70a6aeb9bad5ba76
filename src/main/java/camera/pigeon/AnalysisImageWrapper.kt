/*
 * Holds one analysis image's format, optional bytes, size, planes, crop rectangle and rotation,
 * and converts it to and from a positional list. fromList reads each field by fixed index and
 * toList writes them in that same order, so the two must change together.
 */
package camera.pigeon

data class AnalysisImageWrapper (
  val format: ImageFormat,
  val bytes: ByteArray? = null,
  val width: Long,
  val height: Long,
  val planes: List<Plane>? = null,
  val cropRect: CropRect? = null,
  val rotation: ImageRotation? = null
)
{
  companion object {
    fun fromList(list: List<Any?>): AnalysisImageWrapper {
      // The forced non-null throws if the raw format code has no matching ImageFormat.
      val format = ImageFormat.ofRaw(list[0] as Int)!!
      val bytes = list[1] as ByteArray?
      // Numbers may arrive as Int or Long depending on their size
      val width = list[2].let { if (it is Int) it.toLong() else it as Long }
      val height = list[3].let { if (it is Int) it.toLong() else it as Long }
      val planes = list[4] as List<Plane>?
      val cropRect = (list[5] as List<Any?>?)?.let { CropRect.fromList(it) }
      val rotation = (list[6] as Int?)?.let { ImageRotation.ofRaw(it) }
      return AnalysisImageWrapper(format, bytes, width, height, planes, cropRect, rotation)
    }
  }
  fun toList(): List<Any?> {
    return listOf(
      format.raw,
      bytes,
      width,
      height,
      planes,
      cropRect?.toList(),
      rotation?.raw,
    )
  }
}
