// Stand-in for the LiteAV SDK's annotation naming the C++ namespace of a class's natives.
package com.tencent.liteav.base.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface JNINamespace {
    String value();
}
