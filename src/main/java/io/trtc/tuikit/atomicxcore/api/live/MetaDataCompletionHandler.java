package io.trtc.tuikit.atomicxcore.api.live;

import java.util.HashMap;

import org.jetbrains.annotations.NotNull;

/**
 * Callback for the result of a metaData request.
 * Success delivers the metaData;
 * failure delivers an error code and message.
 */
public interface MetaDataCompletionHandler {
  /**
   * The map is typed as HashMap rather than Map, so implementations must accept that exact class.
   */
  void onSuccess(@NotNull HashMap<String, String> metaData);

  void onFailure(int code, @NotNull String errorMessage);
}
