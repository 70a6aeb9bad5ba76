/*
 * Callback for a member info request: success passes the list of GroupMember entries, failure an
 * error code and text.
 */
package io.trtc.tuikit.atomicxcore.api.group;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GetMemberInfoCompletionHandler {
    void onSuccess(@NotNull List<GroupMember> memberList);
    void onFailure(int code, @NotNull String desc);
}
