package encoding;

import java.lang.annotation.Annotation;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * Represents a field name and its properties. This class should be used in {@link ObjectEncoder} to
 * describe a field of an object being encoded.
 *
 * @see ObjectEncoder
 */
public final class FieldDescriptor {
  public final String name;
  /**
   * Keyed by annotation type. getProperty's unchecked cast holds only while each value is stored
   * under its own annotationType(), as addProperty does.
   */
  public final Map<Class<?>, Object> properties;

  /** Returns a new {@link Builder} with the given name. */
  @NonNull
  public static Builder builder(@NonNull String name) {
    return new Builder(name);
  }

  /** Returns a {@link FieldDescriptor} with a given name and no properties. */
  @NonNull
  public static FieldDescriptor of(@NonNull String name) {
    return new FieldDescriptor(name, Collections.<Class<?>, Object>emptyMap());
  }

  /**
   * Stores the map as given. Pass an unmodifiable map if the descriptor must not change after
   * construction.
   */
  public FieldDescriptor(String name, Map<Class<?>, Object> properties) {
    this.name = name;
    this.properties = properties;
  }

  /** Returns the name of the field. */
  @NonNull
  public String getName() {
    return name;
  }

  /**
   * Returns the property of the given {@code type}.
   */
  @SuppressWarnings("unchecked")
  @Nullable
  public <T extends Annotation> T getProperty(@NonNull Class<T> type) {
    return (T) properties.get(type);
  }

  @Override
  public boolean equals(Object o) {
    if (this == o) {
      return true;
    }
    if (!(o instanceof FieldDescriptor)) {
      return false;
    }
    FieldDescriptor that = (FieldDescriptor) o;

    // Both name and properties must match, so the same name with different annotations gives
    // unequal descriptors. hashCode uses the same two fields.
    return this.name.equals(that.name) && this.properties.equals(that.properties);
  }

  @Override
  public int hashCode() {
    return name.hashCode() * 31 + properties.hashCode();
  }

  @NonNull
  @Override
  public String toString() {
    return "FieldDescriptor{name=" + name + ", properties=" + properties.values() + "}";
  }

  /** Builder for {@link FieldDescriptor} */
  public static final class Builder {
    public final String name;
    public Map<Class<?>, Object> properties = null;

    public Builder(String name) {
      this.name = name;
    }

    @NonNull
    public FieldDescriptor build() {
      // Copies the builder's map, so later addProperty calls on this builder do not change
      // descriptors already built.
      return new FieldDescriptor(
          name,
          properties == null
              ? Collections.<Class<?>, Object>emptyMap()
              : Collections.unmodifiableMap(new HashMap<Class<?>, Object>(properties)));
    }

    @NonNull
    public <T extends Annotation> Builder addProperty(@NonNull T property) {
      if (this.properties == null) {
        this.properties = new HashMap<>();
      }
      // A second annotation of the same type replaces the first.
      this.properties.put(property.annotationType(), property);
      return this;
    }
  }
}
