// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;

import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;
import com.tencent.qgame.animplayer.mask.MaskConfig;
import com.tencent.qgame.animplayer.util.IScaleType;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;

import kotlin.Pair;

/** What plays an animation: the player calls prepareTextureView when it needs a surface. */
public interface IAnimView {
    void prepareTextureView();

    SurfaceTexture getSurfaceTexture();

    boolean isRunning();

    void startPlay(File file);

    void startPlay(AssetManager assetManager, String assetsPath);

    void startPlay(IFileContainer fileContainer);

    void stopPlay();

    void setScaleType(ScaleType type);

    void setScaleType(IScaleType scaleType);

    void setMute(boolean mute);

    void setLoop(int loop);

    void setFps(int fps);

    void setAnimListener(IAnimListener listener);

    void setFetchResource(IFetchResource resource);

    void setOnResourceClickListener(OnResourceClickListener listener);

    Pair<Integer, Integer> getRealSize();

    void updateMaskConfig(MaskConfig config);

    void supportMask(boolean supportMask, boolean edgeBlur);
}
