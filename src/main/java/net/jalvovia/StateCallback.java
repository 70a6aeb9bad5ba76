/*
 * Callback for a final result and for show and hide events, with flags.
 */
package net.jalvovia;

public interface StateCallback {
    void onResult(boolean result, boolean silentFifteenQuit);

    void onShow(boolean dialog);

    void onHide(boolean dialog);
}
