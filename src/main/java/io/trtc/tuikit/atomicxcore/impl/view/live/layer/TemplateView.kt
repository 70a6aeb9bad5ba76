/*
 * Positions seat views inside a FrameLayout by mapping a seat template's canvas coordinates onto
 * this view's pixels. Each child carries its SeatInfo in its tag. onMeasure caches the view's
 * measured size and sizes each child from its region times a scale from computeScale. onLayout
 * then places each child at its scaled region origin minus the offset from computeSeatOffset. For
 * the custom template id, seats smaller than the canvas are either shifted for centring or pinned
 * to the right edge, depending on whether the logged-in user holds a seat.
 */
package io.trtc.tuikit.atomicxcore.impl.view.live.layer

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Point
import android.util.SparseArray
import android.view.View
import android.widget.FrameLayout
import io.trtc.tuikit.atomicxcore.api.live.SeatInfo
import io.trtc.tuikit.atomicxcore.api.login.LoginStore
import io.trtc.tuikit.atomicxcore.impl.common.Log
import livecore.ScreenUtil
import livecore.SeatTemplate

@SuppressLint("ViewConstructor")
class TemplateView(context: Context, roomId: String) : FrameLayout(context) {
    private val oid: Int = hashCode()
    private val log = Log.getLiveLog("TemplateView")

    private var roomId = ""
    var template: SeatTemplate? = null
    private var viewWidth = 0
    private var viewHeight = 0

    /**
     * The setter only stores the flag; it takes effect in the next onMeasure, which sets a
     * transparent background when true. Setting it back to false does not restore an earlier
     * background.
     */
    var backgroundTransparent: Boolean = false
        set(value) {
            if (value != field) {
                field = value
            }
        }

    init {
        log.info("TemplateView new OID:$oid, roomId:$roomId")
        this.roomId = roomId
        // These 720x1280 dp defaults are used until the first onMeasure with a non-empty seat list
        // replaces them with the measured size.
        viewWidth = ScreenUtil.dp2px(720F, context)
        viewHeight = ScreenUtil.dp2px(1280F, context)
    }

    /**
     * Returns (0, 0) unless the custom template is used, the current user is not on a seat, and
     * the seat is smaller than the canvas in both dimensions. Otherwise it returns half of the
     * scaled canvas overflow on the axis that overflows. Example: a 1600x900 canvas in a 900x1600
     * view scales to about 2844 px wide, so x = (2844 - 900) / 2 ≈ 972.
     */
    private fun computeSeatOffset(
        seatTemplate: SeatTemplate,
        isCurrentUserOnSeat: Boolean,
        seatInfo: SeatInfo
    ): Point {
        val scaledX = 0
        val scaledY = 0
        val scaledXevent = Point(scaledX, scaledY)

        if (CUSTOM_TEMPLATE_ID == seatTemplate.canvas().templateID
            && !isCurrentUserOnSeat
            && seatInfo.getRegion().getH() < seatTemplate.canvas().h
            && seatInfo.getRegion().getW() < seatTemplate.canvas().w
        ) {
            val widthRatio = seatTemplate.canvas().w.toFloat() / seatTemplate.canvas().h
            val viewRatio = viewWidth.toFloat() / viewHeight
            val scaledWidthEvent =
                (seatTemplate.canvas().w * viewHeight).toFloat() / seatTemplate.canvas().h
            val scaledHeightEvent =
                (seatTemplate.canvas().h * viewWidth).toFloat() / seatTemplate.canvas().w

            if (widthRatio >= viewRatio) {
                scaledXevent.x = (scaledWidthEvent / 2 * (1 - viewRatio / widthRatio)).toInt()
            } else {
                scaledXevent.y = (scaledHeightEvent / 2 * (1 - widthRatio / viewRatio)).toInt()
            }
        }
        return scaledXevent
    }

    /**
     * For the custom template it returns the larger of viewWidth/w and viewHeight/h, so the canvas
     * covers the view. For other templates it returns the smaller one, so the canvas fits.
     * Example: a 1600x900 canvas in a 900x1600 view gives 1.778 for the custom template and 0.5625
     * otherwise.
     */
    private fun computeScale(seatTemplate: SeatTemplate): Float {
        val widthRatio = seatTemplate.canvas().w.toFloat() / seatTemplate.canvas().h
        val viewRatio = viewWidth.toFloat() / viewHeight
        var scale: Float
        val scaleW = viewWidth.toFloat() / seatTemplate.canvas().w

        if (widthRatio >= viewRatio) {
            val scaledWidth =
                (seatTemplate.canvas().w * viewHeight).toFloat() / seatTemplate.canvas().h
            scale = scaledWidth
            if (CUSTOM_TEMPLATE_ID == seatTemplate.canvas().templateID) {
                scale /= seatTemplate.canvas().w.toFloat()
            } else {
                return scaleW
            }
        } else {
            val scaledHeight =
                (seatTemplate.canvas().h * viewWidth).toFloat() / seatTemplate.canvas().w
            scale = scaledHeight
            if (CUSTOM_TEMPLATE_ID == seatTemplate.canvas().templateID) {
                scale /= seatTemplate.canvas().h.toFloat()
            } else {
                scale = viewHeight.toFloat()
                scale /= seatTemplate.canvas().h.toFloat()
            }
        }

        return scale
    }

    /**
     * A template with no seat list or only one seat counts as full size for every seat. With
     * several seats, a null seatInfo gives false, and otherwise a seat counts only when its region
     * exactly equals the canvas.
     */
    private fun isFullSizeSeat(seatTemplate: SeatTemplate, seatInfo: SeatInfo?): Boolean {
        if (seatTemplate.seatList() == null || seatTemplate.seatList()!!.size <= 1) {
            return true
        }

        if (seatInfo == null) {
            return false
        }

        return seatInfo.getRegion().getW() == seatTemplate.canvas().w
                && seatInfo.getRegion().getH() == seatTemplate.canvas().h
    }

    /**
     * This is the counterpart of the offset case in computeSeatOffset: the same small-seat
     * condition, but applied when the current user is on a seat.
     */
    private fun isRightAligned(
        seatTemplate: SeatTemplate,
        isCurrentUserOnSeat: Boolean,
        seatInfo: SeatInfo
    ): Boolean {
        if (CUSTOM_TEMPLATE_ID != seatTemplate.canvas().templateID) {
            return false
        }

        if (!isCurrentUserOnSeat) {
            return false
        }

        return seatInfo.getRegion().getH() < seatTemplate.canvas().h
                && seatInfo.getRegion().getW() < seatTemplate.canvas().w
    }

    private fun isCurrentUserOnSeat(): Boolean {
        // A seat matches when its user's userID equals the logged-in user's ID from LoginStore.
        val seatList = template?.seatList() ?: return false
        val selfUserId = LoginStore.shared.loginState.loginUserInfo.value?.userID
        return seatList.any { it.getUserInfo().userID == selfUserId }
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        val seatList = template?.seatList()
        // With no seats or no children, normal FrameLayout placement applies.
        if (seatList.isNullOrEmpty()) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }

        if (childCount <= 0) {
            super.onLayout(changed, left, top, right, bottom)
            return
        }

        val seatTemplate = template!!
        val count = childCount
        val isCurrentUserOnSeat = isCurrentUserOnSeat()
        val scale = computeScale(seatTemplate)
        for (i in 0 until count) {
            val view = getChildAt(i)
            // Every child's tag must be a SeatInfo; any other tag makes this cast throw.
            val seatInfo = view.tag as SeatInfo
            val offset = computeSeatOffset(seatTemplate, isCurrentUserOnSeat, seatInfo)

            val startX: Int
            if (isRightAligned(seatTemplate, isCurrentUserOnSeat, seatInfo)) {
                // Pins the seat 12 dp from the right edge, using the width measured in onMeasure.
                startX = viewWidth - view.measuredWidth - ScreenUtil.dp2px(12F, context)
            } else {
                startX = (seatInfo.getRegion().getX() * scale - offset.x).toInt()
            }
            val startY = (seatInfo.getRegion().getY() * scale - offset.y).toInt()
            view.layout(
                startX, startY,
                startX + view.measuredWidth,
                startY + view.measuredHeight
            )
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // The super call runs first so that measuredWidth and measuredHeight are set before they
        // are cached for computeScale and onLayout.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        val seatList = template?.seatList()
        if (seatList.isNullOrEmpty()) {
            return
        }

        viewWidth = measuredWidth
        viewHeight = measuredHeight
        val seatTemplate = template!!
        if (backgroundTransparent) {
            setBackgroundResource(android.R.color.transparent)
        }
        val count = childCount
        if (count > 0) {
            val isFullSizeSeat = isFullSizeSeat(seatTemplate, null)
            // In the single-seat case, only the first child is measured, to the full view size.
            if (isFullSizeSeat) {
                val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(viewWidth, MeasureSpec.EXACTLY)
                val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(viewHeight, MeasureSpec.EXACTLY)
                getChildAt(0).measure(childWidthMeasureSpec, childHeightMeasureSpec)
                return
            }

            val scale = computeScale(seatTemplate)
            for (i in 0 until count) {
                val view = getChildAt(i)
                val seatInfo = view.tag as SeatInfo
                // GONE children are skipped and keep their previous measurement.
                if (view.visibility != GONE) {
                    val measureWidth = (seatInfo.getRegion().getW() * scale).toInt()
                    val measureHeight = (seatInfo.getRegion().getH() * scale).toInt()
                    val finalWidth: Int
                    val finalHeight: Int
                    // A seat whose region equals the canvas fills the whole view instead of using
                    // the scaled region size.
                    if (isFullSizeSeat(seatTemplate, seatInfo)) {
                        finalWidth = viewWidth
                        finalHeight = viewHeight
                    } else {
                        finalWidth = measureWidth
                        finalHeight = measureHeight
                    }
                    val childWidthMeasureSpec = MeasureSpec.makeMeasureSpec(finalWidth, MeasureSpec.EXACTLY)
                    val childHeightMeasureSpec = MeasureSpec.makeMeasureSpec(finalHeight, MeasureSpec.EXACTLY)
                    view.measure(childWidthMeasureSpec, childHeightMeasureSpec)
                }
            }
        }
    }

    override fun setVisibility(visibility: Int) {
        super.setVisibility(visibility)
        // Values outside VISIBLE, INVISIBLE and GONE are logged as null, because the SparseArray
        // lookup finds no entry.
        log.info("setVisibility OID:$oid visibility:${VISIBILITY_NAMES.get(visibility)}")
    }

    companion object {
        private const val CUSTOM_TEMPLATE_ID = 601

        private val VISIBILITY_NAMES = SparseArray<String>().apply {
            put(View.VISIBLE, "VISIBLE")
            put(View.INVISIBLE, "INVISIBLE")
            put(View.GONE, "GONE")
        }
    }
}
