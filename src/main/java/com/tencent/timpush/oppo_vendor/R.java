package com.tencent.timpush.oppo_vendor;

public final class R {
    private R(){}

    public static final class string {
        public static int system_default_channel = 2131952604;

        private string(){}
    }
}
