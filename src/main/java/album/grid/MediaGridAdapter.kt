/*
 * Builds the cells of the album grid from the view type that each position gets, and binds media
 * cells to mediaModels shifted by the camera offset. MediaDiffCallback counts and compares
 * positions with the same offset, so the updates that DiffUtil computes line up with this
 * adapter's positions. Both lists are plain properties, and assigning them does not notify the
 * adapter by itself.
 */
package album.grid

import album.media.AlbumThumbnailLoader
import android.content.Context
import android.graphics.Color
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.RecyclerView
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.SelectedMediaItem

/**
 * Grid of the current album's media, with an optional camera cell in front (view type 0); media
 * cells are view type 1. Each media cell is a square whose children carry the tags that
 * [MediaViewHolder] looks up.
 */
internal class MediaGridAdapter(
    val showsCameraItem: Boolean,
    val singleSelectMode: Boolean,
    val listener: ILivePublicAPI
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var mediaModels: List<AlbumMediaModel> = emptyList()
    var selectedItems: List<SelectedMediaItem> = emptyList()
    /**
     * Created on the first media cell from the parent's context and then reused for every later
     * cell, unless it is set from outside first.
     */
    var mediaLoader: AlbumThumbnailLoader? = null

    /**
     * With the camera cell, 10 media give 11 items. Position 0 is the camera cell, and position 3
     * binds mediaModels[2].
     */
    private val offset get() = if (showsCameraItem) 1 else 0

    override fun getItemCount() = mediaModels.size + offset

    override fun getItemViewType(position: Int) = if (position < offset) 0 else 1

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val context = parent.context
        val cell = SquareLayout(context)
        if (viewType == 0) {
            cell.setBackgroundColor(Color.DKGRAY)
            cell.addView(ImageView(context).apply { setImageResource(android.R.drawable.ic_menu_camera) },
                FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER))
            // The camera cell has nothing to bind, so a plain anonymous holder is enough.
            cell.setOnClickListener { listener.onCameraClick() }
            return object : RecyclerView.ViewHolder(cell) {}
        }
        if (mediaLoader == null) {
            mediaLoader = AlbumThumbnailLoader(context)
        }
        val match = ViewGroup.LayoutParams.MATCH_PARENT
        // One unit for the cell's badges: 1.5 times spacing_16, in integer maths. A spacing of 48
        // px gives 72 px, which is the scrim height and the indicator side; the edited mark uses
        // half of it and the touch area twice it.
        val size = context.resources.getDimensionPixelSize(R.dimen.spacing_16) * 3 / 2
        val margin = context.resources.getDimensionPixelSize(R.dimen.spacing_4)
        // Children are added in drawing order. The image is at the bottom, then come the overlay,
        // scrim, duration, edited mark and indicator, and the touch area lies above all of them.
        cell.addView(ImageView(context).apply { tag = "image"; scaleType = ImageView.ScaleType.CENTER_CROP }, FrameLayout.LayoutParams(match, match))
        cell.addView(View(context).apply { tag = "overlay" }, FrameLayout.LayoutParams(match, match))
        cell.addView(View(context).apply { tag = "duration_scrim"; setBackgroundColor(0x66000000) },
            FrameLayout.LayoutParams(match, size, Gravity.BOTTOM))
        cell.addView(TextView(context).apply { tag = "duration"; setTextColor(Color.WHITE); textSize = 12f },
            FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM or Gravity.END)
                .apply { setMargins(margin, margin, margin, margin) })
        cell.addView(ImageView(context).apply { tag = "edited_mark"; setImageResource(R.drawable.album_picker_ic_edited_mark) },
            FrameLayout.LayoutParams(size / 2, size / 2, Gravity.BOTTOM or Gravity.START).apply { setMargins(margin, margin, margin, margin) })
        // The index text fills the indicator, so its number is centred within the indicator's
        // square.
        val indicator = FrameLayout(context).apply { tag = "select_indicator" }
        indicator.addView(TextView(context).apply { tag = "select_index"; setTextColor(Color.WHITE); textSize = 12f; gravity = Gravity.CENTER },
            FrameLayout.LayoutParams(match, match))
        cell.addView(indicator, FrameLayout.LayoutParams(size, size, Gravity.TOP or Gravity.END).apply { setMargins(margin, margin, margin, margin) })
        // Twice the indicator's size in both directions and anchored at the same corner, so it
        // gives a larger target that covers the indicator.
        cell.addView(View(context).apply { tag = "select_touch_area" }, FrameLayout.LayoutParams(size * 2, size * 2, Gravity.TOP or Gravity.END))
        // The holder finds its views through the tags set above, so a renamed tag has to change in
        // both places.
        return MediaViewHolder(this, cell)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is MediaViewHolder) {
            // The camera holder is skipped. Media positions are shifted back by the offset before
            // they index the list.
            holder.bind(mediaModels[position - offset])
        }
    }

    /** A cell as tall as it is wide. */
    private class SquareLayout(context: Context) : FrameLayout(context) {
        /**
         * The width spec is also passed as the height, so each cell is exactly as tall as its
         * column is wide.
         */
        override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = super.onMeasure(widthMeasureSpec, widthMeasureSpec)
    }
}

/** Diff of two media lists shown after [offset] leading cells (the camera cell). */
internal class MediaDiffCallback(
    private val oldList: List<AlbumMediaModel>,
    private val newList: List<AlbumMediaModel>,
    private val offset: Int
) : DiffUtil.Callback() {
    /**
     * Both sizes include the leading cells, so diff positions match adapter positions.
     */
    override fun getOldListSize() = oldList.size + offset

    override fun getNewListSize() = newList.size + offset

    override fun areItemsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // A camera position matches only the same position, and never a media position.
        if (oldItemPosition < offset || newItemPosition < offset) {
            return oldItemPosition == newItemPosition
        }
        // Identity is the media id, so an item that moved in the list is reported as a move rather
        // than a remove and insert.
        return oldList[oldItemPosition - offset].id == newList[newItemPosition - offset].id
    }

    override fun areContentsTheSame(oldItemPosition: Int, newItemPosition: Int): Boolean {
        // The camera cell's contents never change. Media contents are compared with equals.
        if (oldItemPosition < offset) {
            return true
        }
        return oldList[oldItemPosition - offset] == newList[newItemPosition - offset]
    }
}
