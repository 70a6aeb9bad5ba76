// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

import java.util.ArrayList;
import java.util.List;

/** An HLS master playlist: its URL and the variant URLs it lists. */
public class TTVideoEngineMasterPlaylist {
    public String url;
    public List<String> variantUrls = new ArrayList<>();
}
