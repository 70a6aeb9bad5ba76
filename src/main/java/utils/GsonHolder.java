package utils;

import com.google.gson.Gson;

/** The one Gson the bridges share. */
public final class GsonHolder {
    private static final Gson GSON = new Gson();

    public static Gson getGson() {
        return GSON;
    }
}
