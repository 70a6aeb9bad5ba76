package elnetia.layer;

/**
 * Told by a float layer when its status changes; LayerCanvasView is the one implementation.
 */
public interface LayerListener2 {
    void onLayerStatusChanged(FloatLayerView layer, LayerStatus status);
}
