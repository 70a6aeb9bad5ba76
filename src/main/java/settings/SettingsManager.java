/*
 * Process-wide store for SDK settings, keyed by merchantId concatenated with appId and backed by a
 * lazily opened shared preferences file and a static in-memory map. fetchSettings skips the
 * network when the last successful fetch is younger than cacheTimeout. Otherwise it builds a
 * signed JSON body with device details and posts it on a new thread, and SettingsCallback writes
 * the result back into preferences, settingsCache and useVersionControl. getSettings reads the map
 * first and falls back to the persisted JSON, so it can return stored values before any fetch
 * finishes in the current process.
 */
package settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ss.android.melrevan.base.ActivityRef;
import com.ss.android.melrevan.base.DeviceInfo;
import com.ss.android.melrevan.utils.DeviceRomInfo;
import com.ss.android.melrevan.utils.Md5Util;
import com.ss.android.melrevan.utils.RomDetector;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import java.lang.ref.Reference;
import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.collections.CollectionsKt;

import network.RequestRunnable;

import org.json.JSONException;
import org.json.JSONObject;

public final class SettingsManager {
   public static final SettingsManager INSTANCE = new SettingsManager();
   /**
    * Null until a Context is reachable through ActivityRef.contextRef; getPreferences tries again
    * on every call until then.
    */
   public static SharedPreferences preferences;
   /**
    * Insertion-ordered, which matters to isInstallingCheckEnabled: the first entry is the earliest
    * key stored, and later puts for that key do not move it. Values may be null.
    */
   public static Map<String, SdkSettings> settingsCache = new LinkedHashMap<>();
   /**
    * SettingsCallback writes this after each successful fetch that contains sdk_conf_data; it
    * starts as true.
    */
   public static boolean useVersionControl = true;

   public final SharedPreferences getPreferences() {
      if (preferences == null) {
         Context context;
         Reference contextRef = ActivityRef.contextRef;
         if (contextRef != null) {
            context = (Context)contextRef.get();
         } else {
            context = null;
         }

         if (context != null) {
            // Mode 0 is Context.MODE_PRIVATE; once obtained, the instance is kept in the static
            // field and reused.
            preferences = context.getSharedPreferences("dy_pay_settings", 0);
         }
      }

      return preferences;
   }

   public final SdkSettings getSettings(String merchantId, String appId) {
      String key = merchantId + appId;
      // A stored null looks the same as a miss, so a key whose parse failed or that had no
      // persisted JSON is read from preferences again on each call.
      SdkSettings cached = settingsCache.get(key);
      if (cached == null) {
         String configJsonStr = this.getCachedConfigInfo(merchantId, appId);
         SdkSettings settings;
         // An empty string means nothing was persisted for this pair; malformed JSON also ends as
         // null, through the catch.
         if (configJsonStr.length() != 0) {
            try {
               settings = SdkSettings.Companion.parse(new JSONObject(configJsonStr));
            } catch (JSONException e) {
               settings = null;
            }
         } else {
            settings = null;
         }

         settingsCache.put(key, settings);
         return settings;
      }

      return cached;
   }

   public final void fetchSettings(Context context, PayRequestParams reqParams, boolean useCache, Function1<? super Boolean, Unit> callback) {
      try {
         if (useCache) {
            // A missing timestamp reads as 0, which makes the elapsed time the full epoch time,
            // far beyond the default window, so a fetch follows.
            long lastUpdate = 0L;
            SharedPreferences preferences = this.getPreferences();
            if (preferences != null) {
               lastUpdate = preferences.getLong(reqParams.merchantId + reqParams.appId + "last_update_time", 0L);
            }

            // Falls back to 3600 seconds when no settings exist in memory or in preferences.
            // Example: 3600 gives a 3,600,000 ms window; a fetch made 10 minutes ago (600,000 ms)
            // is still fresh, so the callback gets true and no request is made.
            int cacheTimeout = 3600;
            SdkSettings settings = this.getSettings(reqParams.merchantId, reqParams.appId);
            if (settings != null) {
               cacheTimeout = settings.cacheTimeout;
            }

            // the stored settings are still fresh, no request needed
            if (System.currentTimeMillis() - lastUpdate < (long)cacheTimeout * 1000L) {
               if (callback != null) {
                  callback.invoke(Boolean.TRUE);
               }

               return;
            }
         }

         // Seconds, not milliseconds; the same value is both signed and sent as the "timestamp"
         // string.
         long timestamp = System.currentTimeMillis() / (long)1000;
         StringBuilder signSource = new StringBuilder();
         signSource.append(reqParams.merchantId);
         signSource.append(timestamp);
         signSource.append("YOUR_SIGN_SALT");
         // The signature is the MD5 of merchantId, the seconds timestamp and a fixed salt,
         // concatenated in that order.
         String sign = Md5Util.md5(signSource.toString());
         JSONObject postData = new JSONObject();
         DeviceInfo deviceInfo = DeviceInfo.INSTANCE;
         JSONObject deviceInfoJson = new JSONObject();

         // Device fields sit in their own try, so a failed put only shortens device_info and the
         // request still goes out.
         try {
            deviceInfoJson.put("platform", "android");
            DeviceRomInfo romInfo = DeviceRomInfo.INSTANCE;
            String model = Build.MODEL;
            String deviceType;
            if (model != null) {
               deviceType = model;
            } else {
               deviceType = "";
            }

            deviceInfoJson.put("device_type", deviceType);
            deviceInfoJson.put("os_version", String.valueOf(Build.VERSION.SDK_INT));
            String brand = Build.BRAND;
            // romOsVersion first carries the brand for the "brand" field and is then reused for
            // the ROM OS version.
            String romOsVersion;
            if (brand != null) {
               romOsVersion = brand;
            } else {
               romOsVersion = "";
            }

            deviceInfoJson.put("brand", romOsVersion);
            // Formatted as x, then " x ", then y, for example "1080 x 2400"; getScreenSize is
            // called once for each coordinate.
            deviceInfoJson.put("resolution", (new StringBuilder()).append(romInfo.getScreenSize(context).x).append(" x ").append(romInfo.getScreenSize(context).y).toString());
            deviceInfoJson.put("device_id", deviceInfo.getOrCreateDeviceId());
            // Only Honor Magic OS devices and OPPO or OnePlus devices report a ROM OS version;
            // every other device sends "", and a null version also becomes "".
            if (romInfo.isHonorMagicOs()) {
               romOsVersion = romInfo.getMagicOsVersion();
               if (romOsVersion == null) {
                  romOsVersion = "";
               }
            } else if (!romInfo.isBrand("oppo") && !romInfo.isOnePlus()) {
               romOsVersion = "";
            } else {
               romOsVersion = romInfo.getOppoOsVersion();
               if (romOsVersion == null) {
                  romOsVersion = "";
               }
            }

            deviceInfoJson.put("rom_os_version", romOsVersion);
            deviceInfoJson.put("rom_version", RomDetector.INSTANCE.getRomVersion());
         } catch (JSONException e) {
         }

         // From here on, a failed put is not swallowed: the JSONException reaches the outer catch
         // and sneakyThrow rethrows it as an unchecked exception.
         postData.put("device_info", deviceInfoJson);
         postData.put("merchant_id", reqParams.merchantId);
         postData.put("app_id", reqParams.appId);
         Reference contextRef = ActivityRef.contextRef;
         Context appCtx;
         if (contextRef != null) {
            appCtx = (Context)contextRef.get();
         } else {
            appCtx = null;
         }

         String packageName;
         if (appCtx != null) {
            packageName = appCtx.getPackageName();
         } else {
            packageName = null;
         }

         // The package name comes from the context held in ActivityRef.contextRef and is "" when
         // no context is available.
         if (packageName == null) {
            packageName = "";
         }

         postData.put("package_name", packageName);
         postData.put("sdk_version", "1.1.0.6");
         postData.put("timestamp", String.valueOf(timestamp));
         postData.put("sign", sign);
         postData.put("prepayid", reqParams.prepayId);
         String scene = reqParams.scene;
         // scene is sent only when it has been set.
         if (scene != null) {
            postData.put("scene", scene);
         }

         long reqStartTime = System.currentTimeMillis();
         String body = postData.toString();
         // The callback captures the request start time so that both of its reports can compute
         // net_duration.
         SettingsCallback settingsCallback = new SettingsCallback(reqParams, callback, reqStartTime);
         (new Thread(new RequestRunnable("https://cashier.pay.example/pay/cashdesk_conf/v1/open_sdk_conf_query", null, body, settingsCallback))).start();
      } catch (JSONException e) {
         throw sneakyThrow(e);
      }
   }

   public final String getCachedConfigInfo(String merchantId, String appId) {
      // Returns "" when preferences are unavailable or when nothing was stored under merchantId,
      // appId and "sdk_conf_info".
      SharedPreferences preferences = this.getPreferences();
      String configInfo = "";
      if (preferences != null) {
         String stored = preferences.getString(merchantId + appId + "sdk_conf_info", "");
         if (stored != null) {
            configInfo = stored;
         }
      }

      return configInfo;
   }

   /**
    * Looks only at the first entry of settingsCache, whatever merchant and app it belongs to; an
    * empty map or a null first value gives false.
    */
   public final boolean isInstallingCheckEnabled() {
      if (settingsCache.isEmpty()) {
         return false;
      }

      Map.Entry entry = CollectionsKt.firstOrNull(settingsCache.entrySet());
      SdkSettings settings;
      if (entry != null) {
         settings = (SdkSettings)entry.getValue();
      } else {
         settings = null;
      }

      if (settings == null) {
         return false;
      }

      return settings.optSettings.enableInstallingCheck;
   }

   // rethrows a checked exception without declaring it
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T)thrown;
   }
}
