// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, which the registries here do not serve).
// Experimental API calls are answered with an error; user profiles come from the IM server stand-in
// behind the engine (stubs/atomicengine), asked as the logged-in user.
package com.tencent.imsdk.v2;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import io.trtc.tuikit.atomicxcore.engine.EngineBridge;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class V2TIMManager {
    private static final V2TIMManager INSTANCE = new V2TIMManager();

    public static V2TIMManager getInstance() {
        return INSTANCE;
    }

    /** The server's time in seconds: with no IM server, this machine's clock. */
    public long getServerTime() {
        return System.currentTimeMillis() / 1000;
    }

    public void callExperimentalAPI(String api, Object param, V2TIMValueCallback<Object> callback) {
        if (callback != null) {
            callback.onError(-1, "IM SDK stand-in: no IM service for " + api);
        }
    }

    /** Each user's profile, in the order asked; the callback runs on the main thread. */
    public void getUsersInfo(List<String> userIDList, V2TIMValueCallback<List<? extends V2TIMUserFullInfo>> callback) {
        EngineBridge.Companion.invokeWithResultHandler("ContactModule.getContactInfo",
                Collections.singletonMap("userIdList", userIDList), "", (code, desc, data) -> {
                    if (code != 0) {
                        callback.onError(code, desc);
                        return null;
                    }
                    List<V2TIMUserFullInfo> users = new ArrayList<>();
                    for (JsonElement user : JsonParser.parseString(data).getAsJsonArray()) {
                        JsonElement face = user.getAsJsonObject().get("avatarURL");
                        users.add(new V2TIMUserFullInfo(face == null || face.isJsonNull() ? "" : face.getAsString()));
                    }
                    callback.onSuccess(users);
                    return null;
                });
    }
}
