/*
 * Tracks, per integer index, a LivePlayerBridge and its TextureRenderer in two maps that attach
 * and detach keep in step. Attach builds the pair, stores both entries, then registers the
 * renderer's TextureView and the activity with the EventTracker singleton when one exists. Detach
 * releases the renderer before the bridge and removes both entries.
 */
package player.bridge;

import android.app.Activity;
import android.view.TextureView;

import io.flutter.embedding.engine.plugins.FlutterPlugin.FlutterPluginBinding;

import pip.EventTracker;

import render.TextureRenderer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public class PreviewRegistry {
    public HashMap<Integer, LivePlayerBridge> holders = new HashMap<>();

    public void attach(int index, FlutterPluginBinding config, Activity activity) {
        this.detach(index);
        LivePlayerBridge livePlayerBridge = new LivePlayerBridge(index, config);
        // The renderer is built around the bridge, so the pair shares one index.
        TextureRenderer textureRenderer = new TextureRenderer(config.getApplicationContext(), livePlayerBridge);
        // Reusing an index releases the earlier pair before the entries are replaced.
        this.holders.put(index, livePlayerBridge);
        this.renderers.put(index, textureRenderer);
        // Registration must follow the two puts, because bindTextureView looks up both maps by
        // index.
        this.bindTextureView(index, config);
        this.hideOverlay(activity);
    }
    public void detachAll() {
        // copy the keys, detach removes entries from the map
        Set<Integer> keys = new HashSet<>(this.holders.keySet());
        // Detaching an index that has no entries does nothing.
        for (Integer key : keys) {
            this.detach(key);
        }
    }
    public void detach(int index) {
        TextureRenderer textureRenderer = this.renderers.get(index);
        if (textureRenderer != null) {
            textureRenderer.release();
        }
        this.renderers.remove(index);
        LivePlayerBridge livePlayerBridge = this.holders.get(index);
        if (livePlayerBridge != null) {
            livePlayerBridge.release();
        }
        this.holders.remove(index);
    }

    /**
     * Returns the live map, so caller changes affect this registry.
     */
    public HashMap<Integer, LivePlayerBridge> getHolders() {
        return holders;
    }

    public TextureView getTextureView2(int index) {
        TextureRenderer textureRenderer2 = this.renderers.get(index);
        // Throws NullPointerException when no renderer is stored at the index; bindTextureView is
        // reached only after attach has stored one.
        TextureView textureView = textureRenderer2.getTextureView();
        return textureView;
    }

    public HashMap<Integer, TextureRenderer> getRenderers() {
        return renderers;
    }

    /**
     * Initialised when the object is constructed, like holders, even though it is declared after
     * the methods.
     */
    public HashMap<Integer, TextureRenderer> renderers = new HashMap<>();

    /**
     * When no tracker instance exists, the activity is not passed on.
     */
    public void hideOverlay(Activity activity) {
        EventTracker eventTracker = EventTracker.getInstance();
        if (eventTracker != null){
            eventTracker.attachActivity(activity);
        }
    }
    public void bindTextureView(int index, FlutterPluginBinding config) {
        EventTracker eventTracker = EventTracker.getInstance();
        if (eventTracker != null) {
            TextureView textureView = this.getTextureView2(index);
            LivePlayerBridge bridge = this.holders.get(index);
            if (bridge != null) {
                // The view is registered against the bridge's player only when both the bridge and
                // the view are present.
                if (textureView != null) {
                    eventTracker.registerView(bridge.player, config.getApplicationContext(), "TextureView", textureView);
                }
            }
        }
    }

}
