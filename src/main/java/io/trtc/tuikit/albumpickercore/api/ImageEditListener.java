package io.trtc.tuikit.albumpickercore.api;

import android.graphics.Bitmap;

/**
 * Result of an ImageEditView session.
 */
public interface ImageEditListener {
    void onEditCancelled();

    void onEditCompleted(Bitmap bitmap);
}
