/*
 * Prepares a picked video for delivery by caching either the source file or an MP4 transcode and
 * recording the result in the model. processVideo first fills in a missing duration and saves a
 * thumbnail. It then picks a compression config from the quality preset, lowered when a file-size
 * cap leaves less room, and decides whether a transcode is needed, using evaluateCompressNeed for
 * MP4 sources. Finally it either copies the source with copyMedia or transcodes it into
 * album_picker_cache. Every listener callback is switched to the main thread, and a failed
 * transcode falls back to copyMedia.
 */
package album.media

import android.content.Context
import android.media.MediaExtractor
import android.media.MediaFormat
import android.media.MediaMetadataRetriever
import android.net.Uri
import android.os.Handler
import android.os.Looper
import android.util.Log
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaProcessListener
import io.trtc.tuikit.albumpickercore.api.CompressQuality
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import app.video.TrackUtils
import java.io.File
import java.util.Date
import java.util.UUID
import kotlin.coroutines.suspendCoroutine

/**
 * Keeps no per-video state; every result is written back onto the AlbumMediaModel passed in, and
 * the Context serves content-resolver reads, metadata reads and the cache directory.
 */
internal class AlbumMediaProcessor(
    private val context: Context
) {
    companion object {
        @JvmField
        val mainHandler = Handler(Looper.getMainLooper())
    }

    /**
     * On success the model points at the cached copy, is marked as the original and reports
     * progress 100. On failure only onMediaProcessComplete is sent, so mediaPath keeps its earlier
     * value.
     */
    suspend fun copyMedia(
        mediaModel: AlbumMediaModel,
        listener: ElneTiaMediaProcessListener?
    ) {
        val cachePath = MediaHelper.copyToCache(mediaModel.uri, mediaModel.mediaName, context)
        if (cachePath != null) {
            mediaModel.mediaPath = cachePath.absolutePath
            mediaModel.isOrigin = true
            withContext(Dispatchers.Main) {
                listener?.onMediaProcessing(ElneTiaMediaType.VIDEO, mediaModel, 100)
            }
        } else {
            Log.e("ElneTia", "Copy media to cache failed, name=${mediaModel.mediaName}")
            withContext(Dispatchers.Main) {
                listener?.onMediaProcessComplete()
            }
        }
    }

    suspend fun processVideo(
        mediaModel: AlbumMediaModel,
        compressQuality: CompressQuality?,
        maxFileSizeMB: Int,
        listener: ElneTiaMediaProcessListener?
    ) {
        Log.i(
            "ElneTia",
            "Video processing started: name=${mediaModel.mediaName}, duration = ${mediaModel.duration}"
        )

        // A duration of zero or less counts as unknown and is read from the container metadata. A
        // failed read stores 0, which later turns off the size-based bitrate cap.
        if (mediaModel.duration <= 0) {
            fun retrieveVideoDuration(uri: Uri): Int {
                Log.i("ElneTia", "retrieveVideoDuration: uri=$uri")
                val retriever = MediaMetadataRetriever()
                return try {
                    retriever.setDataSource(context, uri)
                    retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
                        ?.toIntOrNull() ?: 0
                } catch (e: Throwable) {
                    Log.w("ElneTia", "retrieveVideoDuration failed: ${e.message}")
                    0
                } finally {
                    // release is wrapped so that a failing release cannot replace the duration
                    // already being returned.
                    runCatching { retriever.release() }
                }
            }

            val parsedDuration = retrieveVideoDuration(mediaModel.uri)
            mediaModel.duration = parsedDuration
            Log.i("ElneTia", "Video duration updated: name=${mediaModel.mediaName}, duration=${mediaModel.duration}")
        }

        // A null bitmap leaves videoThumbnailPath null. The bitmap is recycled once saved because
        // only the file path is kept.
        val thumbnailPath = MediaHelper.loadVideoThumbnail(context, mediaModel.uri, 0)?.let { bitmap ->
            val path = MediaHelper.saveBitmapToFile(bitmap, mediaModel.mediaName, context, 90, "_thumb.jpg")
            bitmap.recycle()
            path
        }
        mediaModel.videoThumbnailPath = thumbnailPath

        // The start callback is sent before the copy-or-transcode decision, so the thumbnail can
        // be shown while work continues.
        withContext(Dispatchers.Main) {
            listener?.onMediaProcessStart(ElneTiaMediaType.VIDEO, mediaModel.videoThumbnailPath)
        }

        val finalCompressQuality = compressQuality
        if (finalCompressQuality == null) {
            Log.i("ElneTia", "No compress quality provided, fallback to copy: ${mediaModel.mediaName}")
            copyMedia(mediaModel, listener)
            return
        }

        // This is a var because the size cap below may replace the preset with a smaller bitrate.
        var config = when (finalCompressQuality) {
            CompressQuality.STANDARD -> VideoCompressionConfig(720, 1_200_000)
            CompressQuality.HIGH -> VideoCompressionConfig(1080, 2_500_000)
        }

        val durationMs = mediaModel.duration
        // Worked example with a 10 MB cap over 60000 ms: 10485760 bytes times 8 is 83886080 bits,
        // divided by 60 s gives 1398101. Subtracting 64000 for audio gives 1334101, and taking 80%
        // gives 1067281. That is below both presets and under 1_200_000, so the config becomes
        // (720, 1067281). Negative values are clamped to 0.
        if (maxFileSizeMB > 0 && durationMs > 0) {
            val targetBytes = maxFileSizeMB.toLong() * 1024 * 1024
            val durationSec = durationMs / 1000.0
            val maxAudioBitrate = 64_000
            val maxVideoBitrate = ((targetBytes * 8) / durationSec) - maxAudioBitrate
            val targetBitrate = maxOf(maxVideoBitrate * 0.8, 0.0).toInt()

            if (targetBitrate < config.videoBitrate) {
                val downResolution = when {
                    targetBitrate < 600_000 -> 360
                    targetBitrate < 1_200_000 -> 720
                    else -> 1080
                }
                config = VideoCompressionConfig(downResolution, targetBitrate)
            }
        }

        // The no-video-track case returns false, meaning copy. Any MIME type other than video/mp4,
        // including an unknown one read as empty, returns true. An exception during the check also
        // returns true, so the transcode is attempted.
        val needCompress: Boolean = try {
            val extractor = MediaExtractor()
            try {
                extractor.setDataSource(context, mediaModel.uri, null)
                val trackIndex = TrackUtils.findTrackIndex(extractor, "video/")
                if (trackIndex < 0) {
                    Log.i("ElneTia", "No video track found, skip transcoding")
                    false
                } else {
                    val mime = context.contentResolver.getType(mediaModel.uri) ?: ""
                    if (mime != "video/mp4") {
                        Log.i("ElneTia", "Format conversion needed: mime=$mime")
                        true
                    } else {
                        evaluateCompressNeed(extractor, trackIndex, mediaModel.uri, config, maxFileSizeMB)
                    }
                }
            } finally {
                // Release runs on every path, and runCatching keeps a release error from
                // overriding the decision already computed.
                extractor.runCatching { release() }
            }
        } catch (e: Throwable) {
            Log.w("ElneTia", "needCompress check failed: ${e.message}")
            true
        }

        if (!needCompress) {
            Log.i("ElneTia", "Video transcoding not needed, fallback to copy: ${mediaModel.mediaName}")
            copyMedia(mediaModel, listener)
            return
        }

        val transcoder = VideoTranscoder(context)
        val now = MediaHelper.timestampFormat.format(Date())
        val destDir = File(context.cacheDir, "album_picker_cache")
        if (!destDir.exists()) {
            destDir.mkdirs()
        }
        // Only the last extension is dropped, so "clip.final.mov" becomes "clip.final". A name
        // like ".mp4" leaves an empty string, which is replaced with "media". The random UUID
        // keeps repeated picks of the same file from colliding.
        val baseName = mediaModel.mediaName.substringBeforeLast(".").ifEmpty { "media" }
        val outFile = File(destDir, "${now}_${baseName}_${UUID.randomUUID()}.mp4")
        // The coroutine stays suspended until the continuation handed to TranscodeRequest is
        // resumed with a CompressResult.
        val result: CompressResult = suspendCoroutine { cont ->
            transcoder.transcode(mediaModel.uri, outFile, config, TranscodeRequest(cont, listener, mediaModel))
        }

        if (result.success) {
            mediaModel.mediaPath = result.outputFile.absolutePath
            // Setting isOrigin to false marks mediaPath as a transcode rather than a copy of the
            // source.
            mediaModel.isOrigin = false
            Log.i("ElneTia", "Video compress succeeded: outputPath=${mediaModel.mediaPath}, name=${mediaModel.mediaName}")
            withContext(Dispatchers.Main) {
                listener?.onMediaProcessing(ElneTiaMediaType.VIDEO, mediaModel, 100)
            }
        } else {
            Log.w("ElneTia", "Video compress failed: ${result.errorMessage}, fallback to copy, name=${mediaModel.mediaName}")
            val cacheDir = File(context.cacheDir, "album_picker_cache")
            // The directory is created again if missing so the prefix check below compares against
            // a real absolute path.
            if (!cacheDir.exists()) cacheDir.mkdirs()
            // Only remove the partial output if it lives in our own cache directory
            if (outFile.absolutePath.startsWith(cacheDir.absolutePath)) {
                outFile.delete()
            }

            // The copy itself may still fail, in which case the listener gets
            // onMediaProcessComplete instead of progress 100.
            copyMedia(mediaModel, listener)
        }
        Log.i("ElneTia", "Video processing completed: name=${mediaModel.mediaName}")
    }

    /**
     * Estimates the source bitrate from file size and track duration, where KEY_DURATION is in
     * microseconds and is converted to milliseconds. It returns true when that bitrate is more
     * than 20% above the target or the file exceeds the cap. Example: a 52428800-byte file over
     * 60000 ms gives 6990506 bps, against HIGH's 2564000 × 1.2 = 3076800, so the result is true.
     */
    fun evaluateCompressNeed(
        extractor: MediaExtractor,
        trackIndex: Int,
        uri: Uri,
        config: VideoCompressionConfig,
        maxFileSizeMB: Int
    ): Boolean {
        val format = extractor.getTrackFormat(trackIndex)
        val duration = if (format.containsKey(MediaFormat.KEY_DURATION)) {
            format.getLong(MediaFormat.KEY_DURATION)
        } else {
            0L
        }
        val durationMs = duration / 1000
        // An unreadable size becomes 0, which disables both checks and leads to a plain copy.
        val fileSize = try {
            context.contentResolver.openFileDescriptor(uri, "r")?.use { pfd ->
                pfd.statSize
            } ?: 0L
        } catch (e: Throwable) {
            0L
        }
        val sourceBitrate = if (durationMs > 0 && fileSize > 0) {
            ((8 * fileSize * 1000) / durationMs).toInt()
        } else {
            0
        }

        // The 64 kbps audio allowance is added because sourceBitrate covers the whole file, not
        // just the video track.
        val targetBitrate = config.videoBitrate + 64_000
        val exceedsBitRate = sourceBitrate > 0 && (targetBitrate * 1.2 < sourceBitrate)
        val exceedsFileSize = maxFileSizeMB > 0 && fileSize > (maxFileSizeMB.toLong() * 1024 * 1024)
        val result = exceedsBitRate || exceedsFileSize
        Log.i(
            "ElneTia",
            "Evaluate compress need: bitrate=$sourceBitrate, targetBitrate=$targetBitrate, " +
                "fileSize=${fileSize / 1024}KB, maxFileSize=${maxFileSizeMB}MB " +
                "→ exceedsBitRate=$exceedsBitRate, exceedsFileSize=$exceedsFileSize " +
                "→ needCompress=$result"
        )
        return result
    }
}
