// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.file;

import java.io.IOException;
import java.io.InputStream;

/** Where an animation's bytes come from. */
public interface IFileContainer {
    InputStream openStream() throws IOException;

    void close();
}
