package com.ss.android.melrevan.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;

/**
 * The loading dialog that LoadingViewController fills with its layout.
 */
public final class LoadingDialog extends Dialog {
    public View layoutView;

    public LoadingDialog(Context context, int theme) {
        super(context, theme);
    }
}
