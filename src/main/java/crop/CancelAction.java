package crop;

import org.jetbrains.annotations.NotNull;

import hc0.r2_2;

import jd0.o0_2;

// 工具栏关闭按钮：以 null 结束本次裁切会话。
public final class CancelAction extends o0_2 implements id0.a_2
{
    @NotNull
    public final CropControlView control;

    public CancelAction(@NotNull CropControlView cropControlView) {
        super(0);
        this.control = cropControlView;
    }

    @Override
    public final Object invoke() {
        // Ends the session with null and leaves cropState, the pending rotation and the crop
        // window as they are.
        this.control.cropListener.onCropSessionFinished(null);
        return r2_2.a;
    }
}
