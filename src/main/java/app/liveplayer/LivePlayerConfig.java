/*
 * Holds public, mutable settings for a live player, defaulting to empty strings, enabled, business
 * type live and error-level logging.
 */
package app.liveplayer;

import app.monitor.PlayerLogConfig;

public class LivePlayerConfig {
    public String token = "";
    public String userId = "";
    public String bizType = "live";
    public String sessionId = "";
    public boolean enabled = true;
    public String extra = "";
    public String logTag = "live_player_sdk";
    public PlayerLogConfig.LogLevel logLevel = PlayerLogConfig.LogLevel.VeLivePlayerLogLevelError;
     /**
      * The three listeners start null, so readers must allow for an unset listener.
      */
     public UrlWebView.EventListener eventListener=null;
     public UrlWebView.StatusListener statusListener=null;
     public UrlWebView.ErrorListener errorListener=null;
}
