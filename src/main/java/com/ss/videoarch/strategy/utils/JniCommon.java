/*
 * Static native methods that allocate and free byte buffers and add or release references on
 * native pointers.
 */
package com.ss.videoarch.strategy.utils;

import androidx.annotation.Keep;

import java.nio.ByteBuffer;

@Keep
public class JniCommon {
    public static native ByteBuffer nativeAllocateByteBuffer(int size);
    public static native void nativeFreeByteBuffer(ByteBuffer buffer);
    public static native void nativeAddRef(long pointer);
    public static native void nativeReleaseRef(long pointer);
}
