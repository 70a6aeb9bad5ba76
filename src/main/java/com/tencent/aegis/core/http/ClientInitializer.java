package com.tencent.aegis.core.http;

import bh0.l_2;

import id0.a_2;

import jd0.o0_2;

import okhttp3.OkHttpClient;

final class ClientInitializer extends o0_2<OkHttpClient> implements a_2<OkHttpClient> {

    public static final ClientInitializer INSTANCE = new ClientInitializer();

    public ClientInitializer() {
        super(0);
    }

    /**
     * Builds a default OkHttpClient with no custom timeouts or interceptors; each invoke creates a
     * new instance.
     */
    @l_2
    @Override
    public final OkHttpClient invoke() {
        return new OkHttpClient();
    }
}
