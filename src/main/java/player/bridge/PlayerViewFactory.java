/*
 * Creates a PlayerPlatformView for each Flutter request: the standard message codec decodes the
 * arguments into a map, and each view is resolved from the one renderer map passed to this factory
 * and shared by every view it creates.
 */
package player.bridge;

import android.content.Context;

import io.flutter.plugin.common.StandardMessageCodec;
import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import java.util.Map;

import render.TextureRenderer;

public class PlayerViewFactory extends PlatformViewFactory {
    public Map<Integer, TextureRenderer> views;

    public PlayerViewFactory(Map<Integer, TextureRenderer> views) {
        super(StandardMessageCodec.INSTANCE);
        this.views = views;
    }

    @Override
    public PlatformView create(Context context, int viewId, Object args) {
        Map<String, Object> creationParams = (Map<String, Object>) args;

        return new PlayerPlatformView(context, viewId, creationParams, views);
    }
}
