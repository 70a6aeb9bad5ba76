/*
 * Presents a view built elsewhere as a Flutter platform view: the constructor looks up the
 * TextureRenderer stored under the "managerId" creation parameter, and getView returns it.
 */
package player.bridge;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;

import io.flutter.plugin.platform.PlatformView;

import java.util.Map;

import render.TextureRenderer;

public class PlayerPlatformView implements PlatformView {
    public final FrameLayout view;

    public PlayerPlatformView(Context context, int viewId, @NonNull Map<String, Object> creationParams, Map<Integer, TextureRenderer> views) {

        // The cast unboxes, so a missing managerId throws; an id with no entry leaves view null.
        int id = (Integer) creationParams.get("managerId");

        view = views.get(id);
    }

    @Override
    public View getView() {
        return view;
    }


    /**
     * Nothing is released here, so the renderer stays in the map.
     */
    @Override
    public void dispose() {

    }

}
