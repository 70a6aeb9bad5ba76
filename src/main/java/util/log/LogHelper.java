/*
 * Logging helpers that prefix each tag with TRuntime., cut it to 23 characters below API 26, and
 * write to android.util.Log only when Log.isLoggable allows that tag and level. String.format runs
 * after that check, so suppressed messages are never formatted.
 */
package util.log;

import android.os.Build;
import android.util.Log;

public final class LogHelper {
    public static final String TAG_PREFIX = "TRuntime.";
    public static final int MAX_TAG_LENGTH = 23;

    /**
     * Cuts the joined tag to 23 characters, e.g. the 9-character prefix plus a 20-character tag
     * gives 29, so only the first 14 characters of the tag remain.
     */
    public static String composeTag(String prefix, String tag) {
        String tagWithPrefix = prefix + tag;
        return tagWithPrefix.length() > MAX_TAG_LENGTH ? tagWithPrefix.substring(0, MAX_TAG_LENGTH) : tagWithPrefix;
    }

    public static void debug(String tag, String msg) {
        tag = getTag(tag);
        // By default isLoggable is false for DEBUG, so debug output appears only after the tag's
        // log level is lowered.
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, msg);
        }
    }

    public static void debugFormat(String tag, String s, Object arg) {
        tag = getTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            // A format string that does not match its argument throws here, and only while debug
            // logging is enabled.
            Log.d(tag, String.format(s, arg));
        }
    }

    public static void debugFormat2(String tag, String s, Object arg1, Object arg2) {
        tag = getTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(s, arg1, arg2));
        }
    }

    public static void debugFormatVarArgs(String tag, String s, Object... args) {
        tag = getTag(tag);
        if (Log.isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, String.format(s, args));
        }
    }

    public static void error(String tag, String msg, Throwable throwable) {
        tag = getTag(tag);
        if (Log.isLoggable(tag, Log.ERROR)) {
            Log.e(tag, msg, throwable);
        }
    }

    // Before API 26 log tags are limited to 23 characters.
    public static String getTag(String tag) {
        // isLoggable rejects tags over 23 characters on these older versions.
        if (Build.VERSION.SDK_INT < 26) {
            tag = composeTag(TAG_PREFIX, tag);
        } else {
            tag = TAG_PREFIX + tag;
        }
        return tag;
    }

    public static void info(String tag, String s, Object arg) {
        tag = getTag(tag);
        if (Log.isLoggable(tag, Log.INFO)) {
            Log.i(tag, String.format(s, arg));
        }
    }

    public static void warn(String tag, String s, Object arg) {
        tag = getTag(tag);
        if (Log.isLoggable(tag, Log.WARN)) {
            Log.w(tag, String.format(s, arg));
        }
    }
}
