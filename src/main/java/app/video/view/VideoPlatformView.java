/*
 * Hosts one video renderer as a Flutter platform view. The creation parameters choose a
 * SurfaceView-based or a TextureView-based renderer, which is placed inside a FrameLayout that
 * serves as the view Flutter displays. Attaching a player and taking snapshots are passed straight
 * to the chosen renderer, so their behaviour depends on which one was picked.
 */
package app.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

public class VideoPlatformView implements PlatformView {

    public static final String TAG = "Flutter_VideoView";
    public final String logTag = TAG + "@" + Integer.toHexString(hashCode());
    public static final int VIEW_TYPE_TEXTURE = 0;
    public static final int VIEW_TYPE_SURFACE = 1;

    public final int nativeViewType;

    @NonNull
    public final VideoRenderView renderView;

    @NonNull
    public final FrameLayout container;

    public VideoPlatformView(@NonNull Context context, int id, @Nullable Map<String, Object> creationParams) {
        TTVideoEngineLog.d(logTag, "init id:" + id + ", creationParams:" + creationParams);
        // creationParams must be non-null and hold an Integer under this key; a missing key throws
        // on unboxing, and any value other than 1 selects the texture renderer.
        nativeViewType = (int) creationParams.get("native_view_type");
        if (nativeViewType == VIEW_TYPE_SURFACE) {
            renderView = new SurfaceVideoView(context);
        } else {
            renderView = new TextureVideoView(context);
        }
        container = new FrameLayout(context);
        // Flutter always receives this same container from getView, with the renderer's view as
        // its only child.
        container.addView(renderView.getView());
    }

    public View getVideoView() {
        return renderView.getView();
    }

    public boolean isSurfaceType() {
        return nativeViewType == VIEW_TYPE_SURFACE;
    }

    @Override
    public void dispose() {

    }

    // 绑定 Player
    public void setPlayer(TTVideoEngine player) {
        renderView.attachPlayer(player);
    }

    public Bitmap takeSnapshot() {
        return renderView.snapshot();
    }

    @Nullable
    @Override
    public View getView() {
        return container;
    }
}
