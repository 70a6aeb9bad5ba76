package encoding;

import java.io.IOException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Context for ValueContextEncoder. It writes values with no field names, unlike
 * ObjectEncoderContext, which adds named fields. Every add returns this same context so calls can
 * be chained. Null is accepted only for String; the bytes overload requires a non-null array.
 */
public interface ValueEncoderContext {

  /**
   * Encodes a @Nullable String value.
   *
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(@Nullable String value) throws IOException;

  /**
   * Encodes a boolean value.
   *
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(boolean value) throws IOException;

  /**
   * Encodes a 32-bit integer value.
   *
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(int value) throws IOException;

  /**
   * Encodes a 64-bit integer value.
   *
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(long value) throws IOException;

  /**
   * Encodes a float value.
   *
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(float value) throws IOException;

  /**
   * Encodes a double value.
   *
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(double value) throws IOException;

  /**
   * Encodes a bytes value.
   *
   * @param bytes value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ValueEncoderContext add(@NonNull byte[] bytes) throws IOException;
}
