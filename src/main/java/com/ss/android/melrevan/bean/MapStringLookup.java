package com.ss.android.melrevan.bean;

import id0.l_2;

import java.util.Map;

import jd0.m0_2;
import jd0.o0_2;

public final class MapStringLookup extends o0_2 implements l_2<String, String> {
    public final Map<String, String> $values;

    public MapStringLookup(Map<String, String> map) {
        super(1);
        this.$values = map;
    }

    @Override // id0.l_2
    public String invoke(String key) {
        m0_2.q(key, "key");
        String str = this.$values.get(key);
        // Absent keys and null values both come back as an empty string, never null.
        return str == null ? "" : str;
    }
}
