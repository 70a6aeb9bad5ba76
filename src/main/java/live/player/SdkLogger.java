/*
 * Configures the native player's logging in two stages. applyLogConfig copies a LogConfig into the
 * shared static PlayerLogConfig and posts logSetupTask on a Handler. The task asks the live
 * strategy manager for a remote logging strategy and retries with Fibonacci-spaced delays while
 * the answer is empty. A strategy with enable 1 overrides fields before the config is passed to
 * LivePlayer.setLogListener. All state is static, so every caller shares one config and one retry
 * counter.
 */
package live.player;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;

import com.prirovio.common.applog.AppLogWrapper;
import com.prirovio.common.env.config.LogConfig;
import com.prirovio.common.utils.AppLogUtils;
import com.ss.videoarch.strategy.LiveStrategyManager;

import app.monitor.PlayerLogConfig;

import org.json.JSONException;
import org.json.JSONObject;

import video.live.LivePlayer;

public  class SdkLogger {
    public static final String LOG_TAG = "TTVeLivePlayerSDK";
    public static final String LOG_REPORT_URL = "https://log-report.example";
    public static final String LOG_REPORT_URL_RTCPLUS = "https://log-report-backup.example";
    /**
     * Counts retries of logSetupTask; applyLogConfig resets it to 0 before each new posting.
     */
    public static int retryCount;
    /**
     * Copied from LogConfig.isEnable; decides whether the local config is still applied when no
     * strategy arrives after all retries.
     */
    public static boolean loggingEnabled;
    public static PlayerLogConfig logConfig = new PlayerLogConfig();
    /**
     * Created at class initialization with the no-argument constructor, so it is bound to the
     * Looper of the thread that first loads this class, and that thread needs a Looper.
     */
    public static Handler handler = new Handler();

    public static Runnable logSetupTask = new Runnable() {
        @Override
        public void run() {
            String strategy = fetchStrategy("live_stream_strategy_logsdk");
            Log.i(LOG_TAG, "======logsdkJsonStr:" + strategy);

            // At most 10 retries: the check passes for counts 0 to 9, then the count reaches 10
            // and the task falls through.
            if (TextUtils.isEmpty(strategy) && getRetryCount() < 10) {
                incrementRetryCount();
                // The delay is fibonacci of the incremented count times 100 ms: 100, 100, 200,
                // 300, 500 and so on, up to 5500 ms on the tenth retry, about 14.3 s in total.
                getHandler().postDelayed(this, getRetryDelay(getRetryCount()) * 100L);
                return;
            }

            // A non-empty strategy is applied only when its enable field is 1; any other value
            // leaves logging unconfigured by this task, even if loggingEnabled is true.
            if (!TextUtils.isEmpty(strategy)) {
                try {
                    JSONObject jsonObject = new JSONObject(strategy);
                    int enable = jsonObject.optInt("enable", -1);
                    if (enable == 1) {
                        // Each missing key reads as -1, so the three flags become false and the
                        // numeric fields keep their earlier values.
                        int enableLogFile = jsonObject.optInt("enable_log_file", -1);
                        getLogConfig().enableLogFile = enableLogFile == 1;

                        int enableStdout = jsonObject.optInt("enable_stdout", -1);
                        getLogConfig().enableConsole = enableStdout == 1;

                        int enableThreadLoop = jsonObject.optInt("enable_thread_loop", -1);
                        getLogConfig().enableThreadLoop = enableThreadLoop == 1;

                        int intervalSecond = jsonObject.optInt("interval_second", -1);
                        if (intervalSecond >= 0) {
                            // Converts seconds to milliseconds: interval_second 30 gives 30000.
                            getLogConfig().intervalMs = 1000 * intervalSecond;
                        }

                        int logExpireTimeDay = jsonObject.optInt("log_expire_time_day", -1);
                        if (logExpireTimeDay >= 0) {
                            // Converts days to seconds: log_expire_time_day 7 gives 604800.
                            getLogConfig().logExpireTimeS = 24 * 60 * 60 * logExpireTimeDay;
                        }

                        int logLevel = jsonObject.optInt("log_level", -1);
                        // Unlike the numeric fields, this is overwritten whenever the strategy is
                        // enabled; a missing log_level maps to Debug.
                        getLogConfig().logLevel = toLogLevel(logLevel);

                        int maxLogSizeM = jsonObject.optInt("max_log_size_m", -1);
                        if (maxLogSizeM > 0) {
                            getLogConfig().maxLogSizeM = maxLogSizeM;
                        }

                        int singleLogSizeM = jsonObject.optInt("single_log_size_m", -1);
                        if (singleLogSizeM > 0) {
                            getLogConfig().singleLogSizeM = singleLogSizeM;
                        }

                        int httpTimeout = jsonObject.optInt("http_timeout", -1);
                        if (httpTimeout > 0) {
                            getLogConfig().httpTimeout = httpTimeout;
                        }

                        int httpUpdateFileTimeout = jsonObject.optInt("http_update_file_timeout", -1);
                        if (httpUpdateFileTimeout > 0) {
                            getLogConfig().httpUpdateFileTimeout = httpUpdateFileTimeout;
                        }

                        LivePlayer.setLogListener(getLogConfig());
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (isLoggingEnabled()) {
                // Reached only after 10 empty answers; the config from applyLogConfig is used
                // unchanged.
                LivePlayer.setLogListener(getLogConfig());
            }
        }
    };

    public static String fetchStrategy(String flag) {
        return requestStrategy(flag);
    }

    public static int getRetryCount() {
        return retryCount;
    }

    /**
     * Post-increment returns the old value; callers read the new count through getRetryCount.
     */
    public static int incrementRetryCount() {
        return retryCount++;
    }

    public static int getRetryDelay(int retryCount) {
        return fibonacci(retryCount);
    }

    public static Handler getHandler() {
        return handler;
    }

    public static PlayerLogConfig getLogConfig() {
        return logConfig;
    }

    public static PlayerLogConfig.LogLevel toLogLevel(int logLevel) {
        return mapLogLevel(logLevel);
    }

    public static boolean isLoggingEnabled() {
        return loggingEnabled;
    }

    /**
     * Maps 1 to Verbose, 3 to Info, 4 to Warn, 5 to Error and 6 to None; 2 and every other value,
     * including -1, give Debug.
     */
    public static PlayerLogConfig.LogLevel mapLogLevel(int logLevel) {
        switch (logLevel) {
            case 1:
                return PlayerLogConfig.LogLevel.VeLivePlayerLogLevelVerbose;
            case 3:
                return PlayerLogConfig.LogLevel.VeLivePlayerLogLevelInfo;
            case 4:
                return PlayerLogConfig.LogLevel.VeLivePlayerLogLevelWarn;
            case 5:
                return PlayerLogConfig.LogLevel.VeLivePlayerLogLevelError;
            case 6:
                return PlayerLogConfig.LogLevel.VeLivePlayerLogLevelNone;
            case 2:
            default:
                return PlayerLogConfig.LogLevel.VeLivePlayerLogLevelDebug;
        }
    }

    /**
     * Plain recursion, so fibonacci(10) is 55; here it is only called with counts 1 to 10.
     */
    public static int fibonacci(int n) {
        if (n == 0) return 0;
        if (n == 1) return 1;
        return fibonacci(n - 1) + fibonacci(n - 2);
    }

    public static String requestStrategy(String flag) {
        JSONObject filter = new JSONObject();
        try {
            filter.put("strategyName", flag);
            // The filter object carries the strategy name; a JSONException from put is rethrown
            // unchecked.
            return LiveStrategyManager.P().f(0, 51, "", filter);
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A null LogConfig is ignored entirely and nothing is posted.
     */
    public static void applyLogConfig(LogConfig logObject) {
        if (logObject != null) {
            loggingEnabled = logObject.isEnable();
            logConfig.logLevel = mapLogLevel(logObject.getLogLevel());
            logConfig.logPath = logObject.getLogPath();
            logConfig.enableConsole = logObject.isEnableConsole();
            logConfig.enableLogFile = logObject.isEnableLogFile();
            logConfig.maxLogSizeM = logObject.getMaxLogSizeM();
            logConfig.singleLogSizeM = logObject.getSingleLogSizeM();
            logConfig.logExpireTimeS = logObject.getLogExpireTimeS();
            // queryUrl is always set to the primary report address constant.
            logConfig.queryUrl = LOG_REPORT_URL;

            // An empty device ID is replaced by AppLogWrapper.getDid only when AppLogUtils reports
            // the app log present; otherwise the given value is kept, even when empty.
            if (TextUtils.isEmpty(logObject.getDeviceID()) && AppLogUtils.isAppLogExist()) {
                logConfig.deviceId = AppLogWrapper.getDid();
            } else {
                logConfig.deviceId = logObject.getDeviceID();
            }

            // Removing any pending run and resetting the counter makes repeated calls restart the
            // retry sequence rather than run two in parallel.
            handler.removeCallbacks(logSetupTask);
            retryCount = 0;
            handler.post(logSetupTask);
        }
    }
}
