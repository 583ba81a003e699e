/*
 * Maps string resource names to the integer IDs that Android resource calls such as
 * Context.getString or TextView.setText accept, so code in this package can refer to its text by
 * name. The class holds only static final int constants, with no behavior or mutable state, so no
 * call order applies.
 */
package com.zj.lib.tts;

public final class R$string {
	/**
	 * The private constructor stops instantiation, so callers only ever read the constants
	 * statically through the class name.
	 */
	private R$string () { }


	/**
	 * Each field is a static final int set from a constant expression, so Java inlines its value
	 * into any class that reads it at compile time; changing a value here leaves already compiled
	 * callers holding the old number until they are rebuilt.
	 */
	public static final int abc_action_bar_home_description = 0x7f110003;
	public static final int abc_action_bar_up_description = 0x7f110004;
	public static final int abc_action_menu_overflow_description = 0x7f110005;
	public static final int abc_action_mode_done = 0x7f110006;
	public static final int abc_activity_chooser_view_see_all = 0x7f110007;
	public static final int abc_activitychooserview_choose_application = 0x7f110008;
	public static final int abc_capital_off = 0x7f110009;
	public static final int abc_capital_on = 0x7f11000a;
	public static final int abc_font_family_body_1_material = 0x7f11000b;
	public static final int abc_font_family_body_2_material = 0x7f11000c;
	public static final int abc_font_family_button_material = 0x7f11000d;
	public static final int abc_font_family_caption_material = 0x7f11000e;
	public static final int abc_font_family_display_1_material = 0x7f11000f;
	public static final int abc_font_family_display_2_material = 0x7f110010;
	public static final int abc_font_family_display_3_material = 0x7f110011;
	public static final int abc_font_family_display_4_material = 0x7f110012;
	public static final int abc_font_family_headline_material = 0x7f110013;
	public static final int abc_font_family_menu_material = 0x7f110014;
	public static final int abc_font_family_subhead_material = 0x7f110015;
	public static final int abc_font_family_title_material = 0x7f110016;
	public static final int abc_search_hint = 0x7f110021;
	public static final int abc_searchview_description_clear = 0x7f110022;
	public static final int abc_searchview_description_query = 0x7f110023;
	public static final int abc_searchview_description_search = 0x7f110024;
	public static final int abc_searchview_description_submit = 0x7f110025;
	public static final int abc_searchview_description_voice = 0x7f110026;
	public static final int abc_shareactionprovider_share_with = 0x7f110027;
	public static final int abc_shareactionprovider_share_with_application = 0x7f110028;
	public static final int abc_toolbar_collapse_description = 0x7f110029;
	public static final int roboto_condensed = 0x7f1101f9;
	public static final int roboto_light = 0x7f1101fa;
	public static final int roboto_medium = 0x7f1101fb;
	public static final int roboto_regular = 0x7f1101fc;
	public static final int search_menu_title = 0x7f11020f;
	public static final int status_bar_notification_info_overflow = 0x7f11023d;

	/**
	 * All values in this class are distinct and rise in declaration order, so no two names share
	 * an ID and each name selects exactly one entry.
	 */
	public static final int ttslib_OK = 0x7f110272;
	public static final int ttslib_cancel = 0x7f110273;
	public static final int ttslib_download = 0x7f110274;
	public static final int ttslib_download_audio_file = 0x7f110275;
	public static final int ttslib_download_tts = 0x7f110276;
	public static final int ttslib_initialize_tts = 0x7f110277;
	public static final int ttslib_loading = 0x7f110278;
	public static final int ttslib_no = 0x7f110279;
	public static final int ttslib_no_tts_engine = 0x7f11027a;
	public static final int ttslib_select_tts = 0x7f11027b;
	public static final int ttslib_setting = 0x7f11027c;
	public static final int ttslib_test_result_tip = 0x7f11027d;
	public static final int ttslib_tip = 0x7f11027e;
	public static final int ttslib_tts_engine_list_title = 0x7f11027f;
	public static final int ttslib_tts_not_hear_tip = 0x7f110280;
	/**
	 * Because these IDs are compile-time constants, they can serve as case labels in a switch over
	 * a resource ID, which ordinary runtime fields cannot.
	 */
	public static final int ttslib_yes = 0x7f110281;

}
