// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.inter;

import com.tencent.qgame.animplayer.mix.Resource;

/** Hears a tap on a resource of a mixed animation. */
public interface OnResourceClickListener {
    void onClick(Resource resource);
}
