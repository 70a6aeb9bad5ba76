/*
 * Declares the abstract battle API, made of a readable battleState, listener registration and
 * request, accept, reject, cancel and exit calls that report through callbacks, together with a
 * companion factory. The factory returns one instance per live room. It locks the shared
 * StoreFactory cache, looks up the map for the liveID by class name, and builds a BattleStoreImpl
 * only on the first request. Repeated calls with the same liveID therefore return the same object.
 */
package io.trtc.tuikit.atomicxcore.api.live

import ai.AITranscriberStoreImpl
import barrage.BarrageStoreImpl
import music.MusicStoreImpl
import gift.GiftStoreImpl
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
import live.BattleStoreImpl
import live.CoGuestStoreImpl
import live.CoHostStoreImpl
import live.LikeStoreImpl
import live.LiveAudienceStoreImpl
import live.LiveSeatStoreImpl
import live.LiveSummaryStoreImpl
import participant.RoomParticipantStoreImpl

abstract class BattleStore {
    abstract val battleState: BattleState

    /**
     * Listener parameters are nullable, and registration and removal are separate calls.
     */
    abstract fun addBattleListener(listener: BattleListener?)
    abstract fun removeBattleListener(listener: BattleListener?)

    /**
     * This is the only call here that takes a BattleRequestCallback instead of a
     * CompletionHandler, and it also carries the target user list and a timeout.
     */
    abstract fun requestBattle(config: BattleConfig, userIDList: MutableList<String>, timeout: Int,
                          callback: BattleRequestCallback?)
    /**
     * Accept, reject and exit identify the battle only by a nullable battleID, while
     * cancelBattleRequest also takes a user list.
     */
    abstract fun acceptBattle(battleID: String?, callback: CompletionHandler?)
    abstract fun rejectBattle(battleID: String?, callback: CompletionHandler?)
    abstract fun cancelBattleRequest(battleID: String?, userIDList: MutableList<String>, callback: CompletionHandler?)
    abstract fun exitBattle(battleID: String?, callback: CompletionHandler?)

    companion object {
        /**
         * Create BattleStore
         *
         * @param liveID Live room ID
         * @return BattleStore instance
         * @throws Exception if Store type is not supported
         */
        @Throws(Exception::class)
        @JvmStatic
        fun create(liveID: String): BattleStore {
            // The storeCache of StoreFactory.shared serves both as the lock and as the data for
            // the per-room lookup below.
            val shared = StoreFactory.shared
            // Global stores are singletons and are not kept per live room
            if (BattleStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as BattleStore
            }
            if (BattleStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as BattleStore
            }
            if (BattleStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as BattleStore
            }
            if (BattleStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as BattleStore
            }
            if (BattleStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as BattleStore
            }
            // Holding the lock across lookup and insertion makes them one step, so two threads
            // asking for the same liveID cannot both build a store.
            synchronized(shared.storeCache) {
                val map = shared.storeCache
                // getOrPut adds an empty inner map the first time a liveID is seen. For example,
                // create("a") and then create("b") leave two inner maps, each holding its own
                // BattleStoreImpl.
                val stores = map.getOrPut(liveID) { HashMap() }
                val name = BattleStore::class.java.name
                // The as? cast gives null both for a missing entry and for an entry of another
                // type. Either case falls through to building a new store that replaces the entry.
                val store = stores[name] as? BattleStore
                if (store == null) {
                    // Here name is the BattleStore class name set just above, so the when picks
                    // BattleStoreImpl(liveID). A name with no branch reaches else and throws the
                    // Exception declared by @Throws.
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
                    // The store is cached before returning, so the next create with this liveID
                    // takes the branch that returns the cached instance.
                    stores[name] = created
                    return created as BattleStore
                }
                // This is reached only when a BattleStore is already cached for this liveID, and
                // no new instance is built.
                return store
            }
        }
    }
}
