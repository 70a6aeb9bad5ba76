/*
 * The callbacks fall into three groups: playback preparation and buffering percent, video size,
 * aspect ratio and bitrate, and subtitle loading and switching. Each one receives the values the
 * engine reports.
 */
package com.bytedance.ve.vodflutter.vod_player_flutter;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.VideoEngineInfos;
import com.ss.ttvideoengine.utils.Error;

/** What a playing engine reports to the plugin. */
public interface VideoEngineListener {
    void onBufferingUpdate(TTVideoEngine engine, int percent);

    void onPrepared(TTVideoEngine engine);

    void onPrepare(TTVideoEngine engine);

    void onVideoEngineInfos(VideoEngineInfos infos);

    void onVideoSizeChanged(TTVideoEngine engine, int width, int height);

    void onSARChanged(int num, int den);

    void onVideoStreamBitrateChanged(Resolution resolution, int bitrate);

    void onSubInfoCallback(int code, String info);

    void onSubPathInfo(String subPathInfo, Error error);

    void onSubLoadFinished(int success);

    /**
     * The same int success value as onSubLoadFinished, with an extra info string.
     */
    void onSubLoadFinished2(int success, String info);

    void onSubSwitchCompleted(int success, int subId);
}
