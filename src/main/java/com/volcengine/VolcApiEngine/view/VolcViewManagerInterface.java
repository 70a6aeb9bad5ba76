package com.volcengine.VolcApiEngine.view;

import android.view.View;

/**
 * A view manager's handlers for the properties its delegate receives.
 */
public interface VolcViewManagerInterface<T extends View> {
    void setViewId(T view, String viewId);

    void setKind(T view, String kind);
}
