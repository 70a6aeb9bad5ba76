package io.trtc.tuikit.atomicxcore.impl.extension

/** What one image download gave: the body's bytes, or why there are none. */
internal sealed class ImageLoadResult {
    class Success(val data: ByteArray) : ImageLoadResult()
    class Failure(val error: ImageLoadError) : ImageLoadResult()
}
