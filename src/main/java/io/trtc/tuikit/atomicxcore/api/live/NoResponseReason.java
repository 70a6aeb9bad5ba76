/*
 * Translates the numeric reason a co-guest request got no answer into TIMEOUT (0) or
 * ALREADY_SEATED (1). The static initializer fills valueMap from each constant's value. parse
 * looks the code up there through the companion and returns TIMEOUT for any code the map does not
 * hold.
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
 * Reasons why no response was received when requesting Co-Guest.
 *
 * @property TIMEOUT Response timeout. The invited user did not respond in time.
 * @property ALREADY_SEATED The invited user is already on the seat.
 */
@SourceDebugExtension("SMAP\nCoGuestStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 CoGuestStore.kt\nio/trtc/tuikit/atomicxcore/api/live/NoResponseReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,683:1\n8541#2,2:684\n8801#2,4:686\n*S KotlinDebug\n*F\n+ 1 CoGuestStore.kt\nio/trtc/tuikit/atomicxcore/api/live/NoResponseReason\n*L\n46#1:684,2\n46#1:686,4\n*E\n")
public enum NoResponseReason {
  TIMEOUT(0),
  ALREADY_SEATED(1);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  private static final Map<Integer, NoResponseReason> valueMap;
  @NotNull
  public static final Companion Companion;
  /**
   * This is the code carried for the constant and it is distinct per constant. That matters
   * because valueMap is keyed by it: a repeated code would let the later constant replace the
   * earlier one in the map.
   */
  private final int value;

  NoResponseReason(int value) {
    this.value = value;
  }

  @NotNull
  public static kotlin.enums.EnumEntries<NoResponseReason> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @JvmStatic
  @NotNull
  public static final NoResponseReason parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
    NoResponseReason[] noResponseReasonArr = values();
    // With only two entries, coerceAtLeast raises the capacity hint to at least 16.
    Map<Integer, NoResponseReason> result = new LinkedHashMap<Integer, NoResponseReason>(RangesKt.coerceAtLeast(MapsKt.mapCapacity((noResponseReasonArr).length), 16));
    for (NoResponseReason element : noResponseReasonArr) {
            result.put(element.value, element);
        }
    valueMap = result;
      }

  /**
   * Holds the parse logic. The enum's static parse forwards here, so callers can use either form.
   */
  public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      this();
    }

      private Companion() {
    }

      @JvmStatic
    @NotNull
    public final NoResponseReason parse(int value) {
        // Example: parse(1) returns ALREADY_SEATED, while parse(2) or parse(-1) misses the map and
        // becomes TIMEOUT.
        NoResponseReason reason = valueMap.get(value);
    
      // Unknown values fall back to TIMEOUT
      return reason == null ? NoResponseReason.TIMEOUT : reason;
        }

      }
}
