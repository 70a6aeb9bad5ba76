/*
 * Gives a view a rounded-rect outline over its current bounds; ElneTiaAdapter pairs it with
 * clipToOutline to round thumbnail corners.
 */
package elnetia;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Outline provider that clips to a rounded rect. */
public final class ThumbnailOutlineProvider extends ViewOutlineProvider {

	public final float radius;

	public ThumbnailOutlineProvider(float radius) {
		this.radius = radius;
	}

	@Override
	public final void getOutline(View view, Outline outline) {
		outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
	}

}
