/*
 * Supplies RecyclerView rows for a list of albums. Each row is built in code as a horizontal line
 * holding a cover thumbnail, a column with the name and media count, and a trailing check icon.
 * onCreateViewHolder builds and styles these views from ElneTiaCoreTheme and hands them to an
 * AlbumViewHolder. onBindViewHolder passes the album at the row's position to that holder's bind.
 * The public albums and selectedName fields are state shared with the holders, which read them
 * while binding, and the holders route taps to listener.
 */
package album.panel;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.AlbumModel;
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme;
import io.trtc.tuikit.albumpickercore.api.DimensionUtils;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import kotlin.collections.CollectionsKt;

public final class AlbumAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Each AlbumViewHolder reads this when it binds a row's click, so every row reports taps to
     * this one handler.
     */
    public final AlbumSelectHandler listener;
    /**
     * Starts as an empty list so getItemCount returns 0 before any albums are assigned; the
     * adapter uses whatever list reference is assigned here without copying it.
     */
    public List<AlbumModel> albums = CollectionsKt.emptyList();
    /**
     * Name of the album to mark; bind compares it with each album's name by equality, so any album
     * with exactly this name shows the check icon.
     */
    public String selectedName = "";

    public AlbumAdapter(AlbumSelectHandler listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");

        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.albums.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // The cast holds because onCreateViewHolder returns an AlbumViewHolder for every view
        // type.
        AlbumViewHolder albumViewHolder = (AlbumViewHolder) holder;
        // Position i indexes albums directly, so it must lie between 0 and getItemCount minus one.
        AlbumModel albumModel = this.albums.get(i);
        albumViewHolder.bind(albumModel);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");

        Context context = viewGroup.getContext();
        ElneTiaCoreTheme theme = ElneTiaCoreTheme.Companion.getInstance(context);

        int spacing8 = context.getResources().getDimensionPixelSize(R.dimen.spacing_8);
        int spacing4 = context.getResources().getDimensionPixelSize(R.dimen.spacing_4);
        int thumbSize = (int) DimensionUtils.toPixels(context, "context", 1, 44);

        final ImageView coverImage = new ImageView(context);
        coverImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The rounded, secondary-colored background shows while no image is set. setClipToOutline
        // below clips the loaded cover to the same rounded corners, since a view's default outline
        // comes from its background.
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setColor(theme.getBackgroundColorSecondary());
        gradientDrawable.setCornerRadius((int) DimensionUtils.toPixels(context, "context", 1, theme.getNormalRadius()));
        coverImage.setBackground(gradientDrawable);
        coverImage.setClipToOutline(true);
        coverImage.setLayoutParams(new LinearLayout.LayoutParams(thumbSize, thumbSize));

        final TextView albumNameText = new TextView(context);
        albumNameText.setTextColor(theme.getTextColor());
        albumNameText.setTextSize(theme.getNormalFontSize());
        albumNameText.setTypeface(Typeface.DEFAULT_BOLD);
        albumNameText.setMaxLines(1);
        albumNameText.setEllipsize(TextUtils.TruncateAt.END);

        final TextView albumCountText = new TextView(context);
        albumCountText.setTextColor(theme.getTextColorSecondary());
        albumCountText.setTextSize(theme.getSmallFontSize());
        albumCountText.setMaxLines(1);
        LinearLayout.LayoutParams countParams = new LinearLayout.LayoutParams(-2, -2);
        countParams.topMargin = spacing4;
        albumCountText.setLayoutParams(countParams);

        final LinearLayout textLayout = new LinearLayout(context);
        textLayout.setOrientation(LinearLayout.VERTICAL);
        // Zero width with weight 1 lets the text column take all the width the cover and icon
        // leave over, so long names are ellipsized instead of pushing the check icon out of the
        // row.
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(0, -2, 1.0f);
        textParams.setMarginStart(spacing8);
        textLayout.setLayoutParams(textParams);
        textLayout.addView(albumNameText);
        textLayout.addView(albumCountText);

        // GONE removes the icon from layout, so unselected rows give its width to the weighted
        // text column.
        final ImageView checkIcon = new ImageView(context);
        checkIcon.setImageResource(R.drawable.album_picker_ic_check);
        checkIcon.setColorFilter(theme.getCurrentPrimaryColor());
        checkIcon.setVisibility(View.GONE); // 只有选中时显示
        int checkSize = (int) DimensionUtils.toPixels(context, "context", 1, 24);
        checkIcon.setLayoutParams(new LinearLayout.LayoutParams(checkSize, checkSize));

        int paddingH = context.getResources().getDimensionPixelSize(R.dimen.spacing_16);
        int paddingV = context.getResources().getDimensionPixelSize(R.dimen.spacing_8);
        final LinearLayout itemLayout = new LinearLayout(context);
        itemLayout.setOrientation(LinearLayout.HORIZONTAL);
        itemLayout.setGravity(Gravity.CENTER_VERTICAL);
        itemLayout.setPadding(paddingH, paddingV, paddingH, paddingV);
        // The row root needs RecyclerView.LayoutParams: full parent width (-1) and wrapped height
        // (-2).
        itemLayout.setLayoutParams(new RecyclerView.LayoutParams(-1, -2));
        itemLayout.addView(coverImage);
        itemLayout.addView(textLayout);
        itemLayout.addView(checkIcon);

        return new AlbumViewHolder(this, itemLayout, coverImage, albumNameText, albumCountText, checkIcon);
    }
}
