/*
 * Collects pull-stream URL entries as LiveUrlComponent objects and serializes them into one nested
 * JSON stream description for the player SDK. The add methods only append components;
 * getStreamInfo first runs checkLicense, which may exchange the main and backup roles of a bytevc1
 * and an h264 entry, then builds a tree keyed data → resolution → source type, holding one URL per
 * format plus an sdk_params block per source type. The license decision also reads the global SDK
 * settings through the two decode-setting checks. setResolutionConfig must be called before the
 * first getStreamInfo call for its values to appear in the "common.auto" block.
 */
package app.livestream;

import android.text.TextUtils;

import com.prirovio.common.globalsettings.GlobalSdkParams;
import com.prirovio.ttlicense2.LicenseManager;

import app.monitor.PlayerLog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveUrlBuilder {
    /**
     * These constants are public static but not final, so every equals comparison in
     * swapMainAndBackup and getStreamInfo matches against whatever value they hold when the
     * comparison runs.
     */
    public static String h264Codec = "h264";

    public static String bytevc1Codec = "bytevc1";

    public static String flvFormat = "flv";

    public static String hlsProtocol = "hls";

    public static String llsProtocol = "lls";

    public static String rtmpProtocol = "rtmp";

    public static String mainType = "main";

    public static String backupType = "backup";

    public static String originType = "origin";

    public static String uhdResolution = "uhd";

    public static String hdResolution = "hd";

    public static String sdResolution = "sd";

    public static String ldResolution = "ld";

    /**
     * Default resolution is the "origin" value (originType), not one of the resolution constants;
     * all four defaults feed addDefaultUrl, while addUrlWithEncodeType reads only this one.
     */
    public String resolution = originType;

    public String encodeType = h264Codec;

    public String mediaSourceType = mainType;

    public String mediaFormat = flvFormat;

    public String logTag = LiveUrlBuilder.class.getSimpleName();
    /**
     * Created lazily by getStreamInfo and never reset, so a later call merges into the same tree:
     * format URLs are rewritten and any existing sdk_params block is kept as first built.
     */
    public JSONObject streamInfo;
    /**
     * Kept in insertion order, and order changes the result: swapMainAndBackup keeps the last
     * match of each kind, and getStreamInfo takes sdk_params from the first component that reaches
     * a given resolution and source type.
     */
    public List<LiveUrlComponent> components = new ArrayList();

    public boolean autoResolutionEnabled;

    /**
     * defaultResolution and resolutionList are read only when autoResolutionEnabled is true during
     * getStreamInfo.
     */
    public String defaultResolution = originType;

    public ArrayList<String> resolutionList;

    /**
     * Parsed into a fresh JSONObject for each component whose media format equals the "lls" value,
     * so no two sdk_params blocks share one LLSConfig object.
     */
    public final String configJson = "{\n" +
            "\t\t\t\"EnableCustomLog\": 0,\n" +
            "\t\t\t\"EnableDtls\": false,\n" +
            "\t\t\t\"EnablePreload\": 0,\n" +
            "\t\t\t\"EnableRTCOes\": 1,\n" +
            "\t\t\t\"EnableRtsOffScreen\": 1,\n" +
            "\t\t\t\"EnableRtsSDK\": 1,\n" +
            "\t\t\t\"EnableSDKDns\": 1,\n" +
            "\t\t\t\"EnableUrlWithNetType\": 1,\n" +
            "\t\t\t\"EngineParams\": {\n" +
            "\t\t\t\t\"engine_ANM\": {\n" +
            "\t\t\t\t\t\"jb_param\": {\n" +
            "\t\t\t\t\t\t\"buffer_level_range\": 6,\n" +
            "\t\t\t\t\t\t\"bufferlevel\": 12,\n" +
            "\t\t\t\t\t\t\"enable_adapt_scale\": true,\n" +
            "\t\t\t\t\t\t\"enable_multi_check_peak\": true,\n" +
            "\t\t\t\t\t\t\"enable_quick_respond_histogram\": true,\n" +
            "\t\t\t\t\t\t\"enable_target_level_unit_ms\": true,\n" +
            "\t\t\t\t\t\t\"force_play_threshold_ms\": 1000,\n" +
            "\t\t\t\t\t\t\"maxdelay\": 2000,\n" +
            "\t\t\t\t\t\t\"maxpacket\": 200,\n" +
            "\t\t\t\t\t\t\"min_time_scale_interval\": 18,\n" +
            "\t\t\t\t\t\t\"quick_respond_histogram_version\": 1\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"engine_Performance\": {\n" +
            "\t\t\t\t\t\"stats\": {\n" +
            "\t\t\t\t\t\t\"on\": false\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"engine_VNM\": {\n" +
            "\t\t\t\t\t\"jitter_buffer\": {\n" +
            "\t\t\t\t\t\t\"packet_buffer_max_size\": 16384\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"rtx_fec\": {\n" +
            "\t\t\t\t\t\t\"enable_delayed_frames_render\": true,\n" +
            "\t\t\t\t\t\t\"enable_drop_frames\": false,\n" +
            "\t\t\t\t\t\t\"enable_smooth_render\": true,\n" +
            "\t\t\t\t\t\t\"enable_smooth_sync\": true,\n" +
            "\t\t\t\t\t\t\"enable_sr_sync_monitor\": true,\n" +
            "\t\t\t\t\t\t\"enable_sync_monitor\": false,\n" +
            "\t\t\t\t\t\t\"flv_sync_ratio\": 0,\n" +
            "\t\t\t\t\t\t\"max_nack_packets\": 2000,\n" +
            "\t\t\t\t\t\t\"max_reordering_seq_num\": 8000,\n" +
            "\t\t\t\t\t\t\"max_smooth_delay\": 2000,\n" +
            "\t\t\t\t\t\t\"min_target_delay\": 300,\n" +
            "\t\t\t\t\t\t\"quick_av_sync_filter_num\": 10,\n" +
            "\t\t\t\t\t\t\"quick_av_sync_interval\": 100,\n" +
            "\t\t\t\t\t\t\"quick_av_sync_mode\": true,\n" +
            "\t\t\t\t\t\t\"resend_times\": 15,\n" +
            "\t\t\t\t\t\t\"smooth_ratio\": 0.15,\n" +
            "\t\t\t\t\t\t\"smooth_win_size\": 5000,\n" +
            "\t\t\t\t\t\t\"stall_threshold\": 200\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"tccbwe\": {\n" +
            "\t\t\t\t\t\t\"enable\": true,\n" +
            "\t\t\t\t\t\t\"intergrate_tcc\": true\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"engine_VPM\": {\n" +
            "\t\t\t\t\t\"enable_bframe_decode\": true\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"engine_firstFrame\": {\n" +
            "\t\t\t\t\t\"force_to_send_last_packet_enabled\": true,\n" +
            "\t\t\t\t\t\"fps_limit_seconds\": 1,\n" +
            "\t\t\t\t\t\"store_packet_enabled\": true\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"engine_videocodec\": {\n" +
            "\t\t\t\t\t\"bytevc1\": {\n" +
            "\t\t\t\t\t\t\"hw_dec\": {\n" +
            "\t\t\t\t\t\t\t\"enable\": true\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t},\n" +
            "\t\t\t\t\t\"hw_decode_smooth_output\": false,\n" +
            "\t\t\t\t\t\"specl_cfg\": {\n" +
            "\t\t\t\t\t\t\"dec_slow_send_strategy\": {\n" +
            "\t\t\t\t\t\t\t\"max_allowed_cache_frames\": 0\n" +
            "\t\t\t\t\t\t}\n" +
            "\t\t\t\t\t}\n" +
            "\t\t\t\t},\n" +
            "\t\t\t\t\"targetCodec\": \"ByteVC1\"\n" +
            "\t\t\t},\n" +
            "\t\t\t\"FallbackThreshold\": 5000,\n" +
            "\t\t\t\"HWDecodeOverloadMaxNum\": 30,\n" +
            "\t\t\t\"MaxRetryCount\": 20,\n" +
            "\t\t\t\"EnableMainBackup\":1,\n" +
            "\t\t\t\"PlayingLogInterval\": 2000,\n" +
            "\t\t\t\"RtcProfileParameter\": {\n" +
            "\t\t\t\t\"alog_has_rts\": 1,\n" +
            "\t\t\t\t\"audio_pre_threshold\": 3000,\n" +
            "\t\t\t\t\"auido_frames_max_in_cache\": 150,\n" +
            "\t\t\t\t\"pc_bundle_policy\": 0,\n" +
            "\t\t\t\t\"enable_parse_mediainfo_from_sdp\": 1,\n" +
            "\t\t\t\t\"audio_to_sleep_threshold\": 0,\n" +
            "\t\t\t\t\"decoder_frames_limit\": 10,\n" +
            "\t\t\t\t\"enable_gles_cache_flexible\": 1,\n" +
            "\t\t\t\t\"enable_gles_texture_cache\": 1,\n" +
            "\t\t\t\t\"enable_oes_render_limit_video_size\": 1,\n" +
            "\t\t\t\t\"enable_rts_log_to_alog\": 0,\n" +
            "\t\t\t\t\"enable_rts_render_avsync\": 1,\n" +
            "\t\t\t\t\"enable_sync_buffer_timestamp_adjust\": 1,\n" +
            "\t\t\t\t\"firstframe_timeout\": 2000,\n" +
            "\t\t\t\t\"fix_log_crash\": 1,\n" +
            "\t\t\t\t\"gles_cache_initial_texture_count\": 3,\n" +
            "\t\t\t\t\"gles_cache_max_texture_count\": 10,\n" +
            "\t\t\t\t\"gles_cache_use_sleep\": 0,\n" +
            "\t\t\t\t\"max_expand_change_scale\": 30,\n" +
            "\t\t\t\t\"max_shrink_change_scale\": 20,\n" +
            "\t\t\t\t\"rtsplay_udp_start_timeout\": 2000,\n" +
            "\t\t\t\t\"use_fdk_aac\": 0,\n" +
            "\t\t\t\t\"use_pre_codec\": 1,\n" +
            "\t\t\t\t\"video_pre_threshold\": 3000\n" +
            "\t\t\t},\n" +
            "\t\t\t\"RtsOn32BitOff\": 1\n" +
            "\t\t}\n" +
            "\t}";

    public void addDefaultUrl(String url) {
        // Every descriptive field comes from the builder's defaults, giving a non-QUIC entry at
        // resolution "origin", h264, main, flv unless those fields were changed.
        addUrl(url, resolution, encodeType, mediaSourceType, mediaFormat);
    }

    public void addUrlWithEncodeType(String url, String encodeType, String mediaSourceType, String mediaFormat) {
        // The parameters shadow the fields of the same names, so only the resolution is taken from
        // the builder's default.
        addUrl(url, resolution, encodeType, mediaSourceType, mediaFormat);
    }

    public void addUrl(String url, String resolution, String encodeType, String mediaSourceType, String mediaFormat) {
        addUrlWithQuic(url, resolution, encodeType, mediaSourceType, mediaFormat, false);

    }

    /**
     * The boolean is stored as the component's useQuic flag, which makes getStreamInfo call
     * enableQuic for its sdk_params; nothing is deduplicated, so adding the same URL twice appends
     * two components.
     */
    public void addUrlWithQuic(String url, String resolution, String encodeType, String mediaSourceType, String mediaFormat, boolean protocol) {
        LiveUrlComponent ttLiveURLComponent = new LiveUrlComponent();
        ttLiveURLComponent.setUrl(url);
        ttLiveURLComponent.setResolution(resolution);
        ttLiveURLComponent.setEncodeType(encodeType);
        ttLiveURLComponent.setMediaSourceType(mediaSourceType);
        ttLiveURLComponent.setMediaFormat(mediaFormat);
        ttLiveURLComponent.setUseQuic(protocol);
        components.add(ttLiveURLComponent);
    }

    public void addComponent(LiveUrlComponent ttLiveURLComponent) {
        // The caller's object is stored by reference, so a later swapMainAndBackup changes that
        // same object's source type.
        components.add(ttLiveURLComponent);
    }

    /**
     * Scans all components, keeping the last bytevc1 entry marked main and the last h264 entry
     * marked backup; only when both exist are their source types exchanged. Example:
     * [bytevc1/main, h264/backup] becomes [bytevc1/backup, h264/main]. After one swap no such pair
     * remains, so repeated calls do not swap back.
     */
    public void swapMainAndBackup() {
        LiveUrlComponent mainUrlComponent = null;
        LiveUrlComponent backUrlComponent = null;

        for (LiveUrlComponent component : components) {
            if (bytevc1Codec.equals(component.getEncodeType()) && mainType.equals(component.getMediaSourceType())) {
                mainUrlComponent = component;
            }
            if (h264Codec.equals(component.getEncodeType()) && backupType.equals(component.getMediaSourceType())) {
                backUrlComponent = component;
            }
        }
        if (mainUrlComponent != null && backUrlComponent != null) {
            mainUrlComponent.setMediaSourceType(backupType);
            backUrlComponent.setMediaSourceType(mainType);
        }
    }

    /**
     * Keeps roles only when the feature check returns exactly 1 and either hardware decoding is
     * not disabled or isSoftwareDecodeForbidden returns true. Example: result 1 with hardware flag
     * 0 and software flag 1 gives false for both parts, so the roles are swapped; any result other
     * than 1 always swaps.
     */
    public final void checkLicense() {
        int featureResult = LicenseManager.getInstance().checkFeatureAuth("live_pull", "bvc1");
        PlayerLog.info(this.logTag, this.logTag + ", checkLicense: ,featureResult:" + featureResult);
        // keep the bytevc1 stream as main only when it is licensed and may be decoded
        if (featureResult == 1 && (!isHardwareDecodeDisabled() || isSoftwareDecodeForbidden())) {
            return;
        }
        swapMainAndBackup();
    }

    /**
     * The list is stored by reference and read only while "common" is still absent from
     * streamInfo, so calls after the first getStreamInfo with auto enabled have no effect on the
     * output.
     */
    public void setResolutionConfig(boolean autoResolutionEnabled, String defaultResolution, ArrayList<String> resolutionList) {
        this.autoResolutionEnabled = autoResolutionEnabled;
        this.defaultResolution = defaultResolution;
        this.resolutionList = resolutionList;
    }

    /**
     * Example: one component with URL u, resolution "origin", source "main", format "flv" yields
     * {"data":{"origin":{"main":{"flv":"u","sdk_params":{...}}}}}. Each call runs checkLicense
     * again before merging components into streamInfo.
     */
    public String getStreamInfo() {
        checkLicense();

        for (LiveUrlComponent component : components) {
            // Creation happens inside the loop, so with no components neither "data" nor "common"
            // is added and the fallback below returns "{}".
            if (streamInfo == null) {
                streamInfo = new JSONObject();
            }
            if (!streamInfo.has("data")) {
                JSONObject dataJson = new JSONObject();
                try {
                    streamInfo.put("data", dataJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // Built once, from the resolution settings current at that moment; "enable" and
            // "enable_origin_resolution" are stored as the string "1", not as numbers.
            if (autoResolutionEnabled && !streamInfo.has("common")) {
                JSONObject commonJson = new JSONObject();
                try {
                    streamInfo.put("common", commonJson);
                    JSONObject autoJson = new JSONObject();
                    commonJson.put("auto", autoJson);
                    autoJson.put("strategy", "abr_bb_4live");
                    autoJson.put("enable", "1");
                    autoJson.put("enable_origin_resolution", "1");
                    autoJson.put("default", defaultResolution);
                    JSONArray listArray = new JSONArray();
                    autoJson.put("list", listArray);
                    // A null list still leaves an empty "list" array in the output.
                    if (resolutionList != null) {
                        for (String resolution : resolutionList) {
                            listArray.put(resolution);
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject infoData = streamInfo.optJSONObject("data");
            // The component's resolution string is used directly as the key under "data", so
            // components with the same resolution share one object.
            if (!infoData.has(component.getResolution())) {
                JSONObject platformJson = new JSONObject();
                try {
                    infoData.put(component.getResolution(), platformJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            JSONObject platformJson = infoData.optJSONObject(component.getResolution());
            if (!platformJson.has(component.getMediaSourceType())) {
                JSONObject typeJson = new JSONObject();
                try {
                    platformJson.put(component.getMediaSourceType(), typeJson);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            // One object per resolution and source type; different formats add sibling URL keys
            // here, and a repeated format keeps the last component's URL.
            JSONObject typeJson = platformJson.optJSONObject(component.getMediaSourceType());
            try {
                typeJson.put(component.getMediaFormat(), component.getUrl());
                // Only the first component to reach this pair writes sdk_params. Example: flv then
                // lls, both origin/main, gives SuggestFormat "flv" and no LLSConfig even though an
                // lls URL is present.
                if (!typeJson.has("sdk_params")) {
                    JSONObject streamTypeInfo = new JSONObject();
                    streamTypeInfo.put("VCodec", component.getEncodeType());
                    streamTypeInfo.put("SuggestFormat", component.getMediaFormat());
                    // SuggestProtocol is given the media format value here; enableQuic below
                    // replaces it with "quic" for QUIC entries.
                    streamTypeInfo.put("SuggestProtocol", component.getMediaFormat());
                    if (component.getAbrConfig() != null) {
                        streamTypeInfo.put("ABRCheckInterval", component.getAbrConfig().getAbrCheckInterval());
                        streamTypeInfo.put("ABRMethod", component.getAbrConfig().getAbrMethod());
                        streamTypeInfo.put("EnableABRCheckEnhance", component.getAbrConfig().getEnableAbrCheckEnhance());
                        // gop is written only when positive, while the other ABR fields are
                        // written whenever an ABR config is present.
                        if (component.getAbrConfig().getGop() > 0) {
                            streamTypeInfo.put("gop", component.getAbrConfig().getGop());
                        }
                        streamTypeInfo.put("vbitrate", component.getAbrConfig().getVideoBitrate());
                        streamTypeInfo.put("EnableAbrCodecCheck", component.getAbrConfig().getEnableAbrCodecCheck());
                        streamTypeInfo.put("ABRCounterThreshold", component.getAbrConfig().getAbrCounterThreshold());
                        streamTypeInfo.put("ABRTargetBuffer", component.getAbrConfig().getAbrTargetBuffer());
                        streamTypeInfo.put("ABRSafeBuffer", component.getAbrConfig().getAbrSafeBuffer());
                    }
                    if (llsProtocol.equals(component.getMediaFormat())) {
                        streamTypeInfo.put("LLSConfig", new JSONObject(configJson));
                    }

                    // These NNSR values are fixed and added to every sdk_params block, whatever
                    // the component's resolution or format.
                    JSONObject SRInfo = new JSONObject();
                    SRInfo.put("Enabled", 1);
                    SRInfo.put("LongerSideUpperBound", 1280);
                    SRInfo.put("ShorterSideUpperBound", 600);
                    SRInfo.put("FrameRateUpperBound", 30);
                    SRInfo.put("ModuleName", "live_pull");
                    streamTypeInfo.put("NNSR", SRInfo);

                    boolean isAbrDomain = component.isUseQuic();
                    if (isAbrDomain) {
                        enableQuic(streamTypeInfo);
                    }
                    typeJson.put("sdk_params", streamTypeInfo);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        if (streamInfo == null) {
            streamInfo = new JSONObject();
        }
        // The logged JSON contains every stream URL.
        PlayerLog.info(this.logTag, this.logTag + ", getStreamInfo: ,infoData:" + streamInfo.toString());
        return streamInfo.toString();
    }

    /**
     * Overrides SuggestProtocol and builds a "common" object inside the given sdk_params, not in
     * the top-level stream info, reusing one already present there; both http_ports and rtmp_ports
     * map "quic" and "quicU" to port 80.
     */
    public final void enableQuic(JSONObject sdkParams) {
        try {
            sdkParams.put("SuggestProtocol", "quic");
            sdkParams.put("EnableSaveSCFG", 1);
            sdkParams.put("QuicVersion", 43);
            sdkParams.put("ProtocolDowngrade", 1);
            JSONObject commonObject = sdkParams.optJSONObject("common");
            if (commonObject == null) {
                commonObject = new JSONObject();
            }
            JSONObject httpPorts = new JSONObject();
            httpPorts.put("quic", 80);
            httpPorts.put("quicU", 80);
            commonObject.put("http_ports", httpPorts);
            JSONObject rtmpPorts = new JSONObject();
            rtmpPorts.put("quic", 80);
            rtmpPorts.put("quicU", 80);
            commonObject.put("rtmp_ports", rtmpPorts);
            sdkParams.put("common", commonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when live_pull_settings is a non-empty string that parses and contains the
     * hardware-decode key with an int value of 0. Missing settings, missing sdk_params, an empty
     * string, a missing key or a parse error all give false. Example:
     * {"live_sdk_bytevc1_hardware_decode_enable":1} gives false.
     */
    public final boolean isHardwareDecodeDisabled() {
        JSONObject pandoraSettings = GlobalSdkParams.getInstance().getSettings();

        if (pandoraSettings == null) {
            return false;
        }

        JSONObject sdkParamsJson = pandoraSettings.optJSONObject("sdk_params");   // pandora中的sdk_params
        if (sdkParamsJson == null) {
            return false;
        }
        // optString yields an empty string when the key is absent, which the isEmpty check below
        // treats as not disabled.
        String liveSDKSettings = sdkParamsJson.optString("live_pull_settings");

        if (!TextUtils.isEmpty(liveSDKSettings)) {
            try {
                JSONObject liveSdkJson = new JSONObject(liveSDKSettings);
                if (liveSdkJson.has("live_sdk_bytevc1_hardware_decode_enable")) {
                    // optInt falls back to 0 for a value that cannot be read as an int, so such a
                    // value also counts as disabled.
                    int enableHardwareDecode = liveSdkJson.optInt("live_sdk_bytevc1_hardware_decode_enable");
                    return enableHardwareDecode == 0;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Returns true when live_pull_settings parses and its software-decode key reads as 0, which
     * includes a parsed object without that key. Null settings, an empty settings string, a
     * non-zero value or a parse error give false. Example: "{}" gives true,
     * {"live_sdk_bytevc1_software_decode_forbiden":1} gives false.
     */
    public final boolean isSoftwareDecodeForbidden() {
        JSONObject settingsJson = GlobalSdkParams.getInstance().getSettings();
        if (settingsJson != null) {
            JSONObject sdkParamsJson = settingsJson.optJSONObject("sdk_params");
            String liveSDKSettings = sdkParamsJson.optString("live_pull_settings");
            if (!TextUtils.isEmpty(liveSDKSettings)) {
                try {
                    JSONObject liveSdkJson = new JSONObject(liveSDKSettings);
                    // optInt returns 0 both for a missing key and for a value that is not an int,
                    // so both lead to a true result.
                    int softWareDecodeForbidRaw =  liveSdkJson.optInt("live_sdk_bytevc1_software_decode_forbiden");

                    if(softWareDecodeForbidRaw == 0) {
                        return true;
                    }
                    else {
                        return false;
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
