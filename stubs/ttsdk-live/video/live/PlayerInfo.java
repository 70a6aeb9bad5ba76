// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

/** Information the core player reports about itself. */
public class PlayerInfo {
}
