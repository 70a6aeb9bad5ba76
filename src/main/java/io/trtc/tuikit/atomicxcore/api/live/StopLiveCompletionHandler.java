/*
 * Reports a stop result: onFailure gives code and message, onSuccess gives LiveStatisticsData.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import org.jetbrains.annotations.NotNull;

public interface StopLiveCompletionHandler {
    
    public abstract void onFailure(int errorCode, @NotNull
    String errorMessage);
    
    public abstract void onSuccess(@NotNull
    LiveStatisticsData statisticsData);
}
