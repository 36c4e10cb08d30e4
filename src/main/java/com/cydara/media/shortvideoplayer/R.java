package com.cydara.media.shortvideoplayer;

public final class R {
    private R() {}

    public static final class attr {
        public static final int lh_indicator_mode = 2130969383;
        public static final int lh_indicator_radius = 2130969384;
        public static final int lh_indicator_scrollWithViewPager2 = 2130969385;
        public static final int lh_indicator_selectColor = 2130969386;
        public static final int lh_indicator_space = 2130969387;
        public static final int lh_indicator_strokeWidth = 2130969388;
        public static final int lh_indicator_unselectColor = 2130969389;
        public static final int line_indicator_scrollWithViewPager2 = 2130969395;
        public static final int line_indicator_selectColor = 2130969396;
        public static final int line_indicator_space = 2130969397;
        public static final int line_indicator_unselectColor = 2130969398;

        private attr() {}
    }

    public static final class color {

        public static final int black_gray_selecter = 2131099685;
        public static final int color_2E6EE6 = 2131099739;
        public static final int color_333333 = 2131099740;
        public static final int color_4D4D4D = 2131099741;
        public static final int color_CCFFFFFF = 2131099742;

        public static final int default_indicator_selcolor = 2131099797;
        public static final int default_indicator_unselcolor = 2131099798;
        public static final int default_indicator_unselcolor_line = 2131099799;

        public static final int white_gray_selecter = 2131100537;

        private color() {}
    }
    public static final class dimen {
        public static final int dp12 = 2131165375;

        public static final int dp64 = 2131165376;
        public static final int dp_3 = 2131165377;
        public static final int dp_4 = 2131165378;
        public static final int dp_6 = 2131165379;

        public static final int default_bottom_margin = 2131165310;
        public static final int default_bottom_margin_line = 2131165311;
        public static final int default_line_indicator_height = 2131165313;
        public static final int default_radius = 2131165315;
        public static final int default_space = 2131165316;
        public static final int default_space_line = 2131165317;
        public static final int default_stroke_width = 2131165318;

        public static final int mtrl_badge_text_size = 2131165665;

        private dimen() {}
    }

    public static final class drawable {
        public static final int icon_m_shorts_forward = 2131231695;
        public static final int icon_m_shorts_rewind = 2131231701;
        public static final int default_article_cover = 2131231189;
        public static final int icon_m_shorts_menu_black = 2131231696;
        public static final int icon_m_shorts_menu_white = 2131231697;
        public static final int icon_m_shorts_more = 2131231698;
        public static final int icon_m_shorts_pause = 2131231699;
        public static final int icon_m_shorts_play = 2131231700;
        public static final int icon_shorts_landscape = 2131231717;
        public static final int icon_shorts_play_pause = 2131231718;
        public static final int icon_shorts_search_black = 2131231719;
        public static final int icon_shorts_search_white = 2131231720;
        public static final int icon_shorts_tabs_arrow = 2131231721;
        public static final int icon_shorts_tabs_arrow_black = 2131231722;
        public static final int icon_shorts_volume_close = 2131231723;
        public static final int icon_shorts_volume_open = 2131231724;
        public static final int landscape_shape = 2131231772;

        public static final int shorts_pause_seek_bar = 2131232008;
        public static final int shorts_seek_bar = 2131232009;
        public static final int shorts_seek_scale_bar = 2131232010;

        public static final int top_button_line = 2131232104;
        public static final int top_button_line_blue = 2131232105;

        private drawable() {}
    }

    public static final class id {
        public static final int adUiContainer_layout = 2131427415;
        public static final int arrow_right_img = 2131427459;
        public static final int button_recyclerView = 2131427583;
        public static final int fill = 2131427990;
        public static final int global_vp2_interceptor = 2131428079;
        public static final int left_img = 2131428443;
        public static final int content_layout = 2131427712;
        public static final int image = 2131428159;
        public static final int item_tv = 2131428277;

        public static final int land_forward = 2131428298;
        public static final int land_pause = 2131428299;
        public static final int land_rewind = 2131428300;
        public static final int landscape_view = 2131428301;
        public static final int left_img_layout = 2131428444;
        public static final int line_view = 2131428451;
        public static final int loading = 2131428466;
        public static final int muted_img = 2131428641;
        public static final int playerView = 2131428793;
        public static final int recycleview_layout = 2131428886;
        public static final int search_img = 2131428968;
        public static final int seekbar = 2131428978;
        public static final int seekbar_layout = 2131428981;
        public static final int tab_bar_layout = 2131429155;
        public static final int root = 2131428929;
        public static final int stroke = 2131429110;
        public static final int vector_hon_tv = 2131429525;

        public static final int video_pause_icon = 2131429533;
        public static final int video_time = 2131429535;

        public static final int viewPager2 = 2131429538;
        public static final int web = 2131429559;
        public static final int web_layout = 2131429560;
        private id() {}
    }

    public static final class layout {
        public static final int fragment_baseshort_player = 2131624092;

        public static final int fragment_interactive_mdedia_ads = 2131624121;
        public static final int fragment_container_player = 2131624096;
        public static final int fragment_content = 2131624097;
        public static final int fragment_short_player = 2131624222;
        public static final int fragment_webview = 2131624241;
        public static final int item_top_buttton = 2131624255;

        private layout() {}
    }

    public static final class string {
        public static final int short_no_more_video = 2131887781;
        public static final int short_video_full_text = 2131887782;
        public static final int short_video_invalid = 2131887783;

        private string() {}
    }

    public static final class style {
        public static final int BadgeTextAppearance = 2131951627;
        public static final int LocalMaterialTheme = 2131951934;

        private style() {}
    }

    public static final class styleable {
        public static final int CircleIndicator_lh_indicator_mode = 0;
        public static final int CircleIndicator_lh_indicator_radius = 1;
        public static final int CircleIndicator_lh_indicator_scrollWithViewPager2 = 2;
        public static final int CircleIndicator_lh_indicator_selectColor = 3;
        public static final int CircleIndicator_lh_indicator_space = 4;
        public static final int CircleIndicator_lh_indicator_strokeWidth = 5;
        public static final int CircleIndicator_lh_indicator_unselectColor = 6;
        public static final int LineIndicator_line_indicator_scrollWithViewPager2 = 0;
        public static final int LineIndicator_line_indicator_selectColor = 1;
        public static final int LineIndicator_line_indicator_space = 2;
        public static final int LineIndicator_line_indicator_unselectColor = 3;
        public static final int[] CircleIndicator = {
                2130969383, 2130969384, 2130969385, 2130969386,
                2130969387, 2130969388, 2130969389
        };
        public static final int[] LineIndicator = {
                2130969395, 2130969396, 2130969397, 2130969398
        };

        private styleable() {}
    }
}
