/*
 * Builds an image-editing top bar with a cancel label on the left and undo/redo icons grouped on
 * the right, and forwards each tap to the UndoRedoListener given at construction. Both icons come
 * from one factory; the redo icon is the undo drawable rotated a half turn. The bar starts with
 * both icons disabled until a caller reports the history state through setButtonsEnabled.
 */
package app.imageedit

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.graphics.PorterDuff
import android.view.Gravity
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.DimensionUtils

class EditTopBar(context: Context, private val listener: UndoRedoListener) : FrameLayout(context) {

    private val undoButton: ImageView
    private val redoButton: ImageView

    init {
        val cancelButton = createCancelButton()
        addView(cancelButton, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.START or Gravity.CENTER_VERTICAL
        })

        // Both buttons must exist before the LinearLayout below reads redoButton's layout params.
        // The lambdas call the listener only when the button is clicked.
        undoButton = createIconButton(false) { listener.onUndoClicked() }
        redoButton = createIconButton(true) { listener.onRedoClicked() }

        val gap = DimensionUtils.toPixels(context, "context", 1, 4f).toInt()
        val undoRedoLayout = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            addView(undoButton)
            (redoButton.layoutParams as LinearLayout.LayoutParams).leftMargin = gap
            addView(redoButton)
        }
        addView(undoRedoLayout, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT).apply {
            gravity = Gravity.END or Gravity.CENTER_VERTICAL
        })

        // Starts with nothing to undo or redo, so both icons are disabled and dimmed.
        setButtonsEnabled(false, false)
    }

    fun createIconButton(isRedo: Boolean, onClick: () -> Unit): ImageView {
        val iconSize = DimensionUtils.toPixels(context, "context", 1, 24f).toInt()
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_8)
        return ImageView(context).apply {
            setImageResource(R.drawable.album_picker_ic_edit_return)
            imageTintList = ColorStateList.valueOf(Color.WHITE)
            imageTintMode = PorterDuff.Mode.SRC_IN
            scaleType = ImageView.ScaleType.FIT_CENTER
            setPadding(padding, padding, padding, padding)
            // The view is the icon size plus padding on each side, which enlarges the touch target
            // while FIT_CENTER keeps the drawable at icon size. For example, a 24 px icon with 8
            // px padding gives a 40 px square.
            layoutParams = LinearLayout.LayoutParams(iconSize + 2 * padding, iconSize + 2 * padding)
            if (isRedo) {
                rotation = 180f
            }
            setOnClickListener { onClick() }
        }
    }

    fun createCancelButton(): TextView {
        val padding = resources.getDimensionPixelSize(R.dimen.spacing_8)
        return TextView(context).apply {
            text = context.getString(R.string.album_picker_cancel)
            setTextColor(Color.WHITE)
            textSize = 16f
            gravity = Gravity.CENTER
            setPadding(padding, 0, padding, 0)
            setOnClickListener { listener.onCancelClicked() }
        }
    }

    fun setButtonsEnabled(undoEnabled: Boolean, redoEnabled: Boolean) {
        undoButton.isEnabled = undoEnabled
        // Disabled buttons ignore taps and fade to 30% opacity. Each flag is applied on its own,
        // so (true, false) lights only undo.
        undoButton.alpha = if (undoEnabled) 1.0f else 0.3f
        redoButton.isEnabled = redoEnabled
        redoButton.alpha = if (redoEnabled) 1.0f else 0.3f
    }
}
