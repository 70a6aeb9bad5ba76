/*
 * Wraps a three-argument dispatch function so it can be used as a two-string event callback. It
 * holds its owner only through a WeakReference, so the handler does not keep the owner alive. Once
 * the owner is collected, events are silently dropped and isCleared reports true.
 */
package io.trtc.tuikit.atomicxcore.engine;

import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;

import kotlin.jvm.internal.Intrinsics;

import java.lang.ref.WeakReference;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;

/**
 * Weak reference wrapper that forwards events only while the owner is still alive.
 *
 */
final class WeakEventHandler<T> implements Function2<Object, Object, Unit> {
    @NotNull
    private final WeakReference<T> ownerRef;
    @NotNull
    private final Function3<T, String, String, Unit> dispatch;

    @SuppressWarnings("unchecked")
    public WeakEventHandler(@NotNull WeakReference<T> ownerRef, @NotNull Function3<? super T, ? super String, ? super String, Unit> dispatch) {
        Intrinsics.checkNotNullParameter(ownerRef, "ownerRef");
        Intrinsics.checkNotNullParameter(dispatch, "dispatch");
        this.ownerRef = ownerRef;
        this.dispatch = (Function3<T, String, String, Unit>) dispatch;
    }

    @Override
    public Unit invoke(Object id, Object jsonData) {
        // Both arguments are cast to String, so any non-String argument throws ClassCastException.
        invoke((String) id, (String) jsonData);
        return Unit.INSTANCE;
    }

    public final boolean isCleared() {
        return this.ownerRef.get() == null;
    }

    public void invoke(@NotNull String id, @NotNull String jsonData) {
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(jsonData, "jsonData");
        // The owner is read once into a local, which keeps it reachable for the whole dispatch
        // call.
        T owner = this.ownerRef.get();
        if (owner == null) {
            return;
        }
        this.dispatch.invoke(owner, id, jsonData);
    }
}
