/*
 * Implements the call store as one shared instance: call commands are sent to the engine bridge as
 * named methods with map payloads, and engine output is mirrored into the state flows bundled in
 * CallState. At construction the store subscribes to two engine channels. State snapshots are
 * parsed into the flows, and event messages are dispatched to registered CallListeners.
 * Recent-call queries and deletions change the local callList only after the engine reports code
 * 0. The experimental API methods pass raw JSON, events and tokens straight through to the bridge.
 */
package io.trtc.tuikit.atomicxcore.impl.call

import com.google.gson.reflect.TypeToken

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ExperimentalAPICallback
import io.trtc.tuikit.atomicxcore.api.call.CallDirection
import io.trtc.tuikit.atomicxcore.api.call.CallEndReason
import io.trtc.tuikit.atomicxcore.api.call.CallInfo
import io.trtc.tuikit.atomicxcore.api.call.CallListener
import io.trtc.tuikit.atomicxcore.api.call.CallMediaType
import io.trtc.tuikit.atomicxcore.api.call.CallParams
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantInfo
import io.trtc.tuikit.atomicxcore.api.call.CallParticipantStatus
import io.trtc.tuikit.atomicxcore.api.call.CallState
import io.trtc.tuikit.atomicxcore.api.call.CallStore
import io.trtc.tuikit.atomicxcore.api.device.NetworkQuality
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory

import java.util.Locale

import kotlinx.coroutines.flow.MutableStateFlow

import listener.ListenerList

class CallStoreImpl private constructor() : CallStore() {
    companion object {
        val shared: CallStoreImpl
            get() = instance

        /**
         * Created when the companion is first initialized; the shared getter just returns it, so
         * every caller gets this same store.
         */
        private val instance = CallStoreImpl()

        private const val CALL_STATE_CHANGED = "CallModule.stateChanged"
        private const val CALL_EVENT = "CallModule.event"
    }

    /**
     * Each flow below is replaced wholesale with a new value, never mutated in place, so
     * collectors of CallState see every change.
     */
    private val callInfo = MutableStateFlow(CallInfo())
    /**
     * Filled only by queryRecentCalls and pruned by deleteRecentCalls; state snapshots never touch
     * it.
     */
    private val callList = MutableStateFlow(linkedSetOf<CallInfo>())
    private val currentCallId = MutableStateFlow("")
    private val selfParticipant = MutableStateFlow(CallParticipantInfo())
    private val participantList = MutableStateFlow(linkedSetOf<CallParticipantInfo>())
    private val speakerVolumes = MutableStateFlow<Map<String, Int>>(linkedMapOf())
    private val networkQualities = MutableStateFlow<Map<String, NetworkQuality>>(linkedMapOf())
    private val listeners = ListenerList<CallListener>()

    override fun getObserverState(): CallState = callState
    /**
     * Wraps the same flow objects declared above, so assigning a flow's value here is what
     * observers of getObserverState see.
     */
    private val callState = CallState(
        callInfo,
        callList,
        currentCallId,
        selfParticipant,
        participantList,
        speakerVolumes,
        networkQualities
    )

    override fun calls(
        participantIds: List<String>,
        mediaType: CallMediaType,
        params: CallParams?,
        completion: CompletionHandler?
    ) {
        // Absent params fall back to fixed defaults, e.g. a null CallParams gives timeout 30,
        // cloudRecordPolicy 0 and empty roomId, userData and chatGroupId. Push title and
        // description are always filled by the resolve helpers.
        val paramsMap = buildMap<String, Any?> {
            put("roomId", params?.roomId ?: "")
            put("timeout", params?.timeout ?: 30)
            put("userData", params?.userData ?: "")
            put("chatGroupId", params?.chatGroupId ?: "")
            put("isEphemeralCall", params?.isEphemeralCall ?: false)
            put("cloudRecordPolicy", params?.cloudRecordPolicy?.value ?: 0)
            put("offlinePushTitle", resolveOfflinePushTitle(params))
            put("offlinePushDesc", resolveOfflinePushDesc(params))
        }
        val paramsJson = mapOf(
            "participantIds" to participantIds,
            "mediaType" to mediaType.value,
            "params" to paramsMap
        )
        EngineBridge.invokeWithCompletion("CallModule.calls", paramsJson, completion)
    }

    override fun join(callId: String, completion: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("CallModule.join", mapOf("callId" to callId), completion)
    }

    override fun addListener(listener: CallListener) {
        listeners.add(listener)
    }

    override fun removeListener(listener: CallListener) {
        listeners.remove(listener)
    }

    override fun invite(
        participantIds: List<String>,
        params: CallParams?,
        completion: CompletionHandler?
    ) {
        // Builds the same params payload as calls, with the same defaults, but the outer map has
        // no mediaType.
        val paramsMap = buildMap<String, Any?> {
            put("roomId", params?.roomId ?: "")
            put("timeout", params?.timeout ?: 30)
            put("userData", params?.userData ?: "")
            put("chatGroupId", params?.chatGroupId ?: "")
            put("isEphemeralCall", params?.isEphemeralCall ?: false)
            put("cloudRecordPolicy", params?.cloudRecordPolicy?.value ?: 0)
            put("offlinePushTitle", resolveOfflinePushTitle(params))
            put("offlinePushDesc", resolveOfflinePushDesc(params))
        }
        val paramsJson = mapOf("participantIds" to participantIds, "params" to paramsMap)
        EngineBridge.invokeWithCompletion("CallModule.invite", paramsJson, completion)
    }

    override fun reject(completion: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("CallModule.reject", emptyMap(), completion)
    }

    override fun hangup(completion: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("CallModule.hangup", emptyMap(), completion)
    }

    override fun accept(completion: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("CallModule.accept", emptyMap(), completion)
    }

    override fun queryRecentCalls(
        cursor: String,
        count: Int,
        completion: CompletionHandler?
    ) {
        // The cursor string is turned into a numeric resultType for the engine: "3" gives 3, while
        // "" or "abc" gives 0.
        val resultType = if (cursor.isNotEmpty()) cursor.toIntOrNull() ?: 0 else 0
        EngineBridge.invokeWithResultHandler(
            "CallModule.queryRecentCalls",
            mapOf("resultType" to resultType, "count" to count)
        ) { code, message, json ->
            if (code == 0) {
                val calls = parseCallInfoList(json)
                // Replaces the whole local list with the parsed result instead of appending to it,
                // so each query overwrites the previous page.
                callList.value = linkedSetOf<CallInfo>().apply { addAll(calls) }
                completion?.onSuccess()
            } else {
                completion?.onFailure(code, message)
            }
        }
    }

    override fun deleteRecentCalls(callIdList: List<String>, completion: CompletionHandler?) {
        EngineBridge.invokeWithResultHandler(
            "CallModule.deleteRecentCalls",
            mapOf("callIdList" to callIdList)
        ) { code, message, _ ->
            if (code == 0) {
                // An empty id list means every entry is dropped locally, not that nothing was
                // deleted.
                if (callIdList.isEmpty()) {
                    callList.value = linkedSetOf()
                } else {
                    callList.value = linkedSetOf<CallInfo>().apply {
                        // Reads callList at callback time, so entries added between the request
                        // and the reply are kept unless their id was listed.
                        addAll(callList.value.filter { it.callId !in callIdList })
                    }
                }
                completion?.onSuccess()
            } else {
                completion?.onFailure(code, message)
            }
        }
    }

    override fun callExperimentalAPI(jsonStr: String, callback: ExperimentalAPICallback?) {
        // Input that cannot be parsed, or that lacks a string "api" field, returns without ever
        // invoking the callback.
        val jsonData = EngineBridge.parseJSON(jsonStr) ?: return
        val api = jsonData["api"] as? String ?: return
        val params = jsonData["params"] as? Map<String, Any> ?: emptyMap()
        // The "api" value is used directly as the engine method name. A null JSON result is passed
        // to the callback as an empty string.
        EngineBridge.invokeWithResultHandler(api, params) { code, message, json ->
            callback?.onResult(code, message, json ?: "")
        }
    }

    override fun callExperimentalAPI(jsonStr: String) {
        // Unlike the overload above, the raw string is not parsed here; it is handed to one fixed
        // engine method with no result.
        EngineBridge.invoke("CallModule.callExperimentalAPI", mapOf("jsonStr" to jsonStr))
    }

    override fun subscribeExperimentalEvent(
        event: String,
        callback: (String, String) -> Unit
    ): SubscriptionToken {
        // The returned token is what unsubscribeExperimentalEvent needs to stop this callback.
        return EngineBridge.subscribe(event) { key, json -> callback(key, json) }
    }

    override fun unsubscribeExperimentalEvent(token: SubscriptionToken) {
        EngineBridge.unsubscribe(token)
    }

    /**
     * Kotlin runs initializers in textual order, so this block sits after every flow and the
     * listener list are built; engine callbacks may then safely write to them.
     */
    init {
        subscribeEngineEvents()
        EngineBridge.invokeWithCompletion("CallModule.createModule", emptyMap(), null)
    }

    private fun subscribeEngineEvents() {
        EngineBridge.subscribe(CALL_STATE_CHANGED) { _, jsonData -> applyStateJson(jsonData) }
        EngineBridge.subscribe(CALL_EVENT) { _, jsonData -> handleEvent(jsonData) }
    }

    private fun applyStateJson(jsonData: String) {
        // A snapshot may be partial: each section below updates its flow only when its key is
        // present with the expected type, and absent keys leave their flow unchanged.
        val json = EngineBridge.parseJSON(jsonData) ?: return

        (json["callInfo"] as? Map<String, Any?>)?.let { callInfo.value = parseCallInfo(it) }
        (json["selfInfo"] as? Map<String, Any?>)?.let { selfParticipant.value = parseParticipantInfo(it) }

        (json["allParticipants"] as? List<*>)?.let { arr ->
            participantList.value = linkedSetOf<CallParticipantInfo>().apply {
                // Non-map entries are skipped silently rather than failing the whole list.
                arr.mapNotNull { it as? Map<String, Any?> }.forEach { add(parseParticipantInfo(it)) }
            }
        }

        (json["speakerVolumes"] as? Map<*, *>)?.let { dict ->
            speakerVolumes.value = buildMap<String, Int> {
                // Entries whose key is not a string or whose value is not a number are dropped; a
                // value of 42.7 is stored as 42.
                dict.forEach { (key, value) ->
                    val name = key as? String ?: return@forEach
                    val number = value.asInteger() ?: return@forEach
                    put(name, number)
                }
            }
        }

        (json["networkQualities"] as? Map<*, *>)?.let { dict ->
            networkQualities.value = buildMap<String, NetworkQuality> {
                dict.forEach { (key, value) ->
                    val name = key as? String ?: return@forEach
                    val rawQuality = value.asInteger() ?: return@forEach
                    // Unknown quality codes map to NetworkQuality.UNKNOWN instead of being
                    // dropped.
                    put(name, rawQuality.toNetworkQuality())
                }
            }
        }
    }

    private fun handleEvent(jsonData: String) {
        val json = EngineBridge.parseJSON(jsonData) ?: return
        val eventType = json["type"] as? String ?: return
        val callId = json["callId"] as? String ?: ""
        // Missing or non-numeric mediaType becomes 0, which toCallMediaType turns into Audio.
        val mediaType = (json["mediaType"].asInteger() ?: 0).toCallMediaType()

        when (eventType) {
            "onCallStarted" -> listeners.notify { onCallStarted(callId, mediaType) }
            "onCallReceived" -> {
                val userData = json["userData"] as? String ?: ""
                listeners.notify { onCallReceived(callId, mediaType, userData) }
            }
            "onCallEnded" -> {
                val userId = json["userId"] as? String ?: ""
                val reason = (json["reason"].asInteger() ?: 0).toCallEndReason()
                // The room is removed from StoreFactory before listeners are notified, so
                // onCallEnded handlers already see it gone.
                StoreFactory.shared.removeRoom(callId)
                listeners.notify { onCallEnded(callId, mediaType, reason, userId) }
            }
        }
    }

    private fun parseCallInfo(json: Map<String, Any?>): CallInfo {
        // In state snapshots roomId is a nested object whose strRoomId field holds the id, unlike
        // recent-call records, where room_id is flat.
        val room = json["roomId"] as? Map<String, Any?>
        return CallInfo(
            callId = json["callId"] as? String ?: "",
            roomId = room?.get("strRoomId") as? String ?: "",
            inviterId = json["inviter"] as? String ?: "",
            inviteeIds = json["inviteeList"].toStringSet(),
            chatGroupId = json["groupId"] as? String ?: "",
            mediaType = (json["mediaType"].asInteger() ?: 0).toCallMediaType(),
            startTime = json["startTime"].asLong(),
            duration = json["duration"].asLong()
        )
    }

    private fun parseCallInfoList(jsonStr: String?): List<CallInfo> {
        if (jsonStr.isNullOrEmpty()) return emptyList()
        // Malformed JSON or a null parse yields an empty list, so queryRecentCalls still reports
        // success with no calls.
        val list = EngineBridge.fromJson(jsonStr, object : TypeToken<List<Map<String, Any>>>() {})
            ?: return emptyList()
        return list.map { parseRecentCallInfo(it) }
    }

    private fun parseRecentCallInfo(json: Map<String, Any?>): CallInfo {
        val inviteeJson = json["invitee_list"] as? String
        val inviteeIds = if (!inviteeJson.isNullOrEmpty()) {
            // invitee_list arrives as a JSON string that is itself an encoded array, so it is
            // decoded a second time here.
            EngineBridge.fromJson(inviteeJson, object : TypeToken<List<String>>() {}) ?: emptyList()
        } else {
            emptyList()
        }
        val startTime = json["start_time"].asLong()
        val endTime = json["end_time"].asLong()
        // Duration in seconds, only when both timestamps are valid and ordered.
        val duration = if (endTime > 0L && startTime > 0L && endTime > startTime) {
            (endTime - startTime) / 1000
        } else {
            0L
        }
        val callResult = json["call_result"].asInteger() ?: 0
        return CallInfo(
            callId = json["call_id"] as? String ?: "",
            roomId = json["room_id"] as? String ?: (json["room_id"] as? Number)?.toString() ?: "",
            inviterId = json["inviter"] as? String ?: "",
            inviteeIds = LinkedHashSet(inviteeIds),
            chatGroupId = json["chat_group_id"] as? String ?: "",
            mediaType = when (json["media_type"].asInteger()) {
                CallMediaType.Audio.value -> CallMediaType.Audio
                CallMediaType.Video.value -> CallMediaType.Video
                else -> null
            },
            result = CallDirection.values().firstOrNull { it.value == callResult } ?: CallDirection.Unknown,
            startTime = startTime,
            duration = duration
        )
    }

    private fun parseParticipantInfo(json: Map<String, Any?>): CallParticipantInfo =
        CallParticipantInfo(
            id = json["id"] as? String ?: "",
            name = json["name"] as? String ?: "",
            avatarURL = json["avatarUrl"] as? String ?: "",
            status = (json["status"].asInteger() ?: 0).toParticipantStatus(),
            isMicrophoneOpened = json["isMicrophoneOpened"] as? Boolean ?: false,
            isCameraOpened = json["isCameraOpened"] as? Boolean ?: false
        )

    /**
     * Fallback order: an explicit non-empty title, then the logged-in user's nickname, then their
     * userID, and finally "" when no one is logged in.
     */
    private fun resolveOfflinePushTitle(params: CallParams?): String {
        val title = params?.offlinePushTitle ?: ""
        if (title.isNotEmpty()) return title
        val loginUserInfo = LoginStore.shared.loginState.loginUserInfo.value
        val nickname = loginUserInfo?.nickname.orEmpty()
        if (nickname.isNotEmpty()) return nickname
        return loginUserInfo?.userID.orEmpty()
    }

    private fun resolveOfflinePushDesc(params: CallParams?): String {
        val desc = params?.offlinePushDescription ?: ""
        if (desc.isNotEmpty()) return desc
        // With no description given, a fixed text is chosen by whether the device's default locale
        // language is "zh".
        return if (Locale.getDefault().language == "zh") "您有新的来电" else "You have a new call."
    }

    /**
     * Any Number is accepted and truncated toward zero; non-numbers and null give null, so callers
     * choose their own default.
     */
    private fun Any?.asInteger(): Int? = (this as? Number)?.toInt()

    /**
     * Unlike asInteger, this defaults to 0 directly, so a missing timestamp reads as 0L.
     */
    private fun Any?.asLong(): Long = (this as? Number)?.toLong() ?: 0L

    private fun Int.toCallMediaType(): CallMediaType = when (this) {
        // Only code 2 means Video; every other value, including unknown ones, is treated as Audio.
        2 -> CallMediaType.Video
        else -> CallMediaType.Audio
    }

    private fun Int.toCallEndReason(): CallEndReason =
        CallEndReason.values().find { it.value == this } ?: CallEndReason.Unknown

    private fun Int.toParticipantStatus(): CallParticipantStatus =
        CallParticipantStatus.values().find { it.value == this } ?: CallParticipantStatus.None

    private fun Int.toNetworkQuality(): NetworkQuality =
        NetworkQuality.values().find { it.value == this } ?: NetworkQuality.UNKNOWN

    /**
     * Non-list input yields an empty set; non-string elements are skipped, and insertion order is
     * kept.
     */
    private fun Any?.toStringSet(): LinkedHashSet<String> =
        (this as? List<*>)?.mapNotNull { it as? String }?.let { LinkedHashSet(it) } ?: linkedSetOf()
}
