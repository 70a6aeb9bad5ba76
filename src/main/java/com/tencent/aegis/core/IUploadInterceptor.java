package com.tencent.aegis.core;

import androidx.annotation.NonNull;

import java.util.List;

public interface IUploadInterceptor<T> {
    /**
     * Returns a List<T>, which may be a different list.
     */
    @NonNull List<T> process(@NonNull List<T> t);
}
