/*
 * A lock object whose own monitor guards the block passed to withLock. It returns the block's
 * value, and any exception from the block leaves only after the monitor is released.
 */
package app.collection;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.Intrinsics;

public final class SynchronizedLock {
    /**
     * Calls on the same instance exclude one another across threads, and the same thread may
     * re-enter, as with any Java monitor.
     */
    public final <T> T withLock(@NotNull kotlin.jvm.functions.Function0<? extends T> block) {
        T t;
        Intrinsics.checkNotNullParameter(block, "block");
        SynchronizedLock synchronizedLock = this;
        try {
            synchronized (synchronizedLock) {
                try {
                    t = block.invoke();
                    InlineMarker.finallyEnd(1);
                } catch (Throwable throwable) {
                    InlineMarker.finallyEnd(1);
                    throw throwable;
                }
            }
        } finally {
            InlineMarker.finallyStart(1);
        }
        return t;
    }
}
