/*
 * Reads one value from the app's manifest meta-data bundle, fetched fresh from the PackageManager
 * on every call, and offers typed views that cast it; absent values become null, or -1 for ints.
 */
package app.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import androidx.annotation.Nullable;

public class MetaDataReader {
    public static Object getMetaData(Context context, String key) {
        return readMetaData(context, key);
    }

    @Nullable
    public static Boolean getBooleanMetaData(Context context, String key) {
        Object o = readMetaData(context, key);
        if (o == null) {
            return null;
        } else {
            return (Boolean) o;
        }
    }

    public static int getIntMetaData(Context context, String key) {
        Object o = readMetaData(context, key);
        if (o == null) {
            return -1;
        } else {
            // A value of another type throws ClassCastException here, since only readMetaData
            // catches exceptions; a declared -1 cannot be told apart from a missing key.
            return (Integer) o;
        }
    }

    @Nullable
    public static String getStringMetaData(Context context, String key) {
        Object o = readMetaData(context, key);
        if (o == null) {
            return null;
        } else {
            return (String) o;
        }
    }

    public static Object readMetaData(Context context, String key) {
        if (context == null) {
            return null;
        }
        // A missing package, or an app with no meta-data and so a null bundle, throws inside the
        // try and yields null.
        try {
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return applicationInfo.metaData.get(key);
        } catch (Exception e) {
            return null;
        }
    }
}
