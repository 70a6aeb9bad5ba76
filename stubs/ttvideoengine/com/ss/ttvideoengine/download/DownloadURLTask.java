// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.download;

import java.util.ArrayList;
import java.util.Arrays;

/** A download of a video by its URLs, keyed by its cache key. */
public class DownloadURLTask extends DownloadTask {
    private final ArrayList<String> urls;

    DownloadURLTask(Downloader downloader, String[] urls, String key, String videoId) {
        super(downloader, key, videoId, null);
        this.urls = new ArrayList<>(Arrays.asList(urls));
    }

    public ArrayList<String> getUrls() {
        return urls;
    }

    public String getKey() {
        return key;
    }
}
