// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.util;

/** The built-in ways to fit the animation into its view. */
public enum ScaleType {
    FIT_XY, FIT_CENTER, CENTER_CROP
}
