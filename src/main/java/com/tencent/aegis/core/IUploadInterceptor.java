package com.tencent.aegis.core;

import nullness.NonNull;

import java.util.List;

public interface IUploadInterceptor<T> {
    /**
     * Accepts a list of any subtype of T and returns a List<T>, so the result may be a different
     * list.
     */
    @NonNull List<T> process(@NonNull List<? extends T> t);
}
