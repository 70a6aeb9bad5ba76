/*
 * Wraps a core player that is built on the first play, and turns its callbacks into one status;
 * the PlayerListener is told each time that status changes. The source, headers, surface and mute
 * setters store their values in fields, and play pushes all of them to the core player before
 * starting it, so calls made before play take effect then. Surface and mute are also pushed at
 * once when a core already exists. The configuration reaches the core only through the stream JSON
 * built in play.
 */
package video.live;

import android.content.Context;
import android.view.Surface;
import android.view.SurfaceHolder;

import app.config.PlayerConfigBuilder;
import app.monitor.PlayerLog;

import com.ss.videoarch.liveplayer.log.LiveError;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import live.player.LivePlayerBuilder;

import media.StreamVariant;

import org.json.JSONObject;

/**
 * The live player: builds the core player through LivePlayerBuilder (which holds the ByteVC1
 * licence check), hands it the stream JSON that PlayerConfigBuilder makes of the StreamData, or the
 * one URL, and reports the core player's status changes and errors to the PlayerListener.
 */
public class LivePlayerImpl extends LivePlayer {
    private static final String TAG = "LivePlayerImpl";
    private final Context context;
    private PlayerListener listener;
    private PlayerConfiguration configuration = new PlayerConfiguration();
    /**
     * Can be replaced through setProtocol, but it is handed to the core player only when play
     * builds one.
     */
    private DrmHttpClient networkClient = new DrmHttpClient() {
    };
    /**
     * Null until the first play, and null again after release4.
     */
    private VideoLiveManager core;
    /**
     * Starts as Stopped. getStatus returns its ordinal.
     */
    private PlayerTypes.PlayerStatus status = PlayerTypes.PlayerStatus.VeLivePlayerStatusStopped;
    private String url;
    private StreamData streamData;
    private Map<String, List<String>> headers;
    private Surface surface;
    private boolean mute;
    private final Map<String, Object> options = new HashMap<>();

    /**
     * Receives callbacks from the core player. a forwards the error to the listener and then sets
     * the Error status. b steps through Prepared to Playing, so the listener hears both changes.
     */
    private final ErrorListener2 coreListener = new ErrorListener2() {
        @Override
        public void a(LiveError error) {
            if (listener != null) {
                listener.p(LivePlayerImpl.this, new PlayerError(error.code, error.message));
            }
            setStatus(PlayerTypes.PlayerStatus.VeLivePlayerStatusError);
        }

        @Override
        public void b() {
            setStatus(PlayerTypes.PlayerStatus.VeLivePlayerStatusPrepared);
            setStatus(PlayerTypes.PlayerStatus.VeLivePlayerStatusPlaying);
        }
    };

    public LivePlayerImpl(Context context) {
        this.context = context;
    }

    private void setStatus(PlayerTypes.PlayerStatus status) {
        // Setting the same status again is ignored, so the listener hears each change once. For
        // example, stop on a player that is already stopped reports nothing.
        if (this.status != status) {
            this.status = status;
            if (listener != null) {
                listener.z(this, status);
            }
        }
    }

    @Override
    public void setCallback(PlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public int getStatus() {
        return status.ordinal();
    }

    @Override
    public boolean isQualitySupported(PlayerTypes.QualityLevel level) {
        return getQualityIndex(level) >= 0;
    }

    @Override
    public int getQualityIndex(PlayerTypes.QualityLevel level) {
        // The index is the position of the first main stream whose resolution name equals the
        // level's name. With no stream data or no match it is -1, which makes isQualitySupported
        // false.
        List<StreamData.PlayUrlEntry> streams = streamData == null ? null : streamData.mainStreams;
        for (int i = 0; streams != null && i < streams.size(); i++) {
            if (streams.get(i).resolution.name.equals(level.name)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public boolean isReady() {
        // Ready means prepared or playing, so a paused or failed player is not ready.
        return status == PlayerTypes.PlayerStatus.VeLivePlayerStatusPrepared || isPlaying();
    }

    /** Hands the stream to the core player and starts it; the core player reports prepared or an error. */
    @Override
    public void play() {
        if (core == null) {
            // The network client is read only here, when the core is built. A later setProtocol
            // takes effect only after release4 lets a new core be built.
            core = LivePlayerBuilder.create(context).setListener(coreListener).setNetworkClient(networkClient).build();
        }
        // Stream data is used when set. setUrl and setDataSource each clear the other, so at most
        // one source is held.
        if (streamData != null) {
            // The stream JSON is built from the current configuration, so setConfiguration and
            // setHardwareDecode apply at the next play.
            core.setStreamInfo(PlayerConfigBuilder.buildSdkParams(streamData, configuration, new HashMap<>()).toString());
        } else {
            core.setPlayURL(url);
        }
        // Headers, surface and mute are applied again on every play, even when they are null.
        core.setRequestHeaders(headers);
        core.setSurface(surface);
        core.setMute(mute);
        core.play();
    }

    @Override
    public void pause() {
        // Acts only while playing. Otherwise the status stays as it was.
        if (core != null && isPlaying()) {
            core.pause();
            setStatus(PlayerTypes.PlayerStatus.VeLivePlayerStatusPaused);
        }
    }

    @Override
    public void stop() {
        if (core != null) {
            core.stop();
        }
        // The status becomes Stopped even when no core has been built.
        setStatus(PlayerTypes.PlayerStatus.VeLivePlayerStatusStopped);
    }

    @Override
    public boolean isPlaying() {
        return status == PlayerTypes.PlayerStatus.VeLivePlayerStatusPlaying;
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
        this.streamData = null;
    }

    @Override
    public void setDataSource(StreamData dataSource) {
        this.streamData = dataSource;
        this.url = null;
    }

    @Override
    public void setProtocol(DrmHttpClient client) {
        networkClient = client;
    }

    @Override
    public void setHeadersMap(Map<String, List<String>> headers) {
        this.headers = headers;
    }

    @Override
    public void setFillMode(PlayerTypes.FillMode mode) {
        options.put("fillMode", mode);
    }

    @Override
    public void setRotation(PlayerTypes.RotationAngle angle) {
        options.put("rotation", angle);
    }

    @Override
    public void setMirrorMode(PlayerTypes.MirrorMode mode) {
        options.put("mirror", mode);
    }

    @Override
    public void setHardwareDecode(boolean enabled) {
        configuration.enableHardwareDecode = enabled;
    }

    @Override
    public void setVolume(float volume) {
        options.put("volume", volume);
    }

    @Override
    public void setMute(boolean mute) {
        this.mute = mute;
        if (core != null) {
            core.setMute(mute);
        }
    }

    public boolean isMute() {
        return mute;
    }

    @Override
    public void setLooping2(boolean loopPlay) {
        options.put("loop", loopPlay);
    }

    /** The core player parses no stream, so it knows no tracks. */
    @Override
    public ArrayList<StreamVariant> getTrackInfos() {
        return new ArrayList<>();
    }

    @Override
    public void setSurface(Surface surface) {
        this.surface = surface;
        if (core != null) {
            core.setSurface(surface);
        }
    }

    @Override
    public void setSurfaceHolder(SurfaceHolder surfaceHolder) {
        // A null holder clears the surface.
        setSurface(surfaceHolder == null ? null : surfaceHolder.getSurface());
    }

    @Override
    public void reportEvent(String category, String name, JSONObject params) {
        PlayerLog.info(TAG, category + " " + name + " " + params);
    }

    @Override
    public void reportStatistics(JSONObject playStat, String category, String resultId, JSONObject playerStat) {
        PlayerLog.info(TAG, category + " " + resultId + " " + playStat + " " + playerStat);
    }

    @Override
    public void setConfiguration(PlayerConfiguration configuration) {
        this.configuration = configuration;
    }

    @Override
    public void setOption(String key, Object value) {
        options.put(key, value);
    }

    /** The core player decodes nothing, so there are no frames to hand over. */
    @Override
    public void setVideoBufferType(boolean enabled, PlayerTypes.PixelFormat pixelFormat, PlayerTypes.VideoBufferType bufferType) {
        options.put("videoBufferType", bufferType);
    }

    @Override
    public void setAudioBufferType(boolean enabled, boolean needConvert, PlayerTypes.AudioBufferType bufferType) {
        options.put("audioBufferType", bufferType);
    }

    @Override
    public void setEventListener(EffectManager effectEnabled) {
        options.put("effect", effectEnabled);
    }

    @Override
    public void setPixelFormat(PixelFormatSetting pixelFormat) {
        options.put("pixelFormat", pixelFormat);
    }

    @Override
    public void release4() {
        // Dropping the core means the next play builds a new one with the current network client.
        if (core != null) {
            core.release();
            core = null;
        }
        setStatus(PlayerTypes.PlayerStatus.VeLivePlayerStatusStopped);
    }

    @Override
    public void setAudioFillMode(ErrorListener mode) {
        options.put("audioFillMode", mode);
    }
}
