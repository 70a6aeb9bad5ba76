package elnetia.layer;

/**
 * Where a touch lands on a float layer.
 */
public enum HitRegion {
    IMAGE,
    ROTATE,
    DELETE,
    OUTSIDE
}
