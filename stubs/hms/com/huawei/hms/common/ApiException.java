// Stand-in for the Huawei HMS / AGConnect push SDK: no HMS Core here; a token is issued for this app only on a Huawei or Honor device (Build.MANUFACTURER).
package com.huawei.hms.common;

public class ApiException extends Exception {
    private final int statusCode;

    public ApiException(int statusCode, String message) {
        super(statusCode + ": " + message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
