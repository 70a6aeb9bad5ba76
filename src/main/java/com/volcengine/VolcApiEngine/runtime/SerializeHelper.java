/*
 * Holds the classes that ProtoImpl.encodeArg sends by class name; lookup is linear, and duplicate
 * registrations are kept.
 */
package com.volcengine.VolcApiEngine.runtime;

import java.util.ArrayList;

public class SerializeHelper {
    // 用于判断是否是是使用field取code的类
    private ArrayList<Class<?>> enumLikeClass = new ArrayList<>();


    public boolean isEnumLikeClass(Class<?> cls) {
        return enumLikeClass.contains(cls);
    }

    public void setIsEnumLikeClass(Class<?> cls) {
        enumLikeClass.add(cls);
    }


    public interface Serializer {
        Object encodeArg(Object o, boolean jsonAble);

        Object decodeArg(Object o);
    }
}
