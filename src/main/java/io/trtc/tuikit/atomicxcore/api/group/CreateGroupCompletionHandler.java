package io.trtc.tuikit.atomicxcore.api.group;

import uh0.l_2;

/**
 * Result callback for group creation: either the new group's ID, or an error code with a
 * description.
 */
public interface CreateGroupCompletionHandler {
    void onSuccess(@l_2 String groupID);
    void onFailure(int code, @l_2 String desc);
}
