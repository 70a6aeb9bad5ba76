package com.bytedance.common.utility;

public final class R {

    private R() {}

    public static final class string {
        public static int hours_ago = 0x7f13030f;
        public static int just_now = 0x7f130315;
        public static int minutes_ago = 0x7f130377;
    }

    public static final class dimen {
        public static int mohist_utility_large_pad_min_height = 0x7f07027f;
        public static int mohist_utility_large_pad_min_width = 0x7f070280;
    }
}
