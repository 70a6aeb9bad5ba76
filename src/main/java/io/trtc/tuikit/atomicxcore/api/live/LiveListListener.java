/*
 * Receives live-list events through overridable methods that do nothing, so a subclass overrides
 * only the events it handles. The base bodies only reject null arguments with an exception.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * LiveList event observe listener
 */
public abstract class LiveListListener {
  /**
   * The current user has been removed from LiveItem.
   */
  public void onKickedOutOfLive(@NotNull String liveID, @NotNull LiveKickedOutReason reason, @NotNull String message) {
    Intrinsics.checkNotNullParameter(liveID, "liveID");
    Intrinsics.checkNotNullParameter(reason, "reason");
    Intrinsics.checkNotNullParameter(message, "message");
  }

  /**
   * LiveItem has ended.
   */
  public void onLiveEnded(@NotNull String liveID, @NotNull LiveEndedReason reason, @NotNull String message) {
    Intrinsics.checkNotNullParameter(liveID, "liveID");
    Intrinsics.checkNotNullParameter(reason, "reason");
    Intrinsics.checkNotNullParameter(message, "message");
  }

  /**
   * This is the only constructor and it takes no arguments, so subclasses need no setup.
   */
  public LiveListListener() {
    }
}
