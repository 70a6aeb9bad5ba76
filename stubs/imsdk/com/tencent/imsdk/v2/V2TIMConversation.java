// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, which the registries here do not serve): the raw
// SDK object that atomicxcore's models carry along (and parcel as Serializable); no IM service here.
package com.tencent.imsdk.v2;

public class V2TIMConversation implements java.io.Serializable {
}
