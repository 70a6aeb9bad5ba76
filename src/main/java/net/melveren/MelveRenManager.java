/*
 * Answers the network library's requests for HTTP/2, HTTP DNS, socket pool, QUIC, cookie, redirect
 * and network-quality settings. Each getter builds a fresh config object per call; those that use
 * cloud control first check with Class.forName that the CloudControl class can be loaded, and
 * return a config with only its default fields set when it cannot. Cookie and redirect values, and
 * an optional QUIC config, come from the MelveRenConfig given to the constructor, while the
 * quality-estimate callbacks do nothing.
 */
package net.melveren;

import android.util.Log;
import android.util.Pair;

import com.bytedance.fresco.cloudcontrol.CloudControl;
import com.bytedance.ttnet.CookieConfig;
import com.bytedance.ttnet.DefaultMNetClientBaseDepend;
import com.bytedance.ttnet.Http2Config;
import com.bytedance.ttnet.HttpDnsConfig;
import com.bytedance.ttnet.ICookieDepend;
import com.bytedance.ttnet.IHttp2Depend;
import com.bytedance.ttnet.IHttpDnsDepend;
import com.bytedance.ttnet.INetworkQualityEstimatorDepend;
import com.bytedance.ttnet.IQuicDepend;
import com.bytedance.ttnet.IRedirectDepend;
import com.bytedance.ttnet.ISocketPoolDepend;
import com.bytedance.ttnet.NetworkQualityEstimatorConfig;
import com.bytedance.ttnet.QuicConfig;
import com.bytedance.ttnet.RedirectConfig;
import com.bytedance.ttnet.SocketPoolConfig;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提供网络库相关功能的能力
 */
public class MelveRenManager extends DefaultMNetClientBaseDepend implements IHttp2Depend, IHttpDnsDepend,
        ISocketPoolDepend, IQuicDepend, INetworkQualityEstimatorDepend, ICookieDepend, IRedirectDepend {

    public static final String TAG = "MelveRenManager";

    public static final String CLOUD_CONTROL_CLASS = "com.bytedance.fresco.cloudcontrol.CloudControl";

    public static final String PRECONNECT_URLS_KEY = "melveren_preconnect_urls";
    public static final String SOCKET_POOL_PARAM_KEY = "melveren_socket_pool_param";
    public static final String MAX_SOCKETS_KEY = "max_sockets_per_group";
    public static final String UNUSED_IDLE_TIMEOUT_KEY = "unused_idle_socket_timeout";
    public static final String USED_IDLE_TIMEOUT_KEY = "used_idle_socket_timeout";
    public static final String DATA_KEY = "data";

    /**
     * These three fields keep their defaults when the manager is built with a null config: no
     * cookie manager, no redirect config, and QUIC settings read from cloud control.
     */
    public boolean needInitCookieManager = false;//不需要CookieManager

    public RedirectConfig redirectConfig = null;

    public QuicConfig quicConfig;

    public MelveRenManager(final MelveRenConfig melveRenConfig) {
        if (melveRenConfig == null) {
            return;
        }

        quicConfig = melveRenConfig.getQuicConfig();

        needInitCookieManager = melveRenConfig.isNeedInitCookieManager();

        redirectConfig = melveRenConfig.getRedirectConfig();
    }

    @Override
    public CookieConfig getCookieConfig() {
        CookieConfig cookieConfig = new CookieConfig();
        // Only the flag is set; other CookieConfig fields keep their defaults.
        cookieConfig.initCookieManager = needInitCookieManager;

        Log.d(TAG, "getCookieConfig ---- initCookieManager = " + needInitCookieManager);
        return cookieConfig;
    }

    @Override
    public Http2Config getHttp2Config() {
        Http2Config http2Config = new Http2Config();
        try {
            // Loading the class by name first turns a missing cloud control library into a logged
            // error and a default config, instead of a failure at the first CloudControl call.
            Class.forName(CLOUD_CONTROL_CLASS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getHttp2Config,error: " + e.getMessage());
            return http2Config;
        }
        http2Config.sessionCheckEnabled = CloudControl.isH2SessionCheckEnable();
        http2Config.sessionCheckInterval = CloudControl.getH2SessionCheckInterval();
        http2Config.pingKeepAliveEnabled = CloudControl.isPingKeepaliveEnabled();
        // Comma-separated host lists are split as they are, so "a,b" becomes the list [a, b];
        // spaces around commas stay part of the names.
        http2Config.pingKeepAliveHosts =
                Arrays.asList(CloudControl.getPingKeepaliveHosts().split(","));
        http2Config.pingKeepAliveInterval = CloudControl.getPingKeepaliveInterval();
        http2Config.pingProbeTimeout = CloudControl.getPingProbeTimeout();
        http2Config.sessionCheckHosts = Arrays.asList(CloudControl.getSessionCheckHosts().split(","));

        /* preconnect urls from cloud control.*/
        try {
            // Reads data.melveren_preconnect_urls as url-to-int pairs. A missing key, bad JSON or a
            // non-int value drops all preconnect URLs but keeps the HTTP/2 fields set above.
            JSONObject preconnectUrls = new JSONObject(CloudControl.getMelveRenConfig())
                    .getJSONObject(DATA_KEY)
                    .getJSONObject(PRECONNECT_URLS_KEY);

            // Entries go into a new map that replaces preconnectUrls only after every value
            // parses; for example {"k": 2} yields a map from k to 2.
            Map<String, Integer> urls = new HashMap<>();
            Iterator<String> keys = preconnectUrls.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Integer value = preconnectUrls.getInt(key);
                urls.put(key, value);
            }
            http2Config.preconnectUrls = urls;
        } catch (JSONException e) {
            Log.e(TAG, "getHttp2Config,error: " + e.getMessage());
            return http2Config;
        }
        return http2Config;

    }

    @Override
    public HttpDnsConfig getHttpDnsConfig() {
        HttpDnsConfig httpDnsConfig = new HttpDnsConfig();
        try {
            Class.forName(CLOUD_CONTROL_CLASS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getHttpDnsConfig,error: " + e.getMessage());
            return httpDnsConfig;
        }
        // Each HTTP DNS field is copied straight from cloud control; timeouts are passed on
        // without unit conversion.
        httpDnsConfig.enable = CloudControl.isHttpDnsEnabled();
        httpDnsConfig.httpdnsPrefer = CloudControl.isEnableDnsPrefer();
        httpDnsConfig.authKey = CloudControl.getHttpdnsAuthKey();
        httpDnsConfig.authId = CloudControl.getHttpdnsAuthId();
        httpDnsConfig.httpdnsTimeout = CloudControl.getHttpDnsTimeOut();
        httpDnsConfig.localdnsTimeout = CloudControl.getLocalDnsTimeOut();

        // The whitelist is only set when an address string exists; it is split on commas like the
        // HTTP/2 host lists.
        if (CloudControl.getHttpDnsAddr() != null) {
            httpDnsConfig.httpdnsWhiteListDomain =
                    Arrays.asList(CloudControl.getHttpDnsAddr().split(","));
        }

        return httpDnsConfig;

    }

    @Override
    public void onEffectiveConnectionTypeChanged(int type) {
    }

    @Override
    public void onRTTOrThroughputEstimatesComputed(int httpRttMs, int transportRttMs, int downstreamThroughputKbps) {
    }

    @Override
    public NetworkQualityEstimatorConfig getNetworkQualityEstimatorConfig() {
        NetworkQualityEstimatorConfig networkQualityEstimatorConfig =
                new NetworkQualityEstimatorConfig();
        // Always returned with the QUIC packet loss estimator on, independent of cloud control and
        // of the configured QUIC settings.
        networkQualityEstimatorConfig.enableQuicPacketLossEstimator = true;
        return networkQualityEstimatorConfig;
    }

    @Override
    public QuicConfig getQuicConfig() {
        // A QUIC config from MelveRenConfig wins, and cloud control is not consulted.
        if (quicConfig != null) {
            return quicConfig;
        }
        QuicConfig quicConfig = new QuicConfig();

        try {
            Class.forName(CLOUD_CONTROL_CLASS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getQuicConfig,error: " + e.getMessage());
            // Without cloud control, QUIC is switched off explicitly rather than left at its
            // default.
            quicConfig.enable = false;
            return quicConfig;
        }

        // The enable flag is set before hints are parsed, so a hint parse error still leaves QUIC
        // on or off as cloud control says.
        quicConfig.enable = CloudControl.isEnableQuic();

        String quicHint = CloudControl.getQuicHints();

        try {
            JSONObject jsonObject = new JSONObject(quicHint);

            Map<String, Pair<Integer, Integer>> urls = new HashMap<>();
            Iterator<String> iterator = jsonObject.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                // optInt yields 0 for a value that is not a number, and each hint uses the same
                // number for both pair members; for example {"h": 443} maps h to (443, 443).
                int value = jsonObject.optInt(key);

                Pair<Integer, Integer> pair = new Pair<>(value, value);
                urls.put(key, pair);
            }

            quicConfig.quicHint = urls;
        } catch (JSONException e) {
            Log.e(TAG, "getQuicConfig,error: " + e.getMessage());
        }
        return quicConfig;

    }

    @Override
    public SocketPoolConfig getSocketPoolConfig() {
        SocketPoolConfig config = new SocketPoolConfig();

        try {
            Class.forName(CLOUD_CONTROL_CLASS);
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getSocketPoolConfig,error: " + e.getMessage());
            return config;
        }

        // Reads data.melveren_socket_pool_param; if data or that object is missing, or the JSON is
        // bad, the config keeps the defaults SocketPoolConfig gives it.
        try {

            // get socket pool param and search MAX_SOCKETS_KEY value
            JSONObject socketPoolParams = new JSONObject(CloudControl.getMelveRenConfig())
                    .getJSONObject(DATA_KEY)
                    .getJSONObject(SOCKET_POOL_PARAM_KEY);

            // Keys missing from an existing param object fall back to 6 sockets per group and idle
            // timeouts of 10 and 300; a param object {"max_sockets_per_group": 8} gives 8, 10 and
            // 300.
            config.maxSocketsPerGroup = socketPoolParams.optInt(MAX_SOCKETS_KEY, 6);
            config.unusedIdleSocketTimeout = socketPoolParams.optInt(UNUSED_IDLE_TIMEOUT_KEY, 10);
            config.usedIdleSocketTimeout = socketPoolParams.optInt(USED_IDLE_TIMEOUT_KEY, 300);

            return config;
        } catch (JSONException e) {
            Log.e(TAG, "getSocketPoolConfig,error: " + e.getMessage());
        }
        return config;
    }

    @Override
    public RedirectConfig getRedirectConfig() {
        // Returns whatever the constructor copied, possibly null; cloud control is not consulted.
        return redirectConfig;
    }

}
