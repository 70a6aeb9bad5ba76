/*
 * Decides from the device's API level and the global SDK settings whether the live_sdk_support_sr
 * feature may be turned on. The settings hold live_pull_settings as a JSON string nested under
 * sdk_params, and that string is parsed on every call.
 */
package live.player;

import android.os.Build;
import android.text.TextUtils;

import com.prirovio.common.globalsettings.GlobalSdkParams;

import org.json.JSONException;
import org.json.JSONObject;

public class LivePlayerUtils {

    public static final String TAG = "LivePlayerUtils";

    public static boolean isSrSupported() {
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N) { // Android 7.0 (API 24) and lower are not supported
            return false;
        }

        JSONObject _obj = GlobalSdkParams.getInstance().getSettings();
        if (_obj == null) {
            return false;
        }
        JSONObject sdkParamsObject = _obj.optJSONObject("sdk_params");
        if(sdkParamsObject != null) {
            String pullSetting = sdkParamsObject.optString("live_pull_settings");
            if (!TextUtils.isEmpty(pullSetting)) {
                try {
                    JSONObject pullSettingObject = new JSONObject(pullSetting);
                    if (pullSettingObject.has("live_sdk_support_sr")) {
                        // Only the value 1 gives true; a missing key, another value such as 2, or
                        // a parse failure leaves the result false.
                        return pullSettingObject.optInt("live_sdk_support_sr") == 1;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
