package app.webview.methods;

import android.app.Activity;

import app.melrevan.entrance.CallbackHelper;

import bh0.l_2;
import bh0.m_2;

import com.ss.android.melrevan.webview.JsBridgeHandler;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import jd0.m0_2;

import org.json.JSONObject;

import settings.SettingsManager;

public final class GetSettingsMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 Activity activity, @l_2 JSONObject input, @l_2 JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        String optString = input.optString("app_id");
        String optString2 = input.optString("merchant_id");
        SettingsManager settingsManager = SettingsManager.instance;
        m0_2.h(optString2, "merchantId");
        m0_2.h(optString, "appId");
        String cachedConfigInfo = settingsManager.getCachedConfigInfo(optString2, optString);
        try {
            if (cachedConfigInfo.length() != 0) {
                CallbackHelper.success(callback, null, 0, new JSONObject(cachedConfigInfo), 3, null);
                return;
            }
        } catch (Exception unused) {
            ((JsBridgeHandler.Callback) callback).failure("data parse error", 0, null);
            return;
        }
        JsBridgeHandler.Callback bridgeCallback = (JsBridgeHandler.Callback) callback;
        try {
            bridgeCallback.success("settings is empty", 0, null);
        } catch (Exception unused) {
            ((JsBridgeHandler.Callback) callback).failure("data parse error", 0, null);
        }
    }
}
