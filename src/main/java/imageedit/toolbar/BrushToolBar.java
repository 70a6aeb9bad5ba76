/*
 * Builds a horizontal Android tool strip for one of two drawing modes and reports the user's picks
 * to a BrushToolListener. In graffiti mode it shows an eraser button, a thin divider and a
 * scrollable row of round color swatches read from a palette resource. In mosaic mode it shows the
 * eraser, a divider and two shape buttons, brush and rectangle. The selection lives in public
 * fields: the chosen color index, the eraser flag and the mosaic shape. Each click handler updates
 * these fields first, then redraws swatches or highlights from them, then calls the listener; the
 * constructor also sends the initial color or shape before it returns.
 */
package imageedit.toolbar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.InsetDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.DimensionUtils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * All child views are created in the constructor for the given mode, and brushMode is final, so
 * one instance never switches between graffiti and mosaic layouts.
 */
public final class BrushToolBar extends LinearLayout {

    public final BrushMode     brushMode;
    public final BrushToolListener listener;

    /**
     * Swatch views in palette order, so entry i here matches colors[i]; it stays empty in mosaic
     * mode, where the color handlers have nothing to redraw.
     */
    public final ArrayList<View>       colorViews;
    public final int[]                 colors;
    /**
     * Kept unchanged while the eraser is on, so the last chosen color is remembered; it starts at
     * 0, the palette's first entry.
     */
    public       int                   selectedColorIndex = 0;

    /**
     * A single view shared with the eraser button; a view can have only one parent, so
     * createEraserButton must run at most once per toolbar, as each constructor branch does.
     */
    public final View                  eraserHighlight;
    public       boolean               eraserActive = false;

    public       MosaicShape           mosaicShape = MosaicShape.BRUSH;
    /**
     * Filled by createMosaicShapeButton with each shape's highlight view; insertion order is
     * button order, and updateShapeHighlights walks it to show at most one highlight.
     */
    public final LinkedHashMap<MosaicShape, View> shapeViews  = new LinkedHashMap<>();

    public BrushToolBar(Context context, BrushMode brushMode, BrushToolListener listener) {
        super(context);
        this.brushMode = brushMode;
        this.listener = listener;
        this.colorViews = new ArrayList<>();
        // In graffiti mode the palette must hold at least one color, since the constructor ends by
        // reading colors[selectedColorIndex].
        this.colors = context.getResources().getIntArray(R.array.album_picker_edit_palette_colors);
        this.eraserHighlight = new View(context);
        setOrientation(LinearLayout.HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // Any other mode leaves the bar empty and sends nothing to the listener.
        if (brushMode == BrushMode.GRAFFITI) {
            int spacingLarge = getResources().getDimensionPixelSize(R.dimen.spacing_16);
            Context context2 = getContext();
            int dragHandleMarginPx = (int) DimensionUtils.toPixels(context2, "context", 1, 10);
            FrameLayout eraserButton = createEraserButton();
            Context context3 = getContext();
            int eraserWidth = (int) DimensionUtils.toPixels(context3, "context", 1, 32);
            Context context4 = getContext();
            // Height is 32 dp through the platform's dip conversion (unit 1), while the width
            // comes from DimensionUtils.
            int eraserHeight = (int) TypedValue.applyDimension(1, 32, context4.getResources().getDisplayMetrics());
            LinearLayout.LayoutParams eraserParams = new LinearLayout.LayoutParams(eraserWidth, eraserHeight);
            eraserParams.setMarginStart(spacingLarge);
            addView(eraserButton, eraserParams);
            View dragHandle = new View(getContext());
            // Divider is white at alpha 102 of 255, about 40 percent opaque.
            dragHandle.setBackgroundColor(Color.argb(102, 255, 255, 255));
            Context context5 = getContext();
            int dragHandleWidth = (int) DimensionUtils.toPixels(context5, "context", 1, 1);
            Context context6 = getContext();
            int dragHandleHeight = (int) DimensionUtils.toPixels(context6, "context", 1, 20);
            LinearLayout.LayoutParams dhp = new LinearLayout.LayoutParams(dragHandleWidth, dragHandleHeight);
            dhp.setMarginStart(dragHandleMarginPx);
            dhp.setMarginEnd(dragHandleMarginPx);
            addView(dragHandle, dhp);
            // Width 0 with weight 1 and height -1 (MATCH_PARENT) lets the scroll view take
            // whatever width the eraser and divider leave.
            LinearLayout.LayoutParams svp = new LinearLayout.LayoutParams(0, -1, 1f);
            int svPadR = getResources().getDimensionPixelSize(R.dimen.spacing_16);
            int svPadV = getResources().getDimensionPixelSize(R.dimen.spacing_12);
            Context context7 = getContext();
            int svPadL = (int) DimensionUtils.toPixels(context7, "context", 1, 6);
            Context context8 = getContext();
            HorizontalScrollView scrollView = new HorizontalScrollView(context8);
            scrollView.setHorizontalScrollBarEnabled(false);
            scrollView.setPadding(svPadL, svPadV, svPadR, svPadV);
            Context context9 = getContext();
            LinearLayout rowContainer = new LinearLayout(context9);
            rowContainer.setOrientation(LinearLayout.HORIZONTAL);
            rowContainer.setGravity(Gravity.CENTER_VERTICAL);
            int i = 0;
            int length = colors.length;

            // createColorView compares each index with selectedColorIndex, so swatch 0 starts
            // drawn as selected.
            while (i < length) {
                View colorView = createColorView(colors[i], i);
                rowContainer.addView(colorView);
                colorViews.add(colorView);
                i++;
            }

            scrollView.addView(rowContainer);
            addView(scrollView, svp);
            // Reports the default color so the listener starts in step with the highlighted
            // swatch.
            listener.onColorSelected(colors[selectedColorIndex]);
        } else if (brushMode == BrushMode.MOSAIC) {
            int spacingLarge2 = getResources().getDimensionPixelSize(R.dimen.spacing_16);
            Context context10 = getContext();
            int dimensionPixelSize = (int) DimensionUtils.toPixels(context10, "context", 1, 10);
            Context context11 = getContext();
            int dimensionPixelSize2 = (int) DimensionUtils.toPixels(context11, "context", 1, 32);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensionPixelSize2, dimensionPixelSize2);
            layoutParams.setMarginStart(spacingLarge2);
            addView(createEraserButton(), layoutParams);
            Context context12 = getContext();
            int dimensionPixelSize3 = (int) DimensionUtils.toPixels(context12, "context", 1, 1);
            Context context13 = getContext();
            int dimensionPixelSize4 = (int) DimensionUtils.toPixels(context13, "context", 1, 20);
            LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(dimensionPixelSize3, dimensionPixelSize4);
            layoutParams2.setMarginStart(dimensionPixelSize);
            layoutParams2.setMarginEnd(dimensionPixelSize);
            Context context14 = getContext();
            View view = new View(context14);
            view.setBackgroundColor(Color.argb(102, 255, 255, 255));
            addView(view, layoutParams2);
            // Brush is added first and rectangle second; each button registers its highlight in
            // shapeViews as it is built.
            addView(createMosaicShapeButton(MosaicShape.BRUSH), new LinearLayout.LayoutParams(dimensionPixelSize2, dimensionPixelSize2));
            FrameLayout rectangleButton = createMosaicShapeButton(MosaicShape.RECTANGLE);
            LinearLayout.LayoutParams rectangleParams = new LinearLayout.LayoutParams(dimensionPixelSize2, dimensionPixelSize2);
            rectangleParams.setMarginStart(dimensionPixelSize);
            addView(rectangleButton, rectangleParams);
            // Must follow both shape buttons because it only touches highlights already in
            // shapeViews; with the default BRUSH shape only the brush highlight stays visible.
            updateShapeHighlights();
            // Reports the default shape so the listener starts in step with the visible highlight.
            listener.onMosaicShapeSelected(mosaicShape);
        }
    }

    public final View createColorView(int color, int index) {
        Context context = getContext();
        int dimensionPixelSize = (int) DimensionUtils.toPixels(context, "context", 1, 28);
        Context context2 = getContext();
        int dimensionPixelSize2 = (int) DimensionUtils.toPixels(context2, "context", 1, 6);
        View view = new View(getContext());
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize);
        layoutParams.setMargins(dimensionPixelSize2, 0, dimensionPixelSize2, 0);
        view.setLayoutParams(layoutParams);
        view.setBackground(createColorBackground(color, index == selectedColorIndex));
        // The lambda captures index, so each swatch reports its own palette position.
        view.setOnClickListener((v) -> onColorClicked(BrushToolBar.this, index, v));
        return view;
    }

    public static final void onColorClicked(BrushToolBar toolBar, int index, View v) {
        // Indices outside the registered swatches are ignored.
        if (index >= 0 && index < toolBar.colorViews.size()) {
            // Tapping the already selected color with the eraser off changes nothing and sends no
            // callback; with the eraser on, even the same color is sent again so the listener
            // leaves eraser mode.
            if (toolBar.eraserActive || index != toolBar.selectedColorIndex) {
                toolBar.eraserActive = false;
                toolBar.selectedColorIndex = index;

                int i = 0;
                for (View colorView : toolBar.colorViews) {
                    // eraserActive was just cleared, so this marks exactly the swatch at index and
                    // unmarks the rest.
                    boolean selected = !toolBar.eraserActive && i == toolBar.selectedColorIndex;
                    colorView.setBackground(toolBar.createColorBackground(toolBar.colors[i], selected));
                    i++;
                }

                // Visibility 0 is VISIBLE and 8 is GONE; the eraser is off at this point, so its
                // highlight is hidden.
                toolBar.eraserHighlight.setVisibility(toolBar.eraserActive ? 0 : 8);
                toolBar.listener.onColorSelected(toolBar.colors[index]);
            }
        }
    }

    public final InsetDrawable createColorBackground(int color, boolean selected) {
        Context context = getContext();
        int dimensionPixelSize = (int) DimensionUtils.toPixels(context, "context", 1, 2);
        Context context2 = getContext();
        int dimensionPixelSize2 = (int) DimensionUtils.toPixels(context2, "context", 1, 28);
        Context context3 = getContext();
        // Example: if the 28 and 20 sizes come to 28 and 20 px, an unselected swatch is inset (28
        // - 20) / 2 = 4 px on each side and a selected one 0 px.
        int dimensionPixelSize3 = (int) DimensionUtils.toPixels(context3, "context", 1, 20);
        // A selected color fills the whole cell; the others are drawn smaller.
        int inset = (dimensionPixelSize2 - (selected ? dimensionPixelSize2 : dimensionPixelSize3)) / 2;
        GradientDrawable background = new GradientDrawable();
        // Shape 1 is OVAL, so each swatch is a circle, and stroke color -1 is opaque white.
        background.setShape(1);
        background.setColor(color);
        background.setStroke(dimensionPixelSize, -1);
        return new InsetDrawable(background, inset, inset, inset, inset);
    }

    public final FrameLayout createEraserButton() {
        Context context = getContext();
        int dimensionPixelSize = (int) DimensionUtils.toPixels(context, "context", 1, 32);
        Context context2 = getContext();
        int dimensionPixelSize2 = (int) TypedValue.applyDimension(1, 32, context2.getResources().getDisplayMetrics());
        FrameLayout eraserButton = new FrameLayout(getContext());
        // Both modes route the eraser tap to onEraserClicked, which branches on brushMode.
        eraserButton.setOnClickListener((v) -> onEraserClicked(BrushToolBar.this, v));
        View highlight = this.eraserHighlight;
        GradientDrawable highlightBackground = new GradientDrawable();
        highlightBackground.setShape(1);
        highlightBackground.setColor(Color.argb(64, 255, 255, 255));
        highlight.setBackground(highlightBackground);
        // The highlight starts GONE; gravity 17 (CENTER) centers both the highlight circle and the
        // icon inside the frame.
        this.eraserHighlight.setVisibility(8);
        eraserButton.addView(this.eraserHighlight, new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize, 17));
        ImageView eraserIcon = new ImageView(getContext());
        eraserIcon.setImageResource(R.drawable.album_picker_ic_edit_eraser);
        eraserIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        eraserButton.addView(eraserIcon, new FrameLayout.LayoutParams(dimensionPixelSize2, dimensionPixelSize2, 17));
        return eraserButton;
    }

    public static final void onEraserClicked(BrushToolBar toolBar, View v) {
        if (toolBar.brushMode == BrushMode.MOSAIC) {
            // In mosaic mode the eraser toggles on and off.
            boolean active = !toolBar.eraserActive;
            toolBar.eraserActive = active;
            toolBar.eraserHighlight.setVisibility(active ? 0 : 8);
            // Hides every shape highlight while the eraser is on and restores the current shape's
            // highlight when it turns off.
            toolBar.updateShapeHighlights();
            if (toolBar.eraserActive) {
                toolBar.listener.onEraserSelected();
            } else {
                toolBar.listener.onEraserDeselected();
            }
        } else if (!toolBar.eraserActive) {
            toolBar.eraserActive = true;
            int i = 0;

            for (View colorView : toolBar.colorViews) {
                // eraserActive is now true, so every swatch is drawn unselected while
                // selectedColorIndex keeps the last color.
                boolean selected = !toolBar.eraserActive && i == toolBar.selectedColorIndex;
                colorView.setBackground(toolBar.createColorBackground(toolBar.colors[i], selected));
                ++i;
            }

            toolBar.eraserHighlight.setVisibility(toolBar.eraserActive ? 0 : 8);
            toolBar.listener.onEraserSelected();
        }

    }

    public final FrameLayout createMosaicShapeButton(MosaicShape shape) {
        Context context = getContext();
        int dimensionPixelSize = (int) DimensionUtils.toPixels(context, "context", 1, 32);
        Context context2 = getContext();
        int dimensionPixelSize2 = (int) DimensionUtils.toPixels(context2, "context", 1, 28);
        FrameLayout shapeButton = new FrameLayout(getContext());
        shapeButton.setOnClickListener((v) -> onMosaicShapeClicked(BrushToolBar.this, shape, v));
        View highlight = new View(getContext());
        GradientDrawable highlightBackground = new GradientDrawable();
        // Shape 0 is RECTANGLE; with the corner radius below it gives a rounded-square highlight,
        // unlike the round eraser highlight.
        highlightBackground.setShape(0);
        Context context3 = getContext();
        int dimensionPixelSize3 = (int) DimensionUtils.toPixels(context3, "context", 1, 6);
        highlightBackground.setCornerRadius((float) dimensionPixelSize3);
        highlightBackground.setColor(Color.argb(64, 255, 255, 255));
        highlight.setBackground(highlightBackground);
        shapeButton.addView(highlight, new FrameLayout.LayoutParams(dimensionPixelSize, dimensionPixelSize, 17));
        ImageView shapeIcon = new ImageView(getContext());
        // Any shape other than RECTANGLE gets the brush icon.
        shapeIcon.setImageResource(shape == MosaicShape.RECTANGLE ? R.drawable.album_picker_ic_edit_mosaic_rect : R.drawable.album_picker_ic_edit_mosaic_brush);
        shapeIcon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        shapeButton.addView(shapeIcon, new FrameLayout.LayoutParams(dimensionPixelSize2, dimensionPixelSize2, 17));
        // A second button for the same shape would replace this entry, leaving the earlier
        // highlight outside updateShapeHighlights.
        this.shapeViews.put(shape, highlight);
        return shapeButton;
    }

    public static final void onMosaicShapeClicked(BrushToolBar toolBar, MosaicShape targetShape, View v) {
        // Example: with mosaicShape BRUSH and the eraser on, tapping BRUSH turns the eraser off
        // and calls only onEraserDeselected; tapping RECTANGLE also switches the shape and then
        // calls onMosaicShapeSelected(RECTANGLE).
        boolean shapeChanged = toolBar.mosaicShape != targetShape;

        // Tapping the current shape with the eraser off is a no-op.
        if (shapeChanged || toolBar.eraserActive) {
            // The eraser is cleared before the shape changes, so the listener hears the deselect
            // before any shape callback.
            if (toolBar.eraserActive) {
                toolBar.eraserActive = false;
                toolBar.eraserHighlight.setVisibility(8);
                toolBar.listener.onEraserDeselected();
            }

            // The shape is stored before redrawing so the new highlight is the one shown.
            toolBar.mosaicShape = targetShape;
            toolBar.updateShapeHighlights();
            if (shapeChanged) {
                toolBar.listener.onMosaicShapeSelected(toolBar.mosaicShape);
            }

        }
    }

    public final void updateShapeHighlights() {
        for (Map.Entry<MosaicShape, View> entry : this.shapeViews.entrySet()) {
            MosaicShape shape = entry.getKey();
            View view = entry.getValue();
            // Visible only for the current shape and only while the eraser is off; otherwise GONE.
            view.setVisibility(!this.eraserActive && shape == this.mosaicShape ? 0 : 8);
        }

    }
}
