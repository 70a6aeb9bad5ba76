/*
 * Maps the integer status codes 1, 2 and 3 to the SCHEDULED, RUNNING and SUSPENDED live states and
 * back. Each constant keeps its code in value. The static initializer indexes every constant by
 * that code in valueMap, and both the static parse and the companion's parse look a code up there.
 * A code with no matching constant resolves to RUNNING instead of failing.
 */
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
 * Enumeration defining the current status of LiveItem
 *
 * @property SCHEDULED Scheduled: The live hasn't started yet and is in a pre-start state.
 * @property RUNNING Running: Indicates the live is ongoing.
 * @property SUSPENDED Suspended: Indicates the live is temporarily suspended.
 */
@SourceDebugExtension("SMAP\nLiveListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/LiveStatus\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,731:1\n8541#2,2:732\n8801#2,4:734\n*S KotlinDebug\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/LiveStatus\n*L\n39#1:732,2\n39#1:734,4\n*E\n")
public enum LiveStatus {
  SCHEDULED(1),
  RUNNING(2),
  SUSPENDED(3);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  private static final Map<Integer, LiveStatus> valueMap;
  @NotNull
  public static final Companion Companion;
  /**
   * This is the numeric code of the constant and it starts at 1, so 0 is not a valid status.
   * getValue returns it, and it is the key in valueMap.
   */
  private final int value;

  LiveStatus(int value) {
    this.value = value;
  }

  @NotNull
  public static kotlin.enums.EnumEntries<LiveStatus> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @JvmStatic
  @NotNull
  public static final LiveStatus parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
    LiveStatus[] liveStatusArr = values();
    // The capacity hint is never below 16, so the three entries fit without resizing.
    Map<Integer, LiveStatus> result = new LinkedHashMap<Integer, LiveStatus>(RangesKt.coerceAtLeast(MapsKt.mapCapacity((liveStatusArr).length), 16));
    for (LiveStatus element : liveStatusArr) {
            result.put(element.value, element);
        }
    valueMap = result;
      }

  public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      this();
    }

      private Companion() {
    }

      @JvmStatic
    @NotNull
    public final LiveStatus parse(int value) {
        // Example: parse(3) finds SUSPENDED, while parse(0) gets null from the map and comes back
        // as RUNNING. A caller therefore cannot tell an unknown code from a live that is really
        // running.
        LiveStatus status = valueMap.get(value);
    
      // Unknown values fall back to RUNNING
      return status == null ? LiveStatus.RUNNING : status;
        }

      }
}
