package player.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import channel.EventEmitter;

import f90.k_2;
import f90.l_2;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import k.p0_2;

import org.json.JSONObject;

import pip.EventTracker;

import video.live.a0_2;
import video.live.b0_2;
import video.live.d0_2;
import video.live.e0_2;
import video.live.f0;
import video.live.i0_2;
import video.live.t_2;
import video.live.u_2;
import video.live.v_2;
import video.live.w_2;
import video.live.y_2;
import video.live.z_2;

/**
 * Binds one platform view id to one player and a pair of channels whose names end in that id, so
 * several players can run side by side without their calls or events crossing.
 */
public class LivePlayerBridge {
    public EventEmitter eventChannel;
    public l_2 methodChannel;
    public w80.a_2.b_2 pluginBinding;
    public Integer viewId;
    public i0_2 player;

    public LivePlayerBridge(Integer viewId, w80.a_2.b_2 pluginBinding) {
        this.viewId = viewId;
        this.pluginBinding = pluginBinding;
        // The player is built from the binding's a() before setupChannels runs. The method handler
        // reads the player field on every call.
        player = new i0_2(pluginBinding.a());
        setupChannels();
    }

    /**
     * Only 0, 1 and 2 are valid inputs. The result indexes z_2.f_2.values() directly, so any other
     * input turns into -1 and makes that lookup throw.
     */
    public final int mapFillMode(int mode) {
        switch (mode) {
            case 0:
                return 2;
            case 1:
                return 0;
            case 2:
                return 1;
            default:
                return -1;
        }
    }

    /**
     * Event-side resolution codes follow their own numbering: "hd" gives 3, "sd" 4 and "ld" 5,
     * with 2 and 6 unused. These do not line up with the codes buildResolution accepts, where "hd"
     * is 2.
     */
    public final int parseResolution(String name) {
        switch (name) {
            case "origin":
                return 0;
            case "uhd":
                return 1;
            case "hd":
                return 3;
            case "sd":
                return 4;
            case "ld":
                return 5;
            case "ao":
                return 7;
        }
        return -1;
    }

    /**
     * Returns -1 for any name not listed, and that -1 is passed on to the event as is.
     */
    public final int parseFormat(String name) {
        switch (name) {
            case "flv":
                return 0;
            case "hls":
                return 1;
            case "rtm":
                return 2;
        }
        return -1;
    }

    public final int parseProtocol(String name) {
        switch (name) {
            case "tcp":
                return 0;
            case "quic":
                return 1;
            case "tls":
                return 2;
        }
        return -1;
    }

    /**
     * Order: stop outgoing events first, then pass null in place of the handler set in
     * setupChannels so no new calls arrive, and only then tear down the player.
     */
    public void release() {
        eventChannel.dispose();
        methodChannel.f(null);
        player.k0();
    }

    public v_2 getPlayer(){
        return this.player;
    }

    public final void setupChannels() {

        // Listeners subscribe by this exact name with the view id appended, for example
        // ".observer.event.7" for view 7.
        eventChannel = new EventEmitter(pluginBinding.b(), "com.bytedance.ve_live_player.observer.event." + viewId);


        methodChannel = new l_2(pluginBinding.b(), "com.bytedance.ve_live_player." + viewId);
        methodChannel.f(new l_2.c_2() {
            @Override
            public void onMethodCall(@p0_2 k_2 call, @p0_2 l_2.d_2 result) {
                String method = call.a;
                EventTracker eventTracker = EventTracker.getInstance();

                switch (method) {
                    // 设置主备地址
                    case "setPlayStreamData":
                        e0_2 streamData = new e0_2();

                        // Every key is optional, and an absent key leaves the default from e0_2.
                        // The presence check must come before the cast, because unboxing null
                        // throws.
                        if (call.a("enableABR") != null) {
                            streamData.a = (Boolean) call.a("enableABR");
                        }

                        if (call.a("enableMainBackupSwitch") != null) {
                            streamData.b = (Boolean) call.a("enableMainBackupSwitch");
                        }

                        if (call.a("defaultResolution") != null) {
                            int resolution = (int) call.a("defaultResolution");
                            streamData.c = buildResolution(resolution);
                        }
                        if (call.a("defaultFormat") != null) {

                            int format = (int) call.a("defaultFormat");
                            // The integer is used as an ordinal, so a value outside the enum's
                            // range throws ArrayIndexOutOfBoundsException.
                            streamData.d = z_2.g_2.values()[format];
                        }

                        if (call.a("defaultProtocol") != null) {
                            int protocol = (int) call.a("defaultProtocol");
                            streamData.e = z_2.j_2.values()[protocol];
                        }

                        // The main and backup lists are parsed the same way, entry by entry. Each
                        // map needs "url"; every other field may be left out.
                        if (call.a("mainStream") != null) {
                            List<Map> mainStream = call.a("mainStream");
                            if (mainStream != null) {
                                streamData.f = new ArrayList<>();
                                for (Map map : mainStream) {
                                    e0_2.a_2 mainStream1 = new e0_2.a_2();

                                    mainStream1.a = (String) map.get("url");

                                    if (map.get("resolution") != null) {
                                        int resolution = (int) map.get("resolution");
                                        mainStream1.b = buildResolution(resolution);
                                    }

                                    if (map.get("bitrate") != null) {
                                        mainStream1.c = (int) map.get("bitrate");
                                    }

                                    if (map.get("format") != null) {
                                        int format = (int) map.get("format");
                                        mainStream1.d = z_2.g_2.values()[format];
                                    }

                                    if (map.get("type") != null) {

                                        int streamType = (int) map.get("type");
                                        mainStream1.e = z_2.o_2.values()[streamType];
                                    }

                                    streamData.f.add(mainStream1);
                                }
                            }
                        }
                        if (call.a("backupStream") != null) {
                            List<Map> backupStream = call.a("backupStream");
                            if (backupStream != null) {
                                // The backup list stays null unless the caller sends
                                // "backupStream".
                                streamData.g = new ArrayList();
                                for (Map map : backupStream) {
                                    e0_2.a_2 mainStream1 = new e0_2.a_2();

                                    mainStream1.a = (String) map.get("url");

                                    if (map.get("resolution") != null) {
                                        int resolution = (int) map.get("resolution");
                                        mainStream1.b = buildResolution(resolution);
                                    }

                                    if (map.get("bitrate") != null) {
                                        mainStream1.c = (int) map.get("bitrate");
                                    }

                                    if (map.get("format") != null) {
                                        int format = (int) map.get("format");
                                        mainStream1.d = z_2.g_2.values()[format];
                                    }

                                    if (map.get("type") != null) {

                                        int streamType = (int) map.get("type");
                                        mainStream1.e = z_2.o_2.values()[streamType];
                                    }

                                    streamData.g.add(mainStream1);
                                }
                            }
                        }
                        player.C0(streamData);
                        break;

                    case "setPlayUrl":
                        String url = (String) call.a("playUrl");
                        player.D0(url);
                        result.success("设置播放地址");
                        break;
                    case "isMute":
                        result.success(player.p0());
                        break;
                    case "isPlaying":
                        result.success(player.isPlaying());
                        break;
                    case "play":
                        player.play();
                        result.success("播放");
                        break;
                    case "stop":
                        player.stop();
                        result.success("停止");
                        break;
                    case "pause":
                        player.pause();
                        result.success("暂停");
                        break;

                    case "setMute":
                        // "mute" must be present. A missing key throws when it is unboxed to
                        // boolean.
                        player.K((boolean) call.a("mute"));
                        result.success("设置静音");
                        break;
                    case "addExtraHttpRequestHeadersByUser":
                        player.w((Map) call.a("headers"));
                        result.success("设置 header 成功");
                        break;

                    case "setRenderFillMode":
                        // The Dart-side fill-mode code is remapped before the ordinal lookup: 0
                        // becomes 2, 1 becomes 0 and 2 becomes 1.
                        int fillMode = (int) call.a("fillMode");
                        player.F0(z_2.f_2.values()[mapFillMode(fillMode)]);
                        result.success("配置播放器填充模式");
                        break;
                    case "setRenderRotation":
                        int rotation = (int) call.a("rotation");
                        // The rotation code is used directly as the ordinal of z_2.m_2, with no
                        // remapping.
                        player.H0(z_2.m_2.values()[rotation]);
                        result.success("设置旋转角度");
                        break;
                    case "enableVideoFrameObserver":
                        result.notImplemented();
                        break;
                    case "enableAudioFrameObserver":
                        result.notImplemented();
                        break;

                    case "setObserver":
                        // Both listeners are attached here and nowhere else, so no player or PiP
                        // events reach the event channel until the caller invokes setObserver.
                        // Without an EventTracker instance, PiP events never arrive.
                        player.B0(playerObserver);
                        if (eventTracker != null) {
                            eventTracker.setPipListener(pipCallback);
                        }
                        result.success("设置回调成功");
                        break;
                    case "setConfig":
                        // As in setPlayStreamData, only the keys that are present override the
                        // defaults of y_2.
                        y_2 playerConfiguration = new y_2();
                        if (call.a("statisticsCallbackInterval") != null) {
                            playerConfiguration.i = (int) call.a("statisticsCallbackInterval");
                        }
                        if (call.a("networkTimeoutMs") != null) {
                            playerConfiguration.d = (int) call.a("networkTimeoutMs");
                        }
                        if (call.a("retryIntervalTimeMs") != null) {
                            playerConfiguration.e = (int) call.a("retryIntervalTimeMs");
                        }
                        if (call.a("retryMaxCount") != null) {
                            playerConfiguration.f = (int) call.a("retryMaxCount");
                        }
                        if (call.a("enableStatisticsCallback") != null) {
                            playerConfiguration.h = (boolean) call.a("enableStatisticsCallback");
                        }
                        if (call.a("enableSei") != null) {
                            playerConfiguration.a = (boolean) call.a("enableSei");
                        }
                        if (call.a("enableLiveDNS") != null) {
                            playerConfiguration.g = (boolean) call.a("enableLiveDNS");
                        }
                        if (call.a("enableHardwareDecode") != null) {
                            playerConfiguration.c = (boolean) call.a("enableHardwareDecode");
                        }
                        player.r0(playerConfiguration);
                        result.success("配置configuration成功");
                        break;
                    case "enableAutoPipOnBackground":
                        // Exceptions are caught and reported as false, so the caller always gets
                        // exactly one reply. The early return keeps the success(false) below from
                        // answering a second time.
                        try {
                            if (eventTracker != null) {
                                eventTracker.enableAutoPipOnBackground();
                                result.success(true);
                                return;
                            }
                            result.success(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.success(false);
                        }
                        break;
                    case "disableAutoPipOnBackground":
                        try {
                            if (eventTracker != null) {
                                eventTracker.disableAutoPipOnBackground();
                                result.success(true);
                                return;
                            }
                            result.success(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.success(false);
                        }
                        break;
                    case "startPictureInPicture":
                        try {
                            // Needs both a player and an EventTracker. Otherwise the reply is
                            // false without attempting PiP.
                            if (player != null && eventTracker != null) {
                                result.success(eventTracker.startPictureInPicture());
                                return;
                            }
                            result.success(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.success(false);
                        }
                        break;
                    case "stopPictureInPicture":
                        try {
                            result.success(eventTracker != null ? eventTracker.stopPictureInPicture() : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.success(false);
                        }
                        break;
                }
            }
        });
    }

    /**
     * Translates player callbacks into maps keyed by "methodName" and sends them on the event
     * channel. Callbacks with empty bodies send nothing.
     */
    public b0_2 playerObserver = new b0_2() {
        // 视频大小
        @Override
        public void v(v_2 livePlayer, int width, int height) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onVideoSizeChanged");
            done.put("width", width);
            done.put("height", height);
            sendEvent(done);
            // The size event is always sent, but only a positive width and height reach the PiP
            // tracker. A 0x0 report therefore leaves the last PiP size in place.
            if (width > 0 && height > 0) {
                EventTracker eventTracker = EventTracker.getInstance();
                if (eventTracker != null) {
                    eventTracker.setVideoSize(width, height);
                    eventTracker.refreshLayout();
                }
            }
        }

        @Override
        public void z(v_2 livePlayer, z_2.n_2 status) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onPlayerStatusUpdate");
            done.put("status", statusToCode(status));
            sendEvent(done);
        }

        @Override
        public void p(v_2 livePlayer, a0_2 playerError) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onError");
            Map<String, Object> player_error = new HashMap<>();
            player_error.put("errorCode", playerError.a);
            player_error.put("errorMsg", playerError.b);
            done.put("error", player_error);
            sendEvent(done);
        }


        @Override
        public void c(v_2 livePlayer, z_2.o_2 last_type, a0_2 playerError) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onMainBackupSwitch");


            Map<String, Object> player_error = new HashMap<>();
            player_error.put("errorCode", playerError.a);
            player_error.put("errorMsg", playerError.b);

            done.put("error", player_error);
            // The stream type goes out as its ordinal, which matches the "type" ordinal accepted
            // in setPlayStreamData.
            done.put("streamType", last_type.ordinal());

            sendEvent(done);
        }

        @Override
        public void f(v_2 livePlayer, z_2.k_2 qualityResolutionType, a0_2 playerError, z_2.l_2 mode) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onResolutionSwitch");

            done.put("resolution", parseResolution(qualityResolutionType.a));
            // The switch reason goes out as the ordinal of z_2.l_2.
            done.put("reason", mode.ordinal());

            Map<String, Object> player_error = new HashMap<>();
            player_error.put("errorCode", playerError.a);
            player_error.put("errorMsg", playerError.b);
            done.put("error", player_error);

            sendEvent(done);
        }


        @Override
        public void r(v_2 livePlayer) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onStallStart");
            sendEvent(done);
        }

        @Override
        public void A(v_2 livePlayer, long start_time) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onAudioRenderStall");
            done.put("stallTime", start_time);
            sendEvent(done);
        }

        @Override
        public void J(v_2 livePlayer, long start_time) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onFirstVideoFrameRender");
            // The same methodName is also sent by g with "isFirstFrame" instead. Listeners tell
            // the two apart by which key is present.
            done.put("stallTime", start_time);
            sendEvent(done);
        }

        @Override
        public void e(v_2 livePlayer) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onStallEnd");
            sendEvent(done);
        }

        @Override
        public void l(v_2 livePlayer, boolean video_catch) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onFirstAudioFrameRender");
            done.put("isFirstFrame", video_catch);
            sendEvent(done);
        }

        @Override
        public void g(v_2 livePlayer, boolean video_catch) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onFirstVideoFrameRender");
            done.put("isFirstFrame", video_catch);
            sendEvent(done);
        }

        @Override
        public void B(v_2 livePlayer, a0_2 playerError) {

        }

        @Override
        public void E(v_2 livePlayer, d0_2 playerStats) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onStatistics");
            Map<String, Object> stat = new HashMap<>();
            stat.put("url", playerStats.a);
            stat.put("isHardWareDecode", playerStats.b);
            // These long values are narrowed to int, so anything beyond the int range wraps.
            stat.put("delayMs", (int) playerStats.f);
            stat.put("stallTimeMs", (int) playerStats.d);

            stat.put("videoCodec", playerStats.c);
            stat.put("width", playerStats.g);
            stat.put("height", playerStats.h);
            // fps is widened to double so the channel carries it as a floating-point number.
            stat.put("fps", (double) playerStats.i);
            stat.put("bitrate", (int) playerStats.j);
            stat.put("videoBufferMs", (int) playerStats.k);
            // Unknown format or protocol names go out as -1.
            stat.put("format", parseFormat(playerStats.m));
            stat.put("protocol", parseProtocol(playerStats.n));
            done.put("statistics", stat);

            sendEvent(done);
        }

        @Override
        public void H(v_2 livePlayer, w_2 videoFrame) {

        }

        @Override
        public void w(v_2 livePlayer, u_2 size) {

        }

        @Override
        public void F(v_2 livePlayer, ByteBuffer buffer) {

        }

        @Override
        public void h(v_2 livePlayer, int payload_type, int videoFrameType, int payload_length) {

        }

        @Override
        public void d(v_2 livePlayer, boolean issuccess, int height_bitrate) {

        }

        @Override
        public void t(v_2 livePlayer, t_2 zoom_param) {

        }

        @Override
        public w30.c_2.c_3 i(v_2 livePlayer, z_2.k_2 qualityResolutionType, z_2.k_2 qualityResolutionType1, JSONObject jsonObject) {
            // Returning null leaves the player with no value from this callback.
            return null;
        }

        @Override
        public void k(v_2 livePlayer, a0_2 playerError) {
        }

        @Override
        public void D(v_2 livePlayer, String sei) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onReceiveSeiMessage");
            done.put("message", sei);
            sendEvent(done);
        }

        @Override
        public void a(v_2 livePlayer, f0 geo_info) {

        }

        @Override
        public void o(v_2 livePlayer) {

        }

        @Override
        public void u(v_2 livePlayer, Bitmap bitmap) {

        }

        @Override
        public void n(v_2 livePlayer, Surface surface) {

        }

        @Override
        public void m(v_2 livePlayer, z_2.k_2 qualityResolutionType) {

        }

        @Override
        public void b(v_2 livePlayer, z_2.k_2 qualityResolutionType, z_2.k_2 qualityResolutionType1, JSONObject jsonObject) {

        }

        @Override
        public void C(v_2 livePlayer, JSONObject jsonObject, String raw) {

        }

        @Override
        public void I(v_2 livePlayer, float pitch, float yaw, float roll, float viewpoint, float position_x, float position_y, float position_z) {

        }

        @Override
        public void x(v_2 livePlayer) {

        }

        @Override
        public void j(v_2 livePlayer, int event, String message) {

        }

        @Override
        public void y(v_2 livePlayer, int event, String message) {

        }

    };
    /**
     * Forwards PiP lifecycle and button events from EventTracker to the event channel. It is
     * attached in setObserver.
     */
    public EventTracker.PipListener pipCallback = new EventTracker.PipListener() {
        @Override
        public void onPipStart() {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onStartPictureInPicture");
            sendEvent(done);
        }

        @Override
        public void onPipStop() {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onStopPictureInPicture");
            sendEvent(done);
        }

        @Override
        public void onPipClick() {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onClickPictureInPicture");
            sendEvent(done);
        }

        @Override
        public void onPipRestoreClick(Context context) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onClickPictureInPictureRestoreBtn");
            sendEvent(done);
        }

        @Override
        public void onPipCloseClick(Context context) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onClickPictureInPictureCloseBtn");
            sendEvent(done);
        }

        @Override
        public void onPipError(int errorCode, Map<String, Object> extras) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onPictureInPictureError");
            Map<String, Object> player_error = new HashMap<>();
            player_error.put("errorCode", errorCode);
            if (extras != null) {
                // Extras are merged after "errorCode", so an "errorCode" key in extras replaces
                // the numeric code.
                player_error.putAll(extras);
            }
            done.put("error", player_error);
            sendEvent(done);
        }
    };

    /**
     * Any status not listed maps to -1, and the other values are fixed event codes from 0 to 4.
     */
    public final int statusToCode(z_2.n_2 status) {
        switch (status) {
            case VeLivePlayerStatusPrepared:
                return 0;
            case VeLivePlayerStatusPlaying:
                return 1;
            case VeLivePlayerStatusPaused:
                return 2;
            case VeLivePlayerStatusStopped:
                return 3;
            case VeLivePlayerStatusError:
                return 4;
            default:
                return -1;
        }
    }

    public final void sendEvent(final Map<String, Object> event) {
        eventChannel.send(event);
    }


    /**
     * Accepts 0 to 4, and every other value falls back to "origin". A fresh z_2.k_2 is built on
     * each call.
     */
    public final z_2.k_2 buildResolution(int resolution) {

        z_2.k_2 target = new z_2.k_2("origin");
        switch (resolution) {
            case 0:
                target = new z_2.k_2("origin");
                break;
            case 1:
                target = new z_2.k_2("uhd");
                break;
            case 2:
                target = new z_2.k_2("hd");
                break;
            case 3:
                target = new z_2.k_2("sd");
                break;
            case 4:
                target = new z_2.k_2("ld");
                break;
        }
        return target;
    }
}
