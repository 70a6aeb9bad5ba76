/*
 * Flutter platform-view factory that builds an AtomicVideoView for each requested view id, passing
 * along the shared messenger and the decoded creation arguments. Each created view stays in a map
 * keyed by its id until its dispose callback removes it, so the map holds only views not yet
 * disposed.
 */
package io.trtc.tuikit.atomicxcore.view;

import io.flutter.plugin.platform.PlatformView;
import io.flutter.plugin.platform.PlatformViewFactory;

import android.content.Context;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.HashMap;
import java.util.Map;

import kotlin.Unit;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.StandardMessageCodec;

public final class AtomicVideoViewFactory extends PlatformViewFactory {
    @NotNull
    public static final Companion Companion = new Companion(null);
    @NotNull
    public static final String VIEW_TYPE = "atomic_engine/video_view";
    @NotNull
    public final BinaryMessenger messenger;
    /**
     * Views not yet disposed, keyed by Flutter view id; a repeated id replaces the earlier entry.
     */
    @NotNull
    public final Map<Integer, AtomicVideoView> views = new HashMap();

    public static final class Companion {
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        private Companion() {
        }
    }

    public AtomicVideoViewFactory(@NotNull BinaryMessenger messenger) {
        // StandardMessageCodec decodes the creation arguments that arrive in create as obj.
        super(StandardMessageCodec.INSTANCE);
        Intrinsics.checkNotNullParameter(messenger, "messenger");
        this.messenger = messenger;
    }

    @Override
    @NotNull
    public PlatformView create(@NotNull Context context, int i, @Nullable Object obj) {
        Intrinsics.checkNotNullParameter(context, "context");
        // Forget the view once it is disposed.
        AtomicVideoView atomicVideoView = new AtomicVideoView(context, i, this.messenger, obj, viewId -> {
            this.views.remove(viewId);
            // The callback is a Kotlin function type, so it must return Unit.
            return Unit.INSTANCE;
        });
        this.views.put(Integer.valueOf(i), atomicVideoView);
        return atomicVideoView;
    }
}
