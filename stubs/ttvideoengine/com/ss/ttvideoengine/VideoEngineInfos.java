// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

/** Information the engine reports while playing (the stand-in reports none). */
public class VideoEngineInfos {
}
