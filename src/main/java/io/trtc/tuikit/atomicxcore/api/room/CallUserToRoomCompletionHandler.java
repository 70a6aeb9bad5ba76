package io.trtc.tuikit.atomicxcore.api.room;

import java.util.Map;

import uh0.l_2;

/**
 * On success the map goes from a String key to a RoomCallResult. On failure there is an int and a
 * string.
 */
public interface CallUserToRoomCompletionHandler {
    void onFailure(int i, @l_2 String str);

    void onSuccess(@l_2 Map<String, ? extends RoomCallResult> map);
}
