/*
 * Keeps the live list, its paging cursor and the room currently held as state flows, and sends
 * requests to the engine through EngineBridge by string method name. Engine pushes arrive on three
 * subscriptions made at construction: "liveList" and "currentLive" state changes are written into
 * the flows, and end or kick events go to the registered listeners before the room is dropped from
 * StoreFactory. LiveInfo crosses the bridge as a plain map in both directions, with seat layouts
 * turned into numeric template IDs and back. Calls that act on the current room read its liveID
 * from currentLiveFlow, so they target whichever room the last "currentLive" push set.
 */
package io.trtc.tuikit.atomicxcore.impl.live

import converter.LiveUserInfoConverter
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ExperimentalAPICallback
import io.trtc.tuikit.atomicxcore.api.live.LiveEndedReason
import io.trtc.tuikit.atomicxcore.api.live.LiveInfo
import io.trtc.tuikit.atomicxcore.api.live.LiveInfoCompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.LiveKickedOutReason
import io.trtc.tuikit.atomicxcore.api.live.LiveListListener
import io.trtc.tuikit.atomicxcore.api.live.LiveListState
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore
import io.trtc.tuikit.atomicxcore.api.live.LiveStatisticsData
import io.trtc.tuikit.atomicxcore.api.live.LiveStatus
import io.trtc.tuikit.atomicxcore.api.live.MetaDataCompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.SeatLayoutTemplate
import io.trtc.tuikit.atomicxcore.api.live.StopLiveCompletionHandler
import io.trtc.tuikit.atomicxcore.api.live.TakeSeatMode
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
import io.trtc.tuikit.atomicxcore.impl.common.ListModifyType
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList

internal class LiveListStoreImpl : LiveListStore() {

    companion object {
        /**
         * Process-wide instance; its init block registers the engine subscriptions when it is
         * created.
         */
        val shared = LiveListStoreImpl()
        const val DEFAULT_COMPONENT_FRAMEWORK = 26
        var componentFramework: Int = DEFAULT_COMPONENT_FRAMEWORK
    }

    private val liveListFlow = MutableStateFlow(emptyList<LiveInfo>())
    /**
     * Cursor from the latest "liveList" push; it becomes empty when a push carries none, and
     * reset() also clears it.
     */
    private val cursorFlow = MutableStateFlow("")
    /**
     * Starts as a default LiveInfo, and its liveID is the room ID passed by endLive, leaveLive,
     * the metadata calls and callExperimentalAPI.
     */
    private val currentLiveFlow = MutableStateFlow(LiveInfo())

    /**
     * Read-only views of the three flows, so only this class can write them.
     */
    override val liveState: LiveListState = LiveListState(
        liveListFlow.asStateFlow(),
        cursorFlow.asStateFlow(),
        currentLiveFlow.asStateFlow()
    )

    private val listeners = ListenerList<LiveListListener>()

    init {
        EngineBridge.subscribe("LiveModule.event") { id, jsonStr ->
            // Only events of the live room currently held are handled here
            if (id == currentLiveFlow.value.liveID) {
                onModuleEvent(id, jsonStr)
            }
        }
        // List-module events are not filtered by room, so end and kick events for any room reach
        // the listeners.
        EngineBridge.subscribe("LiveListModule.event") { id, jsonStr ->
            onModuleEvent(id, jsonStr)
        }
        EngineBridge.subscribe("LiveListModule.stateChanged") { id, jsonStr ->
            onStateChanged(id, jsonStr)
        }
    }

    override fun addLiveListListener(listener: LiveListListener) {
        listeners.add(listener)
    }

    /**
     * Expects JSON with a string "api" and an optional "params" object; unparseable input or a
     * missing "api" returns without calling the callback. A null result payload reaches the
     * callback as an empty string.
     */
    override fun callExperimentalAPI(jsonStr: String, callback: ExperimentalAPICallback?) {
        val dict = EngineBridge.parseJSON(jsonStr) ?: return
        val api = dict["api"] as? String ?: return
        @Suppress("UNCHECKED_CAST")
        val params = dict["params"] as? Map<String, Any?> ?: emptyMap()
        EngineBridge.invokeWithResultHandler(api, params, currentLiveFlow.value.liveID) { code, msg, json ->
            callback?.onResult(code, msg, json ?: "")
        }
    }

    /**
     * The room ID is read before the call, so the request and the StoreFactory removal both use
     * the room held at this moment.
     */
    override fun endLive(handler: StopLiveCompletionHandler?) {
        val liveID = currentLiveFlow.value.liveID
        EngineBridge.invokeWithResultHandler("LiveListModule.endLive", emptyMap(), liveID) { code, msg, json ->
            if (code == 0) {
                val statisticsDict = if (!json.isNullOrEmpty()) EngineBridge.parseJSON(json) else null
                // An empty or unparseable payload still counts as success and yields a
                // LiveStatisticsData with default values.
                val statistics = statisticsDict?.let { parseLiveStatistics(it) } ?: LiveStatisticsData()
                handler?.onSuccess(statistics)
            } else {
                handler?.onFailure(code, msg)
            }
        }
        // Runs as soon as the request is issued, whatever result code later comes back.
        StoreFactory.shared.removeRoom(liveID)
    }

    override fun fetchLiveInfo(liveID: String, handler: LiveInfoCompletionHandler?) {
        val params = mapOf("liveID" to liveID)
        // The target room travels in params, so no room ID is passed, and the result goes only to
        // the handler, leaving currentLiveFlow unchanged.
        EngineBridge.invokeWithResultHandler("LiveListModule.fetchLiveInfo", params, "") { code, msg, json ->
            if (code == 0) {
                val dict = if (!json.isNullOrEmpty()) EngineBridge.parseJSON(json) else null
                handler?.onSuccess(mapToLiveInfo(dict))
            } else {
                handler?.onFailure(code, msg)
            }
        }
    }

    override fun fetchLiveList(cursor: String?, count: Int, handler: CompletionHandler?) {
        // A null cursor is sent as an empty string. List data does not come back through the
        // handler; liveListFlow changes only when a "liveList" state push arrives.
        val params = mapOf("cursor" to (cursor ?: ""), "count" to count)
        EngineBridge.invokeWithCompletion("LiveListModule.fetchLiveList", params, handler)
    }

    /**
     * Merges by the ID that idOf extracts. For example, with current [A1, B1] and ADD of [B2, C1],
     * the LinkedHashMap keeps B in its old position and yields [A1, B2, C1]. REMOVE drops items
     * whose ID appears in newList. REPLACE only swaps items that already exist and ignores new
     * IDs. If an ID repeats in newList, the last copy wins for both ADD and REPLACE.
     */
    private fun <T> mergeLiveList(current: List<T>, type: Int, newList: List<T>, idOf: (T) -> String): List<T> {
        return when (ListModifyType.fromValue(type)) {
            ListModifyType.FULL -> newList
            ListModifyType.ADD -> {
                val merged = LinkedHashMap<String, T>()
                for (item in current) merged[idOf(item)] = item
                for (item in newList) merged[idOf(item)] = item
                merged.values.toList()
            }
            ListModifyType.REMOVE -> {
                val ids = newList.map { idOf(it) }.toSet()
                current.filter { idOf(it) !in ids }
            }
            ListModifyType.REPLACE -> {
                val updates = newList.associateBy { idOf(it) }
                current.map { updates[idOf(it)] ?: it }
            }
            ListModifyType.NONE -> current
        }
    }

    /**
     * zh: 将 SeatLayoutTemplate 转换为引擎 ID
     * en: Convert SeatLayoutTemplate to engine ID
     */
    private fun resolveSeatLayoutId(seatLayout: SeatLayoutTemplate): Pair<Int, Int> = when (seatLayout) {
            // Fixed layouts send -1 as the seat count. Only Karaoke and AudioSalon pass their own
            // seatCount, which seatLayoutFromId reads back from maxSeatCount, so both tables must
            // change together.
            SeatLayoutTemplate.VideoDynamicGrid9Seats -> 600 to -1
            SeatLayoutTemplate.VideoDynamicFloat7Seats -> 601 to -1
            SeatLayoutTemplate.VideoLeftFocus9Seats -> 602 to -1
            SeatLayoutTemplate.VideoUniformGrid9Seats -> 603 to -1
            SeatLayoutTemplate.VideoFixedGrid9Seats -> 800 to -1
            SeatLayoutTemplate.VideoFixedFloat7Seats -> 801 to -1
            SeatLayoutTemplate.VideoLandscape4Seats -> 200 to -1
            SeatLayoutTemplate.VideoLandscape10Seats -> 201 to -1
            SeatLayoutTemplate.VideoPortrait10Seats -> 604 to -1
            is SeatLayoutTemplate.Karaoke -> 50 to seatLayout.seatCount
            is SeatLayoutTemplate.AudioSalon -> 70 to seatLayout.seatCount
        }

    /**
     * maxSeatCount and seatLayoutTemplateID are derived from seatTemplate, not from the LiveInfo
     * fields of the same name. The keys match the ones mapToLiveInfo reads.
     */
    private fun liveInfoToMap(liveInfo: LiveInfo): Map<String, Any?> {
        val (templateId, maxSeatCount) = resolveSeatLayoutId(liveInfo.seatTemplate)
        return mapOf(
            "liveID" to liveInfo.liveID,
            "liveName" to liveInfo.liveName,
            "status" to liveInfo.status.value,
            "notice" to liveInfo.notice,
            "isMessageDisable" to liveInfo.isMessageDisable,
            "isPublicVisible" to liveInfo.isPublicVisible,
            "isSeatEnabled" to liveInfo.isSeatEnabled,
            "keepOwnerOnSeat" to liveInfo.keepOwnerOnSeat,
            "maxSeatCount" to maxSeatCount,
            "seatMode" to liveInfo.seatMode.value,
            "seatLayoutTemplateID" to templateId,
            "coverURL" to liveInfo.coverURL,
            "backgroundURL" to liveInfo.backgroundURL,
            "categoryList" to liveInfo.categoryList,
            "activityStatus" to liveInfo.activityStatus,
            "liveOwner" to LiveUserInfoConverter.toMap(liveInfo.liveOwner),
            "createTime" to liveInfo.createTime,
            "totalViewerCount" to liveInfo.totalViewerCount,
            "isGiftEnabled" to liveInfo.isGiftEnabled,
            "metaData" to liveInfo.metaData
        )
    }

    /**
     * A null dict gives a default LiveInfo. Every field is read with a safe cast, so a missing or
     * mistyped value falls back to a default instead of throwing. Numbers are read through Number,
     * so any numeric type the parser produces is accepted.
     */
    private fun mapToLiveInfo(dict: Map<*, *>?): LiveInfo {
        if (dict == null) return LiveInfo()
        val seatMode = (dict["seatMode"] as? Number)?.toInt() ?: TakeSeatMode.APPLY.value
        // An unknown seatMode value falls back to APPLY.
        val takeSeatMode = TakeSeatMode.entries.find { it.value == seatMode } ?: TakeSeatMode.APPLY
        val liveOwner = LiveUserInfoConverter.fromMap(dict["liveOwner"] as? Map<*, *>)
        @Suppress("UNCHECKED_CAST")
        val metaData = when (val metaDataDict = dict["metaData"]) {
            is Map<*, *> -> metaDataDict.entries.associate { it.key.toString() to (it.value?.toString() ?: "") }
            else -> emptyMap()
        }
        // Entries that are not numbers are dropped rather than defaulted.
        val categoryList = (dict["categoryList"] as? List<*>)?.mapNotNull { (it as? Number)?.toInt() } ?: emptyList()
        val seatLayoutTemplateId = (dict["seatLayoutTemplateID"] as? Number)?.toInt()
        val maxSeatCount = (dict["maxSeatCount"] as? Number)?.toInt()
        val seatLayoutTemplate = seatLayoutFromId(seatLayoutTemplateId, maxSeatCount)
        // A present but unknown ID is kept as sent. For example, 999 stays 999 while the layout
        // falls back to VideoDynamicGrid9Seats. An absent ID is derived from the fallback layout
        // and becomes 600.
        val resolvedSeatLayoutTemplateId = seatLayoutTemplateId ?: resolveSeatLayoutId(seatLayoutTemplate).first
        // Missing flags default as follows: public, seats and gifts are enabled, messages are not
        // disabled and the owner is not kept on seat. For example, template 70 with maxSeatCount 8
        // gives AudioSalon(8) and 8 seats, while template 600 with maxSeatCount 0 gives a count of
        // -1 from the layout.
        return LiveInfo(
            liveID = dict["liveID"] as? String ?: "",
            liveName = dict["liveName"] as? String ?: "",
            status = LiveStatus.parse((dict["status"] as? Number)?.toInt() ?: LiveStatus.RUNNING.value),
            notice = dict["notice"] as? String ?: "",
            isMessageDisable = dict["isMessageDisable"] as? Boolean ?: false,
            isPublicVisible = dict["isPublicVisible"] as? Boolean ?: true,
            isSeatEnabled = dict["isSeatEnabled"] as? Boolean ?: true,
            keepOwnerOnSeat = dict["keepOwnerOnSeat"] as? Boolean ?: false,
            seatMode = takeSeatMode,
            seatTemplate = seatLayoutTemplate,
            coverURL = dict["coverURL"] as? String ?: "",
            backgroundURL = dict["backgroundURL"] as? String ?: "",
            categoryList = categoryList,
            activityStatus = (dict["activityStatus"] as? Number)?.toInt() ?: 0,
            liveOwner = liveOwner,
            createTime = (dict["createTime"] as? Number)?.toLong() ?: 0L,
            totalViewerCount = (dict["totalViewerCount"] as? Number)?.toInt() ?: 0,
            isGiftEnabled = dict["isGiftEnabled"] as? Boolean ?: true,
            metaData = metaData,
            maxSeatCount = maxSeatCount?.takeIf { it != 0 } ?: resolveSeatLayoutId(seatLayoutTemplate).second,
            seatLayoutTemplateID = resolvedSeatLayoutTemplateId
        )
    }

    /**
     * A null liveID is sent as an empty string, both in params and as the room ID. The handler
     * receives the LiveInfo parsed from the response; currentLiveFlow is set only by a later
     * "currentLive" push.
     */
    override fun joinLive(liveID: String?, handler: LiveInfoCompletionHandler?) {
        val targetID = liveID ?: ""
        val params = mapOf("liveID" to targetID)
        EngineBridge.invokeWithResultHandler("LiveListModule.joinLive", params, targetID) { code, msg, json ->
            if (code == 0) {
                val dict = if (!json.isNullOrEmpty()) EngineBridge.parseJSON(json) else null
                handler?.onSuccess(mapToLiveInfo(dict))
            } else {
                handler?.onFailure(code, msg)
            }
        }
    }

    /**
     * As in endLive, the room is removed from StoreFactory right after the request, independent of
     * the result code.
     */
    override fun leaveLive(handler: CompletionHandler?) {
        val liveID = currentLiveFlow.value.liveID
        EngineBridge.invokeWithResultHandler("LiveListModule.leaveLive", emptyMap(), liveID) { code, msg, _ ->
            if (code == 0) {
                handler?.onSuccess()
            } else {
                handler?.onFailure(code, msg)
            }
        }
        StoreFactory.shared.removeRoom(liveID)
    }

    /**
     * A null or unknown ID maps to VideoDynamicGrid9Seats. A missing seat count becomes 0 for
     * Karaoke and AudioSalon.
     */
    private fun seatLayoutFromId(templateId: Int?, maxSeatCount: Int?): SeatLayoutTemplate {
        val maxSeatCountValue = maxSeatCount ?: 0
        return when (templateId) {
            600 -> SeatLayoutTemplate.VideoDynamicGrid9Seats
            601 -> SeatLayoutTemplate.VideoDynamicFloat7Seats
            602 -> SeatLayoutTemplate.VideoLeftFocus9Seats
            603 -> SeatLayoutTemplate.VideoUniformGrid9Seats
            800 -> SeatLayoutTemplate.VideoFixedGrid9Seats
            801 -> SeatLayoutTemplate.VideoFixedFloat7Seats
            50 -> SeatLayoutTemplate.Karaoke(maxSeatCountValue)
            200 -> SeatLayoutTemplate.VideoLandscape4Seats
            201 -> SeatLayoutTemplate.VideoLandscape10Seats
            70 -> SeatLayoutTemplate.AudioSalon(maxSeatCountValue)
            604 -> SeatLayoutTemplate.VideoPortrait10Seats
            else -> SeatLayoutTemplate.VideoDynamicGrid9Seats
        }
    }

    /**
     * Input that is not a list gives an empty list. Non-map entries become default LiveInfo
     * objects rather than being skipped, so the output length matches the input.
     */
    private fun parseLiveList(listData: Any?): List<LiveInfo> {
        if (listData == null) return emptyList()
        @Suppress("UNCHECKED_CAST")
        val list = listData as? List<Any?> ?: return emptyList()
        return list.map { mapToLiveInfo(it as? Map<*, *>) }
    }

    /**
     * Each missing or non-numeric field stays 0.
     */
    private fun parseLiveStatistics(dict: Map<String, Any?>): LiveStatisticsData {
        val data = LiveStatisticsData()
        data.totalViewers = (dict["totalViewers"] as? Number)?.toInt() ?: 0
        data.totalGiftsSent = (dict["totalGiftsSent"] as? Number)?.toInt() ?: 0
        data.totalGiftCoins = (dict["totalGiftCoins"] as? Number)?.toInt() ?: 0
        data.totalUniqueGiftSenders = (dict["totalUniqueGiftSenders"] as? Number)?.toInt() ?: 0
        data.totalLikesReceived = (dict["totalLikesReceived"] as? Number)?.toInt() ?: 0
        data.totalMessageCount = (dict["totalMessageCount"] as? Number)?.toInt() ?: 0
        data.liveDuration = (dict["liveDuration"] as? Number)?.toInt() ?: 0
        return data
    }

    /**
     * The room comes from the payload's "liveID", not from the subscription ID, and unknown event
     * types are ignored. Listeners are notified before the room is removed from StoreFactory.
     */
    private fun onModuleEvent(liveID: String, jsonStr: String) {
        val dict = EngineBridge.parseJSON(jsonStr) ?: return
        val type = dict["type"] as? String ?: return
        when (type) {
            "onLiveEnded" -> {
                val endedLiveID = dict["liveID"] as? String ?: ""
                val reasonValue = (dict["reason"] as? Number)?.toInt() ?: LiveEndedReason.ENDED_BY_HOST.value
                val message = dict["message"] as? String ?: ""
                // An unknown reason code falls back to ENDED_BY_HOST; the kicked-out branch falls
                // back to BY_ADMIN in the same way.
                val reason = LiveEndedReason.entries.find { it.value == reasonValue } ?: LiveEndedReason.ENDED_BY_HOST
                listeners.notify { onLiveEnded(endedLiveID, reason, message) }
                StoreFactory.shared.removeRoom(endedLiveID)
            }
            "onKickedOutOfLive" -> {
                val kickedLiveID = dict["liveID"] as? String ?: ""
                val reasonValue = (dict["reason"] as? Number)?.toInt() ?: LiveKickedOutReason.BY_ADMIN.value
                val message = dict["message"] as? String ?: ""
                val reason = LiveKickedOutReason.entries.find { it.value == reasonValue } ?: LiveKickedOutReason.BY_ADMIN
                listeners.notify { onKickedOutOfLive(kickedLiveID, reason, message) }
                StoreFactory.shared.removeRoom(kickedLiveID)
            }
        }
    }

    private fun onStateChanged(liveID: String, jsonStr: String) {
        val dict = EngineBridge.parseJSON(jsonStr) ?: return
        val property = dict["property"] as? String ?: return
        // A missing modify type is passed to ListModifyType.fromValue as the raw value 1.
        val listModifyType = (dict["listModifyType"] as? Number)?.toInt() ?: 1
        when (property) {
            "liveList" -> {
                val newList = parseLiveList(dict["liveList"])
                liveListFlow.value = mergeLiveList(liveListFlow.value, listModifyType, newList) { it.liveID }
                // Every list push overwrites the cursor, even one that only removes items.
                cursorFlow.value = dict["liveListCursor"] as? String ?: ""
            }
            "currentLive" -> {
                // A push without a "currentLive" map leaves the current room untouched. Otherwise
                // the room is replaced wholesale, not merged.
                val liveInfoDict = dict["currentLive"] as? Map<*, *> ?: return
                currentLiveFlow.value = mapToLiveInfo(liveInfoDict)
            }
        }
    }

    /**
     * A result with code 0 but an empty payload is passed to onFailure with code 0. A parse
     * exception is swallowed and reported as success with an empty map.
     */
    override fun queryMetaData(keys: List<String>, handler: MetaDataCompletionHandler?) {
        val params = mapOf("keys" to keys)
        EngineBridge.invokeWithResultHandler("LiveModule.queryMetaData", params, currentLiveFlow.value.liveID) { code, msg, json ->
            if (code == 0 && !json.isNullOrEmpty()) {
                val metaData = HashMap<String, String>()
                try {
                    val dict = EngineBridge.parseJSON(json)
                    dict?.forEach { (key, value) -> metaData[key] = value?.toString() ?: "" }
                } catch (_: Exception) {}
                handler?.onSuccess(metaData)
            } else {
                handler?.onFailure(code, msg)
            }
        }
    }

    override fun removeLiveListListener(listener: LiveListListener) {
        listeners.remove(listener)
    }

    /**
     * The engine reset is sent without waiting for completion, and the local flows are cleared at
     * once. Registered listeners are kept.
     */
    override fun reset() {
        EngineBridge.invokeWithCompletion("LiveListModule.reset", emptyMap(), null)
        liveListFlow.value = emptyList()
        cursorFlow.value = ""
        currentLiveFlow.value = LiveInfo()
    }

    override fun startLive(liveInfo: LiveInfo, handler: LiveInfoCompletionHandler?) {
        val params = mapOf(
            "liveInfo" to liveInfoToMap(liveInfo)
        )
        // The room ID for the request is the one in the supplied liveInfo; the handler gets the
        // engine's version of the room, parsed by mapToLiveInfo.
        EngineBridge.invokeWithResultHandler("LiveListModule.startLive", params, liveInfo.liveID) { code, msg, json ->
            if (code == 0) {
                val dict = if (!json.isNullOrEmpty()) EngineBridge.parseJSON(json) else null
                handler?.onSuccess(mapToLiveInfo(dict))
            } else {
                handler?.onFailure(code, msg)
            }
        }
    }

    override fun subscribeExperimentalEvent(event: String, callback: (String, String) -> Unit): SubscriptionToken {
        // The returned token is the only handle unsubscribeExperimentalEvent accepts.
        return EngineBridge.subscribe(event) { id, json -> callback(id, json) }
    }

    override fun unsubscribeExperimentalEvent(token: SubscriptionToken) {
        EngineBridge.unsubscribe(token)
    }

    override fun updateLiveInfo(
        liveInfo: LiveInfo,
        modifyFlagList: List<LiveInfo.ModifyFlag>,
        handler: CompletionHandler?
    ) {
        // ORs the raw values of the flags together. An empty list sends 0, a repeated flag changes
        // nothing, and raw values 1 and 4 give 5.
        val modifyFlag = modifyFlagList.fold(0) { acc, flag -> acc or flag.rawValue }
        val params = mapOf(
            "liveInfo" to liveInfoToMap(liveInfo),
            "modifyFlag" to modifyFlag
        )
        // The update targets liveInfo.liveID, not the current room.
        EngineBridge.invokeWithCompletion("LiveModule.updateLiveInfo", params, handler, liveInfo.liveID)
    }

    override fun updateLiveMetaData(metaData: HashMap<String, String>, handler: CompletionHandler?) {
        val params = mapOf("metaData" to metaData)
        // Unlike updateLiveInfo, this call targets the room held in currentLiveFlow.
        EngineBridge.invokeWithCompletion("LiveModule.updateLiveMetaData", params, handler, currentLiveFlow.value.liveID)
    }
}
