/*
 * Declares the like API: sending likes, registering listeners, and reading the total count as a
 * flow. The create method returns one shared store per liveID, kept in the StoreFactory cache
 * under this class's name. The store is built on the first request for that room and reused
 * afterwards.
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

abstract class LikeStore {
    /**
     * A StateFlow, so the total can be read at once or collected for updates.
     */
    abstract val likeState: LikeState
    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun create(liveID: String): LikeStore {
            val manager = StoreFactory.shared
            // LikeStore's class name matches none of these singleton stores, so no
            // liveID-independent instance is returned and control always reaches the cache.
            when (LikeStore::class.java.name) {
                AudioEffectStore::class.java.name -> {
                    return AudioEffectStoreImpl.shared as LikeStore
                }
                BaseBeautyStore::class.java.name -> {
                    return BaseBeautyStoreImpl.shared as LikeStore
                }
                DeviceStore::class.java.name -> {
                    return DeviceStoreImpl.shared as LikeStore
                }
                RoomStore::class.java.name -> {
                    return RoomStoreImpl.shared as LikeStore
                }
                LiveListStore::class.java.name -> {
                    return LiveListStoreImpl.shared as LikeStore
                }
            }

            // Locking storeCache keeps concurrent create calls for one liveID from each building
            // their own store.
            synchronized(manager.storeCache) {
                val liveCache = manager.storeCache.getOrPut(liveID) { HashMap<String, Any>() }
                val storeName = LikeStore::class.java.name
                // A missing entry, or one that is not a LikeStore, gives null and triggers a fresh
                // build that replaces it.
                var store: Any? = liveCache[storeName] as? LikeStore

                if (store == null) {
                    store =
                    when (storeName) {
                        BarrageStore::class.java.name -> {
                            BarrageStoreImpl(liveID)
                        }
                        BattleStore::class.java.name -> {
                            BattleStoreImpl(liveID)
                        }
                        CoGuestStore::class.java.name -> {
                            CoGuestStoreImpl(liveID)
                        }
                        CoHostStore::class.java.name -> {
                            CoHostStoreImpl(liveID)
                        }
                        GiftStore::class.java.name -> {
                            GiftStoreImpl(liveID)
                        }
                        LikeStore::class.java.name -> {
                            // The branch taken on a miss, since storeName is LikeStore's own name.
                            LikeStoreImpl(liveID)
                        }
                        LiveAudienceStore::class.java.name -> {
                            LiveAudienceStoreImpl(liveID)
                        }
                        LiveSeatStore::class.java.name -> {
                            LiveSeatStoreImpl(liveID)
                        }
                        LiveSummaryStore::class.java.name -> {
                            LiveSummaryStoreImpl(liveID)
                        }
                        AITranscriberStore::class.java.name -> {
                            AITranscriberStoreImpl(liveID)
                        }
                        MusicStore::class.java.name -> {
                            MusicStoreImpl(liveID)
                        }
                        RoomParticipantStore::class.java.name -> {
                            RoomParticipantStoreImpl(liveID)
                        }
                        else -> {
                            throw Exception("Type $storeName is not supported")
                        }
                    }
                    // The when yields a store or throws, so the non-null assertion holds. Storing
                    // it here is what makes the next create("A") return the same instance as the
                    // first.
                    liveCache[storeName] = store!!
                }
                @Suppress("UNCHECKED_CAST")
                return store as LikeStore
            }
        }
    }

    abstract fun sendLike(count: Int = 1, completion: CompletionHandler?)

    /**
     * The store stays cached for its liveID after the caller is gone, so each listener added here
     * should be removed with removeLikeListener when no longer needed.
     */
    abstract fun addLikeListener(listener: LikeListener?)

    abstract fun removeLikeListener(listener: LikeListener?)
}
