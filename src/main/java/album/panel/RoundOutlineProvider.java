/*
 * Gives a view an outline with rounded bottom corners and square top corners.
 */
package album.panel;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

import kotlin.jvm.internal.Intrinsics;

public final class RoundOutlineProvider extends ViewOutlineProvider {

    public final float radius;

    public RoundOutlineProvider(float radius) {
        this.radius = radius;
    }

    @Override
    public final void getOutline(View view, Outline outline) {
        Intrinsics.checkNotNullParameter(view, "view");
        Intrinsics.checkNotNullParameter(outline, "outline");

        int width = view.getWidth();
        int height = view.getHeight();

        // The rectangle starts radius pixels above the top edge, so the top curves fall outside
        // the view. With a radius of 16 on a 300 by 200 view, the outline is (0, -16, 300, 200).
        int yOffset = -(int) radius;
        outline.setRoundRect(0, yOffset, width, height, radius);
    }
}
