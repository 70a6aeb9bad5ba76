/*
 * Implements a shared pusher that sends commands to the engine through EngineBridge and keeps
 * engine state in read-only flows. Creating it creates the engine module and subscribes to two
 * channels. Event JSON is parsed and passed to registered PusherListener callbacks. State JSON
 * updates one of four MutableStateFlows exposed through PusherState. startPush stores the liveID,
 * passes it to any attached view, and uses it to remove the StoreFactory room when the live ends,
 * stops or is released.
 */
package io.trtc.tuikit.atomicxcore.impl.live

import converter.toEngineMap
import converter.toPusherInfo
import converter.toPusherStatistics
import converter.toPusherSummary

import io.trtc.tuikit.atomicxcore.api.live.AtomicPusher
import io.trtc.tuikit.atomicxcore.api.live.PusherCode
import io.trtc.tuikit.atomicxcore.api.live.PusherConnectState
import io.trtc.tuikit.atomicxcore.api.live.PusherInfo
import io.trtc.tuikit.atomicxcore.api.live.PusherListener
import io.trtc.tuikit.atomicxcore.api.live.PusherState
import io.trtc.tuikit.atomicxcore.api.live.PusherStatistics
import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

import listener.ListenerList

/**
 * AtomicPusher 实现。
 * 命令经 [EngineBridge.invoke]；事件 `AtomicPusher.event`，状态变更 `AtomicPusher.stateChanged`。
 */
internal class AtomicPusherImpl : AtomicPusher() {

    companion object {
        /**
         * Creating this instance runs init, so the engine module is created and subscribed when
         * shared is first initialised.
         */
        val shared: AtomicPusherImpl = AtomicPusherImpl()
    }

    /**
     * A non-null token means the channel is subscribed. release sets both back to null, and
     * startPush uses a null eventToken as its signal to recreate the module.
     */
    private var eventToken: SubscriptionToken? = null
    private var stateToken: SubscriptionToken? = null
    private var view: AtomicLiveView? = null

    private val listeners = ListenerList<PusherListener>()

    private val connectState = MutableStateFlow(PusherConnectState.DISCONNECTED)
    private val statistics = MutableStateFlow(PusherStatistics())
    private val pusherInfo = MutableStateFlow(PusherInfo())
    private val viewerCount = MutableStateFlow(0)

    /**
     * Each flow in the returned PusherState is a read-only view of a private MutableStateFlow, so
     * only this class can change pusher state.
     */
    override fun getState(): PusherState = pusherState
    private val pusherState: PusherState = PusherState(
        networkState = connectState.asStateFlow(),
        statistics = statistics.asStateFlow(),
        pusherInfo = pusherInfo.asStateFlow(),
        totalViewerCount = viewerCount.asStateFlow(),
    )

    /** startPush 时缓存的 liveID，用于结束推流时销毁对应 Store */
    private var liveId: String = ""

    /**
     * Property initialisers run in declaration order before this block, so the flows and liveId
     * already exist before any subscribed callback writes to them.
     */
    init {
        EngineBridge.invoke("AtomicPusher.createModule", emptyMap())
        subscribeEngineEvents()
    }

    private fun subscribeEngineEvents() {
        // The null checks make repeated calls from startPush harmless and avoid a second
        // subscription to the same channel.
        if (eventToken == null) {
            eventToken = EngineBridge.subscribe("AtomicPusher.event") { _, json ->
                dispatchEventJson(json)
            }
        }
        if (stateToken == null) {
            stateToken = EngineBridge.subscribe("AtomicPusher.stateChanged") { _, json ->
                applyStateJson(json)
            }
        }
    }

    private fun dispatchEventJson(json: String) {
        // JSON that cannot be parsed and unknown type values are dropped silently.
        val m = EngineBridge.parseJSON(json) ?: return
        when (m["type"] as? String) {
            "onLiveEnded" -> {
                // A missing or non-numeric reason falls back to 0, so a payload of
                // {"type":"onLiveEnded"} is reported as EndedReason.parse(0).
                val reason = PusherListener.EndedReason.parse((m["reason"] as? Number)?.toInt() ?: 0)
                val summary = (m["statisticsData"] as? Map<String, Any?>).toPusherSummary()
                listeners.notify { liveEnded(reason, summary) }
                // The room is removed only after the listeners have been notified, and only if
                // startPush has recorded a liveID.
                if (liveId.isNotEmpty()) StoreFactory.shared.removeRoom(liveId)
            }
            "onPusherError" -> {
                // A missing code maps to PusherCode.parse(-1), and a missing message maps to an
                // empty string.
                val code = PusherCode.parse((m["code"] as? Number)?.toInt() ?: -1)
                val msg = (m["message"] as? String) ?: ""
                listeners.notify { pusherError(code, msg) }
            }
            "onKickedOut" -> {
                val reason = PusherListener.KickedOutReason.parse((m["reason"] as? Number)?.toInt() ?: 0)
                val msg = (m["message"] as? String) ?: ""
                listeners.notify { kickedOut(reason, msg) }
            }
        }
    }

    private fun applyStateJson(json: String) {
        val m = EngineBridge.parseJSON(json) ?: return
        // Each message updates exactly one property named by "property". Numeric fields that are
        // absent fall back to 0.
        when (m["property"] as? String) {
            "resetState" -> resetState()
            "networkState" -> connectState.value =
                PusherConnectState.parse((m["networkState"] as? Number)?.toInt() ?: 0)
            "statistics" -> statistics.value = (m["statistics"] as? Map<String, Any?>).toPusherStatistics()
            "pusherInfo" -> pusherInfo.value = (m["pusherInfo"] as? Map<String, Any?>).toPusherInfo()
            "totalViewerCount" -> viewerCount.value = (m["totalViewerCount"] as? Number)?.toInt() ?: 0
        }
    }

    /**
     * Restores the same defaults the flows were declared with.
     */
    private fun resetState() {
        connectState.value = PusherConnectState.DISCONNECTED
        statistics.value = PusherStatistics()
        pusherInfo.value = PusherInfo()
        viewerCount.value = 0
    }

    override fun setView(view: AtomicLiveView) {
        this.view = view
        // If the view is attached before startPush, it gets the liveID later from startPush.
        if (liveId.isEmpty()) return
        view.setLiveID(liveId)
    }

    override fun startPush(config: PusherInfo) {
        // Recreates the module and subscribes again if release cleared the tokens.
        if (eventToken == null) EngineBridge.invoke("AtomicPusher.createModule", emptyMap())
        subscribeEngineEvents()
        liveId = config.liveID
        view?.setLiveID(liveId)
        EngineBridge.invoke("AtomicPusher.startPush", mapOf("config" to config.toEngineMap()))
    }

    override fun stopPush() {
        EngineBridge.invoke("AtomicPusher.stopPush", emptyMap())
        // liveId is not cleared here, so a later release removes the room with the same ID again.
        StoreFactory.shared.removeRoom(liveId)
    }

    override fun updateConfig(config: PusherInfo, modifyFlagList: List<PusherInfo.ModifyFlag>) {
        EngineBridge.invoke(
            "AtomicPusher.updateConfig",
            mapOf(
                "config" to config.toEngineMap(),
                "modifyFlagList" to modifyFlagList.map { it.rawValue },
            ),
        )
    }

    override fun enableAdvancedFeature(key: String, value: Any) {
        EngineBridge.invoke("AtomicPusher.enableAdvancedFeature", mapOf("key" to key, "value" to value))
    }

    override fun setMetaData(metaData: Map<String, String>) {
        EngineBridge.invoke("AtomicPusher.setMetaData", mapOf("metaData" to metaData))
    }

    override fun deleteMetaData(keys: List<String>) {
        EngineBridge.invoke("AtomicPusher.deleteMetaData", mapOf("keys" to keys))
    }

    override fun release() {
        EngineBridge.invoke("AtomicPusher.destroyModule", emptyMap())
        // Clearing the tokens lets a later startPush create the module and subscribe again.
        eventToken?.let { EngineBridge.unsubscribe(it) }; eventToken = null
        stateToken?.let { EngineBridge.unsubscribe(it) }; stateToken = null
        listeners.clear()
        view = null
        // The flows go back to their defaults here without waiting for an engine resetState
        // message.
        resetState()
        StoreFactory.shared.removeRoom(liveId)
    }

    override fun addListener(listener: PusherListener?) {
        listeners.add(listener)
    }

    override fun removeListener(listener: PusherListener?) {
        listeners.remove(listener)
    }
}
