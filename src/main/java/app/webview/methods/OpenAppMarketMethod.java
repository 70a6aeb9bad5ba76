package app.webview.methods;

import android.app.Activity;

import app.melrevan.entrance.CallbackHelper;

import bh0.l_2;
import bh0.m_2;

import com.ss.android.melrevan.utils.DeviceRomInfo;
import com.ss.android.melrevan.utils.PraiseHelper;
import com.ss.android.melrevan.webview.JsbCallback;
import com.ss.android.melrevan.webview.JsbMethod;

import jd0.m0_2;

import org.json.JSONObject;

public final class OpenAppMarketMethod extends JsbMethod {
    @Override 
    public void handle(@m_2 Activity activity, @l_2 JSONObject input, @l_2 JsbCallback callback) {
        m0_2.q(input, "input");
        m0_2.q(callback, "callback");
        if (activity == null) {
            CallbackHelper.failure(callback, "context is null", 0, null, 6, null);
            return;
        }
        PraiseHelper praiseHelper = PraiseHelper.INSTANCE;
        m0_2.q(activity, "activity");
        boolean isMiui = true;
        boolean openUrl = false;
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
        if (DeviceRomInfo.checked) {
            String str = PraiseHelper.deepLink;
            if (!(str.length() == 0)) {
                openUrl = praiseHelper.openUrl(activity, str);
            } else {
                PraiseHelper.INSTANCE.sendPraiseRequest(activity, true);
            }
        } else {
            openUrl = praiseHelper.openUrl(activity, "market://details?id=com.ss.android.ugc.aweme");
        }
        if (openUrl) {
            CallbackHelper.success(callback, null, 0, null, 7, null);
        } else {
            CallbackHelper.failure(callback, "open app market failed", 0, null, 6, null);
        }
    }
}
