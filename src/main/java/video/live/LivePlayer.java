/*
 * Declares the abstract contract for a live-stream player: subclasses supply the stream source
 * (URL, data source, headers, protocol client), surface and picture options, play/pause/stop
 * control, custom audio and video buffer delivery, event and statistics reporting, and release.
 * The class keeps no fields of its own. Its few static methods act for every player at once,
 * forwarding log level, log config and request headers to PlayerLog, LogUtils and
 * VideoLiveManager.
 */
package video.live;

import android.view.Surface;
import android.view.SurfaceHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import app.monitor.PlayerLogConfig;
import app.monitor.LogUtils;
import app.monitor.PlayerLog;
import media.StreamVariant;

/**
 * Only the static members work without a subclass; every instance method is abstract.
 */
public abstract class LivePlayer {

    /// 返回固定的版本名文本。
    public static String getVersionName() {
        // Returns the quoted text itself, so callers get exactly those characters, not a value
        // read from any build field.
        return "BuildConfig.VERSION_NAME";
    }

    /// 设置日志级别。
    public static void setLogLevel(PlayerLogConfig.LogLevel level) {
        // Static, so the level goes to PlayerLog once for all players rather than to one instance.
        PlayerLog.setLevel(level);
    }

    /// 设置播放器回调。
    public abstract void setCallback(PlayerListener listener);

    /// 获取当前播放器状态。
    public abstract int getStatus();

    /// 判断清晰度是否可用。
    public abstract boolean isQualitySupported(PlayerTypes.QualityLevel level);

    /// 获取清晰度的索引。
    public abstract int getQualityIndex(PlayerTypes.QualityLevel level);

    /**
     * Each subclass defines what counts as ready; nothing in this class sets or reads that state.
     */
    public abstract boolean isReady();

    /// 开始播放直播流。
    public abstract void play();

    /// 暂停直播流。
    public abstract void pause();

    /// 停止播放直播流。
    public abstract void stop();

    /// 判断是否正在播放。
    public abstract boolean isPlaying();

    /// 设置播放地址。
    public abstract void setUrl(String streamID1);

    /// 设置数据源信息。
    public abstract void setDataSource(StreamData dataSource);

    /// 设置播放器拉流的协议。
    public abstract void setProtocol(DrmHttpClient client1);

    /// 设置播放器拉流的请求头。
    public abstract void setHeadersMap(Map<String, List<String>> headers);

    /// 设置播放画面填充模式。
    public abstract void setFillMode(PlayerTypes.FillMode mode);

    /// 设置播放器画面旋转角度。
    public abstract void setRotation(PlayerTypes.RotationAngle angle);

    /// 设置渲染视图镜像模式。
    public abstract void setMirrorMode(PlayerTypes.MirrorMode mode);

    /// 设置是否开启硬件解码。
    public abstract void setHardwareDecode(boolean enabled);

    /// 设置播放器音量。
    public abstract void setVolume(float volume);

    /// 设置播放器为静音。
    public abstract void setMute(boolean mute);

    /// 设置循环播放。
    public abstract void setLooping2(boolean loopPlay);

    /// 获取视频流信息
    public abstract ArrayList<StreamVariant> getTrackInfos();

    /// 设置渲染区域显示。
    public abstract void setSurface(Surface surface);

    /**
     * Takes a SurfaceHolder instead of a bare Surface as in setSurface; if both are set, the
     * subclass decides which applies.
     */
    public abstract void setSurfaceHolder(SurfaceHolder surfaceHolder);

    /// 上报播放事件。
    public abstract void reportEvent(String category, String name, JSONObject params);

    /// 上报播放统计
    public abstract void reportStatistics(JSONObject play_stat, String category, String result_id, JSONObject player_stat);

    /// 设置配置项。
    public abstract void setConfiguration(PlayerConfiguration configuration);

    /// 设置播放器内部扩展属性。
    public abstract void setOption(String key, Object value);

    /// 设置视频自定义渲染的开关、像素格式和数据类型。
    public abstract void setVideoBufferType(boolean streamIsReliable, PlayerTypes.PixelFormat pixelFormat, PlayerTypes.VideoBufferType bufferType);

    /// 设置音频自定义渲染的开关和音频帧数据类型。
    public abstract void setAudioBufferType(boolean streamIsReliable, boolean needConvert, PlayerTypes.AudioBufferType bufferType);

    /// 设置特效处理。
    public abstract void setEventListener(EffectManager effectEnabled);
    /**
     * Takes a PixelFormatSetting, separate from the PlayerTypes.PixelFormat passed to
     * setVideoBufferType.
     */
    public abstract void setPixelFormat(PixelFormatSetting pixelFormat);

    /// 释放资源销毁。
    public abstract void release4();

    /**
     * The parameter type is ErrorListener; how it is used is left to the subclass.
     */
    public abstract void setAudioFillMode(ErrorListener mode);
    /**
     * Static; the config goes to LogUtils rather than to any one player.
     */
    public static void setLogListener(PlayerLogConfig listener) {
        LogUtils.setConfig(listener);
    }

    /**
     * Static counterpart of setHeadersMap: the map goes to VideoLiveManager.setHeaders rather than
     * to one player instance.
     */
    public static void setHeaders(Map<String, List<String>> headers){
        VideoLiveManager.setHeaders(headers);
    }
}
