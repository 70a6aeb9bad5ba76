/*
 * Sets up a live-stream strategy client once per process and answers its requests for app
 * settings. init picks a device id, then startStrategy builds a StrategyConfig with common request
 * parameters. It passes an init JSON, the config and the singleton to the strategy manager and
 * starts it, guarded by an AtomicBoolean and class-level locking. Through getAppInfo the singleton
 * overrides defaults for three keys, one of them filled with network-quality metrics serialized to
 * JSON.
 */
package live.strategy;

import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.bytedance.ttnet.TTNetInit;
import com.prirovio.common.applog.AppLogWrapper;
import com.prirovio.common.env.Env;
import com.prirovio.common.globalsettings.GlobalSdkParamsUtil;
import com.prirovio.common.utils.AppLogUtils;
import com.prirovio.ttlivestrategy.TTLiveStrategyHttpExecutor;
import com.ss.videoarch.strategy.LiveStrategyManager;
import com.ss.videoarch.strategy.network.VeLSNetworkManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

import provider.BundleListener;

import strategy.StrategyConfig;
import strategy.StrategyRegistry;

public class LiveStrategyConfig implements BundleListener {
    public static String TAG = "TTLiveStrategySDK";
    /**
     * Set by init and read by startStrategy and buildCommonParams; startStrategy does nothing
     * while this is null or empty.
     */
    public static String deviceId;
    /**
     * Becomes true on the first startStrategy call that passes its checks and is never reset, so
     * setup runs at most once.
     */
    public static AtomicBoolean initialized = new AtomicBoolean(false);
    //nep云端地址
    public static String neptuneApiHost = "https://neptune-api.volces.com";
    public static String byteplusApiHost = "https://videocloud.byteplusapi.com";


    // Builds a version code from the major, minor and patch numbers of a version name.
    public static String toVersionCode(String versionName) {
        // When the pattern finds a match, groups 1 to 3 become major, minor and patch. Otherwise
        // the array below stays all zero.
        boolean versionNameValid = true;
        String versionCodeString = "";
        String versionNameFormat = "";
        Pattern pt = Pattern.compile(versionNameFormat);
        Matcher mt = pt.matcher(versionName);
        int major = 0;
        int minor = 0;
        int patch = 0;
        if (mt.find()) {
            major = Integer.parseInt(mt.group(1));
            minor = Integer.parseInt(mt.group(2));
            patch = Integer.parseInt(mt.group(3));
            // A patch above 99 is cut by integer division by 100: 1234 gives 12, and 150 gives 1.
            if (patch > 99) {
                patch = patch / 100;
            }
        } else {
            versionNameValid = false;
        }
        int[] versionCodeArray = new int[3];
        if (versionNameValid) {
            versionCodeArray[0] = major;
            versionCodeArray[1] = minor;
            versionCodeArray[2] = patch;
        }
        String versionCodeFormat = "";
        // Each part is formatted with versionCodeFormat and appended in major, minor, patch order.
        for (int versionCodeItem : versionCodeArray) {
            versionCodeString += String.format(versionCodeFormat, versionCodeItem);
        }
        return versionCodeString;
    }

    /**
     * A new list of seven pairs is built on every call, in a fixed order. deviceId is read at call
     * time, so the result reflects whatever init last set.
     */
    public static List<Pair<String, String>> buildCommonParams() {
        String appName = "";
        Pair<String, String> aid = new Pair<String, String>(appName, Env.getAppID());
        Pair<String, String> deviceIdPair = new Pair<String, String>("device_id", deviceId);
        Pair<String, String> device_platform = new Pair<String, String>("device_platform", "Android");
        Pair<String, String> os_version = new Pair<String, String>("os_version", GlobalSdkParamsUtil.getSystemVersion());
        Pair<String, String> device_type = new Pair<String, String>("device_type", GlobalSdkParamsUtil.getSystemModel());
        Pair<String, String> app_version_code = new Pair<String, String>("app_version_code", toVersionCode(""));
        Pair<String, String> version_code = new Pair<String, String>("version_code", toVersionCode(""));

        List<Pair<String, String>> commonParamsItems = new ArrayList<>();
        commonParamsItems.add(aid);
        commonParamsItems.add(deviceIdPair);
        commonParamsItems.add(device_platform);
        commonParamsItems.add(os_version);
        commonParamsItems.add(device_type);
        commonParamsItems.add(app_version_code);
        commonParamsItems.add(version_code);
        return commonParamsItems;
    }


    /**
     * Volatile, so the double-checked locking in getInstance cannot hand another thread a partly
     * constructed object.
     */
    public static volatile LiveStrategyConfig instance = null;


    public static synchronized void init(com.prirovio.common.env.config.LogConfig mConfig) {
        // The app log wrapper's device id is used when that component is present; otherwise the
        // config supplies it.
        if (AppLogUtils.isAppLogExist()) {
            deviceId = AppLogWrapper.getDid();
        } else {
            deviceId = mConfig.getDeviceID();
        }
        startStrategy();
    }

    public static synchronized void startStrategy() {
        if (initialized.get() || TextUtils.isEmpty(deviceId)) {
            return;
        }
        // The flag is set before the try block, so even if setup throws, later calls return early
        // without retrying.
        initialized.set(true);
        try {
            // buildCommonParams is called twice, so the executor and the config each get their own
            // list.
            StrategyConfig config = new StrategyConfig.Builder()
                    .setHost(neptuneApiHost)
                    .setHttpExecutor(new TTLiveStrategyHttpExecutor(buildCommonParams()))
                    .setCommonParams(buildCommonParams())
                    .build();
            JSONObject initParam = new JSONObject();
            initParam.put("device_id", deviceId);
            initParam.put("channel", Env.getConfig().getAppChannel());
            initParam.put("", Env.getAppID());
            initParam.put("app_session_id", UUID.randomUUID().toString());
            initParam.put("app_version", "1.47.3.8");
            initParam.put("update_version_code", toVersionCode(""));
            // The calls run in this order: the app context and init JSON, config registration,
            // passing the singleton, start, then creating a network manager.
            LiveStrategyManager.P().N(Env.getApplicationContext(), initParam);
            StrategyRegistry.getInstance().register(config);
            LiveStrategyManager.P().j(getInstance());
            //start
            LiveStrategyManager.P().start();
            VeLSNetworkManager manager = new VeLSNetworkManager();
            manager.h();

        } catch (Exception exception) {
            // Any exception is only printed, and initialized stays true.
            exception.printStackTrace();
        }
    }

    public static LiveStrategyConfig getInstance() {
        // The unlocked check skips the lock once the instance exists, and the locked check stops
        // two threads from both creating one.
        if (instance == null) {
            synchronized (LiveStrategyConfig.class) {
                if (instance == null)
                    instance = new LiveStrategyConfig();
            }
        }
        return instance;
    }

    //用来承载一些默认的配置
    @Override
    public <T> T getAppInfo(String key, T defaultValue) {
        Log.i(TAG, "getAppInfo:" + key + " defaultValue:" + defaultValue);
        // Keys not listed return the caller's default unchanged. The value is logged before and
        // after the switch.
        switch (key) {
            //NQE网络信息
            case "MelveRen_NQE_INFO":
                // Only a String default is replaced by the network JSON; a null default for this
                // key throws NullPointerException at getClass.
                if (defaultValue.getClass() == String.class) {
                    defaultValue = (T) getNetworkQualityJson();
                }
                break;
            case "live_sdk_enable_data_warehouse":
                // Because the cast is unchecked, a caller whose T is not Integer gets a
                // ClassCastException where it uses the result.
                defaultValue = (T) (Integer) 1;
                break;
            case "live_stream_strategy_enable_persistence":
                defaultValue = (T) "{\"enable\":1,\"node_table\":{\"enable\":1},\"his_table\":{\"enable\":1},\"config_table\":{\"enable\":1}}";
                break;
            default:
                break;
        }
        Log.i(TAG, "getAppInfo:" + key + "value:" + defaultValue);
        return defaultValue;

    }

    public final String getNetworkQualityJson() {
        try {
            com.bytedance.frameworks.baselib.network.http.cronet.impl.NetworkQuality networkQuality = TTNetInit.getNetworkQuality();
            JSONObject object = new JSONObject();
            object.put("", networkQuality.httpRttMs);
            object.put("", networkQuality.transportRttMs);
            object.put("", networkQuality.transportRttMs);
            // The same downstream throughput is written under two keys.
            object.put("downstream_throughput_kbps", networkQuality.downstreamThroughputKbps);
            object.put("video_download_speed", networkQuality.downstreamThroughputKbps);
            object.put("net_effective_connection_type", TTNetInit.getEffectiveConnectionType());
            com.bytedance.frameworks.baselib.network.http.cronet.impl.PacketLossMetrics packetLossRateMetrics = TTNetInit.getPacketLossRateMetrics(1);
            object.put("quic_receive_loss_rate", packetLossRateMetrics.downstreamLossRate);
            object.put("quic_send_loss_rate", packetLossRateMetrics.upstreamLossRate);
            Log.d("", object.toString());
            return object.toString();
        } catch (Exception e) {
            Log.e(TAG, "melveren not init");
        } catch (NoClassDefFoundError noClassDefFoundError) {
            Log.e(TAG, "no melveren library");
        }
        return "";
    }

}
