package com.ss.android.melrevan.views;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Swallows the back key while the loading dialog shows; only dismiss() closes it.
 */
public final class LoadingKeyListener implements DialogInterface.OnKeyListener {
    public final LoadingDialog dialog;

    public LoadingKeyListener(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_BACK;
    }
}
