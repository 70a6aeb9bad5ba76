/*
 * Exposes the superclass's inherited static lookups as named static methods, each taking a Context
 * and returning the superclass result unchanged. The three info getters instead copy the returned
 * object into an InfoSnapshot and pass null through.
 */
package app.wrap;

import android.content.Context;

public class InfoHelper extends ej.b_2 {

    public static void initialize(Context context) {
        ej.b_2.d(context);
    }

    public static String getId(Context context) {
        return ej.b_2.e(context);
    }

    public static String getToken(Context context) {
        return ej.b_2.f(context);
    }

    /**
     * Static synchronized, so this and getInfoSynced share the class lock and never run at the
     * same time.
     */
    public static synchronized String getSessionId(Context context) {
        return ej.b_2.g(context);
    }

    public static String getRegion(Context context) {
        return ej.b_2.h(context);
    }

    public static String getChannel(Context context) {
        return ej.b_2.i(context);
    }

    /**
     * Any exception from the underlying check propagates to the caller.
     */
    public static boolean isEnabled(Context context) throws Exception {
        return ej.b_2.m(context);
    }

    public static InfoSnapshot getInfo(Context context) {
        return InfoSnapshot.copyOf(ej.b_2.j(context));
    }

    public static synchronized InfoSnapshot getInfoSynced(Context context) {
        return InfoSnapshot.copyOf(ej.b_2.k(context));
    }

    public static InfoSnapshot getInfoLegacy(Context context) {
        return InfoSnapshot.copyOf(ej.b_2.l(context));
    }
}
