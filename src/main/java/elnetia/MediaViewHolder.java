/*
 * Fills one thumbnail cell built by ElneTiaAdapter and routes its clicks. bind loads the image,
 * sets the duration label and edited mark, then calls updateSelection. updateSelection draws a
 * stroke border and shows the delete layer only for the item whose id equals the adapter's
 * selectedMediaId. Clicks on the cell and on the delete layer reach the strip's listener through
 * onItemClicked and onDeleteClicked.
 */
package elnetia;

import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme;
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType;
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem;

import java.util.Objects;

import format.DurationFormatKt;

/**
 * ViewHolder for a thumbnail item.
 * Layers: thumbnail image, duration label (bottom-start), edited mark, selected overlay and an
 * optional delete button.
 */
public final class MediaViewHolder extends RecyclerView.ViewHolder {
    
		public final ElneTiaAdapter adapter;
		public final ImageView thumbnail;
		public final TextView durationText;
		public final View overlay;
		public final ImageView editedMark;
		/**
		 * Null when the strip is not selectable; every use checks for null first.
		 */
		public final FrameLayout deleteButton;

		public MediaViewHolder(
			ElneTiaAdapter adapter,
			FrameLayout itemView,
			ImageView imageView,
			TextView durationText,
			View overlay,
			ImageView editedMark,
			FrameLayout deleteButton
		) {
			super(itemView);
			this.adapter = adapter;
			this.thumbnail = imageView;
			this.durationText = durationText;
			this.overlay = overlay;
			this.editedMark = editedMark;
			this.deleteButton = deleteButton;
		}

		public final void bind(SelectedMediaItem item) {
			Bitmap editedBitmap = item.getMedia().getEditedBitmap();
			// An edited bitmap takes precedence over the URI; clearing Glide first stops a pending
			// load for this recycled view from later replacing the bitmap.
			if (editedBitmap != null) {
				Glide.with(this.adapter.pickerView.getContext()).clear(this.thumbnail);
				this.thumbnail.setImageBitmap(editedBitmap);
			} else {
				// Requests a 200 by 200 center-cropped image rather than one at the source size.
				Glide.with(this.adapter.pickerView.getContext()).load(item.getMedia().getUri()).override(
					200,
					200
				).centerCrop().into(this.thumbnail);
			}

			// Both branches set visibility, because a recycled holder may still show a label from
			// an earlier video.
			if (item.getMedia().getType() == ElneTiaMediaType.VIDEO) {
				this.durationText.setVisibility(View.VISIBLE);
				this.durationText.setText(DurationFormatKt.formatDuration(item.getMedia().getDuration()));
			} else {
				this.durationText.setVisibility(View.GONE);
			}

			this.editedMark.setVisibility(
				item.getMedia().getEditedBitmap() != null ? View.VISIBLE : View.GONE
			);

			this.updateSelection(item);
			View view = this.itemView;
			ThumbnailStripView stripView = this.adapter.pickerView;
			// Listeners are reset on each bind so they capture the current item; the strip is
			// fixed at bind time, but its listener is read at click time.
			view.setOnClickListener(clicked -> onItemClicked(
				stripView,
				item,
				clicked
			));
			FrameLayout deleteButton = this.deleteButton;
			if (deleteButton != null) {
				ThumbnailStripView deleteStripView = this.adapter.pickerView;
				deleteButton.setOnClickListener(clicked -> onDeleteClicked(deleteStripView, item, clicked));
			}
		}

		public final void updateSelection(SelectedMediaItem item) {
			boolean isSelected = Objects.equals(item.getMedia().getId(), this.adapter.selectedMediaId);
			// The stroke is 1.5dp rounded up: at density 2.0 that is 3px, and at 1.5 it is
			// ceil(2.25) = 3px.
			int strokePx = (int) Math.ceil(
				TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_DIP,
					1.5F,
					this.adapter.pickerView.getContext().getResources().getDisplayMetrics()
				)
			);
			int smallRadius = ElneTiaCoreTheme.Companion.getInstance(
				this.adapter.pickerView.getContext()
			).getSmallRadius();
			// Uses the same radius conversion as the adapter, so the border corners match the
			// clipped image.
			float radiusPx = (float) (int) io.trtc.tuikit.albumpickercore.api.DimensionUtils.toPixels(
				this.adapter.pickerView.getContext(),
				"context",
				1,
				smallRadius
			);
			FrameLayout.LayoutParams params;
			FrameLayout deleteButton;
			if (isSelected) {
				// Padding equal to the stroke insets the content, so the border drawn by the
				// background stays visible around the image.
				this.itemView.setPadding(strokePx, strokePx, strokePx, strokePx);
				GradientDrawable strokeDrawable = new GradientDrawable();
				strokeDrawable.setStroke(strokePx, -1);
				strokeDrawable.setCornerRadius(radiusPx);
				this.itemView.setBackground(strokeDrawable);
				if (this.deleteButton != null) {
					deleteButton = this.deleteButton;
					ViewGroup.LayoutParams layoutParams = deleteButton.getLayoutParams();
					if (layoutParams instanceof FrameLayout.LayoutParams) {
						params = (FrameLayout.LayoutParams) layoutParams;
					} else {
						params = null;
					}

					if (params != null) {
						// Both branches reset the delete layer's margins and request a layout;
						// only its visibility differs.
						params.setMargins(0, 0, 0, 0);
					}

					deleteButton.requestLayout();
					deleteButton.setVisibility(View.VISIBLE);
				}
			} else {
				this.itemView.setPadding(0, 0, 0, 0);
				this.itemView.setBackground(null);
				if (this.deleteButton != null) {
					deleteButton = this.deleteButton;
					ViewGroup.LayoutParams layoutParams = deleteButton.getLayoutParams();
					if (layoutParams instanceof FrameLayout.LayoutParams) {
						params = (FrameLayout.LayoutParams) layoutParams;
					} else {
						params = null;
					}

					if (params != null) {
						params.setMargins(0, 0, 0, 0);
					}

					deleteButton.requestLayout();
					deleteButton.setVisibility(View.GONE);
				}
			}

			// The overlay follows pending removal, not selection.
			this.overlay.setVisibility(item.isPendingRemoval() ? View.VISIBLE : View.GONE);
		}

		/**
		 * A null listener makes the click do nothing.
		 */
		public static final void onItemClicked(ThumbnailStripView stripView, SelectedMediaItem item, View view) {
			ThumbnailClickListener listener = stripView.listener;
			if (listener != null) {
				listener.onThumbnailClick(item.getMedia());
			}
		}

		public static final void onDeleteClicked(ThumbnailStripView stripView, SelectedMediaItem item, View view) {
			ThumbnailClickListener listener = stripView.listener;
			if (listener != null) {
				listener.onDeleteClick(item.getMedia());
			}
		}

	
}
