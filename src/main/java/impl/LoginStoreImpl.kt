/*
 * Forwards login calls to the engine's LoginModule and reflects its login state. login stores the
 * app ID in sdkAppID before the engine call. The subscription made at construction routes each
 * LoginModule.stateChanged report to onStateChanged, which updates loginStatus or loginUserInfo;
 * loginState exposes both read-only. Listeners added here are kept in listeners.
 */
package impl

import android.content.Context
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.login.LoginListener
import io.trtc.tuikit.atomicxcore.api.login.LoginState
import io.trtc.tuikit.atomicxcore.api.login.LoginStatus
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.api.login.UserProfile
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * LoginStore over the engine's LoginModule: calls complete through the handler, the module's
 * stateChanged events set loginStatus and loginUserInfo.
 */
class LoginStoreImpl : LoginStore() {
    /**
     * Starts as UNLOGIN until the engine reports a status.
     */
    private val loginStatus = MutableStateFlow(LoginStatus.UNLOGIN)
    private val loginUserInfo = MutableStateFlow<UserProfile?>(null)
    private val listeners = ListenerList<LoginListener>()

    override val loginState = LoginState(loginStatus.asStateFlow(), loginUserInfo.asStateFlow())

    init {
        EngineBridge.subscribe("LoginModule.stateChanged") { _, json -> onStateChanged(json) }
    }

    override fun login(context: Context, appID: Int, userID: String, userSig: String, completionHandler: CompletionHandler?) {
        // Set before the engine call, so it holds the new app ID even if that login fails.
        sdkAppID = appID
        EngineBridge.invokeWithCompletion("LoginModule.login",
            mapOf("sdkAppID" to appID, "userID" to userID, "userSig" to userSig), completionHandler)
    }

    override fun setCertificateID(certificateID: Map<String, String>) {
        // No completion is passed, so the caller learns nothing about the outcome.
        EngineBridge.invoke("LoginModule.setCertificateID", mapOf("certificateID" to certificateID))
    }

    override fun logout(completionHandler: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("LoginModule.logout", emptyMap(), completionHandler)
    }

    override fun setSelfInfo(userProfile: UserProfile, completionHandler: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("LoginModule.setSelfInfo", mapOf("userProfile" to userProfile), completionHandler)
    }

    override fun addLoginListener(listener: LoginListener) = listeners.add(listener)

    override fun removeLoginListener(listener: LoginListener) = listeners.remove(listener)

    /**
     * Each report changes one property at most; JSON that does not parse, or an unknown property,
     * changes nothing. loginStatus is read as an int and mapped through LoginStatus.parse. A
     * loginUserInfo that is missing or is not a JSON object sets the profile to null.
     */
    private fun onStateChanged(json: String) {
        val data = EngineBridge.parseJsonObject(json) ?: return
        when (data.get("property")?.asString) {
            "loginStatus" -> loginStatus.value = LoginStatus.parse(data.get("loginStatus").asInt)
            "loginUserInfo" -> loginUserInfo.value = data.get("loginUserInfo")
                ?.takeIf { it.isJsonObject }?.let { EngineBridge.gson.fromJson(it, UserProfile::class.java) }
        }
    }
}
