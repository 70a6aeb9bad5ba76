/*
 * Models the SDK configuration object that the server returns and SettingsManager caches.
 * Companion.parse reads the top-level timeouts and the login option with defaults, builds each
 * nested object only when its key is present, and keeps the raw "opt_settings" JSON. It then
 * replaces the default OptSettings whenever that JSON parses. getBizTarString later flattens the
 * same raw JSON into one memoized string.
 */
package settings;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public final class SdkSettings {
   /**
    * Seconds; fetchSettings multiplies this by 1000 and compares the result with the age of the
    * last successful fetch.
    */
   public final int cacheTimeout;
   public final int localCacheTimeout;
   public final int loginOpt;
   /**
    * Each nested settings object is null when its key was missing from the server object.
    */
   public final InterceptConf interceptConf;
   public final LoadingStyle loadingStyle;
   public final AppUninstallHandle uninstallHandle;
   /**
    * Raw "opt_settings" object, possibly null; it is kept beside the parsed optSettings so that
    * getBizTarString can list every key, including ones OptSettings does not read.
    */
   public final JSONObject optSettingsJson;
   public OptSettings optSettings;
   /**
    * Memo for getBizTarString; "" means not yet built.
    */
   public String bizTarString;
   public static final SdkSettings.Companion Companion = new SdkSettings.Companion();

   public final OptSettings getOptSettings() {
      return this.optSettings;
   }

   /**
    * Example: raw JSON {"a":"1","b":2} gives "a_1#b_2", with keys in the order that keys() returns
    * them and the trailing '#' dropped. An empty or null raw object gives "", and because "" also
    * marks the memo as not built, the walk repeats on every such call.
    */
   public final String getBizTarString() {
      if (this.bizTarString.length() == 0) {
         StringBuilder bizTarStr = new StringBuilder();
         JSONObject json = this.optSettingsJson;
         if (json != null) {
            Iterator<String> it = json.keys();
            if (it != null) {
               while(it.hasNext()) {
                  String key = (String)it.next();
                  bizTarStr.append(key);
                  bizTarStr.append("_");
                  bizTarStr.append(this.optSettingsJson.opt(key));
                  bizTarStr.append("#");
               }
            }
         }

         if (bizTarStr.length() > 0) {
            bizTarStr.deleteCharAt(bizTarStr.length() - 1);
         }

         String result = bizTarStr.toString();
         this.bizTarString = result;
      }

      return this.bizTarString;
   }

   public SdkSettings(int cacheTimeout, int localCacheTimeout, int loginOpt, InterceptConf interceptConf, LoadingStyle loadingStyle, AppUninstallHandle uninstallHandle, JSONObject optSettingsJson) {
      this.cacheTimeout = cacheTimeout;
      this.localCacheTimeout = localCacheTimeout;
      this.loginOpt = loginOpt;
      this.interceptConf = interceptConf;
      this.loadingStyle = loadingStyle;
      this.uninstallHandle = uninstallHandle;
      this.optSettingsJson = optSettingsJson;
      // Starts with a default OptSettings, so callers get a usable instance even when parse finds
      // no "opt_settings".
      this.optSettings = new OptSettings();
      this.bizTarString = "";
   }

   public static final class Companion {
      /**
       * Expects a non-null object: the first optInt call dereferences it, and only JSONException
       * is caught.
       */
      public final SdkSettings parse(JSONObject json) {
         try {
            if (false) {
               // no call below declares JSONException; this keeps the handler legal
               throw new JSONException("");
            }

            // Defaults are 3600 seconds for both timeouts and 1 for login_opt when a key is absent
            // or not numeric.
            int cacheTimeout = json.optInt("settings_cache_timeout", 3600);
            int localCacheTimeout = json.optInt("local_cache_timeout", 3600);
            int loginOpt = json.optInt("login_opt", 1);
            InterceptConf interceptConf = null;
            JSONObject interceptJson = json.optJSONObject("intercept_conf");
            if (interceptJson != null) {
               try {
                  if (false) {
                     throw new JSONException("");
                  }

                  // duplicated_order_time falls back to 0 when it is missing.
                  interceptConf = new InterceptConf(interceptJson.optInt("duplicated_order_time"));
               } catch (JSONException e) {
                  interceptConf = null;
               }
            }

            LoadingStyle loadingStyle = null;
            JSONObject loadingJson = json.optJSONObject("sdk_loading_style");
            if (loadingJson != null) {
               try {
                  if (false) {
                     throw new JSONException("");
                  }

                  long loadingTimeout = loadingJson.optLong("loading_timeout");
                  String iconUrl = loadingJson.optString("loading_icon_url");
                  String iconGifUrl = loadingJson.optString("loading_icon_gif_url");
                  String mainTitle = loadingJson.optString("loading_main_title");
                  String subTitle = loadingJson.optString("loading_sub_title");
                  loadingStyle = new LoadingStyle(loadingTimeout, iconUrl, iconGifUrl, mainTitle, subTitle);
               } catch (JSONException e) {
                  loadingStyle = null;
               }
            }

            AppUninstallHandle uninstallHandle = null;
            JSONObject uninstallJson = json.optJSONObject("app_uninstalled_handle");
            if (uninstallJson != null) {
               try {
                  if (false) {
                     throw new JSONException("");
                  }

                  // need_handle defaults to 1 when the object exists but lacks the key; when the
                  // object itself is missing, uninstallHandle stays null.
                  int needHandle = uninstallJson.optInt("need_handle", 1);
                  String h5FallbackUrl = uninstallJson.optString("h5_fallback_url");
                  uninstallHandle = new AppUninstallHandle(needHandle, h5FallbackUrl);
               } catch (JSONException e) {
                  uninstallHandle = null;
               }
            }

            JSONObject optSettingsJson = json.optJSONObject("opt_settings");
            // The constructor receives the raw JSON. The parsed OptSettings replaces the default
            // only when parse returns non-null, so when "opt_settings" is absent the default
            // instance stays.
            SdkSettings settings = new SdkSettings(cacheTimeout, localCacheTimeout, loginOpt, interceptConf, loadingStyle, uninstallHandle, optSettingsJson);
            OptSettings optSettings = OptSettings.Companion.parse(optSettingsJson);
            if (optSettings != null) {
               settings.optSettings = optSettings;
            }

            return settings;
         } catch (JSONException e) {
            return null;
         }
      }
   }
}
