// Stand-in for the vivo push SDK: no push service here; a registration id is issued for this app only on a vivo or iQOO device (Build.MANUFACTURER) once the privacy statement is agreed.
package com.vivo.push;

import android.content.Context;
import android.os.Build;

import com.vivo.push.listener.IPushQueryActionListener;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class PushClient {
    private static PushClient instance;
    private final Context context;
    private boolean agreed;
    private boolean turnedOn;

    private PushClient(Context context) {
        this.context = context;
    }

    public static synchronized PushClient getInstance(Context context) {
        if (instance == null) {
            instance = new PushClient(context.getApplicationContext());
        }
        return instance;
    }

    public void initialize(PushConfig config) {
        agreed = config.agreePrivacyStatement;
    }

    public boolean isSupport() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "iqoo".equalsIgnoreCase(Build.MANUFACTURER);
    }

    /** State 0 when push is on; 101 when the privacy statement was not agreed. */
    public void turnOnPush(IPushActionListener listener) {
        turnedOn = agreed && isSupport();
        listener.onStateChanged(turnedOn ? 0 : 101);
    }

    public void getRegId(IPushQueryActionListener listener) {
        if (!turnedOn) {
            listener.onFail(101);
            return;
        }
        String seed = "vivo/" + context.getPackageName();
        listener.onSuccess(UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8)).toString().replace("-", ""));
    }
}
