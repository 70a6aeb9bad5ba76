/*
 * Receives the outcome of one crop session from the cancel and confirm actions.
 */
package crop;

import org.jetbrains.annotations.Nullable;

/**
 * 裁切会话监听：会话结束上报变更；取消、未改动或裁切状态未变化时为 null。
 */
public interface CropSessionListener
{
    void onCropSessionFinished(@Nullable CropChange change);
}
