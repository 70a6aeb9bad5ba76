/*
 * A single cancel method, for any object that can be stopped.
 */
package com.ss.android.melrevan.utils;

public interface Cancellable {
    void cancel();
}
