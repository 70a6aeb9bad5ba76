/*
 * Collects live-pull player settings and hands most of them at once to a VideoLiveManager.Builder2
 * created in the constructor. Field defaults stay local, and only values passed through a setter
 * reach that builder. setListener wraps the caller's listener in a proxy that can stop playback
 * after a license or decoder check, and it copies stats to the app-log engine. build requires a
 * listener and a network client. It then installs a settings provider that lets the global
 * live_pull_settings JSON override six keys, builds the player, and only afterwards sets fixed
 * options and the texture-render flag on it.
 */
package live.player;

import android.content.Context;
import android.text.TextUtils;
import android.view.Surface;

import com.prirovio.common.applog.IAppLogEngine;
import com.prirovio.common.env.Env;
import com.prirovio.common.globalsettings.GlobalSdkParams;
import com.prirovio.ttlicense2.LicenseManager;
import com.ss.videoarch.liveplayer.log.LiveError;

import app.monitor.PlayerLog;

import java.nio.ByteBuffer;

import org.json.JSONException;
import org.json.JSONObject;

import video.live.DrmHttpClient;
import video.live.ErrorListener2;
import video.live.FrameTime;
import video.live.PlayerError;
import video.live.PlayerInfo;
import video.live.PlayerTypes;
import video.live.SettingsProvider;
import video.live.VideoLiveManager;

public class LivePlayerBuilder {
    /**
     * Used both as the log tag and as a prefix inside each log message; getTag exposes it to the
     * anonymous classes.
     */
    public static String TAG = "b";

    public final Context context;
    /**
     * Created from the context in the constructor; each setter forwards to it when it is non-null,
     * and build rejects a null value.
     */
    public VideoLiveManager.Builder2 builder;
    /**
     * Null until build; the listener proxy reads decoder options from it in b().
     */
    public VideoLiveManager player;
    public String projectKey; // 添加工程名变量声明
    /**
     * Holds the proxy built by setListener, not the caller's object; build requires it to be
     * non-null.
     */
    public ErrorListener2 listener; // 添加 listener 变量声明
    public DrmHttpClient networkClient; // 添加 mNetworkClient 变量声明
    public boolean forceStart = false; // 添加 forceStart 变量声明
    public boolean forceStop = false; // 添加 forceStop 变量声明
    public int retryTimeout = 60000; // 添加 mRetryTimeout 变量声明并设置默认值

    public int playerType = 1;

    public String resolution = "origin";

    public String videoFormat = "flv"; // 添加视频格式变量并设置默认值为 flv
    public boolean  open_low_latency_player = false; // 添加低延迟变量并设置默认值为 false
    public boolean enableRetry = true; // 添加是否开启重连变量并设置默认值为 true
    public long interval = 10000;
    public long defaultTimeout = 60000; // 添加默认超时变量并设置为 60000L
    public long timeout = 8000;
    /**
     * Set by initAppLog to Env's client, or to a DefaultAppLogEngine when Env has none; the
     * proxy's stats callback uploads through it.
     */
    public IAppLogEngine mAppLog;
    /**
     * Not forwarded to the builder; read only by the applySdkParams provider as the fallback for
     * live_enable_close_play_retry when the pull settings lack that key.
     */
    public int mCloseRetry = 0;
    public boolean mCancelSdkDnsFailRetry = false;
    /**
     * No setter here; the default 0 is the provider's fallback for
     * live_sdk_super_resolution_enable.
     */
    public int mSuperResolution = 0;
    /**
     * Set by setDecodeType; pushed to the player as int option 69 in applyHandecodeOption, and
     * used as the provider's fallback for live_sdk_texture_render_enable.
     */
    public int mTextureRender = 0;
    /**
     * Default 1 is the provider's fallback for live_check_buffering_end_ignore_video; no setter
     * here.
     */
    public int mIgnoreBufferingEnd = 1;
    public int decode_type = 0;
    public String extraParam;
    static {
        // Runs once when the class is initialized, before any builder exists; a missing native
        // library is only logged, so construction still proceeds.
        loadLicenseLibrary();
    }

    /**
     * The Builder2 is created first so setters can forward immediately; initAppLog runs last, so
     * mAppLog is non-null after construction.
     */
    public LivePlayerBuilder(Context context) {
        this.context = context;
        this.builder = VideoLiveManager.createBuilder(this.context);
        initAppLog();
    }

    /**
     * Returns null until build has run.
     */
    public static VideoLiveManager getPlayer(LivePlayerBuilder builder) {
        return builder.player;
    }

    public static String getTag() {
        return TAG;
    }

    /**
     * True whenever isHardwareDecodeDisabled says so, including when no global settings exist at
     * all; the proxy's b() uses it to decide on the -101 error.
     */
    public static boolean isSoftwareDecodeForced(LivePlayerBuilder builder) {
        return builder.isHardwareDecodeDisabled();
    }

    public static IAppLogEngine getAppLogEngine(LivePlayerBuilder builder) {
        return builder.mAppLog;
    }

    public static int getCloseRetry(LivePlayerBuilder builder) {
        return builder.mCloseRetry;
    }

    public static boolean isCancelSdkDnsFailRetry(LivePlayerBuilder builder) {
        return builder.mCancelSdkDnsFailRetry;
    }

    public static int getSuperResolution(LivePlayerBuilder builder) {
        return builder.mSuperResolution;
    }

    public static int getTextureRender(LivePlayerBuilder builder) {
        return builder.mTextureRender;
    }

    public static int getIgnoreBufferingEnd(LivePlayerBuilder builder) {
        return builder.mIgnoreBufferingEnd;
    }

    public static void loadLicenseLibrary() {
        PlayerLog.info(TAG, TAG + ", loadToBLibrary");
        try {
            System.loadLibrary("ttlicense");
        } catch (UnsatisfiedLinkError e) {
            PlayerLog.info(TAG, TAG + ", " + e.getMessage());
        }
    }

    public static LivePlayerBuilder create(Context context) {
        return new LivePlayerBuilder(context);
    }

    /**
     * Stored and forwarded as the builder's TCP timeout; the field's default of 8000 is not pushed
     * unless this is called.
     */
    public LivePlayerBuilder setTimeout(long timeout) {
        this.timeout = timeout;
        if (builder != null) {
            builder.setTcpTimeout(timeout);
        }
        return this;
    }
    /**
     * Kept so that the applySdkParams provider can consult it first; the provider reads this field
     * on every lookup, so a later change is seen.
     */
    public SettingsProvider settingsBundle;
    /**
     * Installs the bundle as the builder's metrics reporter. If applySdkParams later finds
     * non-empty pull settings, that reporter is replaced by a provider that delegates to this
     * bundle.
     */
    public LivePlayerBuilder setSettingsBundle(SettingsProvider bundle) {
        this.settingsBundle= bundle;
        if (builder != null) {
            builder.setMetricsReporter(bundle);
        }
        return this;
    }
    /**
     * Forwarded as the builder's connect timeout.
     */
    public LivePlayerBuilder setInterval(long interval) {
        this.interval = interval;
        if (builder != null) {
            builder.setConnectTimeout(interval);
        }
        return this;
    }

    /**
     * Maps true to 1 and false to 0 in mTextureRender only; nothing reaches the builder, and the
     * value takes effect when build calls applyHandecodeOption.
     */
    public LivePlayerBuilder setDecodeType(boolean enabled) {
        this.mTextureRender =   enabled?1:0;
        return this;
    }
 

    /**
     * Sets int option 69 on a built player; before build it does nothing because player is null.
     */
    public final void applyHandecodeOption() {
        if (null != player) {
            player.setIntOption(69, mTextureRender);
        }
    }

    /**
     * Forwards the flag to builder.setDebugEnabled.
     */
    public LivePlayerBuilder setLowLatencyEnagle(boolean enabled) {
        this.open_low_latency_player = enabled;
        if (builder != null) {
            builder.setDebugEnabled(enabled);
        }
        return this;
    }

    public LivePlayerBuilder setVideoFormat(String format) {
        this.videoFormat = format;
        if (builder != null) {
            builder.setStreamFormat(format);
        }
        return this;
    }

    /**
     * Forwarded as the builder's timeout in milliseconds.
     */
    public LivePlayerBuilder setRetryTimeout(int timeout) {
        this.retryTimeout = timeout;


        if (builder != null) {
            builder.setTimeoutMs(timeout);
        }
        return this;
    }

    public LivePlayerBuilder setAutoRetry(boolean enable) {
        this.enableRetry = enable;
        if (builder != null) {
            builder.setAutoRetry(enable);
        }
        return this;
    }

    /**
     * Forwarded to builder.setEnableCache.
     */
    public LivePlayerBuilder setForceStart(boolean forceStart) {
        this.forceStart = forceStart;
        if (builder != null) {
            builder.setEnableCache(forceStart);
        }
        return this;
    }

    /**
     * Forwarded to builder.setEnableP2p.
     */
    public LivePlayerBuilder setForceStop(boolean forceStop) {
        this.forceStop = forceStop;
        if (builder != null) {
            builder.setEnableP2p(forceStop);
        }
        return this;
    }

    /**
     * A null argument is logged and ignored, keeping any earlier proxy, so build still fails if no
     * listener was ever set.
     */
    public LivePlayerBuilder setListener(ErrorListener2 listener) {

        if (listener == null)
        {
            PlayerLog.info(TAG, TAG+", setListener ==null ");
            return this;
        }
        // Inside the proxy, listener names the captured argument, not the field; the field is
        // overwritten with the proxy itself below.
        ErrorListener2 listener2 = new ErrorListener2() {
            @Override
            public void a(LiveError liveError) {
                if(listener!=null){

                    listener.a(liveError);
                }

            }

            @Override
            public void b() {

                 
                   // Reads player options 99 and 98 and the license result for the live_pull/bvc1
                   // feature before deciding whether to pass this callback on.
                   long codeid= player.getPlayerOption(99, 0L);
                   long codecID2 = player.getPlayerOption(98, -1);
                   int featureResult =  LicenseManager.getInstance().checkFeatureAuth("live_pull", "bvc1") ;
                   PlayerLog.info(getTag(), getTag()+", hardWareDecodeName: "+ codeid+",codecID:"+codecID2+",featureResult:"+featureResult);
                   // Option 98 equal to 1 with a license result other than 1 stops the player and
                   // reports -100. With the license granted, forced software decoding and option
                   // 99 equal to 2 or -1 stop it and report -101. Any other combination, for
                   // example option 98 equal to 0, falls through to the caller's b().
                   if (codecID2 == 1) {
                       if (featureResult != 1) {
                           if(player!=null) {
                               player.stop();
                               LiveError error = new LiveError(-100, "license forbid ByteVC1 ", null); //forbiden by license
                               // The error goes to the caller's a(), and the early return means
                               // the caller's b() is skipped this time.
                               listener.a(error);
                               PlayerLog.info(getTag(), getTag()+", onPrepared: error  " + error.toString());
                               return;
                           }
                       }
                       else {
                        if (isSoftwareDecodeForced(LivePlayerBuilder.this)) {
                            if(codeid == 2 || codeid == -1){
                                player.stop();
                                LiveError error = new LiveError(-101, "  hardware decodec error ", null);
                                listener.a(error);
                                PlayerLog.info(getTag(), getTag()+", onPrepared,blacklist  error  " + error.toString());
                                return ;
                            }
                        }
                       }
                   }
                if(listener!=null) {
                    listener.b();
                }
            }

            @Override
            public void c() {
                if(listener!=null) {
                    listener.c();
                }
            }

            // The proxy drops this callback, so the caller's listener never receives it; the same
            // holds for g, h, m, o and p.
            @Override
            public void d(PlayerTypes.QualityLevel oldResolution, PlayerError error, PlayerTypes.ResolutionSwitchMode reason) {
            }

            @Override
            public void e() {
                if(listener!=null) {
                    listener.e();
                }
            }

            @Override
            public void f(int tag) {
                if(listener!=null) {
                    listener.f(tag);
                }
            }

            @Override
            public void g(int tag, String desc) {
            }

            @Override
            public void h(boolean needPlay, int seekPos) {
            }

            @Override
            public void i(int state) {

                if(listener!=null) {
                    listener.i(state);
                }
            }

            @Override
            public void j(float rotationVectorX, float rotationVectorY, float rotationVectorZ, float rotationVectorW, float timestamp, float timestamp2, float timestamp3) {
                if(listener!=null) {
                    listener.j(rotationVectorX,  rotationVectorY,  rotationVectorZ,  rotationVectorW,  timestamp,  timestamp2,  timestamp3);
                }
            }

            @Override
            public void k() {
                if(listener!=null) {
                    listener.k();
                }
            }

            @Override
            public void l(JSONObject stat, String streamSdk) {

                // The caller sees stat first; module_id 3 is added afterwards to the same object,
                // which is then uploaded under the event name streamSdk.
                if(listener!=null) {
                    listener.l(stat,streamSdk);
                }


                // A null stat skips the upload; a JSONException from put is printed and the upload
                // is skipped.
                if (getAppLogEngine(LivePlayerBuilder.this) != null && null != stat){
                    try {
                        stat.put("module_id",3);
                        getAppLogEngine(LivePlayerBuilder.this).onUpload(streamSdk, stat);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void m(PlayerInfo info) {
            }

            @Override
            public void n(int arg1, String arg2) {
                if(listener!=null) {
                    listener.n(arg1,arg2);
                }
            }

            @Override
            public void o(FrameTime frameTime) {
            }

            @Override
            public void onCompletion() {
                if(listener!=null) {
                    listener.onCompletion();
                }
            }

            @Override
            public void p(ByteBuffer buffer) {
            }

            @Override
            public void q(Surface surface) {
                if(listener!=null) {
                    listener.q(surface);
                }
            }

            @Override
            public void r(boolean enable) {
                if(listener!=null) {
                    listener.r(enable);
                }
            }

            @Override
            public void s(String url) {
                if(listener!=null) {
                    listener.s(url);
                }
            }

            @Override
            public void t(String streamId, int error) {
                if(listener!=null) {
                    listener.t(streamId,error);
                }
            }

            @Override
            public void u(int currentTime, int targetTime) {
                if(listener!=null) {
                    listener.u(currentTime,targetTime);
                }
            }

            @Override
            public void v(String streamId) {
                if(listener!=null) {
                    listener.v(streamId);
                }
            }
        };

        // Storing the proxy satisfies the listener check in build, and registering it with the
        // builder routes player callbacks through it.
        this.listener = listener2;
        if (builder != null) {
            builder.setListener(listener2);
        }
        PlayerLog.info(TAG, TAG +", setListener() ");
        return this;
    }

    /**
     * Forwarded to the builder; build throws unless this was called with a non-null client.
     */
    public LivePlayerBuilder setNetworkClient(DrmHttpClient networkClient) {
        this.networkClient = networkClient;
        if (builder != null) {
            builder.setNetworkClient(networkClient);
        }
        return this;
    }

    /**
     * Forwarded to builder.setRetryCount.
     */
    public LivePlayerBuilder setPlayerType(int playerType) {
        this.playerType = playerType;
        if (builder != null) {
            builder.setRetryCount(playerType);
        }
        return this;
    }

    /**
     * Forwarded to builder.setHost.
     */
    public LivePlayerBuilder setProjectKey(String projectKey) {
        this.projectKey = projectKey;
        if (builder != null) {
            builder.setHost(projectKey);
        }
        return this;
    }

    /**
     * Forwarded to builder.setSourceType.
     */
    public LivePlayerBuilder setResolution(String resolution) {
        this.resolution = resolution;
        if (builder != null) {
            builder.setSourceType(resolution);
        }
        return this;
    }

    /**
     * The checks throw IllegalArgumentException before anything is built. applySdkParams must
     * install its provider before builder.build, and the options can only be set once player
     * exists. Each call builds and stores a new player.
     */
    public VideoLiveManager build() {
        if (context == null) {
            throw new IllegalArgumentException("mContext should not be null");
        }
        if (listener == null) {
            throw new IllegalArgumentException("mListener should not be null");
        }
        if (networkClient == null) {
            throw new IllegalArgumentException("mNetworkClient should not be null");
        }
        if (builder == null) {
            throw new IllegalArgumentException("builder should not be null");
        }

        applySdkParams(builder);

        player = builder.build();
        applyOptions();
        applyHandecodeOption();
        return player;
    }

    /**
     * Walks GlobalSdkParams settings, then sdk_params, then the live_pull_settings string; if any
     * of these is missing or the string is empty, the builder is left as it is. Otherwise it
     * installs a provider over that captured string, which answers six keys from it and leaves the
     * rest to settingsBundle.
     */
    public final void applySdkParams(VideoLiveManager.Builder2 builder) {
        JSONObject _obj = GlobalSdkParams.getInstance().getSettings();
        if(_obj == null){
            return ;
        }

        JSONObject sdkParamsObject = _obj.optJSONObject("sdk_params");
        if (sdkParamsObject != null) {
            PlayerLog.info(TAG, TAG +" sdkParamsObject : " + sdkParamsObject.toString());
            final String pullSetting = sdkParamsObject.optString("live_pull_settings");
            PlayerLog.info(TAG, TAG+" setSDKParams pullSetting: " + pullSetting);
            // 在这里使用pullSetting进行更多配置
if(!TextUtils.isEmpty(pullSetting)) {
    builder.setMetricsReporter(new SettingsProvider() {
        @Override
        public <T> T a(String key, T value) {
            // Starts from the bundle's answer, or from the caller's default when no bundle is set;
            // keys outside the switch return this unchanged.
            T value_ = value;
            if (settingsBundle != null) {
                value_ = settingsBundle.a(key, value); // value from the settings bundle, or the default
            }
            JSONObject pullSettingsObject = null;
            try {
                // The captured string is reparsed on every lookup; a parse failure is printed, and
                // the bundle value or default is returned.
                pullSettingsObject = new JSONObject(pullSetting);
                // 只处理以下字段，其他字段直接返回原值
                switch (key) {
                    case "live_sdk_bytevc1_software_decode_forbiden":
                        // Pull settings {"live_sdk_bytevc1_software_decode_forbiden":0} give 0.
                        // Without the key, an Integer default yields 1 whatever the bundle says,
                        // while a default of another type keeps the bundle value.
                        if (pullSettingsObject.has(key)) {
                            value_ = (T) (Integer) pullSettingsObject.optInt(key);
                        } else {
                            if (value.getClass() == Integer.class) {
                                value_ = (T) (Integer) 1;
                            }
                        }
                        PlayerLog.info(getTag(), getTag() + "setSDKParams, mForbiddenbytevc1: " + value_);
                        break;
                    // This and the next four cases share one rule: the pull-settings value wins.
                    // Otherwise, when the default has the expected boxed type, the matching
                    // builder field is read at lookup time and overrides the bundle. For example,
                    // with pull settings {} and a default of 0, this key returns mCloseRetry, so
                    // after setCloseRetry(1) it gives 1.
                    case "live_enable_close_play_retry":
                        if (pullSettingsObject.has(key)) {
                            value_ = (T) (Integer) pullSettingsObject.optInt(key);
                        } else {
                            if (value.getClass() == Integer.class) {
                                value_ = (T) (Integer) getCloseRetry(LivePlayerBuilder.this);
                            }
                        }
                        PlayerLog.info(getTag(), getTag() + "setSDKParams, live_enable_close_play_retry: " + value_);
                        break;
                    case "live_sdk_cancel_sdk_dns_fail_retry":
                        if (pullSettingsObject.has(key)) {
                            // This key is read with optBoolean, so the fallback applies only when
                            // the default is a Boolean.
                            value_ = (T) (Boolean) pullSettingsObject.optBoolean(key);
                        } else {
                            if (value.getClass() == Boolean.class) {
                                value_ = (T) (Boolean) isCancelSdkDnsFailRetry(LivePlayerBuilder.this);
                            }
                        }
                        PlayerLog.info(getTag(), getTag() + "setSDKParams, live_sdk_cancel_sdk_dns_fail_retry: " + value_);
                        break;
                    case "live_sdk_super_resolution_enable":
                        if (pullSettingsObject.has(key)) {
                            value_ = (T) (Integer) pullSettingsObject.optInt(key);
                        } else {
                            if (value.getClass() == Integer.class) {
                                value_ = (T) (Integer) getSuperResolution(LivePlayerBuilder.this);
                            }
                        }
                        PlayerLog.info(getTag(), "live_sdk_super_resolution_enable: " + value_);
                        break;
                    case "live_sdk_texture_render_enable":
                        if (pullSettingsObject.has(key)) {
                            value_ = (T) (Integer) pullSettingsObject.optInt(key);
                        } else {
                            if (value.getClass() == Integer.class) {
                                value_ = (T) (Integer) getTextureRender(LivePlayerBuilder.this);
                            }
                        }
                        PlayerLog.info(getTag(), "live_sdk_texture_render_enable: " + value_);
                        break;
                    case "live_check_buffering_end_ignore_video":
                        if (pullSettingsObject.has(key)) {
                            value_ = (T) (Integer) pullSettingsObject.optInt(key);
                        } else {
                            if (value.getClass() == Integer.class) {
                                value_ = (T) (Integer) getIgnoreBufferingEnd(LivePlayerBuilder.this);
                            }
                        }
                        PlayerLog.info(getTag(), "live_check_buffering_end_ignore_video: " + value_);
                        break;
                   }
            } catch (JSONException e) {
                e.printStackTrace();
            }

            return value_;

        }
    });
}
        }
    }

    // Whether the pull settings turn off hardware decoding; true when no settings exist
    public final boolean isHardwareDecodeDisabled() {
        // Gives true only if the key is present and equals 0. A missing sdk_params, empty or
        // unparsable pull settings, or an absent key all give false; for example
        // {"live_sdk_bytevc1_hardware_decode_enable":1} gives false.
        JSONObject _obj = GlobalSdkParams.getInstance().getSettings();
        if (_obj == null) {
            return true;
        }
        JSONObject sdkParamsObject = _obj.optJSONObject("sdk_params");
        if (sdkParamsObject == null) {
            return false;
        }
        String pullSetting = sdkParamsObject.optString("live_pull_settings");
        if (!TextUtils.isEmpty(pullSetting)) {
            try {
                JSONObject pullSettingsObject = new JSONObject(pullSetting);
                if (pullSettingsObject.has("live_sdk_bytevc1_hardware_decode_enable")) {
                    return pullSettingsObject.optInt("live_sdk_bytevc1_hardware_decode_enable") == 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    public final void initAppLog()
    {
        // Prefers the client Env provides; the fallback guarantees the proxy's stats upload finds
        // an engine.
        mAppLog = Env.getAppLogClient();

        if (null  == mAppLog)
        {
            mAppLog = new DefaultAppLogEngine();
        }

        if (null != mAppLog)
        {
            // Logging the IDs calls into the engine right away, during construction.
            PlayerLog.info(TAG, TAG+", UUID: "+mAppLog.getUUID());
            PlayerLog.info(TAG, TAG+", DID: "+mAppLog.getDeviceID());
        }


    }
    /**
     * Runs only once build has created player; the values are fixed and are not taken from any
     * field.
     */
    public final void applyOptions() {
        if (player != null) {
            player.setIntOption(80, 1);
            player.setStringOption(81, "live_pull");
            player.setBitrate(1);
        }
    }
    /**
     * Only stored; the settings provider reads it at lookup time when the pull settings lack
     * live_enable_close_play_retry.
     */
    public LivePlayerBuilder setCloseRetry(int mCloseRetry) {
        this.mCloseRetry = mCloseRetry;
        return this;
    }

    /**
     * Only stored; the settings provider reads it at lookup time when the pull settings lack
     * live_sdk_cancel_sdk_dns_fail_retry.
     */
    public LivePlayerBuilder setCancelSdkDnsFailRetry(boolean mCancelSdkDnsFailRetry) {
        this.mCancelSdkDnsFailRetry = mCancelSdkDnsFailRetry;
        return this;
    }

}
