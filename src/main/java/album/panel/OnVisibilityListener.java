package album.panel;

/**
 * Callback interface for panel visibility changes.
 */
public interface OnVisibilityListener {

    /**
     * Called when the panel visibility changes.
     *
     * @param visible {@code true} if the panel is now visible, {@code false} otherwise.
     */
    void onVisibilityChanged(boolean visible);
}
