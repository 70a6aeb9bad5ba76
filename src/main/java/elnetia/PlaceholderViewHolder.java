/*
 * Wraps a ZoomImageView as a RecyclerView item without keeping a field.
 */
package elnetia;

import androidx.recyclerview.widget.RecyclerView;

public final class PlaceholderViewHolder extends RecyclerView.ViewHolder {
   

		public PlaceholderViewHolder(ZoomImageView iv) {
			super(iv);
		}
	
}
