/*
 * Single callback that receives a result code, a description and a JSON payload from an
 * experimental call.
 */
package io.trtc.tuikit.atomicxcore.api;

import org.jetbrains.annotations.NotNull;

public interface ExperimentalAPICallback {
    void onResult(int code, @NotNull String desc, @NotNull String jsonData);
}
