/*
 * Callbacks that DrawingView fires as strokes start, end, commit or are erased.
 */
package imageedit.toolbar;

import java.util.List;

public interface BrushDrawListener {
    void onDrawEnded();

    void onDrawStarted();

    void onPathCommitted(BrushPathToken brushPathToken);

    void onPathsErased(List<BrushPathToken> list);
}
