/*
 * Event with no payload: it encodes to an empty argument list, and the companion's create ignores
 * the list it is given. Equality depends only on the exact class, so any two StartedEvent objects
 * are equal and share one hash code.
 */
package messaging;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class StartedEvent extends PlatformEvent {
    
    @NotNull
    public static final Companion Companion = new Companion(null);
    
    public StartedEvent() {
        super(null);
    }
    
    @NotNull
    public final List<Object> getArguments() {
        return CollectionsKt.emptyList();
    }
    
    @Override
    public boolean equals(@Nullable Object obj) {
        // An exact class comparison is used rather than instanceof, so only StartedEvent objects
        // compare equal.
        return (obj != null) && (Intrinsics.areEqual(obj.getClass(), StartedEvent.class));
    }
    
    @Override
    public int hashCode() {
        // Matches equals: since all instances are equal, they all return the class's hash code.
        return StartedEvent.class.hashCode();
    }
    
    @Override
    @NotNull
    public String toString() {
        return "StartedEvent()";
    }
    
    public static final class Companion {
        
        public Companion(DefaultConstructorMarker marker) {
            this();
        }
        
        public Companion() {
        }
        
        @NotNull
        public final StartedEvent create(@NotNull List<? extends Object> pigeonVar_list) {
            // The list's contents are never read; only null is rejected.
            Intrinsics.checkNotNullParameter(pigeonVar_list, "pigeonVar_list");
            return new StartedEvent();
        }
    }
}
