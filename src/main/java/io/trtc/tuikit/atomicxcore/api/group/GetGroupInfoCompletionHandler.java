/*
 * Callback for a group info request: a GroupInfo on success, else an error code and text.
 */
package io.trtc.tuikit.atomicxcore.api.group;

import org.jetbrains.annotations.NotNull;

public interface GetGroupInfoCompletionHandler {
    void onSuccess(@NotNull GroupInfo info);
    void onFailure(int code, @NotNull String desc);
}
