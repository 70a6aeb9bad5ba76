/*
 * Serves the bridge's sendMessage and insertLocalMessage requests. handle picks the operation by
 * api name, and the payload (a map or a JSON string) is parsed into a typed SendMessagePayload.
 * Then a main-dispatcher coroutine prepares the payload and passes it to the store. For media
 * payloads, preparing means copying each path's bytes on the IO dispatcher into a cache subfolder,
 * named by the SHA-256 hex of the content plus an extension; files already inside that folder are
 * used in place. In-flight copies are shared through the pending map, and every error this class
 * reports uses code 6017.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.api

import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.provider.OpenableColumns
import android.webkit.MimeTypeMap
import com.google.gson.JsonParseException
import com.google.gson.reflect.TypeToken
import io.trtc.tuikit.atomicxcore.api.message.MessageInputStore
import io.trtc.tuikit.atomicxcore.api.message.SendMessageOption
import io.trtc.tuikit.atomicxcore.api.message.SendMessagePayload
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.InputStream
import java.security.MessageDigest
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import pb0.ApiRequest
import pb0.ApiResponse
import json.GsonProvider

internal class MessageInputAPI(private val context: Context) {

    /**
     * SupervisorJob keeps one failed launch from cancelling the scope's other requests, and
     * Dispatchers.Main means store calls and failure callbacks start on the main thread.
     */
    private val scope = CoroutineScope(Dispatchers.Main + SupervisorJob())
    /**
     * Keyed by the trimmed source path; each entry lives only while its copy runs, and the copying
     * caller removes it on success or failure.
     */
    private val pending = ConcurrentHashMap<String, Deferred<String>>()

    enum class SendMessagePayloadType(val type: String) {
        TEXT("text"),
        IMAGE("image"),
        VIDEO("video"),
        AUDIO("audio"),
        FILE("file"),
        FACE("face"),
        CUSTOM("custom");

        companion object {
            /**
             * Only strings are accepted; they are trimmed and lowercased, so " Image " gives
             * IMAGE. A non-string, blank or unknown value gives null, which parsePayload reports
             * as an invalid payload.
             */
            fun parse(value: Any?): SendMessagePayloadType? {
                val normalized = (value as? String)
                    ?.trim()
                    ?.lowercase(Locale.ROOT)
                    ?.takeIf { it.isNotEmpty() }
                    ?: return null
                return entries.firstOrNull { it.type == normalized }
            }
        }
    }

    /**
     * The callback gets exactly one response per request: at once for validation errors, otherwise
     * later from the coroutine or the store's completion handler.
     */
    fun handle(store: MessageInputStore, request: ApiRequest, callback: (String) -> Unit) {
        when (request.api) {
            "sendMessage" -> sendMessage(store, request, callback)
            "insertLocalMessage" -> insertLocalMessage(store, request, callback)
            else -> callback(ApiResponse.error(request, 6017, "Unknown api: ${request.api} in MessageInput"))
        }
    }

    private fun sendMessage(store: MessageInputStore, request: ApiRequest, callback: (String) -> Unit) {
        // A missing params map, a missing key and a key mapped to null all end here with "payload
        // is empty".
        val payload = request.params?.get("payload") ?: run {
            callback(ApiResponse.error(request, 6017, "payload is empty"))
            return
        }
        sendPayloadMessage(store, request, callback, payload)
    }

    /**
     * Same validation as sendPayloadMessage, but it reads an optional sender instead of an option
     * and calls the store's insertLocalMessage.
     */
    private fun insertLocalMessage(store: MessageInputStore, request: ApiRequest, callback: (String) -> Unit) {
        val payload = request.params?.get("payload") ?: run {
            callback(ApiResponse.error(request, 6017, "payload is empty"))
            return
        }
        val parsed = parsePayload(payload) ?: run {
            callback(ApiResponse.error(request, 6017, "payload is invalid"))
            return
        }
        // A sender that is not a string is dropped to null rather than rejected.
        val sender = request.params?.get("sender") as? String
        scope.launch {
            // runCatching turns copy failures (unreadable file, unsupported path, cache dir not
            // created) into an error callback, and the store is not called in that case.
            runCatching { preparePayloadForSend(parsed) }
                .onSuccess { store.insertLocalMessage(it, sender, ApiResponse.completionHandler(request, callback)) }
                .onFailure {
                    callback(ApiResponse.error(request, 6017, "prepare insertLocalMessage failed: ${it.message ?: ""}"))
                }
        }
    }

    private fun sendPayloadMessage(store: MessageInputStore, request: ApiRequest, callback: (String) -> Unit, payload: Any) {
        val parsed = parsePayload(payload) ?: run {
            callback(ApiResponse.error(request, 6017, "payload is invalid"))
            return
        }
        // An option that is absent, of another type, or a string Gson cannot parse becomes null,
        // and the message is still sent.
        val option = parseOption(request.params?.get("option"))
        scope.launch {
            runCatching { preparePayloadForSend(parsed) }
                .onSuccess { store.sendMessage(it, option, ApiResponse.completionHandler(request, callback)) }
                .onFailure {
                    callback(ApiResponse.error(request, 6017, "prepare sendMessage failed: ${it.message ?: ""}"))
                }
        }
    }

    /**
     * A null from any per-type builder, meaning a required field is missing, makes the whole
     * payload invalid.
     */
    private fun parsePayload(value: Any?): SendMessagePayload? {
        val map = parseMap(value) ?: return null
        val type = SendMessagePayloadType.parse(map["type"]) ?: return null
        return when (type) {
            SendMessagePayloadType.TEXT -> textPayload(map)
            SendMessagePayloadType.IMAGE -> imagePayload(map)
            SendMessagePayloadType.VIDEO -> videoPayload(map)
            SendMessagePayloadType.AUDIO -> audioPayload(map)
            SendMessagePayloadType.FILE -> filePayload(map)
            SendMessagePayloadType.FACE -> facePayload(map)
            SendMessagePayloadType.CUSTOM -> customPayload(map)
        }
    }

    private fun parseOption(value: Any?): SendMessageOption? {
        return when (value) {
            is Map<*, *> -> GsonProvider.getGson().fromJson(GsonProvider.getGson().toJson(value), SendMessageOption::class.java)
            is String -> try {
                GsonProvider.getGson().fromJson(value, SendMessageOption::class.java)
            } catch (_: JsonParseException) {
                null
            }
            else -> null
        }
    }

    /**
     * Map keys are turned into strings with toString, so two keys with the same string form
     * collapse into the later entry. A string that is not valid JSON gives null.
     */
    private fun parseMap(value: Any?): Map<String, Any?>? {
        return when (value) {
            is Map<*, *> -> value.entries.associate { it.key.toString() to it.value }
            is String -> {
                val type = object : TypeToken<Map<String, Any?>>() {}.type
                try {
                    GsonProvider.getGson().fromJson(value, type)
                } catch (_: JsonParseException) {
                    null
                }
            }
            else -> null
        }
    }

    private fun textPayload(map: Map<String, Any?>): SendMessagePayload.TextSendMessagePayload? {
        // Any non-null value is accepted and turned into text with toString, so a number 5 becomes
        // "5".
        val text = map["text"] ?: return null
        return SendMessagePayload.TextSendMessagePayload(text.toString())
    }

    private fun imagePayload(map: Map<String, Any?>): SendMessagePayload.ImageSendMessagePayload? {
        // imagePath wins over originalImagePath; width and height fall back to 0 when absent or
        // not numeric.
        val path = map["imagePath"] ?: map["originalImagePath"] ?: return null
        return SendMessagePayload.ImageSendMessagePayload(
            path.toString(),
            asInt(map["imageWidth"]),
            asInt(map["imageHeight"])
        )
    }

    private fun videoPayload(map: Map<String, Any?>): SendMessagePayload.VideoSendMessagePayload? {
        // Both the video path and the snapshot path are required, each with an alias key;
        // videoType defaults to an empty string.
        val videoPath = map["videoFilePath"] ?: map["videoPath"] ?: return null
        val snapshotPath = map["snapshotPath"] ?: map["videoSnapshotPath"] ?: return null
        val videoType = map["videoType"]?.toString() ?: ""
        return SendMessagePayload.VideoSendMessagePayload(
            videoPath.toString(),
            videoType,
            asInt(map["duration"] ?: map["videoDuration"]),
            snapshotPath.toString(),
            asInt(map["snapshotWidth"] ?: map["videoSnapshotWidth"]),
            asInt(map["snapshotHeight"] ?: map["videoSnapshotHeight"])
        )
    }

    private fun audioPayload(map: Map<String, Any?>): SendMessagePayload.AudioSendMessagePayload? {
        // Aliases are tried in order, audioFilePath, then audioPath, then soundPath; duration
        // falls back to soundDuration, then to 0.
        val path = map["audioFilePath"] ?: map["audioPath"] ?: map["soundPath"] ?: return null
        return SendMessagePayload.AudioSendMessagePayload(
            path.toString(),
            asInt(map["duration"] ?: map["soundDuration"])
        )
    }

    private fun filePayload(map: Map<String, Any?>): SendMessagePayload.FileSendMessagePayload? {
        // Both path and name are required; fileSize falls back to 0.
        val path = map["filePath"] ?: return null
        val name = map["fileName"] ?: return null
        return SendMessagePayload.FileSendMessagePayload(
            path.toString(),
            name.toString(),
            asInt(map["fileSize"])
        )
    }

    private fun facePayload(map: Map<String, Any?>): SendMessagePayload.FaceSendMessagePayload? {
        // index falls back to 0, while data is required.
        val index = asInt(map["index"])
        val data = map["data"] ?: return null
        return SendMessagePayload.FaceSendMessagePayload(index, data.toString())
    }

    private fun customPayload(map: Map<String, Any?>): SendMessagePayload.CustomSendMessagePayload? {
        // customData wins over data; description and extension stay null when neither alias is
        // present.
        val data = map["customData"] ?: map["data"] ?: return null
        val description = (map["description"] ?: map["desc"])?.toString()
        val extension = (map["extensionInfo"] ?: map["extension"])?.toString()
        return SendMessagePayload.CustomSendMessagePayload(data.toString(), description, extension)
    }

    private suspend fun preparePayloadForSend(payload: SendMessagePayload): SendMessagePayload {
        // Only payloads that carry file paths touch the disk; text, face and custom payloads pass
        // through unchanged.
        return when (payload) {
            is SendMessagePayload.ImageSendMessagePayload,
            is SendMessagePayload.AudioSendMessagePayload,
            is SendMessagePayload.VideoSendMessagePayload,
            is SendMessagePayload.FileSendMessagePayload -> cacheUriPaths(payload)
            else -> payload
        }
    }

    private suspend fun cacheUriPaths(payload: SendMessagePayload): SendMessagePayload {
        return withContext(Dispatchers.IO) {
            // The external cache is preferred and the internal cache is the fallback.
            val cacheDir = File(context.externalCacheDir ?: context.cacheDir, "hybrid_media")
            // mkdirs runs only when the directory is missing. Its failure throws
            // IllegalStateException, which the caller's runCatching reports.
            if (!cacheDir.exists() && !cacheDir.mkdirs()) {
                error("Failed to create cache dir")
            }
            // Each copy() replaces only the path fields, and the original value is kept whenever
            // cacheLocalFile returns null.
            when (payload) {
                is SendMessagePayload.ImageSendMessagePayload ->
                    payload.copy(imagePath = cacheLocalFile(cacheDir, payload.imagePath) ?: payload.imagePath)
                is SendMessagePayload.AudioSendMessagePayload ->
                    payload.copy(audioFilePath = cacheLocalFile(cacheDir, payload.audioFilePath) ?: payload.audioFilePath)
                is SendMessagePayload.FileSendMessagePayload ->
                    payload.copy(filePath = cacheLocalFile(cacheDir, payload.filePath) ?: payload.filePath)
                is SendMessagePayload.VideoSendMessagePayload ->
                    payload.copy(
                        videoFilePath = cacheLocalFile(cacheDir, payload.videoFilePath) ?: payload.videoFilePath,
                        snapshotPath = cacheLocalFile(cacheDir, payload.snapshotPath) ?: payload.snapshotPath
                    )
                else -> payload
            }
        }
    }

    // Concurrent requests for the same source share one in-flight copy.
    private suspend fun cacheLocalFile(cacheDir: File, source: String?): String? {
        return when {
            // A null source stays null. A blank source is returned as given, with no copy.
            source == null -> null
            else -> source.trim()
                .takeIf { it.isNotEmpty() }
                .let { path ->
                    if (path == null) {
                        source
                    } else {
                        // If a copy of this path is already running, this caller awaits its
                        // result. If that copy fails, its exception is rethrown here too.
                        pending[path]?.await() ?: run {
                            val deferred = CompletableDeferred<String>()
                            // putIfAbsent closes the gap between the get above and the insert, so
                            // only one caller ever runs cacheFile for a path at a time.
                            val existing = pending.putIfAbsent(path, deferred)
                            if (existing != null) {
                                existing.await()
                            } else {
                                try {
                                    cacheFile(cacheDir, path).also { deferred.complete(it) }
                                } catch (error: Exception) {
                                    deferred.completeExceptionally(error)
                                    throw error
                                } finally {
                                    // The two-argument remove deletes only this caller's own
                                    // deferred. After completion a new request starts a fresh
                                    // copy, and it reuses the file on disk through the hash check.
                                    pending.remove(path, deferred)
                                }
                            }
                        }
                    }
                }
        }
    }

    // Copies the source into the cache dir under its SHA-256 hash and returns the cached path.
    private fun cacheFile(cacheDir: File, source: String): String {
        // Sources already inside the cache folder are returned without copying again.
        val localPath = resolveLocalPath(cacheDir, source)
        if (localPath != null) {
            return localPath
        }

        val rawUri = Uri.parse(source)
        if (rawUri.scheme.isNullOrBlank() && !source.startsWith("/") && !File(source).isAbsolute) {
            return source
        }

        val fileName = resolveFileName(source, rawUri)
        val extension = resolveExtension(fileName, rawUri)
        // A temporary name is needed because the content hash is known only after every byte has
        // been read.
        val tempFile = File.createTempFile("tmp_", ".tmp", cacheDir)
        val digest = MessageDigest.getInstance("SHA-256")
        try {
            openInputStream(source, rawUri).use { input ->
                FileOutputStream(tempFile).use { output ->
                    val buffer = ByteArray(DEFAULT_BUFFER_SIZE)
                    while (true) {
                        val read = input.read(buffer)
                        // read returns -1 at end of stream, and the loop also stops on a read of
                        // 0.
                        if (read <= 0) {
                            break
                        }
                        digest.update(buffer, 0, read)
                        output.write(buffer, 0, read)
                    }
                }
            }
            // 32 digest bytes become 64 uppercase hex characters, so a .jpg source ends up named
            // like "9F…E1.jpg".
            val hash = digest.digest().toHex()
            val targetName = appendExtension(hash, extension)
            val targetFile = File(cacheDir, targetName)
            // The name is derived from the content hash, so an existing file of equal length is
            // taken as the same content. A file whose length differs is deleted and replaced.
            if (targetFile.exists()) {
                if (targetFile.length() == tempFile.length()) {
                    tempFile.delete()
                    return targetFile.absolutePath
                }
                targetFile.delete()
            }
            // If renameTo fails, the bytes are copied and the temp file is deleted instead.
            if (!tempFile.renameTo(targetFile)) {
                FileInputStream(tempFile).use { input ->
                    FileOutputStream(targetFile).use { output -> input.copyTo(output) }
                }
                tempFile.delete()
            }
            return targetFile.absolutePath
        } catch (error: Exception) {
            // The temp file is removed before the error is rethrown, so failed copies leave no
            // tmp_ file.
            tempFile.delete()
            throw error
        }
    }

    // Returns the canonical path only when the source is a readable file already inside the cache dir.
    private fun resolveLocalPath(cacheDir: File, source: String): String? {
        // A plain path and a file URI both become a File; any other scheme, or an empty file URI
        // path, returns null so cacheFile does the copy.
        val file = when {
            source.startsWith(cacheDir.absolutePath) -> File(source)
            source.startsWith("/") -> File(source)
            else -> {
                val uri = Uri.parse(source)
                if (!uri.scheme.equals("file", true)) {
                    return null
                }
                val path = uri.path ?: return null
                if (path.isBlank()) {
                    return null
                }
                File(path)
            }
        }

        // A missing or unreadable file returns null here; openInputStream then raises "File not
        // found" for it.
        if (!file.exists() || !file.canRead()) {
            return null
        }

        // Canonical paths resolve ".." and symlinks before comparing. The trailing separator keeps
        // "/c/hybrid_media2/x" from matching the root "/c/hybrid_media".
        val cacheRoot = cacheDir.canonicalFile.absolutePath
        val candidate = file.canonicalFile.absolutePath
        val cachePrefix = cacheRoot.trimEnd(File.separatorChar) + File.separator
        if (candidate != cacheRoot && !candidate.startsWith(cachePrefix)) {
            return null
        }
        return candidate
    }

    /**
     * Checked in order: a leading slash, a file URI, a content URI, then any other absolute path.
     * Everything else throws IllegalArgumentException.
     */
    private fun openInputStream(source: String, uri: Uri): InputStream {
        if (source.startsWith("/")) {
            return requireReadableFile(File(source)).inputStream()
        }
        if (uri.scheme.equals("file", true)) {
            val path = uri.path
            if (!path.isNullOrBlank()) {
                return requireReadableFile(File(path)).inputStream()
            }
            throw IllegalArgumentException("Invalid file uri: $source")
        }
        if (uri.scheme.equals("content", true)) {
            // A null stream from the resolver is turned into an exception, so the caller never
            // gets a null.
            return context.contentResolver.openInputStream(uri)
                ?: throw IllegalArgumentException("Cannot open content uri: $uri")
        }

        val file = File(source)
        if (file.isAbsolute) {
            return requireReadableFile(file).inputStream()
        }
        throw IllegalArgumentException("Unsupported path: $source")
    }

    /**
     * Only used to find an extension. A content URI's name comes from its display-name column and
     * can be null.
     */
    private fun resolveFileName(source: String, uri: Uri): String? {
        return when {
            source.startsWith("/") -> File(source).name
            uri.scheme.equals("file", true) -> uri.path?.let { File(it).name }
            uri.scheme.equals("content", true) -> queryDisplayName(uri)
            else -> File(source).name
        }
    }

    /**
     * The name's own extension is tried first, then a content URI's MIME type. For example,
     * "IMG_1.JPG" gives "JPG", and an unnamed content URI of type video/mp4 gives "mp4".
     */
    private fun resolveExtension(fileName: String?, uri: Uri): String? {
        fileName?.let { fileExtension(it) }?.takeIf { it.isNotBlank() }?.let { return it }
        return extensionFromUri(uri)?.takeIf { it.isNotBlank() }
    }

    private fun queryDisplayName(uri: Uri): String? {
        val projection = arrayOf(OpenableColumns.DISPLAY_NAME)
        // A null cursor from the provider means no name.
        val cursor: Cursor = context.contentResolver.query(uri, projection, null, null, null) ?: return null
        return cursor.use {
            val index = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME)
            // getColumnIndex returns -1 when the column is absent, and moveToFirst is false on an
            // empty cursor; both give null.
            if (index >= 0 && cursor.moveToFirst()) {
                cursor.getString(index)
            } else {
                null
            }
        }
    }

    private fun fileExtension(name: String): String? {
        val dotIndex = name.lastIndexOf('.')
        // Rejects a leading dot, as in ".nomedia", and a trailing dot, as in "file.".
        if (dotIndex <= 0 || dotIndex == name.lastIndex) {
            return null
        }
        val ext = name.substring(dotIndex + 1)
        // Only 1 to 12 letters or digits are accepted, so "archive.tar.gz" gives "gz" and "a.b-c"
        // gives null.
        if (ext.isBlank() || ext.length > 12 || ext.any { !it.isLetterOrDigit() }) {
            return null
        }
        return ext
    }

    private fun extensionFromUri(uri: Uri): String? {
        if (!uri.scheme.equals("content", true)) {
            return null
        }
        // A type the MIME map does not know yields null, and the cached file then has no
        // extension.
        val type = context.contentResolver.getType(uri) ?: return null
        return MimeTypeMap.getSingleton().getExtensionFromMimeType(type)
    }

    /**
     * A blank or null extension leaves the hash name bare, with no trailing dot.
     */
    private fun appendExtension(name: String, extension: String?): String {
        val ext = extension?.trim()?.takeIf { it.isNotEmpty() }
        return if (ext == null) {
            name
        } else {
            "$name.$ext"
        }
    }

    private fun requireReadableFile(file: File): File {
        if (!file.exists() || !file.canRead()) {
            throw IllegalArgumentException("File not found: ${file.absolutePath}")
        }
        return file
    }

    private fun ByteArray.toHex(): String {
        val out = StringBuilder(size * 2)
        for (byte in this) {
            // Masking with 0xFF undoes sign extension: byte -81 becomes 175 (0xAF), which is
            // written as "A" then "F".
            val value = byte.toInt() and 0xFF
            out.append(HEX_CHARS[value ushr 4])
            out.append(HEX_CHARS[value and 0x0F])
        }
        return out.toString()
    }

    /**
     * Numbers are truncated (3.9 gives 3). A string must be a whole integer, so "12" gives 12 and
     * "3.5" gives the default.
     */
    private fun asInt(value: Any?, default: Int = 0): Int {
        return when (value) {
            is Number -> value.toInt()
            is String -> value.toIntOrNull() ?: default
            else -> default
        }
    }

    companion object {
        /**
         * Uppercase digits, indexed by nibble value 0 to 15.
         */
        private val HEX_CHARS = "0123456789ABCDEF".toCharArray()
    }
}
