package player.bridge;

import android.content.Context;

import f90.o_2;

import j90.h_2;
import j90.i_2;

import java.util.Map;

import render.TextureRenderer;

public class PlayerViewFactory extends i_2 {
    public Map<Integer, TextureRenderer> views;

    public PlayerViewFactory(Map<Integer, TextureRenderer> views) {
        // The codec is passed to the superclass to decode creation arguments.
        super(o_2.INSTANCE);
        // The map is kept by reference, so renderers added later are visible to create.
        this.views = views;
    }

    @Override
    public h_2 create(Context context, int viewId, Object args) {
        // args must be a map with a "managerId" entry. Any other type throws ClassCastException
        // here.
        Map<String, Object> creationParams = (Map<String, Object>) args;

        return new PlayerPlatformView(context, viewId, creationParams, views);
    }
}
