/*
 * Defines the abstract seat-store API for one live room and a factory that hands out one cached
 * instance per live ID. Seat actions report their outcome through an optional CompletionHandler.
 * These include locking, taking, leaving and moving seats and controlling remote devices. Current
 * seat state is read from liveSeatState. create looks up a per-live-ID map in the shared
 * StoreFactory cache while holding its lock. It builds a LiveSeatStoreImpl on first access and
 * returns that same object on later calls for the same ID.
 */
package io.trtc.tuikit.atomicxcore.api.live

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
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
import java.util.HashMap

/**
 * Store for the seats of a live room.
 */
public abstract class LiveSeatStore {
    /**
     * Like the other seat operations, this returns nothing; the outcome arrives through the
     * callback, which may be passed as null.
     */
    public abstract fun setSeatMode(mode: SeatMode, callback: CompletionHandler?)

    public abstract fun lockSeat(seatIndex: Int, callback: CompletionHandler?)

    public abstract fun unlockSeat(seatIndex: Int, callback: CompletionHandler?)

    public abstract fun kickUserOutOfSeat(userId: String?, callback: CompletionHandler?)

    public abstract fun addLiveSeatEventListener(listener: LiveSeatListener?)

    public abstract fun removeLiveSeatEventListener(listener: LiveSeatListener?)

    /**
     * Take seat
     */
    public abstract fun takeSeat(seatIndex: Int, callback: CompletionHandler?)

    /**
     * Leave seat
     */
    public abstract fun leaveSeat(callback: CompletionHandler?)

    /**
     * Set featured host seat
     */
    public abstract fun setFeaturedHost(userId: String, callback: CompletionHandler?)

    /**
     * Revoke featured host status
     */
    public abstract fun revokeFeaturedHost(userId: String, callback: CompletionHandler?)

    /**
     * Move user seat to the specified position
     *
     * Move the specified user to the target seat position.
     *
     * @param userId Target user ID
     * @param targetIndex Target seat position number
     * @param policy Behavior policy when the target position is occupied. Defaults to `MoveSeatPolicy.ABORT_WHEN_OCCUPIED`
     */
    public abstract fun moveUserToSeat(userId: String?, targetIndex: Int, policy: MoveSeatPolicy? = MoveSeatPolicy.ABORT_WHEN_OCCUPIED, callback: CompletionHandler?)

    /**
     * Mute microphone
     */
    public abstract fun muteMicrophone()

    /**
     * Unmute microphone
     */
    public abstract fun unmuteMicrophone(callback: CompletionHandler?)

    /**
     * Remote camera and microphone control target another user by ID; the open variants take a
     * DeviceControlPolicy, the close variants do not.
     */
    public abstract fun openRemoteCamera(userId: String?, policy: DeviceControlPolicy, callback: CompletionHandler?)

    public abstract fun closeRemoteCamera(userId: String?, callback: CompletionHandler?)

    public abstract fun openRemoteMicrophone(userId: String?, policy: DeviceControlPolicy, callback: CompletionHandler?)

    public abstract fun closeRemoteMicrophone(userId: String?, callback: CompletionHandler?)

    public abstract val liveSeatState: LiveSeatState

    public companion object {
        @JvmStatic
        @Throws(Exception::class)
        public fun create(liveID: String): LiveSeatStore {
            // storeCache maps a live ID to an inner map from store class name to store instance.
            val factory = StoreFactory.shared
            // Global stores are singletons and are not bound to a live ID
            if (LiveSeatStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as LiveSeatStore
            }
            if (LiveSeatStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as LiveSeatStore
            }
            val store: LiveSeatStore?
            synchronized(factory.storeCache) {
                // getOrPut adds an empty per-room map the first time a live ID is seen; calling
                // create("room1") twice shares one map for "room1".
                val liveStores = factory.storeCache.getOrPut(liveID) { HashMap<String, Any>() }
                val name = LiveSeatStore::class.java.name
                // The safe cast yields null both when nothing is cached and when the entry under
                // this name isn't a LiveSeatStore; either way a new store is built below.
                store = liveStores[name] as? LiveSeatStore
                if (store == null) {
                    // Create the store for this live ID on first access
                    val created: Any = when (name) {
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
                    // Caching before returning means later calls for this live ID return this same
                    // object.
                    liveStores[name] = created
                    return created as LiveSeatStore
                }
            }
            // Reached only when a cached store was found, so store is non-null here.
            return store!!
        }
    }

    /**
     * These are per-instance sets of user ID strings, so each live ID's store keeps its own;
     * adding an ID already present leaves a set unchanged.
     */
    internal val hasAudioStreamUserList = mutableSetOf<String>()
    internal val hasVideoStreamUserList = mutableSetOf<String>()
}
