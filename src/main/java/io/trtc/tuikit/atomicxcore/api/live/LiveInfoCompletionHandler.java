package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for the result of retrieving live information.
 * Success delivers the retrieved live information;
 * failure delivers an error code and message.
 */
public interface LiveInfoCompletionHandler {
  /**
   * Called with the retrieved live information; the failure path goes to onFailure instead.
   */
  void onSuccess(@NotNull LiveInfo liveInfo);

  /**
   * code and errorMessage describe why retrieving the live information failed.
   */
  void onFailure(int code, @NotNull String errorMessage);
}
