/*
 * Hosts live video inside a FrameLayout by handing all work to an AtomicLiveViewImpl that it
 * creates in its constructor. The shorter constructors fill in missing arguments through the
 * mask-based bridge and end at the four-argument constructor. That constructor builds the impl
 * with this view and the chosen view type, then calls create right away. Window attach and detach
 * callbacks reach the impl after the framework's own handling, and setLiveID and
 * setViewChangeAdapter pass straight through. As a result, the impl always sees create before any
 * attach.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import kotlin.jvm.JvmOverloads;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;

import io.trtc.tuikit.atomicxcore.impl.view.live_view.AtomicLiveViewImpl;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class AtomicLiveView extends FrameLayout {
    @NotNull
    private final AtomicLiveViewImpl impl;

    @JvmOverloads
    public AtomicLiveView(@NotNull Context context) {
        // Mask 14 sets bits 2, 4 and 8, so attrs becomes null, defStyleAttr becomes 0 and the view
        // type becomes PLAY_VIEW.
        this(context, null, 0, null, 14, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @NotNull
    public final AtomicLiveViewImpl getImpl$atomicengine_release() {
        return this.impl;
    }

    @JvmOverloads
    public AtomicLiveView(@NotNull Context context, @Nullable AttributeSet attrs) {
        // Mask 12 keeps the given attrs and defaults only defStyleAttr and the view type.
        this(context, attrs, 0, null, 12, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    @JvmOverloads
    public AtomicLiveView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        // Mask 8 keeps attrs and defStyleAttr and defaults only the view type, to PLAY_VIEW.
        this(context, attrs, defStyleAttr, null, 8, null);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Default-arguments bridge: bits 2, 4 and 8 of the mask select the defaults for attrs, defStyleAttr and viewType
    public AtomicLiveView(Context context, AttributeSet attributeSet, int defStyleAttr, AtomicLiveViewType atomicLiveViewType, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? AtomicLiveViewType.PLAY_VIEW : atomicLiveViewType);
    }

    @JvmOverloads
    public AtomicLiveView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, @NotNull AtomicLiveViewType viewType) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(viewType, "viewType");
        this.impl = new AtomicLiveViewImpl(this, viewType);
        this.impl.create();
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.impl.attach();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.impl.detach();
    }

    public final void setLiveID(@NotNull String liveID) {
        Intrinsics.checkNotNullParameter(liveID, "liveID");
        this.impl.setLiveID(liveID);
    }

    public final void setViewChangeAdapter(@NotNull AtomicLiveViewChangeAdapter adapter) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        this.impl.setViewChangeAdapter(adapter);
    }
}
