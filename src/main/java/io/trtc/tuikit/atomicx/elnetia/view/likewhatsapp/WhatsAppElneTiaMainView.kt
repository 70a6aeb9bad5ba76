/*
 * Builds the WhatsApp-style picker page inside setup. The top is a 56dp bar with a close icon and
 * the album list, the middle is a weighted grid that selects on tap, and a floating send button
 * appears only while the store's selection is non-empty. The send button opens the preview view
 * passed in. This class sets itself as that preview's listener, so the preview's Send, carrying
 * the caption, ends in confirmSelection. setup also starts loading albums according to the
 * configured media filter, and nothing is laid out until it runs.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaGridConfig
import io.trtc.tuikit.albumpickercore.api.ElneTiaMediaGridView
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.MediaSelectionResult
import io.trtc.tuikit.atomicx.elnetia.ElneTiaConfig
import io.trtc.tuikit.atomicx.elnetia.ElneTiaListener
import io.trtc.tuikit.atomicx.elnetia.ElneTiaMediaFilter
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil
import io.trtc.tuikit.atomicx.elnetia.view.common.confirmSelection
import io.trtc.tuikit.atomicx.elnetia.view.common.showSelectionFailed
import kotlinx.coroutines.launch

/**
 * The WhatsApp-style page: close and album list on top, the grid where a tap selects, and a Send
 * button, shown while something is selected, that opens the review with its caption field.
 */
class WhatsAppElneTiaMainView(
    context: Context,
    private val store: ElneTiaStore,
    private val preview: WhatsAppElneTiaPreviewView,
    private val config: ElneTiaConfig,
    private val listener: ElneTiaListener?,
) : LinearLayout(context) {

    fun setup() {
        orientation = VERTICAL
        // Sized for a FrameLayout parent, so the page fills its container.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)
        val topBar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, 0, padding, 0)
        }
        topBar.addView(ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_close)
            setOnClickListener { listener?.onCancel() }
        }, LayoutParams(ElneTiaUtil.dpToPx(context, 24), ElneTiaUtil.dpToPx(context, 24)))
        // Zero width with weight 1 lets the album list take all the space left after the 24dp
        // close icon.
        topBar.addView(AlbumListView(context, store), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(topBar, LayoutParams(LayoutParams.MATCH_PARENT, ElneTiaUtil.dpToPx(context, 56)))

        // Defaults to 3 items per row when the config leaves itemsPerRow null. Selection happens
        // on tap, and the camera and media click callbacks below are left empty.
        val gridConfig = ElneTiaMediaGridConfig(
            itemsPerRow = config.itemsPerRow ?: 3,
            showsCameraItem = config.showsCameraItem,
            tapToSelect = true,
        )
        val content = FrameLayout(context)
        content.addView(ElneTiaMediaGridView(context, store, gridConfig, object : ElneTiaMediaGridView.Listener {
            override fun onCameraClick() {}

            override fun onMediaClick(mediaModel: AlbumMediaModel) {}

            override fun onSelectionFailed(result: MediaSelectionResult) {
                showSelectionFailed(this@WhatsAppElneTiaMainView, store, result)
            }
        }))
        val sendButton = ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_send)
            contentDescription = ElneTiaCoreLanguage.getString(context, R.string.album_picker_send)
            // Hidden at start; the selection collector below is what shows it.
            visibility = GONE
            setOnClickListener { preview.show() }
        }
        val size = ElneTiaUtil.dpToPx(context, 56)
        content.addView(sendButton, FrameLayout.LayoutParams(size, size, Gravity.BOTTOM or Gravity.END).apply {
            setMargins(padding, padding, padding, padding)
        })
        // Zero height with weight 1 lets the grid area fill whatever the top bar leaves.
        addView(content, LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        (context as? LifecycleOwner)?.lifecycleScope?.launch {
            // Toggles visibility on every selection change for as long as the host's lifecycle
            // scope lives. Without a LifecycleOwner context, the button stays hidden.
            store.state.selectedMedias.collect { sendButton.visibility = if (it.isEmpty()) GONE else VISIBLE }
        }
        // Replaces any listener the preview already had, so the caption from its Send reaches
        // confirmSelection with this page's store and listener.
        preview.listener = object : WhatsAppElneTiaPreviewView.Listener {
            override fun onClickSend(caption: String?) {
                confirmSelection(this@WhatsAppElneTiaMainView, store, listener, caption)
            }
        }
        // Maps the filter to flags: IMAGE_ONLY turns videos off, VIDEO_ONLY turns images off, and
        // any other value loads both.
        store.loadAllAlbums(
            includeVideos = config.mediaFilter != ElneTiaMediaFilter.IMAGE_ONLY,
            includeImages = config.mediaFilter != ElneTiaMediaFilter.VIDEO_ONLY,
        )
    }
}
