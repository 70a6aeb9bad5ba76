/*
 * Routes view properties set by a host to the view manager interface, registering views in
 * VolcViewManager by their id.
 */
package com.volcengine.VolcApiEngine.view;

import android.util.Log;
import android.view.View;

import androidx.annotation.Nullable;

public class VolcViewManagerDelegate<T extends View> {
    static String TAG = "LuxVolcViewManagerDelegate";
    private final VolcViewManagerInterface<T> viewManager;
    public VolcViewManagerDelegate(VolcViewManagerInterface<T> viewManager) {
        this.viewManager = viewManager;
    }

    public void registerView(T view, String viewId) {
        Log.d(TAG, "setView: " + viewId);
        VolcViewManager.putViewById(viewId, view);
    }

    public void setProperty(T view, String propertyName, @Nullable Object value) {
        Log.d(TAG, "setProperty: " + propertyName);
        // A non-null viewId also registers the view, a null one is still forwarded, and a
        // non-String value throws ClassCastException.
        if (propertyName.equals("viewId")) {
            if (value != null) {
                VolcViewManager.putViewById((String) value, view);
            }
            this.viewManager.setViewId(view, (String) value);
        }

        // Any property name other than viewId and kind is ignored.
        if (propertyName.equals("kind")) {
            this.viewManager.setKind(view, (String) value);
        }
    }
}
