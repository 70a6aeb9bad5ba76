/*
 * Custom view that draws one bitmap scaled into a rectangle from CropGeometry.fitCropRect and
 * rotated about the view center by the crop state's rotation. The two setters replace the state or
 * the image and call invalidate, so onDraw runs again with the new values.
 */
package app.imageedit;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import crop.CropGeometry;
import crop.CropState;

import kotlin.jvm.internal.Intrinsics;

public final class CropImageView extends View {

    /**
     * Paint and matrix are reused across draws, and the matrix is reset before each use.
     */
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    public final Matrix matrix = new Matrix();

    public CropState cropState = new CropState();
    public Bitmap sourceImage = null;

    public CropImageView(Context context) {
        super(context);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        Bitmap source = sourceImage;
        if (source == null) return;

        float viewWidth = getWidth();
        float viewHeight = getHeight();

        RectF fitRect = CropGeometry.fitCropRect(viewWidth, viewHeight, cropState.cropRect, cropState.rotation);
        // Nothing is drawn when no image is set or when fitCropRect returns null.
        if (fitRect == null) return;

        // Each axis is scaled on its own so the bitmap fills fitRect exactly. For example, a
        // 1000x500 image and a 400x200 rect give 0.4 on both axes, then a shift to the rect's
        // top-left corner.
        float scaleX = fitRect.width() / (float) source.getWidth();
        float scaleY = fitRect.height() / (float) source.getHeight();

        matrix.reset();
        matrix.setScale(scaleX, scaleY);
        matrix.postTranslate(fitRect.left, fitRect.top);

        // save/restore keeps the rotation from affecting later drawing on this canvas.
        canvas.save();
        // Rotation normalized into 0..359, also for negative values
        int normalizedRotation = ((cropState.rotation % 360) + 360) % 360;
        // For example, -90 becomes 270. Multiples of 360 become 0 and skip the rotate call.
        if (normalizedRotation != 0) {
            canvas.rotate((float) normalizedRotation, viewWidth / 2, viewHeight / 2);
        }
        canvas.drawBitmap(source, matrix, paint);
        canvas.restore();
    }

    public final void setCropState(CropState state) {
        Intrinsics.checkNotNullParameter(state, "state");
        cropState = state;
        invalidate();
    }

    public final void setSourceImage(Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(bitmap, "bitmap");
        sourceImage = bitmap;
        invalidate();
    }
}
