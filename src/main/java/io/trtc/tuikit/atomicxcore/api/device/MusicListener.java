package io.trtc.tuikit.atomicxcore.api.device;

import de0.l0_2;

import uh0.l_2;

/**
 * Callbacks do nothing by default, so subclasses override only those they need.
 */
public abstract class MusicListener {

    public MusicListener() {
        super();
    }

    public void onPlayError(@l_2 String playURL, int errorCode) {
        l0_2.p(playURL, "playURL");
    }

    public void onPlayCompleted(@l_2 String playURL) {
        l0_2.p(playURL, "playURL");
    }
}
