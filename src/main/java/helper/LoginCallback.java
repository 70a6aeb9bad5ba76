package helper;

import android.os.CountDownTimer;

import app.melrevan.entrance.EntranceView;
import app.melrevan.entrance.PayPresenter;

import com.ss.android.melrevan.views.LoadingViewController;

import settings.LoadingStyle;
import settings.SdkSettings;

import java.lang.ref.Reference;

/**
 * Shows the loading dialog over the entrance page while the payment starts, for at most the
 * configured loading timeout.
 */
public final class LoginCallback {
    public Reference viewRef;
    public final PayPresenter model;
    public CountDownTimer timer;
    public LoadingViewController controller;

    public LoginCallback(Reference viewRef, PayPresenter model) {
        this.viewRef = viewRef;
        this.model = model;
    }

    public long getTimeout() {
        SdkSettings config = model.getConfig();
        LoadingStyle style = config != null ? config.loadingStyle : null;
        return style != null && style.loadingTimeout > 0 ? style.loadingTimeout : 10000L;
    }

    public void show() {
        EntranceView view = viewRef != null ? (EntranceView) viewRef.get() : null;
        if (view == null || !view.isEntranceValid()) {
            return;
        }
        if (controller == null) {
            controller = new LoadingViewController(view.getEntranceActivity());
        }
        if (controller.dialog != null && !controller.dialog.isShowing()) {
            controller.dialog.show();
        }
    }

    public void hide() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (controller != null) {
            controller.dismiss();
        }
    }

    public void notifyConfigLoaded() {
        hide();
    }
}
