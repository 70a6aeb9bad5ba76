package app.melrevan.entrance;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.Window;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

import java.util.Map;

/**
 * Activity helpers of the pay SDK: guarded launches with callbacks, transitions, status bar and
 * JSON from maps.
 */
public final class ActivityUtils {

    public static void disableTransition(Activity activity) {
        if (activity != null) {
            activity.overridePendingTransition(0, 0);
        }
    }

    public static String valueOrDefault(String value, String def) {
        return value == null || value.length() == 0 ? def : value;
    }

    /**
     * A JSONObject of the map; null keys are skipped, and a null map gives an empty object.
     */
    public static JSONObject safeJsonObject(Map<?, ?> map) {
        JSONObject json = new JSONObject();
        if (map != null) {
            for (Map.Entry<?, ?> entry : map.entrySet()) {
                if (entry.getKey() != null) {
                    try {
                        json.put(String.valueOf(entry.getKey()), entry.getValue());
                    } catch (Exception ignored) {
                    }
                }
            }
        }
        return json;
    }

    /**
     * Starts the intent for a result. A finishing activity cancels; a launch error goes to onError
     * with its message.
     */
    public static void routeWithCallbacks(Activity activity, Intent intent, int requestCode, Function0<?> onSuccess,
                                          Function1<? super String, ?> onError, Function0<?> onCancel) {
        if (activity == null || activity.isFinishing()) {
            if (onCancel != null) {
                onCancel.invoke();
            }
            return;
        }
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable t) {
            if (onError != null) {
                onError.invoke(String.valueOf(t.getMessage()));
            }
            return;
        }
        if (onSuccess != null) {
            onSuccess.invoke();
        }
    }

    // Bits of mask select the defaults of requestCode (2), onSuccess (4), onError (8) and onCancel (16).
    public static void startActivityForResult(Activity activity, Intent intent, int requestCode, Function0<Unit> onSuccess,
                                              Function1<? super String, Unit> onError, Function0<Unit> onCancel, int mask) {
        routeWithCallbacks(activity, intent, (mask & 2) != 0 ? -1 : requestCode, (mask & 4) != 0 ? null : onSuccess,
                (mask & 8) != 0 ? null : onError, (mask & 16) != 0 ? null : onCancel);
    }

    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static boolean supportsStatusBarColor() {
        return true;
    }

    public static void applyTranslucentStatus(Activity activity, int systemUiFlags) {
        Window window = activity.getWindow();
        window.addFlags(67108864);
        View decorView = window.getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | systemUiFlags);
    }

    /**
     * Pads the content by the status bar height when it draws behind the status bar.
     */
    public static void adjustContentPadding(Activity activity, View content, boolean behindStatusBar, boolean apply) {
        if (content == null || !behindStatusBar) {
            return;
        }
        content.setPadding(content.getPaddingLeft(), apply ? getStatusBarHeight(activity) : 0,
                content.getPaddingRight(), content.getPaddingBottom());
    }
}
