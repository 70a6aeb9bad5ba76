/*
 * Result callback for a merged message list: a code and text on failure, the messages on success.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface MergedMessageListCompletionHandler {
    void onFailure(int i, @NotNull String str);

    void onSuccess(@NotNull List<MessageInfo> list);
}
