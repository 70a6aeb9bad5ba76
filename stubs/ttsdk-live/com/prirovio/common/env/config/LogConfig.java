// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package com.prirovio.common.env.config;

/** The app's log settings for the SDK: on or off, level (0 verbose to 5 none), path, outputs, sizes, device id. */
public class LogConfig {
    private boolean enable;
    private int logLevel = 2;
    private String logPath;
    private boolean enableConsole = true;
    private boolean enableLogFile;
    private int maxLogSizeM = 100;
    private int singleLogSizeM = 2;
    private int logExpireTimeS = 604800;
    private String deviceID;

    public boolean isEnable() {
        return enable;
    }

    public int getLogLevel() {
        return logLevel;
    }

    public String getLogPath() {
        return logPath;
    }

    public boolean isEnableConsole() {
        return enableConsole;
    }

    public boolean isEnableLogFile() {
        return enableLogFile;
    }

    public int getMaxLogSizeM() {
        return maxLogSizeM;
    }

    public int getSingleLogSizeM() {
        return singleLogSizeM;
    }

    public int getLogExpireTimeS() {
        return logExpireTimeS;
    }

    public String getDeviceID() {
        return deviceID;
    }
}
