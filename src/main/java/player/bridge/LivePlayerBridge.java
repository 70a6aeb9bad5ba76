/*
 * Connects one native live player to a Flutter view through two channels named with the view id: a
 * method channel whose handler turns incoming calls into player calls, and an event emitter that
 * carries player and picture-in-picture callbacks back to Dart as maps tagged with "methodName".
 * The constructor builds the player and then opens both channels. No callback reaches the emitter
 * until a "setObserver" call registers the player listener and the PiP listener obtained via
 * EventTracker.getInstance(). Integer codes from Dart become player enums by ordinal or through
 * the mapping helpers, and status, format, protocol and resolution values become integer codes
 * again for events. release drops the PiP listener if it is still this bridge's, disposes the
 * emitter, detaches the handler and then releases the player.
 */
package player.bridge;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;

import channel.EventEmitter;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import androidx.annotation.NonNull;

import org.json.JSONObject;

import pip.EventTracker;

import video.live.GeoInfo;
import video.live.LivePlayer;
import video.live.LivePlayerImpl;
import video.live.PlayerConfiguration;
import video.live.PlayerError;
import video.live.PlayerListener;
import video.live.PlayerStatistics;
import video.live.PlayerTypes;
import video.live.Size2;
import video.live.StreamData;
import video.live.VideoFrame;
import video.live.ZoomParams;

public class LivePlayerBridge {
    /**
     * Created in setupChannels and disposed in release; every outgoing event passes through
     * sendEvent to this emitter.
     */
    public EventEmitter eventChannel;
    public MethodChannel methodChannel;
    public FlutterPlugin.FlutterPluginBinding pluginBinding;
    /**
     * Used as the suffix of both channel names, so each view id gets its own pair of channels and
     * bridges for different views do not receive each other's calls or events.
     */
    public Integer viewId;
    /**
     * Created once in the constructor and released in release; the method handler, the listeners
     * and getPlayer all read this same field.
     */
    public LivePlayerImpl player;

    public LivePlayerBridge(Integer viewId, FlutterPlugin.FlutterPluginBinding pluginBinding) {
        this.viewId = viewId;
        this.pluginBinding = pluginBinding;
        // The player is built from the binding's application context before setupChannels runs. The method handler
        // reads the player field on every call.
        player = new LivePlayerImpl(pluginBinding.getApplicationContext());
        setupChannels();
    }

    /**
     * Only 0, 1 and 2 are valid inputs. The result indexes PlayerTypes.FillMode.values() directly, so any other
     * input turns into -1 and makes that lookup throw.
     */
    public final int mapFillMode(int mode) {
        // Example: Dart code 0 selects FillMode ordinal 2, code 1 selects ordinal 0 and code 2
        // selects ordinal 1, so the order on the Dart side is not the enum order.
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
     * Turns a quality level name back into the integer code sent with onResolutionSwitch events;
     * for example "sd" gives 4 and "ao" gives 7, and a name outside the six listed gives -1. A
     * null name throws NullPointerException, as any String switch does.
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
     * Turns the format name reported in statistics into a code, e.g. "hls" gives 1; any other name
     * gives -1, and a null name throws NullPointerException.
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

    /**
     * Turns the protocol name reported in statistics into a code, e.g. "quic" gives 1; any other
     * name gives -1, and a null name throws NullPointerException.
     */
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

    public void release() {
        EventTracker eventTracker = EventTracker.getInstance();
        // The listener is compared by identity and cleared only while it is still this bridge's
        // pipCallback, so a listener that another bridge has installed since then stays in place.
        if (eventTracker != null && eventTracker.getPipListener() == pipCallback) {
            eventTracker.setPipListener(null);
        }
        // The channels are closed before the player is released, so the handler can no longer
        // forward a call to the player once it has been released.
        eventChannel.dispose();
        methodChannel.setMethodCallHandler(null);
        player.release4();
    }

    public LivePlayer getPlayer(){
        return this.player;
    }

    /**
     * Called from the constructor after the player exists; both channels use the plugin's binary
     * messenger, and the handler reads the player field at the time of each call rather than
     * capturing it here.
     */
    public final void setupChannels() {

        // Events for this view go out on a channel whose name ends in the view id; the Dart side
        // must listen on the same name.
        eventChannel = new EventEmitter(pluginBinding.getBinaryMessenger(), "com.bytedance.ve_live_player.observer.event." + viewId);


        methodChannel = new MethodChannel(pluginBinding.getBinaryMessenger(), "com.bytedance.ve_live_player." + viewId);
        methodChannel.setMethodCallHandler(new MethodChannel.MethodCallHandler() {
            @Override
            public void onMethodCall(@NonNull MethodCall call, @NonNull MethodChannel.Result result) {
                // The tracker is fetched again on every call and may be null, so each
                // picture-in-picture branch checks it before using it.
                String method = call.method;
                EventTracker eventTracker = EventTracker.getInstance();

                switch (method) {
                    // 设置主备地址
                    case "setPlayStreamData":
                        // A fresh StreamData is built for each call and handed to setDataSource
                        // only after all keys have been parsed.
                        StreamData streamData = new StreamData();

                        // Every key is optional, and an absent key leaves the default from StreamData.
                        // The presence check must come before the cast, because unboxing null
                        // throws.
                        if (call.argument("enableABR") != null) {
                            streamData.abrEnabled = (Boolean) call.argument("enableABR");
                        }

                        if (call.argument("enableMainBackupSwitch") != null) {
                            streamData.backupEnabled = (Boolean) call.argument("enableMainBackupSwitch");
                        }

                        if (call.argument("defaultResolution") != null) {
                            // The integer goes through buildResolution, not an ordinal lookup; 2
                            // becomes the "hd" level.
                            int resolution = (int) call.argument("defaultResolution");
                            streamData.defaultResolution = buildResolution(resolution);
                        }
                        if (call.argument("defaultFormat") != null) {

                            int format = (int) call.argument("defaultFormat");
                            // Format and protocol codes are used as enum ordinals; a code outside
                            // the enum throws ArrayIndexOutOfBoundsException before setDataSource
                            // is reached, so the player receives nothing from that request.
                            streamData.defaultFormat = PlayerTypes.StreamFormat.values()[format];
                        }

                        if (call.argument("defaultProtocol") != null) {
                            int protocol = (int) call.argument("defaultProtocol");
                            streamData.defaultProtocol = PlayerTypes.Protocol.values()[protocol];
                        }

                        if (call.argument("mainStream") != null) {
                            // Each element is a map in which every key but url is optional; url is
                            // cast straight to String and stays null when the key is absent.
                            List<Map> mainStream = call.argument("mainStream");
                            if (mainStream != null) {
                                streamData.mainStreams = new ArrayList<>();
                                // Entries are appended in the order Dart sent them.
                                for (Map map : mainStream) {
                                    StreamData.PlayUrlEntry mainStream1 = new StreamData.PlayUrlEntry();

                                    mainStream1.url = (String) map.get("url");

                                    if (map.get("resolution") != null) {
                                        int resolution = (int) map.get("resolution");
                                        // Same conversion as for defaultResolution; for example 3
                                        // gives the "sd" level.
                                        mainStream1.resolution = buildResolution(resolution);
                                    }

                                    if (map.get("bitrate") != null) {
                                        mainStream1.bitrate = (int) map.get("bitrate");
                                    }

                                    if (map.get("format") != null) {
                                        int format = (int) map.get("format");
                                        mainStream1.format = PlayerTypes.StreamFormat.values()[format];
                                    }

                                    if (map.get("type") != null) {

                                        int streamType = (int) map.get("type");
                                        mainStream1.streamType = PlayerTypes.StreamType.values()[streamType];
                                    }

                                    streamData.mainStreams.add(mainStream1);
                                }
                            }
                        }
                        if (call.argument("backupStream") != null) {
                            List<Map> backupStream = call.argument("backupStream");
                            if (backupStream != null) {
                                // Backup entries follow exactly the same parsing rules as main
                                // entries but are stored in backupStreams.
                                streamData.backupStreams = new ArrayList();
                                for (Map map : backupStream) {
                                    StreamData.PlayUrlEntry mainStream1 = new StreamData.PlayUrlEntry();

                                    mainStream1.url = (String) map.get("url");

                                    if (map.get("resolution") != null) {
                                        int resolution = (int) map.get("resolution");
                                        mainStream1.resolution = buildResolution(resolution);
                                    }

                                    if (map.get("bitrate") != null) {
                                        mainStream1.bitrate = (int) map.get("bitrate");
                                    }

                                    if (map.get("format") != null) {
                                        int format = (int) map.get("format");
                                        mainStream1.format = PlayerTypes.StreamFormat.values()[format];
                                    }

                                    if (map.get("type") != null) {

                                        int streamType = (int) map.get("type");
                                        mainStream1.streamType = PlayerTypes.StreamType.values()[streamType];
                                    }

                                    streamData.backupStreams.add(mainStream1);
                                }
                            }
                        }
                        // Reached only after every present key has been converted, so a failed
                        // cast or lookup above leaves the player's data source unchanged.
                        player.setDataSource(streamData);
                        result.success(null);
                        break;

                    case "setPlayUrl":
                        // A call without "playUrl" passes null on to setUrl.
                        String url = (String) call.argument("playUrl");
                        player.setUrl(url);
                        // Replies with a fixed text string, as most commands below do, while
                        // setPlayStreamData replies null and the query commands reply with
                        // booleans.
                        result.success("设置播放地址");
                        break;
                    case "isMute":
                        result.success(player.isMute());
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
                        // The cast unboxes, so a call without "mute" throws NullPointerException
                        // before the player is touched.
                        player.setMute((boolean) call.argument("mute"));
                        result.success("设置静音");
                        break;
                    case "addExtraHttpRequestHeadersByUser":
                        // The headers map is passed on as received, with no check of its keys or
                        // values.
                        player.setHeadersMap((Map) call.argument("headers"));
                        result.success("设置 header 成功");
                        break;

                    case "setRenderFillMode":
                        // Must be present, since the cast unboxes; example: fillMode 1 goes
                        // through mapFillMode to ordinal 0, so FillMode.values()[0] is applied.
                        int fillMode = (int) call.argument("fillMode");
                        player.setFillMode(PlayerTypes.FillMode.values()[mapFillMode(fillMode)]);
                        result.success("配置播放器填充模式");
                        break;
                    case "setRenderRotation":
                        int rotation = (int) call.argument("rotation");
                        // The rotation code is used directly as the ordinal of PlayerTypes.RotationAngle, with no
                        // remapping.
                        player.setRotation(PlayerTypes.RotationAngle.values()[rotation]);
                        result.success("设置旋转角度");
                        break;
                    case "enableVideoFrameObserver":
                        // Answered as not implemented, the same reply that an unknown method name
                        // gets.
                        result.notImplemented();
                        break;
                    case "enableAudioFrameObserver":
                        result.notImplemented();
                        break;

                    case "setObserver":
                        // Callbacks reach Dart only after this call registers playerObserver with
                        // the player and, when the tracker exists, pipCallback with the tracker;
                        // calling it again registers the same two objects again.
                        player.setCallback(playerObserver);
                        if (eventTracker != null) {
                            eventTracker.setPipListener(pipCallback);
                        }
                        result.success("设置回调成功");
                        break;
                    case "setConfig":
                        // As in setPlayStreamData, only the keys that are present override the
                        // defaults of PlayerConfiguration.
                        PlayerConfiguration playerConfiguration = new PlayerConfiguration();
                        if (call.argument("statisticsCallbackInterval") != null) {
                            playerConfiguration.statisticsCallbackInterval = (int) call.argument("statisticsCallbackInterval");
                        }
                        if (call.argument("networkTimeoutMs") != null) {
                            playerConfiguration.networkTimeoutMs = (int) call.argument("networkTimeoutMs");
                        }
                        if (call.argument("retryIntervalTimeMs") != null) {
                            playerConfiguration.retryIntervalTimeMs = (int) call.argument("retryIntervalTimeMs");
                        }
                        if (call.argument("retryMaxCount") != null) {
                            playerConfiguration.retryMaxCount = (int) call.argument("retryMaxCount");
                        }
                        if (call.argument("enableStatisticsCallback") != null) {
                            // Boolean flags are unboxed the same way as the integers above and are
                            // only read once their key is present.
                            playerConfiguration.enableStatisticsCallback = (boolean) call.argument("enableStatisticsCallback");
                        }
                        if (call.argument("enableSei") != null) {
                            playerConfiguration.enableSei = (boolean) call.argument("enableSei");
                        }
                        if (call.argument("enableLiveDNS") != null) {
                            playerConfiguration.enableLiveDNS = (boolean) call.argument("enableLiveDNS");
                        }
                        if (call.argument("enableHardwareDecode") != null) {
                            playerConfiguration.enableHardwareDecode = (boolean) call.argument("enableHardwareDecode");
                        }
                        // The whole object is applied, so every field not sent from Dart carries
                        // its PlayerConfiguration default.
                        player.setConfiguration(playerConfiguration);
                        result.success("配置configuration成功");
                        break;
                    case "enableAutoPipOnBackground":
                        // Each picture-in-picture branch replies exactly once: the early return
                        // skips the false reply after a successful tracker call, and a missing
                        // tracker or a thrown exception yields false.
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
                            if (player != null && eventTracker != null) {
                                // The reply is the tracker's own result, not a fixed true.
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
                            // A missing tracker is reported as false without calling anything.
                            result.success(eventTracker != null ? eventTracker.stopPictureInPicture() : false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            result.success(false);
                        }
                        break;
                    default:
                        // Unknown method names get a not-implemented reply instead of an error.
                        result.notImplemented();
                        break;
                }
            }
        });
    }

    /**
     * As a field initializer this runs before the constructor body, so the object already exists
     * when setupChannels builds the handler; setObserver registers it with the player. Each
     * override that forwards anything builds a fresh map whose "methodName" entry names the Dart
     * event and hands it to sendEvent.
     */
    public PlayerListener playerObserver = new PlayerListener() {
        // 视频大小
        @Override
        public void v(LivePlayer livePlayer, int width, int height) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onVideoSizeChanged");
            done.put("width", width);
            done.put("height", height);
            sendEvent(done);
            // Every size reaches Dart, but only a size with both sides positive updates the
            // tracker, so a 0x0 report leaves the picture-in-picture layout alone; refreshLayout
            // comes after setVideoSize so that it sees the new size.
            if (width > 0 && height > 0) {
                EventTracker eventTracker = EventTracker.getInstance();
                if (eventTracker != null) {
                    eventTracker.setVideoSize(width, height);
                    eventTracker.refreshLayout();
                }
            }
        }

        @Override
        public void z(LivePlayer livePlayer, PlayerTypes.PlayerStatus status) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onPlayerStatusUpdate");
            // Sent as the integer from statusToCode; a status outside the five mapped ones goes
            // out as -1.
            done.put("status", statusToCode(status));
            sendEvent(done);
        }

        @Override
        public void p(LivePlayer livePlayer, PlayerError playerError) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onError");
            Map<String, Object> player_error = new HashMap<>();
            // Errors travel as a nested map with errorCode and errorMsg, the same shape used by
            // the switch and resolution events.
            player_error.put("errorCode", playerError.code);
            player_error.put("errorMsg", playerError.message);
            done.put("error", player_error);
            sendEvent(done);
        }


        @Override
        public void c(LivePlayer livePlayer, PlayerTypes.StreamType last_type, PlayerError playerError) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onMainBackupSwitch");


            Map<String, Object> player_error = new HashMap<>();
            player_error.put("errorCode", playerError.code);
            player_error.put("errorMsg", playerError.message);

            done.put("error", player_error);
            // The stream type goes out as its enum ordinal.
            done.put("streamType", last_type.ordinal());

            sendEvent(done);
        }

        @Override
        public void f(LivePlayer livePlayer, PlayerTypes.QualityLevel qualityResolutionType, PlayerError playerError, PlayerTypes.ResolutionSwitchMode mode) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onResolutionSwitch");

            // The level's name is turned back into a code, e.g. "ld" gives 5; a name not in
            // parseResolution's list goes out as -1.
            done.put("resolution", parseResolution(qualityResolutionType.name));
            // The switch reason goes out as the ordinal of PlayerTypes.ResolutionSwitchMode.
            done.put("reason", mode.ordinal());

            Map<String, Object> player_error = new HashMap<>();
            player_error.put("errorCode", playerError.code);
            player_error.put("errorMsg", playerError.message);
            done.put("error", player_error);

            sendEvent(done);
        }


        @Override
        public void r(LivePlayer livePlayer) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onStallStart");
            sendEvent(done);
        }

        @Override
        public void A(LivePlayer livePlayer, long start_time) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onAudioRenderStall");
            // The stall time is forwarded as the raw long from the player.
            done.put("stallTime", start_time);
            sendEvent(done);
        }

        @Override
        public void J(LivePlayer livePlayer, long start_time) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onVideoRenderStall");
            done.put("stallTime", start_time);
            sendEvent(done);
        }

        @Override
        public void e(LivePlayer livePlayer) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onStallEnd");
            sendEvent(done);
        }

        @Override
        public void l(LivePlayer livePlayer, boolean video_catch) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onFirstAudioFrameRender");
            done.put("isFirstFrame", video_catch);
            sendEvent(done);
        }

        @Override
        public void g(LivePlayer livePlayer, boolean video_catch) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onFirstVideoFrameRender");
            done.put("isFirstFrame", video_catch);
            sendEvent(done);
        }

        // Overrides with empty bodies such as this one accept the callback and send nothing to
        // Dart.
        @Override
        public void B(LivePlayer livePlayer, PlayerError playerError) {

        }

        @Override
        public void E(LivePlayer livePlayer, PlayerStatistics playerStats) {
            HashMap<String, Object> done = new HashMap<>();
            done.put("methodName", "onStatistics");
            Map<String, Object> stat = new HashMap<>();
            stat.put("url", playerStats.url);
            stat.put("isHardWareDecode", playerStats.isHardWareDecode);
            // Millisecond and bitrate values are narrowed to int with a plain cast, and fps is
            // sent as a double.
            stat.put("delayMs", (int) playerStats.delayMs);
            stat.put("stallTimeMs", (int) playerStats.stallTimeMs);

            stat.put("videoCodec", playerStats.videoCodec);
            stat.put("width", playerStats.width);
            stat.put("height", playerStats.height);
            stat.put("fps", (double) playerStats.fps);
            stat.put("bitrate", (int) playerStats.bitrate);
            stat.put("videoBufferMs", (int) playerStats.videoBufferMs);
            // Format and protocol names become the codes from parseFormat and parseProtocol, so an
            // unlisted name is reported as -1.
            stat.put("format", parseFormat(playerStats.format));
            stat.put("protocol", parseProtocol(playerStats.protocol));
            done.put("statistics", stat);

            sendEvent(done);
        }

        @Override
        public void H(LivePlayer livePlayer, VideoFrame videoFrame) {

        }

        @Override
        public void w(LivePlayer livePlayer, Size2 size) {

        }

        @Override
        public void F(LivePlayer livePlayer, ByteBuffer buffer) {

        }

        @Override
        public void h(LivePlayer livePlayer, int payload_type, int videoFrameType, int payload_length) {

        }

        @Override
        public void d(LivePlayer livePlayer, boolean issuccess, int height_bitrate) {

        }

        @Override
        public void t(LivePlayer livePlayer, ZoomParams zoom_param) {

        }

        @Override
        public Object i(LivePlayer livePlayer, PlayerTypes.QualityLevel qualityResolutionType, PlayerTypes.QualityLevel qualityResolutionType1, JSONObject jsonObject) {
            // The only listener method with a return value; it always returns null.
            return null;
        }

        @Override
        public void k(LivePlayer livePlayer, PlayerError playerError) {
        }

        @Override
        public void D(LivePlayer livePlayer, String sei) {
            Map<String, Object> done = new HashMap<>();
            done.put("methodName", "onReceiveSeiMessage");
            done.put("message", sei);
            sendEvent(done);
        }

        @Override
        public void a(LivePlayer livePlayer, GeoInfo geo_info) {

        }

        @Override
        public void o(LivePlayer livePlayer) {

        }

        @Override
        public void u(LivePlayer livePlayer, Bitmap bitmap) {

        }

        @Override
        public void n(LivePlayer livePlayer, Surface surface) {

        }

        @Override
        public void m(LivePlayer livePlayer, PlayerTypes.QualityLevel qualityResolutionType) {

        }

        @Override
        public void b(LivePlayer livePlayer, PlayerTypes.QualityLevel qualityResolutionType, PlayerTypes.QualityLevel qualityResolutionType1, JSONObject jsonObject) {

        }

        @Override
        public void C(LivePlayer livePlayer, JSONObject jsonObject, String raw) {

        }

        @Override
        public void I(LivePlayer livePlayer, float pitch, float yaw, float roll, float viewpoint, float position_x, float position_y, float position_z) {

        }

        @Override
        public void x(LivePlayer livePlayer) {

        }

        @Override
        public void j(LivePlayer livePlayer, int event, String message) {

        }

        @Override
        public void y(LivePlayer livePlayer, int event, String message) {

        }

    };
    /**
     * Registered with the tracker by setObserver and removed by release only while it is still the
     * tracker's listener; each method turns one picture-in-picture notification into an event with
     * no further payload except for errors.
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
            // The context argument is not used; only the event name is sent.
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
                // Extras are merged into the same map after errorCode is put, so an extra with the
                // key "errorCode" replaces the code.
                player_error.putAll(extras);
            }
            done.put("error", player_error);
            sendEvent(done);
        }
    };

    public final int statusToCode(PlayerTypes.PlayerStatus status) {
        // Codes follow the order prepared 0, playing 1, paused 2, stopped 3, error 4; any other
        // status gives -1, and a null status throws NullPointerException in the enum switch.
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
        // Every listener event passes through here to the emitter created in setupChannels, which
        // release disposes.
        eventChannel.send(event);
    }


    /**
     * Accepts 0 to 4, and every other value falls back to "origin". A fresh PlayerTypes.QualityLevel is built on
     * each call.
     */
    public final PlayerTypes.QualityLevel buildResolution(int resolution) {

        PlayerTypes.QualityLevel target = new PlayerTypes.QualityLevel("origin");
        // Example: 3 gives "sd", while 5 or -1 keep the initial "origin".
        switch (resolution) {
            case 0:
                target = new PlayerTypes.QualityLevel("origin");
                break;
            case 1:
                target = new PlayerTypes.QualityLevel("uhd");
                break;
            case 2:
                target = new PlayerTypes.QualityLevel("hd");
                break;
            case 3:
                target = new PlayerTypes.QualityLevel("sd");
                break;
            case 4:
                target = new PlayerTypes.QualityLevel("ld");
                break;
        }
        return target;
    }
}
