/*
 * Renders a player through a TextureView. When the texture becomes available a new Surface is
 * wrapped around it and stored; attachPlayer stores the player. applySurface runs after either
 * event and hands over the surface only once both exist. On destruction the player is detached and
 * the wrapping Surface released before the texture itself goes away.
 */
package app.video.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;

import androidx.annotation.NonNull;

import com.ss.ttvideoengine.TTVideoEngine;
import com.ss.ttvideoengine.utils.TTVideoEngineLog;

public class TextureVideoView implements VideoRenderView {


    /**
     * The static TAG is set before this instance field, and the hash suffix tells instances apart
     * in the log.
     */
    public final String logTag = TAG + "@" + Integer.toHexString(hashCode());
    public static final String TAG = "Flutter_TextureViewImpl";

    @NonNull
    public final TextureView textureView;

    public TTVideoEngine player;

    public TextureVideoView(Context context) {
        TTVideoEngineLog.d(logTag, "init");
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(@NonNull SurfaceTexture surface, int width, int height) {
                TTVideoEngineLog.d(logTag, "onSurfaceTextureAvailable");
                // This view owns the wrapping Surface it creates here and releases it when the
                // texture is destroyed.
                TextureVideoView.this.surface = new Surface(surface);
                applySurface();
            }

            @Override
            public void onSurfaceTextureSizeChanged(@NonNull SurfaceTexture surface, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(@NonNull SurfaceTexture surface) {
                TTVideoEngineLog.d(logTag, "onSurfaceTextureDestroyed");
                // The old surface is held in a local so it can still be released after the field
                // is cleared.
                Surface oldSurface = TextureVideoView.this.surface;
                TextureVideoView.this.surface = null;
                // The player lets go of the surface before it is released.
                if (player != null) {
                    player.setSurface(null);
                }
                if (oldSurface != null) {
                    oldSurface.release();
                }
                // With surface null, applySurface does nothing.
                applySurface();
                // Returning true tells TextureView to release the SurfaceTexture itself.
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(@NonNull SurfaceTexture surface) {
            }
        });
    }

    public Surface surface;

    @Override
    public View getView() {
        return textureView;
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
     * Never forwards a null surface, which is why detaching on destruction is done directly in the
     * listener; forceDraw follows every hand-over, including the one made when a player is
     * attached after the texture is ready.
     */
    private synchronized void applySurface() {
        if (player != null && surface != null) {
            player.setSurface(surface);
            player.forceDraw();
        }
    }

    @Override
    public Bitmap snapshot() {
        // TextureView.getBitmap returns null while the surface texture is not available, so a
        // snapshot may be null.
        return textureView.getBitmap();
    }
}
