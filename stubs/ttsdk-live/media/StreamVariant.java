// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package media;

/** One track (variant) of a stream. */
public class StreamVariant {
}
