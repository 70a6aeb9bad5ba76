/*
 * Names the four video rotations in quarter turns, storing 0 to 3 rather than degrees. parse walks
 * the constants for one whose value equals its argument and falls back to ROTATION_0 when none
 * does. No lookup map is built.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Video rotation
 *
 * @property ROTATION_0 0°
 * @property ROTATION_90 90°
 * @property ROTATION_180 180°
 * @property ROTATION_270 270°
 */
public enum PlayerRenderRotation {
  ROTATION_0(0),
  ROTATION_90(1),
  ROTATION_180(2),
  ROTATION_270(3);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  public static final Companion Companion;
  /**
   * This holds a count of quarter turns, not an angle: ROTATION_90 holds 1 and ROTATION_270 holds
   * 3. The angle in degrees is value times 90.
   */
  private final int value;

  PlayerRenderRotation(int value) {
    this.value = value;
  }

  @NotNull
  public static EnumEntries<PlayerRenderRotation> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @JvmStatic
  @NotNull
  public static final PlayerRenderRotation parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
  }

  @SourceDebugExtension("SMAP\nAtomicPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerRenderRotation$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,402:1\n1282#2,2:403\n*S KotlinDebug\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerRenderRotation$Companion\n*L\n125#1:403,2\n*E\n")
  public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      this();
    }

      private Companion() {
    }

      @JvmStatic
    @NotNull
    public final PlayerRenderRotation parse(int value) {
        // Example: parse(2) returns ROTATION_180. parse(90) matches nothing because the values
        // stop at 3, so the result is ROTATION_0, which means no rotation.
        PlayerRenderRotation found 
        =
        null;
      // values() returns a new array on each call, and the loop breaks at the first match.
      for (PlayerRenderRotation it : PlayerRenderRotation.values()) {
          if (it.getValue() == value) {
                found = it;
              break;
            }
          }

        // Unknown values fall back to ROTATION_0
        return found == null ? PlayerRenderRotation.ROTATION_0 : found;
        }

      }
}
