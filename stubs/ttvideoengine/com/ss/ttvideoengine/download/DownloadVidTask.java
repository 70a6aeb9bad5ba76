// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.Resolution;
import com.ss.ttvideoengine.TTVideoEngine;

/** A download of a video by its id, at one resolution and codec. */
public class DownloadVidTask extends DownloadTask {
    private final Resolution resolution;
    private final String codecType;

    DownloadVidTask(Downloader downloader, String videoId, Resolution resolution, String codecType, String authToken) {
        super(downloader, videoId + "_" + resolution + "_" + codecType, videoId, authToken);
        this.resolution = resolution;
        this.codecType = codecType;
    }

    public Resolution getResolution() {
        return resolution;
    }

    public boolean ish265Enable() {
        return TTVideoEngine.CODEC_TYPE_H265.equals(codecType);
    }

    public boolean ish266Enable() {
        return TTVideoEngine.CODEC_TYPE_H266.equals(codecType);
    }
}
