/*
 * Zero-argument Kotlin function that returns a new empty Stack; ActivityStackHolder passes its
 * single instance to LazyKt.lazy, so invoke runs once.
 */
package com.ss.android.melrevan.base;

import java.util.Stack;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

public final class StackFactory extends Lambda implements Function0 {
    public static final StackFactory INSTANCE = new StackFactory();

    public StackFactory() {
        super(0);
    }

    @Override // kotlin.jvm.functions.Function0
    public Object invoke() {
        return new Stack();
    }
}
