/*
 * Keeps one global logging state behind static synchronized methods: setConfig switches logging on
 * and takes the config's level, setLevel can change the threshold later, and each level method
 * goes through write, which filters and then emits. The lock is also held during the file write,
 * so lines from several threads never interleave within the file.
 */
package app.monitor;

import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The player's log once a PlayerLogConfig is set: lines at or above its level go to the console and,
 * with a log path, are appended to the file "veliveplayer.log" there.
 */
public final class LogUtils {
    private static PlayerLogConfig config;
    private static PlayerLogConfig.LogLevel level = PlayerLogConfig.LogLevel.VeLivePlayerLogLevelVerbose;

    public static synchronized void setConfig(PlayerLogConfig logConfig) {
        config = logConfig;
        // Passing null turns logging off; the level is left unchanged.
        if (logConfig != null) {
            level = logConfig.logLevel;
        }
    }

    public static synchronized void setLevel(PlayerLogConfig.LogLevel logLevel) {
        level = logLevel;
    }

    public static synchronized boolean isEnabled() {
        return config != null;
    }

    public static void debug(String tag, String msg) {
        write(PlayerLogConfig.LogLevel.VeLivePlayerLogLevelDebug, Log.DEBUG, tag, msg);
    }

    public static void info(String tag, String msg) {
        write(PlayerLogConfig.LogLevel.VeLivePlayerLogLevelInfo, Log.INFO, tag, msg);
    }

    public static void warn(String tag, String msg) {
        write(PlayerLogConfig.LogLevel.VeLivePlayerLogLevelWarn, Log.WARN, tag, msg);
    }

    public static void error(String tag, String msg) {
        write(PlayerLogConfig.LogLevel.VeLivePlayerLogLevelError, Log.ERROR, tag, msg);
    }

    private static synchronized void write(PlayerLogConfig.LogLevel lineLevel, int priority, String tag, String msg) {
        // Levels compare by enum order: with threshold Info, a Warn line passes and a Debug line
        // is dropped; with None every line is dropped.
        if (config == null || lineLevel.compareTo(level) < 0) {
            return;
        }
        if (config.enableConsole) {
            Log.println(priority, tag, msg);
        }
        if (config.enableLogFile && config.logPath != null) {
            // The file is opened in append mode and closed again after each line.
            try (Writer out = new FileWriter(new File(config.logPath, "veliveplayer.log"), true)) {
                out.write(System.currentTimeMillis() + " " + lineLevel + " " + tag + ": " + msg + "\n");
            } catch (IOException e) {
                Log.w("LogUtils", "log file not written: " + e.getMessage());
            }
        }
    }
}
