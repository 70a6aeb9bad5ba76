package app.misi.vap_player_android;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Error with a code, an optional message and optional details.
 */
public final class FlutterError extends RuntimeException {

    /** The error code. */
    @NotNull private final String code;

    /** The error message. */
    @Nullable private final String message;

    /** The error details. */
    @Nullable private final Object details;

    public FlutterError(@NotNull String code, @Nullable String message, @Nullable Object details) {
        // No message is passed to the superclass. getMessage is overridden to return the stored
        // one.
        super();
        this.code = code;
        this.message = message;
        this.details = details;
    }

    @NotNull
    public final String getCode() {
        return code;
    }

    @Nullable
    public final Object getDetails() {
        return details;
    }

    /**
     * Reports the message given to the constructor, which may be null, instead of Throwable's own.
     */
    @Override
    @Nullable
    public String getMessage() {
        return message;
    }
}
