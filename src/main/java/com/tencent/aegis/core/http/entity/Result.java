/*
 * Inner object of the whitelist response; Gson leaves isInWhiteList null when it is absent.
 */
package com.tencent.aegis.core.http.entity;

public final class Result {
    private Boolean isInWhiteList;

    public Boolean getIsInWhiteList() {
        return isInWhiteList;
    }
}
