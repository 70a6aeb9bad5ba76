/*
 * Declares a music playback contract for a live room (play, pause, resume, stop, seek, pitch,
 * volume, listeners and an observable state) and a factory that hands out implementations. create
 * first checks whether the requested type is one of the process-wide stores and, if so, returns
 * its shared instance. Otherwise it looks in a per-room cache held by StoreFactory.shared. On a
 * miss it builds the implementation that matches the class name and caches it under the room ID
 * and class name. Later calls for the same room then reuse that one instance.
 */
package io.trtc.tuikit.atomicxcore.api.device

import ai.AITranscriberStoreImpl
import barrage.BarrageStoreImpl
import gift.GiftStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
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
import live.BattleStoreImpl
import live.CoGuestStoreImpl
import live.CoHostStoreImpl
import live.LikeStoreImpl
import live.LiveAudienceStoreImpl
import live.LiveSeatStoreImpl
import live.LiveSummaryStoreImpl
import music.MusicStoreImpl
import participant.RoomParticipantStoreImpl

/**
 * Callers get instances through create, and each instance it builds is tied to the liveID passed
 * there.
 */
abstract class MusicStore {
    abstract val musicState: MusicState
    abstract fun addMusicListener(listener: MusicListener?)
    abstract fun removeMusicListener(listener: MusicListener?)
    abstract fun startPlay(param: AudioMusicParam, completion: CompletionHandler?)
    abstract fun stopPlay()
    abstract fun pausePlay()
    abstract fun resumePlay()
    abstract fun seek(position: Int)
    abstract fun setPitch(pitch: Double)
    abstract fun setMusicVolume(volume: Int)

    @Deprecated(
        message = "Use startPlay(param: AudioMusicParam, completion) instead.",
        replaceWith = ReplaceWith("startPlay(AudioMusicParam(path = url), completion)")
    )
    /**
     * Kept for older callers; per ReplaceWith, a bare url becomes AudioMusicParam with path set to
     * that url.
     */
    abstract fun startPlay(url: String, completion: CompletionHandler?)

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun create(liveID: String): MusicStore {
            val factory = StoreFactory.shared
            // Global stores are singletons; the rest are cached per live room.
            if (MusicStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as MusicStore
            }
            if (MusicStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as MusicStore
            }
            if (MusicStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as MusicStore
            }
            if (MusicStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as MusicStore
            }
            if (MusicStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as MusicStore
            }
            // Locking the shared cache makes lookup, creation and insertion one step, so two
            // threads asking for the same room never get two instances.
            synchronized(factory.storeCache) {
                val map = factory.storeCache
                // getOrPut creates the inner map the first time a room ID is seen; that map holds
                // one entry per store class name.
                val liveStores = map.getOrPut(liveID) { HashMap() }
                val name = MusicStore::class.java.name
                // The as? cast gives null both when nothing is cached and when the cached value is
                // not a MusicStore, and either way execution falls through to creation.
                val existing = liveStores[name] as? MusicStore
                if (existing != null) {
                    return existing
                }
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
                // Caching before returning lets the next create with this liveID take the
                // existing-instance return above.
                liveStores[name] = store
                return store as MusicStore
            }
        }
    }
}
