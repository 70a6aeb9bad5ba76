/*
 * Builds the top bar of the WeChat-style preview. On the left is a back icon that calls onBack. On
 * the right is a 28dp badge that shows the 1-based position of the previewed item in the store's
 * selection, and tapping it toggles that item's selection. The badge text changes only through the
 * coroutine that startObserving launches in the host's lifecycle scope, which combines the current
 * preview media with the selected list. stopObserving cancels that coroutine.
 * setPreviewFromSelection rewrites the store's preview list and current item from the selection.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil
import io.trtc.tuikit.atomicx.elnetia.view.common.showSelectionFailed
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

/**
 * Back button on the left; on the right the previewed item's place in the selection (empty
 * when it is not selected), which toggles its selection.
 */
class WeChatPreviewHeaderView(context: Context, private val store: ElneTiaStore, private val onBack: () -> Unit) :
    FrameLayout(context) {

    private val theme = ElneTiaCoreTheme.getInstance(context)
    private val selectIndex: TextView
    /**
     * The running badge collector, kept so that a second startObserving cancels the first one
     * instead of stacking two collectors on the same badge.
     */
    private var observeJob: Job? = null

    init {
        val size = ElneTiaUtil.dpToPx(context, 44)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)
        setPadding(padding, 0, padding, 0)
        setBackgroundColor(theme.darkBackgroundSecondary)
        // Sets a 44dp floor; the vertical padding is zero, so both children are centred within
        // that height.
        minimumHeight = size
        addView(ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_back)
            setOnClickListener { onBack() }
        }, LayoutParams(ElneTiaUtil.dpToPx(context, 24), ElneTiaUtil.dpToPx(context, 24), Gravity.CENTER_VERTICAL or Gravity.START))
        selectIndex = TextView(context).apply {
            gravity = Gravity.CENTER
            setTextColor(theme.darkTextColor)
            setBackgroundResource(R.drawable.album_picker_ic_done)
            setOnClickListener {
                // Nothing is toggled while no item is previewed. Otherwise the toggle's result is
                // passed on to showSelectionFailed together with this badge view.
                val media = store.state.currentPreviewMedia.value ?: return@setOnClickListener
                showSelectionFailed(this, store, store.toggleMediaSelection(media))
            }
        }
        addView(selectIndex, LayoutParams(ElneTiaUtil.dpToPx(context, 28), ElneTiaUtil.dpToPx(context, 28), Gravity.CENTER_VERTICAL or Gravity.END))
    }

    /** From the selection (true) the pager shows the selected items, else the album set before. */
    fun setPreviewFromSelection(fromSelection: Boolean) {
        if (!fromSelection) return
        // Selected entries are unwrapped to their media. The first one becomes current, or null
        // when nothing is selected.
        val selected = store.state.selectedMedias.value.map { it.media }
        store.updatePreviewMedias(selected)
        store.updateCurrentPreviewMedia(selected.firstOrNull())
    }

    fun startObserving() {
        // Without a LifecycleOwner context there is no scope to collect in, so the badge text is
        // never set.
        val owner = context as? LifecycleOwner ?: return
        observeJob?.cancel()
        observeJob = owner.lifecycleScope.launch {
            // indexOfFirst gives -1 when the previewed item is not in the selection, and the badge
            // then shows an empty string. For example, the third selected item gives index 2 and
            // the badge reads "3".
            store.state.currentPreviewMedia.combine(store.state.selectedMedias) { media, selected ->
                selected.indexOfFirst { it.media.id == media?.id }
            }.collect { index -> selectIndex.text = if (index >= 0) (index + 1).toString() else "" }
        }
    }

    fun stopObserving() {
        observeJob?.cancel()
        observeJob = null
    }
}
