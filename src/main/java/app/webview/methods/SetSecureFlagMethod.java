package app.webview.methods;

import android.app.Activity;
import android.view.Window;

import app.melrevan.entrance.CallbackHelper;

import bh0.l_2;
import bh0.m_2;

import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import jd0.m0_2;

import org.json.JSONObject;

public final class SetSecureFlagMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 final Activity activity, @l_2 final JSONObject input, @l_2 final JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        final boolean optBoolean = input.optBoolean("enable", true);
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public final void run() {
                    // 8192 is WindowManager.LayoutParams.FLAG_SECURE
                    if (optBoolean) {
                        Window window = activity.getWindow();
                        if (window != null) {
                            window.clearFlags(8192);
                        }
                    } else {
                        Window window2 = activity.getWindow();
                        if (window2 != null) {
                            window2.addFlags(8192);
                        }
                    }
                    CallbackHelper.success(callback, null, 0, null, 7, null);
                }
            });
        } else {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
        }
    }
}
