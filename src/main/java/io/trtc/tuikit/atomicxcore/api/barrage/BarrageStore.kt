/*
 * Declares the abstract barrage API of a live room (state, a custom-message event stream, sending
 * text or custom messages, switching message disabling and adding local tips) and a factory that
 * hands out one instance per live room. The factory keeps instances in
 * StoreFactory.shared.storeCache, a map keyed first by liveID and then by class name, and locks
 * that map while reading or filling it. Repeated create calls with the same liveID reuse the
 * cached instance, while each new liveID gets its own BarrageStoreImpl.
 */
package io.trtc.tuikit.atomicxcore.api.barrage

import kotlinx.coroutines.flow.SharedFlow
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.live.BattleStore
import io.trtc.tuikit.atomicxcore.api.live.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.live.CoHostStore
import io.trtc.tuikit.atomicxcore.api.live.LikeStore
import io.trtc.tuikit.atomicxcore.api.live.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSummaryStore
import io.trtc.tuikit.atomicxcore.api.room.RoomParticipantStore
import io.trtc.tuikit.atomicxcore.api.room.RoomStore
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

/**
 * BarrageStore
 *
 * Core component for managing live room barrage messages.
 * Responsible for barrage related state and operations management,
 * including sending text messages and custom messages. Supports muting
 * text messages.
 *
 * Usage example:
 * ```kotlin
 * // Create BarrageStore instance for specific live room
 * val barrageStore = BarrageStore.create(liveID)
 * ```
 *
 * @see BarrageState for state management
 */
abstract class BarrageStore {

    /**
     * Barrage state for the live room this instance was created for; its contents are kept by the
     * implementation that create returns.
     */
    abstract val barrageState: BarrageState

    /**
     * Hot stream of CustomMessageEvent values; the implementation fixes its replay and buffering,
     * so collectors should subscribe before events they need.
     */
    abstract val customMessageEvent: SharedFlow<CustomMessageEvent>

    /**
     * Text, extension map and handler are all nullable, so callers may omit any of them; what a
     * null text does is left to the implementation.
     */
    abstract fun sendTextMessage(text: String?, extensionInfo: Map<String, String>?, completionHandler: CompletionHandler?)

    abstract fun sendCustomMessage(businessId: String?, message: String?, completionHandler: CompletionHandler?)

    /**
     * One call covers both directions, so true disables messages and false enables them again.
     */
    abstract fun setMessageDisable(disable: Boolean, completionHandler: CompletionHandler?)

    /**
     * Takes a non-null Barrage and no handler, so it reports no result to the caller.
     */
    abstract fun appendLocalTip(barrage: Barrage)

    companion object {

        /**
         * Get BarrageStore instance
         *
         * Creates (or retrieves an existing) BarrageStore instance for the specified live room.
         *
         * @param liveID Live room ID
         * @return BarrageStore instance
         * @throws Exception store type not supported
         */
        @JvmStatic
        @Throws(Exception::class)
        fun create(liveID: String): BarrageStore {
            val shared = StoreFactory.shared
            // Global stores are shared singletons, not kept per live room
            if (BarrageStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as BarrageStore
            }
            if (BarrageStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as BarrageStore
            }
            if (BarrageStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as BarrageStore
            }
            if (BarrageStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as BarrageStore
            }
            if (BarrageStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as BarrageStore
            }
            // Locking the shared cache makes lookup, creation and insertion one step, so two
            // threads asking for the same liveID cannot build two separate stores.
            synchronized(shared.storeCache) {
                val map = shared.storeCache
                // The first request for a liveID creates its empty per-room map, and later
                // requests reuse it.
                val storesOfLive = map.getOrPut(liveID) { HashMap() }
                val name = BarrageStore::class.java.name
                // The safe cast yields null both when nothing is cached and when the entry under
                // this name is not a BarrageStore, and either way a new store is built below.
                val existing = storesOfLive[name] as? BarrageStore
                if (existing == null) {
                    // The class name picks the implementation, each built for this liveID, and a
                    // name with no branch throws.
                    val store: Any = when (name) {
                        BarrageStore::class.java.name -> BarrageStoreImpl(liveID)
                        BattleStore::class.java.name -> BattleStoreImpl(liveID)
                        CoGuestStore::class.java.name -> CoGuestStoreImpl(liveID)
                        CoHostStore::class.java.name -> CoHostStoreImpl(liveID)
                        GiftStore::class.java.name -> GiftStoreImpl(liveID)
                        LikeStore::class.java.name -> LikeStoreImpl(liveID)
                        LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(liveID)
                        LiveSeatStore::class.java.name -> LiveSeatStoreImpl(liveID)
                        LiveSummaryStore::class.java.name -> LiveSummaryStoreImpl(liveID)
                        AITranscriberStore::class.java.name -> AITranscriberStoreImpl(liveID)
                        MusicStore::class.java.name -> MusicStoreImpl(liveID)
                        RoomParticipantStore::class.java.name -> RoomParticipantStoreImpl(liveID)
                        else -> throw Exception("Type $name is not supported")
                    }
                    // Caching before returning means a second create("a") gets this same object,
                    // while create("b") builds a separate one.
                    storesOfLive[name] = store
                    return store as BarrageStore
                }
                return existing
            }
        }
    }
}
