/*
 * Listener for a download's start, integer progress and finish with result and path.
 */
package net.jalvovia;

public interface DownloadCallback {
    void onStart();

    void onFinish(boolean success, String path);

    void onDownloadProgress(int value);
}
