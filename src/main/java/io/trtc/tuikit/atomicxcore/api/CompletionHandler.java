/*
 * Callback pair that reports whether an asynchronous operation succeeded, or failed with a code
 * and description.
 */
package io.trtc.tuikit.atomicxcore.api;

import org.jetbrains.annotations.NotNull;

public interface CompletionHandler {
    void onSuccess();

    void onFailure(int code, @NotNull String desc);
}
