/*
 * Builds Gson type adapters that read and write an enum as the int in its "value" field instead of
 * as its constant name. The create method returns null for any type it cannot handle, which leaves
 * that type to Gson's other adapters. For a supported enum it reads each constant's value once
 * into a map. The returned adapter then looks values up in that map when reading and reads the
 * field directly when writing.
 */
package io.trtc.tuikit.atomicxcore.engine;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.SourceDebugExtension;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.HashMap;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Type Adapter Factory for enums with an int "value" field
 * Gson can't serialize/deserialize such enums by int value, only by name
 *
 */
@SourceDebugExtension("SMAP\nIntEnumTypeAdapterFactory.kt\nKotlin\n*S Kotlin\n*F\n+ 1 IntEnumTypeAdapterFactory.kt\nio/trtc/tuikit/atomicxcore/engine/IntEnumTypeAdapterFactory\n+ 2 fake.kt\nkotlin/jvm/internal/FakeKt\n*L\n1#1,59:1\n1#2:60\n*E\n")
public final class IntEnumTypeAdapterFactory implements TypeAdapterFactory {
    @NotNull
    public static final IntEnumTypeAdapterFactory INSTANCE;

    static {
        IntEnumTypeAdapterFactory intEnumTypeAdapterFactory = new IntEnumTypeAdapterFactory();
        INSTANCE = intEnumTypeAdapterFactory;
    }

    private IntEnumTypeAdapterFactory() {
    }

    @Override
    @Nullable
    @SuppressWarnings("unchecked")
    public <T> TypeAdapter<T> create(@NotNull Gson gson, @NotNull TypeToken<T> type) {
        Intrinsics.checkNotNullParameter(gson, "gson");
        Intrinsics.checkNotNullParameter(type, "type");
        // Only the raw class is checked, so any generic arguments on the requested type do not
        // matter.
        Class<? super T> rawType = type.getRawType();
        if (!rawType.isEnum()) {
            return null;
        }
        final Field valueField;
        try {
            // getDeclaredField finds private fields but only those declared on this class itself.
            // setAccessible is needed because the field is normally private.
            valueField = rawType.getDeclaredField("value");
            valueField.setAccessible(true);
        } catch (NoSuchFieldException unused) {
            return null;
        }
        // Both a primitive int field and a boxed Integer field are accepted. A value field of any
        // other type declines the enum.
        if (!Intrinsics.areEqual(valueField.getType(), Integer.TYPE) && !Intrinsics.areEqual(valueField.getType(), Integer.class)) {
            return null;
        }
        Object[] enumConstants = rawType.getEnumConstants();
        if (enumConstants == null) {
            return null;
        }
        final HashMap<Integer, Object> valueToConstant = new HashMap<>();
        try {
            for (Object enumConstant : enumConstants) {
                // The map is built once per create call and reused by every read. If two constants
                // share a value, the one declared later wins.
                valueToConstant.put((Integer) valueField.get(enumConstant), enumConstant);
            }
        } catch (IllegalAccessException e) {
            throw sneakyThrow(e);
        }
        // An int with no matching constant decodes to the first declared constant. For
        // VolumeLevel, reading 9 gives Mute.
        final Object fallback = enumConstants[0];
        return (TypeAdapter<T>) new TypeAdapter<Object>() {
            @Override
            @Nullable
            public Object read(@NotNull JsonReader jsonReader) throws IOException {
                Intrinsics.checkNotNullParameter(jsonReader, "reader");
                if (jsonReader.peek() == JsonToken.NULL) {
                    // The null token must be consumed so the reader moves past it before this
                    // returns.
                    jsonReader.nextNull();
                    return null;
                }
                // Reading the number and looking it up happen together. For VolumeLevel, JSON 2
                // becomes Medium.
                Object obj = valueToConstant.get(Integer.valueOf(jsonReader.nextInt()));
                if (obj == null) {
                    return fallback;
                }
                return obj;
            }

            @Override
            public void write(@NotNull JsonWriter jsonWriter, @Nullable Object object) throws IOException {
                Intrinsics.checkNotNullParameter(jsonWriter, "out");
                if (object == null) {
                    jsonWriter.nullValue();
                    return;
                }
                try {
                    // Writing reads the field directly, so VolumeLevel.High is written as 3.
                    jsonWriter.value((Integer) valueField.get(object));
                } catch (IllegalAccessException e) {
                    throw sneakyThrow(e);
                }
            }
        };
    }

    /** Rethrows a checked exception without wrapping it. */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
        // The cast to E is erased at runtime, so the original exception is thrown unchanged. The
        // RuntimeException return type lets callers write "throw sneakyThrow(e)" so the compiler
        // sees the branch end.
        throw (E) thrown;
    }
}
