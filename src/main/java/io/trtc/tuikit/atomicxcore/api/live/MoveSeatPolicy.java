package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Policy determining how to handle the movement to an occupied seat.
 *
 * @property ABORT_WHEN_OCCUPIED If the target seat is occupied, the movement is aborted.
 * @property FORCE_REPLACE Forcefully move: Move to the target seat even if it is occupied.
 * @property SWAP_POSITION Swap positions: If the target seat is occupied, exchange seats with the occupying user.
 */
@SourceDebugExtension("SMAP\nLiveSeatStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveSeatStore.kt\nio/trtc/tuikit/atomicxcore/api/live/MoveSeatPolicy\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,636:1\n8541#2,2:637\n8801#2,4:639\n*S KotlinDebug\n*F\n+ 1 LiveSeatStore.kt\nio/trtc/tuikit/atomicxcore/api/live/MoveSeatPolicy\n*L\n37#1:637,2\n37#1:639,4\n*E\n")
public enum MoveSeatPolicy {
  /**
   * Codes 0..2 equal the ordinals, but parse goes through valueMap, so reordering the constants
   * keeps parsing correct as long as the codes stay fixed.
   */
  ABORT_WHEN_OCCUPIED(0),
  FORCE_REPLACE(1),
  SWAP_POSITION(2);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  private static final Map<Integer, MoveSeatPolicy> valueMap;
  @NotNull
  public static final Companion Companion;
  private final int value;

  MoveSeatPolicy(int value) {
    this.value = value;
  }

  @NotNull
  public static kotlin.enums.EnumEntries<MoveSeatPolicy> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @JvmStatic
  @NotNull
  public static final MoveSeatPolicy parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
    MoveSeatPolicy[] moveSeatPolicyArr = values();
    // Each put is keyed by the code, not the ordinal; a repeated code would replace the earlier
    // entry.
    Map<Integer, MoveSeatPolicy> result = new LinkedHashMap<Integer, MoveSeatPolicy>(RangesKt.coerceAtLeast(MapsKt.mapCapacity((moveSeatPolicyArr).length), 16));
    for (MoveSeatPolicy element : moveSeatPolicyArr) {
            result.put(element.value, element);
        }
    valueMap = result;
      }

  public static final class Companion {
      /**
       * The static initializer passes null; the argument is unused.
       */
      public Companion(DefaultConstructorMarker marker) {
      this();
    }

      private Companion() {
    }

      @JvmStatic
    @NotNull
    public final MoveSeatPolicy parse(int value) {
        // An unknown code such as 7 yields ABORT_WHEN_OCCUPIED rather than failing.
        MoveSeatPolicy policy = valueMap.get(value);
    
      // Unknown values fall back to ABORT_WHEN_OCCUPIED
      return policy == null ? MoveSeatPolicy.ABORT_WHEN_OCCUPIED : policy;
        }

      }
}
