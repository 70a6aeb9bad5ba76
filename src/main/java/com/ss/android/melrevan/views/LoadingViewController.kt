/*
 * Builds a loading dialog from an inflated layout and keeps handles to its container, logo and
 * message texts so they can be restyled later. The context is held weakly: if it is null at
 * construction, no views or dialog are created and those fields stay null. dismiss closes the
 * dialog only while the context is an Activity that is not finishing, and resizeViews picks one of
 * two size sets.
 */
package com.ss.android.melrevan.views

import android.app.Activity
import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ss.android.melrevan.R
import java.lang.ref.WeakReference

class LoadingViewController(context: Context?) {
    /**
     * Weak so the controller does not keep an Activity alive; each method re-reads it and stops on
     * null.
     */
    @JvmField var contextRef: WeakReference<Context> = WeakReference(context)
    @JvmField var dialog : LoadingDialog? = null
    @JvmField var loadingLayout : LinearLayout? = null
    @JvmField var messageText : TextView? = null
    @JvmField var subMessageText : TextView? = null
    @JvmField var logoImage : ImageView? = null

    init {
        val mContext = contextRef.get()
        if (mContext != null) {
            val contentView: View = LayoutInflater.from(mContext).inflate(R.layout.melrevan_loading_view_layout, null)
            loadingLayout = contentView.findViewById(R.id.ll_dy_brand_loading)
            messageText = contentView.findViewById(R.id.dy_brand_loading_message)
            subMessageText = contentView.findViewById(R.id.dy_brand_loading_sub_message)
            logoImage = contentView.findViewById(R.id.dy_brand_loading_iv_logo)

            val dialogTheme: Int = R.style.Dy_Pay_Dialog_Without_Layer
            dialog = LoadingDialog(mContext, dialogTheme).apply {
                layoutView = contentView
                setContentView(contentView)
                setOnKeyListener(LoadingKeyListener(this))
                // Cancelling by the back key or by touching outside the dialog is turned off.
                setCancelable(false)
            }
        }
    }

    fun dismiss() {
        // Nothing happens for a non-Activity or finishing context; an exception from dismiss is
        // printed, not rethrown.
        if(contextRef.get() != null && contextRef.get() is Activity) {
            if(!(contextRef.get() as Activity).isFinishing) {
                try {
                    dialog?.dismiss()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    fun resizeViews(isMobileLaunch: Boolean) {
        val context = contextRef.get()?:return
        val iconSize = if (isMobileLaunch) 32F else 52F // dp
        val loadingMargin = if (isMobileLaunch) 24F else 20F // dp
        val messageSize = if (isMobileLaunch) 13F else 14F // sp
        logoImage?.let {
            // Converts dp to pixels and truncates: 32 dp at density 2.0 gives 64 px.
            it.layoutParams.height = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, context.resources.displayMetrics).toInt()
            it.layoutParams.width = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, iconSize, context.resources.displayMetrics).toInt()
        }
        loadingLayout?.let {
            // Sets only the top padding, replacing left, right and bottom with 0.
            it.setPadding(0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, loadingMargin, context.resources.displayMetrics).toInt(), 0, 0)
        }
        messageText?.let {
            it.textSize = messageSize
        }
    }
}
