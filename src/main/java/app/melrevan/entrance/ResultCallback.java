package app.melrevan.entrance;

import android.os.Bundle;

/**
 * Receives the pay outcome code with an optional extra Bundle.
 */
public interface ResultCallback {
    boolean onSuccess(int payResult, @bh0.m_2 Bundle bundle);

    boolean onFailure(int payResult, @bh0.m_2 Bundle bundle);
}
