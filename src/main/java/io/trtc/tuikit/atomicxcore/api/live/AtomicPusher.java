package io.trtc.tuikit.atomicxcore.api.live;

import io.trtc.tuikit.atomicxcore.api.view.AtomicLiveView;
import io.trtc.tuikit.atomicxcore.impl.live.AtomicPusherImpl;

import java.util.List;
import java.util.Map;

import kotlin.jvm.JvmStatic;
import kotlin.jvm.internal.DefaultConstructorMarker;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class AtomicPusher {

    // Obtain singleton instance
    @JvmStatic
    @NotNull
    public static final AtomicPusher shared() {
        // Reads the same getter as Companion.shared(), so Java callers and Companion callers reach
        // the same object.
        return Companion.shared();
    }


    // Start publishing
    public abstract void startPush(@NotNull PusherInfo pusherInfo);

    // Modify publishing configuration
    public abstract void updateConfig(@NotNull PusherInfo pusherInfo, @NotNull List<? extends PusherInfo.ModifyFlag> flags);

    // Set custom meta data
    public abstract void setMetaData(@NotNull Map<String, String> meta);

    // Delete custom meta data
    public abstract void deleteMetaData(@NotNull List<String> keys);

    // Stop publishing
    public abstract void stopPush();


    // Get current publishing state
    @NotNull
    public abstract PusherState getState();

    // Set preview view
    public abstract void setView(@NotNull AtomicLiveView atomicLiveView);


    // Release resources
    public abstract void release();

    // Add Pusher event listener
    public abstract void addListener(@Nullable PusherListener listener);

    // Remove Pusher event listener
    public abstract void removeListener(@Nullable PusherListener listener);

    // Enable or configure an advanced feature
    public abstract void enableAdvancedFeature(@NotNull String feature, @NotNull Object enable);

    // Provides the shared instance
    public static final class Companion {
        /**
         * The marker argument is ignored; this only forwards to the private constructor.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }

        @JvmStatic
        @NotNull
        public final AtomicPusher shared() {
            // The shown code has no other source for the shared instance. Every shared() call
            // reads AtomicPusherImpl's getter.
            return AtomicPusherImpl.Companion.getShared();
        }
    }

    /**
     * This is created once, when AtomicPusher is initialized, and is the only Companion instance
     * this class creates.
     */
    @NotNull
    public static final Companion Companion = new Companion(null);
}
