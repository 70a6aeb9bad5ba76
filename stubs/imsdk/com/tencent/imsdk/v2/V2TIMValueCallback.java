// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, which the registries here do not serve):
// the callback of V2TIMManager calls.
package com.tencent.imsdk.v2;

public interface V2TIMValueCallback<T> {
    void onSuccess(T t);

    void onError(int code, String desc);
}
