package com.volcengine.VolcApiEngine.logger;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * VolcEngine API SDK Logger
 * <p>
 * A simple logging implementation for the VolcEngine API SDK.
 * Provides logging capabilities with different log levels.
 */
public class VolcLogger {
    /**
     * SimpleDateFormat is not thread-safe, so each thread gets its own formatter instead of
     * sharing one.
     */
    private static final ThreadLocal<SimpleDateFormat> dateFormatter = new ThreadLocal<SimpleDateFormat>() {
        @Override
        public SimpleDateFormat initialValue() {
            return new SimpleDateFormat("HH:mm:ss.SSS", Locale.US);
        }
    };

    public enum LogLevel {
        /**
         * NONE sits far above ERROR (3), so once it is the threshold no message level passes.
         */
        DEBUG(0), INFO(1), WARN(2), ERROR(3), NONE(999);

        private final int levelValue;

        LogLevel(int levelValue) {
            this.levelValue = levelValue;
        }

        public static int getLevelValue(LogLevel level) {
            return level.levelValue;
        }
    }

    private static volatile VolcLogger instance;

    private static final int MAX_LOG_LENGTH = 4096;

    private static final String TAG = "VolcApiEngine";

    /**
     * The threshold is kept as the int value, so checks are a plain compare. It is WARN (2) by
     * default.
     */
    private static volatile int level = LogLevel.getLevelValue(LogLevel.WARN);

    /**
     * Checks if the specified log level should be output based on current log level settings
     *
     * @param logLevel Log level to check
     * @return true if the log level is higher than or equal to the current setting in logger, false otherwise
     */
    private static boolean isLoggable(LogLevel logLevel) {
        // A message prints when its value is at least the threshold. For example, with threshold
        // WARN (2), DEBUG (0) is dropped and ERROR (3) passes.
        return level <= LogLevel.getLevelValue(logLevel);
    }

    /**
     * Private constructor to prevent direct instantiation
     */
    private VolcLogger() {
    }

    /**
     * Formats the log message if it appears to be valid JSON
     *
     * @param message The original log message
     * @return Formatted message with proper indentation
     */
    private String formatMessageIfNeeded(String message) {
        // Check if the message is a valid JSON string
        try {
            // Only a JSON object parses here. Arrays and cut-off JSON fall through unchanged.
            new JSONObject(message);
            // If it is, format it with indentation
            return "\n    " + message.replace("\n", "\n    ");
        } catch (JSONException ignored) {
        }

        // Return the original message if it's not JSON
        return message;
    }

    /**
     * Gets the current timestamp formatted as a string
     *
     * @return Current timestamp as string
     */
    private String getCurrentTimestamp() {
        return dateFormatter.get().format(new Date());
    }

    /**
     * Returns the singleton instance of VolcLogger
     *
     * @return VolcLogger instance
     */
    public static VolcLogger getInstance() {
        // Double-checked locking. The volatile field keeps other threads from seeing a half-built
        // instance.
        if (instance == null) {
            synchronized (VolcLogger.class) {
                if (instance == null) {
                    instance = new VolcLogger();
                }
            }
        }
        return instance;
    }

    /**
     * Logs a message with specified level
     *
     * @param level   Log level to use for this message
     * @param message Message format string
     * @param args    Format arguments
     */
    private void log(LogLevel level, String message, Object... args) {

        // Formatting and output are serialized so concurrent calls don't interleave.
        synchronized (this) {
            try {
                // A '%' with no matching argument throws here and ends in the catch below.
                String formattedMessage = String.format(message, args);

                // The cut happens before the JSON check, so an over-long JSON message loses its
                // indentation.
                if (formattedMessage.length() > MAX_LOG_LENGTH) {
                    formattedMessage = formattedMessage.substring(0, MAX_LOG_LENGTH);
                }

                // Add timestamp using the per-thread formatter
                String messageWithTimestamp = getCurrentTimestamp() + " " +
                        formatMessageIfNeeded(formattedMessage);

                // NONE has no case here, and isLoggable already keeps it from reaching this
                // switch.
                switch (level) {
                    case ERROR:
                        Log.e(TAG, messageWithTimestamp);
                        break;
                    case WARN:
                        Log.w(TAG, messageWithTimestamp);
                        break;
                    case INFO:
                        Log.i(TAG, messageWithTimestamp);
                        break;
                    case DEBUG:
                        Log.d(TAG, messageWithTimestamp);
                        break;
                }
            } catch (Exception e) {
                // Ensure that any errors in the logging framework itself
                // don't affect application stability
                Log.e(TAG, "Log error: " + e.getMessage());
            }
        }
    }

    /**
     * Sets the current log level for the logger
     *
     * @param level Log level to set
     */
    public static void setLogLevel(LogLevel level) {
        VolcLogger.level = LogLevel.getLevelValue(level);
    }

    /**
     * Logs a debug message
     *
     * @param message Message format string
     * @param args    Format arguments
     */
    public void debug(String message, Object... args) {
        if (isLoggable(LogLevel.DEBUG))
            log(LogLevel.DEBUG, message, args);
    }

    /**
     * Logs an error message
     *
     * @param message Message format string
     * @param args    Format arguments
     */
    public void error(String message, Object... args) {
        if (isLoggable(LogLevel.ERROR))
            log(LogLevel.ERROR, message, args);
    }

    /**
     * Logs an info message
     *
     * @param message Message format string
     * @param args    Format arguments
     */
    public void info(String message, Object... args) {
        if (isLoggable(LogLevel.INFO))
            log(LogLevel.INFO, message, args);
    }

    /**
     * Logs a warning message
     *
     * @param message Message format string
     * @param args    Format arguments
     */
    public void warn(String message, Object... args) {
        if (isLoggable(LogLevel.WARN))
            log(LogLevel.WARN, message, args);
    }
}
