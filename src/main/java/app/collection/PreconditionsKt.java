package app.collection;

import bh0.l_2;

import hc0.d1_2;

import java.util.NoSuchElementException;

import jd0.m0_2;

public final class PreconditionsKt {
    public static final void throwIllegalArgument(@l_2 String message) {
        m0_2.p(message, "message");
        throw new IllegalArgumentException(message.toString());
    }

    public static final void throwIllegalState(@l_2 String message) {
        m0_2.p(message, "message");
        throw new IllegalStateException(message.toString());
    }

    public static final void throwIndexOutOfBounds(@l_2 String message) {
        m0_2.p(message, "message");
        throw new IndexOutOfBoundsException(message.toString());
    }

    public static final void throwNoSuchElement(@l_2 String message) {
        m0_2.p(message, "message");
        throw new NoSuchElementException(message.toString());
    }

    @l_2
    @d1_2
    public static final Void throwNoSuchElementVoid(@l_2 String message) {
        m0_2.p(message, "message");
        throw new NoSuchElementException(message.toString());
    }

    /**
     * A false value throws IllegalStateException, while requireLazy throws
     * IllegalArgumentException. In both, lazyMessage is invoked only on failure.
     */
    public static final void require(boolean value, @l_2 id0.a_2<String> lazyMessage) {
        m0_2.p(lazyMessage, "lazyMessage");
        if (!value) {
            String message = lazyMessage.invoke();
            throwIllegalState(message);
        }
    }

    public static final void requireLazy(boolean value, @l_2 id0.a_2<String> lazyMessage) {
        m0_2.p(lazyMessage, "lazyMessage");
        if (!value) {
            String message = lazyMessage.invoke();
            throwIllegalArgument(message);
        }
    }
}
