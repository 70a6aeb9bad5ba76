/*
 * Wraps a VideoPreviewView as a RecyclerView item and keeps it typed for callers.
 */
package elnetia;

import androidx.recyclerview.widget.RecyclerView;

public final class ItemViewHolder extends RecyclerView.ViewHolder {
  

		public final VideoPreviewView itemView;

		public ItemViewHolder(VideoPreviewView itemView) {
			super(itemView);
			this.itemView = itemView;
		}
	}
