// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.mask;

/** A mask over the animation (nothing is drawn here). */
public class MaskConfig {
}
