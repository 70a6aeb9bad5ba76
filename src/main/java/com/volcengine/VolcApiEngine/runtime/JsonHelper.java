package com.volcengine.VolcApiEngine.runtime;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

/**
 * <div lang="zh">
 *     JSON 和 HashMap 转换工具类。
 * </div>
 * <div lang="en">
 * </div>
 */
public class JsonHelper {

    /**
     * <div lang="zh">
     *     JSONObject 到 Map 的对象转换。
     * </div>
     * <div lang="en">
     * </div>
     * @param input 原始 JSONObject 数值
     * @param mapClass 目标数据类型
     */
    public static Map convertToJavaMap(JSONObject input, Class mapClass) throws JSONException {
        try {
            // mapClass must be a Map type. An interface such as Map gets a HashMap; a concrete
            // class is built reflectively, and reflection failures are rethrown as unchecked
            // exceptions.
            if (!Map.class.isAssignableFrom(mapClass)) {
                throw new RuntimeException("invalid class:" + mapClass.getName());
            }
            Map output;
            if (mapClass.isInterface()) {
                output = new HashMap();
            } else {
                output = (Map) mapClass.newInstance();
            }
            for (Map.Entry<String, Object> entry : input.entrySet()) {
                // Values go through covertValue, so nested fastjson objects and arrays come out as
                // org.json ones and null comes out as JSONObject.NULL.
                output.put(entry.getKey(), covertValue(entry.getValue()));
            }
            return output;
        } catch (IllegalAccessException | InstantiationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * <div lang="zh">
     *     JSONArray 到 Object 数组的对象转换。
     * </div>
     * <div lang="en">
     * </div>
     * @param jsonArray 原始 JSONArray 数值
     */
    public static Object[] convertToObjectArrayList(JSONArray jsonArray) throws JSONException {
        ArrayList objectArrayList = new ArrayList();
        for (int index = 0; index < jsonArray.size(); index++) {
            // A null element becomes JSONObject.NULL in the array, not a Java null.
            objectArrayList.add(covertValue(jsonArray.get(index)));
        }
        return objectArrayList.toArray();
    }

    /**
     * <div lang="zh">
     *     localJSONArray 到 OriginJSONArray 的对象转换。
     * </div>
     * <div lang="en">
     * </div>
     * @param localJSONObject local 定义的 JSONArray 类型
     */
    public static org.json.JSONArray convertToOrgJsonArray(JSONArray localJSONObject) throws JSONException {
        org.json.JSONArray jsonArray = new org.json.JSONArray();
        for (int index = 0; index < localJSONObject.size(); index++) {
            jsonArray.put(covertValue(localJSONObject.get(index)));
        }
        return jsonArray;
    }

    /**
     * <div lang="zh">
     *     localJSONObject 到 OriginJSONObject 的对象转换。
     * </div>
     * <div lang="en">
     * </div>
     * @param localJSONObject local 定义的 JSONObject 类型
     */

    public static org.json.JSONObject convertToOrgJsonObject(JSONObject localJSONObject) throws JSONException {
        org.json.JSONObject jsonObject = new org.json.JSONObject();
        for (Map.Entry<String, Object> entry : localJSONObject.entrySet()) {
            jsonObject.put(entry.getKey(), covertValue(entry.getValue()));
        }
        return jsonObject;
    }

    private static Object covertValue(Object val) throws JSONException {
        if (null == val) {
            // org.json drops a key that is put with a null value, so NULL is used to keep the key.
            return org.json.JSONObject.NULL;
        } else if (val instanceof Boolean || val instanceof Number) {
            return val;
        } else if (val instanceof String) {
            return ((String) val);
        } else if (val.getClass().equals(JSONObject.class)) {
            return convertToOrgJsonObject(((JSONObject) val));
        } else if (val.getClass().equals(JSONArray.class)) {
            return convertToOrgJsonArray(((JSONArray) val));
        } else {
            return val;
        }
    }

    /**
     * <div lang="zh">
     *     对象到 json 字符串的转换。
     * </div>
     * <div lang="en">
     * </div>
     * @param localJSONObject 待序列化的对象
     */
    public static String getJsonString(Object localJSONObject) {
        // Clears WriteEnumUsingName from fastjson's defaults, so enum values are not written by
        // name.
        int jsonFormat = JSON.DEFAULT_GENERATE_FEATURE & ~SerializerFeature.WriteEnumUsingName.getMask();
        return JSON.toJSONString(localJSONObject, jsonFormat);
    }

    /**
     * <div lang="zh">
     *     对象到 fastJson JSONObject 的对象转换。
     * </div>
     * <div lang="en">
     * </div>
     * @param classObject 对象数值
     */
    public static JSONObject toJSONObject(Object classObject) throws JSONException {
        // The cast throws ClassCastException when JSON.toJSON returns something other than an
        // object, such as a JSONArray for a collection.
        return ((JSONObject) JSON.toJSON(classObject));
    }
}
