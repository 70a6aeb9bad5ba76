/*
 * Callback contract for reporting added, edit-requested and removed layers, plus committed
 * old-to-new layer transform changes.
 */
package elnetia.layer;

public interface LayerListener {
    void onLayerAdded(FloatLayerView floatLayerView);

    void onLayerEditRequested(FloatLayerView floatLayerView);

    void onLayerRemoved(FloatLayerView floatLayerView);

    void onLayerTransformCommitted(FloatLayerView floatLayerView, LayerTransform oldTransform, LayerTransform newTransform);
}
