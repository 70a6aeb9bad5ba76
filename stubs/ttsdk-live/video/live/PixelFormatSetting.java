// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

/** A pixel format choice for custom rendering. */
public interface PixelFormatSetting {
}
