/*
 * Ends a crop session without changes: invoking this toolbar close action reports a null change to
 * the session listener, and it touches neither CropProcessor state nor the crop window.
 */
package crop;

import org.jetbrains.annotations.NotNull;

import kotlin.Unit;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.functions.Function0;

// 工具栏关闭按钮：以 null 结束本次裁切会话。
public final class CancelAction extends Lambda implements Function0
{
    @NotNull
    public final CropControlView control;

    public CancelAction(@NotNull CropControlView cropControlView) {
        super(0);
        this.control = cropControlView;
    }

    @Override
    public final Object invoke() {
        this.control.cropListener.onCropSessionFinished(null);
        return Unit.INSTANCE;
    }
}
