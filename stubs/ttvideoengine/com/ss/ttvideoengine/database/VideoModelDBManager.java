// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine.database;

/** Keeps the number of video models the engine may cache. */
public final class VideoModelDBManager {
    private static int cacheSize;

    public static synchronized void setCacheSize(int size) {
        cacheSize = size;
    }
}
