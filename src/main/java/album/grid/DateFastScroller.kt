/*
 * Draws a fast-scroll thumb along the right edge of a RecyclerView grid, with a date bubble beside
 * it. While the grid scrolls on its own, the scroll listener slides the thumb in and places it in
 * proportion to the scroll offset. It then schedules a hide two seconds later. A touch down on the
 * thumb starts a drag: dragThumbTo maps the finger's Y to a grid row, scrolls there, and refreshes
 * the bubble from the first visible item's date. The flags visible, dragging and dateVisible,
 * together with thumbY, are shared by the listener, the touch handling and onDraw.
 */
package album.grid

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.TypedValue
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.trtc.tuikit.albumpickercore.R
import io.trtc.tuikit.albumpickercore.api.ElneTiaCoreTheme
import io.trtc.tuikit.albumpickercore.api.DimensionUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import androidx.core.content.ContextCompat

/**
 * 照片库滚动条视图。
 *
 * 拖动滚动条时按比例滚动网格，并在气泡中显示首个可见项的日期。
 */
@SuppressLint("ViewConstructor")
internal class DateFastScroller(
    context: Context,
    private val recyclerView: RecyclerView,
    private val dateProvider: DateProvider
) : View(context) {

    /**
     * When false, onDraw draws nothing and ACTION_DOWN is refused. It turns true when the slide-in
     * starts and false when the slide-out ends or is cancelled, or when the content fits without
     * scrolling.
     */
    private var visible = false
    /**
     * While true, the scroll listener leaves thumbY alone so the thumb follows the finger, and
     * hideThumb does nothing.
     */
    private var dragging = false
    /**
     * Set only for the length of a drag, so the bubble is never drawn when the list scrolls by
     * itself.
     */
    private var dateVisible = false
    private var thumbY = 0f
    /**
     * Wall-clock milliseconds of the last date refresh, used to limit refreshes to one per 100 ms.
     */
    private var lastUpdateTime = 0L

    private val thumbDrawable: Drawable =
        checkNotNull(
            ContextCompat.getDrawable(context, R.drawable.album_picker_ic_scroll_thumb)
        )
    /**
     * The track the thumb moves along is the view height minus thumbHeight.
     */
    private val thumbWidth = thumbDrawable.intrinsicWidth.toFloat()
    private val thumbHeight = thumbDrawable.intrinsicHeight.toFloat()
    /**
     * Width of the touch strip at the right edge. Half of it is also added above and below the
     * thumb to widen the hit area.
     */
    private val touchWidth = DimensionUtils.dpToPx(context, 48f).toInt()
    /**
     * The thumb is drawn with its left edge 0.7 thumb widths in from the right edge. Shifting the
     * view by one full thumb width therefore puts the whole thumb past the view's right edge.
     */
    private val hiddenOffsetX = thumbWidth

    /**
     * This oval shadow is drawn behind the thumb drawable. Init puts the view on a software layer
     * so that shadow layers render on shapes.
     */
    private val thumbShadowPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        color = Color.GRAY
        val shadowRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            context.resources.displayMetrics
        ).toInt().toFloat()
        val shadowDx = DimensionUtils.dpToPx(context, 0f).toInt().toFloat()
        val shadowDy = DimensionUtils.dpToPx(context, 2f).toInt().toFloat()
        val shadowColor = ContextCompat.getColor(context, R.color.album_picker_shadow_color)
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    }
    private val bubbleHeight = DimensionUtils.dpToPx(context, 36f).toInt().toFloat()
    private val bubblePadding = DimensionUtils.dpToPx(context, 12f).toInt().toFloat()
    /**
     * A radius of half the height gives the bubble fully round ends.
     */
    private val bubbleRadius = bubbleHeight / 2f
    /**
     * Horizontal space between the bubble's right edge and the thumb's left edge.
     */
    private val bubbleGap = DimensionUtils.dpToPx(context, 24f).toInt().toFloat()

    private val bubblePaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val theme = ElneTiaCoreTheme.getInstance(context)
        color = theme.backgroundColor
        val shadowRadius = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP,
            6f,
            context.resources.displayMetrics
        ).toInt().toFloat()
        val shadowDx = DimensionUtils.dpToPx(context, 0f).toInt().toFloat()
        val shadowDy = DimensionUtils.dpToPx(context, 2f).toInt().toFloat()
        val shadowColor = ContextCompat.getColor(context, R.color.album_picker_shadow_color)
        setShadowLayer(shadowRadius, shadowDx, shadowDy, shadowColor)
    }

    private val bubbleTextPaint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        val theme = ElneTiaCoreTheme.getInstance(context)
        color = theme.textColor
        // The theme's normalFontSize is truncated to a whole number and treated as dp.
        textSize = DimensionUtils.dpToPx(context, theme.normalFontSize.toInt().toFloat()).toInt().toFloat()
        textAlign = Paint.Align.CENTER
    }

    /**
     * This rect and the formatter and Date below are reused on every draw or refresh, so nothing
     * is allocated per frame.
     */
    private val bubbleRect = RectF()
    private var dateText = ""
    private val dateFormat = SimpleDateFormat("yyyy/MM/dd", Locale.getDefault())
    private val date = Date()

    /** 上次显示的日期（时间戳，单位：秒），-1 表示未设置。 */
    private var lastPositionDate = -1L
    /** 滚动条是否启用。 */
    private var scrollerEnabled = true

    /**
     * A single instance is kept so that removeCallbacks can cancel a pending hide before a new one
     * is posted.
     */
    private val hideRunnable = Runnable { hideThumb() }

    /** 按下时记录的滚动范围与可见范围。 */
    private var scrollRange = 0
    /**
     * These are captured on ACTION_DOWN and stay 0 until then. dragThumbTo only scrolls when the
     * range exceeds the extent.
     */
    private var scrollExtent = 0

    /**
     * Drag-driven scrolls also arrive here but are skipped. Every other scroll event re-syncs the
     * thumb and restarts the 2-second hide countdown.
     */
    private val scrollListener = object : RecyclerView.OnScrollListener() {
        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            if (!dragging) {
                showThumb()
                syncThumbWithScroll()
                removeCallbacks(hideRunnable)
                postDelayed(hideRunnable, 2000)
            }
        }
    }

    init {
        setLayerType(LAYER_TYPE_SOFTWARE, null)
        // Starts hidden, off to the right.
        translationX = hiddenOffsetX
        // The listener is added here and again on attach. onAttachedToWindow removes it first, so
        // only one registration exists.
        recyclerView.addOnScrollListener(scrollListener)
    }

    /**
     * Maps the scroll offset onto the track. For example, with range 5000, extent 1000 and offset
     * 2000 the ratio is 0.5; with height 1100 and thumbHeight 100 the track is 1000, so thumbY is
     * 500. If the content fits (range <= extent), the thumb is hidden at once without animation.
     */
    private fun syncThumbWithScroll() {
        val range = recyclerView.computeVerticalScrollRange()
        val extent = recyclerView.computeVerticalScrollExtent()
        val scrollOffset = recyclerView.computeVerticalScrollOffset()
        if (range <= extent) {
            visible = false
            translationX = hiddenOffsetX
            return
        }
        // Clamped at 0 so a view shorter than the thumb cannot produce a negative track.
        val trackHeight = (height - thumbHeight).coerceAtLeast(0f)
        val ratio = scrollOffset.toFloat() / (range - extent).toFloat()
        thumbY = (trackHeight * ratio).coerceIn(0f, trackHeight)
        invalidate()
    }

    private fun showThumb() {
        // Skips the work when the thumb is already fully shown.
        if (visible && translationX == 0f) return
        // Cancelling a running slide-out fires its onAnimationCancel, which sets visible to false.
        // The flag is therefore set to true only after this call.
        animate().cancel()
        visible = true
        // ViewPropertyAnimator keeps its listener between animations, so the hide listener is
        // cleared here. Otherwise the slide-in's end would set visible to false.
        animate().setListener(null).translationX(0f).setDuration(100).start()
    }

    private fun hideThumb() {
        if (dragging) return
        animate().cancel()
        // Slides out over 300 ms. visible stays true during the slide so the thumb keeps drawing,
        // and the listener clears it when the slide ends or is cancelled.
        animate().setListener(null)
            .translationX(hiddenOffsetX)
            .setDuration(300)
            .setListener(object : android.animation.Animator.AnimatorListener {
                override fun onAnimationEnd(animation: android.animation.Animator) {
                    visible = false
                }

                override fun onAnimationCancel(animation: android.animation.Animator) {
                    visible = false
                }

                override fun onAnimationRepeat(animation: android.animation.Animator) {}
                override fun onAnimationStart(animation: android.animation.Animator) {}
            })
            .start()
    }

    /**
     * 拖拽滚动条 thumb 到指定 Y 位置。
     *
     * 按 thumb 位置比例滚动 RecyclerView，并按时间间隔更新日期标签。
     */
    internal fun dragThumbTo(yPos: Float) {
        // Example: height 1100 and thumbHeight 100 give a track of 1000. A finger at y 560 gives
        // thumbY 510 and a percentage of 0.51.
        val scrollbarHeight = height.toFloat()
        val trackHeight = (scrollbarHeight - thumbHeight).coerceAtLeast(0f)
        // 限制居中拖拽：将 y 对齐到拇指中心，同时约束在轨道内
        thumbY = (yPos - thumbHeight / 2f).coerceIn(0f, trackHeight)
        val thumbPosPercent = if (trackHeight > 0f) thumbY / trackHeight else 0f

        // 根据百分比计算整体 item 的目标位置
        if (scrollRange > scrollExtent) {
            val layoutManager = recyclerView.layoutManager
            if (layoutManager is GridLayoutManager) {
                val totalItemCount = recyclerView.adapter?.itemCount ?: 0
                if (totalItemCount > 0) {
                    val spanCount = layoutManager.spanCount
                    // Rows are rounded up: 100 items in 4 spans make 25 rows.
                    val totalRows = (totalItemCount + spanCount - 1) / spanCount
                    // Continuing the example, 0.51 * 24 = 12.24, so row 12 is the target, its
                    // first item is position 48, and the partial offset is 0.24.
                    val targetRowFloat = thumbPosPercent * (totalRows - 1)
                    val targetRow = targetRowFloat.toInt().coerceIn(0, totalRows - 1)
                    val targetItemPosition = (targetRow * spanCount).coerceIn(0, totalItemCount - 1)
                    val partialOffset = targetRowFloat - targetRow
                    // Row height is taken from the first attached child, including its margins and
                    // item decorations. With no children it falls back to width / spanCount
                    // (square cells), or 100 when spanCount is not positive.
                    val itemHeight = (0 until layoutManager.childCount).firstNotNullOfOrNull { i ->
                        layoutManager.getChildAt(i)?.let { child ->
                            val lp = child.layoutParams as RecyclerView.LayoutParams
                            child.height +
                                lp.topMargin + lp.bottomMargin +
                                layoutManager.getTopDecorationHeight(child) +
                                layoutManager.getBottomDecorationHeight(child)
                        }
                    } ?: if (layoutManager.spanCount > 0) recyclerView.width / layoutManager.spanCount else 100
                    // A negative offset moves the target row up by that fraction of a row: 0.24 *
                    // 300 px puts row 12's top 72 px above the list top.
                    val pixelOffset = -(partialOffset * itemHeight).toInt()
                    layoutManager.scrollToPositionWithOffset(targetItemPosition, pixelOffset)
                }
            }
        }

        // 每 100ms 最多更新一次日期标签，取首个可见项的日期
        val now = System.currentTimeMillis()
        if (now - lastUpdateTime >= 100L) {
            lastUpdateTime = now
            val gridManager = recyclerView.layoutManager as? GridLayoutManager
            if (gridManager != null) {
                val firstVisible = gridManager.findFirstVisibleItemPosition()
                if (firstVisible != RecyclerView.NO_POSITION) {
                    val positionDate = dateProvider.getDateForPosition(firstVisible)
                    // A date of 0 or less keeps the previous text. An unchanged date skips
                    // reformatting. Dates are in seconds, hence the multiplication by 1000.
                    if (positionDate > 0L && positionDate != lastPositionDate) {
                        lastPositionDate = positionDate
                        date.time = positionDate * 1000L
                        dateText = dateFormat.format(date)
                    }
                }
            }
        }

        invalidate()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        recyclerView.removeOnScrollListener(scrollListener)
        recyclerView.addOnScrollListener(scrollListener)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        recyclerView.removeOnScrollListener(scrollListener)
        // A hide posted before detaching would otherwise still run later.
        removeCallbacks(hideRunnable)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (!visible) return

        val thumbTop = thumbY
        val thumbCenterY = thumbHeight / 2f + thumbTop
        // The drawable's left edge sits 0.7 thumb widths in from the right edge, so 30% of the
        // thumb extends past the view's right edge.
        val thumbX = width - thumbWidth * 0.7f
        val left = thumbX.toInt()
        val top = (thumbCenterY - thumbHeight / 2f).toInt()

        // 绘制拇指背景（阴影）
        val shadowRx = thumbWidth / 2f
        val shadowRy = thumbHeight / 2f
        val shadowCx = left + shadowRx
        val shadowCy = top + shadowRy
        canvas.drawOval(
            shadowCx - shadowRx,
            shadowCy - shadowRy,
            shadowCx + shadowRx,
            shadowCy + shadowRy,
            thumbShadowPaint
        )

        // 绘制拇指
        val right = left + thumbWidth.toInt()
        val bottom = top + thumbHeight.toInt()
        thumbDrawable.setBounds(left, top, right, bottom)
        thumbDrawable.draw(canvas)

        // 绘制日期气泡
        if (dateVisible && dateText.isNotEmpty()) {
            val textWidth = bubbleTextPaint.measureText(dateText)
            val bubbleWidth = textWidth + bubblePadding * 2f
            val bubbleRight = thumbX - bubbleGap
            val bubbleLeft = bubbleRight - bubbleWidth
            val bubbleTop = thumbCenterY - bubbleHeight / 2f
            val bubbleBottom = thumbCenterY + bubbleHeight / 2f

            bubbleRect.set(bubbleLeft, bubbleTop, bubbleRight, bubbleBottom)
            canvas.drawRoundRect(bubbleRect, bubbleRadius, bubbleRadius, bubblePaint)

            // Subtracting half of (descent + ascent), which is negative, lowers the baseline so
            // the text's glyph box is centred on thumbCenterY.
            val textBaseline = thumbCenterY - (bubbleTextPaint.descent() + bubbleTextPaint.ascent()) / 2f
            canvas.drawText(dateText, bubbleRect.centerX(), textBaseline, bubbleTextPaint)
        }
    }

    /**
     * ACTION_DOWN is claimed only when the thumb is visible and the touch lies both in the
     * right-edge strip touchWidth wide and within the thumb's span, extended by touchWidth / 2
     * above and below. With touchWidth 48 dp the extension is 24 dp.
     */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                val x = event.x
                val y = event.y
                if (!visible) return false
                val containerWidth = width
                val areaLeft = containerWidth - touchWidth
                // 扩大垂直热区：上下各加上半个触摸宽度，提升点按容错
                val verticalSlop = touchWidth / 2f
                val thumbTop = thumbY - verticalSlop
                val thumbBottom = thumbY + thumbHeight + verticalSlop
                val withinThumb = x >= areaLeft && y in thumbTop..thumbBottom
                if (withinThumb) {
                    dragging = true
                    dateVisible = true
                    removeCallbacks(hideRunnable)
                    scrollRange = recyclerView.computeVerticalScrollRange()
                    scrollExtent = recyclerView.computeVerticalScrollExtent()
                    dragThumbTo(event.y)
                    // Keeps ancestors, including the RecyclerView, from intercepting the moves of
                    // this drag.
                    parent?.requestDisallowInterceptTouchEvent(true)
                    return true
                }
                // Returning false lets touches away from the thumb reach the views underneath.
                return false
            }
            MotionEvent.ACTION_MOVE -> {
                if (dragging) {
                    dragThumbTo(event.y)
                    return true
                }
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                if (dragging) {
                    dragging = false
                    dateVisible = false

                    // 拖动结束时重置上次显示的日期
                    lastPositionDate = -1L

                    invalidate()

                    removeCallbacks(hideRunnable)
                    // The thumb slides out two seconds after release unless another scroll
                    // restarts the countdown.
                    postDelayed(hideRunnable, 2000)
                    parent?.requestDisallowInterceptTouchEvent(false)
                    return true
                }
            }
        }
        // Moves and releases that are not part of a drag are not consumed.
        return false
    }

    // ===== 公共配置接口 =====

    /**
     * 设置时间轴是否启用。
     */
    internal fun setScrollerEnabled(enabled: Boolean) {
        scrollerEnabled = enabled
    }

}
