/*
 * Abstract Parcelable base for message payloads; it declares no fields or methods of its own, so
 * every payload's content lives in its subclasses.
 */
package io.trtc.tuikit.atomicxcore.api.message;

import android.os.Parcelable;

import kotlin.jvm.internal.DefaultConstructorMarker;

import kotlinx.parcelize.Parcelize;

@Parcelize
public abstract class MessagePayload implements Parcelable {
    /**
     * Subclasses chain to either constructor.
     */
    public MessagePayload(DefaultConstructorMarker marker) {
        this();
    }

    protected MessagePayload() {
    }
}
