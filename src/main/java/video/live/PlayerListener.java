package video.live;

import android.graphics.Bitmap;
import android.view.Surface;

import java.nio.ByteBuffer;

import org.json.JSONObject;

/** What a LivePlayer reports to the callback set with LivePlayer.setCallback. */
public interface PlayerListener {
    /** The video size changed. */
    void v(LivePlayer player, int width, int height);

    /** The player status changed. */
    void z(LivePlayer player, PlayerTypes.PlayerStatus status);

    /** An error. */
    void p(LivePlayer player, PlayerError error);

    /** Switched between the main and backup streams. */
    void c(LivePlayer player, PlayerTypes.StreamType type, PlayerError error);

    /** Switched resolution. */
    void f(LivePlayer player, PlayerTypes.QualityLevel resolution, PlayerError error, PlayerTypes.ResolutionSwitchMode mode);

    /** A stall began. */
    void r(LivePlayer player);

    /** The audio render stalled. */
    void A(LivePlayer player, long stallTime);

    /** The video render stalled. */
    void J(LivePlayer player, long stallTime);

    /** A stall ended. */
    void e(LivePlayer player);

    /** The first audio frame was rendered. */
    void l(LivePlayer player, boolean isFirstFrame);

    /** The first video frame was rendered. */
    void g(LivePlayer player, boolean isFirstFrame);

    /** A warning. */
    void B(LivePlayer player, PlayerError error);

    /** Periodic statistics. */
    void E(LivePlayer player, PlayerStatistics statistics);

    /** A video frame for custom rendering. */
    void H(LivePlayer player, VideoFrame frame);

    /** A size report. */
    void w(LivePlayer player, Size2 size);

    /** An audio buffer for custom rendering. */
    void F(LivePlayer player, ByteBuffer buffer);

    /** A frame's payload information. */
    void h(LivePlayer player, int payloadType, int videoFrameType, int payloadLength);

    /** A bitrate change result. */
    void d(LivePlayer player, boolean success, int bitrate);

    /** The zoom changed. */
    void t(LivePlayer player, ZoomParams zoom);

    /** Asked before an automatic resolution switch. */
    Object i(LivePlayer player, PlayerTypes.QualityLevel from, PlayerTypes.QualityLevel to, JSONObject info);

    /** A stream error the player recovers from. */
    void k(LivePlayer player, PlayerError error);

    /** An SEI message. */
    void D(LivePlayer player, String message);

    /** Geographic information of the stream. */
    void a(LivePlayer player, GeoInfo info);

    /** Playback completed. */
    void o(LivePlayer player);

    /** A snapshot. */
    void u(LivePlayer player, Bitmap bitmap);

    /** The render surface changed. */
    void n(LivePlayer player, Surface surface);

    /** A resolution became available. */
    void m(LivePlayer player, PlayerTypes.QualityLevel resolution);

    /** A resolution switch was proposed. */
    void b(LivePlayer player, PlayerTypes.QualityLevel from, PlayerTypes.QualityLevel to, JSONObject info);

    /** A stream's JSON message and its raw text. */
    void C(LivePlayer player, JSONObject message, String raw);

    /** The view orientation of a panoramic stream. */
    void I(LivePlayer player, float pitch, float yaw, float roll, float viewpoint, float x, float y, float z);

    /** The player was released. */
    void x(LivePlayer player);

    /** A player event. */
    void j(LivePlayer player, int event, String message);

    /** A network event. */
    void y(LivePlayer player, int event, String message);
}
