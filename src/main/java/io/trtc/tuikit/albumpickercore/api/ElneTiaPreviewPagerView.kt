/*
 * Shows a full-size media pager with a thumbnail strip pinned to its bottom, both driven by an
 * ElneTiaStore. While attached to a window, three coroutines in the host LifecycleOwner's scope
 * collect previewMedias, currentPreviewMedia and selectedMedias. They rebuild or patch the pager
 * adapter, jump the pager to the current media and refresh the strip. Page swipes are written back
 * to the store and re-highlight the visible thumbnails. Thumbnail taps move the pager, and delete
 * taps toggle selection and shrink the preview list. Players in active holders are released on
 * detach, when hidden and when the current media becomes null.
 */
package io.trtc.tuikit.albumpickercore.api

import android.content.Context
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import androidx.viewpager2.widget.ViewPager2
import elnetia.MediaPreviewAdapter
import elnetia.ThumbnailClickListener
import elnetia.ThumbnailStripView
import elnetia.ElneTiaAdapter
import elnetia.MediaViewHolder
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch

/**
 * selectable is only forwarded to the thumbnail strip; the pager itself does not use it.
 */
class ElneTiaPreviewPagerView(context: Context, private val store: ElneTiaStore, selectable: Boolean = false) : FrameLayout(context)
{
        /**
         * Read through the store on every access, so each use sees the store's current state
         * object.
         */
        private val state: ElneTiaState get() = store.state

        private val mediaViewPager: ViewPager2 = createMediaViewPager()
        /**
         * Assigned in init after the pager is added, so the strip is the later child and draws on
         * top of the pager.
         */
        private val thumbnailListView: ThumbnailStripView

        /**
         * The three jobs hold the running collectors so stopObserving can cancel them and a later
         * attach can start fresh ones.
         */
        private var previewMediasJob: Job? = null
        private var currentPreviewMediaJob: Job? = null
        private var selectedMediasJob: Job? = null
        /**
         * Stays null until previewMedias first holds a non-empty list.
         */
        internal var pagerAdapter: MediaPreviewAdapter? = null

        init {
                addView(mediaViewPager)
                thumbnailListView = createThumbnailListView(selectable)
                addView(thumbnailListView)
        }

        private fun createMediaViewPager(): ViewPager2 {
                return ViewPager2(context).apply {
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)

                        registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
                                override fun onPageSelected(position: Int) {
                                        // An out-of-range position yields null, which clears the
                                        // current media and leaves an empty highlight id.
                                        val media = state.previewMedias.value.getOrNull(position)
                                        store.updateCurrentPreviewMedia(media)
                                        val highlightId = media?.id ?: ""
                                        // The strip's adapter must be an ElneTiaAdapter, because
                                        // this cast throws otherwise.
                                        val thumbnailAdapter = thumbnailListView.adapter as ElneTiaAdapter
                                        // Refresh the highlight state of the thumbnails currently on screen
                                        if (thumbnailAdapter.selectedMediaId != highlightId) {
                                                thumbnailAdapter.selectedMediaId = highlightId
                                                val recyclerView = thumbnailListView
                                                // Only attached children are rebound, so on-screen
                                                // highlights update without notifying the whole
                                                // adapter; off-screen items pick up selectedMediaId
                                                // when they are next bound.
                                                for (i in 0 until recyclerView.childCount) {
                                                        val holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(i)) as? MediaViewHolder
                                                                ?: continue
                                                        // A holder pending removal reports a negative
                                                        // position and is skipped by the range check.
                                                        val adapterPosition = holder.bindingAdapterPosition
                                                        if (adapterPosition >= 0 && adapterPosition < thumbnailAdapter.mediaItems.size) {
                                                                holder.bind(thumbnailAdapter.mediaItems[adapterPosition])
                                                        }
                                                }
                                        }
                                        thumbnailListView.scrollToMedia(highlightId)
                                }
                        })
                }
        }

        private fun createThumbnailListView(selectable: Boolean): ThumbnailStripView {
                return ThumbnailStripView(context, selectable, object : ThumbnailClickListener {
                        override fun onThumbnailClick(media: AlbumMediaModel) {
                                // The tapped media is looked up by id in the preview list, so a
                                // thumbnail absent from that list does nothing.
                                val position = state.previewMedias.value.indexOfFirst { it.id == media.id }
                                if (position >= 0) {
                                        mediaViewPager.setCurrentItem(position, true)
                                }
                        }

                        override fun onDeleteClick(media: AlbumMediaModel) {
                                // Captured before toggling, because toggleMediaSelection may
                                // change the store's lists.
                                val mediasBeforeToggle = state.previewMedias.value
                                val deletedIndex = mediasBeforeToggle.indexOfFirst { it.id == media.id }
                                store.toggleMediaSelection(media)
                                if (deletedIndex >= 0) {
                                        val remainingMedias = mediasBeforeToggle.toMutableList().apply {
                                                removeAt(deletedIndex)
                                        }
                                        // Stays on the same index, or the new last one when the
                                        // tail is removed: deleting index 2 of 3 leaves 2 items
                                        // and picks index 1. Deleting the only item gives -1,
                                        // getOrNull returns null and the current media is cleared.
                                        val nextIndex = deletedIndex.coerceAtMost(remainingMedias.size - 1)
                                        val nextMedia = remainingMedias.getOrNull(nextIndex)
                                        // The current media is set before the list, so the
                                        // previewMedias collector's updatePreviewPager already
                                        // sees the new current item when it picks the target page.
                                        store.updateCurrentPreviewMedia(nextMedia)
                                        store.updatePreviewMedias(remainingMedias)
                                }
                        }
                }).apply {
                        layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
                                gravity = Gravity.BOTTOM
                        }
                }
        }

        /**
         * Compares ids in order only, so equal sequences let the existing adapter be patched
         * instead of replaced.
         */
        private fun isSameMediaSequence(current: List<AlbumMediaModel>, target: List<AlbumMediaModel>): Boolean {
                if (current.size != target.size) return false
                return current.indices.all { index -> current[index].id == target[index].id }
        }

        /**
         * Jumps without animation, and only when the media is present and not already the shown
         * page.
         */
        internal fun navigateToMedia(media: AlbumMediaModel) {
                val mediaList = state.previewMedias.value
                if (mediaList.isEmpty()) return

                val index = mediaList.indexOfFirst { it.id == media.id }
                if (index >= 0 && index != mediaViewPager.currentItem) {
                        mediaViewPager.setCurrentItem(index, false)
                }
        }

        private fun startObserving() {
                // Without a LifecycleOwner context nothing is observed, and the view will not
                // follow the store.
                val lifecycleOwner = context as? LifecycleOwner ?: return

                // Cancels earlier collectors so a repeated attach does not run duplicates.
                stopObserving()

                previewMediasJob = lifecycleOwner.lifecycleScope.launch {
                        state.previewMedias.collectLatest {
                                updatePreviewPager()
                        }
                }

                currentPreviewMediaJob = lifecycleOwner.lifecycleScope.launch {
                        state.currentPreviewMedia.collectLatest { media ->
                                if (media != null) {
                                        navigateToMedia(media)
                                } else {
                                        // A null current media releases the players of the active
                                        // holders.
                                        pagerAdapter?.activeHolders?.forEach { it.releasePlayer() }
                                }
                        }
                }

                selectedMediasJob = lifecycleOwner.lifecycleScope.launch {
                        state.selectedMedias.collectLatest {
                                updateThumbnailList()
                        }
                }
        }

        private fun stopObserving() {
                previewMediasJob?.cancel()
                currentPreviewMediaJob?.cancel()
                selectedMediasJob?.cancel()

                previewMediasJob = null
                currentPreviewMediaJob = null
                selectedMediasJob = null

                // Players are also released whenever observation stops.
                pagerAdapter?.activeHolders?.forEach { it.releasePlayer() }
        }

        internal fun updatePreviewPager() {
                val mediaList = state.previewMedias.value
                // An empty list leaves the current adapter and page untouched.
                if (mediaList.isEmpty()) return

                val currentMedia = state.currentPreviewMedia.value
                val initialIndex = currentMedia?.let { media ->
                        mediaList.indexOfFirst { it.id == media.id }
                } ?: -1
                // With no matching current media the pager starts at the first item; the list is
                // non-empty here, so this gives 0.
                val targetIndex = if (initialIndex < 0) 0.coerceAtMost(mediaList.size - 1) else initialIndex

                val existingAdapter = pagerAdapter
                // A new id sequence replaces the adapter outright and jumps to the target page
                // without animation.
                if (existingAdapter == null || !isSameMediaSequence(existingAdapter.items, mediaList)) {
                        val adapter = MediaPreviewAdapter(mediaList)
                        pagerAdapter = adapter
                        mediaViewPager.adapter = adapter
                        mediaViewPager.setCurrentItem(targetIndex, false)
                        return
                }

                val oldItems = existingAdapter.items
                existingAdapter.items = mediaList
                if (oldItems.size != mediaList.size) {
                        existingAdapter.notifyDataSetChanged()
                } else {
                        // With the same ids, an item is refreshed only when its object or its
                        // editedBitmap reference changed, such as a replaced model carrying a new
                        // edited bitmap.
                        mediaList.forEachIndexed { index, media ->
                                val oldMedia = oldItems[index]
                                if (oldMedia !== media || oldMedia.editedBitmap !== media.editedBitmap) {
                                        existingAdapter.notifyItemChanged(index)
                                }
                        }
                }
        }

        internal fun updateThumbnailList() {
                // The current preview media's id is passed as the strip's highlighted item, with
                // an empty id when there is none.
                thumbnailListView.setItems(state.selectedMedias.value, state.currentPreviewMedia.value?.id ?: "")
        }

        /**
         * Sets the values at once; any animation has to be driven by the caller calling this
         * repeatedly.
         */
        fun animateThumbnailListVisibility(alpha: Float, translationY: Float) {
                thumbnailListView.alpha = alpha
                thumbnailListView.translationY = translationY
        }

        override fun onAttachedToWindow() {
                super.onAttachedToWindow()
                // Observation is bound to window attachment, so a detached view holds no
                // collectors.
                startObserving()
        }

        override fun onDetachedFromWindow() {
                super.onDetachedFromWindow()
                stopObserving()
        }

        override fun onVisibilityChanged(changedView: View, visibility: Int) {
                super.onVisibilityChanged(changedView, visibility)
                // Reacts to this view or an ancestor becoming hidden, so playback does not
                // continue off-screen.
                if (visibility != VISIBLE) {
                        pagerAdapter?.activeHolders?.forEach { it.releasePlayer() }
                }
        }

        fun setThumbnailListBottomMargin(margin: Int) {
                // Passed straight to the strip, which applies the margin itself.
                thumbnailListView.setBottomMargin(margin)
        }
}
