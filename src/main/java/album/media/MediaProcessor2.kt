/*
 * Prepares a picked media item by writing a processed or copied file and storing its path on the
 * model. processMedia routes each item: videos go to AlbumMediaProcessor, items with an edited
 * bitmap are saved as JPEG, items with no quality setting are copied unchanged, and the rest are
 * decoded at reduced size and re-encoded. Each image route reports progress 1 to the listener on
 * the main thread, also when a save or copy returns null. mediaPath and isOrigin change only when
 * a file was written.
 */
package album.media

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.util.Log
import album.media.MediaHelper.copyToCache
import album.media.MediaHelper.loadOrientedBitmap
import album.media.MediaHelper.saveBitmapToFile
import album.media.MediaHelper.scaleDownBitmap
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

internal class MediaProcessor2(internal val context: Context) {

    /**
     * 图片加载
     */
    internal fun decodeSampledBitmap(uri: Uri, targetShortSide: Int): Bitmap? {
        // The first pass reads only the dimensions and allocates no pixels; if the stream can't be
        // opened, the sizes stay non-positive and the method returns null.
        val boundsOptions = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        context.contentResolver.openInputStream(uri)?.use { stream ->
            BitmapFactory.decodeStream(stream, null, boundsOptions)
        }
        val width = boundsOptions.outWidth
        val height = boundsOptions.outHeight
        if (width <= 0 || height <= 0) {
            return null
        }
        // A non-positive target skips sampling and scaling and returns the oriented full-size
        // bitmap.
        if (targetShortSide <= 0) {
            val bitmap = loadOrientedBitmap(context, uri, null) ?: return null
            return bitmap
        }
        val shortSide = minOf(width, height)
        var sampleSize = 1
        // The sample size doubles while half the short side still reaches the target, so the
        // sampled short side stays at or above it. For example, short side 4000 and target 1080
        // give 4000 to 2000 with sampleSize 2, then stop, since 1000 is below 1080.
        if (shortSide > targetShortSide) {
            var halfShort = shortSide
            while (halfShort / 2 >= targetShortSide) {
                halfShort /= 2
                sampleSize *= 2
            }
        }
        val decodeOptions = BitmapFactory.Options().apply { inSampleSize = sampleSize }
        val oriented = loadOrientedBitmap(context, uri, decodeOptions) ?: return null
        // The remaining reduction, from about 2000 toward 1080 in the example, is left to
        // scaleDownBitmap.
        return scaleDownBitmap(oriented, targetShortSide)
    }


    /**
     * 图片编辑处理
     */
    private suspend fun processEditedImage(
        model: AlbumMediaModel,
        editedBitmap: Bitmap,
        quality: CompressQuality?,
        listener: ElneTiaMediaProcessListener?
    ) {

        val startTime = System.currentTimeMillis()

        withContext(Dispatchers.Main) {
            listener?.onProgress(model, 0.5f)
        }

        // A null quality saves the edited bitmap at its own size; STANDARD and HIGH cap the short
        // side at 1080 and 1440.
        val resultBitmap = if (quality != null) {
            val config = when (quality) {
                CompressQuality.STANDARD -> ImageCompressionConfig(1080)
                CompressQuality.HIGH -> ImageCompressionConfig(1440)
            }
            scaleDownBitmap(editedBitmap, config.targetShortSide)
        } else {
            editedBitmap
        }

        // This local shadows the quality parameter, so the JPEG quality is 90 whatever
        // CompressQuality was given.
        val quality = 90

        val outputFile = saveBitmapToFile(resultBitmap, model.mediaName, context, quality, ".jpg")

        // Only a bitmap newly made by scaling is recycled; the edited bitmap is left alone, since
        // model.editedBitmap still refers to it.
        if (resultBitmap != editedBitmap) {
            resultBitmap.recycle()
        }

        // If the save fails, the listener still gets 1, but mediaPath and isOrigin keep their old
        // values.
        if (outputFile == null) {
            android.util.Log.e(
                TAG,
                "Save edited image failed: name=${model.mediaName}"
            )
            withContext(Dispatchers.Main) {
                listener?.onProgress(model, 1f)
            }
            return
        }

        model.mediaPath = outputFile
        model.isOrigin = false

        val totalTime = System.currentTimeMillis() - startTime

        Log.i(TAG,"processEditedImage cost time $totalTime")

        // Completion is held back until at least 100 ms have passed: a save taking 30 ms waits
        // another 70 ms.
        if (totalTime < 100) {
            delay(100 - totalTime)
        }

        withContext(Dispatchers.Main) {
            listener?.onProgress(model, 1f)
        }

        android.util.Log.i(
            TAG,
            "Edited image saved: name=${model.mediaName}, path=$outputFile"
        )
    }

    /**
     * 图片压缩
     */
    private suspend fun compressImage(
        model: AlbumMediaModel,
        config: ImageCompressionConfig,
        listener: ElneTiaMediaProcessListener?
    ) {

        // Progress goes 0.1 before decoding, 0.5 after decoding and 1 once the file is saved.
        withContext(Dispatchers.Main) {
            listener?.onProgress(model, 0.1f)
        }

        try {
            val bitmap = decodeSampledBitmap(model.uri, config.targetShortSide)
            // A null decode, from unreadable bounds or a failed load, falls back to copying the
            // original file.
            if (bitmap == null) {
                android.util.Log.w(TAG, "Image decode failed, fallback to copy: name=${model.mediaName}")
                copyMediaToCache(model, listener)
                return
            }
            withContext(Dispatchers.Main) {
                listener?.onProgress(model, 0.5f)
            }

            val outputFile = saveBitmapToFile(bitmap, model.mediaName, context, 90, ".jpg")
            // The bitmap is recycled right after saving, since only the written file is kept.
            bitmap.recycle()

            if (outputFile == null) {
                android.util.Log.e(
                    TAG,
                    "Save compressed image failed, fallback to copy: name=${model.mediaName}"
                )
                copyMediaToCache(model, listener)
                return
            }

            // isOrigin false marks that mediaPath points to a re-encoded file, not the original
            // bytes.
            model.mediaPath = outputFile
            model.isOrigin = false
            withContext(Dispatchers.Main) {
                listener?.onProgress(model, 1f)
            }
        } catch (e: Throwable) {
            android.util.Log.e(
                TAG,
                "Image compression failed: ${e.message}, fallback to copy, name=${model.mediaName}"
            )
            copyMediaToCache(model, listener)
        }
    }

    /**
     * 原图copy
     */

    private suspend fun copyMediaToCache(
        model: AlbumMediaModel,
        listener: ElneTiaMediaProcessListener?
    ) {
        // On success the cached file holds the original bytes, which is why isOrigin is set to
        // true.
        val cacheFile = copyToCache(model.uri, model.mediaName, context)
        // If the copy fails, the listener still gets 1 and mediaPath keeps its old value.
        if (cacheFile == null) {
            android.util.Log.e(
                TAG,
                "Copy media to cache failed, name=${model.mediaName}"
            )
            withContext(Dispatchers.Main) {
                listener?.onProgress(model, 1f)
            }
            return
        }

        model.mediaPath = cacheFile.absolutePath
        model.isOrigin = true

        withContext(Dispatchers.Main) {
            listener?.onProgress(model, 1f)
        }
        android.util.Log.i(
            TAG,
            "Media copy completed: name=${model.mediaName}"
        )
    }

    /**
     * The order of checks sets priority: video first, then an edited bitmap over any quality
     * setting, so edited images never go through decodeSampledBitmap; videoKbps is used only on
     * the video route.
     */
    suspend fun processMedia(
        model: AlbumMediaModel,
        imageQuality: CompressQuality?,
        videoKbps: Int,
        listener: ElneTiaMediaProcessListener?
    ) {
        val isVideo = model.type == ElneTiaMediaType.VIDEO

        android.util.Log.i(
            TAG,
            "Process media started: id=${model.id}, name=${model.mediaName}, isVideo=$isVideo, uri=${model.uri}"
        )

        if (isVideo) {
            // Each video call gets a new AlbumMediaProcessor, which also receives imageQuality.
            AlbumMediaProcessor(context).processVideo(model, imageQuality, videoKbps, listener)
            return
        }

        val editedBitmap = model.editedBitmap
        if (editedBitmap != null) {
            processEditedImage(model, editedBitmap, imageQuality, listener)
            return
        }

        if (imageQuality == null) {
            copyMediaToCache(model, listener)
            return
        }

        // This is the same mapping as in processEditedImage: STANDARD gives a 1080 short side and
        // HIGH gives 1440.
        val config = when (imageQuality) {
            CompressQuality.STANDARD -> ImageCompressionConfig(1080)
            CompressQuality.HIGH -> ImageCompressionConfig(1440)
        }

        compressImage(model, config, listener)
    }

    companion object {
        private const val TAG = "ElneTia-Processor"
    }
}
