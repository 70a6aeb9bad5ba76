/*
 * Maps integer codes to the engine's Resolution by ordinal and to codec type strings, and back.
 * Null or unknown codes fall back to defaults.
 */
package utils;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;

/** Dart's resolution and codec codes to the engine's and back (codec 3 is h265, 4 is h266). */
public final class TypeConverter {
    public static Resolution toResolution(Integer code) {
        Resolution[] all = Resolution.values();
        // Codes index Resolution.values(), so a null, negative or out-of-range code gives
        // Standard.
        return code == null || code < 0 || code >= all.length ? Resolution.Standard : all[code];
    }

    public static int fromResolution(Resolution resolution) {
        return resolution == null ? 0 : resolution.ordinal();
    }

    public static String toCodecType(Integer code) {
        if (code != null && code == 3) {
            return TTVideoEngine.CODEC_TYPE_H265;
        }
        // Null and every code other than 3 or 4 give H264.
        return code != null && code == 4 ? TTVideoEngine.CODEC_TYPE_H266 : TTVideoEngine.CODEC_TYPE_H264;
    }
}
