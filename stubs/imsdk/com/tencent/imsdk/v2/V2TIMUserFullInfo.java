// Stand-in for the Tencent IM SDK (com.tencent.imsdk:imsdk-plus, which the registries here do not serve):
// a user's profile as V2TIMManager.getUsersInfo answers it.
package com.tencent.imsdk.v2;

public class V2TIMUserFullInfo implements java.io.Serializable {
    private final String faceUrl;

    V2TIMUserFullInfo(String faceUrl) {
        this.faceUrl = faceUrl;
    }

    public String getFaceUrl() {
        return faceUrl;
    }
}
