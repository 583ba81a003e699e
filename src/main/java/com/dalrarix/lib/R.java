package com.dalrarix.lib;

public final class R {
    public static final class string {
        public static final int abc_action_bar_home_description = 2131820547;
        public static final int abc_action_bar_up_description = 2131820548;
        public static final int abc_action_menu_overflow_description = 2131820549;
        public static final int abc_action_mode_done = 2131820550;
        public static final int abc_activity_chooser_view_see_all = 2131820551;
        public static final int abc_activitychooserview_choose_application = 2131820552;
        public static final int abc_capital_off = 2131820553;
        public static final int abc_capital_on = 2131820554;
        public static final int abc_font_family_body_1_material = 2131820555;
        public static final int abc_font_family_body_2_material = 2131820556;
        public static final int abc_font_family_button_material = 2131820557;
        public static final int abc_font_family_caption_material = 2131820558;
        public static final int abc_font_family_display_1_material = 2131820559;
        public static final int abc_font_family_display_2_material = 2131820560;
        public static final int abc_font_family_display_3_material = 2131820561;
        public static final int abc_font_family_display_4_material = 2131820562;
        public static final int abc_font_family_headline_material = 2131820563;
        public static final int abc_font_family_menu_material = 2131820564;
        public static final int abc_font_family_subhead_material = 2131820565;
        public static final int abc_font_family_title_material = 2131820566;
        public static final int abc_menu_alt_shortcut_label = 2131820567;
        public static final int abc_menu_ctrl_shortcut_label = 2131820568;
        public static final int abc_menu_delete_shortcut_label = 2131820569;
        public static final int abc_menu_enter_shortcut_label = 2131820570;
        public static final int abc_menu_function_shortcut_label = 2131820571;
        public static final int abc_menu_meta_shortcut_label = 2131820572;
        public static final int abc_menu_shift_shortcut_label = 2131820573;
        public static final int abc_menu_space_shortcut_label = 2131820574;
        public static final int abc_menu_sym_shortcut_label = 2131820575;
        public static final int abc_prepend_shortcut_label = 2131820576;
        public static final int abc_search_hint = 2131820577;
        public static final int abc_searchview_description_clear = 2131820578;
        public static final int abc_searchview_description_query = 2131820579;
        public static final int abc_searchview_description_search = 2131820580;
        public static final int abc_searchview_description_submit = 2131820581;
        public static final int abc_searchview_description_voice = 2131820582;
        public static final int abc_shareactionprovider_share_with = 2131820583;
        public static final int abc_shareactionprovider_share_with_application = 2131820584;
        public static final int abc_toolbar_collapse_description = 2131820585;
        public static final int lib_cancel;
        public static final int lib_five_stars_submit;
        public static final int lib_new_five_stars_choose = 2131820910;
        public static final int lib_new_five_stars_choose_1 = 2131820911;
        public static final int lib_new_five_stars_choose_2 = 2131820912;
        public static final int lib_new_five_stars_choose_3 = 2131820913;
        public static final int lib_new_five_stars_choose_4 = 2131820914;
        public static final int lib_new_five_stars_choose_5 = 2131820915;
        public static final int lib_new_five_stars_close;
        public static final int lib_new_five_stars_rate = 2131820917;
        public static final int lib_new_five_stars_rate_us = 2131820918;
        public static final int lib_rate;
        public static final int lib_rate_dislike;
        public static final int lib_rate_hate_it;
        public static final int lib_rate_it_is_ok;
        public static final int lib_rate_like_it;
        public static final int lib_rate_love_it;
        public static final int lib_rate_on_google;
        public static final int lib_roboto_medium = 2131820926;
        public static final int lib_roboto_regular = 2131820927;
        public static final int lib_the_best_we_can_get = 2131820928;
        public static final int search_menu_title = 2131821071;
        public static final int status_bar_notification_info_overflow = 2131821117;

        private string() {
        }

        static {
            lib_cancel = 2131820908;
            lib_five_stars_submit = 2131820909;
            lib_new_five_stars_close = 2131820916;
            lib_rate = 2131820919;
            lib_rate_dislike = 2131820920;
            lib_rate_hate_it = 2131820921;
            lib_rate_it_is_ok = 2131820922;
            lib_rate_like_it = 2131820923;
            lib_rate_love_it = 2131820924;
            lib_rate_on_google = 2131820925;
        }
    }
}
