package com.ss.android.melrevan.miniapplog;

/**
 * The mini AppLog's app identity: aid, channel and app id.
 */
public final class AppLogConfig {
    public final String aid;
    public final String channel;
    public int appId;

    public AppLogConfig(String aid, String channel) {
        this.aid = aid;
        this.channel = channel;
    }
}
