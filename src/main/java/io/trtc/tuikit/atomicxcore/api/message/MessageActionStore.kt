/*
 * Declares the actions that can be taken on one message: extensions, pinning, deletion, revoking,
 * reactions, read and unread member lists, voice-to-text, translation, and merged-message and
 * media downloads. The internal constructor keeps subclasses inside this module, so callers get an
 * instance only from create, which binds it to a single MessageInfo. Callers read state and then
 * invoke actions. Most actions report back through an optional CompletionHandler;
 * downloadMergedMessageList instead requires its own handler type.
 */
package io.trtc.tuikit.atomicxcore.api.message

import ec0.MessageActionStoreImpl
import io.trtc.tuikit.atomicxcore.api.CompletionHandler
import kotlin.jvm.JvmStatic

abstract class MessageActionStore internal constructor() {

    abstract val state: MessageActionState

    abstract fun deleteExtensions(keys: List<String>? = null, completion: CompletionHandler? = null)

    abstract fun setExtensions(extensions: List<MessageExtension>, completion: CompletionHandler? = null)

    /**
     * A single Boolean serves both directions, so this one call pins and also unpins.
     */
    abstract fun pin(isPinned: Boolean, completion: CompletionHandler? = null)

    abstract fun delete(completion: CompletionHandler? = null)

    abstract fun revoke(completion: CompletionHandler? = null)

    abstract fun addReaction(reactionID: String, completion: CompletionHandler? = null)

    abstract fun removeReaction(reactionID: String, completion: CompletionHandler? = null)

    /**
     * The caller supplies the starting cursor. loadMoreReactionUsers takes neither a cursor nor a
     * reaction ID of its own.
     */
    abstract fun loadReactionUsers(
        reactionID: String,
        cursor: Int,
        completion: CompletionHandler? = null,
    )

    abstract fun loadMoreReactionUsers(completion: CompletionHandler? = null)

    abstract fun loadReadMembers(cursor: Int, completion: CompletionHandler? = null)

    abstract fun loadUnreadMembers(cursor: Int, completion: CompletionHandler? = null)

    /**
     * isRead chooses which of the two lists this continues, so one method follows both
     * loadReadMembers and loadUnreadMembers.
     */
    abstract fun loadMoreMembers(isRead: Boolean, completion: CompletionHandler? = null)

    abstract fun convertVoiceToText(messageID: String, completion: CompletionHandler? = null)

    /**
     * Only targetLanguage is required. sourceLanguage is nullable and must still be passed
     * explicitly, because it has no default.
     */
    abstract fun translateText(
        texts: List<String>,
        sourceLanguage: String?,
        targetLanguage: String,
        completion: CompletionHandler? = null,
    )

    /**
     * Unlike the other actions, this callback has no default and uses a distinct handler type.
     */
    abstract fun downloadMergedMessageList(
        callback: MergedMessageListCompletionHandler,
    )

    abstract fun downloadMedia(
        messageType: MediaQuality? = null,
        callback: CompletionHandler? = null,
    )

    companion object {
        // Lets Java callers write MessageActionStore.create(message) without going through
        // Companion.
        @JvmStatic
        fun create(message: MessageInfo): MessageActionStore {
            return MessageActionStoreImpl(message)
        }
    }
}
