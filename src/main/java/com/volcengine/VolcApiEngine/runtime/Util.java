package com.volcengine.VolcApiEngine.runtime;

import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

public class Util {
    /**
     * Classes whose instances are sent to JS as JSON objects instead of instance references.
     */
    public static final Set<Class<?>> JsonAbleClass = new HashSet<>();

    /**
     * The raw class of a declared type; a type variable or wildcard gives its first bound.
     */
    public static Class<?> getTypeClass(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        }
        if (type instanceof ParameterizedType) {
            return getTypeClass(((ParameterizedType) type).getRawType());
        }
        if (type instanceof GenericArrayType) {
            Class<?> component = getTypeClass(((GenericArrayType) type).getGenericComponentType());
            return component == null ? null : java.lang.reflect.Array.newInstance(component, 0).getClass();
        }
        if (type instanceof TypeVariable) {
            return getTypeClass(((TypeVariable<?>) type).getBounds()[0]);
        }
        if (type instanceof WildcardType) {
            return getTypeClass(((WildcardType) type).getUpperBounds()[0]);
        }
        return null;
    }

    /**
     * True for classes that take a JS string or number as it is: primitives, their wrappers,
     * strings and Object.
     */
    public static boolean isPrimitiveClass(Class<?> cls) {
        return cls.isPrimitive() || cls == Object.class || cls == Boolean.class || cls == Character.class
                || Number.class.isAssignableFrom(cls) || CharSequence.class.isAssignableFrom(cls);
    }

    public static String uuid() {
        return UUID.randomUUID().toString();
    }
}
