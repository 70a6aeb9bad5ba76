/*
 * Links one surface's lifecycle to the player and URI that VideoPreviewView created on the first
 * tap. A created surface starts preparation, a destroyed one frees the player and restores the
 * cover, and size changes are ignored.
 */
package elnetia;

import android.media.MediaPlayer;
import android.net.Uri;
import android.view.SurfaceHolder;

import kotlin.jvm.internal.Intrinsics;

public final class VideoSurfaceCallback implements SurfaceHolder.Callback {
    public final MediaPlayer player;
    public final Uri uri;
    public final VideoPreviewView view;

    public VideoSurfaceCallback(VideoPreviewView videoPreviewView, MediaPlayer mediaPlayer, Uri uri) {
        this.view = videoPreviewView;
        this.player = mediaPlayer;
        this.uri = uri;
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceCreated(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        // Prepares the same player object held in the view's player field, using the new holder.
        this.view.preparePlayer(this.player, this.uri, surfaceHolder);
    }

    @Override // android.view.SurfaceHolder.Callback
    public final void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Intrinsics.checkNotNullParameter(surfaceHolder, "holder");
        this.view.releasePlayer();
        // Afterwards the view's player is null and started is false, so the next tap builds a
        // fresh player.
        this.view.resetViews();
    }
}
