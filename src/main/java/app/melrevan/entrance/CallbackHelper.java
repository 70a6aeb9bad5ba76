package app.melrevan.entrance;

import com.ss.android.melrevan.webview.JsbCallback;

import org.json.JSONObject;

/**
 * Answers a JSB call. Bits of mask select the defaults of msg (1), code (2) and params (4).
 */
public final class CallbackHelper {

    public static void success(JsbCallback callback, String msg, int code, JSONObject params, int mask, Object marker) {
        callback.onSuccess((mask & 1) != 0 ? "success" : msg, (mask & 2) != 0 ? 1 : code, (mask & 4) != 0 ? null : params);
    }

    public static void failure(JsbCallback callback, String msg, int code, JSONObject params, int mask, Object marker) {
        callback.onFailure((mask & 1) != 0 ? "failure" : msg, (mask & 2) != 0 ? 0 : code, (mask & 4) != 0 ? null : params);
    }
}
