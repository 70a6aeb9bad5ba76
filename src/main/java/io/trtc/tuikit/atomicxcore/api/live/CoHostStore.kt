/*
 * Declares the host-to-host connection API and exposes its state as flows. The create method hands
 * out instances from the shared StoreFactory cache, keeping one store per liveID. Every caller
 * asking for the same live room therefore gets the same object. Operations report their outcome
 * through the CompletionHandler passed in, and events go to listeners added with
 * addCoHostListener.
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

abstract class CoHostStore {
    /**
     * Each field is a StateFlow, so callers read the current value or collect updates instead of
     * polling the store.
     */
    abstract val coHostState: CoHostState
    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun create(liveID: String): CoHostStore {
            // Only the factory's storeCache is used here: a map from liveID to an inner map from
            // store class name to store instance.
            val manager = StoreFactory.shared
            // This first switch returns process-wide singletons that ignore liveID. CoHostStore's
            // class name equals none of these names, so control always falls through to the
            // per-live cache below.
            when (CoHostStore::class.java.name) {
                AudioEffectStore::class.java.name -> {
                    return AudioEffectStoreImpl.shared as CoHostStore
                }
                BaseBeautyStore::class.java.name -> {
                    return BaseBeautyStoreImpl.shared as CoHostStore
                }
                DeviceStore::class.java.name -> {
                    return DeviceStoreImpl.shared as CoHostStore
                }
                RoomStore::class.java.name -> {
                    return RoomStoreImpl.shared as CoHostStore
                }
                LiveListStore::class.java.name -> {
                    return LiveListStoreImpl.shared as CoHostStore
                }
            }

            // Holding the cache lock means two threads calling create for the same liveID cannot
            // both miss and build separate stores; the later one finds the earlier entry.
            synchronized(manager.storeCache) {
                // The first request for a liveID adds an empty inner map. For example, create("A")
                // then create("B") leave two inner maps, each with its own store.
                val liveCache = manager.storeCache.getOrPut(liveID) { HashMap<String, Any>() }
                val storeName = CoHostStore::class.java.name
                // The safe cast turns an entry of another type under this key into null, so it is
                // rebuilt and overwritten instead of failing a cast.
                var store: Any? = liveCache[storeName] as? CoHostStore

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
                        // storeName is CoHostStore's own name, so this is the branch taken on a
                        // miss, building a store bound to this liveID.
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
                        else -> {
                            throw Exception("Type $storeName is not supported")
                        }
                    }
                    // The when either yields an instance or throws, so store is non-null here;
                    // caching it makes later calls for this liveID return it.
                    liveCache[storeName] = store!!
                }
                @Suppress("UNCHECKED_CAST")
                return store as CoHostStore
            }
        }
    }

    //添加联席事件回调
    abstract fun addCoHostListener(listener: CoHostListener?)
    //移除联席事件回调
    abstract fun removeCoHostListener(listener: CoHostListener?)
    //发起主播间连线
    abstract fun requestHostConnection(userID: String?, layoutTemplate: CoHostLayoutTemplate, timeout: Int, message: String?, callback: CompletionHandler?)
    //取消主播间连线邀请
    abstract fun cancelHostConnection(userID: String?, callback: CompletionHandler?)
    //接受主播间连线邀请
    abstract fun acceptHostConnection(userID: String?, callback: CompletionHandler?)
    //拒绝主播间连线邀请
    abstract fun rejectHostConnection(userID: String?, callback: CompletionHandler?)
    //退出主播间连线
    abstract fun exitHostConnection(callback: CompletionHandler?)
    //获取跨房PK候选列表
    abstract fun getCoHostCandidates(liveID: String, callback: CompletionHandler?)
    //静音/取消静音连线主播
    abstract fun muteRemoteHostAudio(userID: String, mute: Boolean, callback: CompletionHandler?)
}
