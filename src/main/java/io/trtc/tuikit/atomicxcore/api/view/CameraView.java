/*
 * A TXCloudVideoView subclass that adds no behaviour: each of its four constructors only forwards
 * its arguments to the matching superclass constructor.
 */
package io.trtc.tuikit.atomicxcore.api.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

import com.tencent.rtmp.ui.TXCloudVideoView;

import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public final class CameraView extends TXCloudVideoView {
    public CameraView(@Nullable Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public CameraView(@Nullable Context context, @Nullable AttributeSet attrs, @Nullable SurfaceView surfaceView) {
        super(context, attrs, surfaceView);
    }

    /**
     * The single-argument constructors check for null only after super has run, because the super
     * call must come first. The two- and three-argument forms accept null.
     */
    public CameraView(@NotNull Context context) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    public CameraView(@NotNull SurfaceView surfaceView) {
        super(surfaceView);
        Intrinsics.checkNotNullParameter(surfaceView, "surfaceView");
    }
}
