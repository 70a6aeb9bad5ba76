package app.monitor;

/**
 * 播放器统一日志入口
 * 作用: 按级别过滤日志并委托 LogUtils2 输出
 * 关键点: LogUtils2 不可用时使用 Android Log 输出
 */
public final class PlayerLog {
    public static final boolean USE_FILE_LOG = false;
    public static final boolean USE_CONSOLE_LOG = true;
    public static LogConfig2.LogLevel2 level = LogConfig2.LogLevel2.VeLivePlayerLogLevelInfo;

    public static void setLevel(LogConfig2.LogLevel2 lvl) {
        level = lvl;
        LogUtils2.setLevel(lvl);
    }

    public static void debug(String tag, String msg) {
        if (LogUtils2.isEnabled()) {
            LogUtils2.debug(tag, msg);
            return;
        }
        if (LogConfig2.LogLevel2.VeLivePlayerLogLevelDebug.compareTo(level) >= 0) {
            android.util.Log.d(tag, msg);
        }
    }

    public static void info(String tag, String msg) {
        if (LogUtils2.isEnabled()) {
            LogUtils2.info(tag, msg);
            return;
        }
        if (LogConfig2.LogLevel2.VeLivePlayerLogLevelInfo.compareTo(level) >= 0) {
            android.util.Log.i(tag, msg);
        }
    }

    public static void infoChunked(String tag, String msg) {
        boolean allow = LogConfig2.LogLevel2.VeLivePlayerLogLevelInfo.compareTo(level) >= 0;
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
        if (LogUtils2.isEnabled()) {
            LogUtils2.warn(tag, msg);
            return;
        }
        if (LogConfig2.LogLevel2.VeLivePlayerLogLevelWarn.compareTo(level) >= 0) {
            android.util.Log.w(tag, msg);
        }
    }

    public static void error(String tag, String msg) {
        if (LogUtils2.isEnabled()) {
            LogUtils2.error(tag, msg);
            return;
        }
        if (LogConfig2.LogLevel2.VeLivePlayerLogLevelError.compareTo(level) >= 0) {
            android.util.Log.e(tag, msg);
        }
    }
}
