package pb0

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.hybridapi.bridge.HybridResponse

/** The hybrid API's answers to a request, as HybridResponse JSON. */
object ApiResponse {
    fun error(request: ApiRequest, code: Int, message: String): String = HybridResponse.failure(request.api, code, message)

    /** Answers the request when the store's call completes. */
    fun completionHandler(request: ApiRequest, callback: (String) -> Unit) = object : CompletionHandler {
        override fun onSuccess() = callback(HybridResponse.success(request.api))

        override fun onFailure(code: Int, desc: String) = callback(error(request, code, desc))
    }
}
