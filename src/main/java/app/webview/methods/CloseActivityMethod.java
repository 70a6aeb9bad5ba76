package app.webview.methods;

import android.app.Activity;
import android.content.Intent;

import app.melrevan.entrance.CallbackHelper;

import bh0.l_2;
import bh0.m_2;

import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import jd0.m0_2;

import org.json.JSONObject;

public final class CloseActivityMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 Activity activity, @l_2 JSONObject input, @l_2 JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        CallbackHelper.success(callback, null, 0, null, 7, null);
        int optInt = input.optInt("code", 1);
        String optString = input.optString("msg");
        Intent intent = new Intent();
        intent.putExtra("code", optInt);
        intent.putExtra("msg", optString);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
