/*
 * Runnable that opens a deep link to a target package from the entrance activity and ends the
 * payment flow according to the outcome. On success it reports an out-to-in event and finishes
 * with result code 0 and a success message. On error it reports the failure text and finishes with
 * code 2 and a failure message. A cancel does nothing, so the entrance stays open.
 */
package app.melrevan.entrance;

import com.ss.android.melrevan.R;
import com.ss.android.melrevan.utils.MelreVanRouteUtils;

import app.melrevan.report.MelreVanReporter;

import org.json.JSONObject;

public final class GotoDyRunnable implements Runnable {
    public GotoDyRunnable(MelreVanEntrancePresenter presenter, String targetPackage) {
        this.presenter = presenter;
        this.targetPackage = targetPackage;
    }

    public final MelreVanEntrancePresenter presenter;
    public final String targetPackage;

    @Override
    public final void run() {
        // The view must still hold its activity here, because the same activity launches the link
        // and later resolves the result strings inside the callback.
        MelreVanRouteUtils.INSTANCE.openDeepLink(this.presenter.view.getEntranceActivity(), this.targetPackage, this.presenter.getAppStatus(), new MelreVanRouteUtils.RouteCallback() {
            @Override
            public void onCancel() {
            }

            @Override
            public void onSuccess() {
                MelreVanReporter.reportEvent$default(MelreVanReporter.INSTANCE, "out_wallet_cashier_out_to_in", new JSONObject(), 0L, 4);
                MelreVanEntrancePresenter.finishWithFailure(GotoDyRunnable.this.presenter, String.valueOf(0),
                        GotoDyRunnable.this.presenter.view.getEntranceActivity().getString(R.string.melrevan_goto_dy_success), null, 4);
            }

            @Override
            public void onError(@org.jetbrains.annotations.NotNull String failMsg) {
                MelreVanReporter.reportException$default(MelreVanReporter.INSTANCE, failMsg, null, 0L, 6);
                MelreVanEntrancePresenter.finishWithFailure(GotoDyRunnable.this.presenter, String.valueOf(2), GotoDyRunnable.this.presenter.view.getEntranceActivity()
                        .getString(R.string.melrevan_goto_dy_fail), null, 4);
            }
        });
    }
}
