/*
 * Finds and calls methods by name through reflection. findMethod checks each method declared on a
 * class, then its superclasses, for a matching name whose parameters accept the runtime classes of
 * the arguments, as judged by matchesArguments. invokeMethod and invokeStatic route through
 * findMethod and make the found method accessible before calling it. Any failure in those two
 * becomes a logged error and a null result.
 */
package app.camera2;

import java.lang.reflect.Method;

import t10.Logger;

public class ReflectionHelper {
    public static final String TAG = "TEReflectUtil";

    public static Method findMethod(Class<?> cls, String name, Object[] args) {
        Method[] declaredMethods = cls.getDeclaredMethods();
        for (Method method : declaredMethods) {
            // Overloads are tried in the order getDeclaredMethods gives them, and the first one
            // that fits wins.
            if (method.getName().equals(name) && matchesArguments(method.getParameterTypes(), args)) {
                return method;
            }
        }
        // Only the superclass chain is searched, not interfaces; past the top of the chain the
        // result is null.
        Class<?> superclass = cls.getSuperclass();
        if (superclass != null) {
            return findMethod(superclass, name, args);
        }
        return null;
    }

    public static <T> T invokeMethod(Object receiver, String functionName, Object[] args) {
        try {
            Method method = findMethod(receiver.getClass(), functionName, args);
            // When nothing matches, method is null and this line throws NullPointerException; the
            // catch then logs it and returns null.
            method.setAccessible(true);
            return (T) method.invoke(receiver, args);
        } catch (Exception e) {
            Logger.error(TAG, "couldn't invoke " + functionName + " on " + receiver + ", " + e);
            return null;
        }
    }

    public static <T> T invokeStatic(String className, String functionName, Object[] args) {
        try {
            Method method = findMethod(Class.forName(className), functionName, args);
            method.setAccessible(true);
            // The receiver is null, so this works only for a static method. An instance method
            // would throw here, and the catch turns that into null.
            return (T) method.invoke(null, args);
        } catch (Exception e) {
            Logger.error(TAG, "couldn't invoke " + functionName + ", " + e);
            return null;
        }
    }

    public static boolean matchesArguments(Class<?>[] parameterTypes, Object[] args) {
        // A method with no parameters matches only a null or empty args array.
        if (parameterTypes == null || parameterTypes.length == 0) {
            return args == null || args.length == 0;
        }
        if (args != null && parameterTypes.length == args.length) {
            for (int i = 0; i < parameterTypes.length; i++) {
                Object obj = args[i];
                // A null argument passes any parameter type. Otherwise the parameter must accept
                // the argument's class, so a String argument fits an Object or CharSequence
                // parameter.
                if (obj != null && !parameterTypes[i].isAssignableFrom(obj.getClass())) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }
}
