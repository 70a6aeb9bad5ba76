// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.applog;

import com.prirovio.common.Parameter;

import org.json.JSONObject;

/** An event log the SDK uploads its events to. */
public interface IAppLogEngine {
    void addDataObserver(IApplogObserver observer);

    void onUpload(String event, JSONObject params);

    Parameter getConfig();

    String getUUID();

    String getDeviceID();

    void onPause();

    void onResume();
}
