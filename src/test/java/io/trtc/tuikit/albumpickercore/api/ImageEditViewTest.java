/*
 * Drives ImageEditView in a Robolectric activity with native graphics, so exported bitmaps hold
 * real pixels the tests can read. Each test starts from a 400x300 source of alternating blue and
 * black columns and reaches the editor only through its views. find walks the view tree by class,
 * touch replays a gesture, and fixed child indexes pick out the top bar's cancel, undo and redo
 * and each bar's done button. The listener stores the bitmap from onEditCompleted or sets a cancel
 * flag, which export and cancelReportsCancelled read. The last tests call CropGeometry and
 * LayerCanvasView directly.
 */
package io.trtc.tuikit.albumpickercore.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import album.picker.edit.TextEditOverlay;
import app.imageedit.EditToolbar;
import app.imageedit.EditTopBar;
import crop.CropControlView;
import crop.CropGeometry;
import crop.CropState;
import elnetia.layer.FloatLayerView;
import elnetia.layer.LayerCanvasView;
import imageedit.toolbar.BrushToolBar;
import imageedit.toolbar.DrawingView;

/**
 * Each job of the image editor run as a user does it: through the tool bar, the gestures and the
 * top bar, ending in the bitmap that onEditCompleted hands over.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditViewTest {
    /**
     * Neither black nor white, so white strokes and text stand out from the stripes.
     */
    private static final int BLUE = Color.rgb(30, 60, 200);

    private Activity activity;
    private Bitmap source;
    private ImageEditView editor;
    private Bitmap completed;
    private boolean cancelled;

    @Before
    public void open() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        source = Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888);
        // Vertical stripes, so a mosaic visibly changes pixels.
        for (int x = 0; x < 400; x++) {
            for (int y = 0; y < 300; y++) {
                // Even columns are blue and odd columns black.
                source.setPixel(x, y, x % 2 == 0 ? BLUE : Color.BLACK);
            }
        }
        editor = new ImageEditView(activity, source, new ImageEditListener() {
            @Override
            public void onEditCancelled() {
                cancelled = true;
            }

            @Override
            public void onEditCompleted(Bitmap bitmap) {
                completed = bitmap;
            }
        });
        activity.setContentView(editor);
        idle();
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Depth-first and root first, so get(0) is the first match in tree order, which is the root
     * itself when it matches.
     */
    static <T extends View> List<T> find(View root, Class<T> type) {
        List<T> found = new ArrayList<>();
        if (type.isInstance(root)) {
            found.add(type.cast(root));
        }
        if (root instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) root;
            for (int i = 0; i < group.getChildCount(); i++) {
                found.addAll(find(group.getChildAt(i), type));
            }
        }
        return found;
    }

    private <T extends View> T one(Class<T> type) {
        List<T> found = find(editor, type);
        // Fails with the class name unless exactly one such view exists, so a leftover overlay or
        // duplicate bar is caught.
        assertEquals(type.getSimpleName(), 1, found.size());
        return found.get(0);
    }

    static void touch(View view, float[][] points) {
        long down = SystemClock.uptimeMillis();
        for (int i = 0; i < points.length; i++) {
            // First point DOWN, last point UP, the rest MOVE. With two points there is no MOVE,
            // and with one point there is no UP.
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // All events share one down time, so they form one gesture, 16 ms apart, about one
            // frame at 60 Hz.
            MotionEvent event = MotionEvent.obtain(down, down + i * 16L, action, points[i][0], points[i][1], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    /** A horizontal stroke through the middle of the shown image, from a quarter to three quarters. */
    private void strokeAcrossMiddle() {
        DrawingView drawing = one(DrawingView.class);
        // From a quarter to three quarters of the drawing view's width: on a 400 px view, x 100 to
        // 300 at mid height.
        float y = drawing.getTop() + drawing.getHeight() / 2f;
        float left = drawing.getLeft() + drawing.getWidth() * 0.25f;
        float w = drawing.getWidth() * 0.5f;
        touch(editor, new float[][]{{left, y}, {left + w * 0.25f, y}, {left + w * 0.5f, y}, {left + w * 0.75f, y}, {left + w, y}, {left + w, y}});
        idle();
    }

    private Bitmap export() {
        EditToolbar toolbar = one(EditToolbar.class);
        // Clicking the toolbar's first Button must call onEditCompleted before it returns, which
        // the assertion checks.
        find(toolbar, Button.class).get(0).performClick();
        assertNotNull(completed);
        return completed;
    }

    private View undoButton() {
        // Child 0 of the top bar is the cancel text; child 1 is the row with undo, then redo.
        return ((LinearLayout) one(EditTopBar.class).getChildAt(1)).getChildAt(0);
    }

    private View redoButton() {
        return ((LinearLayout) one(EditTopBar.class).getChildAt(1)).getChildAt(1);
    }

    /**
     * True when every pixel in [fromX, toX) on row y equals the one at fromX.
     */
    private static boolean sameAlongRow(Bitmap bitmap, int y, int fromX, int toX) {
        for (int x = fromX; x < toX; x++) {
            if (bitmap.getPixel(x, y) != bitmap.getPixel(fromX, y)) {
                return false;
            }
        }
        return true;
    }

    /** Adds a text layer through the text tool and its done button; answers the layer canvas. */
    private LayerCanvasView addText(String text) {
        one(EditToolbar.class).textButton.performClick();
        TextEditOverlay overlay = one(TextEditOverlay.class);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        find(overlay, EditText.class).get(0).setText(text);
        // Child 2 of the overlay is the row whose last child confirms the text.
        LinearLayout top = (LinearLayout) overlay.getChildAt(2);
        top.getChildAt(top.getChildCount() - 1).performClick();
        idle();
        assertEquals(View.GONE, overlay.getVisibility());
        return one(LayerCanvasView.class);
    }

    /** Opens crop, drags the window's right edge to the middle and confirms. */
    private void cropLeftHalf() {
        one(EditToolbar.class).cropButton.performClick();
        idle();
        CropControlView control = one(CropControlView.class);
        Rect window = control.cropView.getCropRect();
        // The window spans the whole width, so its right edge is grabbed just inside the view.
        float right = window.right - 2;
        // The grab is moved in steps, first by a quarter of the width, then to 2 px left of the
        // centre, and the last point repeats for the lift.
        touch(editor, new float[][]{{right, window.centerY()}, {right - window.width() / 4f, window.centerY()},
                {window.centerX() - 2, window.centerY()}, {window.centerX() - 2, window.centerY()}});
        LinearLayout bar = (LinearLayout) control.getChildAt(1);
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();
        // After confirming, the crop controls are gone from the tree.
        assertTrue(find(editor, CropControlView.class).isEmpty());
    }

    @Test
    public void cropToTheLeftHalfHalvesTheExport() {
        cropLeftHalf();
        Bitmap out = export();
        // A 3 px tolerance, as the dragged edge lands near but not exactly on the middle; no
        // stroke was drawn, so there is no upscaling.
        assertEquals(200, out.getWidth(), 3);
        assertEquals(300, out.getHeight());
        // The left half keeps its origin, so pixel (10, 10) is unchanged.
        assertEquals(source.getPixel(10, 10), out.getPixel(10, 10));
    }

    @Test
    public void cropWindowRefitsAndThePannedContentKeepsCoveringIt() {
        one(EditToolbar.class).cropButton.performClick();
        idle();
        CropControlView control = one(CropControlView.class);
        Rect window = control.cropView.getCropRect();
        float right = window.right - 2;
        touch(editor, new float[][]{{right, window.centerY()}, {window.centerX() - 2, window.centerY()}, {window.centerX() - 2, window.centerY()}});
        // The width right after the drag, before the later refit.
        int dragged = control.cropView.getCropRect().width();
        // A second later the window grows to fill the free area and the content zooms with it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        Rect fitted = control.cropView.getCropRect();
        assertTrue(fitted.width() > dragged * 1.2f);
        Rect content = control.transformLayout.getContentRect();
        // After the zoom, the image still covers the whole window.
        assertTrue(content.contains(fitted));

        // Dragging the image far to the right would uncover the window's left; it is pulled back.
        float x = fitted.centerX();
        float y = fitted.centerY();
        // 250 px to the right in total, enough to uncover the window's left side if nothing pulled
        // the image back.
        touch(editor, new float[][]{{x, y}, {x + 100, y}, {x + 200, y}, {x + 250, y}, {x + 250, y}});
        content = control.transformLayout.getContentRect();
        assertTrue(content + " " + fitted, content.contains(fitted));
    }

    @Test
    public void rotateTurnsTheExportAQuarter() {
        one(EditToolbar.class).cropButton.performClick();
        idle();
        CropControlView control = one(CropControlView.class);
        LinearLayout bar = (LinearLayout) control.getChildAt(1);
        // Child 2 of the crop bar rotates; once the geometry has changed, reset becomes enabled.
        bar.getChildAt(2).performClick();
        assertTrue(control.resetButton.isEnabled());
        bar.getChildAt(bar.getChildCount() - 1).performClick();
        idle();

        Bitmap out = export();
        // 400x300 turned a quarter becomes 300x400.
        assertEquals(300, out.getWidth());
        assertEquals(400, out.getHeight());
        // Clockwise: the source's bottom row is now the left column, read from the left.
        assertEquals(source.getPixel(1, 299), out.getPixel(0, 1));
    }

    @Test
    public void graffitiStrokeIsDrawnIntoTheExport() {
        one(EditToolbar.class).graffitiButton.performClick();
        strokeAcrossMiddle();
        assertEquals(1, one(DrawingView.class).paths.size());

        Bitmap out = export();
        // With a stroke the short side is raised to 1080.
        assertEquals(1440, out.getWidth());
        assertEquals(1080, out.getHeight());
        // The first palette colour is white.
        assertEquals(Color.WHITE, out.getPixel(720, 540));
        // The stroke covers output x from a quarter (360) to three quarters (1080) of 1440, so
        // both 500 and 720 on the middle row lie on it; row 100 is well above it.
        assertEquals(Color.WHITE, out.getPixel(500, 540));
        assertTrue(out.getPixel(720, 100) != Color.WHITE);
    }

    @Test
    public void mosaicStrokePixelatesTheExport() {
        one(EditToolbar.class).mosaicButton.performClick();
        strokeAcrossMiddle();

        Bitmap out = export();
        // Under the mosaic a block of 40 source pixels (144 output pixels, here 720..864) takes one
        // colour; above the stroke the stripes still alternate.
        assertTrue(sameAlongRow(out, 540, 730, 850));
        // Row 540 is the middle of the 1080 output, and 730 to 850 lies within the block 720 to
        // 864.
        assertFalse(sameAlongRow(out, 100, 730, 850));
    }

    @Test
    public void textAddsALayerThatIsExported() {
        LayerCanvasView canvas = addText("Hello");
        assertEquals(1, canvas.layers.size());
        assertTrue(undoButton().isEnabled());

        Bitmap out = export();
        // The source has no white pixels, so every white pixel comes from the text; more than 20
        // rules out stray ones.
        int white = 0;
        for (int x = 0; x < out.getWidth(); x++) {
            for (int y = 0; y < out.getHeight(); y++) {
                if (out.getPixel(x, y) == Color.WHITE) {
                    white++;
                }
            }
        }
        assertTrue("white pixels " + white, white > 20);
    }

    @Test
    public void undoAndRedoRestoreTheStroke() {
        one(EditToolbar.class).graffitiButton.performClick();
        strokeAcrossMiddle();
        DrawingView drawing = one(DrawingView.class);
        assertTrue(undoButton().isEnabled());
        assertFalse(redoButton().isEnabled());

        // Undoing the only stroke disables undo and enables redo.
        undoButton().performClick();
        assertEquals(0, drawing.paths.size());
        assertFalse(undoButton().isEnabled());
        assertTrue(redoButton().isEnabled());

        redoButton().performClick();
        assertEquals(1, drawing.paths.size());
    }

    @Test
    public void aSecondFingerCancelsTheStrokeForTheRestOfTheGesture() {
        one(EditToolbar.class).graffitiButton.performClick();
        DrawingView drawing = one(DrawingView.class);
        long t = SystemClock.uptimeMillis();
        // Calls onTouchEvent directly, without going through the editor's dispatch, to isolate the
        // drawing view's handling.
        drawing.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        MotionEvent.PointerProperties[] props = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        props[1].id = 1;
        MotionEvent.PointerCoords[] coords = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
        coords[1].x = 150;
        // The second pointer, id 1 at x 150, goes down at index 1, shifted into the action. The
        // remaining arguments are pointer count 2, no meta or button state, precision 1, and zero
        // device, edge flags, source and flags.
        drawing.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, props, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        drawing.onTouchEvent(MotionEvent.obtain(t, t + 16, MotionEvent.ACTION_MOVE, 120, 100, 0));
        drawing.onTouchEvent(MotionEvent.obtain(t, t + 32, MotionEvent.ACTION_UP, 140, 100, 0));
        // The moves and lift after the second finger leave no path behind.
        assertEquals(0, drawing.paths.size());
    }

    @Test
    public void erasingAStrokeIsRecordedAndUndone() {
        one(EditToolbar.class).graffitiButton.performClick();
        strokeAcrossMiddle();
        DrawingView drawing = one(DrawingView.class);
        ((View) one(BrushToolBar.class).eraserHighlight.getParent()).performClick();
        strokeAcrossMiddle();
        assertEquals(0, drawing.paths.size());

        // Erasing is its own undoable step, so undo brings the path back and redo removes it
        // again.
        undoButton().performClick();
        assertEquals(1, drawing.paths.size());
        redoButton().performClick();
        assertEquals(0, drawing.paths.size());
    }

    @Test
    public void undoOfACropGivesTheWholeImageBack() {
        cropLeftHalf();
        undoButton().performClick();
        idle();
        // Undoing the crop restores the full 400 px width; with no stroke there is no upscaling.
        assertEquals(400, export().getWidth());
    }

    @Test
    public void cancelReportsCancelled() {
        one(EditToolbar.class).graffitiButton.performClick();
        strokeAcrossMiddle();
        ((TextView) one(EditTopBar.class).getChildAt(0)).performClick();
        assertTrue(cancelled);
        assertNull(completed);
        // After cancelling, undo is disabled, so the edit history was cleared.
        assertFalse(undoButton().isEnabled());
    }

    @Test
    public void deleteHandleRemovesTheTextLayerAndUndoBringsItBack() {
        LayerCanvasView canvas = addText("Hello");
        FloatLayerView layer = (FloatLayerView) canvas.layers.get(0);
        float cx = layer.getWidth() / 2f;
        float cy = layer.getHeight() / 2f;
        // Coordinates are in the layer's own space, and a tap at its centre selects it.
        touch(layer, new float[][]{{cx, cy}, {cx, cy}});
        assertEquals(layer, canvas.selectedLayer);
        float dx = layer.deleteHandle.x;
        float dy = layer.deleteHandle.y;
        // The delete handle is also in layer space; tapping it removes both the layer entry and
        // its child view.
        touch(layer, new float[][]{{dx, dy}, {dx, dy}});
        assertEquals(0, canvas.layers.size());
        assertEquals(0, canvas.getChildCount());

        undoButton().performClick();
        assertEquals(1, canvas.layers.size());
        redoButton().performClick();
        assertEquals(0, canvas.layers.size());
    }

    @Test
    public void movingALayerIsRecordedAndUndone() {
        LayerCanvasView canvas = addText("Hello");
        FloatLayerView layer = (FloatLayerView) canvas.layers.get(0);
        float startX = layer.center.x;
        // This time in canvas coordinates, because the drag is sent to the canvas rather than to
        // the layer.
        float cx = layer.getLeft() + layer.getWidth() / 2f;
        float cy = layer.getTop() + layer.getHeight() / 2f;
        // A finger dragged 40 px over the canvas moves the layer with it.
        touch(canvas, new float[][]{{cx, cy}, {cx + 20, cy}, {cx + 40, cy}, {cx + 40, cy}});
        assertEquals(startX + 40, layer.center.x, 1f);
        // Records the image-relative x after the move, to compare after redo.
        float movedNorm = canvas.getAllPasters().get(0).centerXNorm;

        undoButton().performClick();
        assertEquals(startX, layer.center.x, 1f);
        redoButton().performClick();
        assertEquals(startX + 40, layer.center.x, 1f);
        // The canvas took the new place as the layer's place in the image.
        assertEquals(movedNorm, canvas.getAllPasters().get(0).centerXNorm, 0.001f);
    }

    @Test
    public void fitCropRectFillsTheContainerWithTheCrop() {
        // Container 1000x500, right half of the image turned a quarter: target 500x1000.
        RectF fit = CropGeometry.fitCropRect(1000, 500, new RectF(0.25f, 0, 0.75f, 1), 90);
        // The result is the whole image's rect placed so the crop fills the container: here 1000
        // wide and 1000 tall, centred on y 250.
        assertEquals(new RectF(0, -250, 1000, 750), fit);
        // -360 acts like 0: the crop spans half the width, so the image is 2000 wide, and 0.25 to
        // 0.75 of it, from -500, lands on 0 to 1000.
        assertEquals(new RectF(-500, 0, 1500, 500), CropGeometry.fitCropRect(1000, 500, new RectF(0.25f, 0, 0.75f, 1), -360));
        // A zero-width container or a zero-width crop gives null.
        assertNull(CropGeometry.fitCropRect(0, 500, new RectF(0, 0, 1, 1), 0));
        assertNull(CropGeometry.fitCropRect(100, 500, new RectF(0.5f, 0, 0.5f, 1), 0));
    }

    @Test
    public void layerKeepsItsPlaceInTheImageWhenTheCropChanges() {
        LayerCanvasView canvas = addText("A");
        FloatLayerView layer = (FloatLayerView) canvas.layers.get(0);
        float beforeX = canvas.getAllPasters().get(0).centerXNorm;
        float beforeY = canvas.getAllPasters().get(0).centerYNorm;
        float beforeScale = layer.scale;

        // Crop to the left half: the layer sits at the middle of the image, so on the right edge
        // of the crop, and grows with the zoom.
        cropLeftHalf();
        // Crop to the left half: an image x of about 0.5 becomes 0.5 / 0.5 = 1.0 of the crop,
        // twice the old value.
        assertEquals(beforeX * 2, canvas.getAllPasters().get(0).centerXNorm, 0.02f);
        assertEquals(beforeY, canvas.getAllPasters().get(0).centerYNorm, 0.02f);
        // The left half fills the view at about twice the zoom, so the layer's scale grows by well
        // over 1.5.
        assertTrue(layer.scale > beforeScale * 1.5f);
    }

    @Test
    public void layersFollowTheCropWhenAnotherIsCapturedBeforeTheUpdate() {
        addText("A");
        LayerCanvasView canvas = addText("B");
        FloatLayerView a = (FloatLayerView) canvas.layers.get(0);
        // Crop to the left half; B is captured again before the posted update runs.
        canvas.setCropState(new CropState(new RectF(0, 0, 0.5f, 1), 0));
        // setCropState posts its update to the layers, and B is captured again before that update
        // runs.
        canvas.captureLayerTransform((FloatLayerView) canvas.layers.get(1));
        idle();
        // A sits at the middle of the image, which the crop rect spans.
        assertEquals(canvas.getCropRect().centerX(), a.center.x, 2f);
    }
}
