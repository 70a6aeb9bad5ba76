/*
 * Declares the audio effect API: voice changer, reverb and ear monitor setters, a reset, and a
 * state object made of StateFlows. The constructor is protected, so outside subclasses callers
 * obtain an instance through shared(). The first branch of shared() compares the class name with
 * itself, so it hands back AudioEffectStoreImpl.shared. The later branches look up or build stores
 * in StoreFactory.shared.storeCache, and they hold that map's lock while reading and writing it.
 */
package io.trtc.tuikit.atomicxcore.api.device

import ai.AITranscriberStoreImpl
import barrage.BarrageStoreImpl
import gift.GiftStoreImpl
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
 * The protected constructor limits direct construction to subclasses.
 */
abstract class AudioEffectStore protected constructor() {
    /**
     * Holds the current effect settings as StateFlows that callers can collect for updates.
     */
    abstract val audioEffectState: AudioEffectState

    abstract fun setAudioChangerType(type: AudioChangerType)

    abstract fun setAudioReverbType(type: AudioReverbType)

    abstract fun setVoiceEarMonitorEnable(enable: Boolean)

    abstract fun setVoiceEarMonitorVolume(volume: Int)

    abstract fun reset()

    companion object {
        // @JvmStatic makes shared() callable as a static method from Java, and @Throws declares
        // the Exception from an unsupported type to Java callers.
        @JvmStatic
        @Throws(Exception::class)
        fun shared(): AudioEffectStore {
            val factory = StoreFactory.shared
            // Comparing the class name with itself always matches, so the call returns the
            // AudioEffectStoreImpl singleton. If that object is not an AudioEffectStore, the cast
            // throws ClassCastException.
            if (AudioEffectStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as AudioEffectStore
            }
            // These checks route single-instance stores to their own shared objects by comparing
            // class names.
            if (AudioEffectStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as AudioEffectStore
            }
            if (AudioEffectStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as AudioEffectStore
            }
            if (AudioEffectStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as AudioEffectStore
            }
            if (AudioEffectStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as AudioEffectStore
            }
            // Per-room store cache, keyed by room id and then by store class name
            synchronized(factory.storeCache) {
                // Creates the inner map the first time this room key is used. Holding the lock on
                // storeCache keeps two threads from creating separate maps.
                val roomStores = factory.storeCache.getOrPut("") { HashMap() }
                val name = AudioEffectStore::class.java.name
                // If a cached entry of another type is found, the safe cast yields null and the
                // code goes on to create a new store.
                val existing = roomStores[name] as? AudioEffectStore
                if (existing != null) {
                    return existing
                }
                // Maps each supported store class name to a new room-scoped implementation built
                // with the same room key.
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
                // Caching the store before returning means later calls for this name reuse this
                // instance instead of building another.
                roomStores[name] = store
                return store as AudioEffectStore
            }
        }
    }
}
