// Stand-in for the ByteDance TTVideoEngine SDK (com.ss.ttvideoengine): not the real SDK; see README "Stand-ins".
package com.ss.ttvideoengine;

/** Video resolutions, lowest first. */
public enum Resolution {
    Standard, High, SuperHigh, ExtremelyHigh, FourK, Auto
}
