package elnetia;

import android.graphics.Outline;
import android.view.View;
import android.view.ViewOutlineProvider;

/** Outline provider that clips to a rounded rect matching the thumbnail corner radius. */
public final class SelectedOutlineProvider extends ViewOutlineProvider {

		public final float radius;

		public SelectedOutlineProvider(float radius) {
			this.radius = radius;
		}

		@Override
		public final void getOutline(View view, Outline outline) {
			// The outline uses the view's current size, so the clip follows layout changes. The
			// radius is fixed when the provider is created.
			outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), this.radius);
		}
	
}
