/*
 * Supplies the ImageLoader for ImageLoader's lazy shared holder. invoke builds a new loader on
 * each call, so sharing relies on the lazy wrapper calling it once.
 */
package io.trtc.tuikit.atomicxcore.impl.extension;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

import org.jetbrains.annotations.NotNull;

public final class SharedLoaderFactory extends Lambda<ImageLoader> implements Function0<ImageLoader> {
    public static final SharedLoaderFactory INSTANCE = new SharedLoaderFactory();

    public SharedLoaderFactory() {
        super(0);
    }

    @Override
    @NotNull
    public final ImageLoader invoke() {
        return new ImageLoader(null);
    }
}
