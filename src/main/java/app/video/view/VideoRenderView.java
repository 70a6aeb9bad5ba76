/*
 * Lets VideoPlatformView host either renderer, attach a player and request snapshots without
 * knowing which kind it holds.
 */
package app.video.view;

import android.graphics.Bitmap;
import android.view.Surface;
import android.view.View;

import com.ss.ttvideoengine.TTVideoEngine;

public interface VideoRenderView {

    View getView();

    Surface getSurface();

    void attachPlayer(TTVideoEngine player);

    Bitmap snapshot();
}
