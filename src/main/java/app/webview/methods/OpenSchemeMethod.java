package app.webview.methods;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import app.melrevan.entrance.CallbackHelper;

import bh0.l_2;
import bh0.m_2;

import com.ss.android.melrevan.utils.DeviceRomInfo;
import com.ss.android.melrevan.utils.PraiseHelper;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import jd0.m0_2;

import org.json.JSONObject;

import xd0.k0_2;

public final class OpenSchemeMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 Activity activity, @l_2 JSONObject input, @l_2 JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        String optString = input.optString("url");
        boolean isMiui = true;
        // Detect the ROM once by probing for the MIUI build class
        if (!DeviceRomInfo.initialized) {
            try {
                Class<?> cls = Class.forName("miui.os.Build");
                m0_2.h(cls, "clz");
                String name = cls.getName();
                m0_2.h(name, "clz.name");
                if (!(name.length() > 0)) {
                    isMiui = false;
                }
                DeviceRomInfo.checked = isMiui;
            } catch (Exception unused) {
            }
            DeviceRomInfo.initialized = true;
        }
        String str = "appScheme";
        if (DeviceRomInfo.checked) {
            m0_2.h(optString, str);
            // Market links are replaced by the deep link on this ROM
            if (k0_2.J2(optString, "market://details", false, 2, null)) {
                PraiseHelper praiseHelper = PraiseHelper.INSTANCE;
                if (PraiseHelper.deepLink.length() == 0) {
                    praiseHelper.sendPraiseRequest(activity, true);
                    return;
                }
                optString = PraiseHelper.deepLink;
            } else {
                m0_2.h(optString, str);
            }
        } else {
            m0_2.h(optString, str);
        }
        openUrl(activity, optString, callback);
    }

    public final void openUrl(Activity activity, String str, JsbCallback callback) {
        try {
            Intent intent = new Intent();
            intent.setData(Uri.parse(str));
            intent.setAction("android.intent.action.VIEW");
            activity.startActivity(intent);
            CallbackHelper.success(callback, null, 0, null, 7, null);
        } catch (Exception e) {
            String stackTraceString = Log.getStackTraceString(e);
            m0_2.h(stackTraceString, "Log.getStackTraceString(e)");
            CallbackHelper.failure(callback, stackTraceString, 0, null, 6, null);
        }
    }
}
