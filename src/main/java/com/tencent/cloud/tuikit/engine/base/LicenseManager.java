/*
 * Passes a license URL and key from native code to an optional library, reached only through
 * reflection, so the app runs whether or not that library is present. setBeautyLicense validates
 * its inputs and hops to the main thread. The internal method then loads both classes and builds a
 * dynamic proxy for the listener that only logs the result. It obtains the singleton via
 * getInstance and calls setTELicense with context, URL, key and proxy. Every failure is logged and
 * none is thrown back to the caller.
 */
package com.tencent.cloud.tuikit.engine.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.tencent.liteav.base.ContextUtils;
import com.tencent.liteav.base.Log;
import com.tencent.liteav.base.annotations.CalledByNative;
import com.tencent.liteav.base.annotations.JNINamespace;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;

@JNINamespace("tuikit::engine::basic")
public class LicenseManager {
    private static final String LICENSE_CHECK_CLASS = "com.tencent.xmagic.telicense.TELicenseCheck";
    /**
     * A nested interface is loaded by its binary name, with '$' between the outer and inner class
     * names.
     */
    private static final String LICENSE_LISTENER_CLASS =
            LICENSE_CHECK_CLASS + "$TELicenseCheckListener";
    private static final String TAG = "LicenseManager";
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    @CalledByNative
    public static void setBeautyLicense(final String url, final String key) {
        // A null or empty value on either side means nothing is posted.
        if (url == null || url.isEmpty() || key == null || key.isEmpty()) {
            Log.w(TAG, "setBeautyLicense: empty url or key, skip");
            return;
        }
        // Returns at once; the reflective work runs later on the main thread, whichever thread
        // native code called from.
        mainHandler.post(() -> setBeautyLicenseInternal(url, key));
    }

    private static void setBeautyLicenseInternal(final String url, final String key) {
        Context context = ContextUtils.getApplicationContext();
        if (context == null) {
            Log.w(TAG, "setBeautyLicenseInternal: application context is null, skip");
            return;
        }
        try {
            Class<?> licenseCheckClass =
                    Class.forName(LICENSE_CHECK_CLASS);
            Class<?> listenerClass =
                    Class.forName(LICENSE_LISTENER_CLASS);
            // The handler logs only onLicenseCheckFinish, and every method call on the proxy
            // returns null.
            Object listenerProxy =
                    Proxy.newProxyInstance(
                            listenerClass.getClassLoader(),
                            new Class<?>[] {listenerClass},
                            (InvocationHandler)
                                    (proxy, method, args) -> {
                                        if ("onLicenseCheckFinish".equals(method.getName())) {
                                            // The code defaults to -1 when the first argument is
                                            // missing or not an Integer. The message defaults to
                                            // "" in the same way.
                                            int errorCode =
                                                    (args != null && args.length > 0
                                                                    && args[0] instanceof Integer)
                                                            ? (Integer) args[0]
                                                            : -1;
                                            String errorMsg =
                                                    (args != null && args.length > 1
                                                                    && args[1] instanceof String)
                                                            ? (String) args[1]
                                                            : "";
                                            Log.i(
                                                    TAG,
                                                    "setTELicense result, code="
                                                            + errorCode
                                                            + ", errorMsg: "
                                                            + errorMsg);
                                        }
                                        return null;
                                    });
            Method getInstanceMethod = licenseCheckClass.getMethod("getInstance");
            Object licenseCheckInstance = getInstanceMethod.invoke(null);
            // A null singleton ends the attempt without calling setTELicense.
            if (licenseCheckInstance == null) {
                Log.w(TAG, "TELicenseCheck.getInstance() returned null, skip setTELicense");
                return;
            }
            // getMethod needs the exact parameter types. A signature mismatch throws
            // NoSuchMethodException, which the Throwable branch logs.
            Method setTELicenseMethod =
                    licenseCheckClass.getMethod(
                            "setTELicense",
                            Context.class,
                            String.class,
                            String.class,
                            listenerClass);
            setTELicenseMethod.invoke(licenseCheckInstance, context, url, key, listenerProxy);
            Log.i(TAG, "invoked TELicenseCheck.setTELicense");
        } catch (ClassNotFoundException e) {
            Log.w(TAG, "TELicenseCheck not integrated, skip setTELicense: " + e.getMessage());
        } catch (Throwable t) {
            Log.e(TAG, "failed to invoke setTELicense: " + t.getMessage());
        }
    }
}
