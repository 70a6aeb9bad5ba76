/*
 * Shows a dimmed, full-screen text-entry layer over an image editor. It has a top bar with cancel
 * and confirm, a centred multi-line EditText, and a bottom bar with a fill-style toggle and a row
 * of palette swatches. showEditor makes the layer visible, can preload an EditResult, focuses the
 * field, raises the keyboard and starts tracking window insets. Confirm or cancel reports the
 * outcome to ImageEditView and calls hideEditor, which resets the text, fill mode and insets
 * handling. Every handler reads two pieces of shared state: selectedIndex and filled. In filled
 * mode the palette colour paints a rounded box behind black or white text; otherwise the palette
 * colour is the text colour.
 */
package album.picker.edit

import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.InsetDrawable
import android.text.InputType
import android.view.Gravity
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.TextView
import insets.StatusBarInsets
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ImageEditView
import io.trtc.tuikit.albumpickercore.api.DimensionUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

class TextEditOverlay(context: Context, private val editView: ImageEditView) : FrameLayout(context) {

    companion object {
        /**
         * Palette slot selected when the overlay is built; the swatch at this index gets the
         * full-size selected oval at creation.
         */
        const val INITIAL_INDEX = 0
    }

    private val theme = ElneTiaCoreTheme.getInstance(context)
    /**
     * Swatch views in palette order, so index i here and in paletteColors refer to the same
     * colour; selectedIndex indexes both lists.
     */
    private val swatchViews = mutableListOf<View>()
    /**
     * The code reads paletteColors[selectedIndex] without a bounds check, so this array needs at
     * least one entry.
     */
    private val paletteColors = context.resources.getIntArray(R.array.album_picker_edit_palette_colors)
    private var selectedIndex = INITIAL_INDEX
    /**
     * True when text sits on a palette-coloured box with black or white text; false when the
     * palette colour is applied to the text itself.
     */
    private var filled = false
    private val sidePadding = context.resources.getDimensionPixelSize(R.dimen.spacing_16)
    private val innerPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_8)
    /**
     * Extra space added on every side of the highlight box around the text.
     */
    private val borderPadding = context.resources.getDimensionPixelSize(R.dimen.spacing_8)

    private val topBar: LinearLayout
    private val editText: EditText
    private val highlightView: View
    private val styleToggle: TextView
    private val bottomBar: LinearLayout

    init {
        // Black at alpha 153 of 255, about 60% opaque, dims the image behind the editor.
        setBackgroundColor(Color.argb(153, 0, 0, 0))
        // Because the layer is clickable and focusable, it consumes touches, so views underneath
        // do not react while it is shown.
        isClickable = true
        isFocusable = true
        fitsSystemWindows = false

        topBar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            val hPad = sidePadding
            val vPad = context.resources.getDimensionPixelSize(R.dimen.spacing_12)
            setPadding(hPad, vPad, hPad, vPad)
            addView(createCancelButton())
            // A weighted spacer takes the remaining width, which pushes cancel to the start and
            // confirm to the end.
            addView(View(context).apply {
                layoutParams = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1f)
            })
            addView(createConfirmButton())
        }

        editText = createEditText()

        // Builds one swatch per palette entry and registers each in swatchViews in the same order,
        // so click handlers can address other swatches by index.
        val swatchScroll = run {
            val vPad = context.resources.getDimensionPixelSize(R.dimen.spacing_12)
            HorizontalScrollView(context).apply {
                isHorizontalScrollBarEnabled = false
                setPadding(innerPadding, vPad, sidePadding, vPad)
                addView(LinearLayout(context).apply {
                    orientation = LinearLayout.HORIZONTAL
                    gravity = Gravity.CENTER_VERTICAL
                    paletteColors.forEachIndexed { index, color ->
                        val swatch = createSwatchView(color, index)
                        addView(swatch)
                        swatchViews.add(swatch)
                    }
                })
            }
        }

        // Starts hidden; updateHighlight sizes, colours and shows it only in filled mode with
        // non-blank text.
        highlightView = View(context).apply {
            visibility = GONE
            isClickable = false
        }

        styleToggle = createStyleToggle()

        bottomBar = LinearLayout(context).apply {
            orientation = LinearLayout.HORIZONTAL
            gravity = Gravity.CENTER_VERTICAL
            // Square style toggle, then a thin translucent divider, then the swatch row, which
            // takes the remaining width by weight.
            val toggleSize = DimensionUtils.toPixels(context, "context", 1, 23f).toInt()
            addView(styleToggle, LinearLayout.LayoutParams(toggleSize, toggleSize).apply {
                marginStart = sidePadding
            })
            addView(View(context).apply {
                setBackgroundColor(Color.argb(77, 255, 255, 255))
            }, LinearLayout.LayoutParams(
                DimensionUtils.toPixels(context, "context", 1, 1f).toInt(),
                DimensionUtils.toPixels(context, "context", 1, 20f).toInt()
            ).apply { marginStart = innerPadding })
            addView(swatchScroll, LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f))
        }

        updateBackground()

        // Children are added in drawing order: the highlight box first so the EditText paints over
        // it, and the bars last so they sit above both.
        addView(highlightView, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        })
        addView(editText, LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
            // The EditText keeps a fixed top margin; updateHighlight positions the box from
            // editText.top and editText.height.
            topMargin = DimensionUtils.toPixels(context, "context", 1, 120f).toInt()
        })
        addView(topBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.TOP
        })
        addView(bottomBar, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT).apply {
            gravity = Gravity.BOTTOM
        })

        StatusBarInsets.applyTopInset(topBar, 0)
    }

    /**
     * Pass null for a new, empty entry. With an EditResult, its lines are rejoined with newlines,
     * so lines that were soft-wrapped come back as hard breaks.
     */
    fun showEditor(initial: EditResult?) {
        visibility = VISIBLE
        if (initial != null) {
            editText.apply {
                setText(initial.lines.joinToString(separator = "\n"))
                setSelection(text.length)
            }
            // Inverse of the confirm mapping: a non-null backgroundColor means filled mode, and
            // the fill is the colour to look up; otherwise the text colour is looked up.
            filled = initial.backgroundColor != null
            val color = initial.backgroundColor ?: initial.textColor
            updateBackground()

            val index = paletteColors.indexOf(color)
            // A colour not in the palette leaves selectedIndex and the swatch ovals unchanged, and
            // falls back to the current selection's colour.
            if (index < 0) {
                var c = paletteColors[selectedIndex]
                if (filled) {
                    // Uses Rec. 601 weights on 0–255 channels. For example, (255,255,0) gives
                    // about 226, which is above 150, so the text is black; (0,0,255) gives about
                    // 29, so the text is white.
                    val luminance = (0.299 * android.graphics.Color.red(c)
                            + 0.587 * android.graphics.Color.green(c)
                            + 0.114 * android.graphics.Color.blue(c))
                    c = if (luminance > 150) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                }
                editText.setTextColor(c)
                // Posted so it runs on a later pass of the message queue, because editText.layout
                // may not reflect the text just set.
                post { updateHighlight() }
            } else if (index in swatchViews.indices) {
                // Shrinks the old swatch before moving the selection, then enlarges the newly
                // selected one.
                if (selectedIndex in swatchViews.indices) {
                    swatchViews[selectedIndex].background =
                        createSwatchBackground(paletteColors[selectedIndex], false)
                }
                selectedIndex = index
                if (selectedIndex in swatchViews.indices) {
                    swatchViews[selectedIndex].background =
                        createSwatchBackground(paletteColors[selectedIndex], true)
                }
                var c = paletteColors[selectedIndex]
                if (filled) {
                    val luminance = (0.299 * android.graphics.Color.red(c)
                            + 0.587 * android.graphics.Color.green(c)
                            + 0.114 * android.graphics.Color.blue(c))
                    c = if (luminance > 150) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                }
                editText.setTextColor(c)
                updateHighlight()
            }
        }
        // Focuses the field, requests the keyboard after a delay, installs the insets listener,
        // then asks for a fresh insets pass so the bottom bar is placed at once.
        editText.requestFocus()
        showKeyboardDelayed()
        registerInsetsListener()
        ViewCompat.requestApplyInsets(this)
    }

    fun createCancelButton(): TextView {
        return TextView(context).apply {
            text = context.getString(R.string.album_picker_cancel)
            setTextColor(Color.WHITE)
            textSize = theme.bigFontSize
            val pad = DimensionUtils.toPixels(context, "context", 1, 8f).toInt()
            setPadding(pad, pad, pad, pad)
            setOnClickListener {
                // Reports the cancel to editView before hideEditor clears the text and state.
                editView.onTextInputCancelled()
                hideEditor()
            }
        }
    }

    fun createConfirmButton(): TextView {
        val hPad = context.resources.getDimensionPixelSize(R.dimen.spacing_12)
        val vPad = context.resources.getDimensionPixelSize(R.dimen.spacing_6)
        val radius = DimensionUtils.toPixels(context, "context", 1, theme.smallRadius.toFloat()).toInt()
        return TextView(context).apply {
            text = context.getString(R.string.album_picker_confirm)
            setTextColor(Color.WHITE)
            textSize = theme.bigFontSize
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                setColor(theme.currentPrimaryColor)
                cornerRadius = radius.toFloat()
            }
            setPadding(hPad, vPad, hPad, vPad)
            setOnClickListener {
                val content = editText.text.toString()
                // Blank or whitespace-only text is handled exactly like cancel, and no EditResult
                // is produced.
                if (content.trim().isEmpty()) {
                    editView.onTextInputCancelled()
                    hideEditor()
                    return@setOnClickListener
                }
                // Splits the text into the lines as laid out on screen
                val layout = editText.layout
                val lines = if (layout == null) {
                    content.split("\n")
                } else {
                    val result = mutableListOf<String>()
                    // Each layout line, including soft wraps, becomes its own entry. For example,
                    // "hello world\nhi" wrapped after "hello " yields "hello ", "world" and "hi":
                    // trimEnd drops the newline that ends a hard-broken line but keeps spaces.
                    for (lineIndex in 0 until layout.lineCount) {
                        val start = layout.getLineStart(lineIndex)
                        val limit = layout.getLineEnd(lineIndex)
                        // Empty ranges are skipped; if no lines remain, the whole content is kept
                        // as one line.
                        if (start < limit) {
                            result += content.substring(startIndex = start, endIndex = limit)
                                .trimEnd('\n')
                        }
                    }
                    result.ifEmpty { listOf(content) }
                }
                // In filled mode the palette colour becomes the background and the text is forced
                // to black or white. Otherwise the palette colour is the text colour and no
                // background is stored.
                val current = paletteColors[selectedIndex]
                val result = if (filled) {
                    // Dark text on light fills, light text on dark fills
                    val luminance = 0.299 * android.graphics.Color.red(current) +
                        0.587 * android.graphics.Color.green(current) +
                        0.114 * android.graphics.Color.blue(current)
                    val textArgb = if (luminance > 150) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                    EditResult(lines = lines, textColor = textArgb, backgroundColor = current)
                } else {
                    EditResult(lines = lines, textColor = current, backgroundColor = null)
                }
                editView.onTextInputConfirmed(result)
                hideEditor()
            }
        }
    }

    fun createEditText(): EditText {
        return EditText(context).apply {
            setTextColor(Color.WHITE)
            textSize = 22f
            hint = ""
            // Multi-line input with horizontal scrolling off, so text wraps at maxWidth instead of
            // scrolling sideways.
            inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_FLAG_MULTI_LINE
            gravity = Gravity.CENTER
            background = null
            setPadding(sidePadding, 0, sidePadding, 0)
            setSingleLine(false)
            setHorizontallyScrolling(false)
            maxLines = Int.MAX_VALUE
            // Width is capped at the smaller of a fixed cap and the screen width minus both side
            // paddings; for example, a 1080 px screen with 48 px padding allows at most 984 px.
            val screenWidth = resources.displayMetrics.widthPixels
            val maxPx = screenWidth - sidePadding * 2
            val cap = DimensionUtils.toPixels(context, "context", 1, 280f).toInt()
            maxWidth = minOf(cap, maxPx)
            isCursorVisible = true
            addTextChangedListener(EditTextWatcher(this, this@TextEditOverlay))
            // Any change in size or position, such as a newly wrapped line, resizes the highlight
            // box to match.
            addOnLayoutChangeListener { _, _, _, _, _, _, _, _, _ ->
                updateHighlight()
            }
        }
    }

    fun createStyleToggle(): TextView {
        return TextView(context).apply {
            text = "T"
            gravity = Gravity.CENTER
            textSize = theme.bigFontSize
            setTypeface(typeface, Typeface.BOLD)
            // Flips between filled and plain modes, restyles the toggle, recomputes the text
            // colour from the current swatch, then redraws or hides the box.
            setOnClickListener {
                filled = !filled
                updateBackground()
                var c = paletteColors[selectedIndex]
                if (filled) {
                    val luminance = (0.299 * android.graphics.Color.red(c)
                            + 0.587 * android.graphics.Color.green(c)
                            + 0.114 * android.graphics.Color.blue(c))
                    c = if (luminance > 150) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                }
                editText.setTextColor(c)
                updateHighlight()
            }
        }
    }

    fun createSwatchView(color: Int, index: Int): View {
        val size = DimensionUtils.toPixels(context, "context", 1, 26f).toInt()
        val margin = context.resources.getDimensionPixelSize(R.dimen.spacing_6)
        return View(context).apply {
            layoutParams = LinearLayout.LayoutParams(size, size).apply {
                setMargins(margin, 0, margin, 0)
            }
            // Only the swatch at selectedIndex starts with the full-size oval.
            background = createSwatchBackground(color, selected = index == selectedIndex)
            setOnClickListener {
                // The caller appends this view to swatchViews, so the index check passes only
                // after registration; the captured index matches the palette position.
                if (index < 0 || index >= swatchViews.size) return@setOnClickListener
                if (selectedIndex in swatchViews.indices) {
                    swatchViews[selectedIndex].background =
                        createSwatchBackground(paletteColors[selectedIndex], false)
                }
                selectedIndex = index
                if (selectedIndex in swatchViews.indices) {
                    swatchViews[selectedIndex].background =
                        createSwatchBackground(paletteColors[selectedIndex], true)
                }
                var c = paletteColors[selectedIndex]
                if (filled) {
                    val luminance = (0.299 * android.graphics.Color.red(c)
                            + 0.587 * android.graphics.Color.green(c)
                            + 0.114 * android.graphics.Color.blue(c))
                    c = if (luminance > 150) android.graphics.Color.BLACK else android.graphics.Color.WHITE
                }
                editText.setTextColor(c)
                updateHighlight()
            }
        }
    }

    /**
     * A selected oval fills the whole swatch size and an unselected one is smaller. The inset is
     * half the size difference on every side, so the smaller oval stays centred and a selected one
     * has an inset of 0.
     */
    fun createSwatchBackground(color: Int, selected: Boolean): InsetDrawable {
        val strokeWidth = DimensionUtils.toPixels(context, "context", 1, 2f).toInt()
        val parentSize = DimensionUtils.toPixels(context, "context", 1, 26f).toInt()
        val ovalSize = if (selected) parentSize else DimensionUtils.toPixels(context, "context", 1, 20f).toInt()
        val inset = (parentSize - ovalSize) / 2
        val oval = GradientDrawable().apply {
            shape = GradientDrawable.OVAL
            setColor(color)
            setStroke(strokeWidth, Color.WHITE)
        }
        return InsetDrawable(oval, inset, inset, inset, inset)
    }

    // Draws the filled box behind the text, sized to its widest line
    fun updateHighlight() {
        val content = editText.text.toString()
        // Hidden in plain mode or for blank text; returns without changes if the EditText has no
        // layout yet.
        if (!filled || content.trim().isEmpty()) {
            highlightView.visibility = GONE
            return
        }
        val layout = editText.layout ?: return
        var maxWidth = 0f
        for (index in 0 until layout.lineCount) {
            maxWidth = maxOf(maxWidth, layout.getLineWidth(index))
        }
        // The box is the widest line plus borderPadding on each side, and the full layout height
        // plus the same padding. Line widths rather than the view width keep the box tight around
        // centred text.
        val width = maxWidth.toInt() + borderPadding * 2
        val height = layout.height + borderPadding * 2
        val params = highlightView.layoutParams as LayoutParams
        params.width = width
        params.height = height
        params.gravity = Gravity.TOP or Gravity.CENTER_HORIZONTAL
        // Centres the box vertically on the EditText; for example, top 300, height 100 and box
        // height 116 give a top margin of 292.
        params.topMargin = editText.top + (editText.height - height) / 2
        highlightView.layoutParams = params
        val radius = DimensionUtils.toPixels(context, "context", 1, theme.normalRadius.toFloat()).toInt()
        highlightView.background = GradientDrawable().apply {
            shape = GradientDrawable.RECTANGLE
            cornerRadius = radius.toFloat()
            // The box is always painted with the currently selected palette colour.
            setColor(paletteColors[selectedIndex])
        }
        highlightView.visibility = VISIBLE
    }

    /**
     * Styles only the toggle: white fill with a black T in filled mode, or a transparent fill with
     * a white T otherwise, with a white border in both.
     */
    fun updateBackground() {
        val strokeWidth = DimensionUtils.toPixels(context, "context", 1, 2f).toInt()
        val radius = DimensionUtils.toPixels(context, "context", 1, theme.smallRadius.toFloat()).toInt()
        styleToggle.apply {
            background = GradientDrawable().apply {
                shape = GradientDrawable.RECTANGLE
                cornerRadius = radius.toFloat()
                setColor(if (filled) Color.WHITE else Color.TRANSPARENT)
                setStroke(strokeWidth, Color.WHITE)
            }
            setTextColor(if (filled) Color.BLACK else Color.WHITE)
        }
    }

    // Lifts the bottom bar above the keyboard or the navigation bar
    fun registerInsetsListener() {
        ViewCompat.setOnApplyWindowInsetsListener(this) { _, insets ->
            val imeBottom = insets.getInsets(WindowInsetsCompat.Type.ime()).bottom
            val navigationBarsBottom = insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom
            // The larger of the keyboard and navigation bar heights wins, so the bar clears
            // whichever is taller; the insets are returned unconsumed.
            bottomBar.translationY = -maxOf(imeBottom, navigationBarsBottom).toFloat()
            insets
        }
    }

    /**
     * Resets per-session state: hides the keyboard, clears the text, removes the insets listener,
     * undoes the bar offset and returns to plain mode. selectedIndex is kept, so the next session
     * starts with the last chosen colour.
     */
    fun hideEditor() {
        visibility = GONE
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(editText.windowToken, 0)
        editText.text.clear()
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
        bottomBar.translationY = 0f
        filled = false
        highlightView.visibility = GONE
        updateBackground()
        var c = paletteColors[selectedIndex]
        if (filled) {
            val luminance = (0.299 * android.graphics.Color.red(c)
                    + 0.587 * android.graphics.Color.green(c)
                    + 0.114 * android.graphics.Color.blue(c))
            c = if (luminance > 150) android.graphics.Color.BLACK else android.graphics.Color.WHITE
        }
        // The text colour returns to the selected palette colour, as in plain mode.
        editText.setTextColor(c)
    }

    fun showKeyboardDelayed() {
        val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // Shows the keyboard 200 ms later on the EditText's queue, after requestFocus in
        // showEditor has already run.
        editText.postDelayed({ imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT) }, 200)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Detaching also removes the insets listener, so it is cleared even if hideEditor is never
        // called.
        ViewCompat.setOnApplyWindowInsetsListener(this, null)
    }
}
