/*
 * Callback for group creation: success gives the new group ID, failure an error code and text.
 */
package io.trtc.tuikit.atomicxcore.api.group;

import org.jetbrains.annotations.NotNull;

public interface CreateGroupCompletionHandler {
    void onSuccess(@NotNull String groupID);
    void onFailure(int code, @NotNull String desc);
}
