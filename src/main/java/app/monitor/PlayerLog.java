/*
 * Routes player log messages to LogUtils when LogUtils reports itself enabled, and otherwise to
 * android.util.Log, filtered by the static level field. setLevel updates both, so the fallback
 * filter and LogUtils stay in step. The level checks apply only on the fallback path, except in
 * infoChunked.
 */
package app.monitor;

/**
 * 播放器统一日志入口
 * 作用: 按级别过滤日志并委托 LogUtils 输出
 * 关键点: LogUtils 不可用时使用 Android Log 输出
 */
public final class PlayerLog {
    public static final boolean USE_FILE_LOG = false;
    public static final boolean USE_CONSOLE_LOG = true;
    public static PlayerLogConfig.LogLevel level = PlayerLogConfig.LogLevel.VeLivePlayerLogLevelInfo;

    public static void setLevel(PlayerLogConfig.LogLevel lvl) {
        level = lvl;
        LogUtils.setLevel(lvl);
    }

    public static void debug(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            LogUtils.debug(tag, msg);
            return;
        }
        // Levels are compared by enum declaration order: the message is printed when its level is
        // declared at or after the current level.
        if (PlayerLogConfig.LogLevel.VeLivePlayerLogLevelDebug.compareTo(level) >= 0) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            LogUtils.info(tag, msg);
            return;
        }
        if (PlayerLogConfig.LogLevel.VeLivePlayerLogLevelInfo.compareTo(level) >= 0) {
            android.util.Log.i(tag, msg);
        }
    }

    /**
     * Splits long messages into 3072-character pieces and passes them to info one at a time. For
     * example, a 7000-character message gives pieces of 3072, 3072 and 856 characters. A null or
     * empty tag or message is dropped.
     */
    public static void infoChunked(String tag, String msg) {
        // This level check runs even when LogUtils is enabled, so chunked messages are dropped
        // before delegation whenever the current level is declared after Info.
        boolean allow = PlayerLogConfig.LogLevel.VeLivePlayerLogLevelInfo.compareTo(level) >= 0;
        if (!allow) return;
        if (tag == null || tag.length() == 0 || msg == null || msg.length() == 0) return;
        int maxTagLen = 3 * 1024;
        int msgLen = msg.length();
        if (msgLen <= maxTagLen) {
            info(tag, msg);
        } else {
            int dataIndex = 0;
            while (dataIndex < msgLen) {
                int dataLen = dataIndex + maxTagLen <= msgLen ? maxTagLen : msgLen - dataIndex;
                String chunk = msg.substring(dataIndex, dataIndex + dataLen);
                info(tag, chunk);
                dataIndex += dataLen;
            }
        }
    }

    public static void warn(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            LogUtils.warn(tag, msg);
            return;
        }
        if (PlayerLogConfig.LogLevel.VeLivePlayerLogLevelWarn.compareTo(level) >= 0) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LogUtils.isEnabled()) {
            LogUtils.error(tag, msg);
            return;
        }
        if (PlayerLogConfig.LogLevel.VeLivePlayerLogLevelError.compareTo(level) >= 0) {
            android.util.Log.e(tag, msg);
        }
    }
}
