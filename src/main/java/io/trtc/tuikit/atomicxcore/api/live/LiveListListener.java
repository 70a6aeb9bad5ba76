package io.trtc.tuikit.atomicxcore.api.live;

import de0.l0_2;

import uh0.l_2;

/**
 * LiveList event observe listener
 */
public abstract class LiveListListener {
  /**
   * The current user has been removed from LiveItem.
   */
  public void onKickedOutOfLive(@l_2 String liveID, @l_2 LiveKickedOutReason reason, @l_2 String message) {
    // Default implementation only; subclasses override the events they handle.
    l0_2.p(liveID, "liveID");
    l0_2.p(reason, "reason");
    l0_2.p(message, "message");
  }

  /**
   * LiveItem has ended.
   */
  public void onLiveEnded(@l_2 String liveID, @l_2 LiveEndedReason reason, @l_2 String message) {
    // Override to react when the live has ended.
    l0_2.p(liveID, "liveID");
    l0_2.p(reason, "reason");
    l0_2.p(message, "message");
  }

  public LiveListListener() {
    }
}
