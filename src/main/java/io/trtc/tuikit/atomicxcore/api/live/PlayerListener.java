/*
 * Defines the player's event callbacks and the two reason enums they carry. Every callback is an
 * empty method whose base body only rejects null arguments with an exception, so a subclass
 * overrides just the events it handles. EndedReason and KickedOutReason each turn an integer into
 * a constant through a valueMap built in their static initializer. When a code is unknown, each
 * falls back to its first constant.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.collections.MapsKt;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.ranges.RangesKt;

import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Playback event callback
 */
public abstract class PlayerListener {
  /**
   * Error callback
   */
  public void playerError(@NotNull PlayerCode code, @NotNull String message) {
    Intrinsics.checkNotNullParameter(code, "code");
    Intrinsics.checkNotNullParameter(message, "message");
  }

  /**
   * Live room ended callback
   */
  public void liveEnded(@NotNull EndedReason reason) {
    Intrinsics.checkNotNullParameter(reason, "reason");
  }

  /**
   * Removed from live room callback
   */
  public void kickedOut(@NotNull KickedOutReason reason, @NotNull String message) {
    // This takes the nested KickedOutReason, not LiveKickedOutReason. Both message and reason must
    // be non-null.
    Intrinsics.checkNotNullParameter(reason, "reason");
    Intrinsics.checkNotNullParameter(message, "message");
  }

  /**
   * SEI message receive callback
   */
  public void seiReceived(@NotNull byte[] data) {
    // data is the raw SEI payload as bytes; the base method neither reads nor keeps it.
    Intrinsics.checkNotNullParameter(data, "data");
  }

  /**
   * @property ENDED_BY_HOST Live room ended by host
   * @property ENDED_BY_SERVER Live room ended, reason: server
   */
  @SourceDebugExtension("SMAP\nAtomicPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerListener$EndedReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,402:1\n8541#2,2:403\n8801#2,4:405\n*S KotlinDebug\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerListener$EndedReason\n*L\n146#1:403,2\n146#1:405,4\n*E\n")
  public enum EndedReason {
    /**
     * Codes 0 and 1 are the only ones valueMap holds. parse(1) yields ENDED_BY_SERVER, and any
     * other code, such as 2, yields ENDED_BY_HOST.
     */
    ENDED_BY_HOST(0),
    ENDED_BY_SERVER(1);

    private static final kotlin.enums.EnumEntries $ENTRIES;
    @NotNull
    private static final Map<Integer, EndedReason> valueMap;
    @NotNull
    public static final Companion Companion;
    private final int value;

    EndedReason(int value) {
      this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<EndedReason> getEntries() {
      return $ENTRIES;
    }

    public final int getValue() {
      return value;
    }

    @JvmStatic
    @NotNull
    public static final EndedReason parse(int value) {
      return Companion.parse(value);
    }

    static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
      Companion = new Companion(null);
      EndedReason[] endedReasonArr = values();
      // Each constant is put under its value. The keys are distinct, so no entry overwrites
      // another, and the capacity hint is at least 16.
      Map<Integer, EndedReason> result = new LinkedHashMap<Integer, EndedReason>(RangesKt.coerceAtLeast(MapsKt.mapCapacity((endedReasonArr).length), 16));
      for (EndedReason element : endedReasonArr) {
              result.put(element.value, element);
          }
      valueMap = result;
        }

    /**
     * The enum's static parse forwards here, and this method reads the valueMap that the enclosing
     * static block fills.
     */
    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
        this();
      }

        private Companion() {
      }

        @JvmStatic
      @NotNull
      public final EndedReason parse(int value) {
          EndedReason reason = valueMap.get(value);
      
        // Unknown values fall back to ENDED_BY_HOST
        return reason == null ? EndedReason.ENDED_BY_HOST : reason;
          }

        }
  }

  /**
   * @property BY_ADMIN Kicked out by admin
   * @property BY_LOGGED_ON_OTHER_DEVICE Removed from live room after logging in from another device
   * @property BY_SERVER Removed from live room by the server
   * @property FOR_NETWORK_DISCONNECTED Removed from live room because the network disconnected
   * @property FOR_LIVE_CHANNEL_EXPIRED Removed from live room because the live channel expired
   */
  @SourceDebugExtension("SMAP\nAtomicPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerListener$KickedOutReason\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,402:1\n8541#2,2:403\n8801#2,4:405\n*S KotlinDebug\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerListener$KickedOutReason\n*L\n164#1:403,2\n164#1:405,4\n*E\n")
  public enum KickedOutReason {
    /**
     * Value 4 here is FOR_LIVE_CHANNEL_EXPIRED, while LiveKickedOutReason.parse(4) gives
     * FOR_JOIN_ROOM_STATUS_INVALID_DURING_OFFLINE. A code must therefore be parsed with the enum
     * that belongs to the event carrying it.
     */
    BY_ADMIN(0),
    BY_LOGGED_ON_OTHER_DEVICE(1),
    BY_SERVER(2),
    FOR_NETWORK_DISCONNECTED(3),
    FOR_LIVE_CHANNEL_EXPIRED(4);

    private static final kotlin.enums.EnumEntries $ENTRIES;
    @NotNull
    private static final Map<Integer, KickedOutReason> valueMap;
    @NotNull
    public static final Companion Companion;
    private final int value;

    KickedOutReason(int value) {
      this.value = value;
    }

    @NotNull
    public static kotlin.enums.EnumEntries<KickedOutReason> getEntries() {
      return $ENTRIES;
    }

    public final int getValue() {
      return value;
    }

    @JvmStatic
    @NotNull
    public static final KickedOutReason parse(int value) {
      return Companion.parse(value);
    }

    static {
      $ENTRIES = EnumEntriesKt.enumEntries(values());
      Companion = new Companion(null);
      KickedOutReason[] kickedOutReasonArr = values();
      // This is built the same way as in EndedReason: five entries keyed by value, with a capacity
      // hint of at least 16.
      Map<Integer, KickedOutReason> result = new LinkedHashMap<Integer, KickedOutReason>(RangesKt.coerceAtLeast(MapsKt.mapCapacity((kickedOutReasonArr).length), 16));
      for (KickedOutReason element : kickedOutReasonArr) {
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
      public final KickedOutReason parse(int value) {
          // Example: parse(3) returns FOR_NETWORK_DISCONNECTED, while parse(5) is absent and
          // becomes BY_ADMIN. An unknown kick reason therefore reads as a removal by an admin.
          KickedOutReason reason = valueMap.get(value);
      
        // Unknown values fall back to BY_ADMIN
        return reason == null ? KickedOutReason.BY_ADMIN : reason;
          }

        }
  }

  /**
   * This is the only constructor, and subclasses call it implicitly.
   */
  public PlayerListener() {
    }
}
