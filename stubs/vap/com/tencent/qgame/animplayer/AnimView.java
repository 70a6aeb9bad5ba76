// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.tencent.qgame.animplayer.file.AssetsFileContainer;
import com.tencent.qgame.animplayer.file.FileContainer;
import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;
import com.tencent.qgame.animplayer.mask.MaskConfig;
import com.tencent.qgame.animplayer.util.IScaleType;
import com.tencent.qgame.animplayer.util.ScaleType;

import java.io.File;
import java.io.IOException;

import kotlin.Pair;

/** A view that plays an animation with its own player; its surface is there at once. */
public class AnimView extends FrameLayout implements IAnimView {
    private final AnimPlayer player = new AnimPlayer(this);

    public AnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void enableVersion1(boolean enable) {
        player.setEnableVersion1(enable);
    }

    @Override
    public void prepareTextureView() {
        // VAP adds a texture view and waits for its surface callback; this stub reports the
        // surface as available at once, with the view's current size.
        player.onSurfaceTextureAvailable(getWidth(), getHeight());
    }

    @Override
    public SurfaceTexture getSurfaceTexture() {
        // Always null here, unlike VAP, which returns its texture view's surface texture.
        return null;
    }

    @Override
    public boolean isRunning() {
        return player.isRunning();
    }

    @Override
    public void startPlay(File file) {
        try {
            startPlay(new FileContainer(file));
        } catch (IOException e) {
            fail();
        }
    }

    @Override
    public void startPlay(AssetManager assetManager, String assetsPath) {
        startPlay(new AssetsFileContainer(assetManager, assetsPath));
    }

    private void fail() {
        IAnimListener listener = player.getAnimListener();
        if (listener != null) {
            listener.onFailed(AnimPlayer.ERROR_FILE, "0x7 file can't read");
            listener.onVideoComplete();
        }
    }

    @Override
    public void startPlay(IFileContainer fileContainer) {
        player.startPlay(fileContainer);
    }

    @Override
    public void stopPlay() {
        player.stopPlay();
    }

    /**
     * Ignored in this stub, while VAP uses the scale type to fit the animation in the view.
     */
    @Override
    public void setScaleType(ScaleType type) {
    }

    @Override
    public void setScaleType(IScaleType scaleType) {
    }

    @Override
    public void setMute(boolean mute) {
        player.setMute(mute);
    }

    @Override
    public void setLoop(int loop) {
        player.setPlayLoop(loop);
    }

    @Override
    public void setFps(int fps) {
        player.setDefaultFps(fps);
    }

    @Override
    public void setAnimListener(IAnimListener listener) {
        player.setAnimListener(listener);
    }

    @Override
    public void setFetchResource(IFetchResource resource) {
        player.getPluginManager().getMixAnimPlugin().setResourceRequest(resource);
    }

    @Override
    public void setOnResourceClickListener(OnResourceClickListener listener) {
        player.getPluginManager().getMixAnimPlugin().setResourceClickListener(listener);
    }

    @Override
    public Pair<Integer, Integer> getRealSize() {
        AnimConfig config = player.getConfigManager().getConfig();
        return config == null ? new Pair<>(0, 0) : new Pair<>(config.getWidth(), config.getHeight());
    }

    @Override
    public void updateMaskConfig(MaskConfig config) {
        player.updateMaskConfig(config);
    }

    @Override
    public void supportMask(boolean supportMask, boolean edgeBlur) {
        player.setSupportMaskBoolean(supportMask);
        player.setMaskEdgeBlurBoolean(edgeBlur);
    }
}
