/*
 * A grid view that shows the media of the store's current album and keeps each cell's selection
 * and edit state in step with the store. While the view is attached, it collects two store flows
 * in its lifecycle owner's scope. The album flow swaps the grid's data, either with a full reload
 * or with a DiffUtil pass. The selection flow sends targeted item-change payloads. Taps go through
 * a callback object inside the adapter: camera and image taps are forwarded to the Listener, and
 * select taps toggle the selection in the store. A date fast scroller sits on top of the list and
 * reads dates from the adapter's models.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.graphics.Rect
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.findViewTreeLifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import album.grid.DateFastScroller
import album.grid.DateProvider
import album.grid.ILivePublicAPI
import album.grid.MediaDiffCallback
import album.grid.MediaGridAdapter
import io.trtc.tuikit.albumpickercore.R
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

class ElneTiaMediaGridView(
    context: Context,
    private val store: ElneTiaStore,
    private val config: ElneTiaMediaGridConfig = ElneTiaMediaGridConfig(),
    private val listener: Listener? = null
) : FrameLayout(context) {

    companion object {
        /**
         * Albums with fewer items than this keep the fast scroller disabled, because there is
         * little to scroll through.
         */
        private const val MIN_MEDIA_COUNT_FOR_FAST_SCROLLER = 30
    }

    /**
     * Name of the album the grid is showing; the album collector compares against it to choose
     * between a full reset and an in-place update.
     */
    private var currentAlbumName: String = ""
    private var currentAlbumJob: Job? = null
    private var selectedMediasJob: Job? = null

    /**
     * Kotlin runs initializers in declaration order, so the adapter and the RecyclerView exist
     * before the first init block and before fastScroller is built.
     */
    private val imageGridAdapter = createImageGridAdapter()
    private val recyclerView: RecyclerView = createRecyclerView()

    init {
        recyclerView.adapter = imageGridAdapter
        addView(recyclerView)
    }

    /**
     * This is created after the RecyclerView has been added, so it is added as the later child and
     * draws above the list.
     */
    private val fastScroller: DateFastScroller = createFastScroller()

    private fun createFastScroller(): DateFastScroller {
        val dateProvider = object : DateProvider {
            override fun getDateForPosition(position: Int): Long {
                val adapter = imageGridAdapter
                // With a camera cell at adapter position 0, every media item shifts by one; for
                // example, position 0 becomes -1 and falls through to 0L.
                val adjustedPos = if (adapter.showsCameraItem) position - 1 else position
                return if (adjustedPos in adapter.mediaModels.indices) {
                    adapter.mediaModels[adjustedPos].dateModified
                } else 0L
            }
        }
        return DateFastScroller(context, recyclerView, dateProvider).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
        }
    }

    init {
        addView(fastScroller)
    }

    interface Listener {
        fun onCameraClick()
        fun onMediaClick(mediaModel: AlbumMediaModel)
        fun onSelectionFailed(result: MediaSelectionResult)
    }

    private fun createImageGridAdapter(): MediaGridAdapter {
        return MediaGridAdapter(
            config.showsCameraItem,
            config.tapToSelect,
            object : ILivePublicAPI {
                override fun onCameraClick() {
                    listener?.onCameraClick()
                }

                override fun onImageClick(mediaModel: AlbumMediaModel) {
                    listener?.onMediaClick(mediaModel)
                }

                // The store decides whether the toggle is allowed; only a non-SUCCESS result
                // reaches the listener, and a successful change reaches the grid through the
                // selectedMedias flow.
                override fun onSelectClick(mediaModel: AlbumMediaModel) {
                    val result = store.toggleMediaSelection(mediaModel)
                    if (result != MediaSelectionResult.SUCCESS) {
                        listener?.onSelectionFailed(result)
                    }
                }
            }
        )
    }

    private fun createRecyclerView(): RecyclerView {
        val itemSpacing = context.resources.getDimensionPixelSize(R.dimen.spacing_2)
        return RecyclerView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            setBackgroundColor(ElneTiaCoreTheme.getInstance(context).backgroundColor)
            layoutManager = GridLayoutManager(context, config.itemsPerRow)
            // Disabling clipToPadding lets cells draw into any padding instead of being cut off at
            // its edge.
            clipToPadding = false
            // Without an item animator, notifyItemChanged payload updates redraw in place rather
            // than cross-fading.
            itemAnimator = null
            isVerticalScrollBarEnabled = false
            setHasFixedSize(true)
            // Keeps up to about four rows of cells cached, so short scrolls back can reuse them
            // without rebinding.
            setItemViewCacheSize(config.itemsPerRow * 4)
            recycledViewPool.setMaxRecycledViews(1, config.itemsPerRow * 6)
            addItemDecoration(GridSpacingDecoration(config.itemsPerRow, itemSpacing))
        }
    }

    private fun startObserving() {
        // If the view tree has no lifecycle owner, nothing is observed and the grid stays empty.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        // Cancels any earlier collectors so that repeated attaches never leave two collectors
        // updating the same adapter.
        stopObserving()

        currentAlbumJob = lifecycleOwner.lifecycleScope.launch {
            store.state.currentAlbum.collectLatest { currentAlbum ->
                val isSameAlbum = currentAlbum.name == currentAlbumName
                val newMediaModels = currentAlbum.mediaModels

                if (!isSameAlbum) {
                    currentAlbumName = currentAlbum.name
                    // Only a switch to another album jumps back to the top; updates to the same
                    // album keep the scroll position.
                    recyclerView.scrollToPosition(0)
                }
                fastScroller.setScrollerEnabled(newMediaModels.size >= MIN_MEDIA_COUNT_FOR_FAST_SCROLLER)

                imageGridAdapter.apply {
                    if (!isSameAlbum) {
                        mediaModels = newMediaModels
                        notifyDataSetChanged()
                    } else {
                        val oldCount = mediaModels.size
                        val newCount = newMediaModels.size
                        // The ratio is always at least 1. For example, going from 100 to 250 items
                        // gives 2.5 and a full reload, while going from 100 to 150 gives 1.5 and a
                        // diff.
                        val ratio = if (oldCount > newCount) {
                            oldCount.toFloat() / newCount.toFloat()
                        } else {
                            newCount.toFloat() / oldCount.toFloat()
                        }

                        // Large size changes are cheaper to redraw fully than to diff
                        if (oldCount == 0 || newCount == 0 || ratio > 2f) {
                            mediaModels = newMediaModels
                            notifyDataSetChanged()
                        } else {
                            // The diff callback receives the camera offset so that the positions
                            // it reports match adapter positions rather than list indices.
                            val offset = if (showsCameraItem) 1 else 0
                            val diffCallback = MediaDiffCallback(mediaModels, newMediaModels, offset)
                            val diffResult = DiffUtil.calculateDiff(diffCallback)
                            // The models are replaced after the diff has been calculated and
                            // before it is dispatched, so the adapter already holds the new list
                            // when the update callbacks arrive.
                            mediaModels = newMediaModels
                            diffResult.dispatchUpdatesTo(this)
                        }
                    }
                }
            }
        }

        selectedMediasJob = lifecycleOwner.lifecycleScope.launch {
            store.state.selectedMedias.collectLatest { selectedItems ->
                val oldSelectedIds = imageGridAdapter.selectedItems.map { it.media.id }.toSet()
                val newSelectedIds = selectedItems.map { it.media.id }.toSet()

                val oldMediaBitmaps = imageGridAdapter.selectedItems.associate { it.media.id to it.media.editedBitmap }
                val newMediaBitmaps = selectedItems.associate { it.media.id to it.media.editedBitmap }

                imageGridAdapter.selectedItems = selectedItems

                // This is the symmetric difference, the ids that were either newly selected or
                // deselected. For example, old {a,b} and new {b,c} give {a,c}.
                val changedIds = (oldSelectedIds - newSelectedIds).union(newSelectedIds - oldSelectedIds)
                // Reference inequality (!==) flags an id whose edited bitmap object was replaced,
                // even when the id itself stayed selected.
                val updatedIds = newMediaBitmaps.keys.filter { id ->
                    oldMediaBitmaps[id] !== newMediaBitmaps[id]
                }.toSet()

                if (changedIds.isNotEmpty() || updatedIds.isNotEmpty()) {
                    val removedIds = oldSelectedIds - newSelectedIds

                    // After a removal the remaining selections are refreshed as well
                    val finalChangedIds = if (removedIds.isNotEmpty()) {
                        // Continuing the example, if a is deselected from {a,b} while {b,c} is
                        // selected, then a, b and c are all refreshed.
                        changedIds.union(newSelectedIds)
                    } else {
                        changedIds
                    }

                    val offset = if (imageGridAdapter.showsCameraItem) 1 else 0
                    // Walks the whole album to map ids to positions. A media item that is both
                    // edited and changed gets two notifications, one per payload, so the adapter
                    // can update each part separately.
                    imageGridAdapter.mediaModels.forEachIndexed { index, media ->
                        if (updatedIds.contains(media.id)) {
                            imageGridAdapter.notifyItemChanged(index + offset, "edited")
                        }
                        if (finalChangedIds.contains(media.id)) {
                            imageGridAdapter.notifyItemChanged(index + offset, "selection")
                        }
                    }
                }
            }
        }
    }

    private fun stopObserving() {
        currentAlbumJob?.cancel()
        selectedMediasJob?.cancel()
        currentAlbumJob = null
        selectedMediasJob = null
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        startObserving()
    }

    /**
     * Cancelling here stops detached views from receiving store updates; the next attach
     * resubscribes through startObserving.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        stopObserving()
    }

    class GridSpacingDecoration(
        private val spanCount: Int,
        private val spacing: Int
    ) : RecyclerView.ItemDecoration() {
        override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
            val position = parent.getChildAdapterPosition(view)
            // Assumes that items fill columns left to right in adapter order, one span each.
            val column = position % spanCount

            // Splits the spacing so that every cell gives up the same total width. For example,
            // with 3 columns and 6px spacing, the left/right insets are 0/4, 2/2 and 4/0, which is
            // 4px for every column.
            outRect.left = column * spacing / spanCount
            outRect.right = spacing - (column + 1) * spacing / spanCount
            outRect.bottom = spacing
        }
    }
}
