/*
 * Key lookup over a string map for PayParams.Parser.populate; a missing key or a null value yields
 * an empty string, so the parser's not-null checks always pass.
 */
package com.ss.android.melrevan.bean;

import kotlin.jvm.functions.Function1;

import java.util.Map;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class MapStringLookup extends Lambda<String> implements Function1<String, String> {
    public final Map<String, String> $values;

    public MapStringLookup(Map<String, String> map) {
        super(1);
        this.$values = map;
    }

    @Override // kotlin.jvm.functions.Function1
    public String invoke(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        String str = this.$values.get(key);
        return str == null ? "" : str;
    }
}
