// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

import java.util.List;

/** Asked which variants of an HLS master playlist to preload. */
public interface TTVideoEnginePreloadHLSChooseUrlCallback {
    List<TTVideoEnginePreloadUrlInfo> chooseUrls(TTVideoEngineMasterPlaylist playlist);

    /** One chosen variant. */
    class TTVideoEnginePreloadUrlInfo {
        public String url;
        public long preloadSize;
    }
}
