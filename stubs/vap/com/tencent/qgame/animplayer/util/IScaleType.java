// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.util;

/** How the animation is fitted into its view (nothing is drawn here). */
public interface IScaleType {
}
