package io.trtc.tuikit.atomicxcore.api.room;

import uh0.l_2;

/**
 * Success delivers a RoomInfo. Failure delivers an int and a string instead.
 */
public interface GetRoomInfoCompletionHandler {
    void onFailure(int i, @l_2 String str);

    void onSuccess(@l_2 RoomInfo roomInfo);
}
