/*
 * Pair of callbacks for a payment outcome; each gets an integer result and an optional Bundle and
 * returns a boolean.
 */
package app.melrevan.entrance;

import android.os.Bundle;

public interface ResultCallback {
    boolean onSuccess(int payResult, @org.jetbrains.annotations.Nullable Bundle bundle);

    boolean onFailure(int payResult, @org.jetbrains.annotations.Nullable Bundle bundle);
}
