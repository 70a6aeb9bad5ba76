/*
 * Wraps an API name, result code, optional message and data into one object and serializes it to
 * JSON with the shared Gson instance, giving the string the bridge returns for a call.
 */
package io.trtc.tuikit.atomicxcore.hybridapi.bridge

import json.GsonProvider

/**
 * Generic bridge response.
 */
data class HybridResponse(
    val api: String,
    val code: Int,
    val message: String? = null,
    val data: Any? = null
) {
    fun toJson(): String = GsonProvider.getGson().toJson(this)

    companion object {
        // Code 0 marks success, and message stays null here.
        fun success(api: String, data: Any? = null): String =
            HybridResponse(api = api, code = 0, data = data).toJson()

        fun failure(api: String, code: Int, message: String, data: Any? = null): String =
            HybridResponse(api = api, code = code, message = message, data = data).toJson()
    }
}
