/*
 * Throwable that carries an error code, an optional message and optional details; getMessage
 * returns the message given, not one built by Throwable.
 */
package com.prireren.camerawesome.cameraX;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class FlutterError extends Throwable {
    @NonNull
    private final String code;
    @Nullable
    private final Object details;
    @Nullable
    private final String message;

    public FlutterError(@NonNull String code, @Nullable String message, @Nullable Object details) {
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @NonNull
    public final String getCode() {
        return this.code;
    }

    @Nullable
    public final Object getDetails() {
        return this.details;
    }

    // Arguments whose bit is set in the mask fall back to null.
    public FlutterError(String str, String str2, Object obj, int i, DefaultConstructorMarker defaultConstructorMarker) {
        // Bit 2 nulls the message and bit 4 nulls the details; for example a mask of 6 nulls both,
        // while the code is always passed on.
        this(str, (i & 2) != 0 ? null : str2, (i & 4) != 0 ? null : obj);
    }

    @Override
    @Nullable
    public String getMessage() {
        return this.message;
    }
}
