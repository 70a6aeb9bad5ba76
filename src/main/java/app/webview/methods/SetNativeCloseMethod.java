package app.webview.methods;

import android.app.Activity;

import app.melrevan.entrance.CallbackHelper;

import bh0.l_2;
import bh0.m_2;

import com.ss.android.melrevan.webview.H5ContainerCallback;
import com.ss.android.melrevan.webview.JsBridgeHandler;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import jd0.m0_2;

import org.json.JSONObject;

public final class SetNativeCloseMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 Activity activity, @l_2 JSONObject input, @l_2 JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        if (input.has("disableNativeClose")) {
            boolean optBoolean = input.optBoolean("disableNativeClose");
            if (activity instanceof H5ContainerCallback) {
                ((H5ContainerCallback) activity).setNativeCloseDisabled(optBoolean);
                ((JsBridgeHandler.Callback) callback).success("success", 1, null);
            } else {
                ((JsBridgeHandler.Callback) callback).failure("can not handle", 0, null);
            }
        }
        CallbackHelper.success(callback, null, 0, null, 7, null);
    }
}
