/*
 * Sets up push delivery between the app and the native engine through a single shared instance.
 * startPushService keeps the application context and registers an incoming-call forwarder once. It
 * then requests a device token right away if the user is logged in; otherwise it stores the config
 * and waits for login. A token from PushTokenProvider is hex-encoded and reported to the engine,
 * and failed reports are logged. notifyBackground and notifyForeground report app lifecycle
 * changes to the engine, separate from the token flow.
 */
package io.trtc.tuikit.atomicxcore.impl.push

import android.content.Context
import android.os.Build
import android.util.Log
import pushtoken.PushTokenListener
import pushtoken.PushTokenProvider
import io.trtc.tuikit.atomicxcore.api.call.CallListener
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.login.LoginStatus
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

internal class PushManager {

    companion object {
        @JvmField
        val shared = PushManager()
        const val REPORT_TOKEN_API = "PushModule.reportToken"
        const val INCOMING_PUSH_API = "PushModule.onIncomingPush"
        const val TOKEN_TYPE = 0
    }

    /**
     * SupervisorJob keeps one failed child from cancelling the scope, and the Main dispatcher runs
     * the login collector on the main thread.
     */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    var appContext: Context? = null
    var tokenProvider: PushTokenProvider? = null
    var pushConfig: PushConfig? = null
    var loginJob: Job? = null
    /**
     * Guards the call listener so repeated startPushService calls add it at most once.
     */
    var listenerRegistered = false

    fun notifyBackground(unreadCount: Int = 0) {
        val params = mapOf("unreadCount" to unreadCount)
        EngineBridge.invokeWithResultHandler(
            "PushModule.doBackground",
            params
        ) { code, msg, _ ->
            if (code != 0) {
                Log.e("[PushManager]", "doBackground.failed code=$code msg=$msg")
            }
        }
    }

    fun notifyForeground() {
        EngineBridge.invokeWithResultHandler(
            "PushModule.doForeground",
            emptyMap()
        ) { code, msg, _ ->
            if (code != 0) {
                Log.e("[PushManager]", "doForeground.failed code=$code msg=$msg")
            }
        }
    }


    /**
     * The token's UTF-8 bytes become two lowercase hex digits each. For example, "ab" gives bytes
     * 0x61 0x62, which becomes "6162", so the hex length is twice the byte count.
     */
    private fun reportTokenToEngine(token: String, manufacturer: String) {
        // Hex-encode the raw token bytes before handing them to the engine
        val hexToken = token.toByteArray(Charsets.UTF_8).joinToString("") { "%02x".format(it.toInt() and 0xFF) }
        val params = mapOf("token" to hexToken, "manufacturer" to manufacturer, "tokenType" to TOKEN_TYPE)
        Log.i(
            "[PushManager]",
            "reportTokenToEngine api=PushModule.reportToken manufacturer=$manufacturer raw_token_len=${token.length} hex_token_len=${hexToken.length}"
        )
        EngineBridge.invokeWithResultHandler(
            REPORT_TOKEN_API,
            params
        ) { code, msg, _ ->
            if (code != 0) {
                Log.e("[PushManager]", "reportTokenToEngine.failed code=$code msg=$msg")
            }
        }
    }

    private fun requestToken(context: Context, config: PushConfig) {
        // The provider is created lazily on the first request and reused for later ones.
        if (tokenProvider == null) {
            tokenProvider = PushTokenProvider(context)
        }
        tokenProvider?.requestToken(config, object : PushTokenListener {
            override fun onSuccess(token: String, manufacturer: String) {
                Log.i(
                    "[PushManager]",
                    "requestToken.success manufacturer=$manufacturer token_len=${token.length}"
                )
                reportTokenToEngine(token, manufacturer)
            }

            override fun onError(code: Int, message: String) {
                Log.e("[PushManager]", "requestToken.failed code=$code msg=$message")
            }
        })
    }

    internal fun startPushService(appContext: Context, config: PushConfig) {
        Log.i("[PushManager]", "startPushService config=$config")
        // Only the application-level context is stored, so an Activity passed in is not kept by
        // the singleton.
        val ctx = appContext.applicationContext
        this.appContext = ctx

        if (!listenerRegistered) {
            listenerRegistered = true
            CallStore.shared.addListener(object : CallListener() {
                override fun onCallReceived(
                    callId: String,
                    mediaType: CallMediaType,
                    userData: String
                ) {
                    // Falls back to an empty string if the platform value is null.
                    val manufacturer = Build.MANUFACTURER ?: ""
                    // Without user data, build a minimal payload from the call itself
                    val payload = if (userData.isNotEmpty()) userData
                                  else "{\"callId\":\"$callId\",\"mediaType\":${if (mediaType == CallMediaType.Video) 2 else 1}}"
                    // With empty userData, an audio call "c1" sends {"callId":"c1","mediaType":1},
                    // and a Video call sends mediaType 2. The engine's result is ignored here.
                    EngineBridge.invokeWithResultHandler(
                        INCOMING_PUSH_API,
                        mapOf("payload" to payload, "manufacturer" to manufacturer, "tokenType" to TOKEN_TYPE)
                    ) { _, _, _ -> }
                }
            })
        }

        // Reads the login status once, at call time.
        if (LoginStore.shared.loginState.loginStatus.value == LoginStatus.LOGINED) {
            requestToken(ctx, config)
        } else {
            // The config waits here until login. A later call made before login replaces it, so
            // only the newest config is used.
            pushConfig = config
            subscribeLoginStatus()
        }
    }

    private fun subscribeLoginStatus() {
        // Keeps a second collector from starting while one is still running.
        if (loginJob?.isActive == true) return
        loginJob = scope.launch {
            LoginStore.shared.loginState.loginStatus.collect { status ->
                if (status == LoginStatus.LOGINED) {
                    // return@collect skips only this emission, and collection continues.
                    val ctx = appContext ?: return@collect
                    val config = pushConfig ?: return@collect
                    // Clearing the parked config makes the token request one-shot. Later LOGINED
                    // emissions do nothing until startPushService parks a config again.
                    pushConfig = null
                    requestToken(ctx, config)
                }
            }
        }
    }

}
