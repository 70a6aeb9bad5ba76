package messaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * A handler of a typed event stream: it gets a sink when Dart listens and is told when Dart stops.
 */
public interface VapStreamHandlerBase<T> {
    void onListen(@Nullable Object arguments, @NotNull EventSinkWrapper<T> sink);

    void onCancel(@Nullable Object arguments);
}
