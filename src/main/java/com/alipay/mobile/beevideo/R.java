package com.alipay.mobile.beevideo;

public final class R {
    private R() {}

    public static final class color {
        public static final int thin_progress_thumb=2131100189;
        public static final int watermark_border_text=2131100392;
        private color() {}
    }

    public static final class drawable {
        public static final int exclusive_water_mark=2131231035;
        public static final int ic_play_error=2131231099;
        public static final int ic_refresh=2131231101;
        public static final int ic_seek_dot=2131231103;
        public static final int ic_stream_video_shadow=2131231113;
        public static final int ic_stream_video_shadow2=2131231114;
        public static final int ic_video_brightness=2131231123;
        public static final int ic_video_pause=2131231126;
        public static final int ic_video_play=2131231127;
        public static final int ic_video_top_shadow=2131231128;
        public static final int ic_video_volume=2131231129;
        public static final int play_water_mark=2131231254;
        public static final int video_bottom_seekbar_progress=2131231503;
        public static final int video_center_gesture=2131231505;
        public static final int video_mobile_prompt_btn=2131231506;
        public static final int video_pause=2131231507;
        public static final int video_play=2131231508;
        public static final int video_thin_progress=2131231510;
        private drawable() {}
    }

    public static final class dimen {
        public static final int exclusive_watermark_height=2131165521;
        public static final int exclusive_watermark_width=2131165522;
        public static final int watermark_height=2131166816;
        public static final int watermark_width=2131166819;
        public static final int watermark_margin_right=2131166817;
        public static final int watermark_margin_top=2131166818;
        public static final int register_num_textsize=2131166700;
        private dimen() {}
    }

    public static final class layout {
        public static final int activity_youku_player_test=2131492925;
        public static final int layout_adjust_play_speed_view=2131493077;
        public static final int layout_bee_player_wrapper=2131493078;
        public static final int layout_bee_video_player_view=2131493079;
        public static final int layout_buffering_view=2131493080;
        public static final int layout_center_gesture_prompt=2131493081;
        public static final int layout_center_toolbar=2131493082;
        public static final int layout_close_btn_view=2131493083;
        public static final int layout_live_push_view=2131493085;
        public static final int layout_mf_live_player_view=2131493088;
        public static final int layout_mobilenet_prompt=2131493089;
        public static final int layout_network_hint=2131493092;
        public static final int layout_place_holder=2131493094;
        public static final int layout_player_activity=2131493095;
        public static final int layout_player_content_security=2131493096;
        public static final int layout_player_err_hint=2131493097;
        public static final int layout_player_poster=2131493098;
        public static final int layout_player_slice_progress=2131493099;
        public static final int layout_player_toolbar=2131493100;
        public static final int layout_player_watermark=2131493101;
        public static final int layout_player_watermark_container=2131493102;
        public static final int layout_top_toolbar_view=2131493111;
        public static final int layout_youku_player_view=2131493112;
        private layout() {}
    }

    public static final class style {
        public static final int mp_beevideo_sty_video_progress_seek=2131821117;
        private style() {}
    }

    public static final class string {
        public static final int app_name=2131755055;
        public static final int str_brightness=2131755870;
        public static final int str_continue_play=2131755873;
        public static final int str_failed_network_error=2131755884;
        public static final int str_failed_other_reason=2131755885;
        public static final int str_retry=2131755900;
        public static final int str_start_play_video=2131755903;
        public static final int str_stop_play_video=2131755904;
        public static final int str_using_mobile_network=2131755905;
        public static final int str_using_mobile_network_with_size=2131755906;
        public static final int str_using_mobile_network_without_size=2131755907;
        public static final int str_video_thumb=2131755911;
        public static final int str_volume=2131755912;
        private string() {}
    }

    public static final class id {
        public static final int fl_play_view_container=2131296730;
        public static final int fl_stream_play_content=2131296732;
        public static final int iv_bottom_mute_btn=2131296928;
        public static final int iv_bottom_play_btn=2131296929;
        public static final int iv_center_play_btn=2131296932;
        public static final int iv_cover_play=2131296934;
        public static final int iv_cover_poster=2131296935;
        public static final int iv_full_screen_btn=2131296940;
        public static final int iv_place_holder=2131296947;
        public static final int iv_prompt=2131296953;
        public static final int iv_top_back_btn=2131296958;
        public static final int iv_top_finish_play=2131296959;
        public static final int ll_continue_play=2131297015;
        public static final int ll_control_bar=2131297016;
        public static final int ll_error_hint=2131297017;
        public static final int ll_hint_text=2131297018;
        public static final int ll_speed_container=2131297024;
        public static final int ll_watermark_container=2131297026;
        public static final int pb_buffering=2131297174;
        public static final int rl_container=2131297306;
        public static final int rl_cover_poster=2131297307;
        public static final int rl_time_progress=2131297317;
        public static final int rl_watermark=2131297321;
        public static final int sb_line_progress=2131297336;
        public static final int sb_progress=2131297337;
        public static final int sb_progress_control=2131297338;
        public static final int tex_view=2131297515;
        public static final int tv_adjust_speed=2131297637;
        public static final int tv_error_hint=2131297660;
        public static final int tv_mobile_network_hint=2131297669;
        public static final int tv_prompt=2131297676;
        public static final int tv_time_progress=2131297684;
        public static final int tv_video_duration=2131297690;
        public static final int tv_video_played_time=2131297691;
        public static final int license_num=2131296987;
        public static final int water_mark=2131297760;
        public static final int fl_player_container=2131296731;
        public static final int rl_volume_brightness=2131297320;
        public static final int rl_player_poster=2131297311;
        public static final int ll_right_controller=2131297021;
        public static final int fl_bee_player_view_container=2131296724;
        public static final int youku_num=2131297779;
        public static final int bee_player_view=2131296425;
        public static final int fl_container=2131296727;
        private id() {}
    }

}
