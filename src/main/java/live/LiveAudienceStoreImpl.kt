/*
 * Mirrors the audience of one live room. Each management call is one LiveAudienceModule call whose
 * only result is a completion. The four lists and the count change only through this room's state
 * reports, even after fetchAudienceList. The state object is built once, so every caller of
 * getLiveAudienceState observes the same flows. Owner, audience and admin events each carry one
 * user and go to every audience listener.
 */
package live

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.LiveAudienceListener
import io.trtc.tuikit.atomicxcore.api.live.LiveAudienceState
import io.trtc.tuikit.atomicxcore.api.live.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.live.LiveUserInfo
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

/**
 * The audience of one live room: audience management goes to LiveAudienceModule; its reports keep
 * the audience, admin and muted lists and reach the audience listeners.
 */
class LiveAudienceStoreImpl(liveID: String) : LiveAudienceStore() {
    private val module = EngineModule("LiveAudienceModule", liveID)
    private val audienceList = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    /**
     * Reported as its own property, so it is updated independently of audienceList.
     */
    private val audienceCount = MutableStateFlow(0)
    private val adminList = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    private val messageBannedUserList = MutableStateFlow<List<LiveUserInfo>>(emptyList())
    private val listeners = ListenerList<LiveAudienceListener>()
    /**
     * Built once at construction and shared by every getLiveAudienceState call.
     */
    private val state = LiveAudienceState(audienceList.asStateFlow(), audienceCount.asStateFlow(),
        adminList.asStateFlow(), messageBannedUserList.asStateFlow())

    init {
        module.subscribe(::onState, ::onEvent)
    }

    override fun getLiveAudienceState() = state

    override fun fetchAudienceList(completionHandler: CompletionHandler?) =
        module.call("fetchAudienceList", emptyMap(), completionHandler)

    override fun kickUserOutOfRoom(userID: String?, completionHandler: CompletionHandler?) =
        module.call("kickUserOutOfRoom", mapOf("userID" to userID), completionHandler)

    override fun setAdministrator(userID: String?, completionHandler: CompletionHandler?) =
        module.call("setAdministrator", mapOf("userID" to userID), completionHandler)

    override fun revokeAdministrator(userID: String?, completionHandler: CompletionHandler?) =
        module.call("revokeAdministrator", mapOf("userID" to userID), completionHandler)

    override fun disableSendMessage(userID: String?, disable: Boolean, completionHandler: CompletionHandler?) =
        module.call("disableSendMessage", mapOf("userID" to userID, "disable" to disable), completionHandler)

    /**
     * The parameters here are non-null, and ListenerList still ignores a listener that was already
     * added.
     */
    override fun addLiveAudienceListener(listener: LiveAudienceListener) = listeners.add(listener)

    override fun removeLiveAudienceListener(listener: LiveAudienceListener) = listeners.remove(listener)

    /**
     * A missing or unreadable value leaves the previous one in place.
     */
    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "audienceList" -> data.read<List<LiveUserInfo>>(property)?.let { audienceList.value = it }
            "audienceCount" -> data.read<Int>(property)?.let { audienceCount.value = it }
            "adminList" -> data.read<List<LiveUserInfo>>(property)?.let { adminList.value = it }
            "messageBannedUserList" -> data.read<List<LiveUserInfo>>(property)?.let { messageBannedUserList.value = it }
        }
    }

    /**
     * userInfo is read with an empty default for every event. isDisable defaults to false, so an
     * onAudienceMessageDisabled report without it passes false.
     */
    private fun onEvent(type: String, data: JsonObject) {
        val user = data.read<LiveUserInfo>("userInfo") ?: LiveUserInfo()
        when (type) {
            "onOwnerJoined" -> listeners.notify { onOwnerJoined(user) }
            "onOwnerLeft" -> listeners.notify { onOwnerLeft(user) }
            "onAudienceJoined" -> listeners.notify { onAudienceJoined(user) }
            "onAudienceLeft" -> listeners.notify { onAudienceLeft(user) }
            "onAudienceMessageDisabled" -> listeners.notify { onAudienceMessageDisabled(user, data.read<Boolean>("isDisable") ?: false) }
            "onAdminJoined" -> listeners.notify { onAdminJoined(user) }
            "onAdminLeft" -> listeners.notify { onAdminLeft(user) }
        }
    }
}
