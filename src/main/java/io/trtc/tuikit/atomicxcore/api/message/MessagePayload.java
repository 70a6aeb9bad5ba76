package io.trtc.tuikit.atomicxcore.api.message;

import android.os.Parcelable;

import de0.w_2;

import if0.g_2;

@g_2
public abstract class MessagePayload implements Parcelable {
    /**
     * The no-arg constructor is private, so every subclass must chain to this one.
     */
    public MessagePayload(w_2 marker) {
        this();
    }

    private MessagePayload() {
    }
}
