// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer.file;

import android.content.res.AssetManager;

import java.io.IOException;
import java.io.InputStream;

/** An animation among the app's assets. */
public class AssetsFileContainer implements IFileContainer {
    private final AssetManager assetManager;
    private final String path;

    public AssetsFileContainer(AssetManager assetManager, String path) {
        this.assetManager = assetManager;
        this.path = path;
    }

    @Override
    public InputStream openStream() throws IOException {
        return assetManager.open(path);
    }

    @Override
    public void close() {
    }
}
