package insets;

import android.view.View;
import android.view.ViewGroup;

import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * Keeps a bar below the status bar when the content draws behind it.
 */
public final class StatusBarInsets {
    private StatusBarInsets() {
    }

    /**
     * Sets the view's top margin to the status bar height plus extra, each time insets arrive.
     */
    public static void applyTopInset(View view, int extra) {
        ViewCompat.setOnApplyWindowInsetsListener(view, (v, insets) -> {
            ViewGroup.LayoutParams params = v.getLayoutParams();
            if (params instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) params).topMargin =
                        insets.getInsets(WindowInsetsCompat.Type.statusBars()).top + extra;
                v.setLayoutParams(params);
            }
            return insets;
        });
    }
}
