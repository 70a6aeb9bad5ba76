/*
 * Supplies the lazy initializer for HttpClient: each invoke builds a new OkHttpClient with default
 * settings, and HttpClient's lazy delegate calls it once to create the shared client.
 */
package com.tencent.aegis.core.http;

import org.jetbrains.annotations.NotNull;

import kotlin.jvm.functions.Function0;

import kotlin.jvm.internal.Lambda;

import okhttp3.OkHttpClient;

final class ClientInitializer extends Lambda<OkHttpClient> implements Function0<OkHttpClient> {

    public static final ClientInitializer INSTANCE = new ClientInitializer();

    public ClientInitializer() {
        super(0);
    }

    @NotNull
    @Override
    public final OkHttpClient invoke() {
        return new OkHttpClient();
    }
}
