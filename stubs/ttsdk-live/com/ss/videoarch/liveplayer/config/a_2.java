// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.ss.videoarch.liveplayer.config;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The player's server-side settings. No settings server is reached here, so ABR is off (a) and
 * no parameter block is loaded (b to h answer null); j copies one block's keys into another.
 */
public final class a_2 {
    public static boolean a() {
        return false;
    }

    public static JSONObject b() {
        return null;
    }

    public static JSONObject c() {
        return null;
    }

    public static JSONObject d() {
        return null;
    }

    public static JSONObject e() {
        return null;
    }

    public static JSONObject f() {
        return null;
    }

    public static JSONObject g() {
        return null;
    }

    public static JSONObject h() {
        return null;
    }

    public static void j(JSONObject from, JSONObject to) {
        try {
            for (Iterator<String> keys = from.keys(); keys.hasNext(); ) {
                String key = keys.next();
                to.put(key, from.get(key));
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }
}
