/*
 * Builds the picker's main page; nothing is built until setup runs. A top bar holds close, the
 * album list and Send. The media grid fills the middle with tap-to-select off, so tapping an item
 * previews the whole current album starting at that item. The bottom bar's Preview button opens
 * the preview on the selection. Send from this page and from the preview's listener both go
 * through send, which ignores an empty selection and otherwise calls confirmSelection. setup also
 * starts loading the albums, filtered by the config's media filter.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.content.Context
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.AlbumMediaModel
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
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

/**
 * The WeChat-style page: close, album list and Send on top, the grid (tick to select, tap to
 * preview the album from that item), Preview along the bottom.
 */
class WeChatElneTiaMainView(
    context: Context,
    private val store: ElneTiaStore,
    private val preview: WeChatElneTiaPreviewView,
    private val config: ElneTiaConfig,
    private val listener: ElneTiaListener?,
) : LinearLayout(context) {

    private val theme = ElneTiaCoreTheme.getInstance(context)

    fun setup() {
        orientation = VERTICAL
        // Fills its FrameLayout parent.
        layoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        val barHeight = ElneTiaUtil.dpToPx(context, 56)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)

        val topBar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, 0, padding, 0)
        }
        topBar.addView(ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_close)
            setOnClickListener { listener?.onCancel() }
        }, LayoutParams(ElneTiaUtil.dpToPx(context, 24), ElneTiaUtil.dpToPx(context, 24)))
        // Width 0 with weight 1 lets the album list take all the space between close and Send.
        topBar.addView(AlbumListView(context, store), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f).apply { gravity = Gravity.CENTER })
        topBar.addView(textButton(R.string.album_picker_send) { send() }.apply { setBackgroundColor(theme.currentPrimaryColor) })
        addView(topBar, LayoutParams(LayoutParams.MATCH_PARENT, barHeight))

        // Four items per row unless the config sets a count.
        val gridConfig = ElneTiaMediaGridConfig(
            itemsPerRow = config.itemsPerRow ?: 4,
            showsCameraItem = config.showsCameraItem,
            tapToSelect = false,
        )
        // With tapToSelect false, a tap on an item opens the preview instead of toggling its
        // selection.
        addView(ElneTiaMediaGridView(context, store, gridConfig, object : ElneTiaMediaGridView.Listener {
            // Camera taps do nothing on this page.
            override fun onCameraClick() {}

            override fun onMediaClick(mediaModel: AlbumMediaModel) {
                // The preview list is set before the current item, so the tapped item is one of
                // the preview medias.
                store.updatePreviewMedias(store.state.currentAlbum.value.mediaModels)
                store.updateCurrentPreviewMedia(mediaModel)
                preview.show(false)
            }

            override fun onSelectionFailed(result: MediaSelectionResult) {
                showSelectionFailed(this@WeChatElneTiaMainView, store, result)
            }
        }), LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f))

        val bottomBar = LinearLayout(context).apply {
            gravity = Gravity.CENTER_VERTICAL
            setPadding(padding, 0, padding, 0)
            setBackgroundColor(theme.backgroundColorSecondary)
        }
        bottomBar.addView(textButton(R.string.album_picker_preview) {
            // A Preview tap with nothing selected is ignored.
            if (store.state.selectedMedias.value.isNotEmpty()) preview.show(true)
        })
        addView(bottomBar, LayoutParams(LayoutParams.MATCH_PARENT, barHeight))

        // The preview's send ignores its text and sends with no caption, the same as the top Send.
        preview.listener = object : WeChatElneTiaPreviewView.Listener {
            override fun onClickSend(text: String?) {
                send()
            }
        }
        // IMAGE_ONLY turns videos off and VIDEO_ONLY turns images off; any other filter loads
        // both.
        store.loadAllAlbums(
            includeVideos = config.mediaFilter != ElneTiaMediaFilter.IMAGE_ONLY,
            includeImages = config.mediaFilter != ElneTiaMediaFilter.VIDEO_ONLY,
        )
    }

    private fun send() {
        // Guards both Send paths, so an empty selection sends nothing.
        if (store.state.selectedMedias.value.isEmpty()) return
        // The caption is always null from this page.
        confirmSelection(this, store, listener, null)
    }

    private fun textButton(textRes: Int, onClick: () -> Unit) = TextView(context).apply {
        text = ElneTiaCoreLanguage.getString(context, textRes)
        setTextColor(theme.textColor)
        textSize = theme.normalFontSize
        gravity = Gravity.CENTER
        val p = ElneTiaUtil.dpToPx(context, 8)
        setPadding(p, p, p, p)
        setOnClickListener { onClick() }
    }
}
