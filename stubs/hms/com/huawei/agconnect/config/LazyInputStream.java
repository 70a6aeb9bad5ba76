// Stand-in for the Huawei HMS / AGConnect push SDK: no HMS Core here; a token is issued for this app only on a Huawei or Honor device (Build.MANUFACTURER).
package com.huawei.agconnect.config;

import android.content.Context;

import java.io.InputStream;

public abstract class LazyInputStream {
    public LazyInputStream(Context context) {
    }

    public abstract InputStream get(Context context);
}
