/*
 * Receives a captured Bitmap through onResult; the bitmap may be null.
 */
package io.trtc.tuikit.atomicxcore.api.live;

import android.graphics.Bitmap;

import org.jetbrains.annotations.Nullable;

public interface SnapshotCallback {
    
    public abstract void onResult(@Nullable
    Bitmap bitmap);
}
