package com.tencent.aegis.core.http.entity;

/**
 * Body of the whitelist lookup, parsed by Gson: {"result":{"isInWhiteList":true}}.
 */
public final class IsInWhiteListResponse {
    private Result result;

    public Result getResult() {
        return result;
    }
}
