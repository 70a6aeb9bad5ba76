package messaging;

import kotlin.jvm.internal.DefaultConstructorMarker;

/**
 * Base of the events a VAP player sends to Dart on its event channel.
 */
public abstract class PlatformEvent {
    public PlatformEvent() {
    }

    public PlatformEvent(DefaultConstructorMarker marker) {
        this();
    }
}
