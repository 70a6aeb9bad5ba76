/*
 * Backs a dynamic proxy for one interface or class on behalf of a remote instance. invoke answers
 * hashCode, equals and toString itself. Void methods whose names start with "on" are forwarded as
 * events through the MessageSender when they are listed. On API 26 and later, default interface
 * methods run their own bodies, and other calls go to a locally constructed instance when the
 * proxied type is concrete. Anything left unanswered gets the return type's default value.
 */
package com.volcengine.VolcApiEngine.events;

import android.os.Build;

import com.volcengine.VolcApiEngine.logger.VolcLogger;
import com.volcengine.VolcApiEngine.runtime.MessageSender;

import java.lang.invoke.MethodHandles;
import java.lang.reflect.Array;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 实现 ProxyInvocationHandler 类，主要用于处理事件和方法调用
 * 该类实现了动态代理的调用处理逻辑，支持接口方法调用、默认方法调用以及事件发送
 */
public class ProxyInvocationHandlerImpl implements InvocationHandler {

    // 获取日志记录器实例
    private static final VolcLogger logger = VolcLogger.getInstance();

    // 用于发送消息的客户端
    private final MessageSender msgClient;
    // 代理的接口类型
    private final Class<?> proxyInterface;
    // 监听的事件列表
    private final List<String> listenEvents;
    // 实例化的对象，用于反射调用
    private Object instance;
    // 实例标识符
    private final String instanceId;

    /**
     * 构造函数，初始化事件处理相关信息
     * @param msgClient 用于发送消息的客户端
     * @param proxyInterface 代理的接口类型
     * @param instanceId 实例标识符
     * @param events 包含监听事件的数组
     */
    public ProxyInvocationHandlerImpl(MessageSender msgClient, Class<?> proxyInterface, String instanceId, Object[] events) {
        logger.debug("[ProxyInvocationHandler] Initializing with interface: %s, instanceId: %s", 
            proxyInterface.getName(), instanceId);
        
        this.msgClient = msgClient;
        this.proxyInterface = proxyInterface;
        // 尝试创建实例，如果是接口或抽象类则跳过
        if (!proxyInterface.isInterface() && !Modifier.isAbstract(proxyInterface.getModifiers())) {
            try {
                // Uses the public no-arg constructor; if that fails, instance stays null and every
                // delegated call falls through to default return values.
                this.instance = proxyInterface.newInstance();
            } catch (IllegalAccessException | InstantiationException e) {
                logger.error("[ProxyInvocationHandler] Failed to create instance for concrete class %s: %s. This usually indicates that the class has no accessible no-arg constructor or is not accessible. Please check the implementation.", proxyInterface.getName(), e.getMessage());
            }
        } else {
            logger.debug("[ProxyInvocationHandler] Skipping instance creation for interface/abstract class: %s", 
                proxyInterface.getName());
        }
        
        this.instanceId = instanceId;
        // events[0] must be an ArrayList of Strings; it is copied into a String[] and wrapped as a
        // fixed-size list.
        Object params = ((ArrayList<?>)events[0]).toArray();
        this.listenEvents = Arrays.asList(Arrays.copyOf((Object[]) params, ((Object[]) params).length, String[].class));
        
        logger.debug("[ProxyInvocationHandler] Registered events: %s", Arrays.toString((Object[]) params));
    }

    /**
     * 处理代理接口的方法调用
     * @param proxy 代理实例
     * @param method 被调用的方法
     * @param args 方法参数
     * @return 方法的返回值
     * @throws Throwable 方法执行过程中可能抛出的异常
     */
    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String methodName = method.getName();
        
        // Java passes null for a call with no arguments; the empty array keeps the logging and
        // reflective calls below from receiving null.
        if (args == null) {
            args = new Object[0];
        }

        // These are matched by name alone, so any proxied method called hashCode, equals or
        // toString is handled here whatever its parameters.
        if (methodName.equals("hashCode")) {
            logger.debug("[ProxyInvocationHandler] Handling hashCode");
            // The hash is the identity hash of the proxy, consistent with identity equality.
            return System.identityHashCode(proxy);
        } else if (methodName.equals("equals")) {
            logger.debug("[ProxyInvocationHandler] Handling equals");
            // Only the very same proxy object is equal; another proxy for the same instanceId is
            // not.
            return proxy == args[0];
        } else if (methodName.equals("toString")) {
            logger.debug("[ProxyInvocationHandler] Handling toString");
            return proxyInterface.getName();
        } else if (methodName.startsWith("on") && method.getReturnType() == Void.TYPE) {
            if (listenEvents.contains(methodName)) {
                logger.debug("[ProxyInvocationHandler] Sending event: %s with args: %s", 
                    methodName, Arrays.toString(args));
                msgClient.sendEvent(instanceId, methodName, args);
            }
            return null;
        } else if (Build.VERSION.SDK_INT >= 26 && method.isDefault()) {
            logger.debug("[ProxyInvocationHandler] Handling default method: %s", methodName);
            try {
                method.setAccessible(true);
                // unreflectSpecial on proxyInterface runs the interface's own default body bound
                // to the proxy, rather than dispatching through the proxy again, which would
                // re-enter invoke.
                return MethodHandles.lookup().in(proxyInterface).unreflectSpecial(method, proxyInterface).bindTo(proxy).invokeWithArguments(args);
            } catch (Throwable e) {
                logger.error("[ProxyInvocationHandler] Failed to invoke default method: %s", e.getMessage());
                throw e;
            }
        } else {
            if (instance != null) {
                try {
                    // Exceptions from the instance method are logged and swallowed, so the call
                    // then returns the default for its return type.
                    return method.invoke(instance, args);
                } catch (Exception e) {
                    logger.error("[ProxyInvocationHandler] Failed to invoke instance method: %s", e.getMessage());
                }
            }
            // Primitive return types get their default values (0, false, ...): the proxy cannot unbox a null
            // result into them.
            if (method.getReturnType().isAssignableFrom(Integer.TYPE)) {
                logger.debug("[ProxyInvocationHandler] Returning default int value for method: %s", methodName);
                return 0;
            }
            if (method.getReturnType() == Boolean.TYPE) {
                return false;
            }
            // For other primitives, a one-element array of that type holds its zero value: long
            // yields 0L, double 0.0 and char the null character; void is excluded, so it falls
            // through to null.
            if (method.getReturnType().isPrimitive() && method.getReturnType() != Void.TYPE) {
                return Array.get(Array.newInstance(method.getReturnType(), 1), 0);
            }

            logger.debug("[ProxyInvocationHandler] Returning null for method: %s", methodName);
            return null;
        }
    }
}
