/*
 * Room info result callback: a code and text on failure, RoomInfo on success.
 */
package io.trtc.tuikit.atomicxcore.api.room;

import org.jetbrains.annotations.NotNull;

public interface GetRoomInfoCompletionHandler {
    void onFailure(int i, @NotNull String str);

    void onSuccess(@NotNull RoomInfo roomInfo);
}
