package messaging

/** How a player is shown: in a platform view or in a Flutter texture. */
enum class PlatformVapViewType(val raw: Int) {
  PLATFORM_VIEW(0),
  TEXTURE(1);

  companion object {
    fun ofRaw(raw: Int): PlatformVapViewType? = values().firstOrNull { it.raw == raw }
  }
}

/** How the animation is fitted into its view; names as in the VAP library's ScaleType. */
enum class PlatformScaleType(val raw: Int) {
  FIT_XY(0),
  FIT_CENTER(1),
  CENTER_CROP(2);

  companion object {
    fun ofRaw(raw: Int): PlatformScaleType? = values().firstOrNull { it.raw == raw }
  }
}

/** The kind of a resource mixed into an animation. */
enum class ResourceType(val raw: Int) {
  IMAGE(0),
  TEXT(1);

  companion object {
    fun ofRaw(raw: Int): ResourceType? = values().firstOrNull { it.raw == raw }
  }
}
