/*
 * Hands out the store for one live room: the abstract members declare the gift API, and the static
 * create method returns a cached implementation. create first checks the requested type against
 * the shared singleton stores. Otherwise, under a lock on the factory's cache, it looks up or
 * builds an instance keyed by live room ID and store class name.
 */
package io.trtc.tuikit.atomicxcore.api.gift

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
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

abstract class GiftStore {

  abstract val giftState: GiftState

  /**
   * Because receiverId's default sits on the abstract function, overrides inherit it and Kotlin
   * forbids them from declaring their own.
   */
  abstract fun sendGift(giftId: String, count: Int, receiverId: String = "", callback: CompletionHandler?)

  abstract fun refreshUsableGifts(callback: CompletionHandler?)

  abstract fun setGiftEnabled(enabled: Boolean, callback: CompletionHandler?)

  abstract fun addGiftListener(listener: GiftListener?)

  abstract fun removeGiftListener(listener: GiftListener?)

  abstract fun setLanguage(language: String)

  companion object {
    // @JvmStatic lets Java call GiftStore.create(liveID) directly, and @Throws declares the
    // checked Exception raised when the class name matches no supported store.
    @Throws(Exception::class)
    @JvmStatic
    fun create(liveID: String): GiftStore {
      val factory = StoreFactory.shared
      // Device, room and live list stores are process-wide singletons
      if (GiftStore::class.java.name == AudioEffectStore::class.java.name) {
        return AudioEffectStoreImpl.shared as GiftStore
      }
      if (GiftStore::class.java.name == BaseBeautyStore::class.java.name) {
        return BaseBeautyStoreImpl.shared as GiftStore
      }
      if (GiftStore::class.java.name == DeviceStore::class.java.name) {
        return DeviceStoreImpl.shared as GiftStore
      }
      if (GiftStore::class.java.name == RoomStore::class.java.name) {
        return RoomStoreImpl.shared as GiftStore
      }
      if (GiftStore::class.java.name == LiveListStore::class.java.name) {
        return LiveListStoreImpl.shared as GiftStore
      }
      // Other stores are cached per live room and per store type
      synchronized(factory.storeCache) {
        // The outer key is the live room ID, and its inner map, created empty on first use, is
        // keyed by class name, so "roomA" and "roomB" each get their own GiftStore.
        val storesOfLive = factory.storeCache.getOrPut(liveID) { HashMap() }
        val name = GiftStore::class.java.name
        // The safe cast gives null both when nothing is cached and when the entry is not a
        // GiftStore; either way a new instance replaces the slot.
        val store = storesOfLive[name] as? GiftStore
        if (store != null) {
          return store
        }
        // Here name is GiftStore's class name, so the GiftStoreImpl branch is taken.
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
        // Caching before returning lets the next create call with the same liveID take the early
        // return above.
        storesOfLive[name] = created
        return created as GiftStore
      }
    }
  }
}
