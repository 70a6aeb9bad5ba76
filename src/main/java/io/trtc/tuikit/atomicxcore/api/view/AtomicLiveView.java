package io.trtc.tuikit.atomicxcore.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import be0.k_2;

import de0.l0_2;
import de0.w_2;

import nc0.b_2;

import uh0.l_2;
import uh0.m_2;

public final class AtomicLiveView extends FrameLayout {
    @l_2
    private final b_2 impl;

    /**
     * Mask 14 sets bits 2, 4 and 8, so attrs is null, defStyleAttr is 0 and the type is PLAY_VIEW.
     */
    @k_2
    public AtomicLiveView(@l_2 Context context) {
        l0_2.p(context, "context");
        this(context, null, 0, null, 14, null);
    }

    @l_2
    public final b_2 getImpl$atomicengine_release() {
        return this.impl;
    }

    /**
     * Mask 12 keeps attrs and defaults defStyleAttr to 0 and the type to PLAY_VIEW.
     */
    @k_2
    public AtomicLiveView(@l_2 Context context, @m_2 AttributeSet attrs) {
        l0_2.p(context, "context");
        this(context, attrs, 0, null, 12, null);
    }

    /**
     * Mask 8 defaults only the view type, to PLAY_VIEW.
     */
    @k_2
    public AtomicLiveView(@l_2 Context context, @m_2 AttributeSet attrs, int defStyleAttr) {
        l0_2.p(context, "context");
        this(context, attrs, defStyleAttr, null, 8, null);
    }

    // Default-arguments bridge: bits 2, 4 and 8 of the mask select the defaults for attrs, defStyleAttr and viewType
    public AtomicLiveView(Context context, AttributeSet attributeSet, int defStyleAttr, AtomicLiveViewType atomicLiveViewType, int mask, w_2 marker) {
        // For example, mask 12 keeps attributeSet but replaces defStyleAttr with 0 and the type
        // with PLAY_VIEW.
        this(context, (mask & 2) != 0 ? null : attributeSet, (mask & 4) != 0 ? 0 : defStyleAttr, (mask & 8) != 0 ? AtomicLiveViewType.PLAY_VIEW : atomicLiveViewType);
    }

    @k_2
    public AtomicLiveView(@l_2 Context context, @m_2 AttributeSet attrs, int defStyleAttr, @l_2 AtomicLiveViewType viewType) {
        l0_2.p(context, "context");
        l0_2.p(viewType, "viewType");
        super(context, attrs, defStyleAttr);
        // impl is built only after the FrameLayout constructor has run, and C() is called once per
        // view, before any attach.
        this.impl = new b_2(this, viewType);
        this.impl.C();
    }

    @Override // android.view.View
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Runs after the framework's own attach handling, on every attach.
        this.impl.Q();
    }

    @Override // android.view.View
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Runs after the framework's own detach handling, on every detach.
        this.impl.R();
    }

    public final void setLiveID$atomicengine_release(@l_2 String liveID) {
        l0_2.p(liveID, "liveID");
        this.impl.a0(liveID);
    }

    public final void setViewChangeAdapter(@l_2 AtomicLiveViewChangeAdapter adapter) {
        l0_2.p(adapter, "adapter");
        this.impl.b0(adapter);
    }
}
