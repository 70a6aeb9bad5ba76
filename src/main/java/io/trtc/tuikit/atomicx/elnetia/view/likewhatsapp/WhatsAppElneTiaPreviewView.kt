/*
 * Assembles the WhatsApp-style review screen and hands showing and hiding to
 * ElneTiaPreviewViewCommon, which is given this view, the store, the header and the bottom bar.
 * show copies the current selection into the store's preview list before delegating, so the review
 * opens on the first selected item. The header's dismiss calls hide. Send reports through
 * listener, which the owning page sets.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewhatsapp

import android.content.Context
import android.view.Gravity
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil
import io.trtc.tuikit.atomicx.elnetia.view.common.ElneTiaPreviewViewCommon

/**
 * The WhatsApp-style review of the selection before sending: back on top, a caption field and
 * Send along the bottom; Send hands the caption on.
 */
class WhatsAppElneTiaPreviewView(context: Context, private val store: ElneTiaStore) : FrameLayout(context) {

    interface Listener {
        fun onClickSend(caption: String?)
    }

    /**
     * Set by the owning page; while it is null, Send does nothing.
     */
    var listener: Listener? = null

    private val theme = ElneTiaCoreTheme.getInstance(context)

    /**
     * Header dismiss calls hide; nothing in this view changes the selection at that point.
     */
    private val headerView = WhatsAppPreviewHeaderView(context, store, object : WhatsAppPreviewHeaderView.Listener {
        override fun onDismiss() {
            hide()
        }
    })

    private val captionInput = EditText(context).apply {
        hint = ElneTiaCoreLanguage.getString(context, R.string.album_picker_add_caption)
        setTextColor(theme.darkTextColor)
        setHintTextColor(theme.darkTextColorSecondary)
        setBackgroundResource(R.drawable.album_picker_bg_rounded_pill)
        val p = resources.getDimensionPixelSize(R.dimen.spacing_12)
        setPadding(p, 0, p, 0)
    }

    private val bottomBar = LinearLayout(context).apply {
        gravity = Gravity.CENTER_VERTICAL
        val p = resources.getDimensionPixelSize(R.dimen.spacing_8)
        setPadding(p, p, p, p)
        setBackgroundColor(theme.darkBackground)
        addView(captionInput, LinearLayout.LayoutParams(0, ElneTiaUtil.dpToPx(context, 40), 1f))
        addView(ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_send)
            contentDescription = ElneTiaCoreLanguage.getString(context, R.string.album_picker_send)
            setOnClickListener {
                if (store.state.selectedMedias.value.isNotEmpty()) {
                    // Send is ignored while nothing is selected. An empty caption is reported as
                    // null, so an empty string never reaches the listener.
                    listener?.onClickSend(captionInput.text.toString().ifEmpty { null })
                }
            }
        }, LinearLayout.LayoutParams(ElneTiaUtil.dpToPx(context, 44), ElneTiaUtil.dpToPx(context, 44)))
    }

    /**
     * Declared after headerView and bottomBar because property initialisers run in order, which
     * means both already exist when the common helper receives them.
     */
    private val common = ElneTiaPreviewViewCommon(this, store, headerView, bottomBar)

    init {
        setBackgroundColor(theme.darkBackground)
    }

    fun show() {
        // Selected entries are unwrapped to their media. The first becomes the current preview
        // item, or null when the selection is empty.
        val selected = store.state.selectedMedias.value.map { it.media }
        store.updatePreviewMedias(selected)
        store.updateCurrentPreviewMedia(selected.firstOrNull())
        common.show()
    }

    fun hide() {
        common.hide()
    }
}
