/*
 * Moves a view by top and left offsets measured from a position saved after layout, so the offsets
 * can be reapplied when layout puts the view back. saveOffsets records that base position.
 * setTopOffset and setLeftOffset store a new offset and apply it only when that axis is enabled
 * and the value has changed.
 */
package ui.appbar;

import android.view.View;

import androidx.core.view.ViewCompat;

public class ViewOffsetHelper {

    public final View view;

    public int topOffset;
    public int leftOffset;

    public int savedTop;
    public int savedLeft;

    public boolean verticalEnabled = true;
    public boolean horizontalEnabled = true;

    public ViewOffsetHelper(View view) {
        this.view = view;
    }

    /**
     * Shifts by the gap between the wanted and the current offset, e.g. savedTop 100, current top
     * 110 and topOffset 25 move the view by 15 to 125.
     */
    public void applyOffsets() {
        ViewCompat.offsetTopAndBottom(
                view,
                topOffset - (this.view.getTop() - savedTop)
        );
        ViewCompat.offsetLeftAndRight(
                view,
                leftOffset - (this.view.getLeft() - savedLeft)
        );
    }

    public int getSavedLeft() {
        return savedLeft;
    }

    public int getSavedTop() {
        return savedTop;
    }

    public int getLeftOffset() {
        return leftOffset;
    }

    public int getTopOffset() {
        return topOffset;
    }

    public boolean isHorizontalEnabled() {
        return horizontalEnabled;
    }

    public boolean isVerticalEnabled() {
        return verticalEnabled;
    }

    public void saveOffsets() {
        // If the view is laid out again, calling this and then applyOffsets puts the offsets back
        // on top of the new position.
        savedTop = view.getTop();
        savedLeft = view.getLeft();
    }

    public void setHorizontalEnabled(boolean horizontalEnabled) {
        this.horizontalEnabled = horizontalEnabled;
    }

    /**
     * Returns true only if the view moved; a disabled axis or an unchanged value leaves everything
     * as it is.
     */
    public boolean setLeftOffset(int leftOffset) {
        if (horizontalEnabled && this.leftOffset != leftOffset) {
            this.leftOffset = leftOffset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public boolean setTopOffset(int topOffset) {
        if (this.verticalEnabled && this.topOffset != topOffset) {
            this.topOffset = topOffset;
            applyOffsets();
            return true;
        }
        return false;
    }

    public void setVerticalEnabled(boolean verticalEnabled) {
        this.verticalEnabled = verticalEnabled;
    }
}
