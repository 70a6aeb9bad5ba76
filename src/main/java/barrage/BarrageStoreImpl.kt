package barrage

import com.google.gson.JsonObject
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.barrage.Barrage
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageState
import io.trtc.tuikit.atomicxcore.api.barrage.BarrageStore
import io.trtc.tuikit.atomicxcore.api.barrage.CustomMessageEvent
import io.trtc.tuikit.atomicxcore.impl.common.ListModifyType
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow
import live.EngineModule
import live.read

/**
 * Barrage (chat) of one live room: messages go to BarrageModule; its reports keep the message list
 * and the muted flag, and each custom message received is emitted on customMessageEvent.
 */
class BarrageStoreImpl(liveID: String) : BarrageStore() {
    private val module = EngineModule("BarrageModule", liveID)
    private val messageList = MutableStateFlow<List<Barrage>>(emptyList())
    private val isMessageDisable = MutableStateFlow(false)
    private val customMessages = MutableSharedFlow<CustomMessageEvent>(extraBufferCapacity = 64)

    override val barrageState = BarrageState(messageList.asStateFlow(), isMessageDisable.asStateFlow())

    override val customMessageEvent = customMessages.asSharedFlow()

    init {
        module.subscribe(::onState, ::onEvent)
    }

    override fun sendTextMessage(text: String?, extensionInfo: Map<String, String>?, completionHandler: CompletionHandler?) =
        module.call("sendTextMessage", mapOf("text" to text, "extensionInfo" to (extensionInfo ?: emptyMap())), completionHandler)

    override fun sendCustomMessage(businessId: String?, message: String?, completionHandler: CompletionHandler?) =
        module.call("sendCustomMessage", mapOf("businessID" to businessId, "data" to message), completionHandler)

    override fun setMessageDisable(disable: Boolean, completionHandler: CompletionHandler?) =
        module.call("setMessageDisable", mapOf("disable" to disable), completionHandler)

    /** The tip is shown in this room's message list only; the engine reports it back like any message. */
    override fun appendLocalTip(barrage: Barrage) = module.call("appendLocalTip", mapOf("barrage" to barrage), null)

    private fun onState(property: String, data: JsonObject) {
        when (property) {
            "messageList" -> data.read<List<Barrage>>(property)?.let {
                // ADD reports carry only the new messages; any other report is the whole list.
                val add = ListModifyType.fromValue(data.read<Int>("listModifyType")) == ListModifyType.ADD
                messageList.value = if (add) messageList.value + it else it
            }
            "isMessageDisable" -> data.read<Boolean>(property)?.let { isMessageDisable.value = it }
        }
    }

    private fun onEvent(type: String, data: JsonObject) {
        if (type == "onReceiveCustomMessage") data.read<Barrage>("barrage")?.let {
            customMessages.tryEmit(CustomMessageEvent.CustomMessageReceived(it))
        }
    }
}
