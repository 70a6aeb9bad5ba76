// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

/** Information the engine reports while playing: a key and its value. */
public class VideoEngineInfos {
    public String key;
    public Object value;
}
