/*
 * Numbers the player's playback states IDLE, LOADING and PLAYING as 0, 1 and 2. parse scans the
 * constants in declaration order for a matching value rather than consulting a map. When nothing
 * matches, it returns IDLE.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Playback status
 *
 * @property IDLE Idle state
 * @property LOADING Loading
 * @property PLAYING Playing
 */
public enum PlayerPlaybackStatus {
  IDLE(0),
  LOADING(1),
  PLAYING(2);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  public static final Companion Companion;
  /**
   * This is the code for the state. Here it equals the constant's declaration position, but parse
   * compares against this field, not the ordinal.
   */
  private final int value;

  PlayerPlaybackStatus(int value) {
    this.value = value;
  }

  @NotNull
  public static EnumEntries<PlayerPlaybackStatus> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @JvmStatic
  @NotNull
  public static final PlayerPlaybackStatus parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
  }

  @SourceDebugExtension("SMAP\nAtomicPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerPlaybackStatus$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,402:1\n1282#2,2:403\n*S KotlinDebug\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerPlaybackStatus$Companion\n*L\n89#1:403,2\n*E\n")
  public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      this();
    }

      private Companion() {
    }

      @JvmStatic
    @NotNull
    public final PlayerPlaybackStatus parse(int value) {
        // Example: parse(2) stops at PLAYING on the third comparison. parse(-1) or parse(3)
        // finishes the loop with found still null and comes back as IDLE, the same as a real idle
        // state.
        PlayerPlaybackStatus found 
        =
        null;
      for (PlayerPlaybackStatus it : PlayerPlaybackStatus.values()) {
          if (it.getValue() == value) {
                found = it;
              break;
            }
          }

        // Unknown values fall back to IDLE
        return found == null ? PlayerPlaybackStatus.IDLE : found;
        }

      }
}
