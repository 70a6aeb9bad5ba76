/*
 * Base handler for the VAP event channel whose default onListen only null-checks the sink and
 * whose onCancel does nothing. The companion's registerWith builds a channel name from the
 * instance name, wraps the handler in a VapStreamHandler, and attaches that wrapper to a new
 * EventChannel that uses the codec from CodecProvider.
 */
package messaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * Base stream handler for the VAP event channel. Subclasses override
 * {@link #onListen} and {@link #onCancel}; {@link Companion#registerWith}
 * binds a handler to the messenger.
 */
public abstract class EventStreamHandler implements VapStreamHandlerBase<PlatformEvent> {
    
    @NotNull
    public static final Companion Companion = new Companion(null);
    
    @Override
    public void onListen(@Nullable Object arguments, @NotNull EventSinkWrapper<PlatformEvent> sink) {
        Intrinsics.checkNotNullParameter(sink, "sink");
    }
    
    @Override
    public void onCancel(@Nullable Object arguments) {
    }
    
    public static final class Companion {
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public Companion() {
        }
        
        public static /* synthetic */ void registerWithDefault(
                Companion companion,
                BinaryMessenger messenger,
                EventStreamHandler eventStreamHandler,
                String str,
                int i,
                Object obj
        ) {
            // Bit 4 of the mask marks an omitted instance name, which becomes the empty string so
            // the base channel name is used without a suffix.
            if ((i & 4) != 0) {
                str = "";
            }
            companion.registerWith(messenger, eventStreamHandler, str);
        }
        
        public final void registerWith(
                @NotNull BinaryMessenger messenger,
                @NotNull EventStreamHandler streamHandler,
                @NotNull String instanceName
        ) {
            Intrinsics.checkNotNullParameter(messenger, "messenger");
            Intrinsics.checkNotNullParameter(streamHandler, "streamHandler");
            Intrinsics.checkNotNullParameter(instanceName, "instanceName");
            
            // For instance name "a" the channel is the base name plus ".a"; an empty name gives
            // the bare base name, so several instances can each get their own channel.
            String str = instanceName.length() > 0
                    ? "dev.flutter.pigeon.vap_player_android.VapEventChannelApi.vapEvents." + instanceName
                    : "dev.flutter.pigeon.vap_player_android.VapEventChannelApi.vapEvents";
            
            VapStreamHandler<PlatformEvent> vapStreamHandler = new VapStreamHandler<>(streamHandler);
            // Every channel registered here uses the same codec from CodecProvider, so all of them
            // encode events the same way.
            new EventChannel(messenger, str, CodecProvider.getCodec()).setStreamHandler(vapStreamHandler);
        }
    }
}
