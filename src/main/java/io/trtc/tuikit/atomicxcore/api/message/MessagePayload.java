package io.trtc.tuikit.atomicxcore.api.message;

import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import if0.g_2;

@g_2
public abstract class MessagePayload implements Parcelable {
    /**
     * The no-arg constructor is private, so every subclass must chain to this one.
     */
    public MessagePayload(DefaultConstructorMarker marker) {
        this();
    }

    private MessagePayload() {
    }
}
