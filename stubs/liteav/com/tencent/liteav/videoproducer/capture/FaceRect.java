// Stand-in for the LiteAV SDK's com.tencent.liteav.videoproducer.capture.FaceRect: faces in preview pixels.
package com.tencent.liteav.videoproducer.capture;

import android.graphics.Rect;

import java.util.ArrayList;
import java.util.List;

public class FaceRect {
    public final List<Rect> faces = new ArrayList<>();
}
