// Stand-in for the Huawei HMS / AGConnect push SDK: no HMS Core here; a token is issued for this app only on a Huawei or Honor device (Build.MANUFACTURER).
package com.huawei.hmf.tasks;

/** A finished task: its listeners are called as they are added. */
public class Task<T> {
    private final Exception exception;

    public Task(Exception exception) {
        this.exception = exception;
    }

    public boolean isSuccessful() {
        return exception == null;
    }

    public Exception getException() {
        return exception;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }
}
