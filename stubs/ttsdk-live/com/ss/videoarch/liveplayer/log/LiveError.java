// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.ss.videoarch.liveplayer.log;

import org.json.JSONObject;

/** A core player error: code, message and details. */
public class LiveError {
    public final int code;
    public final String message;
    public final JSONObject info;

    public LiveError(int code, String message, JSONObject info) {
        this.code = code;
        this.message = message;
        this.info = info;
    }

    @Override
    public String toString() {
        return "LiveError{code=" + code + ", message=" + message + ", info=" + info + "}";
    }
}
