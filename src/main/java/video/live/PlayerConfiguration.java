package video.live;

/**
 * Public mutable fields with defaults. With auto retry on, 5 retries at 5000 ms intervals add up
 * to 25 s of waiting.
 */
public final class PlayerConfiguration {
    /// 是否开启SEI数据回调。
    public boolean enableSei = false;

    /// 是否开启自动重试机制，默认关闭。
    public boolean enableAutoRetry = false;

    /// 是否开启硬解，默认开启。
    public boolean enableHardwareDecode = true;

    /// 连接网络的超时时间（毫秒），默认5000ms。
    public int networkTimeoutMs = 5000;

    /// 重试的间隔时间（毫秒），默认5000ms。
    public int retryIntervalTimeMs = 5000;

    /// 重试的最大次数，默认5次。
    public int retryMaxCount = 5;

    /// 是否开启 DNS 缓存，默认关闭。
    public boolean enableLiveDNS = false;

    /// 是否开启统计信息回调，默认关闭。
    public boolean enableStatisticsCallback = false;

    /// 统计信息回调的间隔，默认5。
    public int statisticsCallbackInterval = 5;

    /// 设置 client 的 header。
    public String userAgent = "";


    /**
     * 60000 ms is 60 s, a separate value from networkTimeoutMs (5000 ms).
     */
    public long timeoutMs = 60000;

    /** RTM falls back after this many ms without a first frame; 5000 keeps the built-in value. */
    public int rtmFallbackThreshold = 5000;
    @Override
    public String toString() {
        // The text leaves out enableAutoRetry, userAgent and timeoutMs, so changes to them never
        // show in this output.
        return "VeLivePlayerConfiguration{" +
                "enableSei=" + enableSei +
                ", enableHardwareDecode=" + enableHardwareDecode +
                ", networkTimeoutMs=" + networkTimeoutMs +
                ", retryIntervalTimeMs=" + retryIntervalTimeMs +
                ", retryMaxCount=" + retryMaxCount +
                ", enableLiveDNS=" + enableLiveDNS +
                ", enableStatisticsCallback=" + enableStatisticsCallback +
                ", statisticsCallbackInterval=" + statisticsCallbackInterval +
                '}';
    }
}
