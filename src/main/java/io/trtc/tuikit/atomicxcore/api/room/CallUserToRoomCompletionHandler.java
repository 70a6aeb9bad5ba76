/*
 * Result callback: a code and text on failure, a String-keyed RoomCallResult map on success.
 */
package io.trtc.tuikit.atomicxcore.api.room;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

public interface CallUserToRoomCompletionHandler {
    void onFailure(int i, @NotNull String str);

    void onSuccess(@NotNull Map<String, ? extends RoomCallResult> map);
}
