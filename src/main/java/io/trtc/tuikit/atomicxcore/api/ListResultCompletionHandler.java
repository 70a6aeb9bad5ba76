/*
 * Callback for paged list results: success delivers the items plus a next-cursor string, and
 * failure delivers a code and description.
 */
package io.trtc.tuikit.atomicxcore.api;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ListResultCompletionHandler<T> {
    void onSuccess(@NotNull List<? extends T> list, @NotNull String nextCursor);

    void onFailure(int code, @NotNull String desc);
}
