// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.capture.FaceRectHolder: maps sensor face bounds onto
// the preview size.
package com.tencent.liteav.videoproducer.capture;

import android.graphics.Rect;

import java.util.List;

public class FaceRectHolder {
    public int sensorRotation;
    public boolean frontCamera;
    private int previewWidth;
    private int previewHeight;
    private FaceRect faceRect = new FaceRect();

    public synchronized void setPreviewSize(int width, int height) {
        previewWidth = width;
        previewHeight = height;
    }

    /** Faces in sensor coordinates, scaled from the crop region onto the preview. */
    public synchronized void updateFaces(List<Rect> faces, Rect activeArray, Rect cropRegion) {
        FaceRect next = new FaceRect();
        if (cropRegion.width() > 0 && cropRegion.height() > 0) {
            for (Rect face : faces) {
                next.faces.add(new Rect(
                        (face.left - cropRegion.left) * previewWidth / cropRegion.width(),
                        (face.top - cropRegion.top) * previewHeight / cropRegion.height(),
                        (face.right - cropRegion.left) * previewWidth / cropRegion.width(),
                        (face.bottom - cropRegion.top) * previewHeight / cropRegion.height()));
            }
        }
        faceRect = next;
    }

    public synchronized FaceRect getFaceRect() {
        return faceRect;
    }

    public synchronized void reset() {
        faceRect = new FaceRect();
        previewWidth = 0;
        previewHeight = 0;
    }
}
