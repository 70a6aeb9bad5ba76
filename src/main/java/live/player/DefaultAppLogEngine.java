/*
 * Fallback app-log engine: uploads go straight to AppLogWrapper.onEventV3, and the user and device
 * IDs are read from AppLogWrapper. Observer registration, pause and resume do nothing, and
 * getConfig returns null. LivePlayerBuilder.initAppLog installs it when Env supplies no client.
 */
package live.player;

import com.prirovio.common.Parameter;
import com.prirovio.common.applog.AppLogWrapper;
import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.applog.IApplogObserver;

import org.json.JSONObject;

public class DefaultAppLogEngine implements IAppLogEngine {
    public final String className = DefaultAppLogEngine.class.getName();


    @Override
    public void addDataObserver(IApplogObserver observer) {

    }

    /**
     * Returns true when the class com.prirovio.applog.AppLogEngine cannot be loaded by name; it
     * probes with Class.forName rather than a direct reference.
     */
    public static  boolean isAppLogMissing() {
        try {
            Class.forName("com.prirovio.applog.AppLogEngine");
            return false;
        } catch (ClassNotFoundException e) {
            return true;
        }
    }

    @Override
    public void onUpload(String event, JSONObject jsonObject) {
        sendEvent(event, jsonObject);
    }
    public final void sendEvent(String event, JSONObject event_params){
        AppLogWrapper.onEventV3(event , event_params);
    }
    @Override
    public Parameter getConfig() {
        return null;
    }


    @Override
    public String getUUID() {
        return AppLogWrapper.getUserUniqueID();
    }

    @Override
    public String getDeviceID() {
        return AppLogWrapper.getDid();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }
}
