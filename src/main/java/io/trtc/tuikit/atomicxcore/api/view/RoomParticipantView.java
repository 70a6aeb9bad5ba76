/*
 * RoomParticipantView is a FrameLayout that holds one RoomParticipantViewImpl filling its whole
 * area and passes each public call straight to it. Its only logic of its own is in requestLayout.
 * Each layout request also posts a task that measures the view at its current size and lays it out
 * at its current bounds.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import io.trtc.tuikit.atomicxcore.api.room.RoomParticipant;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import participant.RoomParticipantViewImpl;

public final class RoomParticipantView extends FrameLayout {
    @NotNull private final RoomParticipantViewImpl impl;
    @Nullable private Runnable measureLayoutRunnable;

    public RoomParticipantView(@NotNull Context context) {
        this(context, null, 0);
    }

    public RoomParticipantView(@NotNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RoomParticipantView(@NotNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        impl = new RoomParticipantViewImpl(context);
        // Both -1 values are MATCH_PARENT, so the inner view fills this frame.
        addView(impl, new FrameLayout.LayoutParams(-1, -1));
        // Assigned after addView. Layout requests made by the superclass constructor and by
        // addView therefore see null and post nothing.
        measureLayoutRunnable = this::measureAndLayout;
    }

    public void init(@NotNull VideoStreamType streamType, @NotNull RoomParticipant participant) {
        // The stream type is applied before the participant, the same as calling updateStreamType
        // and then updateParticipant.
        impl.updateStreamType(streamType);
        impl.updateParticipant(participant);
    }

    public void setActive(boolean isCurrentSpeaker) {
        impl.setActive(isCurrentSpeaker);
    }

    public void updateParticipant(@NotNull RoomParticipant participant) {
        impl.updateParticipant(participant);
    }

    public void updateStreamType(@NotNull VideoStreamType streamType) {
        impl.updateStreamType(streamType);
    }

    public void setFillMode(@NotNull FillMode fillMode) {
        impl.setFillMode(fillMode);
    }

    private void measureAndLayout() {
        // Measures with EXACTLY specs at the current width and height, so a 0 by 0 view stays 0 by
        // 0.
        measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
                MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        Runnable runnable = measureLayoutRunnable;
        if (runnable == null) {
            return;
        }
        // One task is posted per request, so several requests in a row queue several passes.
        post(runnable);
    }
}
