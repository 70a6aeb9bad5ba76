package io.trtc.tuikit.atomicx.elnetia;

public final class R {
    
    private R() {}
    
    public static final class string {
        private string() {}
        
        public static int album_picker_select = 2131951959;
        public static int album_picker_preview = 2131951956;
        public static int album_picker_original = 2131951948;
        public static int album_picker_send = 2131951961;
        public static int album_picker_i_know = 2131951946;
        public static int album_picker_add_caption = 2131951937;
        public static int album_picker_edit = 2131951943;
        
        public static int album_picker_permission_camera_title = 2131951951;
        public static int album_picker_permission_camera_description = 2131951950;
        public static int album_picker_permission_storage_title = 2131951955;
        public static int album_picker_permission_storage_description = 2131951954;
        public static int album_picker_permission_media_title = 2131951953;
        public static int album_picker_permission_media_description = 2131951952;
        public static int album_picker_go_to_settings = 2131951945;
        
        public static int album_picker_video_duration_exceeded = 2131951965;
        public static int album_picker_file_size_exceeded = 2131951944;
        public static int album_picker_max_selection_exceeded = 2131951947;
        public static int album_picker_original_oversized_blocked = 2131951949;
        
        public static int album_picker_take_photo = 2131951962;
        public static int album_picker_record_video = 2131951957;
        public static int album_picker_all_media = 2131951938;
        public static int album_picker_all_photos = 2131951939;
        public static int album_picker_all_videos = 2131951940;
        public static int album_picker_select_more_photos = 2131951960;
        public static int album_picker_total_size = 2131951964;
    }
    
    public static final class drawable {
        private drawable() {}
        
        public static int album_picker_ic_close = 2131230846;
        public static int album_picker_ic_send = 2131230864;
        public static int album_picker_ic_back = 2131230843;
        public static int album_picker_ic_camera = 2131230844;
        public static int album_picker_ic_done = 2131230847;
        public static int album_picker_ic_settings = 2131230865;
        public static int album_picker_ic_warning = 2131230867;
        public static int album_picker_ic_folder = 2131230860;
        public static int album_picker_ic_add_media = 2131230841;
        public static int album_picker_bg_rounded_pill = 2131230840;
    }
    
    public static final class style {
        private style() {}
        
        public static int Theme_ElneTia = 2132017787;
        public static int Theme_ElneTia_Transparent = 2132017788;
    }
    
    public static final class dimen {
        private dimen() {}
        
        public static int spacing_2 = 2131166048;
        public static int spacing_4 = 2131166050;
        public static int spacing_6 = 2131166051;
        public static int spacing_8 = 2131166052;
        public static int spacing_10 = 2131166045;
        public static int spacing_12 = 2131166046;
        public static int spacing_16 = 2131166047;
        public static int spacing_24 = 2131166049;
    }
    
    public static final class xml {
        private xml() {}
        
        public static int elnetia_file_paths = 2132148224;
    }
}
