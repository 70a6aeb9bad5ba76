/*
 * Keeps read-only flows for the engine's smooth, whiteness and ruddy levels, each starting at 0.
 * Setters forward the new level to EngineBridge without updating the flows. A
 * "BaseBeautyModule.stateChanged" event carries a property name and its number. handleStateChanged
 * then writes just that one flow.
 */
package io.trtc.tuikit.atomicxcore.impl.device

import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyState
import io.trtc.tuikit.atomicxcore.api.device.BaseBeautyStore
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * Basic beauty configuration (smoothLevel, whitenessLevel, ruddyLevel).
 */
class BaseBeautyStoreImpl : BaseBeautyStore() {

    companion object {
        val shared = BaseBeautyStoreImpl()
    }

    private val smoothLevel = MutableStateFlow(0.0f)
    private val whitenessLevel = MutableStateFlow(0.0f)
    private val ruddyLevel = MutableStateFlow(0.0f)

    override val baseBeautyState = BaseBeautyState(
        smoothLevel.asStateFlow(),
        whitenessLevel.asStateFlow(),
        ruddyLevel.asStateFlow(),
    )

    init {
        EngineBridge.subscribe(
            "BaseBeautyModule.stateChanged"
        ) { _, json ->
            handleStateChanged(json)
        }
    }

    private fun handleStateChanged(json: String) {
        // Bad JSON or a missing property string ends handling with no flow changed, and unknown
        // names are ignored.
        val map = EngineBridge.parseJSON(json) ?: return
        when (map["property"] as? String ?: return) {
            "smoothLevel" -> smoothLevel.value = (map["smoothLevel"] as? Number)?.toFloat() ?: 0.0f
            "whitenessLevel" -> whitenessLevel.value = (map["whitenessLevel"] as? Number)?.toFloat() ?: 0.0f
            "ruddyLevel" -> ruddyLevel.value = (map["ruddyLevel"] as? Number)?.toFloat() ?: 0.0f
        }
    }

    /**
     * The flow is not set here, so the level appears only once the engine reports it.
     */
    override fun setSmoothLevel(level: Float) {
        EngineBridge.invoke("BaseBeautyModule.setSmoothLevel", mapOf("smoothLevel" to level))
    }

    override fun setWhitenessLevel(level: Float) {
        EngineBridge.invoke("BaseBeautyModule.setWhitenessLevel", mapOf("whitenessLevel" to level))
    }

    override fun setRuddyLevel(level: Float) {
        EngineBridge.invoke("BaseBeautyModule.setRuddyLevel", mapOf("ruddyLevel" to level))
    }

    /**
     * Sends an empty argument map, and the levels only change if stateChanged events follow.
     */
    override fun reset() {
        EngineBridge.invoke("BaseBeautyModule.reset", mapOf<String, Any?>())
    }
}
