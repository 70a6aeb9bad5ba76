package encoding;

import java.io.IOException;

import androidx.annotation.NonNull;

/**
 * Defines an interface for object serialization.
 */
public interface ObjectEncoder<TValue, TContext> {
  /**
   * Writes the object to the serialization context.
   *
   * @throws IOException if a problem occurs writing to the stream.
   */
  void encode(@NonNull TValue value, @NonNull TContext context) throws IOException;
}
