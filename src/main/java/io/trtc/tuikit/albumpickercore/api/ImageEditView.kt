/*
 * Builds a full-screen image editor over a source bitmap. A TransformLayout stacks the image, a
 * brush drawing surface and a floating-layer canvas, and scrims, a feature toolbar, a top
 * undo/redo bar and a text overlay sit above it. Toolbar clicks go through toggleFeature and
 * switchFeature, which exit the current feature before entering the next, so one of crop,
 * graffiti, mosaic or text is active at a time. Committed strokes, erases, layer changes and crop
 * changes are pushed onto the DraftManager undo stack and replayed through an EditContext. On
 * confirm, generateEditedBitmap crops, scales, draws strokes, rotates and composites pasters, then
 * hands the result to the listener.
 */
package io.trtc.tuikit.albumpickercore.api

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.RectF
import android.graphics.drawable.GradientDrawable
import android.util.Log
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.RelativeLayout
import imageedit.toolbar.BrushDrawListener
import imageedit.toolbar.BrushMode
import imageedit.toolbar.BrushPathToken
import imageedit.toolbar.BrushToolBar
import imageedit.toolbar.BrushToolListener
import imageedit.toolbar.DrawingView
import imageedit.toolbar.MosaicShape
import crop.CropChange
import crop.CropControlView
import crop.CropProcessor
import crop.CropSessionListener
import crop.CropState
import draft.DraftCropAction
import draft.DraftEraseAction
import draft.DraftLayerAddAction
import draft.DraftLayerRemoveAction
import draft.DraftLayerTransformAction
import draft.DraftManager
import draft.DraftStateListener
import draft.DraftTextAction
import draft.EditContext
import app.imageedit.CropImageView
import app.imageedit.EditActionListener
import app.imageedit.EditFeature
import app.imageedit.EditToolbar
import app.imageedit.EditTopBar
import app.imageedit.PaintHolder
import app.imageedit.SystemBarsController
import app.imageedit.TransformLayout
import app.imageedit.UndoRedoListener
import helper.ViewHelper
import insets.StatusBarInsets
import elnetia.layer.FloatLayerView
import elnetia.layer.LayerCanvasView
import elnetia.layer.LayerListener
import elnetia.layer.LayerStatus
import elnetia.layer.LayerTransform
import album.media.MediaScopes
import album.media.ReportFeatureUsage
import album.picker.edit.EditResult
import album.picker.edit.TextEditOverlay
import album.picker.edit.TextGenerator
import album.picker.edit.TextInputListener
import kotlinx.coroutines.launch

/**
 * Receives feature-bar actions as an EditActionListener and overlay results as a
 * TextInputListener. Cancel and confirm each end with one call to the listener.
 */
class ImageEditView(
    context: Context,
    private val sourceImage: Bitmap,
    private val listener: ImageEditListener
) : FrameLayout(context), EditActionListener, TextInputListener {

    /**
     * Its paint is used for every bitmap draw in generateEditedBitmap.
     */
    private val processor = PaintHolder()
    private val textGenerator = TextGenerator(context)
    /**
     * Its undoStack and redoStack are changed directly throughout this class. notifyStateChanged
     * must follow every change so the top bar's undo and redo buttons match the stacks.
     */
    private val draftManager = DraftManager()
    private val systemBarController = SystemBarsController(context)

    /**
     * Read by exitCurrentFeature, onBackPressed and the live-transform callback. It is assigned
     * only in switchFeature.
     */
    private var currentFeature = EditFeature.IDLE
    /**
     * When non-null, the next confirmed text replaces this layer's content instead of adding a new
     * layer.
     */
    private var editingTextLayer: FloatLayerView? = null
    private var topBar: EditTopBar? = null
    /**
     * Created each time a brush mode opens. It is null whenever no brush mode is active.
     */
    private var brushToolBar: BrushToolBar? = null
    /**
     * Created when crop mode opens and null once it closes. onBackPressed reaches the crop
     * listener through this field.
     */
    private var cropControlView: CropControlView? = null

    private val transformLayout: TransformLayout
    private val imageDisplayView: CropImageView
    private val brushDrawListener: BrushDrawListener
    private val brushDrawView: DrawingView
    private val editFeatureBar: EditToolbar
    private val topScrimView: View
    private val bottomScrimView: View
    private val textInputPanel: TextEditOverlay

    private val floatLayerContainer: LayerCanvasView
    private val cropProcessor: CropProcessor
    private val editContext: EditContext

    /**
     * Construction order matters: cropProcessor takes the image, brush and layer views, so they
     * must exist first, and editContext is built after cropProcessor.
     */
    init {
        setBackgroundColor(Color.BLACK)

        transformLayout = TransformLayout(context)

        imageDisplayView = CropImageView(context).apply {
            setSourceImage(this@ImageEditView.sourceImage)
            layoutParams = RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
            )
        }

        // Chrome is hidden while a stroke is in progress. Each committed path or erase becomes one
        // undo entry.
        brushDrawListener = object : BrushDrawListener {
            override fun onDrawStarted() {
                showOperationViews(false)
            }

            override fun onDrawEnded() {
                showOperationViews(true)
            }

            override fun onPathCommitted(token: BrushPathToken) {
                draftManager.undoStack.add(DraftTextAction(token))
                // Any new edit discards the redo history, so an undone action cannot be redone
                // after fresh drawing.
                draftManager.redoStack.clear()
                draftManager.notifyStateChanged()
            }

            override fun onPathsErased(tokens: List<BrushPathToken>) {
                draftManager.undoStack.add(DraftEraseAction(tokens))
                draftManager.redoStack.clear()
                draftManager.notifyStateChanged()
            }
        }

        brushDrawView = DrawingView(context, brushDrawListener)
        editFeatureBar = EditToolbar(context, this)
        topScrimView = createScrimView(isTop = true)
        bottomScrimView = createScrimView(isTop = false)
        textInputPanel = TextEditOverlay(context, this)

        floatLayerContainer = LayerCanvasView(context, createFloatLayerContainerListener())

        // The processor holds the transform layout and all three content views, so a crop reaches
        // the image, strokes and layers together.
        cropProcessor = CropProcessor(sourceImage, transformLayout, imageDisplayView, brushDrawView, floatLayerContainer)

        editContext = createEditContext()

        // The child indices fix the z-order: image at the bottom, strokes above it, floating
        // layers on top.
        transformLayout.addView(imageDisplayView, 0)
        transformLayout.addView(brushDrawView, 1)
        transformLayout.addView(floatLayerContainer, 2)
        addView(transformLayout, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        addView(topScrimView, createTopScrimLayoutParams())
        addView(bottomScrimView, createBottomScrimLayoutParams())
        addView(editFeatureBar, createBottomBarLayoutParams())

        // The top bar is added after the scrims so it draws above them. The text panel is added
        // last so it covers everything while shown.
        topBar = createTopBar()
        addView(topBar, createTopBarLayoutParams())
        applyStatusBarInsetToTopBar()
        addView(textInputPanel, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))

        // The brush surface starts hidden. Brush modes show it, and crop and idle modes show it
        // only when it holds paths.
        brushDrawView.visibility = GONE
        textInputPanel.visibility = GONE
        // The brush view gets the original pixels for mosaic rendering and the live crop state.
        brushDrawView.setMosaicSourceBitmap(sourceImage)
        brushDrawView.setCropState(cropProcessor.cropState)

        draftManager.stateListener = object : DraftStateListener {
            override fun onDraftStateChanged(canUndo: Boolean, canRedo: Boolean) {
                topBar?.setButtonsEnabled(canUndo, canRedo)
            }
        }
        // Both stacks start empty, so this first notification disables undo and redo.
        draftManager.notifyStateChanged()

        // Pinching or panning during graffiti or mosaic hides the chrome, the same way drawing
        // does.
        transformLayout.onLiveTransformingChanged = { transforming ->
            if (currentFeature == EditFeature.GRAFFITI || currentFeature == EditFeature.MOSAIC) {
                showOperationViews(!transforming)
            }
        }
    }

    /**
     * System bars are hidden while attached and restored on detach. The report call runs in
     * MediaScopes.scope, outside the attach call.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        systemBarController.hideSystemBars()
        ViewHelper.onViewAttached(this)
        Log.i("ElneTiaReport", "reportMetrics")
        MediaScopes.scope.launch {
            ReportFeatureUsage(null).invoke(this, null)
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        systemBarController.restoreSystemBars()
    }

    /**
     * The crop rect depends on this view's size, so it is reapplied after a size change. Posting
     * defers it until the current layout pass has finished.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)
        if (changed) {
            post { cropProcessor.applyCropRect() }
        }
    }

    private fun createTopScrimLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, TOP_SCRIM_HEIGHT_DP.dpToPx().toInt()).apply {
            gravity = Gravity.TOP
        }
    }

    private fun createBottomScrimLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, BOTTOM_SCRIM_HEIGHT_DP.dpToPx().toInt()).apply {
            gravity = Gravity.BOTTOM
        }
    }

    private fun createTopBarLayoutParams(): LayoutParams {
        val sideMargin = TOP_BAR_HORIZONTAL_MARGIN_DP.dpToPx().toInt()
        return LayoutParams(LayoutParams.MATCH_PARENT, TOP_BUTTON_HEIGHT_DP.dpToPx().toInt()).apply {
            gravity = Gravity.TOP
            topMargin = TOP_BAR_MARGIN_TOP_DP.dpToPx().toInt()
            marginStart = sideMargin
            marginEnd = sideMargin
        }
    }
    /**
     * Does nothing if the top bar has not been created yet. Otherwise it passes an extra 8dp inset
     * to StatusBarInsets.
     */
    private fun applyStatusBarInsetToTopBar() {
        val topBar = topBar ?: return
        val topInset = 8.dpToPx().toInt()
        StatusBarInsets.applyTopInset(topBar, topInset)
    }

    private fun createBottomBarLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, FEATURE_BAR_HEIGHT_DP.dpToPx().toInt()).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = FEATURE_BAR_BOTTOM_MARGIN_DP.dpToPx().toInt()
        }
    }

    /**
     * The bottom margin equals the band reserved for crop controls, so the brush toolbar sits just
     * above that band.
     */
    private fun createBrushToolBarLayoutParams(): LayoutParams {
        return LayoutParams(LayoutParams.MATCH_PARENT, BRUSH_TOOLBAR_HEIGHT_DP.dpToPx().toInt()).apply {
            gravity = Gravity.BOTTOM
            bottomMargin = CROP_BOTTOM_RESERVED_HEIGHT_DP.dpToPx().toInt()
        }
    }

    // Converts a dp value to pixels for this view's display
    private fun Int.dpToPx(): Float =
        TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, toFloat(), context.resources.displayMetrics)

    /**
     * Undo pops the newest action, reverts it through editContext and pushes it onto redo; redo
     * does the reverse. A press on an empty stack does nothing. Example: undo [A,B] → undo gives
     * undo [A], redo [B] → redo gives undo [A,B], redo [].
     */
    private fun createTopBar(): EditTopBar {
        return EditTopBar(context, object : UndoRedoListener {
            override fun onCancelClicked() {
                this@ImageEditView.onCancelClicked()
            }

            override fun onUndoClicked() {
                val undoStack = draftManager.undoStack
                if (undoStack.isEmpty()) {
                    return
                }
                val action = undoStack.removeAt(undoStack.lastIndex)
                action.undo(editContext)
                draftManager.redoStack.add(action)
                draftManager.notifyStateChanged()
            }

            override fun onRedoClicked() {
                val redoStack = draftManager.redoStack
                if (redoStack.isEmpty()) {
                    return
                }
                val action = redoStack.removeAt(redoStack.lastIndex)
                action.redo(editContext)
                draftManager.undoStack.add(action)
                draftManager.notifyStateChanged()
            }
        })
    }

    /**
     * The getters read the live views at call time. applyCropState also reapplies the crop rect,
     * so an undone or redone crop shows at once.
     */
    private fun createEditContext(): EditContext {
        return object : EditContext {
            val transformLayout: TransformLayout
                get() = this@ImageEditView.transformLayout
            override val brushDrawView: DrawingView
                get() = this@ImageEditView.brushDrawView
            override val floatLayerContainer: LayerCanvasView
                get() = this@ImageEditView.floatLayerContainer
            override fun applyCropState(state: CropState) {
                cropProcessor.cropState = state
                cropProcessor.applyCropRect()
            }
        }
    }

    /**
     * Transform, add and remove commits each become one undo entry. An edit request records the
     * layer and opens text mode, which prefills the overlay from the layer's attachedTag.
     */
    private fun createFloatLayerContainerListener(): LayerListener {
        return object : LayerListener {
            override fun onLayerTransformCommitted(layer: FloatLayerView, before: LayerTransform, after: LayerTransform) {
                draftManager.undoStack.add(DraftLayerTransformAction(layer, before, after))
                draftManager.redoStack.clear()
                draftManager.notifyStateChanged()
            }

            override fun onLayerEditRequested(layer: FloatLayerView) {
                editingTextLayer = layer
                switchFeature(EditFeature.TEXT)
            }

            override fun onLayerAdded(layer: FloatLayerView) {
                draftManager.undoStack.add(DraftLayerAddAction(layer))
                draftManager.redoStack.clear()
                draftManager.notifyStateChanged()
            }

            override fun onLayerRemoved(layer: FloatLayerView) {
                draftManager.undoStack.add(DraftLayerRemoveAction(layer))
                draftManager.redoStack.clear()
                draftManager.notifyStateChanged()
            }
        }
    }

    /**
     * A null change, as sent by onBackPressed, records nothing. In both cases the editor returns
     * to IDLE, which removes the crop control view.
     */
    private fun createCropControlListener(): CropSessionListener {
        return object : CropSessionListener {
            override fun onCropSessionFinished(change: CropChange?) {
                change?.let {
                    draftManager.undoStack.add(DraftCropAction(it.before, it.after))
                    draftManager.redoStack.clear()
                    draftManager.notifyStateChanged()
                }
                switchFeature(EditFeature.IDLE)
            }
        }
    }
    /**
     * Each of the four feature buttons toggles: pressing the active feature's button returns to
     * IDLE.
     */
    override fun onCropClicked() {
        toggleFeature(EditFeature.CROP)
    }

    override fun onGraffitiClicked() {
        toggleFeature(EditFeature.GRAFFITI)
    }

    override fun onTextClicked() {
        toggleFeature(EditFeature.TEXT)
    }

    override fun onMosaicClicked() {
        toggleFeature(EditFeature.MOSAIC)
    }

    /**
     * The let block ends in an assignment and so yields Unit, never null. addTextLayer therefore
     * runs only when no existing layer was being edited.
     */
    override fun onTextInputConfirmed(textLayerInfo: EditResult) {
        editingTextLayer?.let { layer ->
            updateTextLayer(layer, textLayerInfo)
            editingTextLayer = null
        } ?: addTextLayer(textLayerInfo)
        switchFeature(EditFeature.IDLE)
    }

    /**
     * Resets the edited layer's status so it no longer shows as being edited. The field is cleared
     * before switching, so the IDLE transition starts clean.
     */
    override fun onTextInputCancelled() {
        editingTextLayer?.let { layer ->
            layer.status = LayerStatus.INIT
            layer.invalidate()
        }
        editingTextLayer = null
        switchFeature(EditFeature.IDLE)
    }

    /**
     * Only the history is cleared here; edits already applied to the views are left in place.
     */
    fun onCancelClicked() {
        draftManager.undoStack.clear()
        draftManager.redoStack.clear()
        draftManager.notifyStateChanged()
        listener.onEditCancelled()
    }

    /**
     * The bitmap is produced before the stacks are cleared, and the listener receives it last.
     */
    override fun onConfirmClicked() {
        val editedBitmap = generateEditedBitmap()
        draftManager.undoStack.clear()
        draftManager.redoStack.clear()
        draftManager.notifyStateChanged()
        listener.onEditCompleted(editedBitmap)
    }

    /**
     * Returns false in IDLE so the caller can handle back itself. In crop mode it ends the session
     * with no change, which records nothing and returns to IDLE. Graffiti and mosaic simply switch
     * to IDLE.
     */
    fun onBackPressed(): Boolean {
        if (currentFeature == EditFeature.IDLE) {
            return false
        }
        when (currentFeature) {
            EditFeature.TEXT -> onTextInputCancelled()
            EditFeature.CROP -> cropControlView?.cropListener?.onCropSessionFinished(null)
            else -> switchFeature(EditFeature.IDLE)
        }
        return true
    }

    /**
     * exitCurrentFeature reads the old currentFeature, so the assignment must come after it.
     * Switching to the feature already active runs its exit and its enter again.
     */
    private fun switchFeature(feature: EditFeature) {
        exitCurrentFeature()
        currentFeature = feature
        enterFeature(feature)
        updateFeatureButtons(feature)
    }

    private fun toggleFeature(feature: EditFeature) {
        if (currentFeature == feature) {
            switchFeature(EditFeature.IDLE)
            return
        }
        switchFeature(feature)
    }

    /**
     * IDLE needs no exit work.
     */
    private fun exitCurrentFeature() {
        when (currentFeature) {
            EditFeature.GRAFFITI, EditFeature.MOSAIC -> exitBrushMode()
            EditFeature.TEXT -> exitTextMode()
            EditFeature.CROP -> hideCropControlView()
            else -> Unit
        }
    }

    private fun enterFeature(feature: EditFeature) {
        when (feature) {
            EditFeature.GRAFFITI -> enterBrushMode(BrushMode.GRAFFITI)
            EditFeature.CROP -> enterCropMode()
            EditFeature.TEXT -> enterTextMode()
            EditFeature.MOSAIC -> enterBrushMode(BrushMode.MOSAIC)
            EditFeature.IDLE -> enterIdleMode()
        }
    }

    /**
     * Clears every selection first, so that at most one button stays selected.
     */
    private fun updateFeatureButtons(feature: EditFeature) {
        editFeatureBar.apply {
            graffitiButton.isSelected = false
            textButton.isSelected = false
            cropButton.isSelected = false
            mosaicButton.isSelected = false
        }
        when (feature) {
            EditFeature.GRAFFITI -> editFeatureBar.graffitiButton.isSelected = true
            EditFeature.CROP -> editFeatureBar.cropButton.isSelected = true
            EditFeature.TEXT -> editFeatureBar.textButton.isSelected = true
            EditFeature.MOSAIC -> editFeatureBar.mosaicButton.isSelected = true
            EditFeature.IDLE -> {
                editFeatureBar.graffitiButton.isSelected = false
                editFeatureBar.textButton.isSelected = false
                editFeatureBar.cropButton.isSelected = false
                editFeatureBar.mosaicButton.isSelected = false
            }
        }
    }

    /**
     * Starts drawing with the eraser off. Floating layers stop taking touches and any selected or
     * editing layer is reset to INIT and deselected. Single-finger pan is turned off here and back
     * on in crop and idle modes.
     */
    private fun enterBrushMode(mode: BrushMode) {
        brushDrawView.visibility = VISIBLE
        brushDrawView.setMode(mode)
        brushDrawView.setEraserEnabled(false)
        brushDrawView.setDrawEnabled(true)
        floatLayerContainer.setTouchEnabled(false)
        floatLayerContainer.selectedLayer?.let { layer ->
            if (layer.status == LayerStatus.SELECTED || layer.status == LayerStatus.EDIT) {
                layer.status = LayerStatus.INIT
            }
            layer.invalidate()
        }
        floatLayerContainer.selectedLayer = null
        transformLayout.touchEnabled = true
        transformLayout.setOnTouchListener(transformLayout)
        transformLayout.allowSingleFingerPan = false
        showBrushToolBar(mode)
    }

    /**
     * The brush view stays visible here. enterCropMode and enterIdleMode recompute its visibility
     * from its paths.
     */
    private fun exitBrushMode() {
        brushDrawView.setDrawEnabled(false)
        hideBrushToolBar()
        floatLayerContainer.setTouchEnabled(true)
    }

    /**
     * The overlay is prefilled only when the edited layer's attachedTag is an EditResult.
     * Otherwise it opens empty for new text.
     */
    private fun enterTextMode() {
        showOperationViews(false)
        textInputPanel.showEditor(editingTextLayer?.attachedTag as? EditResult)
        floatLayerContainer.selectedLayer?.let { layer ->
            if (layer.status == LayerStatus.SELECTED || layer.status == LayerStatus.EDIT) {
                layer.status = LayerStatus.INIT
            }
            layer.invalidate()
        }
        floatLayerContainer.selectedLayer = null
    }

    private fun exitTextMode() {
        textInputPanel.hideEditor()
        showOperationViews(true)
    }

    /**
     * Existing strokes stay visible so the crop preview includes them, but drawing is off.
     * prepareForCrop runs before touch is re-enabled, and the chrome is hidden before the crop
     * controls are added.
     */
    private fun enterCropMode() {
        brushDrawView.visibility = if (brushDrawView.paths.isEmpty()) GONE else VISIBLE
        brushDrawView.setDrawEnabled(false)
        floatLayerContainer.visibility = VISIBLE
        floatLayerContainer.setTouchEnabled(false)
        floatLayerContainer.selectedLayer?.let { layer ->
            if (layer.status == LayerStatus.SELECTED || layer.status == LayerStatus.EDIT) {
                layer.status = LayerStatus.INIT
            }
            layer.invalidate()
        }
        floatLayerContainer.selectedLayer = null
        transformLayout.prepareForCrop()
        transformLayout.touchEnabled = true
        transformLayout.setOnTouchListener(transformLayout)
        transformLayout.allowSingleFingerPan = true
        showOperationViews(false)
        showCropControlView()
    }

    /**
     * Restores layer touches, two-axis panning and the chrome. The brush view is shown only if it
     * has paths to display.
     */
    private fun enterIdleMode() {
        brushDrawView.visibility = if (brushDrawView.paths.isEmpty()) GONE else VISIBLE
        floatLayerContainer.visibility = VISIBLE
        floatLayerContainer.setTouchEnabled(true)
        transformLayout.touchEnabled = true
        transformLayout.setOnTouchListener(transformLayout)
        transformLayout.allowSingleFingerPan = true
        showOperationViews(true)
    }

    /**
     * Any toolbar still attached is removed first, so only one is present. A new toolbar is built
     * for the given mode.
     */
    private fun showBrushToolBar(mode: BrushMode) {
        brushToolBar?.let { removeView(it) }
        val toolBar = BrushToolBar(context, mode, object : BrushToolListener {
            override fun onColorSelected(color: Int) {
                // Picking a color also leaves eraser mode.
                brushDrawView.setEraserEnabled(false)
                brushDrawView.setColor(color)
            }

            override fun onEraserSelected() {
                brushDrawView.setEraserEnabled(true)
            }

            override fun onEraserDeselected() {
                brushDrawView.setEraserEnabled(false)
            }

            override fun onMosaicShapeSelected(shape: MosaicShape) {
                brushDrawView.setMosaicShape(shape)
            }
        })
        brushToolBar = toolBar
        addView(toolBar, createBrushToolBarLayoutParams())
        animateSlideIn(toolBar)
    }

    /**
     * The field is cleared immediately, so a new toolbar can be shown while this one fades. The
     * old view is removed when the fade ends.
     */
    private fun hideBrushToolBar() {
        val toolBar = brushToolBar ?: return
        brushToolBar = null
        animateSlideOutAndRemove(toolBar)
    }

    /**
     * Reserves the 100dp bottom band and reapplies the crop rect before the control view is built,
     * so the control lays out against the reduced area.
     */
    private fun showCropControlView() {
        cropControlView?.let { removeView(it) }
        cropProcessor.bottomInset = CROP_BOTTOM_RESERVED_HEIGHT_DP.dpToPx().toInt()
        cropProcessor.applyCropRect()
        val controlView = CropControlView(context, transformLayout, cropProcessor, createCropControlListener())
        cropControlView = controlView
        addView(controlView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT))
    }

    /**
     * Resets the bottom inset to 0 and reapplies the crop so the image regains the full height.
     */
    private fun hideCropControlView() {
        val controlView = cropControlView ?: return
        cropControlView = null
        removeView(controlView)
        cropProcessor.bottomInset = 0
        cropProcessor.applyCropRect()
    }

    /**
     * The brush toolbar is included here. It is null outside brush modes, so the safe-call skips
     * it then.
     */
    private fun showOperationViews(visible: Boolean) {
        val visibility = if (visible) VISIBLE else GONE
        topBar?.visibility = visibility
        editFeatureBar.visibility = visibility
        topScrimView.visibility = visibility
        bottomScrimView.visibility = visibility
        brushToolBar?.visibility = visibility
    }

    /**
     * The top scrim runs from dark at the top edge to transparent; the bottom scrim runs the other
     * way. The dark end has an alpha of 100 out of 255.
     */
    private fun createScrimView(isTop: Boolean): View {
        val solidColor = Color.argb(SCRIM_END_ALPHA, 0, 0, 0)
        val transparent = Color.TRANSPARENT
        return View(context).apply {
            background = GradientDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM,
                if (isTop) intArrayOf(solidColor, transparent) else intArrayOf(transparent, solidColor)
            )
            isClickable = false
            isFocusable = false
        }
    }

    /**
     * cropRect is normalized to 0..1 of the source image. The steps run in a fixed order: crop,
     * scale, strokes, rotation, pasters.
     */
    private fun generateEditedBitmap(): Bitmap {
        val drawnPaths = brushDrawView.paths
        val hasStrokes = drawnPaths.isNotEmpty()
        val drawCallback: ((Canvas, RectF, Int, Int) -> Unit)? = if (hasStrokes) {
            { canvas, cropRect, width, height ->
                brushDrawView.drawContent(canvas, cropRect, width, height)
            }
        } else {
            null
        }
        val pasters = floatLayerContainer.allPasters
        val cropState = cropProcessor.cropState
        val cropRect = cropState.cropRect

        var croppedImage = sourceImage
        // The source is copied only when the rect is not the full image. Example: a 1000x800
        // source with rect (0.1, 0.25, 0.6, 0.75) gives x=100, y=200 and a 500x400 region. The
        // coercions keep the region at least 1px and inside the bitmap.
        if (cropRect.left != 0f || cropRect.top != 0f || cropRect.right != 1f || cropRect.bottom != 1f) {
            val x = (cropRect.left * croppedImage.width).toInt().coerceIn(0, croppedImage.width - 1)
            val y = (cropRect.top * croppedImage.height).toInt().coerceIn(0, croppedImage.height - 1)
            croppedImage = Bitmap.createBitmap(
                croppedImage, x, y,
                (cropRect.width() * croppedImage.width).toInt().coerceIn(1, croppedImage.width - x),
                (cropRect.height() * croppedImage.height).toInt().coerceIn(1, croppedImage.height - y)
            )
        }

        // Upscale images whose shorter side is below the target size
        val hasOverlays = hasStrokes || pasters.isNotEmpty()
        // Images with overlays are upscaled so their shorter side reaches 1080; plain images are
        // upscaled only below 64. Example: a 540x720 crop with strokes gives scale 2, so
        // 1080x1440.
        val minSide = minOf(croppedImage.width, croppedImage.height)
        val scale = if (minSide > 0) {
            val targetMinSide = if (hasOverlays) 1080 else 64
            if (minSide < targetMinSide) targetMinSide.toFloat() / minSide else 1f
        } else {
            1f
        }

        var bitmap: Bitmap
        // The image is drawn to fill the output. imageRect places the whole uncropped image in
        // output coordinates so strokes recorded against the full image line up. Example: width
        // 1000, crop width 0.5 and left 0.25 give fullWidth 2000 and imageLeft -500.
        if (hasStrokes && drawCallback != null) {
            val width = (croppedImage.width * scale).toInt().coerceAtLeast(1)
            val height = (croppedImage.height * scale).toInt().coerceAtLeast(1)
            // The 0.0001 floor keeps the divisions below finite for a degenerate crop rect.
            val cropWidth = cropRect.width().coerceAtLeast(0.0001f)
            val cropHeight = cropRect.height().coerceAtLeast(0.0001f)
            val fullWidth = width / cropWidth
            val fullHeight = height / cropHeight
            val imageLeft = -cropRect.left * fullWidth
            val imageTop = -cropRect.top * fullHeight
            val imageRect = RectF(imageLeft, imageTop, fullWidth + imageLeft, fullHeight + imageTop)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawBitmap(croppedImage, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), processor.paint)
            drawCallback(canvas, imageRect, width, height)
        } else if (scale > 1.0001f) {
            val width = (croppedImage.width * scale).toInt().coerceAtLeast(1)
            val height = (croppedImage.height * scale).toInt().coerceAtLeast(1)
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            Canvas(bitmap).drawBitmap(croppedImage, null, RectF(0f, 0f, width.toFloat(), height.toFloat()), processor.paint)
        } else {
            bitmap = croppedImage
        }

        // Maps any rotation into 0..359, because Kotlin's % keeps the dividend's sign. Example:
        // -90 → -90 + 360 = 270 → 270 % 360 = 270.
        val rotation = (cropState.rotation % 360 + 360) % 360
        if (rotation != 0) {
            val matrix = Matrix()
            matrix.postRotate(rotation.toFloat())
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        }
        if (pasters.isEmpty()) {
            return bitmap
        }

        // Canvas needs a mutable bitmap, so the pasters are drawn onto a mutable ARGB_8888 copy.
        val result = bitmap.copy(Bitmap.Config.ARGB_8888, true)
        val canvas = Canvas(result)
        // Paster sizes are normalized to the unrotated image, so after a 90° or 270° turn the base
        // width comes from the result's height. Example: 1200x800 rotated 90° gives an 800x1200
        // result, so baseWidth is 1200.
        val swapped = rotation == 90 || rotation == 270
        val baseWidth = (if (swapped) result.height else result.width).toFloat()
        val baseHeight = (if (swapped) result.width else result.height).toFloat()
        for (paster in pasters) {
            // Map the paster's normalized center into the rotated bitmap
            val centerX = paster.centerXNorm
            val centerY = paster.centerYNorm
            // Example: at rotation 90, a center of (0.2, 0.3) becomes (0.7, 0.2).
            val center = when (rotation) {
                90 -> PointF(1f - centerY, centerX)
                180 -> PointF(1f - centerX, 1f - centerY)
                270 -> PointF(centerY, 1f - centerX)
                else -> PointF(centerX, centerY)
            }
            val x = center.x * result.width
            val y = center.y * result.height
            val halfWidth = paster.widthNorm * baseWidth / 2f
            val halfHeight = paster.heightNorm * baseHeight / 2f
            // Restoring in finally keeps one paster's rotation from carrying into the next, even
            // if a draw throws.
            val save = canvas.save()
            canvas.rotate(paster.rotation, x, y)
            try {
                val destRect = RectF(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight)
                canvas.drawBitmap(paster.bitmap, null, destRect, processor.paint)
            } finally {
                canvas.restoreToCount(save)
            }
        }
        return result
    }

    /**
     * Stores the EditResult as attachedTag, so a later edit request can prefill the overlay with
     * it.
     */
    private fun addTextLayer(textLayerInfo: EditResult) {
        val layerBitmap = textGenerator.generate(textLayerInfo)
        val layer = FloatLayerView(context, floatLayerContainer).apply {
            showDelete = true
            attachedTag = textLayerInfo
            setImageBitmap(layerBitmap)
        }
        floatLayerContainer.addLayerAtPoint(layer, computeTextInitialCenter())
    }

    /**
     * Returns null if either rect is unavailable. Otherwise the point is centered horizontally and
     * 40% down the content, in container coordinates. Example: content top 200, height 1000 and
     * container top 100 give y = 200 + 400 - 100 = 500.
     */
    private fun computeTextInitialCenter(): PointF? {
        val contentRect = transformLayout.initContentLayout ?: return null
        val containerRect = transformLayout.getContentRect() ?: return null
        return PointF(
            (contentRect.centerX() - containerRect.left).toFloat(),
            contentRect.top + contentRect.height() * 0.4f - containerRect.top
        )
    }
    /**
     * Re-renders the text and resets the layer to INIT so it is no longer shown as being edited.
     */
    private fun updateTextLayer(layer: FloatLayerView, textLayerInfo: EditResult) {
        val layerBitmap = textGenerator.generate(textLayerInfo)
        layer.attachedTag = textLayerInfo
        layer.setImageBitmap(layerBitmap)
        layer.status = LayerStatus.INIT
        layer.invalidate()
    }

    /**
     * Fades the view in over 200ms. setListener(null) clears any end listener left on the view's
     * animator by an earlier fade-out, so that listener cannot remove the view.
     */
    private fun animateSlideIn(view: View) {
        view.alpha = 0f
        view.visibility = VISIBLE
        view.animate()
            .alpha(1f)
            .setDuration(ANIMATION_DURATION_MS)
            .setListener(null)
            .start()
    }

    /**
     * The view stays attached during the fade and is removed from this layout when the animation
     * ends.
     */
    private fun animateSlideOutAndRemove(view: View) {
        view.animate()
            .alpha(0f)
            .setDuration(ANIMATION_DURATION_MS)
            .setListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    removeView(view)
                }
            })
            .start()
    }

    /**
     * All values ending in DP are converted to pixels with dpToPx when used.
     */
    private companion object {
        const val TOP_SCRIM_HEIGHT_DP = 120
        const val BOTTOM_SCRIM_HEIGHT_DP = 180
        const val SCRIM_END_ALPHA = 100
        const val ANIMATION_DURATION_MS = 200L
        const val FEATURE_BAR_HEIGHT_DP = 70
        const val FEATURE_BAR_BOTTOM_MARGIN_DP = 30
        const val BRUSH_TOOLBAR_HEIGHT_DP = 56
        const val CROP_BOTTOM_RESERVED_HEIGHT_DP = 100
        const val TOP_BAR_HORIZONTAL_MARGIN_DP = 10
        const val TOP_BAR_MARGIN_TOP_DP = 8
        const val TOP_BUTTON_HEIGHT_DP = 40
    }
}
