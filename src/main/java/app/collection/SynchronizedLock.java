package app.collection;

import bh0.l_2;

import jd0.j0_2;
import jd0.m0_2;

public final class SynchronizedLock {
    /**
     * Runs block while holding this object's monitor and returns its result. Anything block throws
     * propagates after the monitor is released.
     */
    public final <T> T withLock(@l_2 id0.a_2<? extends T> block) {
        T t;
        m0_2.p(block, "block");
        SynchronizedLock synchronizedLock = this;
        try {
            synchronized (synchronizedLock) {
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
