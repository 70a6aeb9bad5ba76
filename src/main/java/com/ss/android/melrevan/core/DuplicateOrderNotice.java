package com.ss.android.melrevan.core;

import android.app.Activity;
import android.widget.Toast;

import com.ss.android.melrevan.R;

/**
 * Tells the user that the same order was just started.
 */
public final class DuplicateOrderNotice implements Runnable {
    public final Activity activity;

    public DuplicateOrderNotice(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Toast.makeText(activity, R.string.melrevan_not_repeat_the_order, Toast.LENGTH_SHORT).show();
    }
}
