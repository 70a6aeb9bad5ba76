/*
 * Holds the description of one stream URL as mutable fields with plain getters and setters, and
 * groups its adaptive-bitrate numbers in a nested AbrConfig that offers only getters. No field is
 * checked or derived: each setter stores its argument as given, null and empty strings included,
 * and each getter returns what is stored.
 */
package app.livestream;

/** One stream URL of a LiveUrlBuilder: its resolution, codec, main or backup role, format and QUIC use. */
public class LiveUrlComponent {
    private String url;
    private String resolution;
    private String encodeType;
    private String mediaSourceType;
    private String mediaFormat;
    /**
     * A primitive, so a new component reports false until setUseQuic(true) is called.
     */
    private boolean useQuic;
    /**
     * Null on a new component; getAbrConfig returns this reference itself rather than a copy.
     */
    private AbrConfig abrConfig;

    /** The ABR settings of a component's sdk_params. */
    public static class AbrConfig {
        /**
         * The enable settings are held as ints, not booleans; as with every field here, an unset
         * value reads as 0, and abrMethod as null.
         */
        private int abrCheckInterval;
        private String abrMethod;
        private int enableAbrCheckEnhance;
        private int gop;
        private int videoBitrate;
        private int enableAbrCodecCheck;
        private int abrCounterThreshold;
        private int abrTargetBuffer;
        private int abrSafeBuffer;

        public int getAbrCheckInterval() {
            return abrCheckInterval;
        }

        public String getAbrMethod() {
            return abrMethod;
        }

        public int getEnableAbrCheckEnhance() {
            return enableAbrCheckEnhance;
        }

        public int getGop() {
            return gop;
        }

        public int getVideoBitrate() {
            return videoBitrate;
        }

        public int getEnableAbrCodecCheck() {
            return enableAbrCodecCheck;
        }

        public int getAbrCounterThreshold() {
            return abrCounterThreshold;
        }

        public int getAbrTargetBuffer() {
            return abrTargetBuffer;
        }

        public int getAbrSafeBuffer() {
            return abrSafeBuffer;
        }
    }

    /**
     * May be null or empty; nothing here validates it as a URL.
     */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getResolution() {
        return resolution;
    }

    public void setResolution(String resolution) {
        this.resolution = resolution;
    }

    public String getEncodeType() {
        return encodeType;
    }

    public void setEncodeType(String encodeType) {
        this.encodeType = encodeType;
    }

    public String getMediaSourceType() {
        return mediaSourceType;
    }

    public void setMediaSourceType(String mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    public String getMediaFormat() {
        return mediaFormat;
    }

    public void setMediaFormat(String mediaFormat) {
        this.mediaFormat = mediaFormat;
    }

    public boolean isUseQuic() {
        return useQuic;
    }

    public void setUseQuic(boolean useQuic) {
        this.useQuic = useQuic;
    }

    public AbrConfig getAbrConfig() {
        return abrConfig;
    }
}
