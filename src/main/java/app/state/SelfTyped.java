package app.state;

/**
 * Marker interface parameterized by the implementing type.
 *
 * @param <T> the implementing type
 */
public interface SelfTyped<T extends SelfTyped> {
}
