/*
 * Turns the "opt_settings" JSON object into a set of feature switches. Companion.parse reads each
 * key and treats a flag as on only when its string form is exactly "1", then fills a fresh
 * OptSettings. The field initialisers give the same defaults as parse, so the default instance
 * that SdkSettings keeps when parse returns null behaves like an empty JSON object.
 * isOptCallEnabled and the two heartbeat getters are the read side.
 */
package settings;

import kotlin.collections.ArraysKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class OptSettings {
   public boolean useExplicitIntent;
   public boolean disableBackPressed;
   /**
    * Kept as a string because isOptCallEnabled accepts three values, "1", "2" and "3"; any other
    * value, including "", disables it.
    */
   public String enableOptCall = "1";
   public boolean tryContinuePay = true;
   public boolean startActivityContinuePay = true;
   public boolean enableNoResultRetry = true;
   public boolean enableFailCheck;
   public boolean enableActivityMonitor;
   public String heartBeatInterval = "";
   public String heartBeatDuration = "";
   public boolean useVersionControl = true;
   public boolean applogRealTimeReport;
   public String invokeOrder = "";
   public boolean enableInstallingCheck;
   public static final OptSettings.Companion Companion = new OptSettings.Companion();

   /**
    * Example: "2" gives true, while "0" or "" gives false; when the key is missing, parse
    * substitutes "1", so the result is true.
    */
   public final boolean isOptCallEnabled() {
      return ArraysKt.contains(new String[]{"1", "2", "3"}, this.enableOptCall);
   }

   public final String getHeartBeatInterval() {
      return this.heartBeatInterval;
   }

   public final String getHeartBeatDuration() {
      return this.heartBeatDuration;
   }

   public static final class Companion {
      /**
       * Returns null for a null argument or on the JSONException branch, and SdkSettings then
       * keeps its default instance. Every flag comes from optString, which turns a non-string
       * value into its text, so {"enable_fail_check":1} is on while "true" is off.
       */
      public final OptSettings parse(JSONObject json) {
         if (json != null) {
            try {
               if (false) {
                  // no call below declares JSONException; this keeps the handler legal
                  throw new JSONException("");
               }

               // Keys read without a has() check default to off, because optString yields "" for a
               // missing key and "" is not "1".
               boolean useExplicitIntent = json.optString("ues_explicit_intent").equals("1");
               boolean disableBackPressed = json.optString("disable_back_pressed").equals("1");
               String enableOptCall;
               // has() separates absent from present: an absent key means "1" (enabled), but a
               // present empty string stays "", and isOptCallEnabled then returns false.
               if (json.has("enable_opt_call")) {
                  enableOptCall = json.optString("enable_opt_call");
               } else {
                  enableOptCall = "1";
               }

               boolean tryContinuePay;
               // The default-on flags follow the same pattern: a missing key keeps true, while any
               // present value other than "1", such as "0", turns the flag off.
               if (json.has("try_continue_pay")) {
                  tryContinuePay = json.optString("try_continue_pay").equals("1");
               } else {
                  tryContinuePay = true;
               }

               boolean startActivityContinuePay;
               if (json.has("start_activity_continue_pay")) {
                  startActivityContinuePay = json.optString("start_activity_continue_pay").equals("1");
               } else {
                  startActivityContinuePay = true;
               }

               boolean enableNoResultRetry;
               if (json.has("enable_no_result_retry")) {
                  enableNoResultRetry = json.optString("enable_no_result_retry").equals("1");
               } else {
                  enableNoResultRetry = true;
               }

               boolean enableFailCheck = json.optString("enable_fail_check").equals("1");
               boolean enableActivityMonitor = json.optString("enable_activity_monitor").equals("1");
               // Heartbeat values are stored as raw strings, "" when absent; nothing here parses
               // them as numbers.
               String heartBeatInterval = json.optString("heart_beat_interval");
               String heartBeatDuration = json.optString("heart_beat_duration");
               boolean useVersionControl;
               if (json.has("use_version_control")) {
                  useVersionControl = json.optString("use_version_control").equals("1");
               } else {
                  useVersionControl = true;
               }

               boolean applogRealTimeReport = json.optString("applog_real_time_report").equals("1");
               String optCallType = json.optString("opt_call_type");
               String invokeOrder = json.optString("invoke_order");
               boolean enableInstallingCheck;
               if (json.has("enable_installing_check")) {
                  enableInstallingCheck = json.optString("enable_installing_check").equals("1");
               } else {
                  enableInstallingCheck = false;
               }

               // All fourteen instance fields are overwritten below, so the result depends only on
               // the JSON and on the defaults chosen above.
               OptSettings settings = new OptSettings();
               settings.useExplicitIntent = useExplicitIntent;
               settings.disableBackPressed = disableBackPressed;
               settings.enableOptCall = enableOptCall;
               settings.enableFailCheck = enableFailCheck;
               settings.tryContinuePay = tryContinuePay;
               settings.startActivityContinuePay = startActivityContinuePay;
               settings.enableNoResultRetry = enableNoResultRetry;
               settings.enableActivityMonitor = enableActivityMonitor;
               settings.heartBeatInterval = heartBeatInterval;
               settings.heartBeatDuration = heartBeatDuration;
               settings.useVersionControl = useVersionControl;
               settings.applogRealTimeReport = applogRealTimeReport;
               settings.invokeOrder = invokeOrder;
               settings.enableInstallingCheck = enableInstallingCheck;
               return settings;
            } catch (JSONException e) {
               return null;
            }
         }

         // A null object, as when "opt_settings" is missing, yields null rather than a default
         // instance.
         return null;
      }
   }
}
