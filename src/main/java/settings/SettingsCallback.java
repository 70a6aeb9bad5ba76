/*
 * Receives the outcome of the settings request started by SettingsManager.fetchSettings. When the
 * expected ret_code arrives, it saves the fetch time and the "sdk_conf_data" JSON to shared
 * preferences, parses that JSON into the in-memory cache and updates the global version-control
 * flag. It then invokes the callback with true and reports success. Any other code, or an
 * exception while parsing, goes through onFailure instead, so the caller's callback gets false and
 * the monitor event carries is_success "0".
 */
package settings;

import android.content.SharedPreferences;

import kotlin.Unit;

import kotlin.jvm.functions.Function1;

import network.NetworkCallback;

import org.json.JSONObject;

import app.melrevan.report.MelreVanReporter;

public final class SettingsCallback implements NetworkCallback {
   public final PayRequestParams request;
   public final Function1<? super Boolean, Unit> callback;
   /**
    * Epoch milliseconds taken just before the request thread was created; both reports send the
    * current time minus this value as net_duration.
    */
   public final long startTime;

   @Override
   public void onFailure(String msg) {
      Function1<? super Boolean, Unit> callback = this.callback;
      if (callback != null) {
         callback.invoke(Boolean.FALSE);
      }

      // The report is sent after the callback and carries the elapsed time and is_success "0".
      // Each put is guarded on its own, so if one put fails the report still holds the other
      // field.
      MelreVanReporter reporter = MelreVanReporter.INSTANCE;
      JSONObject params = new JSONObject();
      Long duration = System.currentTimeMillis() - this.startTime;

      try {
         params.put("net_duration", duration);
      } catch (Exception e) {
      }

      try {
         params.put("is_success", "0");
      } catch (Exception e) {
      }

      MelreVanReporter.reportProcess$default(reporter, "api", "settings_monitor", null, params, null, 0L, 52);
   }

   @Override
   public void onSuccess(String resp) {
      SettingsManager manager = SettingsManager.INSTANCE;
      PayRequestParams request = this.request;
      String merchantId = request.merchantId;
      String appId = request.appId;

      try {
         JSONObject data = new JSONObject(resp);
         // Only this ret_code counts as success. Any other value, including a missing one, is sent
         // to onFailure with the whole response text, and the return skips the success callback
         // and report.
         if (data.optString("ret_code").equals("CC000000")) {
            StringBuilder updateKeyBuilder = new StringBuilder();
            updateKeyBuilder.append(merchantId);
            updateKeyBuilder.append(appId);
            // This key must match the one fetchSettings reads for its freshness check: merchantId,
            // appId and "last_update_time" concatenated.
            updateKeyBuilder.append("last_update_time");
            String updateKey = updateKeyBuilder.toString();
            // The fetch time is saved even when sdk_conf_data is absent, so an empty successful
            // reply still restarts the freshness window.
            long now = System.currentTimeMillis();
            SharedPreferences preferences = manager.getPreferences();
            if (preferences != null) {
               SharedPreferences.Editor editor = preferences.edit();
               if (editor != null) {
                  editor = editor.putLong(updateKey, now);
                  if (editor != null) {
                     editor.apply();
                  }
               }
            }

            JSONObject confData = data.optJSONObject("sdk_conf_data");
            if (confData != null) {
               StringBuilder cacheKeyBuilder = new StringBuilder();
               cacheKeyBuilder.append(merchantId);
               cacheKeyBuilder.append(appId);
               // This is the same key that getCachedConfigInfo reads, so getSettings can rebuild
               // the settings when the in-memory cache has no entry.
               cacheKeyBuilder.append("sdk_conf_info");
               String cacheKey = cacheKeyBuilder.toString();
               String confJson = confData.toString();
               SharedPreferences confPreferences = manager.getPreferences();
               if (confPreferences != null) {
                  SharedPreferences.Editor editor = confPreferences.edit();
                  if (editor != null) {
                     editor = editor.putString(cacheKey, confJson);
                     if (editor != null) {
                        editor.apply();
                     }
                  }
               }

               // The in-memory entry is replaced with the freshly parsed settings; the stored
               // value is null if parse returns null.
               SdkSettings settings = SdkSettings.Companion.parse(confData);
               StringBuilder settingsKey = new StringBuilder();
               settingsKey.append(merchantId);
               settingsKey.append(appId);
               SettingsManager.settingsCache.put(settingsKey.toString(), settings);
               boolean useVersionControl;
               // Version control stays enabled unless the parsed settings explicitly turn it off.
               if (settings != null && settings.optSettings != null) {
                  useVersionControl = settings.optSettings.useVersionControl;
               } else {
                  useVersionControl = true;
               }

               SettingsManager.useVersionControl = useVersionControl;
            }
         } else {
            onFailure(resp);
            return;
         }
      } catch (Exception e) {
         // Malformed JSON lands here, and the exception message, which may be null, becomes the
         // argument to onFailure.
         onFailure(e.getMessage());
         return;
      }

      Function1<? super Boolean, Unit> callback = this.callback;
      if (callback != null) {
         callback.invoke(Boolean.TRUE);
      }

      MelreVanReporter reporter = MelreVanReporter.INSTANCE;
      JSONObject params = new JSONObject();
      Long duration = System.currentTimeMillis() - this.startTime;

      try {
         params.put("net_duration", duration);
      } catch (Exception e) {
      }

      try {
         params.put("is_success", "1");
      } catch (Exception e) {
      }

      MelreVanReporter.reportProcess$default(reporter, "api", "settings_monitor", null, params, null, 0L, 52);
   }

   public SettingsCallback(PayRequestParams request, Function1<? super Boolean, Unit> callback, long startTime) {
      this.request = request;
      this.callback = callback;
      this.startTime = startTime;
   }
}
