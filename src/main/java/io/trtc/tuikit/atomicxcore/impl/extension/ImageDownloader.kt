/*
 * Downloads image bytes over HTTP or HTTPS on a six-thread pool and hands ImageLoadResult values
 * back to callers on the main thread. requestImage merges concurrent requests for the same URL
 * into one InFlight entry keyed by URL, so one fetch serves every callback added before it
 * completes. fetchWithRetry runs on a worker, caps the body at 10 MiB, and retries timeouts, 5xx
 * responses and other thrown errors but not 4xx. Results are reported through completeRequest,
 * which removes the entry under the map lock and posts all its callbacks together.
 */
package io.trtc.tuikit.atomicxcore.impl.extension

import android.os.Handler
import android.os.Looper
import io.trtc.tuikit.atomicxcore.impl.common.Log
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.SocketTimeoutException
import java.net.URL
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors
import java.util.concurrent.Future
import java.util.concurrent.TimeUnit

internal class ImageDownloader private constructor() {
    companion object {
        /**
         * Applied separately as the connect timeout and the read timeout, so a single attempt can
         * wait longer than this in total.
         */
        private const val defaultTimeoutMs = 15_000L
        /**
         * Counts extra attempts after the first one, so with 2 a URL is fetched at most three
         * times.
         */
        private const val defaultMaxRetries = 2
        private const val retryDelayMs = 500L
        /**
         * 10 MiB, or 10,485,760 bytes. It is checked against the declared Content-Length and again
         * against the bytes actually read.
         */
        private const val maxResponseBytes = 10L * 1024L * 1024L

        @JvmStatic
        val shared: ImageDownloader by lazy { ImageDownloader() }
    }

    private val log = Log.getCallLog("ImageDownloader")

    // Pending download for one URL; all callbacks share its result
    private data class InFlight(
        val callbacks: MutableList<(ImageLoadResult) -> Unit>,
        @Volatile var future: Future<*>? = null,
        @Volatile var cancelled: Boolean = false,
    )

    /**
     * At most six downloads run at once, and a seventh distinct URL waits in the pool queue.
     */
    private val executor = Executors.newFixedThreadPool(6) { runnable ->
        Thread(runnable, "AtomicXImageDownloader").apply { isDaemon = false }
    }
    private val mainHandler = Handler(Looper.getMainLooper())
    private val inFlight = ConcurrentHashMap<String, InFlight>()

    @JvmOverloads
    fun requestImage(
        url: String,
        timeoutMs: Long = defaultTimeoutMs,
        maxRetries: Int = defaultMaxRetries,
        completion: (ImageLoadResult) -> Unit,
    ) {
        if (url.isEmpty()) {
            // The failure is posted rather than called directly, so the completion runs on the
            // main thread here as in every other case.
            mainHandler.post { completion(ImageLoadResult.Failure(ImageLoadError.InvalidURL.INSTANCE)) }
            return
        }

        // Locking the map makes this check-and-add atomic with the remove in completeRequest, so a
        // callback cannot join an entry whose callbacks were already copied.
        val state = synchronized(inFlight) {
            val existing = inFlight[url]
            if (existing != null && !existing.cancelled) {
                existing.callbacks.add(completion)
                // This non-local return leaves requestImage from inside the lock, so no second
                // fetch is submitted.
                return
            }
            InFlight(mutableListOf(completion)).also { inFlight[url] = it }
        }

        state.future = executor.submit {
            try {
                fetchWithRetry(url, timeoutMs, maxRetries, 0, state)
            } catch (e: Throwable) {
                log.error("download dispatch failed for $url: ${e.message}")
                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(e)))
            }
        }
    }

    private fun fetchWithRetry(
        url: String,
        timeoutMs: Long,
        maxRetries: Int,
        attempt: Int,
        state: InFlight,
    ) {
        if (state.cancelled) return
        var connection: HttpURLConnection? = null
        try {
            val parsedUrl = try {
                URL(url)
            } catch (e: Throwable) {
                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.InvalidURL.INSTANCE))
                return
            }
            val scheme = parsedUrl.protocol
            // URL parsing also accepts schemes such as file or ftp, so they are rejected here.
            if (scheme !in listOf("http", "https")) {
                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.InvalidURL.INSTANCE))
                return
            }

            connection = parsedUrl.openConnection() as HttpURLConnection
            connection.connectTimeout = timeoutMs.toInt()
            connection.readTimeout = timeoutMs.toInt()
            connection.instanceFollowRedirects = true
            connection.requestMethod = "GET"
            connection.useCaches = false

            // This is -1 when the header is absent, which passes the check and leaves the limit to
            // the read loop below.
            val contentLength = connection.contentLength.toLong()
            if (contentLength > maxResponseBytes) {
                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(RuntimeException("Content too large: $contentLength"))))
                return
            }

            val code = connection.responseCode
            when (code) {
                in 200..299 -> {
                    val data = connection.inputStream.use { stream ->
                        val buffer = ByteArray(8192)
                        val output = ByteArrayOutputStream()
                        var totalRead = 0L
                        while (true) {
                            val bytesRead = stream.read(buffer)
                            if (bytesRead == -1) break
                            totalRead += bytesRead
                            if (totalRead > maxResponseBytes) {
                                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(RuntimeException("Response too large: $totalRead"))))
                                // This returns from fetchWithRetry itself, and use closes the
                                // stream on the way out.
                                return
                            }
                            output.write(buffer, 0, bytesRead)
                        }
                        output.toByteArray()
                    }
                    // A 2xx response with an empty body, for example 204, is reported as
                    // DecodeFailed.
                    if (data.isEmpty()) {
                        completeRequest(url, ImageLoadResult.Failure(ImageLoadError.DecodeFailed.INSTANCE))
                        return
                    }
                    completeRequest(url, ImageLoadResult.Success(data))
                }
                in 400..499 -> {
                    // Client errors are final and are not retried.
                    completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(RuntimeException("HTTP $code"))))
                }
                in 500..599 -> {
                    // With maxRetries 2, attempts 0, 1 and 2 may run, and a 503 on attempt 2 ends
                    // the request. Each retry recurses on the same worker thread, which stays busy
                    // through the delays.
                    if (attempt < maxRetries) {
                        sleepMillis(retryDelayMs)
                        if (state.cancelled) return
                        fetchWithRetry(url, timeoutMs, maxRetries, attempt + 1, state)
                    } else {
                        completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(RuntimeException("HTTP $code"))))
                    }
                }
                else -> {
                    completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(RuntimeException("HTTP $code"))))
                }
            }
        } catch (e: SocketTimeoutException) {
            if (state.cancelled) return
            if (attempt < maxRetries) {
                // Unlike the other retry paths, a timeout retries at once with no delay.
                fetchWithRetry(url, timeoutMs, maxRetries, attempt + 1, state)
            } else {
                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.Timeout.INSTANCE))
            }
        } catch (e: InterruptedException) {
            completeRequest(url, ImageLoadResult.Failure(ImageLoadError.Cancelled.INSTANCE))
        } catch (e: Throwable) {
            // Covers I/O failures other than timeouts, with the same delayed retry as 5xx
            // responses.
            if (state.cancelled) return
            if (attempt < maxRetries) {
                sleepMillis(retryDelayMs)
                if (state.cancelled) return
                fetchWithRetry(url, timeoutMs, maxRetries, attempt + 1, state)
            } else {
                completeRequest(url, ImageLoadResult.Failure(ImageLoadError.NetworkError(e)))
            }
        } finally {
            try {
                // Each recursion level disconnects its own connection after any nested retry has
                // returned.
                connection?.disconnect()
            } catch (e: Throwable) {
            }
        }
    }

    private fun completeRequest(url: String, result: ImageLoadResult) {
        val callbacks = synchronized(inFlight) {
            // A missing entry means the request already finished, so this returns without posting.
            // Removing the entry first lets a later request for the URL start a fresh fetch.
            val state = inFlight.remove(url) ?: return
            if (state.cancelled) return
            state.callbacks.toList()
        }
        // The callbacks were copied under the lock, so they run on the main thread without holding
        // it.
        mainHandler.post {
            callbacks.forEach { it(result) }
        }
    }

    private fun sleepMillis(millis: Long) {
        try {
            TimeUnit.MILLISECONDS.sleep(millis)
        } catch (e: InterruptedException) {
            // This restores the interrupt flag instead of discarding it. The caller then checks
            // cancelled and may still retry.
            Thread.currentThread().interrupt()
        }
    }
}
