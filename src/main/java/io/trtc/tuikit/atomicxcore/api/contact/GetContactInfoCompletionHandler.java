/*
 * Callback for the result of a contact lookup: either an error code with its description, or the
 * contacts found.
 */
package io.trtc.tuikit.atomicxcore.api.contact;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface GetContactInfoCompletionHandler {

    void onFailure(int code, @NotNull String desc);

    void onSuccess(@NotNull List<ContactInfo> contactInfoList);
}
