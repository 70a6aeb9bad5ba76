/*
 * Declares the audience-management operations for one live session and a factory that supplies
 * their implementation. Callers get an instance from create, read reactive audience data through
 * getLiveAudienceState, and issue moderation calls whose outcome arrives through an optional
 * CompletionHandler. Instances are cached in the shared StoreFactory by liveID and store class
 * name. Repeated create calls with the same liveID therefore return the same object.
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

abstract class LiveAudienceStore {

    /**
     * Returns the state whose StateFlow fields expose the current audience, count, admin and
     * muted-user values.
     */
    abstract fun getLiveAudienceState(): LiveAudienceState

    abstract fun fetchAudienceList(completionHandler: CompletionHandler?)

    abstract fun kickUserOutOfRoom(userID: String?, completionHandler: CompletionHandler?)

    abstract fun setAdministrator(userID: String?, completionHandler: CompletionHandler?)

    abstract fun revokeAdministrator(userID: String?, completionHandler: CompletionHandler?)

    abstract fun disableSendMessage(userID: String?, disable: Boolean, completionHandler: CompletionHandler?)

    abstract fun addLiveAudienceListener(listener: LiveAudienceListener)

    abstract fun removeLiveAudienceListener(listener: LiveAudienceListener)

    companion object {

        // Throws if no implementation matches the resolved store name, or if the cache entry held
        // for liveID is not a HashMap, since that cast then fails.
        @Throws(Exception::class)
        @JvmStatic
        fun create(liveID: String): LiveAudienceStore {
            // Every store shares this one factory cache, keyed first by liveID and then by store
            // class name.
            val factory = StoreFactory.shared
            // The name of LiveAudienceStore matches none of the process-wide shared singletons
            // listed here, so creation takes the per-liveID cached path below.
            return when (LiveAudienceStore::class.java.name) {
                BaseBeautyStore::class.java.name -> BaseBeautyStoreImpl.shared as LiveAudienceStore
                DeviceStore::class.java.name -> DeviceStoreImpl.shared as LiveAudienceStore
                AudioEffectStore::class.java.name -> AudioEffectStoreImpl.shared as LiveAudienceStore
                RoomStore::class.java.name -> RoomStoreImpl.shared as LiveAudienceStore
                LiveListStore::class.java.name -> LiveListStoreImpl.shared as LiveAudienceStore
                else -> {
                    // Locking the whole cache makes lookup and insertion one atomic step, so two
                    // threads creating a store for the same liveID end up with one store rather
                    // than two.
                    synchronized(factory.storeCache) {
                        // The first create for a liveID adds an empty map for that session, and
                        // later calls with that liveID reuse it.
                        val liveStores = factory.storeCache.getOrPut(liveID) {
                            HashMap<String, Any>()
                        } as HashMap<String, Any>
                        val storeName = LiveAudienceStore::class.java.name
                        // An entry of another type is replaced by a new store
                        (liveStores[storeName] as? LiveAudienceStore) ?: run {
                            // Builds the implementation named by storeName; for LiveAudienceStore
                            // this constructs a LiveAudienceStoreImpl bound to liveID.
                            val store: Any = when (storeName) {
                                BarrageStore::class.java.name -> BarrageStoreImpl(liveID)
                                LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(liveID)
                                GiftStore::class.java.name -> GiftStoreImpl(liveID)
                                LikeStore::class.java.name -> LikeStoreImpl(liveID)
                                LiveSummaryStore::class.java.name -> LiveSummaryStoreImpl(liveID)
                                LiveSeatStore::class.java.name -> LiveSeatStoreImpl(liveID)
                                RoomParticipantStore::class.java.name -> RoomParticipantStoreImpl(liveID)
                                CoHostStore::class.java.name -> CoHostStoreImpl(liveID)
                                BattleStore::class.java.name -> BattleStoreImpl(liveID)
                                CoGuestStore::class.java.name -> CoGuestStoreImpl(liveID)
                                MusicStore::class.java.name -> MusicStoreImpl(liveID)
                                AITranscriberStore::class.java.name -> AITranscriberStoreImpl(liveID)
                                else -> throw Exception("Type $storeName is not supported")
                            }
                            // Caching the store under its class name makes later creates with this
                            // liveID return this same instance instead of a new one.
                            liveStores[storeName] = store
                            store as LiveAudienceStore
                        }
                    }
                }
            }
        }
    }
}
