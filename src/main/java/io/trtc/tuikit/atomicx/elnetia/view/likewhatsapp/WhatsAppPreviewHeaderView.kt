/*
 * Builds a fixed-height dark top bar for a media preview, with a back icon pinned to the left and
 * an "edit" text button pinned to the right. Both buttons only forward their taps to the Listener.
 * While the view is attached to a window, it collects the store's current preview media and shows
 * the edit button only for non-null, non-video media. The collector starts on attach and is
 * cancelled on detach, so each re-attach starts one fresh collector.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.findViewTreeLifecycleOwner

import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaType
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class WhatsAppPreviewHeaderView(context: Context,
                                private val store: ElneTiaStore,
                                private val listener: Listener
) : FrameLayout(context) {

    companion object {
        private const val HEADER_HEIGHT_DP = 44
        private const val BACK_ICON_SIZE_DP = 24
    }

    interface Listener {
        fun onDismiss()
        /**
         * The empty default body means implementers must supply only onDismiss; an edit tap does
         * nothing unless this is overridden.
         */
        fun onEditClick() {}
    }

    private val theme = ElneTiaCoreTheme.getInstance(context)

    private val editButton: TextView

    /**
     * Kept so detach can cancel the collector; it is null while detached or when no lifecycle
     * owner was found on attach.
     */
    private var mediaObserverJob: Job? = null

    init {
        val headerHeight = ElneTiaUtil.dpToPx(context, HEADER_HEIGHT_DP)
        val paddingHorizontal = resources.getDimensionPixelSize(
            R.dimen.spacing_16
        )
        val backgroundColor = theme.darkBackground
        val textColor = theme.darkTextColor

        // The header sets its own params: full width and 44 dp tall, pinned to the top when the
        // parent is a FrameLayout.
        layoutParams = LayoutParams(
            LayoutParams.MATCH_PARENT,
            headerHeight
        ).apply {
            gravity = Gravity.TOP
        }
        setPadding(paddingHorizontal, 0, paddingHorizontal, 0)
        setBackgroundColor(backgroundColor)

        // Back button (left)
        val backIconSizePx = ElneTiaUtil.dpToPx(context, BACK_ICON_SIZE_DP)
        val backButton = ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_back)
            setColorFilter(textColor)
            layoutParams = LayoutParams(backIconSizePx,backIconSizePx).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.START
            }
            setOnClickListener {
                listener.onDismiss()
            }
        }
        addView(backButton)

        // This is assigned in init because it is a val that the collector started in
        // onAttachedToWindow updates later.
        editButton = TextView(context).apply {
            text = ElneTiaCoreLanguage.getString(context, R.string.album_picker_edit)
            // TextView.textSize treats this value as sp.
            textSize = theme.bigFontSize.toFloat()
            setTextColor(textColor)
            gravity = Gravity.CENTER
            layoutParams = LayoutParams(
                LayoutParams.WRAP_CONTENT,
                LayoutParams.MATCH_PARENT
            ).apply {
                gravity = Gravity.CENTER_VERTICAL or Gravity.END
            }
            setOnClickListener {
                listener.onEditClick()
            }
        }
        addView(editButton)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Without a view-tree lifecycle owner, no collector runs, so the edit button keeps its
        // initial visible state.
        val lifecycleOwner = findViewTreeLifecycleOwner() ?: return
        // lifecycleScope runs on the main thread, so the visibility change below touches the view
        // safely, and the job also ends when the lifecycle is destroyed.
        mediaObserverJob = lifecycleOwner.lifecycleScope.launch {
            // For example, an image hides nothing and the button is VISIBLE, while a VIDEO item or
            // null media sets it to GONE.
            store.state.currentPreviewMedia.collect { media ->
                editButton.visibility = if (media == null || media.type == ElneTiaMediaType.VIDEO) GONE else VISIBLE
            }
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Cancelling here stops a second attach from stacking collectors onto the same button.
        mediaObserverJob?.cancel()
        mediaObserverJob = null
    }
}
