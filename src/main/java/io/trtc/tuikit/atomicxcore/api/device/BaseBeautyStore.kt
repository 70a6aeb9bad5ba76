/*
 * Declares the base beauty API: a state object plus setters for smoothing, whiteness and ruddy
 * levels, and a reset. The companion shared() finds an implementation by comparing this class's
 * name with known store names. A name listed as a global singleton gets that singleton at once.
 * Any other name goes through StoreFactory's shared cache under the empty-string key, where the
 * first caller builds the store and later callers get the cached one. A name that neither table
 * supports raises an Exception.
 */
package io.trtc.tuikit.atomicxcore.api.device

import live.BattleStoreImpl
import live.CoGuestStoreImpl
import live.CoHostStoreImpl
import live.LikeStoreImpl
import live.LiveAudienceStoreImpl
import live.LiveSeatStoreImpl
import live.LiveSummaryStoreImpl

import ai.AITranscriberStoreImpl
import barrage.BarrageStoreImpl
import gift.GiftStoreImpl
import music.MusicStoreImpl
import participant.RoomParticipantStoreImpl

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

abstract class BaseBeautyStore {

    // State data
    abstract val baseBeautyState: BaseBeautyState

    // Set smoothing level
    abstract fun setSmoothLevel(smoothLevel: Float)

    // Set whiteness level
    abstract fun setWhitenessLevel(whitenessLevel: Float)

    // Set ruddy level
    abstract fun setRuddyLevel(ruddyLevel: Float)

    // Reset beauty effects to default
    abstract fun reset()

    companion object {
        /**
         * Get the shared instance
         */
        @JvmStatic
        @Throws(Exception::class)
        fun shared(): BaseBeautyStore {
            val factory = StoreFactory.shared
            // Global singleton stores are returned directly
            when (BaseBeautyStore::class.java.name) {
                AudioEffectStore::class.java.name -> return AudioEffectStoreImpl.shared as BaseBeautyStore
                // This branch matches the class's own name, so BaseBeautyStoreImpl.shared is
                // returned and the cache below is not consulted.
                BaseBeautyStore::class.java.name -> return BaseBeautyStoreImpl.shared
                DeviceStore::class.java.name -> return DeviceStoreImpl.shared as BaseBeautyStore
                RoomStore::class.java.name -> return RoomStoreImpl.shared as BaseBeautyStore
                LiveListStore::class.java.name -> return LiveListStoreImpl.shared as BaseBeautyStore
            }
            // Locking the cache map makes lookup, creation and insert a single step, so two
            // threads calling at once cannot each build and store a separate instance.
            synchronized(factory.storeCache) {
                // getOrPut adds an empty inner map for this key on first use; the inner map is
                // keyed by store class name.
                val stores = factory.storeCache.getOrPut("") { HashMap() }
                val name = BaseBeautyStore::class.java.name
                // The safe cast gives null both when nothing is stored and when the stored object
                // is of another type, and in either case control falls through to creation.
                val existing = stores[name] as? BaseBeautyStore
                if (existing != null) {
                    return existing
                }
                // Create the store for the "" key on first access
                val created: Any = when (name) {
                    // Each supported name maps to its implementation, built with the empty-string
                    // key; a name not listed reaches the else branch, throws, and leaves the cache
                    // unchanged.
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
                // Storing the new store before returning it lets the next call return it from the
                // existing-store check.
                stores[name] = created
                return created as BaseBeautyStore
            }
        }
    }
}
