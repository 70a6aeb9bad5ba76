/*
 * Renders a player through a SurfaceView. The holder callback stores the current surface as it is
 * created or destroyed, and attachPlayer stores the player. Both paths end in applySurface, so
 * whichever comes first, the player ends up on the live surface, and a destroyed surface is
 * replaced by null.
 */
package app.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;

import androidx.annotation.NonNull;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

public class SurfaceVideoView implements VideoRenderView {

    /**
     * TAG is static, so it is already set when this instance field is initialized even though it
     * is declared below; the hash suffix tells instances apart in the log.
     */
    public final String logTag = TAG + "@" + Integer.toHexString(hashCode());
    public static final String TAG = "Flutter_SurfaceViewImpl";

    @NonNull
    public final SurfaceView surfaceView;

    public TTVideoEngine player;

    public SurfaceVideoView(Context context) {
        TTVideoEngineLog.d(logTag, "init");
        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(@NonNull SurfaceHolder holder) {
                TTVideoEngineLog.d(logTag, "surfaceCreated");
                surface = holder.getSurface();
                // If no player is attached yet, the surface is only stored and is handed over
                // later by attachPlayer.
                applySurface();
            }

            @Override
            public void surfaceChanged(@NonNull SurfaceHolder holder, int format, int width, int height) {
            }

            @Override
            public void surfaceDestroyed(@NonNull SurfaceHolder holder) {
                TTVideoEngineLog.d(logTag, "surfaceDestroyed");
                surface = null;
                // This forwards null, so the player is told to stop using the destroyed surface.
                applySurface();
            }
        });
    }

    public Surface surface;

    @Override
    public View getView() {
        return surfaceView;
    }

    @Override
    public void attachPlayer(TTVideoEngine player) {
        TTVideoEngineLog.d(logTag, "setPlayer");
        this.player = player;
        applySurface();
    }

    @Override
    public Surface getSurface() {
        return surface;
    }

    /**
     * Synchronized on this instance so the holder callback and attachPlayer cannot interleave
     * their setSurface calls; unlike the texture variant it forwards null as well.
     */
    public final synchronized void applySurface() {
        if (player != null) {
            player.setSurface(surface);
        }
    }

    @Override
    public Bitmap snapshot() {
        // Always returns null for this view type, so callers of takeSnapshot must handle a missing
        // bitmap.
        return null;
    }
}
