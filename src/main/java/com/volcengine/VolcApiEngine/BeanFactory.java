/*
 * Maps a base type's class name to an implementation class in one static registry shared by every
 * factory, then builds implementations reflectively. Implementations are registered first.
 * createClassImpl then looks up the requested type and wraps the factory's MessageSender and the
 * event names from its first argument in an EventEmitterImpl. It passes that emitter to the
 * implementation's public constructor that takes a single EventEmitter.
 */
package com.volcengine.VolcApiEngine;

import com.volcengine.VolcApiEngine.events.EventEmitterImpl;
import com.volcengine.VolcApiEngine.runtime.MessageSender;
import com.volcengine.VolcApiEngine.runtime.Spec;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

public class BeanFactory {
    /**
     * Keyed by Class.getName(), so lookups match on the fully qualified name, and a later register
     * call for the same name replaces the earlier entry.
     */
    protected static HashMap<String,Class<?>> classImplMap = new HashMap<>();

    public interface EventEmitter {
        void onResult(String callbackId, Spec.Return ret);

        void sendEvent(String method, Object... args);

        Object sendEventSyncWithResult(String method, Object... args);

        void addVar(Object value);
    }

    private EventEmitterImpl createEventEmitter(String instanceId, String[] events) {
        EventEmitterImpl eventEmitter = new EventEmitterImpl(client,instanceId,events);
        return eventEmitter;
    }

    public interface EventReceiver{
        EventEmitter ee = null;
    }

    private final MessageSender client;

    public BeanFactory(MessageSender msgClient) {
        this.client = msgClient;
    }

    public static void register(Class<?> clz,Class<?> classImpl){
        classImplMap.put(clz.getName(),classImpl);
    }

    public static void register(Class<?> classImpl){
        // getSuperclass is null for interfaces, primitives and Object, so those are skipped; any
        // other class is filed under its direct superclass.
        Class<?> clz = classImpl.getSuperclass();
        if(clz==null){
            return;
        }
        classImplMap.put(clz.getName(),classImpl);
    }

    public boolean contains(Class<?> clz){
        return classImplMap.containsKey(clz.getName());
    }

    public Object createClassImpl(Class<?> clz,String instanceId,Object[] args){
        Class<?> classImpl = classImplMap.get(clz.getName());
        if(classImpl==null)
            return null;
        try {
            Constructor<?> constructor = classImpl.getConstructor(EventEmitter.class);
            // args[0] must be an ArrayList whose elements are Strings, copied into a String[] of
            // listened event names; a missing constructor or a constructor failure of the caught
            // kinds yields null instead of an exception.
            Object params = ((ArrayList<?>)args[0]).toArray();
            return constructor.newInstance(createEventEmitter(instanceId, Arrays.copyOf((Object[]) params,((Object[]) params).length,String[].class)));
        } catch (NoSuchMethodException | InvocationTargetException | IllegalAccessException | InstantiationException e) {
            return null;
        }
    }

}
