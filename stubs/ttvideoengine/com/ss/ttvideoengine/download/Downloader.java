// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.download;

import android.content.Context;

import com.ss.ttvideoengine.Resolution;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Keeps the tasks it is given (a task is given when it is first resumed), in memory only, and
 * reports their state changes to its listener.
 */
public final class Downloader {
    private static final Downloader INSTANCE = new Downloader();
    private final Map<String, DownloadTask> tasks = new LinkedHashMap<>();
    private IDownloaderListener listener;

    public static Downloader getInstance() {
        return INSTANCE;
    }

    public IDownloaderListener getListener() {
        return listener;
    }

    public void setListener(IDownloaderListener listener) {
        this.listener = listener;
    }

    /** Reports every kept task to the listener. */
    public void loadAllTasks(Context context) {
        List<DownloadTask> all;
        synchronized (this) {
            all = new ArrayList<>(tasks.values());
        }
        if (listener != null) {
            listener.downloaderDidLoadAllTask(this, all, null);
        }
    }

    /** The kept task with this cache key, else a new one. */
    public synchronized DownloadURLTask urlTask(String[] urls, String key, String videoId) {
        DownloadTask task = tasks.get(key);
        return task instanceof DownloadURLTask ? (DownloadURLTask) task : new DownloadURLTask(this, urls, key, videoId);
    }

    /** The kept task for this video, resolution and codec, else a new one. */
    public synchronized DownloadVidTask vidTask(String videoId, Resolution resolution, String codecType, boolean unused1, boolean unused2, String authToken) {
        DownloadVidTask task = new DownloadVidTask(this, videoId, resolution, codecType, authToken);
        DownloadTask kept = tasks.get(task.key);
        return kept instanceof DownloadVidTask ? (DownloadVidTask) kept : task;
    }

    public void invalidateAndCancelAllTasks() {
        for (DownloadTask task : snapshot()) {
            task.invalidateAndCancel();
        }
    }

    public void resumeAllTasks() {
        for (DownloadTask task : snapshot()) {
            task.resume();
        }
    }

    public void suspendAllTasks() {
        for (DownloadTask task : snapshot()) {
            task.suspend();
        }
    }

    /** Nothing is written to disk or fetched, so there is no limit to keep. */
    public void setLimitFreeDiskSize(long size) {
    }

    public void setMaxDownloadOperationCount(long count) {
    }

    private synchronized List<DownloadTask> snapshot() {
        return new ArrayList<>(tasks.values());
    }

    synchronized boolean add(DownloadTask task) {
        return tasks.putIfAbsent(task.key, task) == null;
    }

    synchronized void remove(DownloadTask task) {
        tasks.remove(task.key);
    }

    void resumed(DownloadTask task, long offset, long expected) {
        if (listener != null) {
            listener.downloaderDidResume(this, task, offset, expected);
        }
    }

    void stateChanged(DownloadTask task, int state) {
        if (listener != null) {
            listener.downloaderStateChanged(this, task, state);
        }
    }
}
