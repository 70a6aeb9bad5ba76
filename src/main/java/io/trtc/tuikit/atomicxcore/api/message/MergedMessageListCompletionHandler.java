package io.trtc.tuikit.atomicxcore.api.message;

import java.util.List;

import uh0.l_2;

/**
 * Success delivers a list of MessageInfo. Failure delivers an int and a string.
 */
public interface MergedMessageListCompletionHandler {
    void onFailure(int i, @l_2 String str);

    void onSuccess(@l_2 List<MessageInfo> list);
}
