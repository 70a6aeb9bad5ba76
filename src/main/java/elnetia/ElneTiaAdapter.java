/*
 * Adapts a list of SelectedMediaItem to thumbnail cells inside a ThumbnailStripView.
 * onCreateViewHolder builds each cell in code rather than inflating it. A cell is a FrameLayout
 * that stacks a rounded image, a hidden duration label, a hidden edited mark and a hidden overlay.
 * When the strip's selectable flag is set, it also gets a delete layer with a trash icon.
 * onBindViewHolder hands each item to MediaViewHolder.bind, which compares the item's id with
 * selectedMediaId to draw the selection.
 */
package elnetia;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import io.trtc.tuikit.albumpickercore.R;
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme;
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem;

import java.util.List;

import kotlin.collections.CollectionsKt;

import androidx.core.content.ContextCompat;

// ---------------------------------------------------------------------------
// Adapter
// ---------------------------------------------------------------------------

public final class ElneTiaAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

	/**
	 * Supplies the context for every view and size lookup and the selectable flag, and through the
	 * holders it supplies the click listener.
	 */
	public final ThumbnailStripView pickerView;
	/**
	 * Starts empty, so getItemCount returns 0 until a list is assigned; assigning this field does
	 * not by itself notify the RecyclerView.
	 */
	public List<SelectedMediaItem> mediaItems = CollectionsKt.emptyList();
	/**
	 * Id of the item drawn as selected; MediaViewHolder.updateSelection compares each item's media
	 * id with it.
	 */
	public String selectedMediaId = "";

	public ElneTiaAdapter(ThumbnailStripView pickerView) {
		this.pickerView = pickerView;
	}

	@Override
	public int getItemCount() {
		return this.mediaItems.size();
	}

	/**
	 * The cast holds because onCreateViewHolder returns a MediaViewHolder for every view type.
	 */
	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		((MediaViewHolder) holder).bind((SelectedMediaItem) this.mediaItems.get(position));
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Cells are square, sized from 50 through DimensionUtils.toPixels; the corner radius, mark
		// size, mark margin and trash icon size below use the same conversion.
		int thumbnailPx = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(this.pickerView.getContext(), "context", 1, 50);
		int margin4dp = this.pickerView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_4);
		ElneTiaCoreTheme.Companion companion = ElneTiaCoreTheme.Companion;
		// The theme's small radius also clips the delete layer, so both share the same corners.
		int smallRadius = companion.getInstance(this.pickerView.getContext()).getSmallRadius();
		int radiusPx = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(this.pickerView.getContext(), "context", 1, smallRadius);
		FrameLayout container = new FrameLayout(this.pickerView.getContext());
		// RecyclerView.LayoutParams are used because the container is a direct child of the
		// RecyclerView; a margin at each end leaves twice that margin between neighbours.
		ViewGroup.MarginLayoutParams containerParams = new RecyclerView.LayoutParams(thumbnailPx, thumbnailPx);
		containerParams.setMarginEnd(margin4dp);
		containerParams.setMarginStart(margin4dp);
		container.setLayoutParams(containerParams);
		ImageView imageView = new ImageView(this.pickerView.getContext());
		imageView.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
		// Together with setClipToOutline, this rounded outline makes the center-cropped image draw
		// only inside the rounded rect.
		imageView.setOutlineProvider(new ThumbnailOutlineProvider(
			(float) radiusPx
		));
		imageView.setClipToOutline(true);

		int margin2dp = this.pickerView.getContext().getResources().getDimensionPixelSize(R.dimen.spacing_2);
		// The label stays hidden until bind shows it for VIDEO media.
		TextView durationText = new TextView(this.pickerView.getContext());
		FrameLayout.LayoutParams durationParams = new FrameLayout.LayoutParams(-2, -2);
		durationParams.gravity = 8388691;
		durationParams.setMargins(margin2dp, 0, 0, margin2dp);
		durationText.setLayoutParams(durationParams);
		durationText.setTextColor(-1);
		durationText.setTextSize(companion.getInstance(durationText.getContext()).getSmallFontSize());
		durationText.setVisibility(View.GONE);

		// Tinted with the selected-overlay colour; updateSelection shows it only while the item is
		// pending removal.
		View overlay = new View(this.pickerView.getContext());
		overlay.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
		overlay.setBackgroundColor(ContextCompat.getColor(overlay.getContext(), R.color.album_picker_overlay_selected));
		overlay.setVisibility(View.GONE);

		int markSize = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(this.pickerView.getContext(), "context", 1, 14);
		int markMargin = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(this.pickerView.getContext(), "context", 1, 2);
		// Sized from 14 with a margin from 2; bind shows it only when the media has an edited
		// bitmap.
		ImageView editedMark = new ImageView(this.pickerView.getContext());
		editedMark.setImageResource(R.drawable.album_picker_ic_edited_mark);
		FrameLayout.LayoutParams markParams = new FrameLayout.LayoutParams(markSize, markSize);
		markParams.gravity = 8388693;
		markParams.setMargins(0, 0, markMargin, markMargin);
		editedMark.setLayoutParams(markParams);
		editedMark.setVisibility(View.GONE);
		MediaViewHolder holder;
		// Add order sets draw order, so the overlay covers the image, label and mark, and in
		// selectable mode the delete layer covers everything. Cells that are not selectable pass
		// null as the delete button.
		if (!this.pickerView.selectable) {
			container.addView(imageView);
			container.addView(durationText);
			container.addView(editedMark);
			container.addView(overlay);
			holder = new MediaViewHolder(this, container, imageView, durationText, overlay, editedMark, null);
		} else {
			// The delete layer fills the cell in the overlay colour, is clipped to the same radius
			// and has a trash icon centred in it; updateSelection shows it only on the selected
			// item.
			int deleteSize = (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(this.pickerView.getContext(), "context", 1, 30);
			FrameLayout deleteContainer = new FrameLayout(this.pickerView.getContext());
			deleteContainer.setLayoutParams(new FrameLayout.LayoutParams(-1, -1));
			deleteContainer.setBackgroundColor(
				ContextCompat.getColor(deleteContainer.getContext(), R.color.album_picker_overlay_selected)
			);
			deleteContainer.setOutlineProvider(new SelectedOutlineProvider(
				(float) radiusPx
			));
			deleteContainer.setClipToOutline(true);
			ImageView trashIcon = new ImageView(deleteContainer.getContext());
			trashIcon.setImageResource(R.drawable.album_picker_ic_trash);
			FrameLayout.LayoutParams trashParams = new FrameLayout.LayoutParams(deleteSize, deleteSize);
			trashParams.gravity = Gravity.CENTER;
			trashIcon.setLayoutParams(trashParams);
			deleteContainer.addView(trashIcon);
			container.addView(imageView);
			container.addView(durationText);
			container.addView(editedMark);
			container.addView(overlay);
			container.addView(deleteContainer);
			holder = new MediaViewHolder(
				this,
				container,
				imageView,
				durationText,
				overlay,
				editedMark,
				deleteContainer
			);
		}
		return holder;
	}

}
