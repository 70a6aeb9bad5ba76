/*
 * Runs a block while holding the monitor of the given SynchronizedLock and returns the block's
 * value. It mirrors SynchronizedLock.withLock, but as a static function that takes the lock as an
 * argument. The InlineMarker calls bracket the finally region for Kotlin inlining and do not
 * change the result.
 */
package app.collection;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.internal.InlineMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

@SourceDebugExtension("SMAP\nLockExt.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LockExt.kt\nandroidx/collection/internal/LockExtKt\n+ 2 Lock.jvm.kt\nandroidx/collection/internal/Lock\n*L\n1#1,29:1\n26#2:30\n*S KotlinDebug\n*F\n+ 1 LockExt.kt\nandroidx/collection/internal/LockExtKt\n*L\n27#1:30\n*E\n")
public final class LockExtKt {
    public static final <T> T withLock(@NotNull SynchronizedLock lock, @NotNull kotlin.jvm.functions.Function0<? extends T> block) {
        T t;
        Intrinsics.checkNotNullParameter(lock, "<this>");
        Intrinsics.checkNotNullParameter(block, "block");
        SynchronizedLock monitor = lock;
        try {
            // An exception thrown by block propagates only after the monitor is released.
            synchronized (monitor) {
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
