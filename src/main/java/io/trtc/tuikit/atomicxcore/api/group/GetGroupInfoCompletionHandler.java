package io.trtc.tuikit.atomicxcore.api.group;

import uh0.l_2;

/**
 * Result callback for a group info query: either the info, or an error code with a description.
 */
public interface GetGroupInfoCompletionHandler {
    void onSuccess(@l_2 GroupInfo info);
    void onFailure(int code, @l_2 String desc);
}
