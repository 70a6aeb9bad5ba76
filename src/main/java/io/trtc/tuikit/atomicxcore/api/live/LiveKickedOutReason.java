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
 * Reasons for being kicked out of LiveItem.
 *
 * @property BY_ADMIN Removed by administrator.
 * @property BY_LOGGED_ON_OTHER_DEVICE Logged in on another device.
 * @property BY_SERVER Kicked out by the server.
 * @property FOR_NETWORK_DISCONNECTED Kicked due to network disconnection.
 * @property FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE Kicked because the room became invalid during offline period.
 * @property FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT Kicked because the number of rooms exceeded the limit.
 */
@SourceDebugExtension("SMAP\nLiveListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/LiveKickedOutReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,731:1\n8541#2,2:732\n8801#2,4:734\n*S KotlinDebug\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/LiveKickedOutReason\n*L\n198#1:732,2\n198#1:734,4\n*E\n")
public enum LiveKickedOutReason {
  BY_ADMIN(0),
  BY_LOGGED_ON_OTHER_DEVICE(1),
  BY_SERVER(2),
  FOR_NETWORK_DISCONNECTED(3),
  FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE(4),
  FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT(5);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  private static final Map<Integer, LiveKickedOutReason> valueMap;
  @NotNull
  public static final Companion Companion;
  /**
   * Stable integer code that parse maps back to a constant; it matches the ordinal here, but parse
   * never relies on the ordinal.
   */
  private final int value;

  LiveKickedOutReason(int value) {
    this.value = value;
  }

  @NotNull
  public static kotlin.enums.EnumEntries<LiveKickedOutReason> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @JvmStatic
  @NotNull
  public static final LiveKickedOutReason parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
    LiveKickedOutReason[] liveKickedOutReasonArr = values();
    // Lookup table built once from values(); each code maps to one constant, and a repeated code
    // would let the later constant overwrite the earlier one.
    Map<Integer, LiveKickedOutReason> result = new LinkedHashMap<Integer, LiveKickedOutReason>(RangesKt.coerceAtLeast(MapsKt.mapCapacity((liveKickedOutReasonArr).length), 16));
    for (LiveKickedOutReason element : liveKickedOutReasonArr) {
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
    public final LiveKickedOutReason parse(int value) {
        // Any code outside 0..5, such as 9 or -1, yields BY_ADMIN, so callers cannot tell an
        // unknown code from a real administrator removal.
        LiveKickedOutReason reason = valueMap.get(value);
    
      // Unknown values fall back to BY_ADMIN
      return reason == null ? LiveKickedOutReason.BY_ADMIN : reason;
        }

      }
}
