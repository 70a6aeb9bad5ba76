/*
 * Declares the abstract live-list store API together with a static shared() accessor that picks
 * the concrete instance. shared() compares this class's name against several store types and
 * returns the matching singleton implementation. It also has a fallback path: a per-name cache
 * inside StoreFactory, guarded by a lock, which creates an instance on first request. Callers read
 * state through liveState's flows and register listeners, while operations such as fetching,
 * starting, joining, leaving and ending a live report back through nullable completion handlers.
 */
package io.trtc.tuikit.atomicxcore.api.live

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ExperimentalAPICallback
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.room.RoomStore
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory
import io.trtc.tuikit.atomicxcore.impl.device.AudioEffectStoreImpl
import io.trtc.tuikit.atomicxcore.impl.device.BaseBeautyStoreImpl
import io.trtc.tuikit.atomicxcore.impl.device.DeviceStoreImpl
import io.trtc.tuikit.atomicxcore.impl.live.LiveListStoreImpl
import io.trtc.tuikit.atomicxcore.impl.room.RoomStoreImpl
import barrage.BarrageStoreImpl
import live.BattleStoreImpl
import live.CoGuestStoreImpl
import live.CoHostStoreImpl
import gift.GiftStoreImpl
import live.LikeStoreImpl
import live.LiveAudienceStoreImpl
import live.LiveSeatStoreImpl
import live.LiveSummaryStoreImpl
import ai.AITranscriberStoreImpl
import music.MusicStoreImpl
import participant.RoomParticipantStoreImpl
import java.util.HashMap

/**
 * Instances are obtained through shared(), and subclasses supply the behaviour declared here.
 */
abstract class LiveListStore {
    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun shared(): LiveListStore {
            // The factory is fetched up front so that its storeCache can be locked below.
            val factory = StoreFactory.shared
            // Singleton stores are served by their own implementations
            if (LiveListStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as LiveListStore
            }
            if (LiveListStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as LiveListStore
            }
            if (LiveListStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as LiveListStore
            }
            if (LiveListStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as LiveListStore
            }
            // Comparing the class name with itself holds, so LiveListStoreImpl's shared instance
            // is returned here.
            if (LiveListStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as LiveListStore
            }
            // Locking storeCache makes the lookup and the insertion one step, so two threads
            // asking at once get the same instance rather than two.
            synchronized(factory.storeCache) {
                @Suppress("UNCHECKED_CAST")
                val stores = factory.storeCache.getOrPut("") { HashMap<String, Any>() } as HashMap<String, Any>
                val name = LiveListStore::class.java.name
                // as? gives null both when nothing is cached and when the cached entry is not a
                // LiveListStore, and either case leads to creating a new store.
                val existing = stores[name] as? LiveListStore
                if (existing == null) {
                    // Each branch maps an interface name to a new implementation, built with the
                    // same constructor argument in every case.
                    val store: Any = when (name) {
                        BarrageStore::class.java.name -> BarrageStoreImpl("")
                        BattleStore::class.java.name -> BattleStoreImpl("")
                        CoGuestStore::class.java.name -> CoGuestStoreImpl("")
                        CoHostStore::class.java.name -> CoHostStoreImpl("")
                        GiftStore::class.java.name -> GiftStoreImpl("")
                        LikeStore::class.java.name -> LikeStoreImpl("")
                        LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl("")
                        LiveSeatStore::class.java.name -> LiveSeatStoreImpl("")
                        LiveSummaryStore::class.java.name -> LiveSummaryStoreImpl("")
                        AITranscriberStore::class.java.name -> AITranscriberStoreImpl("")
                        MusicStore::class.java.name -> MusicStoreImpl("")
                        RoomParticipantStore::class.java.name -> RoomParticipantStoreImpl("")
                        else -> throw Exception("Type $name is not supported")
                    }
                    // Storing before returning means the next call for this name finds the
                    // instance in the existing-check and returns it.
                    stores[name] = store
                    return store as LiveListStore
                }
                return existing
            }
        }
    }

    /**
     * liveState exposes the list, the paging cursor and the current live as StateFlows, so
     * observers can read the latest value and collect updates.
     */
    abstract val liveState: LiveListState

    abstract fun addLiveListListener(listener: LiveListListener)

    /**
     * Takes a listener instance previously passed to addLiveListListener.
     */
    abstract fun removeLiveListListener(listener: LiveListListener)

    /**
     * cursor may be null and count sets how many entries to request; liveState carries a
     * liveListCursor flow related to paging.
     */
    abstract fun fetchLiveList(cursor: String?, count: Int, completion: CompletionHandler?)

    abstract fun fetchLiveInfo(liveId: String, completion: LiveInfoCompletionHandler?)

    /**
     * startLive takes a full LiveInfo, while joinLive takes only an id, which may be null; both
     * report back through LiveInfoCompletionHandler.
     */
    abstract fun startLive(liveInfo: LiveInfo, completion: LiveInfoCompletionHandler?)

    abstract fun joinLive(liveId: String?, completion: LiveInfoCompletionHandler?)

    abstract fun leaveLive(completion: CompletionHandler?)

    /**
     * endLive reports through StopLiveCompletionHandler, unlike leaveLive, which uses a plain
     * CompletionHandler.
     */
    abstract fun endLive(completion: StopLiveCompletionHandler?)

    /**
     * modifyFlags lists which LiveInfo fields the update covers.
     */
    abstract fun updateLiveInfo(
        liveInfo: LiveInfo,
        modifyFlags: List<LiveInfo.ModifyFlag>,
        completion: CompletionHandler?
    )

    /**
     * metaData maps string keys to string values; queryMetaData takes a list of keys and answers
     * through MetaDataCompletionHandler.
     */
    abstract fun updateLiveMetaData(metaData: HashMap<String, String>, completion: CompletionHandler?)

    abstract fun queryMetaData(keys: List<String>, completion: MetaDataCompletionHandler?)

    /**
     * Reset store state
     */
    abstract fun reset()

    /**
     * Subscribe to experimental events from the live list store event stream.
     * @param eventKey The event name to subscribe to.
     * @param callback The callback to receive event data when the event is triggered.
     * @return A SubscriptionToken that can be used to unsubscribe later.
     */
    abstract fun subscribeExperimentalEvent(eventKey: String, callback: (String, String) -> Unit): SubscriptionToken

    /**
     * Unsubscribe from a previously subscribed event using its token.
     * @param token The SubscriptionToken returned from subscribeExperimentalEvent.
     */
    abstract fun unsubscribeExperimentalEvent(token: SubscriptionToken)

    /**
     * Call an experimental API.
     * @param apiName The experimental API name.
     * @param callback Optional callback for completion status.
     */
    abstract fun callExperimentalAPI(
        apiName: String,
        callback: ExperimentalAPICallback?
    )
}
