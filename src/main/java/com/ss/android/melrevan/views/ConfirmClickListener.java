/*
 * Handles the confirm button: it calls the listener's onConfirm first and then dismisses the
 * dialog, so the listener runs while the dialog is still showing.
 */
package com.ss.android.melrevan.views;

import android.view.View;

public final class ConfirmClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public ConfirmClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.listener.onConfirm();
        this.dialog.dismiss();
    }
}
