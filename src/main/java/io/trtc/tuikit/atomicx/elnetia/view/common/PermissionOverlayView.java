/*
 * Builds a full-screen, semi-transparent black overlay for one PermissionOverlayType, with a
 * fixed-width card near the top holding a bold title above a description. The constructor resolves
 * both strings through ElneTiaCoreLanguage before setupView runs, because createCard reads the
 * title and description fields when it builds the labels. Visibility alone toggles the overlay:
 * show makes it visible, and dismiss sets it GONE so it takes no layout space; neither removes nor
 * rebuilds the view.
 */
package io.trtc.tuikit.atomicx.elnetia.view.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage;
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class PermissionOverlayView extends FrameLayout {

    @NotNull
    public static final Companion Companion = new Companion(null);

    @NotNull
    private final PermissionOverlayType type;

    @NotNull
    private final String title;

    @NotNull
    private final String description;

    private static final int CARD_PADDING_HORIZONTAL_DP = 16;

    private static final int CARD_PADDING_VERTICAL_DP = 10;

    private static final int CARD_TOP_MARGIN_DP = 8;

    private static final int CARD_WIDTH_DP = 240;

    /**
     * Background opacity as a fraction; setupView scales it to the 0–255 range, so 0.7 gives (int)
     * 178.5 = 178.
     */
    private static final float OVERLAY_ALPHA = 0.7f;

    private static final int TITLE_DESC_SPACING_DP = 4;

    private static final float TITLE_FONT_SIZE_SP = 18f;

    private static final float DESCRIPTION_FONT_SIZE_SP = 15f;

    public PermissionOverlayView(@NotNull Context context, @NotNull PermissionOverlayType type) {
        super(context);
        this.type = type;
        ElneTiaCoreLanguage.Companion companion = ElneTiaCoreLanguage.Companion;
        this.title = companion.getString(context, type.getTitleRes());
        this.description = companion.getString(context, type.getDescriptionRes());
        // Runs last so that title and description are already assigned when createCard copies them
        // into the labels.
        setupView();
    }

    public final void show() {
        setVisibility(VISIBLE);
    }

    public final void dismiss() {
        setVisibility(GONE);
    }

    private void setupView() {
        setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT
        ));
        setBackgroundColor(Color.argb((int) (OVERLAY_ALPHA * 255), 0, 0, 0));
        // Being clickable and focusable lets the overlay consume touches, so taps do not reach the
        // views underneath it.
        setClickable(true);
        setFocusable(true);

        LinearLayout card = createCard();
        // The card's width is 240 dp converted to pixels by dpToPx, and its height wraps to the
        // two labels.
        LayoutParams cardParams = new FrameLayout.LayoutParams(
                ElneTiaUtil.INSTANCE.dpToPx(getContext(), CARD_WIDTH_DP), LayoutParams.WRAP_CONTENT
        );
        // Centred horizontally but pinned to the top with an 8 dp margin rather than centred
        // vertically.
        cardParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
        cardParams.topMargin = ElneTiaUtil.INSTANCE.dpToPx(getContext(), CARD_TOP_MARGIN_DP);
        addView(card, cardParams);
    }

    private LinearLayout createCard() {
        LinearLayout card = new LinearLayout(getContext());
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER_HORIZONTAL);

        int paddingH = ElneTiaUtil.INSTANCE.dpToPx(card.getContext(), CARD_PADDING_HORIZONTAL_DP);
        int paddingV = ElneTiaUtil.INSTANCE.dpToPx(card.getContext(), CARD_PADDING_VERTICAL_DP);

        card.setPadding(paddingH, paddingV, paddingH, paddingV);

        TextView titleLabel = new TextView(getContext());
        titleLabel.setText(title);
        titleLabel.setTextColor(Color.WHITE);
        titleLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, TITLE_FONT_SIZE_SP);
        titleLabel.setTypeface(Typeface.DEFAULT_BOLD);
        titleLabel.setGravity(Gravity.CENTER);
        titleLabel.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        ));
        card.addView(titleLabel);

        TextView descriptionLabel = new TextView(getContext());
        descriptionLabel.setText(description);
        descriptionLabel.setTextColor(Color.WHITE);
        descriptionLabel.setTextSize(TypedValue.COMPLEX_UNIT_SP, DESCRIPTION_FONT_SIZE_SP);
        descriptionLabel.setGravity(Gravity.CENTER);

        LinearLayout.LayoutParams descriptionParams = new LinearLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT
        );
        // Only the description gets a top margin, which leaves a 4 dp gap below the title.
        descriptionParams.topMargin = ElneTiaUtil.INSTANCE.dpToPx(descriptionLabel.getContext(), TITLE_DESC_SPACING_DP);
        descriptionLabel.setLayoutParams(descriptionParams);
        card.addView(descriptionLabel);

        return card;
    }


    public static final class Companion {

        private Companion() {
        }

        /**
         * Delegates to the private constructor and ignores the marker argument, which is passed as
         * null when the shared Companion instance is created.
         */
        public /* synthetic */ Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
