/*
 * Callback base for music playback outcomes keyed by play URL. Each default method only rejects a
 * null URL, so subclasses override just the events they care about.
 */
package io.trtc.tuikit.atomicxcore.api.device;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public abstract class MusicListener {

    public MusicListener() {
        super();
    }

    public void onPlayError(@NotNull String playURL, int errorCode) {
        Intrinsics.checkNotNullParameter(playURL, "playURL");
    }

    public void onPlayCompleted(@NotNull String playURL) {
        Intrinsics.checkNotNullParameter(playURL, "playURL");
    }
}
