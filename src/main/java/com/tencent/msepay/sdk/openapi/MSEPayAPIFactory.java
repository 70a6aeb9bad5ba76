/*
 * Static factory for IMSEPayAPI: each method logs the appId (and the reportLog flag) and returns a
 * new MSEPayAPIImpl, while the private constructor throws, so the class is used only through its
 * static methods.
 */
package com.tencent.msepay.sdk.openapi;

import android.content.Context;

import com.tencent.msepay.sdk.util.MSEPayLogger;

public class MSEPayAPIFactory {
    private static final String TAG = "MSEPayAPIFactory";

    protected Context context;

    /**
     * 创建 API 接口对象
     * @param context 上下文
     * @param appId 申请的 AppId
     */
    public static IMSEPayAPI createMSEPayAPI(Context context, String appId) {
        MSEPayLogger.info(TAG, "createMSEPayAPI, appId = " + appId);
        return new MSEPayAPIImpl(context, appId);
    }

    /**
     * reportLog only takes effect when this is the first instance in the process, because the
     * implementation initializes logging only once.
     */
    public static IMSEPayAPI createMSEPayAPI(Context context, String appId, boolean reportLog) {
        MSEPayLogger.info(TAG, "createMSEPayAPI, appId = " + appId + ", reportLog = " + reportLog);
        return new MSEPayAPIImpl(context, appId, reportLog);
    }

    private MSEPayAPIFactory() {
        throw new RuntimeException(MSEPayAPIFactory.class.getSimpleName() + " should not be instantiated");
    }
}
