/*
 * Wraps a Flutter event sink with a type parameter so success accepts only values of T, passing
 * each call straight to the wrapped sink with its arguments unchanged.
 */
package messaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.flutter.plugin.common.EventChannel;

public final class EventSinkWrapper<T> {
   @NotNull
   public final EventChannel.EventSink sink;

   public EventSinkWrapper(@NotNull EventChannel.EventSink sink) {
      this.sink = sink;
   }

   public final void endOfStream() {
      this.sink.endOfStream();
   }

   public final void error(@NotNull String errorCode, @Nullable String errorMessage, @Nullable Object data) {
      this.sink.error(errorCode, errorMessage, data);
   }

   public final void success(T event) {
      this.sink.success(event);
   }
}
