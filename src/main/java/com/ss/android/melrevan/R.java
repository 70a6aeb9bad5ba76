package com.ss.android.melrevan;

public final class R {
    private R() {
    }

    public static final class anim {
        public static int dy_pay_activity_add_in_animation = 2130772017;
        public static int dy_pay_activity_fade_in_animation = 2130772018;
        public static int dy_pay_activity_fade_no_animation = 2130772019;
        public static int dy_pay_activity_remove_out_animation = 2130772020;

        private anim() {
        }
    }

    public static final class color {
        public static int melrevan_black_161823 = 2131099846;
        public static int melrevan_black_161823_opacity_10 = 2131099847;
        public static int melrevan_black_161823_opacity_75 = 2131099848;
        public static int melrevan_blue_04498D = 2131099849;
        public static int melrevan_red_fe2c55 = 2131099850;

        private color() {
        }
    }

    public static final class drawable {
        public static int melrevan_bg_dialog = 2131231005;
        public static int melrevan_bg_loading_view = 2131231006;
        public static int melrevan_icon_loading_breathe_default = 2131231007;
        public static int melrevan_icon_loading_circle = 2131231008;
        public static int melrevan_icon_titlebar_left_arrow = 2131231009;

        private drawable() {
        }
    }

    public static final class id {
        public static int dy_brand_loading_iv_logo = 2131362102;
        public static int dy_brand_loading_message = 2131362103;
        public static int dy_brand_loading_sub_message = 2131362104;
        public static int dy_brand_loading_view_root_layout = 2131362105;
        public static int dy_pay_back_view = 2131362106;
        public static int dy_pay_dialog_title = 2131362107;
        public static int dy_pay_iv_loading = 2131362108;
        public static int dy_pay_loading_view = 2131362109;
        public static int dy_pay_op_cancel = 2131362110;
        public static int dy_pay_op_confirm = 2131362111;
        public static int dy_pay_op_middle_divider = 2131362112;
        public static int dy_pay_op_top_divider = 2131362113;
        public static int dy_pay_titlebar_layout = 2131362114;
        public static int dy_pay_webview = 2131362115;
        public static int dy_pay_webview_title_bar = 2131362116;
        public static int ll_dy_brand_loading = 2131362326;

        private id() {
        }
    }

    public static final class layout {
        public static int melrevan_activity_entrance_layout = 2131558487;
        public static int melrevan_activity_h5_layout = 2131558488;
        public static int melrevan_dialog_layout = 2131558489;
        public static int melrevan_loading_view_layout = 2131558490;
        public static int melrevan_view_standard_titlebar_layout = 2131558491;

        private layout() {
        }
    }

    public static final class string {
        public static int melrevan_being_loaded = 2131952305;
        public static int melrevan_cancel = 2131952306;
        public static int melrevan_cancel_pay = 2131952307;
        public static int melrevan_close_text = 2131952308;
        public static int melrevan_continue = 2131952309;
        public static int melrevan_download_with_browser = 2131952310;
        public static int melrevan_dy_pay = 2131952311;
        public static int melrevan_goto_dy_fail = 2131952312;
        public static int melrevan_goto_dy_success = 2131952313;
        public static int melrevan_not_repeat_the_order = 2131952314;
        public static int melrevan_retain_title = 2131952315;
        public static int melrevan_system_error = 2131952316;

        private string() {
        }
    }

    public static final class style {
        public static int Dy_Pay_Dialog_Without_Layer = 2132017460;
        public static int Theme_MelreVan = 2132017818;
        public static int Theme_MelreVan_Translucent = 2132017819;

        private style() {
        }
    }

}
