/*
 * Runs the image editor once on a real image file and saves what it exports, as a worked example
 * rather than a set of checks. The input and output paths come from the image.input and
 * image.output system properties, with defaults under src/test/resources and target. The editor is
 * driven only through its views: find and touch from ImageEditViewTest locate children by class
 * and replay gestures, and the main looper is idled after steps that post work. The exported
 * bitmap arrives through onEditCompleted into a one-element array, and is then written as PNG.
 */
package io.trtc.tuikit.albumpickercore.api;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileInputStream;
import java.io.FileOutputStream;

import album.picker.edit.TextEditOverlay;
import app.imageedit.EditToolbar;
import app.imageedit.EditTopBar;
import crop.CropControlView;
import imageedit.toolbar.DrawingView;

/**
 * Example (README): opens the editor on an image file, crops away its right quarter, draws a
 * stroke, adds a text sticker, undoes and redoes it, confirms, and writes the exported bitmap.
 * Not run by the normal build.
 *   mvn -B -o test -Dtest=ImageEditExample -Dimage.input=src/test/resources/imageedit/sample.png -Dimage.output=target/edited.png
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ImageEditExample {

    @Test
    public void run() throws Exception {
        String input = System.getProperty("image.input", "src/test/resources/imageedit/sample.png");
        String output = System.getProperty("image.output", "target/edited.png");
        Bitmap source;
        try (FileInputStream in = new FileInputStream(input)) {
            source = BitmapFactory.decodeStream(in);
        }
        System.out.println("opened " + input + ": " + source.getWidth() + "x" + source.getHeight());
        // setup() takes the activity through create, start and resume, so the editor can be
        // attached and laid out.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // An array, because the anonymous listener can only capture effectively final locals yet
        // must hand back a value.
        Bitmap[] result = new Bitmap[1];
        ImageEditView editor = new ImageEditView(activity, source, new ImageEditListener() {
            @Override
            public void onEditCancelled() {
                System.out.println("cancelled");
            }

            @Override
            public void onEditCompleted(Bitmap bitmap) {
                result[0] = bitmap;
            }
        });
        activity.setContentView(editor);
        // Lets layout run so the views have sizes before any coordinates are read.
        shadowOf(Looper.getMainLooper()).idle();
        EditToolbar tools = ImageEditViewTest.find(editor, EditToolbar.class).get(0);

        tools.cropButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        CropControlView crop = ImageEditViewTest.find(editor, CropControlView.class).get(0);
        Rect window = crop.cropView.getCropRect();
        // Grabbed 2 px inside the right edge, then dragged left by an eighth and then a quarter of
        // the window's width; for an 800 px window it ends 200 px left. The last point repeats so
        // the lift happens where the drag ended.
        float right = window.right - 2;
        float y = window.centerY();
        ImageEditViewTest.touch(editor, new float[][]{{right, y}, {right - window.width() / 8f, y}, {right - window.width() / 4f, y}, {right - window.width() / 4f, y}});
        LinearLayout cropBar = (LinearLayout) crop.getChildAt(1);
        // The crop bar's last child confirms the crop, as in ImageEditViewTest.cropLeftHalf.
        cropBar.getChildAt(cropBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        tools.graffitiButton.performClick();
        DrawingView drawing = ImageEditViewTest.find(editor, DrawingView.class).get(0);
        // A wavy stroke at 70% of the height, from 10% to 90% of the width, rising 20 px and then
        // dipping 20 px.
        float sy = drawing.getTop() + drawing.getHeight() * 0.7f;
        float x0 = drawing.getLeft() + drawing.getWidth() * 0.1f;
        float w = drawing.getWidth() * 0.8f;
        ImageEditViewTest.touch(editor, new float[][]{{x0, sy}, {x0 + w / 3, sy - 20}, {x0 + w * 2 / 3, sy + 20}, {x0 + w, sy}, {x0 + w, sy}});
        tools.graffitiButton.performClick();

        tools.textButton.performClick();
        TextEditOverlay overlay = ImageEditViewTest.find(editor, TextEditOverlay.class).get(0);
        ImageEditViewTest.find(overlay, EditText.class).get(0).setText("Edited");
        // Child 2 of the overlay is the row whose last child is the done button, the same path
        // addText uses.
        LinearLayout textBar = (LinearLayout) overlay.getChildAt(2);
        textBar.getChildAt(textBar.getChildCount() - 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The top bar's child 1 holds undo at index 0 and redo at index 1; undo then redo ends
        // with the text layer present.
        LinearLayout undoRedo = (LinearLayout) ImageEditViewTest.find(editor, EditTopBar.class).get(0).getChildAt(1);
        undoRedo.getChildAt(0).performClick();
        undoRedo.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        // The toolbar's first Button exports; result[0] is read straight after, so onEditCompleted
        // has already run within the click.
        ImageEditViewTest.find(tools, Button.class).get(0).performClick();
        try (FileOutputStream out = new FileOutputStream(output)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            result[0].compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("exported " + result[0].getWidth() + "x" + result[0].getHeight() + " to " + output);
    }
}
