package elnetia.layer;

/**
 * A float layer's state: a tap selects, a second tap edits, the delete handle removes.
 */
public enum LayerStatus {
    INIT,
    SELECTED,
    EDIT,
    REMOVE
}
