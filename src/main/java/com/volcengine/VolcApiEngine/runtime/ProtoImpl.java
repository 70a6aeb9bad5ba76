/*
 * Converts values passing between native Java objects and the JS side. Outgoing values are encoded
 * by encodeArg into primitives, strings, lists, maps, buffers, JSON objects or instance handles.
 * Incoming JSON values are decoded by basicDecode and then adapted to a method's parameter types.
 * Registered objects live in two mirrored maps (id to object, object to id) and a type map, all
 * guarded by one lock, and encodeInstance is where ids are assigned. Encoding nested values
 * records parent-to-child edges that destroyInstance walks to remove AUTOMATIC children together
 * with an AUTOMATIC parent. Destroyed ids are kept in a static set shared by every ProtoImpl, so
 * decoding one of them can throw IllegalStateException.
 */
package com.volcengine.VolcApiEngine.runtime;

import android.util.Base64;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.volcengine.VolcApiEngine.BeanFactory;
import com.volcengine.VolcApiEngine.events.EventEmitterImpl;
import com.volcengine.VolcApiEngine.logger.VolcLogger;
import com.volcengine.VolcApiEngine.view.VolcViewManager;

import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProtoImpl {

    /**
     * One logger shared by every instance of this class.
     */
    private static final VolcLogger logger = VolcLogger.getInstance();
    /**
     * Static, so all ProtoImpl objects share it; calling dispose on any of them empties it for
     * all.
     */
    private static final Set<String> destroyedInstanceIds = new HashSet<>();
    /**
     * Every synchronized block in this class uses this monitor for the maps, the dependency graph
     * and the type map.
     */
    private final Object lock = new Object();

    // 原生变量保持时使用，原生向js通信时使用，保持原生变量
    public NativeVariableManager variableManager = new NativeVariableManager();
    // 实例缓存管理
    public HashMap<String, Object> idMapInstance = new HashMap<>();
    /**
     * Reverse of idMapInstance; encodeInstance and destroyInstanceInternal update both maps
     * together, so each id maps to exactly one object and back.
     */
    public HashMap<Object, String> instanceMapId = new HashMap<>();
    /**
     * Used by encodeArg to send registered enum-like classes as their class name.
     */
    public SerializeHelper helper = new SerializeHelper();

    // 维护实例之间的依赖关系
    private final Map<String, Set<String>> dependencyGraph = new HashMap<>();
    /**
     * Instance type per id; cleanupDependencyChain reads it to decide whether a child is destroyed
     * along with its parent.
     */
    private final Map<String, Spec.InstanceType> instanceTypes = new HashMap<>();

    /**
     * Edges are stored in a set, so adding the same parent/child pair twice has no effect; the
     * parent does not need to be registered.
     */
    public void addDependency(String parentId, String childId) {
        synchronized (lock) {
            dependencyGraph.computeIfAbsent(parentId, k -> new HashSet<>()).add(childId);
            logger.debug("[ProtoImpl] Added dependency: %s -> %s", parentId, childId);
        }
    }

    /**
     * A null or unknown id only logs a warning. Destroying the same id twice throws, because the
     * second call's decodeInstance finds the id in destroyedInstanceIds and raises
     * IllegalStateException.
     */
    public void destroyInstance(String instanceId) {
        logger.debug("[ProtoImpl] Destroying instance: %s", instanceId);
        if (instanceId == null) {
            logger.warn("[ProtoImpl] Attempted to destroy null instanceId");
            return;
        }
        synchronized (lock) {
            if (decodeInstance(instanceId) == null) {
                logger.warn("[ProtoImpl] Instance not found for id: %s", instanceId);
                return;
            }
            // The chain is walked before the parent is removed because destroyInstanceInternal
            // deletes the parent's entry in instanceTypes. If the order were reversed, the
            // parent's type would read as null, and no AUTOMATIC child would be destroyed.
            cleanupDependencyChain(instanceId, new HashSet<>());
            destroyInstanceInternal(instanceId);
            // Only the id passed in is recorded; children destroyed through the chain are removed
            // from the maps but not added to this set.
            destroyedInstanceIds.add(instanceId);
        }
        logger.debug("[ProtoImpl] Successfully destroyed instance: %s", instanceId);
    }

    /**
     * Returns early when the id has no object, and in that case the id's instanceTypes entry is
     * left in place.
     */
    private void destroyInstanceInternal(String instanceId) {
        Object instance = idMapInstance.get(instanceId);
        if (instance == null) {
            return;
        }

        // The emitter is detached while the object is still reachable through the maps.
        cleanupEventReceiver(instance);
        idMapInstance.remove(instanceId);
        instanceMapId.remove(instance);
        instanceTypes.remove(instanceId);
    }

    private void cleanupEventReceiver(Object instance) {
        if (instance instanceof BeanFactory.EventReceiver) {
            try {
                // getField finds only public fields, including inherited ones, so the emitter must
                // be exposed as a public field named ee.
                Field eventEmitterField = instance.getClass().getField("ee");
                if (eventEmitterField != null) {
                    BeanFactory.EventEmitter emitter = (BeanFactory.EventEmitter) eventEmitterField.get(instance);
                    if (emitter != null) {
                        // Only EventEmitterImpl is given a cleanup call; any other emitter type
                        // just has the field set to null.
                        if (emitter instanceof EventEmitterImpl) {
                            ((EventEmitterImpl) emitter).cleanup();
                        }
                        eventEmitterField.set(instance, null);
                    }
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                logger.warn("[ProtoImpl] Failed to clean up event emitter: %s", e.getMessage());
            }
        }
    }

    /**
     * The visited set stops recursion on cycles: with edges A to B and B to A, the walk from A
     * visits B, sees A already visited and returns.
     */
    private void cleanupDependencyChain(String instanceId, Set<String> visited) {
        logger.debug("[ProtoImpl] Starting cleanup dependency chain for instance: %s", instanceId);
        
        if (visited.contains(instanceId)) {
            logger.debug("[ProtoImpl] Instance %s has already visited, skipping", instanceId);
            return;
        }
        visited.add(instanceId);
        logger.debug("[ProtoImpl] added instance %s to visited set", instanceId);

        Set<String> deps = dependencyGraph.get(instanceId);
        if (deps != null) {
            logger.debug("[ProtoImpl] Found dependencies for instance: %s", instanceId);
            // A parent with no recorded type is null here, so it takes the non-AUTOMATIC branch
            // below.
            Spec.InstanceType parentType = instanceTypes.get(instanceId);
            logger.debug("[ProtoImpl] Instance type: %s", parentType);
            
            for (String depId : deps) {
                Spec.InstanceType childType = instanceTypes.get(depId);
                if (childType != null) {
                    logger.debug("[ProtoImpl] processing dependency %s of type %s", depId, childType);
                    // An AUTOMATIC parent destroys its AUTOMATIC children and skips MANUAL ones
                    // entirely, leaving their own edges in place. Any other parent only recurses,
                    // so nothing below it is destroyed. Example: with A (AUTOMATIC) to B (MANUAL)
                    // to C (AUTOMATIC), destroying A keeps B, C and the edge from B to C.
                    if (parentType == Spec.InstanceType.AUTOMATIC) {
                        if (childType == Spec.InstanceType.AUTOMATIC) {
                            logger.debug("[ProtoImpl] Both source and dependency are AUTOMATIC, cleaning up dependency %s", depId);
                            // The child's subtree is walked before the child is removed, so its
                            // own type is still available to that walk.
                            cleanupDependencyChain(depId, visited);
                            destroyInstanceInternal(depId);
                        } else {
                            logger.debug("[ProtoImpl] Dependency %s is MANUAL, skipping destruction", depId);
                        }
                    } else {
                        logger.debug("[ProtoImpl] Source is MANUAL, only cleaning dependency chain for %s", depId);
                        cleanupDependencyChain(depId, visited);
                    }
                } else {
                    // Children with no type, whether never registered or already destroyed, are
                    // skipped; their edge disappears when this parent's entry is removed below.
                    logger.debug("[ProtoImpl] Instance type not found for dependency: %s", depId);
                }
            }
        } else {
            logger.debug("[ProtoImpl] No dependencies found for instance: %s", instanceId);
        }
        logger.debug("[ProtoImpl] Finished cleanup dependency chain for instance: %s", instanceId);
        // Only this id's outgoing edges are removed; edges from other parents that point to this
        // id stay in the graph.
        dependencyGraph.remove(instanceId);
    }

    /**
     * Reads the static set without taking the lock.
     */
    public static boolean isInstanceDestroyed(String instanceId) {
        return destroyedInstanceIds.contains(instanceId);
    }

    // 解码参数，会自动处理array中的各种类型
    private Object decodeArg(Object oldArg, Class<?> paramType) {
        // Resolves protocol markers first, then coerces the result to the parameter type.
        Object arg = basicDecode(oldArg);
        Object adaptedArg = adaptType(arg, paramType);
        return adaptedArg;
    }

    /**
     * A JSONObject without _type is returned as is, with nested values left undecoded. A JSONArray
     * becomes a new ArrayList with each element decoded recursively. Any other type passes through
     * unchanged.
     */
    private Object basicDecode(Object oldArg) {
        if (oldArg == null) {
            return null;
        }
        // 基本类型直接返回
        if ((oldArg instanceof String) || (oldArg instanceof Boolean) || (oldArg instanceof Number)) {
            return oldArg;
        }

        // Map类型需要检查特殊协议
        if (oldArg instanceof JSONObject) {
            JSONObject map = (JSONObject) oldArg;
            if (map.containsKey("_type")) {
                return handleSpecialTypes(map);
            }
            return oldArg;
        }

        // 处理 JS 中的 Array 类型
        if (oldArg instanceof JSONArray) {
            JSONArray array = (JSONArray) oldArg;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.size(); i++) {
                list.add(basicDecode(array.get(i))); // 递归处理数组中的每个元素
            }
            return list;
        }
        return oldArg;
    }

    // 按 _type 解析特殊协议对象，实例找不到时返回原对象
    private Object handleSpecialTypes(JSONObject map) {
        // An unknown _type, or an instance id that resolves to nothing, returns the raw map.
        // decodeInstance may throw if the id was destroyed.
        String type = map.getString("_type");
        if ("instance".equals(type)) {
            String instanceId = map.getString("_instanceId");
            String serviceName = map.getString("_serviceName");
            Object instance;
            // Passing the service name enables the view-manager fallback in the two-argument
            // decodeInstance.
            if (serviceName != null) {
                instance = decodeInstance(instanceId, serviceName);
            } else {
                instance = decodeInstance(instanceId);
            }
            if (instance != null) {
                return instance;
            }
        } else if ("variable".equals(type)) {
            return decodeVariable(map.getString("_varName"));
        } else if ("enum".equals(type)) {
            // getInteger yields null when _value is absent, and decodeEnum then relies on _name
            // alone.
            return decodeEnum(map.getString("_enumName"), map.getInteger("_value"), map.getString("_name"));
        } else if ("base64".equals(type)) {
            return decodeBase64(map);
        } else if ("asset".equals(type)) {
            return decodeAsset(map);
        }
        return map;
    }

    /**
     * Returns a byte[] decoded with Android Base64 DEFAULT flags, or null when _value is missing.
     */
    private Object decodeBase64(JSONObject map) {
        String value = map.getString("_value");
        if (value == null) {
            return null;
        }
        return Base64.decode(value, Base64.DEFAULT);
    }

    /**
     * A target of Object, or an unknown type, leaves the value as is. Example: a JSON integer 3
     * passed to a long parameter becomes 3L.
     */
    private Object adaptType(Object oldArg, Class<?> paramType) {
        if (oldArg == null || paramType == Object.class) {
            return oldArg;
        }

        // 处理Array类型
        if (paramType.isArray() && oldArg instanceof Collection) {
            // A decoded JSON array becomes a typed Java array, for example List [1, 2] into int[]
            // {1, 2}.
            return convertToTypedArray((Collection<?>) oldArg, paramType);
        }
        // Numbers headed for a collection-typed parameter are not converted.
        if (!Collection.class.isAssignableFrom(paramType)) {
            // 处理基本类型的包装类转换
            if (oldArg instanceof Number) {
                return convertNumber((Number) oldArg, paramType);
            }
        }

        return oldArg;
    }

    /**
     * Only int, long, double and float targets, boxed or primitive, are converted. Other targets
     * such as short get the number unchanged. Narrowing truncates: Double 2.7 to int gives 2.
     */
    private Object convertNumber(Number num, Class<?> targetType) {
        if (targetType == Integer.class || targetType == int.class) {
            return num.intValue();
        } else if (targetType == Long.class || targetType == long.class) {
            return num.longValue();
        } else if (targetType == Double.class || targetType == double.class) {
            return num.doubleValue();
        } else if (targetType == Float.class || targetType == float.class) {
            return num.floatValue();
        }
        return num;
    }

    /**
     * Each element is adapted to the component type, so nested lists fill nested arrays
     * recursively. A null element, or one that cannot be set into a primitive array, makes
     * Array.set throw IllegalArgumentException, which is logged and rethrown.
     */
    private Object convertToTypedArray(Collection<?> collection, Class<?> arrayType) {
        Class<?> componentType = arrayType.getComponentType();
        Object array = Array.newInstance(componentType, collection.size());
        int index = 0;
        for (Object item : collection) {
            Object element = adaptType(item, componentType);
            try {
                // index is post-incremented here, so the error log reports index - 1 as the
                // failing position.
                Array.set(array, index++, element);
            } catch (IllegalArgumentException e) {
                logger.error("[ProtoImpl] Type mismatch at index %d: %s cannot be cast to %s",
                        index - 1,
                        element != null ? element.getClass() : "null",
                        componentType);
                throw e;
            }
        }

        return array;
    }

    /**
     * Clears the static destroyed-id set too, so ids destroyed earlier decode to null again
     * instead of throwing. variableManager and helper are left untouched.
     */
    public void dispose() {
        logger.debug("[ProtoImpl] Clearing all maps");
        synchronized (lock) {
            dependencyGraph.clear();
            instanceTypes.clear();
            idMapInstance.clear();
            instanceMapId.clear();
            destroyedInstanceIds.clear();
        }
        logger.debug("[ProtoImpl] Successfully cleared all data");
    }

    /**
     * Arguments beyond the end of paramTypes are decoded against Object, so they are not adapted.
     * A null args array gives an empty list.
     */
    public ArrayList<Object> decodeArgs(Object[] args, Class<?>[] paramTypes) {
        if (args == null) {
            return new ArrayList<>();
        }

        ArrayList<Object> decodedArgs = new ArrayList<>();
        for (int i = 0; i < args.length; i++) {
            Class<?> paramType = (i < paramTypes.length) ? paramTypes[i] : Object.class;
            decodedArgs.add(decodeArg(args[i], paramType));
        }
        return decodedArgs;
    }

    /**
     * Returns true only for a boxed String, Integer, Long, Float, Double or Boolean, or for a
     * class listed in Util.JsonAbleClass. Every check after that list returns false.
     */
    public boolean isJsonAble(Object arg) {
        if (arg == null) {
            return false;
        }
        // 基本类型直接返回
        if ((arg instanceof String) || (arg instanceof Integer) || (arg instanceof Long)
                || (arg instanceof Float) || (arg instanceof Double) || (arg instanceof Boolean)) {
            return true;
        }
        Class<?> clazz = arg.getClass();
        if (Util.JsonAbleClass.contains(clazz)) {
            return true;
        }
        //如果是之前已经存在的instance需要直接传instance而不自动转换成json
        synchronized (lock) {
            if (instanceMapId.get(arg) != null) {
                return false;
            }
        }
        if (clazz.getName().startsWith("android.")) {
            return false;
        }
        if (clazz.getName().toLowerCase().contains("view")) {
            return false;
        }
        return false;
    }

    /**
     * Each argument is encoded with its own isJsonAble result and no explicit parent id. Null or
     * empty input gives an empty array.
     */
    public Object[] encodeArgs(Object[] args) {
        if (args != null && args.length != 0) {
            ArrayList<Object> encodedArgs = new ArrayList<>();
            for (Object arg : args) {
                encodedArgs.add(encodeArg(arg, isJsonAble(arg), null));
            }
            logger.debug("[ProtoImpl] Successfully encoded args: %s", encodedArgs);
            return encodedArgs.toArray();
        }
        logger.debug("[ProtoImpl] Args is null or empty");
        return new Object[0];
    }

    /**
     * With jsonAble false, objects that are not primitives, containers or enums become instance
     * handles.
     */
    public Object encodeArg(Object arg) {
        return encodeArg(arg, false, null);
    }

    public Object encodeArg(Object arg, boolean jsonAble) {
        return encodeArg(arg, jsonAble, null);
    }

    /**
     * The checks run in order and the first match wins: primitives, Long, enums, buffers, arrays,
     * lists, other collections, maps, enum-like classes, JSON conversion, then an instance handle.
     */
    public Object encodeArg(Object arg, boolean jsonAble, String parentId) {
        logger.debug("[ProtoImpl] Encoding arg: %s with jsonAble: %b", arg, jsonAble);
        if (arg == null) {
            logger.debug("[ProtoImpl] Arg is null");
            return null;
        }

        // 确定父ID
        if (parentId == null) {
            // If the argument itself is already registered, its id becomes the parent, so objects
            // encoded from its elements are recorded as its dependencies.
            synchronized (lock) {
                parentId = instanceMapId.get(arg);
            }
        }

        Class<?> commonClass = arg.getClass();

        // 基本类型直接返回
        if (commonClass.equals(String.class) ||
                commonClass.equals(Integer.class) ||
                commonClass.equals(Float.class) ||
                commonClass.equals(Double.class) ||
                commonClass.equals(Boolean.class)) {
            logger.debug("[ProtoImpl] Arg is primitive type");
            return arg;
        }
        // Long 类型特殊处理
        if (commonClass.equals(Long.class)) {
            // Long is sent as its decimal string, for example 42L becomes "42".
            return arg.toString();
        }

        // 枚举类型处理
        if (commonClass.isEnum()) {
            // Enums are sent by ordinal. decodeEnum accepts the same number back, matching either
            // a public value field or the ordinal.
            return ((Enum<?>) arg).ordinal();
        }


        // Buffers are tested before the generic array branch, so a byte[] becomes one ArgBuffer
        // rather than a list of bytes.
        if (ByteBuffer.class.isAssignableFrom(commonClass)) {
            return Spec.ArgBuffer.fromBuffer((ByteBuffer) arg);
        }
        if (arg instanceof byte[]) {
            return Spec.ArgBuffer.fromBuffer(ByteBuffer.wrap((byte[]) arg));
        }
        if (commonClass.isArray()) {
            ArrayList<Object> arrayArgs = new ArrayList<>();
            for (int i = 0; i < Array.getLength(arg); i++) {
                // Elements inherit the same parentId and jsonAble flag.
                arrayArgs.add(encodeArg(Array.get(arg, i), jsonAble, parentId));
            }
            return arrayArgs.toArray();
        }
        if (List.class.isAssignableFrom(commonClass)) {
            List<?> listArg = (List<?>) arg;
            List<Object> list = new ArrayList<>();
            for (Object item : listArg) {
                list.add(encodeArg(item, jsonAble, parentId));
            }
            return list;
        }
        if (Collection.class.isAssignableFrom(commonClass)) {
            Collection<?> listArg = (Collection<?>) arg;
            // Non-list collections are rebuilt as a HashSet, which loses order. Encoded elements
            // that compare equal collapse: constants of two enum types that both have ordinal 0
            // both encode to 0 and leave a single element.
            Collection<Object> list = new HashSet<>();
            for (Object item : listArg) {
                list.add(encodeArg(item, jsonAble, parentId));
            }
            return list;
        }
        if (Map.class.isAssignableFrom(commonClass)) {
            Map<?, ?> mapArg = (Map) arg;
            Map<Object, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : mapArg.entrySet()) {
                // Only values are encoded; keys are copied as they are.
                map.put(entry.getKey(), encodeArg(entry.getValue(), jsonAble, parentId));
            }
            return map;
        }
        if (helper.isEnumLikeClass(commonClass)) {
            // The class name is sent, not the object's state; decodeEnumLikeClass resolves a name
            // back through a static field or a String constructor.
            return encodeEnumLikeClass(commonClass);
        }

        // JSON对象处理
        if (jsonAble && isJsonAble(arg)) {
            try {
                logger.debug("[ProtoImpl] Converting object to JSON");
                JSONObject argData = JsonHelper.toJSONObject(arg);
                // 生成实例ID并设置类型
                Spec.InstanceType type = Spec.InstanceType.AUTOMATIC;
                if (arg instanceof Map) {

                    Map<?, ?> map = (Map) arg;
                    Object tempType = map.get("instanceType");
                    if (tempType != null && "manual".equals(tempType.toString().toLowerCase())) {
                        type = Spec.InstanceType.MANUAL;
                    }
                }

                // The object is registered so that the returned JSON carries both its data and a
                // handle. When the JSON comes back, handleSpecialTypes resolves _instanceId to the
                // same object.
                Spec.ArgInstance id = encodeInstance(arg, type);

                if (parentId != null) {
                    logger.debug("[ProtoImpl] Adding dependency from %s to %s", parentId, id._instanceId);
                    addDependency(parentId, id._instanceId);
                }
                argData.put("_instanceId", id._instanceId);
                argData.put("_type", "instance");
                return argData;
            } catch (Exception e) {
                // The exception is swallowed and control falls through to the instance-handle path
                // below.
                logger.error("[ProtoImpl] Exception converting %s to JSON: %s", arg.getClass(), e.getMessage());
                // 如果转换失败，继续使用实例方式
            }
        }

        // 实例对象处理
        Spec.ArgInstance instance = encodeInstance(arg, Spec.InstanceType.MANUAL);

        if (parentId != null) {
            logger.debug("[ProtoImpl] Adding dependency from %s to %s", parentId, instance._instanceId);
            addDependency(parentId, instance._instanceId);
        }
        return instance;
    }

    public Object encodeEnumLikeClass(Class<?> clazz) {
        return clazz.getName();
    }

    public Spec.ArgInstance encodeInstance(Object arg) {
        return encodeInstance(arg,Util.uuid(), Spec.InstanceType.MANUAL);
    }

    public Spec.ArgInstance encodeInstance(Object arg, Spec.InstanceType type) {
        return encodeInstance(arg,Util.uuid(), type);
    }

    /**
     * The given uuid and type are used only for an object that is not yet registered. Because the
     * lookup uses the HashMap's equals and hashCode, two distinct but equal objects share one id.
     */
    public Spec.ArgInstance encodeInstance(Object arg, String uuid, Spec.InstanceType type) {
        synchronized (lock) {
            // 检查是否已存在实例
            String instanceId = instanceMapId.get(arg);
            if (instanceId == null) {
                // 生成新的实例ID
                instanceId = uuid;
                logger.debug("[ProtoImpl] Generated new instance ID: %s, type: %s", instanceId, type);
                // 注册新实例
                idMapInstance.put(instanceId, arg);
                instanceMapId.put(arg, instanceId);
                instanceTypes.put(instanceId, type);
                Spec.ArgInstance ret = new Spec.ArgInstance(instanceId);
                logger.debug("[ProtoImpl] Successfully registered instance: %s", instanceId);
                return ret;
            }
            logger.debug("[ProtoImpl] Found existing instance ID: %s", instanceId);
            return Spec.ArgInstance.fromId(instanceId);
        }
    }

    public ArrayList<Object> decodeArgs(Object[] args) {
        // With no parameter types, every argument is decoded without type adaptation.
        return decodeArgs(args, new Class<?>[0]);
    }

    public Object decodeArg(Object oldArg) {
        // Resolves protocol markers but, unlike the private overload, performs no type adaptation.
        return basicDecode(oldArg);
    }

    /**
     * When the maps hold nothing for the id and the service name starts with $View, the view
     * manager is asked for it. This overload throws only when the object is still not found and
     * the id was destroyed; otherwise it may return null.
     */
    public Object decodeInstance(String instanceId, String serviceName) {
        synchronized (lock) {
            Object instance = idMapInstance.get(instanceId);
            //view的特殊特殊处理
            if (instance == null && serviceName != null && serviceName.startsWith("$View")) {
                instance = VolcViewManager.getViewById(instanceId);
            }

            // 检查实例是否已销毁
            if (instance == null && isInstanceDestroyed(instanceId)) {
                logger.error("[ProtoImpl] Attempted to decode a destroyed instance ID: %s", instanceId);
                throw new IllegalStateException("Instance with ID " + instanceId + " has been destroyed.");
            }
            return instance;
        }
    }

    /**
     * Throws for any destroyed id before the lookup; an unknown id that was never destroyed
     * returns null.
     */
    public Object decodeInstance(String instanceId) {

        synchronized (lock) {
            // 检查实例是否已销毁
            if (isInstanceDestroyed(instanceId)) {
                logger.error("[ProtoImpl] Attempted to decode a destroyed instance ID: %s", instanceId);
                throw new IllegalStateException("Instance with ID " + instanceId + " has been destroyed.");
            }
            return idMapInstance.get(instanceId);
        }
    }

    public Object decodeVariable(String serviceName) {
        // The argument is used as the variable's name in variableManager.
        return variableManager.getVar(serviceName, null);
    }

    /**
     * A class that is not an enum raises RuntimeException; checked exceptions such as
     * ClassNotFoundException are wrapped in RuntimeException.
     */
    public Enum<?> decodeEnum(String enumClass, Integer enumIndex, String enumName) {
        try {
            Class<?> cls = Class.forName(enumClass);
            if (!cls.isEnum()) {
                throw new RuntimeException("class " + enumClass + " is not enum.");
            }
            Class<? extends Enum> etCls = cls.asSubclass(Enum.class);
            return decodeEnum(etCls, enumIndex, enumName);
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Looks first for a static field with the given name, declared on cls itself. If no such field
     * exists, it tries a public constructor taking one String. Construction failures are logged
     * and return null, while a non-static field throws.
     */
    public Object decodeEnumLikeClass(Class<?> cls, String enumName) {
        if (enumName == null) {
            return null;
        }
        try {
            Field field = cls.getDeclaredField(enumName);
            boolean isStaticField = Modifier.isStatic(field.getModifiers());

            if (!isStaticField) {
                throw new RuntimeException("class " + cls.getName() + " Field " + enumName + " is not static.");
            }

            field.setAccessible(true);
            // get the value of static field
            return field.get(null);

        } catch (NoSuchFieldException e) {
            try {
                // 如果字段不存在，尝试以 enumName 初始化类
                Constructor<?> constructor = cls.getConstructor(String.class);
                return constructor.newInstance(enumName);
            } catch (NoSuchMethodException ex) {
                VolcLogger.getInstance().warn("Class " + cls.getName() + " does not have a constructor with a single String parameter.");
            } catch (InstantiationException | IllegalAccessException | InvocationTargetException ex) {
                VolcLogger.getInstance().error("Failed to instantiate an object of class " + cls.getName() + ": " + ex.getMessage());
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException("Cannot access field " + enumName + " in " + cls.getName(), e);
        }
        return null;
    }

    public Object decodeAsset(JSONObject asset) {
        // Asset markers always decode to null.
        return null;
    }

    /**
     * Tries the name first through Enum.valueOf, ignoring a failure, then searches by number, and
     * throws if both fail or both are null.
     */
    public Enum<?> decodeEnum(Class<? extends Enum> enumClass, Integer enumIndex, String enumName) {
        try {
            if (enumName != null) {
                try {
                    return Enum.valueOf(enumClass, enumName);
                } catch (Exception ignore) {
                    // 按名称查找失败时继续按数值查找
                }
            }
            if (enumIndex != null) {
                Method valueMethod = enumClass.getMethod("values");
                Object[] enums = (Object[]) valueMethod.invoke(null);
                // For each constant, the public value field is checked before the ordinal, ahead
                // of moving to the next constant. Example: with A (value 1, ordinal 0) and B
                // (value 0, ordinal 1), index 0 returns A, because A's ordinal matches before B is
                // reached.
                for (Object enumObject : enums) {
                    Enum<?> value = (Enum<?>) enumObject;
                    try {
                        Object enumValue = value.getClass().getField("value").get(value);
                        // Integer.equals matches only an Integer, so a value field of type long or
                        // Long never matches here.
                        if (enumValue != null && enumValue.equals(enumIndex)) {
                            return value;
                        }
                    } catch (Exception ignore) {
                    }
                    if (value.ordinal() == enumIndex) {
                        return value;
                    }
                }
            }
            throw new RuntimeException("invalid enum value: " + enumIndex + " or " + enumName);
        } catch (InvocationTargetException | IllegalAccessException | NoSuchMethodException e) {
            throw new RuntimeException(e);
        }
    }


}
