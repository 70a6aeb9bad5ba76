/*
 * Connects a Flutter event channel to a typed VapStreamHandlerBase. When Dart starts listening,
 * the raw sink is wrapped, stored in eventSink and passed to the base's onListen; on cancel the
 * stored sink is cleared before the base's onCancel runs. eventSink is null while no listener is
 * attached, unless setEventSink sets it.
 */
package messaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.flutter.plugin.common.EventChannel;

public final class VapStreamHandler<T> implements EventChannel.StreamHandler {
   @Nullable
   public EventSinkWrapper<T> eventSink;
   @NotNull
   public final VapStreamHandlerBase<T> wrapper;

   public VapStreamHandler(@NotNull VapStreamHandlerBase<T> wrapper) {
      this.wrapper = wrapper;
   }

   @Nullable
   public final EventSinkWrapper<T> getEventSink() {
      return this.eventSink;
   }

   @NotNull
   public final VapStreamHandlerBase<T> getWrapper() {
      return this.wrapper;
   }

   @Override
   public void onCancel(@Nullable Object arguments) {
      // Clearing first means getEventSink already returns null while the base's onCancel runs.
      this.eventSink = null;
      this.wrapper.onCancel(arguments);
   }

   @Override
   public void onListen(@Nullable Object arguments, @NotNull EventChannel.EventSink events) {
      EventSinkWrapper<T> sinkWrapper = new EventSinkWrapper<>(events);
      // Storing before delegating lets code in the base's onListen find the sink through
      // getEventSink.
      this.eventSink = sinkWrapper;
      this.wrapper.onListen(arguments, sinkWrapper);
   }

   public final void setEventSink(@Nullable EventSinkWrapper<T> eventSink) {
      this.eventSink = eventSink;
   }
}
