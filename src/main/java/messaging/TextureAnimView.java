/*
 * Plays VAP animations by driving AnimPlayer against a Flutter SurfaceProducer instead of an
 * on-screen view. startPlay lazily creates a HardDecoder and a VapRenderer over the producer, then
 * starts the player; onConfigChanged pushes the video size to both renderer and player. When the
 * producer's surface is cleaned up, playback stops and the renderer is released. The isReleased
 * flag, set by release, makes prepareTextureView's posted task, onConfigChanged and startPlay do
 * nothing afterwards. The scale-type setters only check their argument, and getSurfaceTexture
 * returns null.
 */
package messaging;

import android.content.res.AssetManager;
import android.graphics.SurfaceTexture;
import android.os.Handler;
import android.os.Looper;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.tencent.qgame.animplayer.AnimConfig;
import com.tencent.qgame.animplayer.AnimPlayer;
import com.tencent.qgame.animplayer.HardDecoder;
import com.tencent.qgame.animplayer.IAnimView;
import com.tencent.qgame.animplayer.file.AssetsFileContainer;
import com.tencent.qgame.animplayer.file.FileContainer;
import com.tencent.qgame.animplayer.file.IFileContainer;
import com.tencent.qgame.animplayer.inter.IAnimListener;
import com.tencent.qgame.animplayer.inter.IFetchResource;
import com.tencent.qgame.animplayer.inter.OnResourceClickListener;
import com.tencent.qgame.animplayer.mask.MaskConfig;
import com.tencent.qgame.animplayer.util.IScaleType;
import com.tencent.qgame.animplayer.util.ScaleType;

import io.flutter.view.TextureRegistry;

import java.io.File;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

// 直接使用 AnimPlayer 管理视频播放，不使用 AnimView
@SourceDebugExtension({"SMAP\nTextureAnimView.kt\nKotlin\n*S Kotlin\n*F\n+ 1 TextureAnimView.kt\napp/misi/vap_player_android/TextureAnimView\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,191:1\n1#2:192\n*E\n"})
public final class TextureAnimView implements IAnimView {
    // Source of the rendering surface; handed to the renderer and released in release.
    @NotNull
    public final TextureRegistry.SurfaceProducer producer;

    @NotNull
    public final AnimPlayer animPlayer;

    // Null until ensureDecoder installs one; kept so size changes and surface cleanup can reach
    // it.
    @Nullable
    public VapRenderer renderer;

    // Bound to the main looper, where prepareTextureView's work runs.
    @NotNull
    public final Handler mainHandler;

    // Set once by release and never cleared.
    public boolean isReleased;

    public TextureAnimView(@NotNull TextureRegistry.SurfaceProducer producer) {
        Intrinsics.checkNotNullParameter(producer, "producer");
        
        this.producer = producer;
        // The player is given this object as its view, so it calls back into prepareTextureView
        // and the other IAnimView methods.
        this.animPlayer = new AnimPlayer(this);
        this.mainHandler = new Handler(Looper.getMainLooper());
        
        // 设置 AnimPlayer 为非 detached 状态
        this.animPlayer.setDetachedFromWindow(false);
        
        // 监听 Surface 生命周期：Surface 销毁时停止播放并释放渲染器资源
        this.producer.setCallback(new TextureRegistry.SurfaceProducer.Callback() {
            @Override
            public void onSurfaceAvailable() {
            }
            
            // Playback stops first, then the renderer, if one was created, releases its resources;
            // the field itself is not cleared.
            @Override
            public void onSurfaceCleanup() {
                animPlayer.stopPlay();
                var r = renderer;
                if (r != null) {
                    r.release();
                }
            }
        });
    }

    public final void setVersion1Enabled(boolean enabled) {
        animPlayer.setEnableVersion1(enabled);
    }

    // Ignored after release; otherwise the config's width and height go to the renderer, if
    // present, and then to the player.
    public final void onConfigChanged(@NotNull AnimConfig config) {
        Intrinsics.checkNotNullParameter(config, "config");
        if (isReleased) {
            return;
        }
        var r = renderer;
        if (r != null) {
            r.updateSize(config.getWidth(), config.getHeight());
        }
        animPlayer.onSurfaceTextureSizeChanged(config.getWidth(), config.getHeight());
    }

    // Reuses the player's decoder when present. A new HardDecoder copies the player's loop count
    // and fps, so values set through setLoop or setFps before the first play carry over. A
    // renderer is created only when the decoder has none, so repeated plays keep the same
    // VapRenderer.
    public final void ensureDecoder() {
        var decoder = animPlayer.getDecoder();
        if (decoder == null) {
            decoder = new HardDecoder(animPlayer);
            decoder.setPlayLoop(decoder.getPlayer().getPlayLoop());
            decoder.setFps(decoder.getPlayer().getFps());
            animPlayer.setDecoder(decoder);
        }
        
        if (decoder.getRender() == null) {
            renderer = new VapRenderer(producer);
            decoder.setRender(renderer);
        }
    }

    // The flag is set before anything else, so a prepareTextureView task still queued on the main
    // thread sees it and skips its work; the player is told the surface is gone, then the producer
    // is released.
    public final void release() {
        isReleased = true;
        animPlayer.onSurfaceTextureDestroyed();
        producer.release();
    }

    @Override
    public void prepareTextureView() {
        // isReleased is checked when the task runs, not when it is posted, so a release in between
        // stops the player from being told the surface is ready.
        mainHandler.post(() -> {
            if (!isReleased) {
                // 通知播放器可以开始渲染了
                animPlayer.onSurfaceTextureAvailable(0, 0);
            }
        });
    }

    @Nullable
    @Override
    public SurfaceTexture getSurfaceTexture() {
        // No SurfaceTexture exists here; frames reach the producer through VapRenderer.
        return null;
    }

    @Override
    public boolean isRunning() {
        return animPlayer.isRunning();
    }

    @Override
    public void startPlay(@NotNull File file) {
        Intrinsics.checkNotNullParameter(file, "file");
        // Any Throwable from building the container or starting playback is reported as failure
        // 10007 followed by onVideoComplete; each call looks up the listener again and is skipped
        // when none is set.
        try {
            startPlay(new FileContainer(file));
        } catch (Throwable e) {
            var listener = animPlayer.getAnimListener();
            if (listener != null) {
                listener.onFailed(10007, "0x7 file can't read");
            }
            var listener2 = animPlayer.getAnimListener();
            if (listener2 != null) {
                listener2.onVideoComplete();
            }
        }
    }

    @Override
    public void startPlay(@NotNull AssetManager assetManager, @NotNull String assetsPath) {
        Intrinsics.checkNotNullParameter(assetManager, "assetManager");
        Intrinsics.checkNotNullParameter(assetsPath, "assetsPath");
        try {
            // Same handling as the file variant: a failure to open or play the asset reports
            // 10007, then onVideoComplete.
            startPlay(new AssetsFileContainer(assetManager, assetsPath));
        } catch (Throwable e) {
            var listener = animPlayer.getAnimListener();
            if (listener != null) {
                listener.onFailed(10007, "0x7 file can't read");
            }
            var listener2 = animPlayer.getAnimListener();
            if (listener2 != null) {
                listener2.onVideoComplete();
            }
        }
    }

    @Override
    public void startPlay(@NotNull IFileContainer fileContainer) {
        Intrinsics.checkNotNullParameter(fileContainer, "fileContainer");
        // After release this returns without notifying any listener.
        if (isReleased) {
            return;
        }
        
        // 确保 decoder 已创建并设置渲染器
        ensureDecoder();
        
        // 直接启动播放
        animPlayer.startPlay(fileContainer);
    }

    @Override
    public void stopPlay() {
        animPlayer.stopPlay();
    }

    @Override
    public void setScaleType(@NotNull ScaleType type) {
        Intrinsics.checkNotNullParameter(type, "type");
    }

    @Override
    public void setScaleType(@NotNull IScaleType scaleType) {
        Intrinsics.checkNotNullParameter(scaleType, "scaleType");
    }

    @Override
    public void setMute(boolean mute) {
        animPlayer.setMute(mute);
    }

    @Override
    public void setLoop(int loop) {
        animPlayer.setPlayLoop(loop);
    }

    @Override
    public void setFps(int fps) {
        animPlayer.setDefaultFps(fps);
    }

    @Override
    public void setAnimListener(@Nullable IAnimListener listener) {
        animPlayer.setAnimListener(listener);
    }

    // Does nothing when the player has no mix plugin; the same holds for the click listener below.
    @Override
    public void setFetchResource(@Nullable IFetchResource resource) {
        var mixAnimPlugin = animPlayer.getPluginManager().getMixAnimPlugin();
        if (mixAnimPlugin != null) {
            mixAnimPlugin.setResourceRequest(resource);
        }
    }

    @Override
    public void setOnResourceClickListener(@Nullable OnResourceClickListener listener) {
        var mixAnimPlugin = animPlayer.getPluginManager().getMixAnimPlugin();
        if (mixAnimPlugin != null) {
            mixAnimPlugin.setResourceClickListener(listener);
        }
    }

    // Reports 0 by 0 until the player has loaded a config.
    @Override
    @NotNull
    public Pair<Integer, Integer> getRealSize() {
        // 从 configManager 获取尺寸
        var config = animPlayer.getConfigManager().getConfig();
        if (config != null) {
            return new Pair<>(config.getWidth(), config.getHeight());
        }
        return new Pair<>(0, 0);
    }

    @Override
    public void updateMaskConfig(@Nullable MaskConfig config) {
        animPlayer.updateMaskConfig(config);
    }

    @Override
    public void supportMask(boolean supportMask, boolean edgeBlur) {
        animPlayer.setSupportMaskBoolean(supportMask);
        animPlayer.setMaskEdgeBlurBoolean(edgeBlur);
    }
}
