package io.trtc.tuikit.atomicxcore.api.live;

import be0.o_2;

import de0.r1_2;
import de0.w_2;

import rd0.a_2;
import rd0.c_2;

import uh0.l_2;

/**
 * Error codes and status codes
 *
 * @property OK Success
 * @property ERROR_INVALID_PARAMETER Invalid parameter
 */
public enum PlayerCode {
  OK(0),
  /**
   * Codes are not contiguous: OK is 0 and the error is -1001, so no lookup by index is possible.
   */
  ERROR_INVALID_PARAMETER(-1001);

  private static final a_2 $ENTRIES;
  @l_2
  public static final Companion Companion;
  private final int code;

  PlayerCode(int code) {
    this.code = code;
  }

  @l_2
  public static a_2<PlayerCode> getEntries() {
    return $ENTRIES;
  }

  public final int getCode() {
    return code;
  }

  @o_2
  @l_2
  public static final PlayerCode parse(int code) {
    return Companion.parse(code);
  }

  static {
    $ENTRIES = c_2.c(values());
    Companion = new Companion(null);
  }

  @r1_2("SMAP\nAtomicPlayer.kt\nKotlin\n*S Kotlin\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerCode$Companion\n+ 2 _Arrays.kt\nkotlin/collections/ArraysKt___ArraysKt\n*L\n1#1,402:1\n1282#2,2:403\n*S KotlinDebug\n*F\n+ 1 AtomicPlayer.kt\nio/trtc/tuikit/atomicxcore/api/live/PlayerCode$Companion\n*L\n36#1:403,2\n*E\n")
  public static final class Companion {
      public Companion(w_2 marker) {
      this();
    }

      private Companion() {
    }

      @o_2
    @l_2
    public final PlayerCode parse(int code) {
        // Stays null if no constant has the given code, e.g. parse(5), which then yields
        // ERROR_INVALID_PARAMETER just like a real -1001.
        PlayerCode found 
        =
        null;
      // Linear scan over a fresh values() copy on every call; with two constants no map is kept.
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
