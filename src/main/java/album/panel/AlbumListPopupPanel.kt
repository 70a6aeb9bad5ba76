/*
 * Builds a drop-down album list that overlays a content container. attach() creates a full-size
 * TouchInterceptLayout holding a tap-to-dismiss backdrop and a rounded, clipped container around a
 * RecyclerView. show() and hide() slide the list vertically by its height while fading the
 * backdrop; the shown and animating flags reject overlapping calls, and the listener hears the new
 * visibility before the animation starts. The list's bounds come from a fixed rect when one is
 * given, otherwise from the area below the anchor view. show(), hide() and the posted resize in
 * setAnchorView() do nothing until attach() has created the views.
 */
package album.panel

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Rect
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.trtc.tuikit.albumpickercore.api.AlbumListView
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore
import io.trtc.tuikit.albumpickercore.api.DimensionUtils
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat

internal class AlbumListPopupPanel(
    private val context: Context, @JvmField internal val store: ElneTiaStore, private val albumListRect: Rect?,
    private val listener: OnVisibilityListener,
) {

    /**
     * shown flips when show() or hide() starts, not when the animation ends, so a repeated call
     * during a transition returns early.
     */
    @JvmField internal var shown: Boolean = false
    @JvmField internal var animating: Boolean = false

    private var contentContainer: FrameLayout? = null
    private var panel: TouchInterceptLayout? = null
    @JvmField internal var panelContainer: FrameLayout? = null
    @JvmField internal var albumList: RecyclerView? = null
    private var backdrop: View? = null

    private var anchorView: AlbumListView? = null
    internal var albumAdapter: AlbumAdapter? = null
    private var slideAnimator: ValueAnimator? = null
    private var fadeAnimator: ValueAnimator? = null

    private fun createBackdrop(): View = View(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        // Taps on the area outside the list close the panel, and hide() ignores them while an
        // animation runs.
        setOnClickListener {
            hide()
        }
    }

    private fun createAlbumList(): RecyclerView = RecyclerView(context).apply {
        layoutParams = FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
        )
        layoutManager = LinearLayoutManager(context)
        setBackgroundColor(ElneTiaCoreTheme.getInstance(context).backgroundColor)
        isNestedScrollingEnabled = false
        // With clipToPadding off, rows scroll under the bottom inset padding applied below instead
        // of being cut off at it.
        clipToPadding = false
        // Keep parents from stealing the list's scroll gestures
        setOnTouchListener { v, _ ->
            v.parent?.requestDisallowInterceptTouchEvent(true)
            false
        }
        // Only the bottom system-bar inset becomes padding, so the last row can scroll clear of
        // the navigation bar; the insets are passed on unconsumed.
        ViewCompat.setOnApplyWindowInsetsListener(this) { view, insets ->
            val systemBars = insets.getInsets(WindowInsetsCompat.Type.systemBars())
            view.setPadding(0, 0, 0, systemBars.bottom)
            insets
        }
    }

    // Area below the anchor view inside the content container, unless a fixed rect was given
    private fun getAlbumListRect(anchorView: View? = null): Rect {
        // A caller-supplied rect always takes precedence over measuring the anchor.
        if (albumListRect != null) {
            return albumListRect
        }
        val container = contentContainer ?: run {
            Log.w(TAG, "getAlbumListRect: contentContainer is null")
            // An empty Rect has zero height, so show() would then slide the list by 0.
            return Rect()
        }

        val targetAnchor = anchorView ?: this.anchorView

        // Example: an anchor at screen y 200 with height 48 inside a container at screen y 80
        // gives topOffset 168, so the list spans from 168 down to the container's bottom.
        val topOffset = if (targetAnchor != null) {
            val anchorLocation = IntArray(2)
            val containerLocation = IntArray(2)
            targetAnchor.getLocationOnScreen(anchorLocation)
            container.getLocationOnScreen(containerLocation)

            (anchorLocation[1] + targetAnchor.height) - containerLocation[1]
        } else {
            0
        }

        return Rect(0, topOffset, container.width, container.height)
    }

    private fun animateSlide(
        view: View,
        from: Float,
        to: Float,
        onEnd: () -> Unit
    ) {
        slideAnimator?.cancel()
        slideAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = ANIMATION_DURATION_MS
            addUpdateListener { view.translationY = it.animatedValue as Float }
            addListener(AnimationEndListener(onEnd))
            start()
        }
    }

    private fun animateAlpha(view: View, from: Float, to: Float) {
        fadeAnimator?.cancel()
        fadeAnimator = ValueAnimator.ofFloat(from, to).apply {
            duration = ANIMATION_DURATION_MS
            addUpdateListener { view.alpha = it.animatedValue as Float }
            start()
        }
    }

    fun reset() {
        // Stops both animations and clears animating, but leaves shown as it is.
        slideAnimator?.cancel()
        slideAnimator = null
        fadeAnimator?.cancel()
        fadeAnimator = null
        animating = false
    }

    fun attach(contentContainer: FrameLayout) {
        this.contentContainer = contentContainer
        panel = TouchInterceptLayout(this, context).apply {
            layoutParams = ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            visibility = View.VISIBLE
            // The panel stays laid out but invisible through alpha 0 until show() sets alpha to 1.
            alpha = 0f
        }

        backdrop = createBackdrop()

        val bigRadius = ElneTiaCoreTheme.getInstance(context).bigRadius
        // The theme radius is converted to pixels for the outline, and clipToOutline rounds the
        // list's corners.
        val px = DimensionUtils.toPixels(context, "context", 1, bigRadius.toFloat()).toInt()
        panelContainer = FrameLayout(context).apply {
            layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT
            )
            clipChildren = true
            clipToPadding = true
            outlineProvider = RoundOutlineProvider(px.toFloat())
            clipToOutline = true
        }

        albumList = createAlbumList()
        albumAdapter = AlbumAdapter(AlbumSelectHandler(this))
        albumList?.adapter = albumAdapter
        panelContainer?.addView(albumList)

        panel?.apply {
            // The backdrop is added first so that panelContainer draws above it.
            addView(backdrop)
            addView(panelContainer)
        }
        contentContainer.addView(panel)
    }

    fun show() {
        val panel = this.panel ?: return
        val panelContainer = this.panelContainer ?: return
        val albumList = this.albumList ?: return
        val backdrop = this.backdrop ?: return
        // The null checks come first, so before attach() this returns silently.
        if (shown || animating) return
        shown = true
        animating = true
        listener.onVisibilityChanged(true)

        // The rect is recomputed on each show, so a moved anchor is picked up.
        val listRect = getAlbumListRect()
        val listHeight = listRect.height()

        setViewBounds(backdrop, listRect)
        setViewBounds(panelContainer, listRect)

        backdrop.alpha = 0f

        val params = albumList.layoutParams as FrameLayout.LayoutParams
        params.height = ViewGroup.LayoutParams.MATCH_PARENT
        albumList.layoutParams = params
        // The list fills panelContainer, so offsetting it by its height starts it just above the
        // container, hidden by the clipping. For example, with listHeight 600 it slides from -600
        // to 0.
        albumList.translationY = -listHeight.toFloat()

        panel.alpha = 1f
        animateSlide(albumList, -listHeight.toFloat(), 0f, ClearPanelFlagAction(this))

        animateAlpha(backdrop, 0f, 1f)
    }

    fun hide() {
        val panel = this.panel ?: return
        val panelContainer = this.panelContainer ?: return
        val albumList = this.albumList ?: return
        val backdrop = this.backdrop ?: return
        if (!shown || animating) return
        shown = false
        animating = true
        listener.onVisibilityChanged(false)

        // The container's laid-out height is used instead of recomputing the rect, so the list
        // slides back up by exactly the space it occupies.
        val listHeight = panelContainer.height

        animateSlide(albumList, 0f, -listHeight.toFloat(), ResetPanelAction(panel, albumList, this))

        // Fading from the backdrop's current alpha avoids a jump if the fade-in was interrupted.
        animateAlpha(backdrop, backdrop.alpha, 0f)
    }

    private fun setViewBounds(view: View, rect: Rect) {
        // The cast relies on both bounded views having been created with FrameLayout params.
        val params = view.layoutParams as FrameLayout.LayoutParams
        params.leftMargin = rect.left
        params.topMargin = rect.top
        params.width = rect.width()
        params.height = rect.height()
        view.requestLayout()
    }

    fun setAnchorView(anchorView: AlbumListView) {
        this.anchorView = anchorView

        // Posting defers the measurement until the anchor has been laid out, so its screen
        // position and height are real.
        anchorView.post {
            val panelContainer = this.panelContainer ?: return@post
            val backdrop = this.backdrop ?: return@post

            val listRect = getAlbumListRect(anchorView)

            setViewBounds(backdrop, listRect)
            setViewBounds(panelContainer, listRect)
        }
    }

    companion object {
        private const val TAG = "AlbumListPopupPanel"
        private const val ANIMATION_DURATION_MS = 300L
    }
}
