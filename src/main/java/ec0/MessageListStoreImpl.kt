/*
 * Keeps the message list and the pinned list of one conversation in state flows. load fills them,
 * and onEvent keeps them current for events whose id matches conversationID. loadMessages stores
 * its option, and loadOlderMessages and loadNewerMessages reuse it with the first or last listed
 * message as cursor; before any loadMessages they start from a default MessageLoadOption. Read
 * receipts, deletes and forwards only call the engine, so the lists change only when the matching
 * events arrive.
 */
package ec0

import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import io.trtc.tuikit.atomicxcore.api.message.ForwardMessageOption
import io.trtc.tuikit.atomicxcore.api.message.MessageEvent
import io.trtc.tuikit.atomicxcore.api.message.MessageInfo
import io.trtc.tuikit.atomicxcore.api.message.MessageListState
import io.trtc.tuikit.atomicxcore.api.message.MessageListStore
import io.trtc.tuikit.atomicxcore.api.message.MessageListType
import io.trtc.tuikit.atomicxcore.api.message.MessageLoadDirection
import io.trtc.tuikit.atomicxcore.api.message.MessageLoadOption
import io.trtc.tuikit.atomicxcore.engine.EngineBridge
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.flow.asStateFlow

/**
 * MessageListStore of one conversation over the engine's MessageModule (calls carry the
 * conversationID as their id). Pages load around a cursor message; new messages of the
 * conversation arrive as the engine's onReceiveNewMessage event and are appended.
 */
class MessageListStoreImpl(private val conversationID: String) : MessageListStore() {
    private val messageList = MutableStateFlow<List<MessageInfo>>(emptyList())
    private val hasOlderMessages = MutableStateFlow(false)
    private val hasNewerMessages = MutableStateFlow(false)
    private val pinnedMessageList = MutableStateFlow<List<MessageInfo>>(emptyList())
    /**
     * The extra buffer lets tryEmit go through without suspending for up to 64 events that
     * collectors have not taken yet. Past that, tryEmit fails and the event is lost.
     */
    private val messageEvents = MutableSharedFlow<MessageEvent>(extraBufferCapacity = 64)
    /**
     * The last option given to loadMessages, which serves as the base for older and newer pages.
     */
    private var option = MessageLoadOption()

    override val state = MessageListState(messageList.asStateFlow(), hasOlderMessages.asStateFlow(),
        hasNewerMessages.asStateFlow(), pinnedMessageList.asStateFlow())
    override val messageEventFlow = messageEvents.asSharedFlow()

    init {
        // The handler gets the store as its argument rather than capturing this, and only events
        // for this conversation reach onEvent.
        EngineBridge.subscribeWeakly("MessageModule.event", this) { store, id, json -> if (id == store.conversationID) store.onEvent(json) }
    }

    private fun onEvent(json: String) {
        val data = EngineBridge.parseJsonObject(json) ?: return
        when (data.get("type")?.asString) {
            "onReceiveNewMessage" -> {
                val message = parseMessage(data.get("message"))
                // A new message is appended only when the list already reaches the newest
                // messages. Otherwise appending would skip the messages in between. The event is
                // emitted either way.
                if (!hasNewerMessages.value) messageList.value = messageList.value + message
                messageEvents.tryEmit(MessageEvent.OnReceiveNewMessage(message))
            }
            "onMessageChanged" -> {
                val message = parseMessage(data.get("message"))
                // A changed message replaces its copy in place and keeps its order. The pinned
                // list drops it and adds it again at the end only when the event says isPinned is
                // true.
                messageList.value = messageList.value.map { if (it.msgID == message.msgID) message else it }
                pinnedMessageList.value = pinnedMessageList.value.filter { it.msgID != message.msgID } +
                    listOfNotNull(message.takeIf { data.get("isPinned")?.asBoolean == true })
            }
            "onMessagesDeleted" -> {
                val ids = data.getAsJsonArray("msgIDs").map { it.asString }.toSet()
                // Every id in msgIDs is removed from both lists.
                messageList.value = messageList.value.filter { it.msgID !in ids }
                pinnedMessageList.value = pinnedMessageList.value.filter { it.msgID !in ids }
            }
        }
    }

    /** Loads one page from the cursor in the option's direction, and merges it into the list. */
    private fun load(option: MessageLoadOption, completion: CompletionHandler?) {
        EngineBridge.invokeWithResultHandler("MessageModule.loadMessages", mapOf("option" to option), conversationID) { code, message, result ->
            if (code != 0) {
                // On failure, neither list nor either flag changes.
                completion?.onFailure(code, message)
                return@invokeWithResultHandler
            }
            val data = result?.let { EngineBridge.parseJsonObject(it) }
            // A missing messageList gives an empty page, which is still merged or replaced as
            // below.
            val page = data?.get("messageList")?.let { parseMessages(it.toString()) } ?: emptyList()
            if (option.messageListType == MessageListType.PINNED) {
                // A pinned load replaces the pinned list whole and leaves the main list and its
                // flags alone.
                pinnedMessageList.value = page
            } else {
                // With no cursor, or with BOTH, the page replaces the list; OLDER prepends and
                // NEWER appends. For example, a page [m1..m4] loaded OLDER in front of [m5..m9]
                // gives [m1..m9].
                messageList.value = when {
                    option.cursor == null || option.direction == MessageLoadDirection.BOTH -> page
                    option.direction == MessageLoadDirection.OLDER -> page + messageList.value
                    else -> messageList.value + page
                }
                // Each flag changes only on loads that report on its side: an OLDER page keeps
                // hasNewerMessages and a NEWER page keeps hasOlderMessages. A fresh or BOTH load
                // sets both.
                if (option.cursor == null || option.direction != MessageLoadDirection.NEWER) {
                    hasOlderMessages.value = data?.get("hasOlderMessages")?.asBoolean == true
                }
                if (option.cursor == null || option.direction != MessageLoadDirection.OLDER) {
                    hasNewerMessages.value = data?.get("hasNewerMessages")?.asBoolean == true
                }
            }
            completion?.onSuccess()
        }
    }

    override fun loadMessages(option: MessageLoadOption?, completion: CompletionHandler?) {
        // A null option starts over with the defaults, and in both cases the option becomes the
        // base for later pages.
        this.option = option ?: MessageLoadOption()
        load(this.option, completion)
    }

    /**
     * This loads from the first listed message toward older ones. With an empty list the cursor is
     * null, so load treats it as a fresh load and replaces the list.
     */
    override fun loadOlderMessages(completion: CompletionHandler?) =
        load(option.copy(cursor = messageList.value.firstOrNull(), direction = MessageLoadDirection.OLDER), completion)

    override fun loadNewerMessages(completion: CompletionHandler?) =
        load(option.copy(cursor = messageList.value.lastOrNull(), direction = MessageLoadDirection.NEWER), completion)

    override fun sendMessageReadReceipts(messages: List<MessageInfo>, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("MessageModule.sendMessageReadReceipts", mapOf("msgIDs" to messages.map { it.msgID }), completion, conversationID)

    /**
     * The list is not changed here; onMessagesDeleted removes the messages.
     */
    override fun deleteMessages(messages: List<MessageInfo>, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("MessageModule.deleteMessages", mapOf("msgIDs" to messages.map { it.msgID }), completion, conversationID)

    /**
     * conversationList is sent under the key conversationID, while the store's own conversationID
     * goes as the call's id.
     */
    override fun forwardMessages(messages: List<MessageInfo>, options: ForwardMessageOption, conversationList: String, completion: CompletionHandler?) =
        EngineBridge.invokeWithCompletion("MessageModule.forwardMessages",
            mapOf("msgIDs" to messages.map { it.msgID }, "options" to options, "conversationID" to conversationList), completion, conversationID)
}
