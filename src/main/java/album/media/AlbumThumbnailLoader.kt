/*
 * Loads small thumbnails for media URIs into ImageViews, with an in-memory LRU cache and a set of
 * keys that are still loading so the same key is not fetched twice at once. displayThumbnail runs
 * on the main thread and shows a cached bitmap or a placeholder. Otherwise it starts a coroutine
 * that goes through loadThumbnailGuarded, which limits concurrent fetches with a semaphore.
 * fetchThumbnail then runs on a bounded IO dispatcher. A platform CancellationSignal is tied to
 * each coroutine's Job, so cancelling the returned Job also aborts the content-resolver call.
 */
package album.media

import android.content.ContentUris
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Build
import android.os.CancellationSignal
import android.provider.MediaStore
import android.util.LruCache
import android.util.Size
import android.widget.ImageView
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Semaphore
import kotlinx.coroutines.withContext
import java.util.concurrent.ConcurrentHashMap

/**
 * Three outcomes of a fetch: only a bitmap result is cached and shown, while empty and cancelled
 * results leave the placeholder in place.
 */
private sealed interface ThumbnailResult {
    data class BitmapResult(val bitmap: Bitmap) : ThumbnailResult
    data object EmptyResult : ThumbnailResult
    data object CancelledResult : ThumbnailResult
}

/**
 * Opt-in is needed for limitedParallelism on Dispatchers.IO.
 */
@OptIn(ExperimentalCoroutinesApi::class)
class AlbumThumbnailLoader(context: Context) {
    private val contentResolver = context.applicationContext.contentResolver
    /**
     * SupervisorJob keeps one failed load from cancelling the other loads in this scope;
     * Main.immediate lets ImageView updates run without an extra dispatch.
     */
    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main.immediate)
    private val ioDispatcher: CoroutineDispatcher
    private val thumbnailDispatcher: CoroutineDispatcher
    private val loadSemaphore: Semaphore

    init {
        val availableProcessors = Runtime.getRuntime().availableProcessors()
        ioDispatcher =
            Dispatchers.IO.limitedParallelism(availableProcessors.coerceIn(4, 8))
        thumbnailDispatcher =
            Dispatchers.IO.limitedParallelism(availableProcessors.coerceIn(4, 8))
        // With 2 cores the dispatcher gets 4 threads and the semaphore gets 2 permits; with 16
        // cores it gets 8 threads and 4 permits.
        loadSemaphore = Semaphore((availableProcessors / 2).coerceIn(2, 4))
    }

    /**
     * Concurrent set, because keys are added and removed from coroutines.
     */
    private val pendingKeys: MutableSet<String> = ConcurrentHashMap.newKeySet()

    // 缓存容量为最大可用内存的 1/8（以 KB 计）
    private val memoryCache = object : LruCache<String, Bitmap>((Runtime.getRuntime()
        .maxMemory() / 1024).toInt() / 8) {
        // Sizes are in KB, the same unit as the capacity: with a 256 MB heap the cache holds 32768
        // KB.
        override fun sizeOf(key: String, value: Bitmap): Int = value.byteCount / 1024
    }

    @Suppress("DEPRECATION")
    private fun fetchThumbnail(
        uri: Uri, type: ElneTiaMediaType, signal: CancellationSignal
    ): ThumbnailResult {
        val isVideo = type == ElneTiaMediaType.VIDEO
        // 256 is also the target of the manual sampling loop below.
        val maxSize = Size(256, 256)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            // 优先调用 loadThumbnail
            try {
                val bitmap = contentResolver.loadThumbnail(uri, maxSize, signal)
                return ThumbnailResult.BitmapResult(bitmap)
            } catch (e: Exception) {
                // 操作已取消，直接返回已取消标识
                if (signal.isCanceled) return ThumbnailResult.CancelledResult
                // 视频无缩略图时直接返回空结果，不再解码原文件
                if (isVideo) return ThumbnailResult.EmptyResult
            }
        } else {
            // 低于 Android 10 版本使用 MediaStore API 拉取缩略图
            val mediaId =
                runCatching { ContentUris.parseId(uri) }.getOrNull()
            val bitmap = mediaId?.let {
                val options = BitmapFactory.Options().apply {
                    // RGB_565 uses 2 bytes per pixel and drops alpha, halving the memory of
                    // ARGB_8888.
                    inPreferredConfig = Bitmap.Config.RGB_565
                }

                if (type == ElneTiaMediaType.VIDEO) {
                    MediaStore.Video.Thumbnails.getThumbnail(
                        contentResolver, it, MediaStore.Video.Thumbnails.MINI_KIND, options
                    )
                } else {
                    MediaStore.Images.Thumbnails.getThumbnail(
                        contentResolver, it, MediaStore.Images.Thumbnails.MINI_KIND, options
                    )
                }
            }

            if (bitmap != null) {
                return ThumbnailResult.BitmapResult(bitmap)
            }

            // 视频无缩略图时直接返回空结果，不再解码原文件
            if (isVideo) return ThumbnailResult.EmptyResult
        }

        // 自行采样解码图像
        val boundsOptions = BitmapFactory.Options().apply {
            // Only outWidth and outHeight are filled. No pixels are decoded, so the stream must be
            // opened again for the real decode.
            inJustDecodeBounds = true
        }

        contentResolver.openInputStream(uri)?.use { input ->
            BitmapFactory.decodeStream(input, null, boundsOptions)
        }

        // BitmapFactory leaves -1 here when the header can't be read, which skips decoding and
        // yields EmptyResult.
        val width = boundsOptions.outWidth
        val height = boundsOptions.outHeight

        var decodedBitmap: Bitmap? = null
        if (width > 0 && height > 0) {
            var sampleSizeExp = 1
            var currentWidth = width
            var currentHeight = height

            // Halves until another halving would drop either side below 256. For example,
            // 4000x3000 gives 2000x1500, 1000x750, then 500x375, for an inSampleSize of 8.
            while (currentWidth / 2 >= 256 && currentHeight / 2 >= 256) {
                sampleSizeExp *= 2
                currentWidth /= 2
                currentHeight /= 2
            }

            val decodeOptions = BitmapFactory.Options().apply {
                inSampleSize = sampleSizeExp
                inPreferredConfig = Bitmap.Config.RGB_565
            }

            // Exceptions from opening or decoding propagate to the catch block in
            // displayThumbnail.
            decodedBitmap = contentResolver.openInputStream(uri)?.use { input ->
                BitmapFactory.decodeStream(input, null, decodeOptions)
            }
        }

        return if (decodedBitmap != null) {
            ThumbnailResult.BitmapResult(decodedBitmap)
        } else {
            ThumbnailResult.EmptyResult
        }
    }

    private suspend fun loadThumbnailGuarded(
        key: String, uri: Uri, type: ElneTiaMediaType, signal: CancellationSignal
    ): ThumbnailResult {
        // 获取拉取缩略图的许可
        loadSemaphore.acquire()
        // Shared by the watchdog and the finally block so the permit is released exactly once,
        // whichever path runs first.
        val lockReleased = Ref.BooleanRef()
        // 看门狗：超时后释放许可，防止锁死
        val watchdog = scope.launch {
            // After 4000 ms the permit is freed even if the fetch is still running, so a stuck
            // fetch can't hold it.
            delay(4000L)
            if (!lockReleased.element) {
                lockReleased.element = true
                // 释放锁
                loadSemaphore.release()
            }
        }
        try {
            // 切到后台 IO 线程拉取缩略图
            return withContext(thumbnailDispatcher) {
                fetchThumbnail(uri, type, signal)
            }
        } finally {
            // Cancelling the watchdog keeps it from waking after the fetch has finished.
            watchdog.cancel()
            if (!lockReleased.element) {
                lockReleased.element = true
                // 释放锁
                loadSemaphore.release()
            }
        }
    }

    /**
     * Callers must set imageView.tag to key beforehand, or the result is cached but not shown. A
     * null return means nothing was started, either on a cache hit or because the key is already
     * loading.
     */
    fun displayThumbnail(
        imageView: ImageView,
        key: String,
        uri: Uri,
        type: ElneTiaMediaType,
        placeholderResId: Int
    ): Job? {
        // 检查是否缓存中有缩略图
        memoryCache.get(key)?.let {
            // 若缓存命中，直接显示
            imageView.setImageBitmap(it)
            return null
        }

        // 该 key 已有加载任务在途，直接显示占位图
        if (key in pendingKeys) {
            // This view keeps the placeholder until it is bound again and hits the cache filled by
            // the running load.
            imageView.setImageResource(placeholderResId)
            return null
        }

        // 显示占位图
        imageView.setImageResource(placeholderResId)

        val loadingJob = scope.launch {
            // 传给加载流程的 CancellationSignal，和 Job 同生命周期
            val signal = CancellationSignal()
            val job = coroutineContext[Job]

            // 绑定 CancellationSignal 和此 Job
            val handle = job?.invokeOnCompletion {
                signal.cancel()
            }

            // When called on the main thread, Main.immediate runs this block at once up to its
            // first suspension, so the key is marked pending before the method returns.
            pendingKeys.add(key)

            try {
                // 在信号量保护下拉取缩略图
                val result = loadThumbnailGuarded(key, uri, type, signal)

                // Empty and cancelled results are not cached, so a later bind tries again.
                if (result is ThumbnailResult.BitmapResult) {
                    // 成功得到缩略图，放入缓存
                    memoryCache.put(key, result.bitmap)
                }

                // 关联的 ImageView 是否已加载了其它图像？
                if (imageView.isAttachedToWindow && imageView.tag == key) {
                    // 缩略图加载成功，显示
                    if (result is ThumbnailResult.BitmapResult) {
                        imageView.setImageBitmap(result.bitmap)

                        // Callers may lower alpha beforehand to get a 600 ms fade-in on success or
                        // a 250 ms fade on failure.
                        if (imageView.alpha < 1f) {
                            imageView.animate().alpha(1f).setDuration(600).start()
                        }
                    } else {
                        // 缩略图加载失败，保留占位图
                        if (imageView.alpha < 1f) {
                            imageView.animate().alpha(1f).setDuration(250).start()
                        }
                    }
                }
            } catch (e: Exception) {
                // 协程被取消时同时取消 CancellationSignal，并继续抛出
                if (e is CancellationException) {
                    signal.cancel()
                    // Rethrowing keeps coroutine cancellation working; other exceptions are
                    // absorbed here.
                    throw e
                }
                // 拉取失败时保留占位图并恢复透明度
                if (imageView.isAttachedToWindow && imageView.tag == key && imageView.alpha < 1f) {
                    imageView.animate().alpha(1f).setDuration(250).start()
                }
            } finally {
                // 移除在途标记
                pendingKeys.remove(key)
                // 解绑并取消 CancellationSignal
                handle?.dispose()
                // Cancelling again after completion only ensures the signal ends in the cancelled
                // state even though the handler was disposed.
                signal.cancel()
            }
        }
        return loadingJob
    }
}
