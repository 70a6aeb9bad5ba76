package com.ss.android.melrevan.base;

import java.util.Stack;

import id0.a_2;

import jd0.o0_2;

public final class StackFactory extends o0_2 implements a_2 {
    public static final StackFactory INSTANCE = new StackFactory();

    public StackFactory() {
        super(0);
    }

    @Override // id0.a_2
    public Object invoke() {
        // Each call returns a new, empty Stack.
        return new Stack();
    }
}
