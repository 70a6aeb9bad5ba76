/*
 * Base for view managers that builds a VolcViewManagerDelegate bound to the subclass itself and
 * exposes it through getDelegate.
 */
package com.volcengine.VolcApiEngine.view;

import android.view.View;

public abstract class VolcViewManagerSpec<T extends View> implements VolcViewManagerInterface<T> {
  protected final VolcViewManagerDelegate<T> mDelegate;

  public VolcViewManagerSpec() {
    mDelegate = new VolcViewManagerDelegate<>(this);
  }

  public VolcViewManagerDelegate<T> getDelegate() {
    return mDelegate;
  }
}
