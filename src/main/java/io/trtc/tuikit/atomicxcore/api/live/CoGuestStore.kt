/*
 * Declares the abstract co-guest API, made of a coGuestState of four observable user lists,
 * separate HostListener and GuestListener registries, and seat and invitation calls that report
 * through an optional CompletionHandler. The companion create(liveID) returns one CoGuestStoreImpl
 * per live room. That instance is kept in the StoreFactory cache under the liveID and the
 * CoGuestStore class name, and it is built only on the first call for that room. Later calls with
 * the same liveID return the cached object, and a different liveID gets its own instance.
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

abstract class CoGuestStore {

    /**
     * Each of the four lists is a StateFlow, so an observer reads the latest value at once and
     * collects later changes without polling the store.
     */
    abstract val coGuestState: CoGuestState

    /**
     * Host and guest listeners are registered through separate method pairs with separate types,
     * and each listener parameter is nullable.
     */
    abstract fun addHostListener(listener: HostListener?)

    abstract fun removeHostListener(listener: HostListener?)

    abstract fun addGuestListener(listener: GuestListener?)

    abstract fun removeGuestListener(listener: GuestListener?)

    /**
     * inviteToSeat names one user and one seat index with a timeout and an optional extraInfo
     * string. applyForSeat takes the same seat, timeout and extraInfo but no userID.
     */
    abstract fun inviteToSeat(userID: String?, seatIndex: Int, timeout: Int, extraInfo: String?,
                         callback: CompletionHandler?)

    /**
     * The template is a UInt, so a negative value cannot be passed from Kotlin.
     */
    abstract fun setLayoutTemplate(layoutTemplate: UInt, callback: CompletionHandler?)

    abstract fun cancelInvitation(userID: String?, callback: CompletionHandler?)

    abstract fun acceptApplication(userID: String?, callback: CompletionHandler?)

    abstract fun rejectApplication(userID: String?, callback: CompletionHandler?)

    abstract fun applyForSeat(seatIndex: Int, timeout: Int, extraInfo: String?, callback: CompletionHandler?)

    /**
     * cancelApplication and disconnect take only a callback, with no user or seat argument.
     */
    abstract fun cancelApplication(callback: CompletionHandler?)

    abstract fun acceptInvitation(userID: String?, callback: CompletionHandler?)

    abstract fun rejectInvitation(userID: String?, callback: CompletionHandler?)

    abstract fun disconnect(callback: CompletionHandler?)

    companion object {
        /**
         * Create CoGuestStore
         *
         * @param liveID Live room ID
         * @return CoGuestStore instance
         * @throws Exception if Store type is not supported
         */
        @Throws(Exception::class)
        @JvmStatic
        fun create(liveID: String): CoGuestStore {
            // The storeCache of the shared factory is the single map of live rooms that every
            // create call below locks and updates.
            val shared = StoreFactory.shared
            // Global stores are singletons and are not kept per live room
            if (CoGuestStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as CoGuestStore
            }
            if (CoGuestStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as CoGuestStore
            }
            if (CoGuestStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as CoGuestStore
            }
            if (CoGuestStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as CoGuestStore
            }
            if (CoGuestStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as CoGuestStore
            }
            // Locking the cache keeps the lookup and the insertion together, so concurrent calls
            // for one liveID end up sharing a single CoGuestStoreImpl.
            synchronized(shared.storeCache) {
                val map = shared.storeCache
                // A liveID that has not been seen before gets a fresh empty HashMap as its
                // per-room store table.
                val stores = map.getOrPut(liveID) { HashMap() }
                val name = CoGuestStore::class.java.name
                // The as? cast returns null when the entry is absent or holds some other type, and
                // in both cases a new store is built and written over the entry.
                val store = stores[name] as? CoGuestStore
                if (store == null) {
                    // Because name is the CoGuestStore class name, the when resolves to
                    // CoGuestStoreImpl(liveID). Any unlisted name would go to else and throw the
                    // declared Exception.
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
                    // Saving the new instance under this room and name means that a second
                    // create("x") returns this same object and a create("y") builds a separate
                    // one.
                    stores[name] = created
                    return created as CoGuestStore
                }
                // This path returns the existing cached CoGuestStore and leaves the cache
                // unchanged.
                return store
            }
        }
    }
}
