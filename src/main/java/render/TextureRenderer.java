/*
 * Hosts a TextureView that fills this layout and ties the life of its surface to the bridge's
 * player. When the texture becomes available, a Surface is made from it and set on the player.
 * When the texture is destroyed, the player's surface is cleared first and then the Surface is
 * released.
 */
package render;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.TextureView;
import android.widget.FrameLayout;

import player.bridge.LivePlayerBridge;

/** The view of one live player: a TextureView whose surface is handed to the bridge's player. */
public class TextureRenderer extends FrameLayout {
    private final TextureView textureView;
    private Surface surface;

    public TextureRenderer(Context context, LivePlayerBridge bridge) {
        super(context);
        textureView = new TextureView(context);
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
                surface = new Surface(texture);
                bridge.player.setSurface(surface);
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
                // The player's surface is cleared before release, so the player is not left
                // holding a Surface that has been released. Returning true tells the TextureView
                // to release the SurfaceTexture itself.
                bridge.player.setSurface(null);
                release();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture texture) {
            }
        });
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public TextureView getTextureView() {
        return textureView;
    }

    /**
     * Does nothing when no Surface is held, so repeated calls release it only once.
     */
    public void release() {
        if (surface != null) {
            surface.release();
            surface = null;
        }
    }
}
