package album.picker.edit

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

/**
 * Keeps the overlay's fill box matched to the text as it is typed.
 */
class EditTextWatcher(private val editText: EditText, private val overlay: TextEditOverlay) : TextWatcher {
    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) = Unit

    override fun afterTextChanged(s: Editable?) {
        // The new layout exists only after the edit text has been measured again.
        editText.post { overlay.updateHighlight() }
    }
}
