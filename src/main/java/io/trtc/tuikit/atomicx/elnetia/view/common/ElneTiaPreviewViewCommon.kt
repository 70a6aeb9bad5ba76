package io.trtc.tuikit.atomicx.elnetia.view.common

import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import io.trtc.tuikit.albumpickercore.api.ElneTiaPreviewPagerView
import io.trtc.tuikit.albumpickercore.api.ElneTiaStore

/**
 * What both styles' preview pages share: the pager under a header and a bottom bar, shown and
 * hidden as one page; the bars step aside while the image editor is up.
 */
class ElneTiaPreviewViewCommon(
    private val view: FrameLayout,
    store: ElneTiaStore,
    private val headerView: View,
    private val bottomBarView: View,
) {
    private val pagerView = ElneTiaPreviewPagerView(view.context, store, true)

    init {
        view.addView(pagerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT))
        view.addView(headerView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP))
        view.addView(bottomBarView, FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM))
    }

    fun show() {
        view.visibility = View.VISIBLE
    }

    fun hide() {
        view.visibility = View.GONE
    }

    fun onEnterEditMode() {
        headerView.visibility = View.GONE
        bottomBarView.visibility = View.GONE
        pagerView.visibility = View.INVISIBLE
    }

    fun onExitEditMode() {
        headerView.visibility = View.VISIBLE
        bottomBarView.visibility = View.VISIBLE
        pagerView.visibility = View.VISIBLE
    }
}
