// Stand-in for the Huawei HMS / AGConnect push SDK: no HMS Core here; a token is issued for this app only on a Huawei or Honor device (Build.MANUFACTURER).
package com.huawei.hms.push;

import android.content.Context;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.aaid.HmsInstanceId;

public class HmsMessaging {
    private final Context context;

    private HmsMessaging(Context context) {
        this.context = context;
    }

    public static HmsMessaging getInstance(Context context) {
        return new HmsMessaging(context.getApplicationContext());
    }

    public Task<Void> turnOnPush() {
        return new Task<>(HmsInstanceId.hasHmsCore() ? null : HmsInstanceId.noHmsCore());
    }
}
