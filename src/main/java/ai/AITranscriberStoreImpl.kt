/*
 * Requests go to the engine module as a method name plus a map of codes, and their results come
 * back only through each call's CompletionHandler. The module pushes state reports into onState,
 * which writes the private flows that transcriberState exposes read-only. It pushes events into
 * onEvent, which hands them to the registered listeners together with this store's roomID. The
 * store never writes its own state after a call, so a flow changes only once the engine reports
 * the new value.
 */
package ai

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStore
import io.trtc.tuikit.atomicxcore.api.ai.AITranscriberStoreListener
import io.trtc.tuikit.atomicxcore.api.ai.InterpretationConfig
import io.trtc.tuikit.atomicxcore.api.ai.InterpretationVoice
import io.trtc.tuikit.atomicxcore.api.ai.SourceLanguage
import io.trtc.tuikit.atomicxcore.api.ai.TranscriberConfig
import io.trtc.tuikit.atomicxcore.api.ai.TranscriberMessage
import io.trtc.tuikit.atomicxcore.api.ai.TranscriberState
import io.trtc.tuikit.atomicxcore.api.ai.TranscriptionConfig
import io.trtc.tuikit.atomicxcore.api.ai.TranslationLanguage
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import listener.ListenerList
import live.EngineModule
import live.read

/**
 * Realtime transcription and interpretation of one room: calls go to AITranscriberModule; its
 * reports keep the running flags, configs and transcribed messages. Languages and voices travel as
 * their codes ("zh_en", "en", ...).
 */
@Suppress("DEPRECATION")
class AITranscriberStoreImpl(private val roomID: String) : AITranscriberStore() {
    /**
     * Bound to roomID, so every call and every report of this store belongs to that one room.
     */
    private val module = EngineModule("AITranscriberModule", roomID)
    /**
     * The default holds until the engine first reports selfLanguage.
     */
    private val selfLanguage = MutableStateFlow(SourceLanguage.CHINESE_ENGLISH)
    private val realtimeMessageList = MutableStateFlow<List<TranscriberMessage>>(emptyList())
    private val isTranscriptionRunning = MutableStateFlow(false)
    private val transcriptionConfig = MutableStateFlow(TranscriptionConfig())
    private val isInterpretationRunning = MutableStateFlow(false)
    private val interpretationConfig = MutableStateFlow(InterpretationConfig())
    /**
     * Starts at 100 and holds until the engine reports a volume.
     */
    private val interpretationVolume = MutableStateFlow(100)
    private val listeners = ListenerList<AITranscriberStoreListener>()

    /**
     * Read-only views over the private flows; only onState writes the values behind them.
     */
    override val transcriberState = TranscriberState(selfLanguage.asStateFlow(), realtimeMessageList.asStateFlow(),
        isTranscriptionRunning.asStateFlow(), transcriptionConfig.asStateFlow(), isInterpretationRunning.asStateFlow(),
        interpretationConfig.asStateFlow(), interpretationVolume.asStateFlow())

    init {
        // The flows are declared above this block, so they are initialised before any report can
        // reach onState or onEvent.
        module.subscribe(::onState, ::onEvent)
    }

    override fun addAITranscriberListener(listener: AITranscriberStoreListener?) = listeners.add(listener)

    override fun removeAITranscriberListener(listener: AITranscriberStoreListener?) = listeners.remove(listener)

    /**
     * Start and update send the same payload, built by transcriber.
     */
    override fun startRealtimeTranscriber(config: TranscriberConfig, callback: CompletionHandler?) =
        module.call("startRealtimeTranscriber", transcriber(config), callback)

    override fun updateRealtimeTranscriber(config: TranscriberConfig, callback: CompletionHandler?) =
        module.call("updateRealtimeTranscriber", transcriber(config), callback)

    override fun stopRealtimeTranscriber(callback: CompletionHandler?) = module.call("stopRealtimeTranscriber", emptyMap(), callback)

    /**
     * From the config, only enableTranslation is sent.
     */
    override fun startTranscription(sourceLanguage: SourceLanguage, config: TranscriptionConfig, callback: CompletionHandler?) =
        module.call("startTranscription", mapOf("sourceLanguage" to sourceLanguage.value, "enableTranslation" to config.enableTranslation), callback)

    override fun updateTranscription(sourceLanguage: SourceLanguage, config: TranscriptionConfig, callback: CompletionHandler?) =
        module.call("updateTranscription", mapOf("sourceLanguage" to sourceLanguage.value, "enableTranslation" to config.enableTranslation), callback)

    override fun stopTranscription(callback: CompletionHandler?) = module.call("stopTranscription", emptyMap(), callback)

    /**
     * Both values are sent as codes: the target language's value and the configured voice's value.
     */
    override fun startInterpretation(targetLanguage: SourceLanguage, config: InterpretationConfig, callback: CompletionHandler?) =
        module.call("startInterpretation", mapOf("targetLanguage" to targetLanguage.value, "voice" to config.voice.value), callback)

    override fun updateInterpretation(targetLanguage: SourceLanguage, config: InterpretationConfig, callback: CompletionHandler?) =
        module.call("updateInterpretation", mapOf("targetLanguage" to targetLanguage.value, "voice" to config.voice.value), callback)

    override fun stopInterpretation(callback: CompletionHandler?) = module.call("stopInterpretation", emptyMap(), callback)

    /**
     * The value is passed on unchanged; the stored volume changes only when the engine reports
     * interpretationVolume.
     */
    override fun setInterpretationVolume(value: Int, callback: CompletionHandler?) =
        module.call("setInterpretationVolume", mapOf("volume" to value), callback)

    /**
     * Translation languages become a list of their codes, so a config whose only translation
     * language has the code "en" sends ["en"].
     */
    private fun transcriber(config: TranscriberConfig) = mapOf("sourceLanguage" to config.sourceLanguage.value,
        "translationLanguages" to config.translationLanguages.map { it.value })

    /**
     * Each report names one property. A property name not listed here is ignored, and a value that
     * read yields as null leaves its flow unchanged.
     */
    private fun onState(property: String, data: JsonObject) {
        // For selfLanguage, a code that matches no SourceLanguage also leaves the flow unchanged,
        // because source returns null.
        when (property) {
            "selfLanguage" -> source(data.read(property))?.let { selfLanguage.value = it }
            "realtimeMessageList" -> data.read<List<JsonObject>>(property)?.let { realtimeMessageList.value = it.map(::message) }
            "isTranscriptionRunning" -> data.read<Boolean>(property)?.let { isTranscriptionRunning.value = it }
            "transcriptionConfig" -> data.read<TranscriptionConfig>(property)?.let { transcriptionConfig.value = it }
            "isInterpretationRunning" -> data.read<Boolean>(property)?.let { isInterpretationRunning.value = it }
            "interpretationConfig" -> data.read<JsonObject>(property)?.let { config ->
                val voice = InterpretationVoice.values().find { it.value == config.read<String>("voice") }
                // Only the voice is taken from the reported config, and a missing or unknown voice
                // code becomes FEMALE.
                interpretationConfig.value = InterpretationConfig(voice ?: InterpretationVoice.FEMALE)
            }
            "interpretationVolume" -> data.read<Int>(property)?.let { interpretationVolume.value = it }
        }
    }

    /**
     * Event types not listed here are ignored.
     */
    private fun onEvent(type: String, data: JsonObject) {
        // A missing robot ID is passed to listeners as "".
        val robotID = data.read<String>("transcriberRobotID") ?: ""
        when (type) {
            "onRealtimeTranscriberStarted" -> listeners.notify { onRealtimeTranscriberStarted(roomID, robotID) }
            "onRealtimeTranscriberStopped" -> listeners.notify { onRealtimeTranscriberStopped(roomID, robotID, data.read<Int>("code") ?: 0) }
            "onRealtimeTranscriberError" -> listeners.notify {
                // A missing error code becomes -1 and a missing message becomes "". In the same
                // way, a stopped event without a code reports 0.
                onRealtimeTranscriberError(roomID, robotID, data.read<Int>("errorCode") ?: -1, data.read<String>("message") ?: "")
            }
            "onReceiveTranscriberMessage" -> data.read<JsonObject>("message")?.let { m ->
                listeners.notify { onReceiveTranscriberMessage(roomID, message(m)) }
            }
        }
    }

    /**
     * Returns the SourceLanguage whose value equals the code, or null for a null or unknown code.
     */
    private fun source(code: String?) = SourceLanguage.values().find { it.value == code }

    /** A message as the engine reports it: translations keyed by language code; unknown codes are dropped. */
    private fun message(m: JsonObject) = TranscriberMessage(
        segmentId = m.read<String>("segmentId") ?: "",
        speakerUserId = m.read<String>("speakerUserId") ?: "",
        speakerUserName = m.read<String>("speakerUserName") ?: "",
        sourceText = m.read<String>("sourceText") ?: "",
        translationTexts = (m.read<Map<String, String>>("translationTexts") ?: emptyMap()).mapNotNull { (code, text) ->
            TranslationLanguage.values().find { it.value == code }?.let { it to text }
        }.toMap().toMutableMap(),
        timestamp = m.read<Long>("timestamp") ?: 0,
        isCompleted = m.read<Boolean>("isCompleted") ?: false,
    )
}
