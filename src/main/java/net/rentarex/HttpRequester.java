/*
 * Declares a blocking request that returns the response body as bytes and reports failure through
 * RangersHttpException; mode and type take the byte constants below.
 */
package net.rentarex;

import com.bytedance.applog.network.RangersHttpException;

import java.util.Map;

import org.json.JSONObject;

public interface HttpRequester {
    public static final byte MODE_PRIMARY = 0;
    public static final byte MODE_SECONDARY = 1;
    public static final byte TYPE_PRIMARY = 0;
    public static final byte TYPE_SECONDARY = 1;

    byte[] send(byte mode, String url, JSONObject body, Map<String, String> headers, byte type, boolean flag, int timeout) throws RangersHttpException;
}
