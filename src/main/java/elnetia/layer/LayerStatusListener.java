package elnetia.layer;

/**
 * Told by a float layer when its status changes; LayerCanvasView is the one implementation.
 */
public interface LayerStatusListener {
    void onLayerStatusChanged(FloatLayerView layer, LayerStatus status);
}
