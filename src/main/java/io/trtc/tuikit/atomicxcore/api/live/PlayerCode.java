/*
 * Pairs player result names with numeric codes: OK is 0 and ERROR_INVALID_PARAMETER is -1001.
 * Unlike the map-backed enums in this package, parse walks the constants in declaration order and
 * stops at the first whose code matches. No lookup table is built in the static initializer.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import kotlin.jvm.JvmStatic;

import kotlin.jvm.internal.SourceDebugExtension;
import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import org.jetbrains.annotations.NotNull;

/**
 * Error codes and status codes
 *
 * @property OK Success
 * @property ERROR_INVALID_PARAMETER Invalid parameter
 */
public enum PlayerCode {
  OK(0),
  ERROR_INVALID_PARAMETER(-1001);

  private static final kotlin.enums.EnumEntries $ENTRIES;
  @NotNull
  public static final Companion Companion;
  private final int code;

  PlayerCode(int code) {
    this.code = code;
  }

  @NotNull
  public static EnumEntries<PlayerCode> getEntries() {
    return $ENTRIES;
  }

  public final int getCode() {
    return code;
  }

  @JvmStatic
  @NotNull
  public static final PlayerCode parse(int code) {
    return Companion.parse(code);
  }

  static {
    $ENTRIES = EnumEntriesKt.enumEntries(values());
    Companion = new Companion(null);
  }

  @SourceDebugExtension("SMAP\nAtomicPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerCode$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,402:1\n1282#2,2:403\n*S KotlinDebug\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerCode$Companion\n*L\n36#1:403,2\n*E\n")
  public static final class Companion {
      public Companion(DefaultConstructorMarker marker) {
      this();
    }

      private Companion() {
    }

      @JvmStatic
    @NotNull
    public final PlayerCode parse(int code) {
        // found stays null if no constant matches. Example: parse(0) gives OK, but parse(42)
        // leaves found null and the result is ERROR_INVALID_PARAMETER. An unrecognized code is
        // therefore reported as an error, never as success.
        PlayerCode found 
        =
        null;
      // values() yields a fresh array on each call, and with two constants the scan makes at most
      // two comparisons.
      for (PlayerCode it : PlayerCode.values()) {
          if (it.getCode() == code) {
                found = it;
              break;
            }
          }

        // Unknown codes map to ERROR_INVALID_PARAMETER
        return found == null ? PlayerCode.ERROR_INVALID_PARAMETER : found;
        }

      }
}
