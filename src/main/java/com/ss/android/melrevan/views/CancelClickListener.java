/*
 * Handles the cancel button: it calls the listener's onCancel first and then dismisses the dialog,
 * so the listener runs while the dialog is still showing.
 */
package com.ss.android.melrevan.views;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final ConfirmDialog dialog;

    public CancelClickListener(ConfirmDialog confirmDialog) {
        this.dialog = confirmDialog;
    }

    @Override
    public final void onClick(View view) {
        this.dialog.listener.onCancel();
        this.dialog.dismiss();
    }
}
