/*
 * Declares the abstract operations for managing people in one room (listing and searching users,
 * changing roles, moderating messages, and inviting, requesting or closing devices) plus a
 * companion factory. Each operation reports its outcome through a nullable completion handler,
 * while getState exposes current state and listeners receive events. create looks in the shared
 * StoreFactory cache under a lock, keyed first by room ID and then by class name, and builds a
 * RoomParticipantStoreImpl only when nothing usable is cached. Later calls for the same room ID
 * then get the cached instance.
 */
package io.trtc.tuikit.atomicxcore.api.room

import live.BattleStoreImpl
import live.CoGuestStoreImpl
import live.CoHostStoreImpl
import live.LikeStoreImpl
import live.LiveAudienceStoreImpl
import live.LiveSeatStoreImpl
import live.LiveSummaryStoreImpl
import gift.GiftStoreImpl
import barrage.BarrageStoreImpl
import ai.AITranscriberStoreImpl
import music.MusicStoreImpl
import participant.RoomParticipantStoreImpl

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceType
import io.trtc.tuikit.atomicxcore.api.device.MusicStore
import io.trtc.tuikit.atomicxcore.api.gift.GiftStore
import io.trtc.tuikit.atomicxcore.api.live.BattleStore
import io.trtc.tuikit.atomicxcore.api.live.CoGuestStore
import io.trtc.tuikit.atomicxcore.api.live.CoHostStore
import io.trtc.tuikit.atomicxcore.api.live.LikeStore
import io.trtc.tuikit.atomicxcore.api.live.LiveAudienceStore
import io.trtc.tuikit.atomicxcore.api.live.LiveListStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSeatStore
import io.trtc.tuikit.atomicxcore.api.live.LiveSummaryStore
import io.trtc.tuikit.atomicxcore.impl.common.StoreFactory
import io.trtc.tuikit.atomicxcore.impl.device.AudioEffectStoreImpl
import io.trtc.tuikit.atomicxcore.impl.device.BaseBeautyStoreImpl
import io.trtc.tuikit.atomicxcore.impl.device.DeviceStoreImpl
import io.trtc.tuikit.atomicxcore.impl.live.LiveListStoreImpl
import io.trtc.tuikit.atomicxcore.impl.room.RoomStoreImpl

import java.util.HashMap

/**
 * Subclasses must implement every operation; the companion factory is the only concrete code here.
 */
abstract class RoomParticipantStore {

    /**
     * The list methods return nothing, so results reach the caller only through the nullable
     * handler; passing null leaves no way to receive this call's list.
     */
    @Throws
    abstract fun getAudienceList(cursor: String?, completion: ListResultCompletionHandler<RoomUser>?)

    @Throws
    abstract fun searchUsers(keyword: String, completion: ListResultCompletionHandler<RoomUser>?)

    @Throws
    abstract fun getParticipantList(cursor: String?, completion: ListResultCompletionHandler<RoomParticipant>?)

    @Throws
    abstract fun promoteAudienceToParticipant(userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun demoteParticipantToAudience(userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun updateParticipantMetaData(userID: String, metaData: HashMap<String, String>, completion: CompletionHandler?)

    @Throws
    abstract fun updateParticipantNameCard(userID: String, nameCard: String, completion: CompletionHandler?)

    /**
     * Unlike unmuteMicrophone, this takes no completion handler, so a caller gets no per-call
     * result for muting.
     */
    @Throws
    abstract fun muteMicrophone()

    @Throws
    abstract fun unmuteMicrophone(completion: CompletionHandler?)

    @Throws
    abstract fun kickUser(userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun disableUserMessage(userID: String, disable: Boolean, completion: CompletionHandler?)

    @Throws
    abstract fun disableAllMessages(disable: Boolean, completion: CompletionHandler?)

    @Throws
    abstract fun transferOwner(userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun setAdmin(userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun revokeAdmin(userID: String, completion: CompletionHandler?)

    /**
     * timeout defaults to 0, and overriding implementations inherit that default and may not
     * declare their own. Because it sits before completion, Kotlin callers can omit it only by
     * passing completion by name.
     */
    @Throws
    abstract fun inviteToOpenDevice(userID: String, deviceType: DeviceType, timeout: Int = 0, completion: CompletionHandler?)

    @Throws
    abstract fun acceptOpenDeviceInvitation(userID: String, deviceType: DeviceType, completion: CompletionHandler?)

    @Throws
    abstract fun declineOpenDeviceInvitation(userID: String, deviceType: DeviceType, completion: CompletionHandler?)

    @Throws
    abstract fun cancelOpenDeviceInvitation(userID: String, deviceType: DeviceType, completion: CompletionHandler?)

    @Throws
    abstract fun closeParticipantDevice(userID: String, deviceType: DeviceType, completion: CompletionHandler?)

    /**
     * Takes no userID, and neither does cancelOpenDeviceRequest; the timeout default behaves as in
     * inviteToOpenDevice.
     */
    @Throws
    abstract fun requestToOpenDevice(deviceType: DeviceType, timeout: Int = 0, completion: CompletionHandler?)

    /**
     * Argument order here is deviceType then userID, the reverse of inviteToOpenDevice and its
     * related calls. Since the two types differ, the compiler rejects a swapped call.
     */
    @Throws
    abstract fun approveOpenDeviceRequest(deviceType: DeviceType, userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun rejectOpenDeviceRequest(deviceType: DeviceType, userID: String, completion: CompletionHandler?)

    @Throws
    abstract fun cancelOpenDeviceRequest(deviceType: DeviceType, completion: CompletionHandler?)

    @Throws
    abstract fun disableAllDevices(deviceType: DeviceType, disable: Boolean, completion: CompletionHandler?)

    @Throws
    abstract fun getState(): RoomParticipantState

    /**
     * Both listener methods accept null in their signatures.
     */
    @Throws
    abstract fun addRoomParticipantListener(listener: RoomParticipantListener?)

    @Throws
    abstract fun removeRoomParticipantListener(listener: RoomParticipantListener?)

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun create(roomID: String): RoomParticipantStore {
            val factory = StoreFactory.shared
            // Device, room and live list stores are process-wide singletons rather than per-room instances.
            if (RoomParticipantStore::class.java.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as RoomParticipantStore
            }
            if (RoomParticipantStore::class.java.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as RoomParticipantStore
            }
            if (RoomParticipantStore::class.java.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as RoomParticipantStore
            }
            if (RoomParticipantStore::class.java.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as RoomParticipantStore
            }
            if (RoomParticipantStore::class.java.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as RoomParticipantStore
            }
            // Per-room stores are cached by room ID and store class name.
            synchronized(factory.storeCache) {
                // Locking storeCache makes lookup and insertion one step, so two concurrent create
                // calls for a new room cannot each build an instance. getOrPut adds an empty map
                // the first time a room ID appears.
                val roomStores = factory.storeCache.getOrPut(roomID) { HashMap() }
                val name = RoomParticipantStore::class.java.name
                // as? gives null both for a missing entry and for one of another type. Either case
                // falls through to building a new store, which replaces whatever sat under this
                // key.
                val existing = roomStores[name] as? RoomParticipantStore
                if (existing == null) {
                    // name always equals RoomParticipantStore's class name here, so this selects
                    // RoomParticipantStoreImpl.
                    val store: Any = when (name) {
                        BarrageStore::class.java.name -> BarrageStoreImpl(roomID)
                        BattleStore::class.java.name -> BattleStoreImpl(roomID)
                        CoGuestStore::class.java.name -> CoGuestStoreImpl(roomID)
                        CoHostStore::class.java.name -> CoHostStoreImpl(roomID)
                        GiftStore::class.java.name -> GiftStoreImpl(roomID)
                        LikeStore::class.java.name -> LikeStoreImpl(roomID)
                        LiveAudienceStore::class.java.name -> LiveAudienceStoreImpl(roomID)
                        LiveSeatStore::class.java.name -> LiveSeatStoreImpl(roomID)
                        LiveSummaryStore::class.java.name -> LiveSummaryStoreImpl(roomID)
                        AITranscriberStore::class.java.name -> AITranscriberStoreImpl(roomID)
                        MusicStore::class.java.name -> MusicStoreImpl(roomID)
                        RoomParticipantStore::class.java.name -> RoomParticipantStoreImpl(roomID)
                        else -> throw Exception("Type $name is not supported")
                    }
                    // Storing the store before returning means the next call with this room ID
                    // takes the existing-instance path.
                    roomStores[name] = store
                    return store as RoomParticipantStore
                }
                return existing
            }
        }
    }
}
