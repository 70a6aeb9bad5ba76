// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

/** An audio or video effect hook of the player. */
public interface EffectManager {
}
