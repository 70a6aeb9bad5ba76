package encoding;

/**
 * An extension of {@link ObjectEncoder} which takes a {@link ObjectEncoderContext} as the
 * parameter.
 */
public interface ObjectContextEncoder<T> extends ObjectEncoder<T, ObjectEncoderContext> {}
