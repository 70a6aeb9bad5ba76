// Stand-in for the VAP animation library (com.tencent.qgame.animplayer): not the real player; see README "Stand-ins".
package com.tencent.qgame.animplayer;

import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.mask.MaskConfig;
import com.tencent.qgame.animplayer.mix.MixAnimPlugin;

import java.io.IOException;

/**
 * Reads the config of the file it is given, reports it, then asks its view for a surface and
 * plays once the surface is there. An unreadable file or one without config is reported through
 * onFailed, then onVideoComplete.
 */
public class AnimPlayer {
    /** The file could not be read. */
    public static final int ERROR_FILE = 10007;
    /** The file holds no animation config. */
    public static final int ERROR_CONFIG = 10010;

    private final IAnimView animView;
    private final AnimConfigManager configManager = new AnimConfigManager();
    private final PluginManager pluginManager = new PluginManager();
    private HardDecoder decoder;
    private IAnimListener animListener;
    private int playLoop = 1;
    private int fps;
    private boolean surfaceAvailable;
    private AnimConfig pending;

    public AnimPlayer(IAnimView animView) {
        this.animView = animView;
    }

    public HardDecoder getDecoder() {
        return decoder;
    }

    public void setDecoder(HardDecoder decoder) {
        this.decoder = decoder;
    }

    public IAnimListener getAnimListener() {
        return animListener;
    }

    public void setAnimListener(IAnimListener animListener) {
        this.animListener = animListener;
    }

    public int getPlayLoop() {
        return playLoop;
    }

    public void setPlayLoop(int playLoop) {
        this.playLoop = playLoop;
        if (decoder != null) {
            decoder.setPlayLoop(playLoop);
        }
    }

    public int getFps() {
        return fps;
    }

    public void setDefaultFps(int fps) {
        this.fps = fps;
        if (decoder != null) {
            decoder.setFps(fps);
        }
    }

    public PluginManager getPluginManager() {
        return pluginManager;
    }

    public AnimConfigManager getConfigManager() {
        return configManager;
    }

    public boolean isRunning() {
        return decoder != null && decoder.isRunning();
    }

    /**
     * Parsing, the config callback and the start all run on the caller's thread here, while VAP
     * does this work on its own threads.
     */
    public void startPlay(IFileContainer fileContainer) {
        AnimConfig config;
        try {
            config = configManager.parse(fileContainer);
        } catch (IOException e) {
            fail(ERROR_FILE, "0x7 file can't read");
            return;
        } finally {
            fileContainer.close();
        }
        if (config == null) {
            fail(ERROR_CONFIG, "no vapc config");
            return;
        }
        if (animListener != null && !animListener.onVideoConfigReady(config)) {
            return;
        }
        if (decoder == null) {
            decoder = new HardDecoder(this);
            decoder.setPlayLoop(playLoop);
            decoder.setFps(fps);
        }
        pluginManager.getMixAnimPlugin().fetchResources(config);
        if (surfaceAvailable) {
            decoder.start(config);
        } else {
            pending = config;
            animView.prepareTextureView();
        }
    }

    private void fail(int errorType, String errorMsg) {
        if (animListener != null) {
            animListener.onFailed(errorType, errorMsg);
            animListener.onVideoComplete();
        }
    }

    public void stopPlay() {
        pending = null;
        if (decoder != null) {
            decoder.stop();
        }
    }

    public void onSurfaceTextureAvailable(int width, int height) {
        surfaceAvailable = true;
        AnimConfig config = pending;
        pending = null;
        if (config != null && decoder != null) {
            decoder.start(config);
        }
    }

    /**
     * VAP passes the new size on to its rendering; this stub ignores it.
     */
    public void onSurfaceTextureSizeChanged(int width, int height) {
    }

    public void onSurfaceTextureDestroyed() {
        surfaceAvailable = false;
        stopPlay();
        if (animListener != null) {
            animListener.onVideoDestroy();
        }
    }

    public void setDetachedFromWindow(boolean detached) {
    }

    /**
     * Ignored here, so a file without a vapc box always fails with ERROR_CONFIG; in VAP this
     * setting lets such files play.
     */
    public void setEnableVersion1(boolean enable) {
    }

    /**
     * Ignored here, unlike VAP, which mutes the animation's audio.
     */
    public void setMute(boolean mute) {
    }

    public void updateMaskConfig(MaskConfig config) {
    }

    public void setSupportMaskBoolean(boolean supportMask) {
    }

    public void setMaskEdgeBlurBoolean(boolean edgeBlur) {
    }

    /** Holds the plugins; only the mix plugin (resources drawn into the animation) is stood in. */
    public static class PluginManager {
        private final MixAnimPlugin mixAnimPlugin = new MixAnimPlugin();

        public MixAnimPlugin getMixAnimPlugin() {
            return mixAnimPlugin;
        }
    }
}
