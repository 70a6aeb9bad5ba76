package com.tencent.timpush;

/**
 * A vendor registration outcome: code 0 carries the token in the message, any other code a
 * description of the failure.
 */
public class TIMPushErrorBean {
    private long errorCode;
    private String errorMessage = "";

    public long getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(long errorCode) {
        this.errorCode = errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
