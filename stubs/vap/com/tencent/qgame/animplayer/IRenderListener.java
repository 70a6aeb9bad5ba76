// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

/** What draws decoded frames; the stand-in decodes none, so it asks the renderer for nothing. */
public interface IRenderListener {
}
