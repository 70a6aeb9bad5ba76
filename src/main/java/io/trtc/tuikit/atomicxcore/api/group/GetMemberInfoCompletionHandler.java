package io.trtc.tuikit.atomicxcore.api.group;

import java.util.List;

import uh0.l_2;

/**
 * Result callback for a member query: either the member list, or an error code with a description.
 */
public interface GetMemberInfoCompletionHandler {
    void onSuccess(@l_2 List<GroupMember> memberList);
    void onFailure(int code, @l_2 String desc);
}
