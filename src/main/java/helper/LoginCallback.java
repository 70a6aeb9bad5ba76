/*
 * Shows a loading dialog on the entrance page and closes it after a timeout. show builds the
 * controller once, styles it from the presenter's settings and starts a single CountDownTimer
 * whose finish calls hide. hide cancels that timer and dismisses the dialog, and
 * notifyConfigLoaded ends the wait the same way.
 */
package helper;

import android.os.CountDownTimer;
import android.view.View;

import app.melrevan.entrance.EntranceView;
import app.melrevan.entrance.PayPresenter;

import com.ss.android.melrevan.views.AnimatedDrawableCallback;
import com.ss.android.melrevan.views.ImageLoadAction;
import com.ss.android.melrevan.views.LoadingViewController;

import imageloader.DrawableLoadTask;
import imageloader.ImageLoader;

import kotlin.jvm.internal.Ref;

import settings.LoadingStyle;
import settings.SdkSettings;

import java.lang.ref.Reference;

/**
 * Shows the loading dialog over the entrance page while the payment starts, for at most the
 * configured loading timeout.
 */
public final class LoginCallback {
    /**
     * Read through get() on each show, so a page that is no longer there makes show return early.
     */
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
        // Falls back to 10000 ms when the settings, the style or a positive timeout is missing;
        // for example, a loadingTimeout of 0 gives 10000.
        return style != null && style.loadingTimeout > 0 ? style.loadingTimeout : 10000L;
    }

    public void show() {
        EntranceView view = viewRef != null ? (EntranceView) viewRef.get() : null;
        // The page must be valid before a controller is built against its activity.
        if (view == null || !view.isEntranceValid()) {
            return;
        }
        // The controller is created and styled only once, then reused by later calls.
        if (controller == null) {
            controller = new LoadingViewController(view.getEntranceActivity());
            applyStyle();
        }
        // Only a dialog that exists and is not already showing is shown, and only then is a timer
        // considered.
        if (controller.dialog != null && !controller.dialog.isShowing()) {
            controller.dialog.show();
            // A timer starts only when none is pending; hide sets it back to null, so a later show
            // starts a fresh one.
            if (timer == null) {
                long timeout = getTimeout();
                // The interval equals the total time, so onTick does nothing and onFinish runs
                // once, after the timeout.
                timer = new CountDownTimer(timeout, timeout) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        hide();
                    }
                }.start();
            }
        }
    }

    /**
     * The configured titles and logo: the animated one when set, else (or when it is no animation)
     * the still icon.
     */
    public void applyStyle() {
        SdkSettings config = model.getConfig();
        LoadingStyle style = config != null ? config.loadingStyle : null;
        if (style == null) {
            return;
        }
        // An empty main title leaves the controller's own text in place.
        if (controller.messageText != null && style.mainTitle.length() > 0) {
            controller.messageText.setText(style.mainTitle);
        }
        // The subtitle view is made visible only when a subtitle is set.
        if (controller.subMessageText != null && style.subTitle.length() > 0) {
            controller.subMessageText.setText(style.subTitle);
            controller.subMessageText.setVisibility(View.VISIBLE);
        }
        // The still-icon action is built first so that the animated callback has it to fall back
        // on.
        ImageLoadAction still = new ImageLoadAction(controller, style.iconUrl);
        if (style.iconGifUrl.length() > 0) {
            // The GIF load is posted to ImageLoader.workerHandler rather than run inline.
            ImageLoader.workerHandler.post(new DrawableLoadTask(new Ref.ObjectRef(), style.iconGifUrl,
                    new AnimatedDrawableCallback(controller, still)));
        } else {
            still.invoke();
        }
    }

    /**
     * Can be called with no timer or controller; each step is skipped when its object is absent.
     */
    public void hide() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (controller != null) {
            controller.dismiss();
        }
    }

    /**
     * Loaded settings end the wait the same way the timeout does.
     */
    public void notifyConfigLoaded() {
        hide();
    }
}
