/*
 * Throw helpers: each throwX method takes a non-null message and throws the named exception type
 * with it. The two check functions call their message supplier only when the condition is false,
 * so building the message costs nothing on success.
 */
package app.collection;

import org.jetbrains.annotations.NotNull;

import kotlin.PublishedApi;

import java.util.NoSuchElementException;

import kotlin.jvm.internal.Intrinsics;

public final class PreconditionsKt {
    public static final void throwIllegalArgument(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        throw new IllegalArgumentException(message.toString());
    }

    public static final void throwIllegalState(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        throw new IllegalStateException(message.toString());
    }

    public static final void throwIndexOutOfBounds(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        throw new IndexOutOfBoundsException(message.toString());
    }

    public static final void throwNoSuchElement(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        throw new NoSuchElementException(message.toString());
    }

    @NotNull
    @PublishedApi
    public static final Void throwNoSuchElementVoid(@NotNull String message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // The declared return type is Void, yet the method always throws and never returns.
        throw new NoSuchElementException(message.toString());
    }

    public static final void require(boolean value, @NotNull kotlin.jvm.functions.Function0<String> lazyMessage) {
        Intrinsics.checkNotNullParameter(lazyMessage, "lazyMessage");
        // When value is false, this builds the message and throws IllegalStateException; when it
        // is true, lazyMessage is never called.
        if (!value) {
            String message = lazyMessage.invoke();
            throwIllegalState(message);
        }
    }

    public static final void requireLazy(boolean value, @NotNull kotlin.jvm.functions.Function0<String> lazyMessage) {
        Intrinsics.checkNotNullParameter(lazyMessage, "lazyMessage");
        // When value is false, this throws IllegalArgumentException with the supplied message.
        if (!value) {
            String message = lazyMessage.invoke();
            throwIllegalArgument(message);
        }
    }
}
