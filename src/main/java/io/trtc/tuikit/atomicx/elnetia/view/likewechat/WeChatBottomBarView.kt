/*
 * A bar along the bottom of the preview page holding Edit, the original-file switch and Send. Edit
 * and Send pass their taps to the Listener set through setListener. The middle button flips the
 * store's original-file choice and recolors itself from the store's state. Edit and the
 * original-file button share the spare width by weight, and Send takes its own width.
 */
package io.trtc.tuikit.atomicx.elnetia.view.likewechat

import android.content.Context
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreLanguage
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.atomicx.elnetia.R
import io.trtc.tuikit.atomicx.elnetia.util.ElneTiaUtil

/** Edit, the original-file switch and Send along the bottom of the preview. */
class WeChatBottomBarView(context: Context, private val store: ElneTiaStore, isOriginalButtonVisible: Boolean) :
    LinearLayout(context) {

    interface Listener {
        fun onEditClick()
        fun onClickSend()
    }

    /**
     * Null until setListener is called, and Edit and Send taps are dropped until then.
     */
    private var listener: Listener? = null
    private val theme = ElneTiaCoreTheme.getInstance(context)
    private val originalButton: TextView

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        minimumHeight = ElneTiaUtil.dpToPx(context, 56)
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_16)
        setPadding(padding, 0, padding, 0)
        setBackgroundColor(theme.darkBackgroundSecondary)
        addView(button(R.string.album_picker_edit) { listener?.onEditClick() }, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        originalButton = button(R.string.album_picker_original) {
            // The color is refreshed only when toggleOriginalSelection returns true.
            if (store.toggleOriginalSelection()) updateOriginal()
        }
        // GONE rather than INVISIBLE, so Edit's weight takes the freed width.
        originalButton.visibility = if (isOriginalButtonVisible) VISIBLE else GONE
        addView(originalButton, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(button(R.string.album_picker_send) { listener?.onClickSend() }.apply {
            setBackgroundColor(theme.currentPrimaryColor)
        })
        // Colors the original-file button from the store's current value at creation.
        updateOriginal()
    }

    fun setListener(listener: Listener) {
        this.listener = listener
    }

    private fun updateOriginal() {
        val on = store.state.isOriginalSelected().value
        // The primary color marks the original file as chosen, and the plain dark text color marks
        // it as off.
        originalButton.setTextColor(if (on) theme.currentPrimaryColor else theme.darkTextColor)
    }

    private fun button(textRes: Int, onClick: () -> Unit) = TextView(context).apply {
        text = ElneTiaCoreLanguage.getString(context, textRes)
        setTextColor(theme.darkTextColor)
        textSize = theme.normalFontSize
        gravity = Gravity.CENTER
        val p = ElneTiaUtil.dpToPx(context, 8)
        setPadding(p, p, p, p)
        setOnClickListener { onClick() }
    }
}
