/*
 * Route callback for a second attempt to start an activity. Success goes to the presenter's
 * start-success handling with the trigger that caused the launch. An error is reported and then
 * either ends the flow or lets payment continue, depending on the loaded config.
 */
package app.melrevan.entrance;

import com.ss.android.melrevan.R;
import com.ss.android.melrevan.utils.MelreVanRouteUtils;

import app.melrevan.report.MelreVanReporter;

import settings.OptSettings;
import settings.SdkSettings;

public final class LaunchFailureCallback implements MelreVanRouteUtils.RouteCallback {
    public final MelreVanEntrancePresenter presenter;
    public final PayPresenterImpl.TriggerSource trigger;

    public LaunchFailureCallback(MelreVanEntrancePresenter presenter, PayPresenterImpl.TriggerSource trigger) {
        this.presenter = presenter;
        this.trigger = trigger;
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onSuccess() {
        MelreVanEntrancePresenter.onStartActivitySuccess(this.presenter, this.trigger);
    }

    @Override
    public void onError(@org.jetbrains.annotations.NotNull String failMsg) {
        MelreVanReporter.reportException$default(MelreVanReporter.INSTANCE, "start_activity_exception_second_launch: " + failMsg, null, 0L, 6);
        // With no config or no opt settings the error is not fatal and payment continues; only
        // startActivityContinuePay set to false finishes with code 2 and a system-error message.
        SdkSettings settings = this.presenter.model.getConfig();
        if (settings != null) {
            OptSettings optSettings = settings.optSettings;
            if (optSettings != null && !optSettings.startActivityContinuePay) {
                MelreVanEntrancePresenter.finishWithFailure(this.presenter, String.valueOf(2),
                        this.presenter.view.getEntranceActivity().getString(R.string.melrevan_system_error), null, 4);
                return;
            }
        }

        this.presenter.continuePay();
    }
}
