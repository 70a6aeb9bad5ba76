// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.download;

import com.ss.ttvideoengine.utils.Error;

import java.util.List;

/** What the downloader reports. */
public interface IDownloaderListener {
    void downloaderDidLoadAllTask(Downloader downloader, List<DownloadTask> allTasks, Error error);

    void downloaderDidResume(Downloader downloader, DownloadTask task, long fileOffset, long expectedTotalBytes);

    void downloaderWriteData(Downloader downloader, DownloadTask task, long bytesWritten, long totalBytesWritten);

    void downloaderProgress(Downloader downloader, DownloadTask task, long receivedSize, long totalSize);

    void downloaderDidComplete(Downloader downloader, DownloadTask task, Error error);

    void downloaderStateChanged(Downloader downloader, DownloadTask task, int state);
}
