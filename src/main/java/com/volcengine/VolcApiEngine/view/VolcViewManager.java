/*
 * Process-wide registry mapping view ids to view objects, reached through static methods so any
 * code can register, look up or drop a view by id.
 */
package com.volcengine.VolcApiEngine.view;

import android.view.View;
import android.widget.FrameLayout;

import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.util.concurrent.ConcurrentHashMap;

public class VolcViewManager {
    private static final VolcLogger logger = VolcLogger.getInstance();
    private static final ConcurrentHashMap<String, Object> viewMap = new ConcurrentHashMap<String, Object>();

    public static Object getViewById(String viewId) {
        Object view = viewMap.get(viewId);
        // A FrameLayout is treated as a wrapper: its first child is returned when present,
        // otherwise the layout itself.
        if (view instanceof FrameLayout) {
            View child = ((FrameLayout) view).getChildAt(0);
            if (child != null) {
                return child;
            }
        }
        return view;
    }

    public static void putViewById(String viewId, Object view) {
        // ConcurrentHashMap rejects null keys and values, so both must be non-null.
        viewMap.put(viewId, view);
    }

    public static void removeViewById(String viewId) {
        logger.debug("[VolcViewManager] Removing view with id: %s", viewId);
        viewMap.remove(viewId);
    }
}
