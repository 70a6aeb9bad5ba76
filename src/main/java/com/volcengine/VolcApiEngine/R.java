package com.volcengine.VolcApiEngine;

public final class R {

    private R() {
    }

    public static final class layout {
        public static int floating_window_layout = 0x7f0d0067;

        private layout() {
        }
    }

    public static final class drawable {
        public static int button_close = 0x7f0800bb;
        public static int new_window = 0x7f080218;
        public static int pause = 0x7f080228;
        public static int pip_button_bg = 0x7f080249;
        public static int pip_progress_bg = 0x7f08024a;
        public static int pip_window_bg = 0x7f08024b;
        public static int play = 0x7f08024c;

        private drawable() {
        }
    }

    public static final class id {
        public static int close_btn = 0x7f0a00cf;
        public static int new_window_btn = 0x7f0a0275;
        public static int pause_btn = 0x7f0a02a7;
        public static int play_btn = 0x7f0a02ba;
        public static int progress_bar = 0x7f0a02c7;
        public static int progress_container = 0x7f0a02c9;
        public static int surface_container = 0x7f0a0364;
        public static int surface_view = 0x7f0a0365;

        private id() {
        }
    }
}
