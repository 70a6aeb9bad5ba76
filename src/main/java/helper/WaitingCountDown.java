package helper;

import android.os.CountDownTimer;

/**
 * Hides the loading dialog once the loading timeout has passed.
 */
public final class WaitingCountDown extends CountDownTimer {
    public final LoginCallback callback;

    public WaitingCountDown(LoginCallback callback, long millis, long tick) {
        super(millis, tick);
        this.callback = callback;
    }

    @Override
    public void onTick(long millisUntilFinished) {
    }

    @Override
    public void onFinish() {
        callback.hide();
    }
}
