/*
 * Callback for the result of a conversation lookup: either an error code with its description, or
 * the conversation found.
 */
package io.trtc.tuikit.atomicxcore.api.conversation;

import org.jetbrains.annotations.NotNull;

public interface GetConversationInfoCompletionHandler {
    void onFailure(int code, @NotNull String desc);

    void onSuccess(@NotNull ConversationInfo info);
}
