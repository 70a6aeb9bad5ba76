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

public final class ShowTitleBarMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 Activity activity, @l_2 JSONObject input, @l_2 JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        boolean optBoolean = input.optBoolean("need_show", false);
        if (activity instanceof H5ContainerCallback) {
            ((H5ContainerCallback) activity).setTitleBarVisible(optBoolean);
            CallbackHelper.success(callback, null, 0, null, 7, null);
            return;
        }
        ((JsBridgeHandler.Callback) callback).failure("can not handle", 0, null);
    }
}
