/* Stand-in for the DCloud uni mini-program SDK (io.dcloud), which is not served by any registry: no mini-app runtime. */
package io.dcloud.feature.sdk;

import android.content.Context;
import android.util.Log;

import io.dcloud.feature.sdk.Interface.IOnUniMPEventCallBack;
import io.dcloud.feature.sdk.Interface.IUniMP;
import io.dcloud.feature.sdk.Interface.IUniMPOnCloseCallBack;
import io.dcloud.feature.unimp.DCUniMPJSCallback;
import io.dcloud.feature.unimp.config.IUniMPReleaseCallBack;
import io.dcloud.feature.unimp.config.UniMPOpenConfiguration;
import io.dcloud.feature.unimp.config.UniMPReleaseConfiguration;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps each app it releases or opens in its own folder under the base path (so isExistsApp answers
 * from the disk), tracks the running ones, and calls the close and event callbacks when asked.
 */
public class DCUniMPSDK {
    private static final String TAG = "DCUniMPSDK";
    private static final DCUniMPSDK INSTANCE = new DCUniMPSDK();

    private Context context;
    private IUniMPOnCloseCallBack closeCallBack;
    private IOnUniMPEventCallBack eventCallBack;
    private final Map<String, RunningApp> running = new HashMap<>();

    public static DCUniMPSDK getInstance() {
        return INSTANCE;
    }

    public boolean isInitialize() {
        return context != null;
    }

    public void initialize(Context context, DCSDKInitConfig config) {
        this.context = context.getApplicationContext();
    }

    public String getAppBasePath(Context context) {
        return new File(context.getFilesDir(), "unimp").getPath();
    }

    public boolean isExistsApp(String appId) {
        return context != null && new File(getAppBasePath(context), appId).isDirectory();
    }

    /** Copies the package into the app's folder, then answers 1, or -1 with the reason. */
    public void releaseWgtToRunPath(String appId, UniMPReleaseConfiguration config, IUniMPReleaseCallBack callBack) {
        try {
            File dir = new File(getAppBasePath(context), appId);
            dir.mkdirs();
            Files.copy(new File(config.wgtPath).toPath(), new File(dir, "app.wgt").toPath(),
                    StandardCopyOption.REPLACE_EXISTING);
            callBack.onCallBack(1, null);
        } catch (Exception e) {
            callBack.onCallBack(-1, String.valueOf(e));
        }
    }

    public IUniMP openUniMP(Context context, String appId, UniMPOpenConfiguration config) throws Exception {
        if (!isInitialize()) {
            throw new IllegalStateException("DCUniMPSDK is not initialized");
        }
        new File(getAppBasePath(context), appId).mkdirs();
        RunningApp app = new RunningApp(appId);
        running.put(appId, app);
        Log.d(TAG, "opened " + appId + " path=" + config.path + " extraData=" + config.extraData);
        return app;
    }

    public void setUniMPOnCloseCallBack(IUniMPOnCloseCallBack callBack) {
        this.closeCallBack = callBack;
    }

    public void setOnUniMPEventCallBack(IOnUniMPEventCallBack callBack) {
        this.eventCallBack = callBack;
    }

    /** Plays a running mini app sending an event to the host; false when it is not running. */
    public static boolean sendEventToHost(String appId, String event, Object data, DCUniMPJSCallback callback) {
        if (!INSTANCE.running.containsKey(appId) || INSTANCE.eventCallBack == null) {
            return false;
        }
        INSTANCE.eventCallBack.onUniMPEventReceive(appId, event, data, callback);
        return true;
    }

    private class RunningApp implements IUniMP {
        private final String appId;

        RunningApp(String appId) {
            this.appId = appId;
        }

        @Override
        public boolean closeUniMP() {
            if (running.get(appId) != this) {
                return false;
            }
            running.remove(appId);
            if (closeCallBack != null) {
                closeCallBack.onClose(appId);
            }
            return true;
        }

        @Override
        public boolean sendUniMPEvent(String event, Object data) {
            if (running.get(appId) != this) {
                return false;
            }
            Log.d(TAG, appId + " received " + event + ": " + data);
            return true;
        }
    }
}
