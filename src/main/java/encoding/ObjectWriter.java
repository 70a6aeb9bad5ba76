package encoding;

import java.io.IOException;
import java.io.Writer;

import androidx.annotation.NonNull;

/**
 * Defines an interface for object serialization into a {@link Writer}.
 */
public interface ObjectWriter {
  /** Writes obj to writer. */
  void write(@NonNull Object obj, @NonNull Writer writer) throws IOException;

  /** Returns obj serialized to a string. */
  @NonNull
  String encode(@NonNull Object obj);
}
