/*
 * Exposes the application context to the API engine as the variable ApplicationContext, whose
 * getter ignores its arguments.
 */
package com.volcengine.bd_file_upload;

import android.content.Context;

import com.volcengine.VolcApiEngine.runtime.MessageConsumer;

import androidx.annotation.NonNull;

public class NativeVariableManager {
    public static void init(@NonNull MessageConsumer client, Context context) {
        client.proto.variableManager.registerVar("ApplicationContext", args -> context.getApplicationContext());
    }
}
