/*
 * Maps player enums to the names the stream JSON uses: a null value gives "" and any unlisted
 * constant falls to a default name.
 */
package app.config;

import video.live.PlayerTypes;

/** The names the stream JSON uses for resolutions, formats and protocols; "" for none. */
public final class JsonUtils {
    public static String resolutionName(PlayerTypes.QualityLevel resolution) {
        // The quality level's own name field is used directly, with "" when the level or its name
        // is null.
        return resolution == null || resolution.name == null ? "" : resolution.name;
    }

    public static String formatName(PlayerTypes.StreamFormat format) {
        if (format == null) {
            return "";
        }
        switch (format) {
            case VeLivePlayerFormatFLV:
                return "flv";
            case VeLivePlayerFormatHLS:
                return "hls";
            case VeLivePlayerFormatRTM:
                return "rtm";
            // Every format other than FLV, HLS and RTM is written as "cmaf".
            default:
                return "cmaf";
        }
    }

    public static String protocolName(PlayerTypes.Protocol protocol) {
        if (protocol == null) {
            return "";
        }
        switch (protocol) {
            case VeLivePlayerProtocolTCP:
                return "tcp";
            case VeLivePlayerProtocolQUIC:
                return "quic";
            case VeLivePlayerProtocolTLS:
                return "tls";
            // Every protocol other than TCP, QUIC and TLS is written as "http2".
            default:
                return "http2";
        }
    }
}
