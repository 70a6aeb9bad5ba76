/*
 * Shows a title with cancel and confirm buttons and reports the user's choice to a DialogListener.
 * onCreate inflates the layout, makes the window untitled, transparent and wrap-sized, then
 * attaches CancelClickListener and ConfirmClickListener. Each of these calls the listener and then
 * dismisses the dialog. The three view fields stay null until onCreate has run.
 */
package com.ss.android.melrevan.views;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import com.ss.android.melrevan.R;

public final class ConfirmDialog extends Dialog {

    public interface DialogListener {
        void onCancel();

        void onConfirm();
    }

    public TextView cancelView;
    public TextView confirmView;
    public TextView titleView;
    /**
     * Set once in the constructor. Both click listeners read it when a button is tapped.
     */
    public final DialogListener listener;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        super.onCreate(bundle);
        // 1 is Window.FEATURE_NO_TITLE. It must be requested before setContentView, because
        // Android rejects window features requested after content is added.
        requestWindowFeature(1);
        setContentView(R.layout.melrevan_dialog_layout);
        // Taps outside the dialog no longer dismiss it. The back key can still cancel it, and that
        // path calls neither listener method, because no cancel listener is set here.
        setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            // A transparent background means only the layout's own background shows, not the
            // default dialog frame.
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attributes = window.getAttributes();
            // -2 is LayoutParams.WRAP_CONTENT, which sizes the window to its content in both
            // directions.
            attributes.width = -2;
            attributes.height = -2;
            window.setAttributes(attributes);
        }
        this.titleView = (TextView) findViewById(R.id.dy_pay_dialog_title);
        this.cancelView = (TextView) findViewById(R.id.dy_pay_op_cancel);
        this.confirmView = (TextView) findViewById(R.id.dy_pay_op_confirm);
        TextView textView = this.titleView;
        if (textView != null) {
            Paint paint = textView.getPaint();
            // Filling and stroking the glyphs with a 1-pixel stroke thickens them, giving a bold
            // look to the title and confirm text only.
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint paint2 = textView.getPaint();
            paint2.setStrokeWidth(1.0f);
        }
        TextView textView2 = this.confirmView;
        if (textView2 != null) {
            Paint paint3 = textView2.getPaint();
            paint3.setStyle(Paint.Style.FILL_AND_STROKE);
            Paint paint4 = textView2.getPaint();
            paint4.setStrokeWidth(1.0f);
        }
        // A view missing from the layout is skipped, so that button simply gets no click handler.
        View view = this.cancelView;
        if (view != null) {
            view.setOnClickListener(new CancelClickListener(this));
        }
        View view2 = this.confirmView;
        if (view2 != null) {
            view2.setOnClickListener(new ConfirmClickListener(this));
        }
    }

    public ConfirmDialog(@NotNull Context context, @NotNull DialogListener dialogListener) {
        super(context);
        this.listener = dialogListener;
    }
}
