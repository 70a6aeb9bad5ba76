// Stand-in for the TTSDK live player (core player, licence, settings, AppLog wrapper): not the real SDK; see README "Stand-ins".
package video.live;

import android.content.Context;
import android.view.Surface;

import com.ss.videoarch.liveplayer.log.LiveError;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The core live player. It keeps the stream, the int options and whether it plays, and reports
 * to its listener: prepared when it plays a stream (its codec option, 98, is 1 when the stream's
 * sdk_params name ByteVC1), an error when it has none. It fetches and decodes nothing, so the
 * other settings (surface, headers, mute, builder values) have nothing to act on.
 */
public class VideoLiveManager {
    public static final int OPTION_VIDEO_CODEC = 98;
    public static final int OPTION_HARDWARE_DECODER = 99;

    private final Builder2 builder;
    private final Map<Integer, Long> intOptions = new HashMap<>();
    private String streamInfo;
    private String url;
    private boolean playing;

    private VideoLiveManager(Builder2 builder) {
        this.builder = builder;
    }

    public static Builder2 createBuilder(Context context) {
        return new Builder2(context);
    }

    public static void setHeaders(Map<String, List<String>> headers) {
    }

    public void setIntOption(int key, int value) {
        intOptions.put(key, (long) value);
    }

    public void setStringOption(int key, String value) {
    }

    public void setBitrate(int bitrate) {
    }

    public long getPlayerOption(int key, long defaultValue) {
        Long value = intOptions.get(key);
        return value == null ? defaultValue : value;
    }

    public void setStreamInfo(String streamInfo) {
        this.streamInfo = streamInfo;
        this.url = null;
    }

    public void setPlayURL(String url) {
        this.url = url;
        this.streamInfo = null;
    }

    public void setRequestHeaders(Map<String, ?> headers) {
    }

    public void setSurface(Surface surface) {
    }

    public void setMute(boolean mute) {
    }

    public boolean isPlaying() {
        return playing;
    }

    public void play() {
        String codec = streamInfo != null ? mainCodec(streamInfo) : null;
        if ((url == null || url.isEmpty()) && codec == null) {
            builder.listener.a(new LiveError(-1, "no stream to play", null));
            return;
        }
        intOptions.put(OPTION_VIDEO_CODEC, "bytevc1".equalsIgnoreCase(codec) ? 1L : 0L);
        playing = true;
        builder.listener.b();
    }

    public void pause() {
        playing = false;
    }

    public void stop() {
        playing = false;
    }

    public void release() {
        playing = false;
    }

    /** The VCodec of the first resolution's main stream, "" when it names none; null without streams. */
    private static String mainCodec(String streamInfo) {
        try {
            JSONObject data = new JSONObject(streamInfo).optJSONObject("data");
            Iterator<String> resolutions = data == null ? null : data.keys();
            if (resolutions == null || !resolutions.hasNext()) {
                return null;
            }
            JSONObject main = data.getJSONObject(resolutions.next()).optJSONObject("main");
            JSONObject params = main == null ? null : main.optJSONObject("sdk_params");
            return params == null ? "" : params.optString("VCodec");
        } catch (JSONException e) {
            return null;
        }
    }

    /** Collects the player's settings; build() makes the player. */
    public static class Builder2 {
        private ErrorListener2 listener;

        Builder2(Context context) {
        }

        public Builder2 setTcpTimeout(long value) {
            return this;
        }

        public Builder2 setConnectTimeout(long value) {
            return this;
        }

        public Builder2 setDebugEnabled(boolean value) {
            return this;
        }

        public Builder2 setStreamFormat(String value) {
            return this;
        }

        public Builder2 setTimeoutMs(int value) {
            return this;
        }

        public Builder2 setAutoRetry(boolean value) {
            return this;
        }

        public Builder2 setEnableCache(boolean value) {
            return this;
        }

        public Builder2 setEnableP2p(boolean value) {
            return this;
        }

        public Builder2 setRetryCount(int value) {
            return this;
        }

        public Builder2 setHost(String value) {
            return this;
        }

        public Builder2 setSourceType(String value) {
            return this;
        }

        public Builder2 setMetricsReporter(SettingsProvider reporter) {
            return this;
        }

        public Builder2 setListener(ErrorListener2 listener) {
            this.listener = listener;
            return this;
        }

        public Builder2 setNetworkClient(DrmHttpClient client) {
            return this;
        }

        public VideoLiveManager build() {
            return new VideoLiveManager(this);
        }
    }
}
