/*
 * Declares the room API as abstract operations whose results come back through nullable completion
 * handlers rather than return values, plus a companion accessor that hands out a shared instance.
 * shared() compares the RoomStore class name against several store types that have their own
 * singletons and returns the first match cast to RoomStore. Otherwise it looks up or builds an
 * instance in a name-keyed map inside the factory cache, holding that cache's lock for the whole
 * lookup. Listener registration, state and the experimental event hooks are left to the
 * implementing class.
 */
package io.trtc.tuikit.atomicxcore.api.room

import barrage.BarrageStoreImpl
import gift.GiftStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ExperimentalAPICallback
import io.trtc.tuikit.atomicxcore.api.ListResultCompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.device.AudioEffectStore
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.api.device.DeviceStore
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
import io.trtc.tuikit.atomicxcore.engine.SubscriptionToken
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
import ai.AITranscriberStoreImpl

abstract class RoomStore {
    abstract fun reset()

    /**
     * Takes a nullable listener; how null or a repeated registration is handled is up to the
     * implementation.
     */
    abstract fun addRoomListener(listener: RoomListener?)

    abstract fun removeRoomListener(listener: RoomListener?)

    /**
     * Exposed as a val, so callers can read it but cannot replace it through this type.
     */
    abstract val state: RoomState

    abstract fun createAndJoinRoom(
        roomId: String,
        roomType: RoomType,
        options: CreateRoomOptions,
        completionHandler: CompletionHandler?
    )

    abstract fun joinRoom(
        roomID: String,
        roomType: RoomType,
        password: String? = "",
        completionHandler: CompletionHandler?
    )

    abstract fun leaveRoom(completionHandler: CompletionHandler?)

    abstract fun endRoom(completionHandler: CompletionHandler?)

    /**
     * options defaults to a freshly built StartRecordingOptions, so Kotlin callers can pass just a
     * named completionHandler.
     */
    abstract fun startRecording(
        options: StartRecordingOptions = StartRecordingOptions(),
        completionHandler: CompletionHandler?
    )

    abstract fun stopRecording(completionHandler: CompletionHandler?)

    abstract fun scheduleRoom(
        roomId: String,
        options: ScheduleRoomOptions,
        completionHandler: CompletionHandler?
    )

    /**
     * Pairs an options object with a list of that options class's own ModifyFlag values;
     * updateRoomInfo follows the same options-plus-flags pattern with UpdateRoomOptions.
     */
    abstract fun updateScheduledRoom(
        roomId: String,
        options: ScheduleRoomOptions,
        modifyFlags: List<ScheduleRoomOptions.ModifyFlag>,
        completionHandler: CompletionHandler?
    )

    abstract fun updateRoomInfo(
        roomId: String,
        options: UpdateRoomOptions,
        modifyFlags: List<UpdateRoomOptions.ModifyFlag>,
        completionHandler: CompletionHandler?
    )

    abstract fun cancelScheduledRoom(roomId: String, completionHandler: CompletionHandler?)

    /**
     * Paged listing with a nullable cursor, results delivered through a
     * ListResultCompletionHandler typed to RoomInfo; getPendingCalls and getScheduledAttendees
     * page the same way.
     */
    abstract fun getScheduledRoomList(
        cursor: String?,
        completionHandler: ListResultCompletionHandler<RoomInfo>?
    )

    abstract fun getRoomInfo(roomId: String, completionHandler: GetRoomInfoCompletionHandler?)

    /**
     * timeout defaults to 0 and message to null, so only roomId, userIds and a named handler are
     * required.
     */
    abstract fun callUserToRoom(
        roomId: String,
        userIds: List<String>,
        timeout: Int = 0,
        message: String? = null,
        completionHandler: CallUserToRoomCompletionHandler?
    )

    abstract fun cancelCall(
        callId: String,
        userIds: List<String>,
        completionHandler: CompletionHandler?
    )

    abstract fun acceptCall(callId: String, completionHandler: CompletionHandler?)

    abstract fun rejectCall(
        callId: String,
        reason: CallRejectionReason,
        completionHandler: CompletionHandler?
    )

    abstract fun getPendingCalls(
        roomId: String,
        cursor: String?,
        completionHandler: ListResultCompletionHandler<RoomCall>?
    )

    abstract fun addScheduledAttendees(
        roomId: String,
        userIds: List<String>,
        completionHandler: CompletionHandler?
    )

    abstract fun removeScheduledAttendees(
        roomId: String,
        userIds: List<String>,
        completionHandler: CompletionHandler?
    )

    abstract fun getScheduledAttendees(
        roomId: String,
        cursor: String?,
        completionHandler: ListResultCompletionHandler<RoomUser>?
    )

    /**
     * Takes only an API name string and a nullable callback; what a given name does is decided by
     * the implementation.
     */
    abstract fun callExperimentalAPI(apiName: String, callback: ExperimentalAPICallback?)

    /**
     * The returned token is what unsubscribeExperimentalEvent accepts, so keep it to cancel this
     * subscription.
     */
    abstract fun subscribeExperimentalEvent(
        eventName: String,
        callback: (String, String) -> Unit
    ): SubscriptionToken

    abstract fun unsubscribeExperimentalEvent(token: SubscriptionToken)

    companion object {
        // @JvmStatic lets Java call RoomStore.shared() directly instead of going through
        // Companion.
        @JvmStatic
        @Suppress("CAST_NEVER_SUCCEEDS")
        fun shared(): RoomStore {
            val factory = StoreFactory.shared
            // kClass is fixed to RoomStore's class here, so each check below compares that one
            // name with another store type's class name.
            val kClass = RoomStore::class.java
            if (kClass.name == AudioEffectStore::class.java.name) {
                return AudioEffectStoreImpl.shared as RoomStore
            }
            if (kClass.name == BaseBeautyStore::class.java.name) {
                return BaseBeautyStoreImpl.shared as RoomStore
            }
            if (kClass.name == DeviceStore::class.java.name) {
                return DeviceStoreImpl.shared as RoomStore
            }
            // Matches because kClass is RoomStore's own class, so the RoomStoreImpl singleton is
            // returned.
            if (kClass.name == RoomStore::class.java.name) {
                return RoomStoreImpl.shared as RoomStore
            }
            if (kClass.name == LiveListStore::class.java.name) {
                return LiveListStoreImpl.shared as RoomStore
            }
            // Holding the shared cache's lock makes the check, create and store steps one unit, so
            // concurrent callers cannot build two instances for the same name.
            synchronized(factory.storeCache) {
                // Stores are cached by class name; a missing or mismatched entry is replaced by a new instance
                val storeMap = factory.storeCache
                    .getOrPut("") { HashMap<String, Any?>() } as HashMap<String, Any?>
                val name = (kClass as Class<*>).name
                // as? yields null for an entry that is not a RoomStore, sending it to the create
                // path instead of throwing ClassCastException.
                val cached = storeMap[name] as? RoomStore
                if (cached == null) {
                    // Each supported store name maps to its implementation; any other name throws
                    // before anything is written, leaving the map unchanged.
                    val created: Any = when (name) {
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
                        else -> throw Exception(
                            "Type " + name + " is not supported"
                        )
                    }
                    // Stored before returning so the next call under the same name gets this
                    // instance from the map.
                    storeMap[name] = created
                    return created as RoomStore
                }
                return cached
            }
        }
    }
}
