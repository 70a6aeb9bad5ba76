/*
 * Generic request result holding a success flag, an error code and type, a status code, a message,
 * and the payload as typed data and as raw JSON.
 */
package net.jalvovia;

import org.json.JSONObject;

public class ApiResponse<T> {

    public static final String DEFAULT_ERROR_CODE = "-1";

    public boolean success;
    /**
     * The initializer runs before any constructor, so only the error-code constructors replace
     * "-1".
     */
    public String errorCode = DEFAULT_ERROR_CODE;
    /**
     * 异常分类
     */
    public String errorType;
    public int statusCode = -1;
    public String message;
    public String source;
    public T data;
    public JSONObject jsonData;

    public boolean cancelled = false;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ApiResponse(String errorCode) {
        this.errorCode = errorCode;
    }

    public ApiResponse(String errorCode, String message) {
        this.message = message;
        this.errorCode = errorCode;
    }

    /**
     * Success stays false and errorCode stays "-1" here, so a bare response reads as a failure
     * until it is filled.
     */
    public ApiResponse() {
        message = "请求失败";
    }
}
