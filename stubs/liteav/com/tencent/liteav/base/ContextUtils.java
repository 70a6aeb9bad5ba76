// Stand-in for the LiteAV SDK's com.tencent.liteav.base.ContextUtils (SDK not served).
package com.tencent.liteav.base;

import android.content.Context;

public final class ContextUtils {
    private ContextUtils() {
    }

    /** The running application, as the process's ActivityThread holds it. */
    public static Context getApplicationContext() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
