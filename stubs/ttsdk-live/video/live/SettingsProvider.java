// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

/** Answers the core player's setting lookups: the value for a key, else the default given. */
public interface SettingsProvider {
    <T> T a(String key, T defaultValue);
}
