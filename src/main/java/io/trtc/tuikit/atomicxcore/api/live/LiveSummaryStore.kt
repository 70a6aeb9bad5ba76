/*
 * Hands out LiveSummaryStore instances through create, scoped by live ID. The factory takes a
 * two-level cache from StoreFactory.shared, keyed first by live ID and then by store class name,
 * and fills it under a lock so repeated calls for one live ID get back the cached instance. The
 * implementation class is picked by matching the store's class name against known store
 * interfaces.
 */
package io.trtc.tuikit.atomicxcore.api.live

import live.BattleStoreImpl
import live.CoGuestStoreImpl
import live.CoHostStoreImpl
import live.LikeStoreImpl
import live.LiveAudienceStoreImpl
import live.LiveSeatStoreImpl
import live.LiveSummaryStoreImpl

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

import ai.AITranscriberStoreImpl
import barrage.BarrageStoreImpl
import music.MusicStoreImpl
import gift.GiftStoreImpl
import participant.RoomParticipantStoreImpl

/**
 * Abstract handle whose concrete instance comes from create; the implementation supplies the
 * summary state it exposes.
 */
abstract class LiveSummaryStore {
    abstract val liveSummaryState: LiveSummaryState

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun create(liveID: String): LiveSummaryStore {
            val sharedLazy = StoreFactory.shared
            // Global stores are shared singletons, not scoped by live ID
            if (LiveSummaryStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as LiveSummaryStore
            } else if (LiveSummaryStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as LiveSummaryStore
            } else if (LiveSummaryStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as LiveSummaryStore
            } else if (LiveSummaryStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as LiveSummaryStore
            } else if (LiveSummaryStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as LiveSummaryStore
            } else {
                // Other stores are cached per live ID and store type
                val cacheFactory = sharedLazy.getStoreCache()
                // Holding the lock across lookup, creation and insert stops two callers that
                // synchronize on this cache from both building a store for the same liveID and
                // key.
                synchronized(cacheFactory) {
                    var storeMap = cacheFactory[liveID]
                    // The first request for a live ID creates its inner map, so later stores for
                    // that ID land in the same map.
                    if (storeMap == null) {
                        storeMap = HashMap<String, Any>()
                        cacheFactory[liveID] = storeMap
                    }
                    // The full class name is the inner key; for example create("a") stores its
                    // instance in the map for "a", a second create("a") returns it from the check
                    // below, and create("b") builds a separate one.
                    val key = LiveSummaryStore::class.java.name
                    var store = storeMap[key]
                    // An entry of some other type under this key is not returned; it falls through
                    // and is overwritten below.
                    if (store is LiveSummaryStore) {
                        return store
                    }
                    // Chooses the implementation whose interface name equals the key, passing
                    // liveID so the new store is bound to that live.
                    store = when (key) {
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
                        else -> throw Exception("Type $key is not supported")
                    }
                    // Caching before returning lets the next call for this liveID and key reuse
                    // the instance instead of constructing another.
                    storeMap[key] = store
                    return store as LiveSummaryStore
                }
            }
        }
    }
}
