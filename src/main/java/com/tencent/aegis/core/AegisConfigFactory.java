/*
 * Builds the default upload, log and custom-event configs that Aegis holds until its setters
 * replace them; each call returns new objects.
 */
package com.tencent.aegis.core;

import androidx.annotation.NonNull;

public final class AegisConfigFactory {

    public static final AegisConfigFactory INSTANCE = new AegisConfigFactory();

    private AegisConfigFactory(){}

    public final @NonNull UploadConfig defaultUploadConfig(){
        return new UploadConfig(null);
    }

    public final @NonNull LogConfig defaultLogConfig(){
        // The four strategies are identical except the first, whose leading argument is 0 instead
        // of 2.
        return new LogConfig(new AegisUploadStrategy(0,true,false),
                new AegisUploadStrategy(2,true,false),
                new AegisUploadStrategy(2,true,false),
                new AegisUploadStrategy(2,true,false));
    }

    public final @NonNull CustomEventConfig defaultCustomEventConfig(){
        return new CustomEventConfig(new AegisUploadStrategy(2,false,false),
                5);
    }
}
