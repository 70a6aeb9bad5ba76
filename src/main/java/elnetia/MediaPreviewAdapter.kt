/*
 * Binds preview pages for a list of album media: view type 1 builds a full-size VideoPreviewView,
 * type 0 a ZoomImageView, and each bind loads the item's uri with Glide. Video pages are kept in
 * activeHolders from bind until recycle, so the player of every page still bound can be reached
 * from outside.
 */
package elnetia

import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType

/**
 * Pages of the preview pager: a [VideoPreviewView] for a video, a [ZoomImageView] for an image
 * (its edited bitmap when there is one). [activeHolders] are the bound video pages, whose players
 * the pager releases.
 */
internal class MediaPreviewAdapter(var items: List<AlbumMediaModel>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * The LinkedHashSet keeps bind order and holds a view only once, even when it is bound again.
     */
    val activeHolders: MutableSet<VideoPreviewView> = LinkedHashSet()

    override fun getItemCount() = items.size

    /**
     * For example, a list [image, video] gives types 0 and 1, so each kind is recycled only into a
     * page of its own class.
     */
    override fun getItemViewType(position: Int) = if (items[position].type == ElneTiaMediaType.VIDEO) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val params = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        return if (viewType == 1) {
            ItemViewHolder(VideoPreviewView(parent.context).apply { layoutParams = params })
        } else {
            PlaceholderViewHolder(ZoomImageView(parent.context).apply { layoutParams = params })
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val media = items[position]
        val view = holder.itemView
        if (view is VideoPreviewView) {
            // A recycled page may still hold the previous item's player, so it is released before
            // the new uri is set.
            view.releasePlayer()
            view.videoUri = media.uri
            Glide.with(view).load(media.uri).into(view.coverView)
            activeHolders.add(view)
        } else if (view is ZoomImageView) {
            // Clears zoom left over from the previous item shown in this view.
            view.resetZoom()
            val edited = media.editedBitmap
            // An edited bitmap takes precedence over the uri; clearing Glide first stops a pending
            // load for the old item from overwriting it.
            if (edited != null) {
                Glide.with(view).clear(view)
                view.setImageBitmap(edited)
            } else {
                Glide.with(view).load(media.uri).into(view as ImageView)
            }
        }
    }

    /**
     * Releases the player and drops the view from activeHolders, matching the add in
     * onBindViewHolder.
     */
    override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
        val view = holder.itemView
        if (view is VideoPreviewView) {
            view.releasePlayer()
            activeHolders.remove(view)
        }
    }
}
