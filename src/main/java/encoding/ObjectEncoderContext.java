package encoding;

import java.io.IOException;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * ObjectEncoderContext is used by {@link ObjectEncoder} to add name-value pairs to the object it's
 * encoding.
 */
public interface ObjectEncoderContext {

  /**
   * Adds a nullable object field to the current object.
   *
   * @param name name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   * @deprecated Use add(FieldDescriptor, Object) instead.
   */
  @Deprecated
  @NonNull
  ObjectEncoderContext add(@NonNull String name, @Nullable Object value) throws IOException;

  /**
   * Adds a 32-bit integer field to the current object.
   *
   * @param name name of the field
   * @param value value to include
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   * @deprecated Use add(FieldDescriptor, int) instead.
   */
  @Deprecated
  @NonNull
  ObjectEncoderContext add(@NonNull String name, int value) throws IOException;

  /**
   * Adds a 64-bit integer field to the current object.
   *
   * @param name name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   * @deprecated Use add(FieldDescriptor, long) instead.
   */
  @Deprecated
  @NonNull
  ObjectEncoderContext add(@NonNull String name, long value) throws IOException;

  /**
   * Adds a Boolean field to the current object.
   *
   * @param name name of the field
   * @param value value to include
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   * @deprecated Use add(FieldDescriptor, boolean) instead.
   */
  @Deprecated
  @NonNull
  ObjectEncoderContext add(@NonNull String name, boolean value) throws IOException;

  /**
   * Adds a double field to the current object.
   *
   * @param name name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   * @deprecated Use add(FieldDescriptor, double) instead.
   */
  @Deprecated
  @NonNull
  ObjectEncoderContext add(@NonNull String name, double value) throws IOException;

  /**
   * Adds a nullable object field to the current object.
   *
   * @param field name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext add(@NonNull FieldDescriptor field, @Nullable Object value)
      throws IOException;

  /**
   * Adds a boolean field to the current object.
   *
   * @param field name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext add(@NonNull FieldDescriptor field, boolean value) throws IOException;

  /**
   * Adds a 32-bit integer field to the current object.
   *
   * @param field name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext add(@NonNull FieldDescriptor field, int value) throws IOException;

  /**
   * Adds a 64-bit integer field to the current object.
   *
   * @param field name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext add(@NonNull FieldDescriptor field, long value) throws IOException;

  /**
   * Adds a float field to the current object.
   *
   * @param field name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext add(@NonNull FieldDescriptor field, float value) throws IOException;

  /**
   * Adds a double field to the current object.
   *
   * @param field name of the field
   * @param value value to encode
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext add(@NonNull FieldDescriptor field, double value) throws IOException;

  /**
   * Adds a nested object to the current object.
   *
   * @param name name of the field
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext nested(@NonNull String name) throws IOException;

  /**
   * Adds a nested object to the current object.
   *
   * @param field name of the field
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext nested(@NonNull FieldDescriptor field) throws IOException;

  /**
   * Inlines a @Nullable Object.
   *
   * @param value value to inline
   * @throws IOException if a problem occurs writing to the stream.
   * @return this context
   */
  @NonNull
  ObjectEncoderContext inline(@Nullable Object value) throws IOException;
}
