/*
 * Plain settings object for player logging, with public fields set directly and defaults given
 * inline; LogUtils reads its console, file, path and level fields when writing.
 */
package app.monitor;

/**
 * 日志配置数据模型
 * 作用: 描述日志输出与上报参数
 */
public class PlayerLogConfig {

    // 日志级别枚举
    public enum LogLevel {
        /**
         * Declaration order is the severity order that LogUtils compares, so reordering or
         * inserting constants changes which lines pass.
         */
        VeLivePlayerLogLevelVerbose,

        VeLivePlayerLogLevelDebug,

        VeLivePlayerLogLevelInfo,

        VeLivePlayerLogLevelWarn,

        VeLivePlayerLogLevelError,

        /**
         * Highest in the order, so as a threshold it silences every level, Error included.
         */
        VeLivePlayerLogLevelNone,
    }

    /// 基本参数配置
    // 设备唯一 ID
    public String deviceId;
    // 日志文件路径
    public String logPath;
    // 设备总日志大小，单位M，默认100M
    public int maxLogSizeM = 100;
    // 单个日志文件大小，单位M，默认2M
    public int singleLogSizeM = 2;
    // 日志过期时间，单位秒，默认604800（7天）
    public int logExpireTimeS = 604800;
    // 是否开启控制台日志输出
    public boolean enableConsole = true;
    // 是否开启日志文件存储
    public boolean enableLogFile = true;

    // 查询请求的服务器地址
    public String queryUrl = "";
    // 是否开启线程循环，默认开启
    public boolean enableThreadLoop = true;

    // 查询间隔，单位毫秒，默认2分钟
    public int intervalMs = 1000 * 60 * 2;
    // 上传重试次数
    public int uploadRetries = 0;
    // 压缩等级
    public int compressLevel = 0;
    // 日志输出等级默认为VERBOSE，级别顺序：VERBOSE < DEBUG < INFO < WARN < ERROR < NONE
    public LogLevel logLevel = LogLevel.VeLivePlayerLogLevelVerbose;

    // 日志上报请求超时，单位毫秒（-1 为默认）
    public int httpTimeout = -1;

    // 日志文件上传超时，单位毫秒（-1 为默认）
    public int httpUpdateFileTimeout = -1;

    /**
     * The text covers the fields up to logLevel but leaves out uploadRetries, compressLevel and
     * both HTTP timeouts, and labels deviceId and intervalMs as deviceID and intervalMS.
     */
    @Override
    public String toString() {
        return "VeLivePlayerLogConfig{" +
                "deviceID='" + deviceId + '\'' +
                ", logPath='" + logPath + '\'' +
                ", maxLogSizeM=" + maxLogSizeM +
                ", singleLogSizeM=" + singleLogSizeM +
                ", logExpireTimeS=" + logExpireTimeS +
                ", enableConsole=" + enableConsole +
                ", enableLogFile=" + enableLogFile +
                ", queryUrl='" + queryUrl + '\'' +
                ", enableThreadLoop=" + enableThreadLoop +
                ", intervalMS=" +  intervalMs +
                ", logLevel=" + logLevel+
                '}';
    }
}
