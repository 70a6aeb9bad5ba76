/*
 * Defines the abstract API for a room's AI speech transcription and interpretation, plus a factory
 * that hands out one cached instance per room. create looks in StoreFactory.shared's storeCache
 * under the room ID and this type's class name, builds a store for the room on the first request
 * and returns that same object on later requests. Callers read results through transcriberState.
 * The listener methods and realtime-transcriber methods are deprecated in favor of start, update
 * and stop calls for transcription and for interpretation, each taking a language, an optional
 * config and an optional completion callback.
 */
package io.trtc.tuikit.atomicxcore.api.ai

import ai.AITranscriberStoreImpl
import barrage.BarrageStoreImpl
import music.MusicStoreImpl
import gift.GiftStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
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

abstract class AITranscriberStore {

    companion object {
        @JvmStatic
        @Throws(Exception::class)
        fun create(roomID: String): AITranscriberStore {
            val factory = StoreFactory.shared
            // The cache key is this abstract class's fully qualified name, so every call for a
            // given roomID reads and writes the same slot of that room's map.
            val name = AITranscriberStore::class.java.name
            // Global singleton stores are not kept per room
            when (name) {
                AudioEffectStore::class.java.name -> return AudioEffectStoreImpl.shared as AITranscriberStore
                BaseBeautyStore::class.java.name -> return BaseBeautyStoreImpl.shared as AITranscriberStore
                DeviceStore::class.java.name -> return DeviceStoreImpl.shared as AITranscriberStore
                RoomStore::class.java.name -> return RoomStoreImpl.shared as AITranscriberStore
                LiveListStore::class.java.name -> return LiveListStoreImpl.shared as AITranscriberStore
            }
            // Locking the shared cache makes the check, the creation and the insertion one step,
            // so two threads asking for the same room get a single instance rather than each
            // building and storing its own.
            synchronized(factory.storeCache) {
                // getOrPut creates and stores an empty per-room map the first time a roomID is
                // seen; later calls for that room reuse it.
                val roomStores = factory.storeCache.getOrPut(roomID) { HashMap() }
                (roomStores[name] as? AITranscriberStore)?.let { return it }
                // Each branch builds a new store bound to roomID. A name with no branch throws,
                // and the synchronized block releases the lock as the exception leaves it, so the
                // cache keeps no entry for that call.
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
                // Storing the new object before returning means the next create for this roomID
                // finds it through the lookup above instead of building another.
                roomStores[name] = store
                return store as AITranscriberStore
            }
        }
    }

    /**
     * The deprecation messages below point here as the way to observe state changes instead of
     * registering listeners.
     */
    abstract val transcriberState: TranscriberState

    @Deprecated("Use transcriberState to observe state changes instead")
    abstract fun addAITranscriberListener(listener: AITranscriberStoreListener?)

    @Deprecated("Use transcriberState to observe state changes instead")
    abstract fun removeAITranscriberListener(listener: AITranscriberStoreListener?)

    @Deprecated("Use startTranscription instead")
    abstract fun startRealtimeTranscriber(config: TranscriberConfig, callback: CompletionHandler?)

    @Deprecated("Use updateTranscription instead")
    abstract fun updateRealtimeTranscriber(config: TranscriberConfig, callback: CompletionHandler?)

    @Deprecated("Use stopTranscription instead")
    abstract fun stopRealtimeTranscriber(callback: CompletionHandler?)

    /**
     * Default arguments on an abstract member apply to calls made through this type; overriding
     * implementations inherit them and cannot declare their own.
     */
    abstract fun startTranscription(
        sourceLanguage: SourceLanguage,
        config: TranscriptionConfig = TranscriptionConfig(),
        callback: CompletionHandler? = null,
    )

    abstract fun updateTranscription(
        sourceLanguage: SourceLanguage,
        config: TranscriptionConfig = TranscriptionConfig(),
        callback: CompletionHandler? = null,
    )

    abstract fun stopTranscription(callback: CompletionHandler? = null)

    /**
     * The target language uses the same SourceLanguage type that transcription uses for its input
     * language.
     */
    abstract fun startInterpretation(
        targetLanguage: SourceLanguage,
        config: InterpretationConfig = InterpretationConfig(),
        callback: CompletionHandler? = null,
    )

    abstract fun updateInterpretation(
        targetLanguage: SourceLanguage,
        config: InterpretationConfig = InterpretationConfig(),
        callback: CompletionHandler? = null,
    )

    abstract fun stopInterpretation(callback: CompletionHandler? = null)

    abstract fun setInterpretationVolume(value: Int, callback: CompletionHandler? = null)
}
