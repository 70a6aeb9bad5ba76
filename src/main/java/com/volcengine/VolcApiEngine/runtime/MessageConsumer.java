/*
 * Carries out API call requests described by Spec.CallParams on Java objects by reflection. The
 * work covers resolving classes, creating and tracking instances, invoking methods, reading and
 * writing fields and variables, and forwarding event results. Both handleApiCall entry points go
 * through callApiImpl, which may move the work to the Android main thread. executeApiCall then
 * switches on the call type to one of the *Impl methods. Arguments are decoded by proto and
 * coerced to the target's declared parameter types before invocation, and results are encoded back
 * through proto. With an AsyncExecutionContext, work that cannot finish at once is queued as async
 * tasks and null is returned; without one everything runs synchronously.
 */
package com.volcengine.VolcApiEngine.runtime;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.volcengine.VolcApiEngine.BeanFactory;
import com.volcengine.VolcApiEngine.IEventReceiver;
import com.volcengine.VolcApiEngine.VolcApiEngine;
import com.volcengine.VolcApiEngine.events.ProxyInvocationHandlerImpl;
import com.volcengine.VolcApiEngine.logger.VolcLogger;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Proxy;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import org.json.JSONException;

public class MessageConsumer extends MessageSender {
  private static final VolcLogger logger = VolcLogger.getInstance();
  /**
   * Static, so every consumer posts main-thread work through this single handler bound to the main
   * looper.
   */
  private static final Handler mainHandler = new Handler(Looper.getMainLooper());

  public MessageConsumer(IEventReceiver eventReceiver) {
    super(eventReceiver);
  }

  /**
   * Runs the call on the main thread when the service name starts with "$View" or runOnMainThread
   * is true, otherwise on the calling thread.
   */
  private Object callApiImpl(Spec.CallParams callParams,
      AsyncHelper.AsyncExecutionContext context)
      throws NoSuchFieldException, InvocationTargetException, IllegalAccessException, InstantiationException {
    boolean runOnMainThread = callParams.serviceName.startsWith("$View") ||
        Boolean.TRUE.equals(callParams.runOnMainThread);

    // The isMainThread check matters: posting to the main looper and then waiting on the latch
    // from the main thread itself would block forever, so calls already on the main thread run
    // inline.
    if (runOnMainThread && !isMainThread()) {
      if (context != null) {
        context.addAsyncTask((handler) -> {
          mainHandler.post(()->{
            try{
              handler.next(executeApiCall(callParams, context));
            }catch (Exception e) {
              // Failures are passed to handler.next as a value because this code runs later on the
              // main thread, outside any caller's try block.
              handler.next(new RuntimeException(e));
            }
          });
        });
        return null;
      } else {
        // Single-element arrays let the posted lambda write back its result and exception, since
        // lambdas may only capture effectively final locals.
        Object[] ret = new Object[1];
        Exception[] e = new Exception[1];
        CountDownLatch latch = new CountDownLatch(1);
        mainHandler.post(()->{
          try{
            ret[0] = executeApiCall(callParams, context);
          }catch (Exception ex) {
            e[0] = ex;
          }finally {
            // Counting down in finally releases the waiting thread even when executeApiCall
            // throws.
            latch.countDown();
          }
        });
        try {
          latch.await();
        } catch (InterruptedException ex) {
          throw new RuntimeException("Main thread execution interrupted", ex);
        }
        if(e[0] != null) {
          throw new RuntimeException(e[0]);
        }
        return ret[0];
      }
    } else {
      return executeApiCall(callParams, context);
    }
  }

  /**
   * A null id is logged and ignored; the result is null in every case.
   */
  private Object destroyInstanceImpl(String instanceId) {
    logger.debug("[MessageConsumer] Destroying instance: %s", instanceId);
    if (instanceId == null) {
      logger.warn("[MessageConsumer] Attempted to destroy null instanceId");
      return null;
    }
    proto.destroyInstance(instanceId);
    return null;
  }

  private Object executeApiCall(Spec.CallParams callParams, AsyncHelper.AsyncExecutionContext context)
      throws NoSuchFieldException, InvocationTargetException, IllegalAccessException, InstantiationException {
    String callType = callParams.callType;
    String serviceName = callParams.serviceName;
    String memberName = callParams.memberName;
    String methodName = callParams.methodName;
    String _instanceId = callParams._instanceId;
    String _traceId = callParams._traceId;

    Object[] args = callParams.args;
    Spec.InstanceType instanceType = callParams._instanceType;
    // The instance type is only used by new_instance; AUTOMATIC is the default when the request
    // leaves it out.
    if (instanceType == null) {
      instanceType = Spec.InstanceType.AUTOMATIC;
    }

    logger.debug("[MessageConsumer] Processing API call - Type: %s, Service: %s, Method: %s",
        callType, serviceName, methodName);

    if (serviceName == null) {
      logger.error("[MessageConsumer] Service name is null");
      throw new RuntimeException("Invalid service name");
    }

    switch (callType) {
      case "var_get":
        logger.debug("[MessageConsumer] Handling VAR_GETTER: %s.%s", serviceName, memberName);
        return varGetImpl(serviceName, memberName, args, context);
      case "new_instance":
        logger.debug("[MessageConsumer] Handling NEW_INSTANCE: %s (id: %s)", serviceName, _instanceId);
        return newInstanceCallImpl(serviceName, _instanceId, args, instanceType, context);
      case "instance_method_invoke":
        logger.debug("[MessageConsumer] Handling INSTANCE_METHOD_CALL: %s.%s", serviceName, methodName);
        return instanceMethodCallImpl(serviceName, _instanceId, methodName, args, context);
      case "plain_api_call":
        logger.debug("[MessageConsumer] Handling PLAIN_API_CALL: %s.%s", serviceName, methodName);
        return plainApiCallImpl(serviceName, methodName, args, context);
      case "instance_member_get":
        return instanceMemberGetImpl(serviceName, _instanceId, memberName);
      case "instance_member_set":
        return instanceMemberSetImpl(serviceName, _instanceId, memberName, args);
      case "instance_event_add":
        return instanceEventAddImpl(serviceName, _instanceId, methodName);
      case "instance_event_remove":
        return instanceEventRemoveImpl(serviceName, _instanceId, methodName);
      case "instance_event_result":
        // This call type reads args[0], so the request must carry at least one argument.
        return instanceEventResultImpl(serviceName, _instanceId, _traceId, args[0]);
      case "destroy_instance":
        return destroyInstanceImpl(_instanceId);
      // Unknown call types are logged and answered with null rather than with an error.
      default:
        logger.warn("[MessageConsumer] Unknown call type: %s", callType);
        return null;
    }

  }

  /**
   * Finds the live instance by id, records dependencies on instance arguments, resolves and
   * invokes the method, and encodes the return value together with the calling instance's id.
   */
  private Object instanceMethodCallImpl(String clazz, String instanceId, String methodName, Object[] args,
      AsyncHelper.AsyncExecutionContext context) throws InvocationTargetException, IllegalAccessException{
    Object o = proto.decodeInstance(instanceId, clazz);
    if(o == null){
      throw new RuntimeException("can't find instance " + instanceId);
    }
    // Discover argument dependencies: if any argument is an encoded instance, add dependency
    if (args != null) {
      // An encoded instance is a Map such as {"_type":"instance","_instanceId":"b"}; passing it to
      // a method of instance "a" records a dependency from "a" to "b".
      for (Object arg : args) {
        if (arg instanceof Map) {
          Map<?, ?> argMap = (Map<?, ?>) arg;
          String type = (String) argMap.get("_type");
          if ("instance".equals(type)) {
            String dependencyId = (String) argMap.get("_instanceId");
            if (dependencyId != null) {
              logger.debug("[MessageConsumer] Adding dependency from %s to %s", instanceId, dependencyId);
              proto.addDependency(instanceId, dependencyId);
            }
          }
        }
      }
    }
    Method method = findMethod(o.getClass(), methodName, args);
    Object[] newArgs = normalizeArguments(method, args, context);
    // A pending task means normalization queued async work, for example loading a Bitmap. The
    // invocation is then queued as another task. It uses the same newArgs array that the bitmap
    // callback fills in, so it sees the loaded value.
    if (context != null && context.hasPendingTask()) {
      context.addAsyncTask(handler -> {
        Object ret = invokeFn(o, method, newArgs);
        handler.next(proto.encodeArg(ret, false, instanceId));
      });
      return null;
    }else {
      Object ret = invokeFn(o, method, newArgs);
      return proto.encodeArg(ret, false, instanceId);
    }
  }

  private Object instanceMemberGetImpl(String clazz, String instanceId, String memberName)throws IllegalAccessException, NoSuchFieldException{
    Object o = proto.decodeInstance(instanceId, clazz);
    if(o == null){
      throw new RuntimeException("can't find instance " + instanceId);
    }
    // getDeclaredField sees only fields declared by the instance's own runtime class, not
    // inherited ones; setAccessible lets private fields be read.
    Field field = o.getClass().getDeclaredField(memberName);
    field.setAccessible(true);
    o = field.get(o);
    return proto.encodeArg(o);
  }

  /**
   * Decodes args[0], coerces it to the field's generic type, writes it, and records a dependency
   * when the value is an encoded instance.
   */
  private Object instanceMemberSetImpl(String clazz, String instanceId, String memberName, Object[] args)
      throws IllegalAccessException, NoSuchFieldException {
    Object o = proto.decodeInstance(instanceId, clazz);
    if(o == null){
      throw new RuntimeException("can't find instance " + instanceId);
    }
    Field field = o.getClass().getDeclaredField(memberName);
    Object value = normalizeMemberSetValue(field, args);
    field.setAccessible(true);
    field.set(o, value);
    // Discover property dependencies: if the assigned value is an encoded instance, add dependency
    if (args != null && args.length > 0) {
      Object v = args[0];
      if (v instanceof Map) {
        Map<?, ?> m = (Map<?, ?>) v;
        String type = (String) m.get("_type");
        if ("instance".equals(type)) {
          String dependencyId = (String) m.get("_instanceId");
          if (dependencyId != null) {
            logger.debug("[MessageConsumer] Adding property dependency from %s to %s", instanceId, dependencyId);
            proto.addDependency(instanceId, dependencyId);
          }
        }
      }
    }
    return null;
  }

  /**
   * Only checks that the instance exists; throws if it is missing, otherwise returns null.
   */
  private Object instanceEventAddImpl(String clazz, String instanceId, String eventName) {
    Object o = proto.decodeInstance(instanceId, clazz);
    if(o == null){
      throw new RuntimeException("can't find instance " + instanceId);
    }
    return null;
  }

  private Object instanceEventRemoveImpl(String clazz, String instanceId, String eventName) {
    Object o = proto.decodeInstance(instanceId, clazz);
    if(o == null){
      throw new RuntimeException("can't find instance " + instanceId);
    }
    return null;
  }

  /**
   * Delivers the result for _traceId either to the instance itself, when it is an EventEmitter, or
   * to the emitter held in its field "ee". getField finds public fields only. Other instances are
   * only logged.
   */
  private Object instanceEventResultImpl(String clazz, String instanceId, String _traceId, Object data) {
    Object o = proto.decodeInstance(instanceId, clazz);
    if(o == null){
      throw new RuntimeException("can't find instance " + instanceId);
    }
    if (o instanceof BeanFactory.EventEmitter) {
      BeanFactory.EventEmitter emitter = (BeanFactory.EventEmitter) o;
      emitter.onResult(_traceId, Spec.Return.fromObject(data));
    }else if (o instanceof BeanFactory.EventReceiver) {
      try{
        Field emitter = o.getClass().getField("ee");
        ((BeanFactory.EventEmitter) emitter.get(o)).onResult(_traceId, Spec.Return.fromObject(data));
      }catch (NoSuchFieldException | IllegalAccessException e){
        throw new RuntimeException(e);
      }
    }else{
      logger.warn("[MessageConsumer] Instance %s is neither EventEmitter nor EventReceiver", instanceId);
    }
    return null;
  }

  /**
   * For static calls the caller passes a Class object as o, which Method.invoke ignores for static
   * methods. Null or empty args use the no-argument invoke.
   */
  public Object invokeFn(Object o, Method method, Object[] args)
      throws InvocationTargetException, IllegalAccessException {
    if (args == null || args.length == 0) {
      return method.invoke(o);
    } else {
      return method.invoke(o, args);
    }
  }

  private Object normalizeMemberSetValue(Field field, Object[] args) {
    List<Object> objectList = proto.decodeArgs(args);
    // Uses only the first decoded argument, so args must hold at least one element.
    Object arg = objectList.get(0);
    return normalizeValue(field.getGenericType(), arg);
  }

  /**
   * The receiver passed to invokeFn is the Class object itself. Only static methods can therefore
   * be called this way, because Method.invoke rejects a Class object as the receiver of an
   * instance method.
   */
  private Object plainApiCallImpl(String clazz, String methodName, Object[] args,
      AsyncHelper.AsyncExecutionContext context)
      throws InvocationTargetException, IllegalAccessException {
    Class<?> clz;
    try {
      // String.join with a single string returns that string unchanged.
      clz = Class.forName(String.join(".", clazz));
    } catch (Exception e) {
      throw new RuntimeException("invalid class name:" + clazz);
    }
    Method method = findMethod(clz, methodName, args);
    Object[] newArgs = normalizeArguments(method, args, context);
    if (context != null && context.hasPendingTask()) {
      context.addAsyncTask(handler -> {
        Object ret = invokeFn(clz, method, newArgs);
        handler.next(proto.encodeArg(ret));
      });
      return null;
    }
    Object ret = invokeFn(clz, method, newArgs);
    return proto.encodeArg(ret);
  }

  /**
   * Creates an object in one of three ways: through beanFactory for registered classes, as a
   * dynamic proxy whose handler refers back to this consumer for interfaces, or through a public
   * constructor for concrete classes. The result is then registered through encodeInstance under
   * instanceId.
   */
  private Object newInstanceCallImpl(String clazz, String instanceId, Object[] args, Spec.InstanceType instanceType,
      AsyncHelper.AsyncExecutionContext context)
      throws InvocationTargetException, IllegalAccessException, InstantiationException {
    Object o;
    Class<?> clz;
    try{
      clz = Class.forName(clazz);
    }catch (Exception e){
      throw new RuntimeException("invalid class name:" + clazz);
    }
    if (beanFactory.contains(clz)) {
      // The bean factory and proxy branches only decode arguments; they skip the type coercion
      // done by normalizeArguments.
      Object[] newArgs = proto.decodeArgs(args).toArray();
      o = beanFactory.createClassImpl(clz, instanceId, newArgs);
      if (o == null) {
        throw new RuntimeException("invalid abstract class, can't find implement class=" + clazz);
      }
    } else if (clz.isInterface()) {
      Object[] newArgs = proto.decodeArgs(args).toArray();
      InvocationHandler handler = new ProxyInvocationHandlerImpl(this, clz, instanceId, newArgs);
      o = Proxy.newProxyInstance(clz.getClassLoader(), new Class<?>[]{clz}, handler);
    } else {
      Constructor<?>[] cs = clz.getDeclaredConstructors();
      Constructor<?> constructor = null;
      for (Constructor<?> c : cs) {
        int pc = c.getParameterTypes().length;
        if (!Modifier.isPublic(c.getModifiers())) {
          continue;
        }
        // The last public constructor whose parameter count equals args.length wins. With public
        // (int) and (String) constructors and one argument, whichever getDeclaredConstructors
        // lists later is used. args must be non-null here.
        if (pc == args.length) {
          constructor = c;
        }
      }
      if (constructor == null) {
        throw new RuntimeException("invalid class, can't find available constructor" + clazz);
      }
      Object[] newArgs = normalizeArguments(constructor, args, context);
      // As with method calls, construction is deferred behind queued async work and the encoded
      // instance is handed to the context.
      if (context != null && context.hasPendingTask()) {
        Constructor<?> finalConstructor = constructor;
        context.addAsyncTask(handler -> {
          try {
            Object instance = finalConstructor.newInstance(newArgs);
            handler.next(proto.encodeInstance(instance, instanceId, instanceType));
          } catch (Exception e) {
            handler.next(new RuntimeException(e));
          }
        });
        return null;
      }
      o = constructor.newInstance(newArgs);
    }
    return proto.encodeInstance(o, instanceId, instanceType);
  }

  /**
   * Decodes against the raw parameter types and rejects fewer values than parameters. Being
   * synchronized, calls on the same consumer run one at a time.
   */
  private synchronized Object[] normalizeArguments(Constructor<?> constructor, Object[] args,
      AsyncHelper.AsyncExecutionContext context) {
    List<Object> objects = proto.decodeArgs(args, constructor.getParameterTypes());
    Object[] objs = objects.toArray();
    Type[] types = constructor.getGenericParameterTypes();
    if (objs.length < types.length) {
      throw new RuntimeException(
          "constructor '" + constructor + "' require " + types.length + " args, but only received " + objs.length);
    }
    return normalizeArgumentsInput(objs, types, context);
  }

  private synchronized Object[] normalizeArguments(Method method, Object[] args,
      AsyncHelper.AsyncExecutionContext context) {
    List<Object> objects = proto.decodeArgs(args, method.getParameterTypes());
    Object[] objs = objects.toArray();
    Type[] types = method.getGenericParameterTypes();

    if (objs.length < types.length) {
      throw new RuntimeException(
          "method '" + method + "' require " + types.length + " args, but only received " + objs.length);
    }
    return normalizeArgumentsInput(objs, types, context);
  }

  /**
   * Converts each value in place in objs. For a Bitmap parameter, tryResolveReactImageResource may
   * return a BitmapTask. A task is then queued whose callback writes the loaded bitmap into the
   * same slot, and the load is started. This path dereferences context, so it needs one.
   */
  private Object[] normalizeArgumentsInput(Object[] objs, Type[] types, AsyncHelper.AsyncExecutionContext context) {
    for (int pos = 0; pos < types.length; pos++) {
      Type type = types[pos];
      Object arg = objs[pos];
      Class<?> typeClass = Util.getTypeClass(type);
      Object newArg = normalizeValue(type, arg);
      if(typeClass != null && typeClass.equals(Bitmap.class)) {
        newArg = AssetHelper.tryResolveReactImageResource(newArg);
        if(newArg != null) {
          int finalPos = pos;
          Object finalNewArg = newArg;
          context.addAsyncTask((handler)->{
            ((AssetHelper.BitmapTask) finalNewArg).setCallback((error, result)->{
              if(error != null){
                handler.next(error);
              }else{
                objs[finalPos] = result;
                handler.next(objs);
              }
            });
          });
          ((AssetHelper.BitmapTask) newArg).start();
        }
      }
      // Until its callback fires, a resolved Bitmap slot holds the task object. If the resolver
      // returned null, the slot becomes null.
      objs[pos] = newArg;
    }
    return objs;
  }


  /**
   * The first matching rule decides the result. Any exception is logged and the original arg is
   * returned unchanged. A failed JSON conversion falls through to the later rules.
   */
  private Object normalizeValue(Type type, Object arg) {
    if(arg == null){
      return null;
    }
    Class<?> typeClass = Util.getTypeClass(type);
    if(typeClass == null){
      return null;
    }

    logger.debug("[MessageConsumer] Normalizing value of type: %s", typeClass.getName());

    try {
      // Special handling for List types
      if (List.class.isAssignableFrom(typeClass) && type instanceof ParameterizedType) {
        logger.debug("[MessageConsumer] Normalizing List type");
        Type itemType = ((ParameterizedType) type).getActualTypeArguments()[0];
        List<Object> listArg = null;

        try {
          // For a List<Foo> parameter, List is an interface, so newInstance throws
          // InstantiationException and an ArrayList is used; each element goes through decodeArg.
          listArg = (List<Object>) typeClass.newInstance();
        } catch (IllegalAccessException | InstantiationException ignored) {
          listArg = new ArrayList<>();
        }

        List<Object> objList = (List<Object>) arg;
        for (int i = 0; i < objList.size(); i++) {
          Object obj = objList.get(i);
          listArg.add(proto.decodeArg(obj));
        }
        return listArg;
      }

      // Handle Enum types
      if (typeClass.isEnum()) {
        if (arg instanceof String) {
          logger.debug("[MessageConsumer] Converting String to Enum: %s", arg);
          return proto.decodeEnum((Class<? extends Enum>) typeClass.asSubclass(Enum.class), null, (String) arg);
        } else if (arg instanceof Integer) {
          logger.debug("[MessageConsumer] Converting Integer to Enum: %s", arg);
          return proto.decodeEnum((Class<? extends Enum>) typeClass.asSubclass(Enum.class), (Integer) arg, null);
        }
      }

      // Handle EnumLike classes
      if (arg instanceof String && !Util.isPrimitiveClass(typeClass)) {
        return proto.decodeEnumLikeClass(typeClass, (String) arg);
      }
      // Handle Number Types
      if (typeClass.equals(float.class)){
        return Float.parseFloat(arg.toString());
      }
      if (typeClass.equals(double.class)){
        return Double.parseDouble(arg.toString());
      }
      if (typeClass.equals(long.class)){
        return Long.parseLong(arg.toString());
      }
      if (typeClass.equals(int.class)){
        return Integer.parseInt(arg.toString());
      }

      // Handle Buffer type
      if (typeClass.equals(ByteBuffer.class) && arg instanceof byte[]) {
        return ByteBuffer.wrap((byte[]) arg);
      }

      // Handle Map<String,Typed> type
      if(Map.class.isAssignableFrom(typeClass) && arg.getClass().equals(JSONObject.class)){
        try {
          return JsonHelper.convertToJavaMap((JSONObject) arg, (Class<? extends Map<String,Object>>) typeClass);
        } catch (JSONException e) {
        }
      }

      // Handle JSONObject
      if(typeClass.equals(org.json.JSONObject.class) && arg.getClass().equals(JSONObject.class)){
        try {
          return JsonHelper.convertToOrgJsonObject((JSONObject) arg);
        }catch (JSONException e) {
        }
      }

      // Handle JSONArray
      if(typeClass.equals(org.json.JSONArray.class) && arg.getClass().equals(com.alibaba.fastjson.JSONArray.class)){
        try {
          return JsonHelper.convertToOrgJsonArray((com.alibaba.fastjson.JSONArray) arg);
        }catch (JSONException e) {
        }
      }
      
      // Handle Typed[]
      if(typeClass.isArray() && arg.getClass().equals(com.alibaba.fastjson.JSONArray.class)){
        try {
          return JsonHelper.convertToObjectArrayList((com.alibaba.fastjson.JSONArray) arg);
        }catch (JSONException e){
        }
      }

      // Handle Typed object
      if(arg.getClass().equals(JSONObject.class)){
        try {
          return JsonHelper.convertToOrgJsonObject((JSONObject) arg);
        }catch (JSONException e) {
        }
      }
    }catch (Exception e) {
      logger.error("[MessageConsumer] Error normalizing value: %s", e.getMessage());
    }

    return arg;
  }

  /**
   * Asks variableManager first and encodes a non-null value. When that yields null and a context
   * exists, it queues the callback form of getVar. Otherwise it reads the public static field
   * varName of class clz. Any failure there is reported as an invalid class name, and a null field
   * value returns null.
   */
  private Object varGetImpl(String clz, String varName, Object[] args, AsyncHelper.AsyncExecutionContext context) {
    List<Object> decodedArgs = proto.decodeArgs(args);
    Object[] objArgs = decodedArgs.toArray();
    Object ret = proto.variableManager.getVar(varName, objArgs);
    if(ret != null){
      return proto.encodeArg(ret);
    }
    if (context != null) {
      context.addAsyncTask((handler) -> {
        proto.variableManager.getVar(varName, objArgs, (error, result) -> {
          if(error != null){
            handler.next(error);
          }else{
            Object encodeResult = proto.encodeArg(result);
            handler.next(encodeResult);
          }
        });
      });
      return null;
    }
    try {
      Object o = Class.forName(clz).getField(varName).get(null);
      if (o != null) {
        return proto.encodeArg(o);
      }
    } catch (Exception e) {
      throw new RuntimeException("invalid class name:" + clz);
    }
    return null;
  }

  /**
   * Checks a cache keyed by class name and method name. It then searches declared methods of any
   * visibility on this class, then public methods including inherited ones. A single name match is
   * cached, and later lookups return it whatever the argument count.
   */
  private Method findMethod(Class<?> clazz, String methodName, Object[] args) {
    logger.debug("[MessageConsumer] Finding method: %s in class: %s", methodName, clazz.getName());

    Method method = MethodSignature.findClassMethod(clazz.getName(), methodName);
    if (method != null) {
      logger.debug("[MessageConsumer] Found cached method: %s", method);
      return method;
    }

    Method[] methods = clazz.getDeclaredMethods();
    List<Method> candidates = new ArrayList<>();
    for (Method m : methods) {
      if (m.getName().equals(methodName)) {
        candidates.add(m);
      }
    }
    if (candidates.size() == 1) {
      method = candidates.get(0);
      logger.debug("[MessageConsumer] Found single declared method: %s", method);
      MethodSignature.putClassMethod(clazz.getName(), methodName, method);
      return method;
    } else if (candidates.size() > 1) {
      // With several overloads, the first one whose parameter count equals args.length is
      // returned, uncached. For foo(int) and foo(int,int) with two args, the second is chosen.
      for (Method m : candidates) {
        if (m.getGenericParameterTypes().length == args.length) {
          return m;
        }
      }
    }
    methods = clazz.getMethods();
    candidates = new ArrayList<>();
    for (Method m : methods) {
      if (m.getName().equals(methodName)) {
        candidates.add(m);
      }
    }
    if (candidates.size() == 1) {
      method = candidates.get(0);
      MethodSignature.putClassMethod(clazz.getName(), methodName, method);
      return method;
    } else if (candidates.size() > 1) {
      for (Method m : candidates) {
        if (m.getGenericParameterTypes().length == args.length) {
          return m;
        }
      }
    }
    logger.error("[MessageConsumer] Could not find method: %s for class: %s", methodName, clazz.getName());
    throw new RuntimeException("Can't find method for class " + clazz.getName() + " and method " + methodName);
  }

  private static boolean isMainThread() {
    return android.os.Looper.getMainLooper().getThread() == Thread.currentThread();
  }

  public static VolcLogger getLogger(){
    return logger;
  }

  /**
   * Asynchronous entry point: the handler turns an error or a result into Spec.Return for the
   * callback.
   */
  public void handleApiCall(Spec.CallParams callParams, VolcApiEngine.CallApiCallback callback) {
    logger.debug("[MessageConsumer] Handling API call: %s", callParams.callType);

    AsyncHelper.CallApiResultHandler handler = new AsyncHelper.CallApiResultHandler() {
      @Override
      public void onResult(Exception error, Object result) {
        if(error != null) {
          logger.error("[MessageConsumer] API call failed: %s - %s", callParams, error.getMessage());
          error.printStackTrace();
          callback.onReturn(Spec.Return.fail(error));
        }else{
          logger.debug("[MessageConsumer] API call succeeded with value: %s", result);
          callback.onReturn(Spec.Return.success(result));
        }
      }
    };

    AsyncHelper.AsyncExecutionContext context = new AsyncHelper.AsyncExecutionContext(handler);
    
    try {
      logger.debug("[MessageConsumer] Executing API call: %s", callParams);
      // execute receives the immediate result, which is null when the work was queued; exceptions
      // thrown before queuing go straight to the handler.
      context.execute(callApiImpl(callParams, context));
    } catch (Exception e) {
      logger.error("[MessageConsumer] Failed to execute API call: %s - %s", callParams, e.getMessage());
      handler.onResult(e, null);
    }
  }

  /**
   * Synchronous entry point: with no context, main-thread work blocks on the latch. The result or
   * the exception is serialized as a Spec.Return JSON string.
   */
  public String handleApiCall(Spec.CallParams callParams) {
    try {
      logger.debug("[MessageConsumer] Handling sync API call: %s", callParams);
      Object o = callApiImpl(callParams, null);
      return JsonHelper.getJsonString(Spec.Return.success(o));
    }catch (Exception e) {
      logger.error("[MessageConsumer] Sync API call failed: %s - %s", callParams, e.getMessage());
      e.printStackTrace();
      return JsonHelper.getJsonString(Spec.Return.fail(e));
    }
  }


  
}
