/*
 * Implements the room store as one shared instance that sends room, call, recording and scheduling
 * requests to EngineBridge by method-name strings, then turns the engine's replies into completion
 * callbacks. Its state lives in three MutableStateFlows: the scheduled room list, that list's
 * cursor, and the current room. These are handed to RoomState and updated from
 * "RoomStore.stateChanged" property events. The current room is also cleared locally after a
 * successful leave or end, an onRoomEnded event or a kick. Module events are decoded into model
 * objects and passed to every registered RoomListener. Several requests read the current room's ID
 * at call time, so they target whichever room the engine last reported as current.
 */
package io.trtc.tuikit.atomicxcore.impl.room

import com.google.gson.reflect.TypeToken

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ExperimentalAPICallback
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.room.CallRejectionReason
import io.trtc.tuikit.atomicxcore.api.room.CallUserToRoomCompletionHandler
import io.trtc.tuikit.atomicxcore.api.room.CreateRoomOptions
import io.trtc.tuikit.atomicxcore.api.room.GetRoomInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.room.RecordingStopReason
import io.trtc.tuikit.atomicxcore.api.room.RoomCall
import io.trtc.tuikit.atomicxcore.api.room.RoomCallResult
import io.trtc.tuikit.atomicxcore.api.room.RoomInfo
import io.trtc.tuikit.atomicxcore.api.room.RoomListener
import io.trtc.tuikit.atomicxcore.api.room.RoomState
import io.trtc.tuikit.atomicxcore.api.room.RoomStore
import io.trtc.tuikit.atomicxcore.api.room.RoomType
import io.trtc.tuikit.atomicxcore.api.room.RoomUser
import io.trtc.tuikit.atomicxcore.api.room.ScheduleRoomOptions
import io.trtc.tuikit.atomicxcore.api.room.StartRecordingOptions
import io.trtc.tuikit.atomicxcore.api.room.UpdateRoomOptions
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
import io.trtc.tuikit.atomicxcore.impl.common.ListModifyType
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory

import kotlinx.coroutines.flow.MutableStateFlow

import listener.ListenerList

import org.json.JSONObject

class RoomStoreImpl : RoomStore() {

    companion object {
        /**
         * Returns the single instance built in the companion object; that construction runs init
         * and registers the engine subscriptions.
         */
        val shared: RoomStoreImpl get() = instance
        private val instance: RoomStoreImpl = RoomStoreImpl()
    }

    /**
     * Scheduled rooms, rebuilt by mergeList from each "scheduledRoomList" property event; starts
     * empty.
     */
    private val roomListFlow = MutableStateFlow<List<RoomInfo>>(emptyList())
    override val state: RoomState
    /**
     * Paging cursor for the scheduled list, copied straight from the "scheduledRoomListCursor"
     * property; empty until the engine reports one.
     */
    private val scheduledCursorFlow = MutableStateFlow("")
    /**
     * Null means no current room; leaveRoom, endRoom, startRecording, stopRecording and
     * callExperimentalAPI read its roomID, using "" when it is null.
     */
    private val currentRoomFlow = MutableStateFlow<RoomInfo?>(null)
    /**
     * Observers that receive the decoded module events in handleModuleEvent.
     */
    private val listeners = ListenerList<RoomListener>()

    init {
        // The flows above are initialised before this block runs because their declarations come
        // first, so RoomState never receives an uninitialised flow.
        state = RoomState(
            roomListFlow,
            scheduledCursorFlow,
            currentRoomFlow
        )
        // Only the "type" values listed in handleModuleEvent are acted on; any other event type
        // arriving on these channels is ignored.
        EngineBridge.subscribe("RoomStore.event") { _, json -> handleModuleEvent(json) }
        EngineBridge.subscribe("RoomStore.stateChanged") { _, json -> handlePropertyChange(json) }
        // Participant-store events share the room event handler, so a type name from either
        // channel lands in the same when branch.
        EngineBridge.subscribe("RoomParticipantStore.event") { _, json -> handleModuleEvent(json) }
    }

    /**
     * Flattens the options into a nested map; the roomID is sent both in params and as the routing
     * argument.
     */
    override fun createAndJoinRoom(roomID: String, roomType: RoomType, options: CreateRoomOptions, completionHandler: CompletionHandler?) {
        val params = mapOf(
            "roomID" to roomID,
            "roomType" to roomType.value,
            "options" to mapOf(
                "roomName" to options.roomName,
                "password" to options.password,
                "isAllMicrophoneDisabled" to options.isAllMicrophoneDisabled,
                "isAllCameraDisabled" to options.isAllCameraDisabled,
                "isAllScreenShareDisabled" to options.isAllScreenShareDisabled,
                "isAllMessageDisabled" to options.isAllMessageDisabled
            )
        )
        // Wraps the caller's handler so cleanup can run before the caller hears of a failure.
        EngineBridge.invokeWithCompletion("RoomModule.createAndJoinRoom", params, object : CompletionHandler {
            override fun onSuccess() {
                completionHandler?.onSuccess()
            }

            override fun onFailure(code: Int, desc: String) {
                // On any failure code except -1001 and -2108, StoreFactory.removeRoom is called
                // for this roomID before onFailure; with those two codes the entry is kept.
                if (code != -1001 && code != -2108) {
                    StoreFactory.shared.removeRoom(roomID)
                }
                completionHandler?.onFailure(code, desc)
            }
        }, roomID = roomID)
    }

    /**
     * A null password is sent as an empty string; failure handling matches createAndJoinRoom.
     */
    override fun joinRoom(roomID: String, roomType: RoomType, password: String?, completionHandler: CompletionHandler?) {
        val params = mapOf(
            "roomID" to roomID,
            "roomType" to roomType.value,
            "password" to (password ?: "")
        )
        EngineBridge.invokeWithCompletion("RoomModule.joinRoom", params, object : CompletionHandler {
            override fun onSuccess() {
                completionHandler?.onSuccess()
            }

            override fun onFailure(code: Int, desc: String) {
                if (code != -1001 && code != -2108) {
                    StoreFactory.shared.removeRoom(roomID)
                }
                completionHandler?.onFailure(code, desc)
            }
        }, roomID = roomID)
    }

    override fun leaveRoom(completionHandler: CompletionHandler?) {
        // The ID is captured before the call, so the later removeRoom uses the room that was
        // current when leaving began, even if the flow changes meanwhile.
        val roomID = currentRoomFlow.value?.roomID ?: ""
        EngineBridge.invokeWithResultHandler("RoomModule.leaveRoom", emptyMap(), roomID) { code, desc, _ ->
            if (code == 0) {
                StoreFactory.shared.removeRoom(roomID)
                currentRoomFlow.value = null
            }
            if (code == 0) completionHandler?.onSuccess()
            else completionHandler?.onFailure(code, desc)
        }
    }

    override fun acceptCall(roomID: String, completionHandler: CompletionHandler?) {
        // The caller's handler is passed through unchanged, so no local state changes on either
        // outcome; the same holds for rejectCall and cancelCall.
        EngineBridge.invokeWithCompletion("RoomModule.acceptCall",
            mapOf("roomID" to roomID), completionHandler, roomID = roomID)
    }

    override fun rejectCall(roomID: String, reason: CallRejectionReason, completionHandler: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("RoomModule.rejectCall",
            mapOf("roomID" to roomID, "reason" to reason.value), completionHandler, roomID = roomID)
    }

    override fun cancelCall(roomID: String, userIDList: List<String>, completionHandler: CompletionHandler?) {
        val params = mapOf("roomID" to roomID, "userIDList" to userIDList)
        EngineBridge.invokeWithCompletion("RoomModule.cancelCall", params, completionHandler, roomID = roomID)
    }

    /**
     * A null extensionInfo is sent as "", and the per-user result map is decoded from the reply's
     * "result" object.
     */
    override fun callUserToRoom(roomID: String, userIDList: List<String>, timeout: Int, extensionInfo: String?, completionHandler: CallUserToRoomCompletionHandler?) {
        val params = mapOf(
            "roomID" to roomID, "userIDList" to userIDList,
            "timeout" to timeout, "extensionInfo" to (extensionInfo ?: "")
        )
        EngineBridge.invokeWithResultHandler("RoomModule.callUserToRoom", params, roomID) { code, desc, data ->
            if (code == 0 && data != null) {
                val root = EngineBridge.parseJSON(data)
                val resultMap = mutableMapOf<String, RoomCallResult>()
                // A missing or non-map "result" yields an empty map, so onSuccess receives no
                // entries rather than failing.
                val rawResult = root?.get("result") as? Map<*, *> ?: emptyMap<Any, Any>()
                rawResult.forEach { (k, v) ->
                    val resultVal = (v as Number).toDouble()
                    val resultEnum = RoomCallResult.values().firstOrNull { it.value == resultVal.toInt() } ?: RoomCallResult.SUCCESS
                    resultMap[k as String] = resultEnum
                }
                completionHandler?.onSuccess(resultMap)
            } else {
                completionHandler?.onFailure(code, desc)
            }
        }
    }

    override fun getPendingCalls(roomID: String, cursor: String?, completionHandler: ListResultCompletionHandler<RoomCall>?) {
        val params = mapOf("roomID" to roomID, "cursor" to (cursor ?: ""))
        // Paged fetch: the reply's "list" is decoded and its "cursor" is passed on for the next
        // page.
        EngineBridge.invokeWithResultHandler("RoomModule.getPendingCalls", params, roomID) { code, desc, data ->
            if (code == 0 && data != null) {
                val root = EngineBridge.parseJSON(data)
                val list = root?.get("list") as? List<*> ?: emptyList<Any>()
                // The untyped list is re-serialised and decoded with a TypeToken, so Gson builds
                // RoomCall objects; a null decode gives an empty list.
                val calls: List<RoomCall> = EngineBridge.fromJson(EngineBridge.jsonString(list), object : TypeToken<List<RoomCall>>() {}) ?: emptyList()
                // A missing cursor becomes "", and that value is passed to the caller.
                val newCursor = root?.get("cursor") as? String ?: ""
                completionHandler?.onSuccess(calls, newCursor)
            } else {
                completionHandler?.onFailure(code, desc)
            }
        }
    }

    override fun startRecording(options: StartRecordingOptions, completionHandler: CompletionHandler?) {
        // Targets the current room; with no current room the routing ID is "".
        val roomID = currentRoomFlow.value?.roomID ?: ""
        EngineBridge.invokeWithCompletion("RoomModule.startRecording",
            emptyMap(), completionHandler, roomID = roomID)
    }

    override fun stopRecording(completionHandler: CompletionHandler?) {
        val roomID = currentRoomFlow.value?.roomID ?: ""
        EngineBridge.invokeWithCompletion("RoomModule.stopRecording",
            emptyMap(), completionHandler, roomID = roomID)
    }

    override fun endRoom(completionHandler: CompletionHandler?) {
        val roomID = currentRoomFlow.value?.roomID ?: ""
        // Mirrors leaveRoom: the room is removed and currentRoomFlow cleared only when the code is
        // 0.
        EngineBridge.invokeWithResultHandler("RoomModule.endRoom", emptyMap(), roomID) { code, desc, _ ->
            if (code == 0) {
                StoreFactory.shared.removeRoom(roomID)
                currentRoomFlow.value = null
            }
            if (code == 0) completionHandler?.onSuccess()
            else completionHandler?.onFailure(code, desc)
        }
    }

    /**
     * Only roomName and password travel in options; modifyFlagList is sent as the flags' value
     * fields.
     */
    override fun updateRoomInfo(roomID: String, options: UpdateRoomOptions, modifyFlagList: List<UpdateRoomOptions.ModifyFlag>, completionHandler: CompletionHandler?) {
        val params = mapOf(
            "roomID" to roomID,
            "options" to mapOf("roomName" to options.roomName, "password" to options.password),
            "modifyFlagList" to modifyFlagList.map { it.value }
        )
        EngineBridge.invokeWithCompletion("RoomModule.updateRoomInfo", params, completionHandler, roomID = roomID)
    }

    /**
     * Sent to RoomListModule without the roomID routing argument; the roomID goes only in params.
     */
    override fun scheduleRoom(roomID: String, options: ScheduleRoomOptions, completionHandler: CompletionHandler?) {
        val params = mapOf(
            "roomID" to roomID,
            "options" to mapOf(
                "roomName" to options.roomName,
                "password" to options.password,
                "scheduleStartTime" to options.scheduleStartTime,
                "scheduleEndTime" to options.scheduleEndTime,
                "reminderSecondsBeforeStart" to options.reminderSecondsBeforeStart,
                "scheduleAttendees" to options.scheduleAttendees,
                "isAllMicrophoneDisabled" to options.isAllMicrophoneDisabled,
                "isAllCameraDisabled" to options.isAllCameraDisabled,
                "isAllScreenShareDisabled" to options.isAllScreenShareDisabled,
                "isAllMessageDisabled" to options.isAllMessageDisabled
            )
        )
        EngineBridge.invokeWithCompletion("RoomListModule.scheduleRoom", params, completionHandler)
    }

    /**
     * Sends the same option set as scheduleRoom, plus the modify flags as their value fields.
     */
    override fun updateScheduledRoom(roomID: String, options: ScheduleRoomOptions, modifyFlagList: List<ScheduleRoomOptions.ModifyFlag>, completionHandler: CompletionHandler?) {
        val params = mapOf(
            "roomID" to roomID,
            "options" to mapOf(
                "roomName" to options.roomName,
                "password" to options.password,
                "scheduleStartTime" to options.scheduleStartTime,
                "scheduleEndTime" to options.scheduleEndTime,
                "reminderSecondsBeforeStart" to options.reminderSecondsBeforeStart,
                "scheduleAttendees" to options.scheduleAttendees,
                "isAllMicrophoneDisabled" to options.isAllMicrophoneDisabled,
                "isAllCameraDisabled" to options.isAllCameraDisabled,
                "isAllScreenShareDisabled" to options.isAllScreenShareDisabled,
                "isAllMessageDisabled" to options.isAllMessageDisabled
            ),
            "modifyFlagList" to modifyFlagList.map { it.value }
        )
        EngineBridge.invokeWithCompletion("RoomListModule.updateScheduledRoom", params, completionHandler)
    }

    override fun cancelScheduledRoom(roomID: String, completionHandler: CompletionHandler?) {
        // This request and the two attendee requests below pass the caller's handler through
        // directly and change no local state.
        EngineBridge.invokeWithCompletion("RoomListModule.cancelScheduledRoom",
            mapOf("roomID" to roomID), completionHandler)
    }

    override fun addScheduledAttendees(roomID: String, userIDList: List<String>, completionHandler: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("RoomListModule.addScheduledAttendees",
            mapOf("roomID" to roomID, "userIDList" to userIDList), completionHandler)
    }

    override fun removeScheduledAttendees(roomID: String, userIDList: List<String>, completionHandler: CompletionHandler?) {
        EngineBridge.invokeWithCompletion("RoomListModule.removeScheduledAttendees",
            mapOf("roomID" to roomID, "userIDList" to userIDList), completionHandler)
    }

    override fun getRoomInfo(roomID: String, completionHandler: GetRoomInfoCompletionHandler?) {
        // Runs without a roomID routing argument, unlike the RoomModule calls.
        EngineBridge.invokeWithResultHandler("RoomListModule.getRoomInfo",
            mapOf("roomID" to roomID)) { code, desc, data ->
            if (code == 0 && data != null) {
                // A Gson exception or a null result falls back to a default RoomInfo(), so
                // onSuccess always receives an object.
                val roomInfo = try {
                    EngineBridge.gson.fromJson(data, RoomInfo::class.java)
                } catch (_: Exception) { null }
                completionHandler?.onSuccess(roomInfo ?: RoomInfo())
            } else {
                completionHandler?.onFailure(code, desc)
            }
        }
    }

    override fun getScheduledRoomList(cursor: String?, completionHandler: ListResultCompletionHandler<RoomInfo>?) {
        // A null cursor is sent as ""; the reply is decoded the same way as in getPendingCalls.
        EngineBridge.invokeWithResultHandler("RoomListModule.getScheduledRoomList",
            mapOf("cursor" to (cursor ?: ""))) { code, desc, data ->
            if (code == 0 && data != null) {
                val root = EngineBridge.parseJSON(data)
                val list = root?.get("list") as? List<*> ?: emptyList<Any>()
                val rooms: List<RoomInfo> = EngineBridge.fromJson(EngineBridge.jsonString(list), object : TypeToken<List<RoomInfo>>() {}) ?: emptyList()
                val newCursor = root?.get("cursor") as? String ?: ""
                completionHandler?.onSuccess(rooms, newCursor)
            } else {
                completionHandler?.onFailure(code, desc)
            }
        }
    }

    override fun getScheduledAttendees(roomID: String, cursor: String?, completionHandler: ListResultCompletionHandler<RoomUser>?) {
        // Same list-and-cursor decoding as getScheduledRoomList, but producing RoomUser items.
        EngineBridge.invokeWithResultHandler("RoomListModule.getScheduledAttendees",
            mapOf("roomID" to roomID, "cursor" to (cursor ?: ""))) { code, desc, data ->
            if (code == 0 && data != null) {
                val root = EngineBridge.parseJSON(data)
                val list = root?.get("list") as? List<*> ?: emptyList<Any>()
                val users: List<RoomUser> = EngineBridge.fromJson(EngineBridge.jsonString(list), object : TypeToken<List<RoomUser>>() {}) ?: emptyList()
                val newCursor = root?.get("cursor") as? String ?: ""
                completionHandler?.onSuccess(users, newCursor)
            } else {
                completionHandler?.onFailure(code, desc)
            }
        }
    }

    /**
     * Nullable listeners are forwarded as given to ListenerList.
     */
    override fun addRoomListener(listener: RoomListener?) { listeners.add(listener) }
    override fun removeRoomListener(listener: RoomListener?) { listeners.remove(listener) }

    override fun reset() {}

    /**
     * Expects an envelope such as {"api":"X","params":{...}}; malformed JSON or a missing "api"
     * returns without ever calling the callback.
     */
    override fun callExperimentalAPI(jsonStr: String, callback: ExperimentalAPICallback?) {
        val envelope = EngineBridge.parseJSON(jsonStr) ?: return
        val api = envelope["api"] as? String ?: return
        @Suppress("UNCHECKED_CAST")
        val params = envelope["params"] as? Map<String, Any> ?: emptyMap()
        val roomID = currentRoomFlow.value?.roomID ?: ""
        // Routed to the current room's ID, or "" if there is none; null data reaches the callback
        // as "".
        EngineBridge.invokeWithResultHandler(api, params, roomID) { code, desc, data ->
            callback?.onResult(code, desc, data ?: "")
        }
    }

    /**
     * Passes straight through to EngineBridge; the caller keeps the token for
     * unsubscribeExperimentalEvent.
     */
    override fun subscribeExperimentalEvent(event: String, callback: (String, String) -> Unit): SubscriptionToken {
        return EngineBridge.subscribe(event, callback)
    }

    override fun unsubscribeExperimentalEvent(token: SubscriptionToken) {
        EngineBridge.unsubscribe(token)
    }

    // MARK: - Event Handling

    private fun handleModuleEvent(json: String) {
        // Unparseable event JSON is dropped silently.
        val obj = try { JSONObject(json) } catch (_: Exception) { return }
        // With a null fallback, a missing "type" matches no branch, so the event is ignored.
        when (obj.optString("type", null)) {
            "onRoomEnded" -> {
                val roomInfo = parseRoomInfo(obj)
                // Listeners run before the flow is cleared, so code inside onRoomEnded still sees
                // the ended room as current.
                listeners.notify { onRoomEnded(roomInfo) }
                // If "roomInfo" is absent, this passes the roomID of a default RoomInfo().
                StoreFactory.shared.removeRoom(roomInfo.roomID)
                currentRoomFlow.value = null
            }
            "onKickedFromRoom" -> currentRoomFlow.value = null
            "onCallReceived" -> listeners.notify {
                onCallReceived(parseRoomInfo(obj), parseCall(obj), obj.optString("extensionInfo", ""))
            }
            "onCallCancelled" -> listeners.notify { onCallCancelled(parseRoomInfo(obj), parseCall(obj)) }
            "onCallAccepted" -> listeners.notify { onCallAccepted(parseRoomInfo(obj), parseCall(obj)) }
            "onCallRejected" -> listeners.notify {
                // optInt gives 0 when "reason" is absent; a value matching no CallRejectionReason
                // becomes REJECTED.
                val reason = CallRejectionReason.values().firstOrNull { r -> r.value == obj.optInt("reason") } ?: CallRejectionReason.REJECTED
                onCallRejected(parseRoomInfo(obj), parseCall(obj), reason)
            }
            "onCallTimeout" -> listeners.notify { onCallTimeout(parseRoomInfo(obj), parseCall(obj)) }
            "onCallRevokedByAdmin" -> listeners.notify {
                onCallRevokedByAdmin(parseRoomInfo(obj), parseCall(obj), parseRoomUser(obj, "operator"))
            }
            "onCallHandledByOtherDevice" -> listeners.notify {
                // A missing "isAccepted" is reported as false.
                onCallHandledByOtherDevice(parseRoomInfo(obj), obj.optBoolean("isAccepted", false))
            }
            "onRecordingStarted" -> listeners.notify {
                onRecordingStarted(parseRoomInfo(obj), parseRoomUser(obj, "operator"))
            }
            "onRecordingStopped" -> listeners.notify {
                val reason = RecordingStopReason.parse(obj.optInt("reason"))
                onRecordingStopped(parseRoomInfo(obj), parseRoomUser(obj, "operator"), reason)
            }
            "onAddedToScheduledRoom" -> listeners.notify { onAddedToScheduledRoom(parseRoomInfo(obj)) }
            "onRemovedFromScheduledRoom" -> listeners.notify {
                onRemovedFromScheduledRoom(parseRoomInfo(obj), parseRoomUser(obj, "operator"))
            }
            "onScheduledRoomCancelled" -> listeners.notify {
                onScheduledRoomCancelled(parseRoomInfo(obj), parseRoomUser(obj, "operator"))
            }
            "onScheduledRoomStartingSoon" -> listeners.notify {
                onScheduledRoomStartingSoon(parseRoomInfo(obj))
            }
        }
    }

    private fun handlePropertyChange(json: String) {
        // Same silent drop on bad JSON; a missing "property" matches no branch.
        val obj = try { JSONObject(json) } catch (_: Exception) { return }
        when (obj.optString("property", null)) {
            "scheduledRoomList" -> {
                // An absent listModifyType defaults to 1, and ListModifyType.fromValue decides the
                // merge mode.
                val listModifyType = obj.optInt("listModifyType", 1)
                val jsonList = if (ListModifyType.fromValue(listModifyType) == ListModifyType.FULL) {
                    // For FULL, the whole list is read synchronously via query instead of from the
                    // event; a null query result returns early and leaves the flow unchanged.
                    val raw = EngineBridge.query("RoomListModule.queryScheduledRoomList") ?: return
                    JSONObject(raw).optJSONArray("list")
                } else {
                    // In the other modes, the change set comes from the event's own
                    // "scheduledRoomList" array.
                    obj.optJSONArray("scheduledRoomList")
                }
                // A missing array or a null decode gives an empty list; under FULL that empties
                // the flow.
                val rooms: List<RoomInfo> = jsonList?.let {
                    EngineBridge.fromJson(it.toString(), object : TypeToken<List<RoomInfo>>() {}) ?: emptyList()
                } ?: emptyList()
                val current = roomListFlow.value
                // Rooms are merged by roomID against the flow's present value, and the result
                // replaces it in one assignment.
                roomListFlow.value = mergeList(current, listModifyType, rooms) { it.roomID }
            }
            "scheduledRoomListCursor" -> scheduledCursorFlow.value = obj.optString("scheduledRoomListCursor", "")
            "currentRoom" -> {
                val json = obj.optJSONObject("currentRoom")
                val room = json?.let { try { EngineBridge.gson.fromJson(it.toString(), RoomInfo::class.java) } catch (_: Exception) { null } }
                // A room with a null or empty roomID, including a failed parse, is stored as null
                // so observers never see a blank current room.
                currentRoomFlow.value = if (room?.roomID.isNullOrEmpty()) null else room
            }
        }
    }

    private fun parseRoomInfo(obj: JSONObject): RoomInfo {
        // A missing key or a parse failure gives a default-constructed object; this helper and the
        // two below therefore never return null to listeners.
        val json = obj.optJSONObject("roomInfo") ?: return RoomInfo()
        return try { EngineBridge.gson.fromJson(json.toString(), RoomInfo::class.java) ?: RoomInfo() } catch (_: Exception) { RoomInfo() }
    }

    private fun parseRoomUser(obj: JSONObject, key: String): RoomUser {
        val json = obj.optJSONObject(key) ?: return RoomUser()
        return try { EngineBridge.gson.fromJson(json.toString(), RoomUser::class.java) ?: RoomUser() } catch (_: Exception) { RoomUser() }
    }

    private fun parseCall(obj: JSONObject): RoomCall {
        val json = obj.optJSONObject("call") ?: return RoomCall()
        return try { EngineBridge.gson.fromJson(json.toString(), RoomCall::class.java) ?: RoomCall() } catch (_: Exception) { RoomCall() }
    }

    /**
     * Applies a list delta by key. Example with current [A1,B1]: ADD [B2,C2] gives [A1,B2,C2];
     * REMOVE [B9] gives [A1]; REPLACE [B2,C2] gives [A1,B2], because REPLACE only overwrites
     * existing keys and drops new ones. With duplicate keys in incoming, the last one wins under
     * ADD and REPLACE, while FULL keeps them as sent.
     */
    private fun <T> mergeList(
        current: List<T>,
        typeOrdinal: Int,
        incoming: List<T>,
        keySelector: (T) -> String
    ): List<T> {
        // Exhaustive over ListModifyType, so adding a new enum entry forces a branch here.
        return when (ListModifyType.fromValue(typeOrdinal)) {
            ListModifyType.FULL -> incoming
            ListModifyType.ADD -> {
                // Incoming items replace existing ones with the same key in place; new keys are appended.
                val merged = LinkedHashMap<String, T>()
                current.forEach { merged[keySelector(it)] = it }
                incoming.forEach { merged[keySelector(it)] = it }
                merged.values.toList()
            }
            ListModifyType.REMOVE -> {
                val removedKeys = incoming.map(keySelector).toSet()
                // Order of the surviving items is kept; removal keys that are not present have no
                // effect.
                current.filter { keySelector(it) !in removedKeys }
            }
            ListModifyType.REPLACE -> {
                val replacementMap = incoming.associateBy(keySelector)
                current.map { replacementMap[keySelector(it)] ?: it }
            }
            // NONE returns the current list unchanged.
            ListModifyType.NONE -> current
        }
    }
}
