/*
 * Holds two separate name-keyed tables, one of synchronous getters and one of callback-based
 * getters. Each table is filled by a registerVar overload and read by the matching getVar
 * overload, so a name registered in one table is not found by the other getVar. Registering a name
 * again replaces the earlier getter.
 */
package com.volcengine.VolcApiEngine.runtime;

import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.util.HashMap;

/* register and look up native variable getters by name */
public class NativeVariableManager {
    private static final VolcLogger logger = VolcLogger.getInstance();

    /**
     * Receives the caller's args array exactly as passed to getVar.
     */
    public interface VariableGetter<T> {
        T get(Object[] args);
    }

    /**
     * Reports completion with either an exception or a result, and getVar passes null for both
     * when no getter is found.
     */
    public interface AsyncVariableGetterCallback<T> {
        void resolve(Exception e, T result);
    }
    public interface AsyncVariableGetter<T> {
        void get(Object[] args, AsyncVariableGetterCallback<T> callback);
    }

    HashMap<String, VariableGetter<?>> varMap;
    HashMap<String, AsyncVariableGetter<?>> asyncVarMap;

    public NativeVariableManager() {
        varMap = new HashMap<>();
        asyncVarMap = new HashMap<>();
    }

    /**
     * Returns null both when the name is unknown and when the getter itself returns null, so
     * callers cannot tell the two apart.
     */
    public Object getVar(String name, Object[] args) {
        VariableGetter<?> getter = this.varMap.get(name);
        if (getter != null) {
            logger.debug("Getting sync variable: %s", name);
            return getter.get(args);
        }
        logger.warn("Sync variable not found: %s", name);
        return null;
    }

    public void registerVar(String name, VariableGetter<?> variableGetter) {
        this.varMap.put(name, variableGetter);
        logger.debug("Registered sync variable: %s", name);
    }

    public void registerVar(String name, AsyncVariableGetter<?> variableGetter) {
        this.asyncVarMap.put(name, variableGetter);
        logger.debug("Registered async variable: %s", name);
    }

    /**
     * The result arrives through the callback, not a return value. A missing name resolves at once
     * on the calling thread with neither an error nor a result.
     */
    public void getVar(String name, Object[] args, AsyncVariableGetterCallback mcallback) {
        AsyncVariableGetter getter = this.asyncVarMap.get(name);
        if (getter != null) {
            logger.debug("Getting async variable: %s", name);
            getter.get(args, mcallback);
        } else {
            logger.warn("Async variable not found: %s", name);
            mcallback.resolve(null, null);
        }
    }
}
