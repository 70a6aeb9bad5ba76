/*
 * Builds the JSON parameter tree a live player receives from a StreamData description and a
 * PlayerConfiguration. buildSdkParams walks the main streams, plus the backup streams when backup
 * is enabled, and groups them by resolution name and then by main or backup. For each usable entry
 * it stores the URL under a format key, next to a freshly built sdk_params object. The put*
 * helpers fill parts of sdk_params: each takes the object from its a_2 getter, or else a built-in
 * default with the caller's override merged over it by mergeJson. Every member is static and no
 * mutable state is kept between calls.
 */
package app.config;

import android.text.TextUtils;

import app.monitor.PlayerLog;

import com.ss.videoarch.liveplayer.config.a_2;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import video.live.PlayerConfiguration;
import video.live.PlayerTypes;
import video.live.StreamData;

public class PlayerConfigBuilder {
    /**
     * Log tag passed to PlayerLog by toUrl and mergeJson.
     */
    public static final String TAG = "URLBuilder";
    /**
     * JSON text for the low-latency (lls) config. putLlsConfig parses it into a new JSONObject on
     * every call where a_2.f() returns null, so the edits that call makes never touch this string.
     */
    public static final String DEFAULT_LLS_CONFIG = "{\n            \"DisableRtmStat\": 1,\n            \"EnableCustomLog\": 1,\n            \"EnableDtls\": false,\n            \"EnablePreload\": 0,\n            \"EnableRTCOes\": 1,\n            \"EnableRtsOffScreen\": 1,\n            \"EnableRtsSDK\": 5,\n            \"EnableSDKDns\": 1,\n            \"EnableMiniSdp\":1,\n            \"EngineParams\": {\n                            \"client_network\": {\n                                    \"jitter_buffer\": {\n                                            \"audio\": {\n                                                    \"buffer_manager\": {\n                                                            \"buffer_delay_ms_max\": 5000\n                                                    }\n                                            },\n                                            \"public_params\": {\n                                                    \"audio\": {\n                                                            \"jitterbuffer_mode\": \"normal\",\n                                                            \"target_delay_ms_max\": 2000,\n                                                            \"target_delay_ms_min\": 300\n                                                    },\n                                                    \"sync\": {\n                                                            \"audio_video\": {\n                                                                    \"sync_speed\": \"extreme_fast\"\n                                                            }\n                                                    },\n                                                    \"video\": {\n                                                            \"target_delay_ms_max\": 2000,\n                                                            \"target_delay_ms_min\": 300\n                                                    }\n                                            },\n                                            \"video\": {\n                                                    \"buffer_manager\": {\n                                                            \"packet_buffer_size_max\": 16384\n                                                    },\n                                                    \"common\": {\n                                                            \"enable_check_oldframe_by_long_seq\": true,\n                                                            \"enable_skip_frame\": false\n                                                    },\n                                                    \"delay_estimator\": {\n                                                            \"kalman_estimator\": {\n                                                                    \"noise_std_devs\": 3.13,\n                                                                    \"peek_add_ms_max\": 100,\n                                                                    \"stall_count_timeout_ms\": 30000,\n                                                                    \"update_interval_ms\": 120\n                                                            }\n                                                    },\n                                                    \"feed_back_manager\": {\n                                                            \"pli\": {\n                                                                    \"max_wait_for_iframe_ms\": 50,\n                                                                    \"max_wait_for_pframe_ms\": 50\n                                                            }\n                                                    },\n                                                    \"flexible_render\": {\n                                                            \"stall_threshold\": 300\n                                                    },\n                                                    \"reference_manager\": {\n                                                            \"max_wait_when_no_continuous_ms\": 1000,\n                                                            \"refinement_version\": 1\n                                                    },\n                                                    \"stats\": {\n                                                            \"stall_stat_thresh\": 200\n                                                    }\n                                            }\n                                    },\n                                    \"resilience\": {\n                                            \"video\": {\n                                                    \"retransmit\": {\n                                                            \"request\": {\n                                                                    \"default_rtt_ms\": 50,\n                                                                    \"enable_advanced_nack\": true,\n                                                                    \"max_nack_age\": 5000,\n                                                                    \"max_nack_nums\": 5000,\n                                                                    \"nack_request_times_max\": 30,\n                                                                    \"reordering_seq_num_max\": 2000\n                                                            }\n                                                    }\n                                            }\n                                    }\n                            },\n                            \"engine_Performance\": {\n                                    \"stats\": {\n                                            \"on\": false\n                                    }\n                            },\n                            \"engine_VPM\": {\n                                    \"enable_bframe_decode\": true\n                            },\n                            \"engine_firstFrame\": {\n                                    \"force_to_send_last_packet_enabled\": true,\n                                    \"fps_limit_seconds\": 1,\n                                    \"store_packet_enabled\": true\n                            },\n                            \"engine_videocodec\": {\n                                    \"specl_cfg\": {\n                                            \"dec_slow_send_strategy\": {\n                                                    \"max_allowed_cache_frames\": 0\n                                            }\n                                    }\n                            },\n                            \"targetCodec\": \"ByteVC1\"\n                    },\n                    \"FallbackThreshold\": 2000,\n                    \"MaxRetryCount\": -1,\n                    \"PlayingLogInterval\": 20000,\n                    \"RtcFilterParameter\": {\n                            \"enable_net_connection_type_check\": 1,\n                            \"net_effective_connection_type_filter\": \"8\"\n                    },\n                    \"RtcProfileParameter\": {\n                            \"alog_has_rts\": 1,\n                            \"audio_outlet_buffer_write_size_once\": 1024,\n                            \"audio_pre_threshold\": 3000,\n                            \"audio_to_sleep_threshold\": 0,\n                            \"auido_frames_max_in_cache\": 0,\n                            \"decoder_frames_limit\": 20,\n                            \"decoder_frames_limit_adjust\": 0,\n                            \"disable_rx_first_frame_info\": 1,\n                            \"enable_audio_pts_adjust\": 0,\n                            \"enable_codec_ready_msg_simu\": 0,\n                            \"enable_fix_sei_delay\": 1,\n                            \"enable_inner_audio_decoder\": 1,\n                            \"enable_memory_pool\": 1,\n                            \"enable_parse_mediainfo_from_sdp\": 0,\n                            \"enable_rts_log_to_alog\": 1,\n                            \"enable_rts_render_avsync\": 1,\n                            \"enable_skip_sei_in_key_frame\": 1,\n                            \"enable_sync_buffer_timestamp_adjust\": 1,\n                            \"enable_video_refresh_drop\": 0,\n                            \"firstframe_timeout\": 4000,\n                            \"fix_log_crash\": 1,\n                            \"looper_sync_to_async_for_rts\": 1,\n                            \"max_expand_change_scale\": 30,\n                            \"max_render_series_ms\": 0,\n                            \"max_shrink_change_scale\": 50,\n                            \"minisdp_version\": 1,\n                            \"offer_have_aac_config\": 0,\n                            \"rtm_enable_monitor\": 1,\n                            \"rtm_fix_start_stall\": 1,\n                            \"rtm_monitor_log_interval\": 2000,\n                            \"rtm_switch\": 1153,\n                            \"rtsplay_udp_start_timeout\": 2000,\n                            \"sync_version\": 2,\n                            \"use_fast_offer\": 0,\n                            \"use_fdk_aac\": 1,\n                            \"use_pre_codec\": 1,\n                            \"video_pre_threshold\": 3000,\n                            \"pc_bundle_policy\":0,\n                            \"mini_sdp_port\":8000\n                    },\n                    \"RtsOn32BitOff\": 1\n}";

    /**
     * Returns null instead of throwing when the text is not a parseable URL, for example when it
     * is null, empty or lacks a scheme. The exception text is logged at debug level, so callers
     * must null-check the result.
     */
    public static final URL toUrl(String url) {
        try {
            URL parsed = new URL(url);
            return parsed;
        } catch (Exception e) {
            PlayerLog.debug(TAG, e.toString());
            return null;
        }
    }

    /**
     * Returns {"data": {resolution: {"main"|"backup": {formatKey: url, "sdk_params": {...}}}}},
     * plus a "common" ABR block when enabled. The overrides map must be non-null because it is
     * read with get() for every usable entry. A JSONException stops the build and returns whatever
     * was put into result so far, which may lack "data".
     */
    public static JSONObject buildSdkParams(StreamData streamData, PlayerConfiguration config, Map<String, JSONObject> overrides) {
        JSONObject result = new JSONObject();
        try {
            JSONObject streamParams = new JSONObject();
            List<String> streamNames = new ArrayList<>();
            List<StreamData.PlayUrlEntry> allStreams = new ArrayList<>();
            List<StreamData.PlayUrlEntry> mainStreams = streamData.mainStreams;
            // Main entries come first, so within a resolution the main object is built before the
            // backup one.
            if (mainStreams != null) {
                allStreams.addAll(mainStreams);
            }
            List<StreamData.PlayUrlEntry> backupStreams = streamData.backupStreams;
            // Backup URLs are ignored entirely unless backupEnabled is set, even when the list is
            // non-null.
            if (backupStreams != null && streamData.backupEnabled) {
                allStreams.addAll(backupStreams);
            }
            Map<String, JSONObject> streamParamsMap = new HashMap<>();
            if (allStreams.size() > 0) {
                for (StreamData.PlayUrlEntry entry : allStreams) {
                    // Entries whose resolution has no name are skipped entirely and never appear
                    // in the ABR list.
                    String streamName = JsonUtils.resolutionName(entry.resolution);
                    if (!TextUtils.isEmpty(streamName)) {
                        // The name is recorded before the URL and format checks, so the ABR list
                        // can name resolutions that add nothing to data. A resolution present in
                        // both main and backup is listed twice.
                        streamNames.add(streamName);
                        String formatKey = JsonUtils.formatName(entry.format);
                        if (!TextUtils.isEmpty(entry.url) && !TextUtils.isEmpty(formatKey)) {
                            JSONObject streamJson = null;
                            // Reuses the per-resolution object from an earlier entry. This lets
                            // several formats of one resolution and stream type share one JSON
                            // object, for example {"flv": url1, "lls": url2}.
                            JSONObject existingStreamParams = (streamParamsMap.isEmpty() || streamParamsMap.get(streamName) == null) ? null : streamParamsMap.get(streamName);
                            if (existingStreamParams != null) {
                                streamJson = existingStreamParams.optJSONObject(entry.streamType == PlayerTypes.StreamType.VeLivePlayerStreamTypeMain ? "main" : "backup");
                            }
                            if (streamJson == null) {
                                streamJson = new JSONObject();
                            }
                            // RTM URLs are stored under the fixed key "lls" rather than under
                            // formatKey.
                            if (entry.format.equals(PlayerTypes.StreamFormat.VeLivePlayerFormatRTM)) {
                                streamJson.put("lls", entry.url);
                            } else {
                                streamJson.put(formatKey, entry.url);
                            }
                            // sdk_params is rebuilt for each entry and put over the previous one,
                            // so the last entry of a resolution and stream type decides it. If FLV
                            // is followed by RTM, the FLV-only parameters added below are lost.
                            JSONObject sdkParams = new JSONObject();
                            // Scales bitrate by 1000 as a long, so 2000 becomes 2000000, and int
                            // overflow is avoided.
                            sdkParams.put("vbitrate", entry.bitrate * 1000L);
                            // The suggested format comes from the stream-wide defaultFormat, not
                            // from this entry's format. defaultFormat must be non-null here,
                            // because equals() on null throws a NullPointerException that the
                            // JSONException handler does not catch.
                            String suggestFormat = JsonUtils.formatName(streamData.defaultFormat);
                            if (streamData.defaultFormat.equals(PlayerTypes.StreamFormat.VeLivePlayerFormatRTM)) {
                                sdkParams.put("SuggestFormat", "lls");
                                // Only an RTM default format attaches LLSConfig, using the RTM
                                // override if one was given.
                                putLlsConfig(sdkParams, config, overrides.get("VeLivePlayerKeySetParamsRTM"));
                            } else {
                                sdkParams.put("SuggestFormat", suggestFormat);
                            }
                            String protocol = JsonUtils.protocolName(streamData.defaultProtocol);
                            if (!TextUtils.isEmpty(protocol)) {
                                sdkParams.put("SuggestProtocol", protocol);
                                // QUIC parameters are added only when the protocol name is exactly
                                // "quic".
                                if (protocol.equals("quic")) {
                                    putQuicParams(sdkParams, overrides.get("VeLivePlayerKeySetParamsQUIC"));
                                }
                            }
                            // Per-entry ABR parameters depend on a_2.a() alone. The "common" block
                            // further down also requires streamData.abrEnabled.
                            if (a_2.a()) {
                                putAbrParams(sdkParams, overrides.get("VeLivePlayerKeySetParamsABR"));
                            }
                            // Decided by this entry's format. The a_2.b() object, when present, is
                            // passed to a_2.j before the low-latency FLV parameters.
                            if (entry.format.equals(PlayerTypes.StreamFormat.VeLivePlayerFormatFLV)) {
                                JSONObject loadedParams = a_2.b();
                                if (loadedParams != null) {
                                    a_2.j(loadedParams, sdkParams);
                                }
                                putLowLatencyFlvParams(sdkParams, overrides.get("VeLivePlayerKeySetParamsLowLatencyFLV"));
                            }
                            // Sharpen and FLV bandwidth parameters are added for every usable
                            // entry, whatever its format or protocol.
                            putSharpenParams(sdkParams, overrides.get("VeLivePlayerKeySetParamsSharpen"));
                            putFlvBandwidthParams(sdkParams, overrides.get("VeLivePlayerKeySetParamsFLVBandwidthEstimated"));
                            streamJson.put("sdk_params", sdkParams);
                            if (existingStreamParams == null) {
                                existingStreamParams = new JSONObject();
                            }
                            // The key must match the one read above, or later entries of the same
                            // resolution would start a fresh object.
                            existingStreamParams.put(entry.streamType == PlayerTypes.StreamType.VeLivePlayerStreamTypeMain ? "main" : "backup", streamJson);
                            streamParamsMap.put(streamName, existingStreamParams);
                        }
                    }
                }
            }
            // Copies the grouped results into "data". HashMap order means the resolution keys come
            // out in no fixed order.
            for (Map.Entry<String, JSONObject> paramsEntry : streamParamsMap.entrySet()) {
                streamParams.put(paramsEntry.getKey(), paramsEntry.getValue());
            }
            // The ABR block needs both the stream flag and a_2.a(). Its "default" is the name of
            // defaultResolution, and its "list" holds the names gathered above in traversal order.
            if (streamData.abrEnabled && a_2.a()) {
                JSONObject abrParams = new JSONObject();
                JSONObject autoParams = new JSONObject();
                autoParams.put("strategy", "abr_bb_4live");
                autoParams.put("enable", "1");
                autoParams.put("default", JsonUtils.resolutionName(streamData.defaultResolution));
                JSONArray streamArray = new JSONArray();
                for (String name : streamNames) {
                    streamArray.put(name);
                }
                autoParams.put("list", streamArray);
                autoParams.put("enable_origin_resolution", 1);
                abrParams.put("auto", autoParams);
                result.put("common", abrParams);
            }
            result.put("data", streamParams);
            return result;
        } catch (JSONException e) {
            e.printStackTrace();
            return result;
        }
    }

    public static String joinUrl(String baseUrl, String path) {
        if (TextUtils.isEmpty(baseUrl) || TextUtils.isEmpty(path) || !baseUrl.contains("://") || !path.startsWith("/")) {
            return null;
        }
        String rootUrl = baseUrl;
        int protocolIndex = baseUrl.indexOf("://");
        if (protocolIndex != -1) {
            // Searches from just past "://" so the slashes of the scheme separator are not taken
            // as the end of the host.
            int firstSlashIndex = baseUrl.indexOf("/", protocolIndex + 3);
            if (firstSlashIndex != -1) {
                rootUrl = baseUrl.substring(0, firstSlashIndex);
            }
        }
        return rootUrl + path;
    }

    /**
     * A non-null a_2.c() result is used as is and the caller's override is ignored. Otherwise the
     * override is merged into an empty object, which leaves an empty object when no override is
     * given.
     */
    public static void putAbrParams(JSONObject abrParams, JSONObject defaultParams) {
        JSONObject externalParams = a_2.c();
        if (externalParams == null) {
            externalParams = new JSONObject();
            if (defaultParams != null) {
                mergeJson(defaultParams, externalParams);
            }
        }
        a_2.j(externalParams, abrParams);
    }

    /**
     * Same pattern as putAbrParams, but the fallback is the built-in FLVTagBaseSpeed block, so
     * override keys replace those defaults key by key.
     */
    public static void putFlvBandwidthParams(JSONObject bandwidthParams, JSONObject defaultParams) {
        JSONObject externalParams = a_2.e();
        if (externalParams == null) {
            try {
                externalParams = new JSONObject("{\n    \"FLVTagBaseSpeed\": {\n        \"Enable\": 2,\n        \"EnableAudioTag\": 0,\n        \"UpdateInterval\": 1000,\n        \"UpperBound\": 1000000000,\n        \"LowerBound\": 0,\n        \"WindowLength\": 30000\n    }\n}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (defaultParams != null) {
                // The override is merged over the parsed default, so for example
                // {"FLVTagBaseSpeed": {"Enable": 0}} changes Enable and keeps the other five keys.
                mergeJson(defaultParams, externalParams);
            }
        }
        a_2.j(externalParams, bandwidthParams);
    }

    /**
     * Unlike the other put* helpers, this writes its object directly under sdkParams' "LLSConfig".
     * The config edits below run after the override merge, so they take precedence over override
     * values for the same keys.
     */
    public static void putLlsConfig(JSONObject sdkParams, PlayerConfiguration config, JSONObject defaultParams) {
        JSONObject defaultLlsParams = a_2.f();
        if (defaultLlsParams == null) {
            try {
                defaultLlsParams = new JSONObject(DEFAULT_LLS_CONFIG);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (defaultParams != null) {
                mergeJson(defaultParams, defaultLlsParams);
            }
        }
        try {
            if (config != null) {
                if (!config.enableHardwareDecode) {
                    // The object from a_2.f() or the merge must contain EngineParams and
                    // RtcProfileParameter objects. Otherwise optJSONObject returns null, and the
                    // following put throws a NullPointerException rather than a JSONException.
                    JSONObject engineParams = defaultLlsParams.optJSONObject("EngineParams");
                    // Replaces the whole engine_videocodec entry, which drops the default
                    // specl_cfg subtree while disabling hardware decoding for bytevc1 and h264.
                    engineParams.put("engine_videocodec", new JSONObject("{\"bytevc1\": {\"hw_dec\": {\"enable\": false}},\"h264\": {\"hw_dec\": {\"enable\": false}}}"));
                    defaultLlsParams.put("EngineParams", engineParams);
                }
                // 5000 and values of zero or below leave the defaults untouched. For example, 3000
                // sets both FallbackThreshold and firstframe_timeout to 3000, while 5000 keeps
                // them at 2000 and 4000.
                if (!(config.rtmFallbackThreshold == 5000 || config.rtmFallbackThreshold <= 0)) {
                    defaultLlsParams.put("FallbackThreshold", config.rtmFallbackThreshold);
                    defaultLlsParams.optJSONObject("RtcProfileParameter").put("firstframe_timeout", config.rtmFallbackThreshold);
                }
            }
            sdkParams.put("LLSConfig", defaultLlsParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * This helper passes its object to a_2.j only when both EnableLowLatencyFLV and
     * NetworkAdapt.Enabled are 1. The built-in default has both at 0, so without an a_2.g() object
     * or an override enabling them, nothing is added.
     */
    public static void putLowLatencyFlvParams(JSONObject sdkParams, JSONObject defaultParams) {
        JSONObject externalParams = a_2.g();
        if (externalParams == null) {
            try {
                externalParams = new JSONObject("{\"EnableUseLSS\" : 0,\"UseFastOpenDurationFromSetAPI\" : 0,\"EnableStrategySDKEnable\": 0,\"BufferDataMs\": 1000,\"EnableLowLatencyFLV\": 0,\"FastOpenDuration\": -500,\"NetworkAdapt\": {    \"EnableFixPtsShift\": 1,    \"Enabled\": 0,    \"HurryMillisecond\": 1800,    \"HurrySpeed\": 1.1,    \"HurryStartMs\": 2500,    \"HurryStopType\": 1,    \"HurryTime\": 1800,    \"HurryType\": 0,    \"SlowSpeed\": 1},\"PlayingIntervalMs\": 20000}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (defaultParams != null) {
                // Because mergeJson recurses, an override such as
                // {"EnableLowLatencyFLV":1,"NetworkAdapt":{"Enabled":1}} turns the feature on and
                // keeps the other default NetworkAdapt values.
                mergeJson(defaultParams, externalParams);
            }
        }
        JSONObject flvParams = externalParams;
        // optInt returns 0 for a missing key, so an absent flag counts as disabled.
        if (flvParams != null && flvParams.optInt("EnableLowLatencyFLV") == 1) {
            JSONObject networkAdaptParams = flvParams.optJSONObject("NetworkAdapt");
            if (networkAdaptParams != null && networkAdaptParams.optInt("Enabled") == 1) {
                a_2.j(flvParams, sdkParams);
            }
        }
    }

    public static void putQuicParams(JSONObject quicParams, JSONObject defaultParams) {
        JSONObject externalParams = a_2.h();
        // The built-in default holds three keys, and the override is merged over them.
        if (externalParams == null) {
            externalParams = new JSONObject();
            try {
                externalParams.put("EnableSaveSCFG", 1);
                externalParams.put("ProtocolDowngrade", 1);
                externalParams.put("QuicVersion", 43);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (defaultParams != null) {
                mergeJson(defaultParams, externalParams);
            }
        }
        a_2.j(externalParams, quicParams);
    }

    public static void putSharpenParams(JSONObject sharpenParams, JSONObject defaultParams) {
        JSONObject externalParams = a_2.d();
        // The built-in default nests everything under BMFASF with Enabled set to 0, so an override
        // must enable it inside that same object.
        if (externalParams == null) {
            try {
                externalParams = new JSONObject("{\n\t\t\t\t\"BMFASF\": {\n\t\t\t\t\t\"BMFGlobalThres\": 3,\n\t\t\t\t\t\"BMFInitialWeight\": 1200,\n\t\t\t\t\t\"BMFOverflowRatio\": 0.1,\n\t\t\t\t\t\"BMFPoolSize\": 2,\n\t\t\t\t\t\"BMFWeightThres\": 2,\n\t\t\t\t\t\"EnableBMFAdaptive\": 1,\n\t\t\t\t\t\"Enabled\": 0,\n\t\t\t\t\t\"FrameRateUpperBound\": 30,\n\t\t\t\t\t\"LongerSideLowerBound\": 952,\n\t\t\t\t\t\"LongerSideUpperBound\": 1920,\n\t\t\t\t\t\"LowWeightThres\": 1,\n\t\t\t\t\t\"ShorterSideLowerBound\": 540,\n\t\t\t\t\t\"ShorterSideUpperBound\": 1088\n\t\t\t\t}\n\t\t\t}");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            if (defaultParams != null) {
                mergeJson(defaultParams, externalParams);
            }
        }
        a_2.j(externalParams, sharpenParams);
    }

    // Recursively merges sourceJson into targetJson; on conflicting keys the source value wins.
    public static void mergeJson(JSONObject sourceJson, JSONObject targetJson) {
        // Does nothing when either side is null, which is why the helpers can call it on a default
        // whose parse failed.
        if (sourceJson != null && targetJson != null) {
            try {
                Iterator<String> sourceIterator = sourceJson.keys();
                while (sourceIterator.hasNext()) {
                    String key = sourceIterator.next();
                    // Keys missing from the target are added with the source value as is.
                    if (!targetJson.has(key)) {
                        targetJson.put(key, sourceJson.get(key));
                    } else {
                        Object sourceValue = sourceJson.get(key);
                        Object targetValue = targetJson.get(key);
                        // Recursion happens only when both values are exactly JSONObject. Arrays,
                        // scalars and mismatched types are replaced by the source value. For
                        // example, source {"a":{"x":1}} and target {"a":{"x":0,"y":2},"b":3} give
                        // {"a":{"x":1,"y":2},"b":3}, and a target "a" of 5 would be replaced by
                        // the object.
                        if (sourceValue.getClass() != JSONObject.class || sourceValue.getClass() != targetValue.getClass()) {
                            targetJson.put(key, sourceValue);
                        } else {
                            mergeJson((JSONObject) sourceValue, (JSONObject) targetValue);
                        }
                    }
                }
            } catch (Exception e) {
                // Any failure ends the merge and is only logged, leaving the target with whatever
                // keys were already merged.
                PlayerLog.warn(TAG, "recursiveMerge fail");
            }
        }
    }
}
