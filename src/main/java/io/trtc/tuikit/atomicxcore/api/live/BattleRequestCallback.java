package io.trtc.tuikit.atomicxcore.api.live;

import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * Battle request result callback interface
 */
public interface BattleRequestCallback {
    /**
     * Battle request successful
     */
    void onSuccess(@NotNull BattleInfo battleInfo, @NotNull Map<String, Integer> resultMap);

    /**
     * Battle request failed
     */
    void onError(int code, @NotNull String message);
}
