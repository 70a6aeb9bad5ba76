// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package provider;

/** Answers the strategy engine's app-info lookups: the value for a key, else the default given. */
public interface BundleListener {
    <T> T getAppInfo(String key, T defaultValue);
}
