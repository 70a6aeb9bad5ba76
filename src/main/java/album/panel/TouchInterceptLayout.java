package album.panel;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * An overlay layout that intercepts touch events for the album list panel.
 * Taps outside the panel area trigger panel dismissal while allowing normal touch dispatch within.
 */
public final class TouchInterceptLayout extends FrameLayout {
  public final AlbumListPopupPanel panel;

  public TouchInterceptLayout(AlbumListPopupPanel panel, Context context) {
    super(context);
    this.panel = panel;
  }

  @Override
  public final boolean dispatchTouchEvent(MotionEvent event) {
    if (!this.panel.shown) {
      // While the panel is hidden, touches go to the views beneath.
      return false;
    }

    // Only the first touch is checked; the rest of a gesture that began inside the panel is
    // dispatched normally.
    if (event != null && event.getActionMasked() == MotionEvent.ACTION_DOWN) {
      View container = this.panel.panelContainer;
      if (container == null) {
        return false;
      }

      // Check if touch point is within panel container bounds
      int[] location = new int[2];
      container.getLocationOnScreen(location);
      int rawX = (int) event.getRawX();
      int rawY = (int) event.getRawY();

      // Raw coordinates are screen based, matching getLocationOnScreen; edges count as inside.
      boolean insidePanel = rawX >= location[0] && rawX <= location[0] + container.getWidth()
          && rawY >= location[1] && rawY <= location[1] + container.getHeight();

      if (!insidePanel) {
        this.panel.hide();
        // Not consumed, so this layout receives no further events of that gesture.
        return false;
      }
    }

    return super.dispatchTouchEvent(event);
  }
}
