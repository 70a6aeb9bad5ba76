/*
 * Sink for debug, info and error lines, each given a tag and a message.
 */
package com.tencent.aegis.core;

import androidx.annotation.NonNull;

public interface ILogcat {
    void d(@NonNull String tag, @NonNull String msg);
    void i(@NonNull String tag, @NonNull String msg);
    void e(@NonNull String tag, @NonNull String msg);
}
