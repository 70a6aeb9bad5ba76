// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.utils.Error;

/**
 * One download. Its state changes are reported to the downloader's listener; nothing is fetched,
 * so a running task receives no bytes.
 */
public abstract class DownloadTask {
    public static final int STATE_INIT = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_SUSPENDED = 2;
    public static final int STATE_CANCELED = 3;

    final Downloader downloader;
    final String key;
    private final String videoId;
    private String authToken;
    private int state = STATE_INIT;
    private long bytesReceived;
    private long bytesExpectedToReceive;
    private Error error;

    DownloadTask(Downloader downloader, String key, String videoId, String authToken) {
        this.downloader = downloader;
        this.key = key;
        this.videoId = videoId;
        this.authToken = authToken;
    }

    public void resume() {
        if (downloader.add(this) || state != STATE_RUNNING) {
            setState(STATE_RUNNING);
            downloader.resumed(this, bytesReceived, bytesExpectedToReceive);
        }
    }

    public void suspend() {
        if (state == STATE_RUNNING) {
            setState(STATE_SUSPENDED);
        }
    }

    public void invalidateAndCancel() {
        downloader.remove(this);
        setState(STATE_CANCELED);
    }

    void setState(int state) {
        this.state = state;
        downloader.stateChanged(this, state);
    }

    public long getBytesReceived() {
        return bytesReceived;
    }

    public long getBytesExpectedToReceive() {
        return bytesExpectedToReceive;
    }

    public int getState() {
        return state;
    }

    public Error getError() {
        return error;
    }

    /** Nothing is downloaded, so no local file is available. */
    public String getAvailableLocalFilePath() {
        return null;
    }

    public String getVideoId() {
        return videoId;
    }
}
