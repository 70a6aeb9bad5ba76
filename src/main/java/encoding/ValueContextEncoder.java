package encoding;

/** An extension of {@link ObjectEncoder} which takes a {@link ValueEncoderContext} as parameter */
public interface ValueContextEncoder<T> extends ObjectEncoder<T, ValueEncoderContext> {}
