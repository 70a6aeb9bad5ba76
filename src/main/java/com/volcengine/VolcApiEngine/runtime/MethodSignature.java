/*
 * Keeps a static registry from class name to a per-class map of method name to reflected Method.
 * createClassMethodRegister must run for a class before putClassMethod or findClassMethod can see
 * it, and both return null for an unknown class. Each per-class map rejects an entry whose Method
 * name differs from its key.
 */
package com.volcengine.VolcApiEngine.runtime;

import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.lang.reflect.Method;
import java.util.HashMap;

import androidx.annotation.Nullable;

public class MethodSignature {
    private static final VolcLogger logger = VolcLogger.getInstance();

    public static VolcLogger getLogger() {
        return logger;
    }

    /**
     * put throws RuntimeException when the key is not the method's own name, e.g. key "close" with
     * a Method named "open". A matching key replaces any earlier Method and returns it, so
     * overloads sharing one name keep only the last one registered.
     */
    public static class ClassMethodRegister extends HashMap<String, Method> {
        @Override
        @Nullable
        public Method put(String methodName, Method method) {
            if (!method.getName().equals(methodName)) {
                getLogger().error("Method name mismatch: expected %s but got %s", methodName, method.getName());
                throw new RuntimeException("method is " + methodName + " but receive signature with name " + method.getName());
            }
            getLogger().debug("Registering method: %s", methodName);
            return super.put(methodName, method);
        }
    }

    /**
     * Static, so every caller in the process shares the same registry.
     */
    public static final HashMap<String, ClassMethodRegister> METHOD_HASH_MAP = new HashMap<>();

    public static ClassMethodRegister createClassMethodRegister(String classname) {
        logger.info("Creating new ClassMethodRegister for class: %s", classname);
        ClassMethodRegister reg = new ClassMethodRegister();
        // Replaces any register already stored under the same class name, which drops its methods.
        MethodSignature.METHOD_HASH_MAP.put(classname, reg);
        return reg;
    }

    public static Method findClassMethod(String className, String methodName) {
        ClassMethodRegister reg = MethodSignature.METHOD_HASH_MAP.get(className);
        // An unknown class returns null without a warning, unlike an unknown method.
        if (reg == null) {
            return null;
        }
        Method method =  reg.get(methodName);
        if (method == null) {
            logger.warn("Method not found: %s.%s", className, methodName);
        } else {
            logger.debug("Found method: %s.%s", className, methodName);
        }
        return method;
    }

    public static Method putClassMethod(String className, String methodName, Method method) {
        ClassMethodRegister reg = MethodSignature.METHOD_HASH_MAP.get(className);
        // Registration is skipped and null is returned when the class has no register yet;
        // otherwise the name check in ClassMethodRegister.put applies.
        if (reg == null) {
            return null;
        }
        return reg.put(methodName, method);
    }
}
