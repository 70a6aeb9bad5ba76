/*
 * Tracks how far an outbound call has got through a status string, and reports heartbeat events
 * about it. The constructor starts from a beat interval of 500 and a timeout of 10000. It replaces
 * each one with the settings value when that value parses as a long. onResult turns a result code
 * into callStatus, reports a beat, and may then stop the timer through cancelHeartBeat, which
 * reports a final event with a status tied to the stage. The class only reads beatCount and only
 * reads or clears countDownTimer.
 */
package com.ss.android.melrevan.utils;

import android.os.Bundle;
import android.os.CountDownTimer;

import app.melrevan.report.MelreVanReporter;

import settings.OptSettings;
import settings.SdkSettings;

import java.util.Set;

import kotlin.collections.CollectionsKt;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class HeartBeatReporter {
  /**
   * cancelHeartBeat cancels this timer and sets it to null, so a second cancel returns early
   * without reporting.
   */
  public CountDownTimer countDownTimer;
  public int beatCount;
  @Nullable
  public final SdkSettings settings;
  /**
   * Starts as CALLING, is rewritten by onResult, and is sent as out_link_node in every event.
   */
  @NotNull
  public String callStatus;
  /**
   * Multiplied by a beat count to give beat_duration; for example, 4 beats at the default 500 give
   * 2000.
   */
  public long beatInterval;
  public long timeoutMillis;

  public HeartBeatReporter(@Nullable SdkSettings settings) {
    this.settings = settings;

    this.callStatus = "CALLING";
    this.beatInterval = 500L;
    this.timeoutMillis = 10000L;
    // A failure while reading settings is swallowed, and any value already overridden before the
    // failure is kept.
    try {
      if (settings != null) {
        OptSettings optSettings = settings.getOptSettings();
        if (optSettings != null) {
          String interval = optSettings.getHeartBeatInterval();
          if (interval != null) {
            // Text that is not a number, such as "abc", gives null, so the default stays.
            Number number = StringsKt.toLongOrNull(interval);
            if (number != null) {
              beatInterval = number.longValue();
            }
          }
        }
      }
      if (settings != null) {
        OptSettings optSettings = settings.getOptSettings();
        if (optSettings != null) {
          String duration = optSettings.getHeartBeatDuration();
          if (duration != null) {
            Number number = StringsKt.toLongOrNull(duration);
            if (number != null) {
              timeoutMillis = number.longValue();
            }
          }
        }
      }
    } catch (Throwable throwable) {
    }
  }

  /**
   * Bit 0x2 of type drops beatCount and bit 0x4 drops extra before the event is built; for
   * example, type 2 keeps extra but sends no count, beat_duration or nonzero status.
   */
  public static void reportBeat(HeartBeatReporter _this, String messageType, Integer beatCount,
      String extra, int type) {
    if ((type & 0x2) != 0) {
      beatCount = null;
    }
    if ((type & 0x4) != 0) {
      extra = null;
    }

    MelreVanReporter reporter = MelreVanReporter.INSTANCE;
    JSONObject eventData = new JSONObject();
    String callStatus = _this.callStatus;
    try {
      eventData.put("out_link_node", callStatus);
    } catch (Exception e) {
    }
    try {
      eventData.put("from", messageType);
    } catch (Exception e) {
    }
    if (beatCount != null) {
      try {
        eventData.put("count", beatCount);
      } catch (Exception e) {
      }
      // Integer times long, boxed as Long; for example, count 3 with interval 500 gives 1500.
      Long duration = beatCount * _this.beatInterval;
      try {
        eventData.put("beat_duration", duration);
      } catch (Exception e) {
      }
    }
    // Skips an empty string as well as null.
    if (extra != null && (extra.length() > 0 ? extra : null) != null) {
      try {
        eventData.put("extra_params", extra);
      } catch (Exception e) {
      }
    }
    // 1 when a count was given, 0 otherwise.
    Integer beatStatus = beatCount != null ? 1 : 0;
    try {
      eventData.put("beat_status", beatStatus);
    } catch (Exception e) {
    }
    MelreVanReporter.reportEvent$default(reporter, "out_wallet_cashier_rd_heart_beat", eventData, 0L, 4);
  }

  /**
   * Reads the stopHeartBeat flag, then renders every bundle entry as key=value joined by
   * underscores in key-set order; for example, {a=1, stopHeartBeat=true} can become
   * "a=1_stopHeartBeat=true". A null bundle gives an empty string.
   */
  public final void onResult(int code, @Nullable Bundle bundle) {
    boolean cancelBeat = false;
    if (bundle != null) {
      cancelBeat = bundle.getBoolean("stopHeartBeat", false);
    }
    String extraInfo = "";
    if (bundle != null) {
      Set<String> keySet = bundle.keySet();
      // A limit of -1 means no limit, so the "..." marker is never added.
      extraInfo = CollectionsKt.joinToString(keySet, "_", "", "", -1, "...",
          new BundleEntryFormatter(bundle));
      if (extraInfo == null) {
        extraInfo = "";
      }
    }
    // Codes 1000 to 1003 map to named stages, and only 1000 also sends a process report that
    // carries the code. Any other code is stored as its decimal text, so 1500 becomes "1500".
    switch (code) {
      case 1000:
        callStatus = "CALL_SUCCESS";
        MelreVanReporter reporter = MelreVanReporter.INSTANCE;
        JSONObject eventData = new JSONObject();
        Integer pullFrom = code;
        try {
          eventData.put("code", pullFrom);
        } catch (Exception e) {
        }
        MelreVanReporter.reportProcess$default(reporter, "middle_page", "dy_start_success_callback", extraInfo,
            eventData, null, 0L, 48);
        break;
      case 1001:
        callStatus = "PULL_START";
        break;
      case 1002:
        callStatus = "PULL_END";
        break;
      case 1003:
        callStatus = "CASHIER_IMP";
        break;
      default:
        callStatus = String.valueOf(code);
    }
    // Runs for every code. Because it comes before the cancel, the cancel event carries the same
    // updated status and extra.
    reportBeat(this, "", null, extraInfo, 2);
    if (cancelBeat) {
      cancelHeartBeat("DY_NOTIFY_CANCEL", extraInfo);
    }
  }

  /**
   * Without a held timer this returns at once, so when several paths try to cancel, only the first
   * produces an event.
   */
  public final void cancelHeartBeat(@NotNull String stage, @Nullable String extra) {
    CountDownTimer timer = countDownTimer;
    if (timer != null) {
      timer.cancel();
      countDownTimer = null;
    } else {
      return;
    }
    long beatStatus = -1L;
    // Matches the stage by hash code and then by equals. The four known stages map to statuses 2,
    // 3, 4 and 5; any other stage keeps -1.
    switch (stage.hashCode()) {
      case 92337256:
        if (stage.equals("COUNTDOWN_CANCEL")) {
          beatStatus = (long) 3;
        }
        break;
      case 1217049094:
        if (stage.equals("DY_NOTIFY_CANCEL")) {
          beatStatus = (long) 2;
        }
        break;
      case 1601032716:
        if (stage.equals("ON_ACTIVITY_RESULT_CANCEL")) {
          beatStatus = (long) 4;
        }
        break;
      case 1928066479:
        if (stage.equals("ACTIVITY_DESTROY_CANCEL")) {
          beatStatus = (long) 5;
        }
        break;
    }
    MelreVanReporter reporter = MelreVanReporter.INSTANCE;
    JSONObject eventData = new JSONObject();
    String callStatus = this.callStatus;
    try {
      eventData.put("out_link_node", callStatus);
    } catch (Exception e) {
    }
    Integer beatCount = this.beatCount;
    try {
      eventData.put("count", beatCount);
    } catch (Exception e) {
    }
    Integer beatStatus1 = (int) beatStatus;
    try {
      eventData.put("beat_status", beatStatus1);
    } catch (Exception e) {
    }
    // For example, 20 beats at an interval of 500 give 10000.
    Long duration = beatCount * this.beatInterval;
    try {
      eventData.put("beat_duration", duration);
    } catch (Exception e) {
    }
    if (extra != null && (extra.length() > 0 ? extra : null) != null) {
      try {
        eventData.put("extra_params", extra);
      } catch (Exception e) {
      }
    }
    MelreVanReporter.reportEvent$default(reporter, "out_wallet_cashier_rd_heart_beat", eventData, 0L, 4);
  }
}
