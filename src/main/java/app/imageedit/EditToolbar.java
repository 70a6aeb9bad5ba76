/*
 * Builds a fixed-height bar with a confirm button placed by RelativeLayout rules and a horizontal
 * row of four tinted icon buttons for graffiti, mosaic, text and crop. Each tool button wraps a
 * small Function0 object whose invoke calls the matching method on the listener given to the
 * constructor. The confirm button calls onConfirmClicked directly. The constructor must create
 * actionLayout before any createToolButton call, because that method appends each button to the
 * row and reads the row's child count to choose margins.
 */
package app.imageedit;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme;
import io.trtc.tuikit.albumpickercore.api.DimensionUtils;
import io.trtc.tuikit.albumpickercore.api.ImageEditView;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class EditToolbar extends RelativeLayout {

    public final ElneTiaCoreTheme theme;
    /**
     * Receives every tap. The click-action objects reach it through their toolbar reference.
     */
    public final ImageEditView listener;
    public final LinearLayout actionLayout;

    public final ImageButton graffitiButton;
    public final ImageButton mosaicButton;
    public final ImageButton textButton;
    public final ImageButton cropButton;

    /**
     * Static target of the confirm button's click listener. The view argument is ignored.
     */
    public static final void onConfirmClick(EditToolbar this$0, View view) {
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        this$0.listener.onConfirmClicked();
    }

    /**
     * Shared click handler for the tool buttons: it runs the captured action and ignores the view.
     */
    public static final void onToolClick(Function0 onClick, View view) {
        Intrinsics.checkNotNullParameter(onClick, "$onClick");
        onClick.invoke();
    }

    public EditToolbar(Context context, ImageEditView listener) {
        super(context);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.listener = listener;
        // The theme is fetched before any button is built, because both builder methods read its
        // primary color, font size and radius.
        theme = ElneTiaCoreTheme.Companion.getInstance(context);

        Intrinsics.checkNotNullParameter(context, "context");
        // Bar height is 70 passed through DimensionUtils.toPixels and truncated to an int.
        int pixels = (int) DimensionUtils.toPixels(context, "context", 1, 70);

        setLayoutParams(new FrameLayout.LayoutParams(-1, pixels));

        // Row that createToolButton fills. It must exist before the four tool buttons are created
        // at the end of the constructor.
        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(0);
        linearLayout.setGravity(16);
        linearLayout.setId(View.generateViewId());
        this.actionLayout = linearLayout;

        // The confirm button is created and added first so that its generated id already exists
        // when the row's relative rule points at it.
        Button confirmButton = createConfirmButton();

        Intrinsics.checkNotNullParameter(context, "context");

        Intrinsics.checkNotNullParameter(context, "context");
        // Width uses TypedValue.applyDimension with unit code 1 and value 70, while height goes
        // through DimensionUtils with 32. Both are truncated to whole pixels.
        int buttonWidth = (int) TypedValue.applyDimension(1, 70, context.getResources().getDisplayMetrics());

        Intrinsics.checkNotNullParameter(context, "context");
        int buttonHeight = (int) DimensionUtils.toPixels(context, "context", 1, 32);

        // The confirm button gets two parent-relative rules plus an end margin of 20 converted to
        // pixels.
        LayoutParams confirmLayoutParams = new LayoutParams(buttonWidth, buttonHeight);
        confirmLayoutParams.addRule(21);
        confirmLayoutParams.addRule(15);

        Intrinsics.checkNotNullParameter(context, "context");
        int marginEnd = (int) DimensionUtils.toPixels(context, "context", 1, 20);
        confirmLayoutParams.setMarginEnd(marginEnd);

        addView((View) confirmButton, (ViewGroup.LayoutParams) confirmLayoutParams);

        LayoutParams actionLayoutParams = new LayoutParams(-1, -1);
        // The row is placed relative to the confirm button by its id, which is why that button
        // needed a generated id and had to be added first.
        actionLayoutParams.addRule(16, confirmButton.getId());

        Intrinsics.checkNotNullParameter(context, "context");
        int marginStart = (int) DimensionUtils.toPixels(context, "context", 1, 22);
        // Row margins are 22 at the start through DimensionUtils and 32 at the end through
        // applyDimension.
        actionLayoutParams.setMarginStart(marginStart);

        Intrinsics.checkNotNullParameter(context, "context");
        int marginEndAction = (int) TypedValue.applyDimension(1, 32, context.getResources().getDisplayMetrics());
        actionLayoutParams.setMarginEnd(marginEndAction);

        addView((View) this.actionLayout, (ViewGroup.LayoutParams) actionLayoutParams);

        // Creation order sets the buttons' order in the row and decides which one gets no start
        // margin: graffiti first, then mosaic, text and crop.
        this.graffitiButton = createToolButton(R.drawable.album_picker_ic_edit_graffiti, new GraffitiClickAction(this));
        this.mosaicButton = createToolButton(R.drawable.album_picker_ic_edit_mosaic, new MosaicClickAction(this));
        this.textButton = createToolButton(R.drawable.album_picker_ic_edit_text, new TextClickAction(this));
        this.cropButton = createToolButton(R.drawable.album_picker_ic_edit_crop, new CropClickAction(this));
    }

    /**
     * Builds one square icon button, appends it to actionLayout and returns it. The side length is
     * 28 converted by DimensionUtils. The icon tint comes from a two-entry ColorStateList: the
     * first state set maps to the theme's primary color and the second to -1. Clicks pass through
     * onToolClick to the given action.
     */
    public final ImageButton createToolButton(int iconRes, Function0 onClick) {
        Context context = getContext();
        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
        Intrinsics.checkNotNullParameter(context, "context");
        int pixels = (int) DimensionUtils.toPixels(context, "context", 1, 28);
        int[][] states = {new int[]{16842910, 16842913}, new int[]{16842910, -16842913}};
        int[] colors = {this.theme.getCurrentPrimaryColor(), -1};
        ColorStateList colorStateList = new ColorStateList(states, colors);
        // This count must be read before the new button is added. The first button sees 0 and gets
        // a zero start margin. Mosaic sees 1 and gets the spacing_16 dimension.
        boolean hasNoButtons = this.actionLayout.getChildCount() == 0;

        ImageButton button = new ImageButton(getContext());
        // The background is removed and padding zeroed so the icon fills the whole square under
        // FIT_CENTER.
        button.setBackground(null);
        button.setPadding(0, 0, 0, 0);
        button.setImageResource(iconRes);
        button.setImageTintList(colorStateList);
        // SRC_IN replaces the icon's colors with the tint but keeps its alpha shape.
        button.setImageTintMode(PorterDuff.Mode.SRC_IN);
        button.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Only buttons after the first one get a leading margin
        int marginStart = hasNoButtons ? 0 : button.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_16);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(pixels, pixels);
        layoutParams.setMarginStart(marginStart);
        button.setLayoutParams((ViewGroup.LayoutParams) layoutParams);
        button.setOnClickListener(view -> {
            onToolClick(onClick, view);
        });
        this.actionLayout.addView((View) button);

        return button;
    }

    /**
     * Builds the confirm button with a generated id, localized text, the theme's font size and a
     * rounded background in the primary color. It is not attached here; the constructor adds it
     * with its layout params.
     */
    public final Button createConfirmButton() {
        Button button = new Button(getContext());
        button.setId(View.generateViewId());
        String confirmText = button.getContext().getString(R.string.album_picker_confirm);
        button.setText(confirmText);
        button.setTextColor(-1);
        button.setTextSize(this.theme.getBigFontSize());
        button.setGravity(17);
        button.setPadding(0, 0, 0, 0);
        // Keeps the string's own casing instead of letting the button upper-case it.
        button.setAllCaps(false);

        GradientDrawable background = new GradientDrawable();
        background.setColor(this.theme.getCurrentPrimaryColor());
        Context context = button.getContext();

        Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");

        int smallRadius = this.theme.getSmallRadius();

        Intrinsics.checkNotNullParameter(context, "context");
        // Corner radius is the theme's small radius passed through DimensionUtils.toPixels,
        // truncated to an int and then widened back to float.
        int cornerRadius = (int) DimensionUtils.toPixels(context, "context", 1, smallRadius);
        background.setCornerRadius((float) cornerRadius);
        button.setBackground(background);

        button.setOnClickListener(view -> onConfirmClick(this, view));

        return button;
    }
}
