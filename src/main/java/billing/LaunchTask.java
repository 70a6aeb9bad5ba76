/*
 * Holds a client, a launch bundle, an activity and a result receiver so a launch can run later as
 * a Callable. call passes all four, in constructor order, to the static b_2.A1 and returns null.
 */
package billing;

import android.app.Activity;
import android.os.Bundle;
import android.os.ResultReceiver;

import com.android.billingclient.api.b_2;

import java.util.concurrent.Callable;

public final class LaunchTask implements Callable {
    public final b_2 billingClient;
    public final Bundle bundle;
    public final Activity activity;
    public final ResultReceiver resultReceiver;

    public LaunchTask(b_2 billingClient, Bundle bundle, Activity activity, ResultReceiver resultReceiver) {
        this.billingClient = billingClient;
        this.bundle = bundle;
        this.activity = activity;
        this.resultReceiver = resultReceiver;
    }

    @Override // java.util.concurrent.Callable
    public final Object call() {
        b_2.A1(this.billingClient, this.bundle, this.activity, this.resultReceiver);
        return null;
    }
}
