package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

/**
 * LiveSeat event observe listener
 */
public abstract class LiveSeatListener {
  /**
   * Forcefully turn on the local microphone by an administrator.
   *
   * @param policy Mic policy
   */
  public void onLocalMicrophoneOpenedByAdmin(@NotNull DeviceControlPolicy policy) {
    // Override to react; only the open events carry a policy, while the close events take no
    // arguments.
    Intrinsics.checkNotNullParameter(policy, "policy");
  }

  /**
   * Administrator forcefully turns off the local microphone.
   */
  public void onLocalMicrophoneClosedByAdmin() {
  }

  /**
   * Forcefully turn on the local camera by an administrator.
   *
   * @param policy Camera policy
   */
  public void onLocalCameraOpenedByAdmin(@NotNull DeviceControlPolicy policy) {
    Intrinsics.checkNotNullParameter(policy, "policy");
  }

  /**
   * Administrator forcefully turn off the local camera.
   */
  public void onLocalCameraClosedByAdmin() {
  }

  /**
   * The class is abstract but every method has a body, so subclasses override only the events they
   * need.
   */
  public LiveSeatListener() {
    }
}
