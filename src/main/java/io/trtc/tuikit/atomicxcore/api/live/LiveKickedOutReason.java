package io.trtc.tuikit.atomicxcore.api.live;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import ed0.h1_2;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.a_2;

import rd0.c_2;

import uh0.l_2;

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
@r1_2("SMAP\nLiveListStore.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/LiveKickedOutReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,731:1\n8541#2,2:732\n8801#2,4:734\n*S KotlinDebug\n*F\n+ 1 LiveListStore.kt\nio/trtc/tuikit/atomicxcore/api/live/LiveKickedOutReason\n*L\n198#1:732,2\n198#1:734,4\n*E\n")
public enum LiveKickedOutReason {
  BY_ADMIN(0),
  BY_LOGGED_ON_OTHER_DEVICE(1),
  BY_SERVER(2),
  FOR_NETWORK_DISCONNECTED(3),
  FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE(4),
  FOR_COUNT_OF_JOINED_ROOMS_EXCEED_LIMIT(5);

  private static final rd0.a_2 $ENTRIES;
  @l_2
  private static final Map<Integer, LiveKickedOutReason> valueMap;
  @l_2
  public static final Companion Companion;
  /**
   * Stable integer code that parse maps back to a constant; it matches the ordinal here, but parse
   * never relies on the ordinal.
   */
  private final int value;

  LiveKickedOutReason(int value) {
    this.value = value;
  }

  @l_2
  public static rd0.a_2<LiveKickedOutReason> getEntries() {
    return $ENTRIES;
  }

  public final int getValue() {
    return value;
  }

  @o_2
  @l_2
  public static final LiveKickedOutReason parse(int value) {
    return Companion.parse(value);
  }

  static {
    $ENTRIES = c_2.c(values());
    Companion = new Companion(null);
    LiveKickedOutReason[] liveKickedOutReasonArr = values();
    // Lookup table built once from values(); each code maps to one constant, and a repeated code
    // would let the later constant overwrite the earlier one.
    Map<Integer, LiveKickedOutReason> result = new LinkedHashMap<Integer, LiveKickedOutReason>(a_2.u(h1_2.j((liveKickedOutReasonArr).length), 16));
    for (LiveKickedOutReason element : liveKickedOutReasonArr) {
            result.put(element.value, element);
        }
    valueMap = result;
      }

  public static final class Companion {
      /**
       * The static initializer passes null; the argument is unused.
       */
      public Companion(w_2 marker) {
      this();
    }

      private Companion() {
    }

      @o_2
    @l_2
    public final LiveKickedOutReason parse(int value) {
        // Any code outside 0..5, such as 9 or -1, yields BY_ADMIN, so callers cannot tell an
        // unknown code from a real administrator removal.
        LiveKickedOutReason reason = valueMap.get(value);
    
      // Unknown values fall back to BY_ADMIN
      return reason == null ? LiveKickedOutReason.BY_ADMIN : reason;
        }

      }
}
