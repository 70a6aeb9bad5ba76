/*
 * Builds analytics payloads for a payment flow and hands each one to a registered event callback
 * and to an app logger. The static $default helpers resolve masked arguments, and all of them end
 * in sendEvent. sendEvent fills shared fields through fillCommonParams, adds client_duration, then
 * copies the event's own fields, so later writes win on equal keys. collectAppInfo caches
 * installed-app details in the static commonParams, which later events merge in. Each JSON write
 * is wrapped on its own so that one rejected value does not drop the rest.
 */
package app.melrevan.report;

import android.content.Context;

import com.ss.android.melrevan.api.IMelreVanEventCallback;
import com.ss.android.melrevan.base.AppLogHolder;
import com.ss.android.melrevan.base.AppLogger;
import com.ss.android.melrevan.base.PayRequest;
import com.ss.android.melrevan.core.MelreVanGlobals;
import com.ss.android.melrevan.utils.MelreVanAvailability;

import settings.SdkSettings;
import settings.SettingsManager;

import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

import kotlin.text.StringsKt;

public final class MelreVanReporter {
    public static final MelreVanReporter INSTANCE = new MelreVanReporter();

    /**
     * collectAppInfo replaces this as a whole, and fillCommonParams reads it on each event. It
     * stays null until collectAppInfo first runs with a non-null context.
     */
    public static JSONObject commonParams;

    // Bits of mask mark the arguments that take their default values
    public static void reportProcess$default(MelreVanReporter melreVanReporter, String node, String process, String detailDesc, JSONObject params, JSONObject extParams, long time, int mask) {
        // Mask bit 4 blanks detailDesc, bit 8 drops params, bit 16 drops extParams, and bit 32
        // sets time to -1, which sendEvent reads as now. For mask 36 (4|32), the caller's params
        // and extParams are kept, detail_desc is empty and the current clock is used.
        String desc = (mask & 4) != 0 ? "" : detailDesc;
        JSONObject ext = null;
        if ((mask & 8) != 0) {
            params = null;
        }
        if ((mask & 16) == 0) {
            ext = extParams;
        }
        long eventTime = (mask & 32) != 0 ? -1 : time;
        // A params object supplied by the caller is written into directly, so the process keys
        // land in the caller's own JSONObject.
        if (params == null) {
            params = new JSONObject();
        }
        try {
            params.put("process_node", node);
        } catch (Exception ignored) {
        }
        try {
            params.put("process_desc", process);
        } catch (Exception ignored) {
        }
        try {
            params.put("detail_desc", desc);
        } catch (Exception ignored) {
        }
        // With the Android org.json JSONObject, putting a null value removes the key. So when ext
        // is null, the payload has no ext_params field.
        try {
            params.put("ext_params", ext);
        } catch (Exception ignored) {
        }
        String eventName = "out_wallet_rd_process_desc";
        melreVanReporter.sendEvent(PayRequest.current, eventName, params, eventTime);
    }

    public static void reportEvent$default(MelreVanReporter melreVanReporter, String eventName, JSONObject evtParams, long time, int mask) {
        // Only bit 4 is honoured here. A null evtParams makes copyParams throw inside sendEvent's
        // catch-all, so the event callback is skipped while the app logger still gets the common
        // fields.
        long eventTime = (mask & 4) != 0 ? -1 : time;
        melreVanReporter.sendEvent(PayRequest.current, eventName, evtParams, eventTime);
    }


    public static void reportException$default(MelreVanReporter melreVanReporter, String msg, JSONObject extra, long time, int mask) {
        long eventTime = (mask & 4) != 0 ? -1 : time;
        JSONObject params = new JSONObject();
        // Bit 2 discards extra even when it is given. msg is written after the copy, so it
        // replaces any msg key that came from extra.
        if ((mask & 2) == 0 && extra != null) {
            copyParams(extra, params);
        }
        try {
            params.put("msg", msg);
        } catch (Exception ignored) {
        }
        String eventName = "out_wallet_rd_dy_pay_exception";
        melreVanReporter.sendEvent(PayRequest.current, eventName, params, eventTime);
    }

    public final void collectAppInfo(Context context) {
        // A null context leaves any earlier commonParams in place.
        if (context == null) {
            return;
        }
        JSONObject appInfo = new JSONObject();
        // Each availability flag gets its own key. The app-info lookups below flatten per-package
        // details by prefixing each key, so a key k from the first package becomes dy_pkg_k and
        // cannot collide with the same key from the other packages.
        Boolean isAwemeAvailable = MelreVanAvailability.INSTANCE.isAwemeAvailable(context, "melrevan://aweme");
        try {
            appInfo.put("dy_available", isAwemeAvailable);
        } catch (Exception ignored) {
        }
        Boolean isLiteAvailable = MelreVanAvailability.INSTANCE.isSchemeAvailable(context, "com.ss.android.ugc.aweme.lite", "ttcjpay://melrevan/awemelite", null);
        try {
            appInfo.put("dy_lite_available", isLiteAvailable);
        } catch (Exception ignored) {
        }
        Boolean isHotsoonAvailable = MelreVanAvailability.INSTANCE.isSchemeAvailable(context, "com.ss.android.ugc.live", "melrevan8663://melrevan/cashier", null);
        try {
            appInfo.put("dy_hotsoon_available", isHotsoonAvailable);
        } catch (Exception ignored) {
        }
        JSONObject appInfoJson = MelreVanAvailability.INSTANCE.getAppInfoJson(context, "com.ss.android.ugc.aweme");
        if (appInfoJson != null) {
            Iterator<String> keys = appInfoJson.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String key = "dy_pkg_" + next;
                Object opt = appInfoJson.opt(next);
                if (key != null) {
                    try {
                        appInfo.put(key, opt);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        JSONObject appInfoJson2 = MelreVanAvailability.INSTANCE.getAppInfoJson(context, "com.ss.android.ugc.aweme.lite");
        if (appInfoJson2 != null) {
            Iterator<String> keys = appInfoJson2.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String key = "dy_lite_pkg_" + next;
                Object opt = appInfoJson2.opt(next);
                if (key != null) {
                    try {
                        appInfo.put(key, opt);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        JSONObject appInfoJson3 = MelreVanAvailability.INSTANCE.getAppInfoJson(context, "com.ss.android.ugc.live");
        if (appInfoJson3 != null) {
            Iterator<String> keys = appInfoJson3.keys();
            while (keys.hasNext()) {
                String next = keys.next();
                String key = "dy_hotsoon_pkg_" + next;
                Object opt = appInfoJson3.opt(next);
                if (key != null) {
                    try {
                        appInfo.put(key, opt);
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        // The object is built locally and assigned only at the end, replacing the previous set
        // rather than merging into it.
        commonParams = appInfo;
    }

    /**
     * Copies every non-null key with its value, overwriting keys already present in to. from must
     * be non-null, because its keys() is called directly.
     */
    private static void copyParams(JSONObject from, JSONObject to) {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String next = keys.next();
            Object opt = from.opt(next);
            if (next != null) {
                try {
                    to.put(next, opt);
                } catch (Exception ignored) {
                }
            }
        }
    }

    public final void sendEvent(PayRequest request, String eventName, JSONObject evtParams, long time) {
        // Writes happen in this order: common fields, then client_duration, then event fields. An
        // event field with a common field's name, or named client_duration, therefore wins.
        JSONObject params = new JSONObject();
        try {
            fillCommonParams(request, params);
            // A negative time means now, and the base is the request's createTime, or 0 without a
            // request. With createTime 1000, time -1 and a clock of 4500, client_duration is 3500.
            // With no current request, it equals the absolute timestamp.
            Long duration = Long.valueOf((time < 0 ? System.currentTimeMillis() : time) - (request != null ? request.createTime : 0L));
            try {
                params.put("client_duration", duration);
            } catch (Exception ignored) {
            }
            copyParams(evtParams, params);
            IMelreVanEventCallback eventCallback = MelreVanGlobals.eventCallback;
            if (eventCallback != null) {
                eventCallback.onEvent(eventName, params);
            }
        } catch (Throwable ignored) {
        }
        // The logger call sits outside the catch-all, so it runs even if building params failed
        // part-way. It then receives whatever fields were written before the failure.
        AppLogger appLogger = AppLogHolder.logger;
        if (appLogger != null) {
            appLogger.onEventV3(eventName, params);
        }
        String message = eventName + ":\n " + params;
    }


    public final void fillCommonParams(PayRequest request, JSONObject params) {
        // Without a request, only the fixed SDK fields and the cached commonParams are written.
        if (request != null) {
            try {
                String partnerId = request.partnerId;
                try {
                    params.put("merchant_id", partnerId);
                } catch (Exception ignored) {
                }
                String payCode = request.payCode;
                try {
                    params.put("app_id", payCode);
                } catch (Exception ignored) {
                }
                String callbackScheme = request.callbackScheme;
                try {
                    params.put("cj_source", callbackScheme);
                } catch (Exception ignored) {
                }
                String sessionId = request.appId;
                try {
                    params.put("client_session_id", sessionId);
                } catch (Exception ignored) {
                }
                Long createTime = request.createTime;
                try {
                    params.put("client_base_time", createTime);
                } catch (Exception ignored) {
                }
                // Settings are looked up by the partner id and pay code pair. A null result puts a
                // null cj_biz_tag, which removes that key.
                SdkSettings settings = SettingsManager.INSTANCE.getSettings(request.partnerId, request.payCode);
                String bizTarString = settings != null ? settings.getBizTarString() : null;
                try {
                    params.put("cj_biz_tag", bizTarString);
                } catch (Exception ignored) {
                }
                Map<String, Object> extras = request.extras;
                if (extras != null) {
                    for (Map.Entry<String, Object> entry : extras.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (key != null) {
                            try {
                                params.put(key, value);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
                // Request params are copied after extras, so the value from params wins on a
                // shared key.
                Map<String, Object> requestParams = request.params;
                if (requestParams != null) {
                    for (Map.Entry<String, Object> entry : requestParams.entrySet()) {
                        String key = entry.getKey();
                        Object value = entry.getValue();
                        if (key != null) {
                            try {
                                params.put(key, value);
                            } catch (Exception ignored) {
                            }
                        }
                    }
                }
            } catch (Exception ignored) {
            }
        }
        try {
            String value;
            value = MelreVanGlobals.sourceTag;
            try {
                params.put("outer_aid", value);
            } catch (Exception ignored) {
            }
            // These fixed values are written after the request data, so they replace any equal
            // keys carried in a request's extras or params.
            value = "android";
            try {
                params.put("os_name", value);
            } catch (Exception ignored) {
            }
            value = "native";
            try {
                params.put("app_platform", value);
            } catch (Exception ignored) {
            }
            value = "1.1.0.6";
            try {
                params.put("sdk_verison", value);
            } catch (Exception ignored) {
            }
            value = "tppp";
            try {
                params.put("params_for_special", value);
            } catch (Exception ignored) {
            }
            Integer chaseLight = Integer.valueOf(1);
            try {
                params.put("is_chaselight", chaseLight);
            } catch (Exception ignored) {
            }
            // aid is sourceTag parsed as an int. Null, blank or non-numeric text gives null, which
            // drops the key, so a sourceTag of 123 yields aid 123 while abc yields no aid field.
            String aidText = MelreVanGlobals.sourceTag;
            Integer aid = null;
            if (aidText != null) {
                if (StringsKt.isBlank(aidText)) {
                    aidText = null;
                }
                if (aidText != null) {
                    aid = StringsKt.toIntOrNull(aidText);
                }
            }
            try {
                params.put("aid", aid);
            } catch (Exception ignored) {
            }
        } catch (Exception ignored) {
        }
        // commonParams is copied last, so its installed-app fields override every key set above.
        // The field is re-read for each key.
        JSONObject common = commonParams;
        if (common != null) {
            Iterator<String> keys = common.keys();
            if (keys != null) {
                while (keys.hasNext()) {
                    String next = keys.next();
                    JSONObject current = commonParams;
                    Object opt = current != null ? current.opt(next) : null;
                    if (next != null) {
                        try {
                            params.put(next, opt);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        }
    }

    public final void reportBtmEvent(String eventName, String btmCode) {
        JSONObject params = new JSONObject();
        try {
            params.put("btm", btmCode);
        } catch (Exception ignored) {
        }
        // launch_id falls back to an empty string when there is no current request or its appId is
        // null.
        PayRequest payRequest = PayRequest.current;
        String launchId = payRequest != null ? payRequest.appId : null;
        if (launchId == null) {
            launchId = "";
        }

        try {
            params.put("launch_id", launchId);
        } catch (Exception ignored) {
        }

        // Mask 4 makes the helper ignore the 0 passed as time, so the event is stamped with the
        // current clock.
        reportEvent$default(this, eventName, params, 0, 4);
    }
}
