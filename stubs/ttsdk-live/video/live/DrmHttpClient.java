// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

/** The core player's HTTP client; the stand-in fetches nothing, so it asks nothing of it. */
public interface DrmHttpClient {
}
