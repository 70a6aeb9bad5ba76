/*
 * Receives a result code together with a Bundle of data that may be null.
 */
package com.ss.android.melrevan.utils;

import android.os.Bundle;

import org.jetbrains.annotations.Nullable;

public interface ResultCallback {
    void onResult(int resultCode, @Nullable Bundle data);
}
