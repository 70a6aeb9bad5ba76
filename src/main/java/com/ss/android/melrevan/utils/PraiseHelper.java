/*
 * Asks a remote endpoint for a deep link, and opens links with a fallback to a download page.
 * sendPraiseRequest goes ahead only on devices where a particular build class can be loaded, which
 * is checked once and cached in DeviceRomInfo. It also needs requestSent to be false. It posts a
 * JSON body on a new thread, and PraiseCallback then stores the link in deepLink and clears
 * requestSent.
 */
package com.ss.android.melrevan.utils;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.ss.android.melrevan.R;

import network.RequestRunnable;

import java.nio.charset.Charset;

import kotlin.collections.ArraysKt;
import kotlin.text.Charsets;

import org.jetbrains.annotations.NotNull;
import org.json.JSONObject;

public final class PraiseHelper {
  public static final PraiseHelper INSTANCE = new PraiseHelper();

  /**
   * Set from sendToMkt, so a prefetch (false) never blocks a later request; PraiseCallback clears
   * it on either reply.
   */
  public static boolean requestSent = false;
  @NotNull
  public static volatile String deepLink = "";

  public final void sendPraiseRequest(@NotNull Activity context, boolean sendToMkt) {
    try {
      // Detect MIUI once and cache the result
      if (!DeviceRomInfo.initialized) {
        // Class.forName throws when the class is absent, leaving DeviceRomInfo.checked false;
        // DeviceRomInfo.initialized caches the outcome so the lookup happens once.
        try {
          Class<?> clz = Class.forName("miui.os.Build");
          CharSequence name = clz.getName();
          DeviceRomInfo.checked = name.length() > 0;
        } catch (Exception e) {
        }
        DeviceRomInfo.initialized = true;
      }
      // On any other device this method does nothing.
      if (DeviceRomInfo.checked) {
        if (!requestSent) {
          requestSent = sendToMkt;
          JSONObject postData = new JSONObject();
          postData.put("app_id", "YOUR_APP_ID");
          postData.put("source", "caijing");
          postData.put("package_name", "com.ss.android.ugc.aweme");
          postData.put("token", INSTANCE.buildToken());
          postData.put("source_package_name", context.getPackageName());

          String postJsonBody = postData.toString();
          PraiseCallback callback = new PraiseCallback(sendToMkt, context);
          RequestRunnable urlJsApi =
              new RequestRunnable("https://api.example/zebra/praise/url", null,
                  postJsonBody, callback);
          // The request runs on its own thread, so this method returns at once and the result
          // arrives only through the callback.
          new Thread(urlJsApi).start();
        }
      }
    } catch (Throwable throwable) {
      // Rethrows unchanged, including a JSONException from put.
      throw sneakyThrow(throwable);
    }
  }

  /**
   * Tries the link directly. If nothing handles it, shows a chooser for the download page instead.
   * Returns false only when neither intent resolves.
   */
  public final boolean openUrl(Activity activity, String url) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse(url));
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    if (intent.resolveActivity(activity.getPackageManager()) != null) {
      activity.startActivity(intent);
      return true;
    } else {
      Intent webIntent =
          new Intent(Intent.ACTION_VIEW, Uri.parse("https://pay.example/cashdesk/download"));
      if (webIntent.resolveActivity(activity.getPackageManager()) != null) {
        String title = activity.getString(R.string.melrevan_download_with_browser);
        activity.startActivity(Intent.createChooser(webIntent, title));
        return true;
      }
      return false;
    }
  }

  /**
   * Joins the UTF-8 bytes of the four fixed parts and decodes them back, which gives the parts
   * concatenated in order.
   */
  public final String buildToken() {
    Charset charset = Charsets.UTF_8;
    return new String(ArraysKt.plus(
        ArraysKt.plus(
            ArraysKt.plus(
                "TOKEN_PART_1".getBytes(charset),
                "TOKEN_PART_2".getBytes(charset)),
            "TOKEN_PART_3".getBytes(charset)),
        "TOKEN_PART_4".getBytes(charset)), charset);
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
