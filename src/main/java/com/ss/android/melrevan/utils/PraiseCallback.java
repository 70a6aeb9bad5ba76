/*
 * Handles the reply to the deep-link fetch that PraiseHelper starts. Both paths clear
 * PraiseHelper.requestSent so a later call can send again. Both report a fetch-result event whose
 * is_prefetch is "1" when the fetch was not meant to open the link. On success, a code of 0 with a
 * non-empty deep_link replaces the shared PraiseHelper.deepLink, and the stored link is opened
 * when openAfterFetch is set.
 */
package com.ss.android.melrevan.utils;

import android.app.Activity;

import app.melrevan.report.MelreVanReporter;

import network.NetworkCallback;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class PraiseCallback implements NetworkCallback {

  /**
   * Comes from sendToMkt; true means the stored link is opened as soon as a successful reply
   * arrives.
   */
  public final boolean openAfterFetch;
  public final Activity activity;

  public PraiseCallback(boolean openAfterFetch, Activity activity) {
    this.openAfterFetch = openAfterFetch;
    this.activity = activity;
  }

  @Override
  public void onFailure(@NotNull String msg) {
    try {
      PraiseHelper.requestSent = false;
      MelreVanReporter reporter = MelreVanReporter.INSTANCE;
      JSONObject eventData = new JSONObject();
      eventData.put("result", "0");
      eventData.put("is_prefetch", openAfterFetch ? "0" : "1");
      MelreVanReporter.reportEvent$default(reporter, "out_wallet_cashier_fetch_deeplink_result", eventData,
          0L, 4);
    } catch (Throwable throwable) {
      // Rethrows the original throwable unchanged, without wrapping it.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  public void onSuccess(@NotNull String response) {
    try {
      PraiseHelper helper = PraiseHelper.INSTANCE;
      PraiseHelper.requestSent = false;
      try {
        JSONObject config = new JSONObject(response);
        int code = config.optInt("code");
        if (code == 0) {
          JSONObject data = config.optJSONObject("data");
          String link = (data != null) ? data.optString("deep_link") : null;
          // optString gives "" for a missing key, so a missing or empty deep_link leaves the
          // earlier link in place.
          if (link != null) {
            link = link.length() > 0 ? link : null;
            if (link != null) {
              PraiseHelper.deepLink = link;
            }
          }
          // Opens whatever link is stored, which can come from an earlier fetch when this reply
          // carried none.
          if (openAfterFetch && PraiseHelper.deepLink.length() > 0) {
            helper.openUrl(activity, PraiseHelper.deepLink);
          }
        }
      } catch (Exception e) {
      }

      // A reply that fails to parse is swallowed here, yet the event still reports result 1 with
      // the current stored link.
      MelreVanReporter reporter = MelreVanReporter.INSTANCE;
      JSONObject eventData = new JSONObject();
      eventData.put("result", "1");
      eventData.put("is_prefetch", openAfterFetch ? "0" : "1");
      eventData.put("market_dy_scheme", PraiseHelper.deepLink);
      MelreVanReporter.reportEvent$default(reporter, "out_wallet_cashier_fetch_deeplink_result", eventData,
          0L, 4);
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  /**
   * The unchecked cast lets any throwable leave a method that declares no checked exceptions; the
   * return type only lets callers write throw.
   */
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
