// Stand-in for the Huawei HMS / AGConnect push SDK: no HMS Core here; a token is issued for this app only on a Huawei or Honor device (Build.MANUFACTURER).
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;

/** The app's agconnect-services.json, read from the stream it is overlaid with; paths like "client/app_id". */
public class AGConnectServicesConfig {
    private static AGConnectServicesConfig instance;
    private final Context context;
    private JSONObject json = new JSONObject();

    private AGConnectServicesConfig(Context context) {
        this.context = context;
    }

    public static synchronized AGConnectServicesConfig fromContext(Context context) {
        if (instance == null) {
            instance = new AGConnectServicesConfig(context.getApplicationContext());
        }
        return instance;
    }

    public void overlayWith(LazyInputStream stream) {
        try (InputStream input = stream.get(context)) {
            if (input == null) {
                return;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = input.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            json = new JSONObject(out.toString("UTF-8"));
        } catch (Exception e) {
            json = new JSONObject();
        }
    }

    public String getString(String path) {
        Object node = json;
        for (String key : path.split("/")) {
            if (!(node instanceof JSONObject)) {
                return null;
            }
            node = ((JSONObject) node).opt(key);
        }
        return node == null || node instanceof JSONObject ? null : String.valueOf(node);
    }
}
