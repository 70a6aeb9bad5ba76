package app.collection;

import bh0.l_2;

import jd0.j0_2;
import jd0.m0_2;
import jd0.s1_2;

@s1_2("SMAP\nLockExt.kt\nKotlin\n*S Kotlin\n*F\n+ 1 LockExt.kt\nandroidx/collection/internal/LockExtKt\n+ 2 Lock.jvm.kt\nandroidx/collection/internal/Lock\n*L\n1#1,29:1\n26#2:30\n*S KotlinDebug\n*F\n+ 1 LockExt.kt\nandroidx/collection/internal/LockExtKt\n*L\n27#1:30\n*E\n")
public final class LockExtKt {
    /**
     * Same as SynchronizedLock.withLock, but static. The monitor is lock itself, so both forms
     * exclude each other on the same instance.
     */
    public static final <T> T withLock(@l_2 SynchronizedLock lock, @l_2 id0.a_2<? extends T> block) {
        T t;
        m0_2.p(lock, "<this>");
        m0_2.p(block, "block");
        SynchronizedLock monitor = lock;
        try {
            synchronized (monitor) {
                try {
                    t = block.invoke();
                    j0_2.d(1);
                } catch (Throwable throwable) {
                    j0_2.d(1);
                    throw throwable;
                }
            }
        } finally {
            j0_2.c(1);
        }
        return t;
    }
}
