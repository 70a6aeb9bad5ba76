package helper;

import android.os.Bundle;

import com.ss.android.melrevan.utils.ResultCallback;

import kotlin.jvm.functions.Function1;

/**
 * Hands the result code an activity monitor sees on to a function.
 */
public final class ResultMonitorCallback implements ResultCallback {
    public final Function1<Object, ?> action;

    public ResultMonitorCallback(Function1 action) {
        this.action = action;
    }

    @Override
    public void onResult(int resultCode, Bundle data) {
        action.invoke(resultCode);
    }
}
