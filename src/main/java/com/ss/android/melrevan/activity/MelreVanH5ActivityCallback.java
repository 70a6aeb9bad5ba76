/*
 * Listens to a confirm dialog for the H5 activity: confirming only logs a retain_click event and
 * keeps the activity open, while cancelling finishes the activity and then logs a close event.
 */
package com.ss.android.melrevan.activity;

import com.ss.android.melrevan.views.ConfirmDialog;

public final class MelreVanH5ActivityCallback implements ConfirmDialog.DialogListener {
    public final MelreVanH5Activity activity;

    public MelreVanH5ActivityCallback(MelreVanH5Activity activity) {
        this.activity = activity;
    }

    @Override // com.ss.android.melrevan.views.ConfirmDialog.DialogListener
    public void onConfirm() {
        MelreVanH5Activity.logEvent(this.activity, "retain_click", "confirm", null, 4);
    }

    @Override // com.ss.android.melrevan.views.ConfirmDialog.DialogListener
    public void onCancel() {
        this.activity.finish();
        MelreVanH5Activity.logEvent(this.activity, "close", null, null, 6);
    }
}
