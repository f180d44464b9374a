/*
 * Declares 258 named int constants in one final class, each public static final with a hexadecimal
 * value. Every value begins 0x7f03, and the low parts cover 0x0000 through 0x0101 with no gap or
 * repeat, so each name maps to a different number and all of them can serve together as switch
 * case labels. Java copies these compile-time constants into every class that reads them, so those
 * readers must be recompiled after a value changes. Declaration order mostly follows value order
 * but breaks from it in several places noted below, so neighbouring lines do not promise
 * neighbouring values.
 */
package com.qihoo.appstore;

public final class LayoutRes {

	/**
	 * Declared first but holds 0x7f030011, which falls between app_super_list (0x10) and
	 * bh_history_header (0x12). The range actually starts at about on the next line, with
	 * 0x7f030000.
	 */
	public final static int appsettingcmdrow = 0x7f030011;
	public final static int about = 0x7f030000;
	public final static int about_activity = 0x7f030001;
	public final static int about_preference_page = 0x7f030002;
	public final static int add_new_bookmark = 0x7f030003;
	public final static int address_view = 0x7f030004;
	public final static int advance_preference_page = 0x7f030005;
	/**
	 * The app_ entries run from 0x06 to 0x10 in declaration order: eleven consecutive values
	 * ending at app_super_list.
	 */
	public final static int app_category = 0x7f030006;
	public final static int app_description = 0x7f030007;
	public final static int app_download_list = 0x7f030008;
	public final static int app_home = 0x7f030009;
	public final static int app_image = 0x7f03000a;
	public final static int app_info = 0x7f03000b;
	public final static int app_list_item = 0x7f03000c;
	public final static int app_localinfo = 0x7f03000d;
	public final static int app_search = 0x7f03000e;
	public final static int app_software = 0x7f03000f;
	public final static int app_super_list = 0x7f030010;
	/**
	 * The bh_ entries resume the sequence at 0x12 through 0x14, directly after appsettingcmdrow's
	 * 0x11.
	 */
	public final static int bh_history_header = 0x7f030012;
	public final static int bh_night_mask = 0x7f030013;
	public final static int bh_status_bar_ongoing_event_progress_bar = 0x7f030014;
	
	/**
	 * Its value 0x16 is one above bookmark_item's 0x15 on the next line, so this pair is declared
	 * in reverse value order.
	 */
	public final static int bottom_menubar_fullscreen = 0x7f030016;
	public final static int bookmark_item = 0x7f030015;
	public final static int bottombar_item = 0x7f030017;
	public final static int br_night_mask = 0x7f030018;
	/**
	 * Value 0x22 belongs between confirm_dialog_common (0x21) and confirm_dialog_exit_browser
	 * (0x23), both of which are declared further down.
	 */
	public final static int confirm_dialog_download_clear_all = 0x7f030022;
	/**
	 * Value 0x2a belongs between custom_context_dialog_item_new (0x29) and custom_dialog (0x2b),
	 * several lines below.
	 */
	public final static int custom_context_dialog_new = 0x7f03002a;
	/**
	 * The browser_download and browser_find entries continue from 0x19 to 0x1d, picking up after
	 * br_night_mask at 0x18.
	 */
	public final static int browser_download_edit_text = 0x7f030019;
	public final static int browser_download_group_header = 0x7f03001a;
	public final static int browser_download_item = 0x7f03001b;
	public final static int browser_downloads_page = 0x7f03001c;
	public final static int browser_find = 0x7f03001d;
	public final static int cannot_display_page = 0x7f03001e;
	public final static int center_masklayer = 0x7f03001f;
	public final static int clear_all_dialog = 0x7f030020;
	public final static int confirm_dialog_common = 0x7f030021;
	
	public final static int confirm_dialog_exit_browser = 0x7f030023;
	public final static int confirm_dialog_flowmeter = 0x7f030024;
	public final static int cropimage = 0x7f030025;
	public final static int custom_checkbox_preference = 0x7f030026;
	public final static int custom_context_dialog = 0x7f030027;
	public final static int custom_context_dialog_item = 0x7f030028;
	public final static int custom_context_dialog_item_new = 0x7f030029;
	public final static int custom_dialog = 0x7f03002b;
	public final static int custom_dialog_header = 0x7f03002c;
	public final static int custom_dialog_item = 0x7f03002d;
	public final static int custom_list_preference = 0x7f03002e;
	public final static int custom_preference_layout = 0x7f03002f;
	public final static int debug_preference_page = 0x7f030030;
	/**
	 * download_item (0x32) and default_browser_tips (0x31) on the next line are another pair
	 * declared in reverse value order.
	 */
	public final static int download_item = 0x7f030032;
	public final static int default_browser_tips = 0x7f030031;
	public final static int download_security_service_view = 0x7f030033;
	public final static int edit_bookmark_dialog = 0x7f030034;
	public final static int empty = 0x7f030035;
	public final static int exit_dialog = 0x7f030036;
	public final static int fake_browser_screenshot = 0x7f030037;
	public final static int fast_page_button_setting_dialog = 0x7f030038;
	public final static int fastlink_progress_bar_content = 0x7f030039;
	public final static int folder_dialog = 0x7f03003a;
	public final static int geolocation_permissions_prompt = 0x7f03003b;
	public final static int half_transparent_wrapper = 0x7f03003c;
	public final static int history_header = 0x7f03003d;
	public final static int home_page_view = 0x7f03003e;
	public final static int hot_key_layout = 0x7f03003f;
	public final static int hotwords_view = 0x7f030040;
	public final static int http_authentication = 0x7f030041;
	public final static int ilike_article_detail_list_footer = 0x7f030042;
	public final static int ilike_article_detail_list_header = 0x7f030043;
	public final static int ilike_bottom_bar_article_detail = 0x7f030044;
	public final static int ilike_bottom_bar_image_channel = 0x7f030045;
	public final static int ilike_image_channel = 0x7f030046;
	public final static int ilike_intro_activity = 0x7f030047;
	public final static int ilike_no_image_article_textview = 0x7f030048;
	public final static int ilike_sub_category_textview = 0x7f030049;
	public final static int imagebutton = 0x7f03004a;
	/**
	 * layout_read_later holds 0x4b, and the next group continues straight on at 0x4c with
	 * layout_read_later_item_view.
	 */
	public final static int layout_read_later = 0x7f03004b;
	
	public final static int layout_read_later_item_view = 0x7f03004c;
	public final static int layout_read_later_list_section = 0x7f03004d;
	public final static int left_container = 0x7f03004e;
	public final static int left_pane_back = 0x7f03004f;
	public final static int left_pane_bookmark_header = 0x7f030050;
	public final static int left_pane_folder_header = 0x7f030051;
	public final static int left_pane_history_header = 0x7f030052;
	public final static int left_pane_netbookmark_header = 0x7f030053;
	public final static int load_website_progress_bar = 0x7f030054;
	/**
	 * localapp_row (0x55), localapp_row_search (0x56) and localapp_update_row (0x57) take three
	 * consecutive values across the blank line.
	 */
	public final static int localapp_row = 0x7f030055;
	
	public final static int localapp_row_search = 0x7f030056;
	public final static int localapp_update_row = 0x7f030057;
	public final static int lock_orient_change_dialog = 0x7f030058;
	public final static int login_dialog = 0x7f030059;
	public final static int login_view = 0x7f03005a;
	public final static int main = 0x7f03005b;
	public final static int menu_container = 0x7f03005c;
	public final static int menu_layout = 0x7f03005d;
	public final static int nav_contain_content = 0x7f03005e;
	
	/**
	 * From here to popup_menu_item the values run 0x5f to 0x6b, thirteen in a row, with no entry
	 * out of order.
	 */
	public final static int nav_read_loading = 0x7f03005f;
	public final static int navigation_cell = 0x7f030060;
	public final static int navigation_cell_most_visited = 0x7f030061;
	public final static int new_bottom_menubar = 0x7f030062;
	public final static int new_folder_dialog = 0x7f030063;
	public final static int new_preference_page = 0x7f030064;
	public final static int notification = 0x7f030065;
	public final static int number_icon = 0x7f030066;
	public final static int open_tab_way_dialog = 0x7f030067;
	public final static int page_info = 0x7f030068;
	public final static int pop_window_can_not_open_tab = 0x7f030069;
	public final static int popup_app_operation = 0x7f03006a;
	public final static int popup_menu_item = 0x7f03006b;
	
	/**
	 * pre_usr_experience holds 0x6c, and the pref_ entries below it follow in name order from 0x6d
	 * to 0x74.
	 */
	public final static int pre_usr_experience = 0x7f03006c;
	public final static int pref_checkbox = 0x7f03006d;
	public final static int pref_edittext = 0x7f03006e;
	public final static int pref_entry_radio = 0x7f03006f;
	public final static int pref_heder = 0x7f030070;
	public final static int pref_list = 0x7f030071;
	public final static int pref_other = 0x7f030072;
	public final static int pref_user_deal = 0x7f030073;
	public final static int pref_userexperience = 0x7f030074;
	public final static int progress_bar_content = 0x7f030075;
	public final static int progress_dialog = 0x7f030076;
	public final static int rating = 0x7f030077;
	/**
	 * The four rd_add_reader entries take 0x78 through 0x7b, the last values before the
	 * rd_album_gallary group at 0x7c.
	 */
	public final static int rd_add_reader1 = 0x7f030078;
	public final static int rd_add_reader_leftpane = 0x7f030079;
	public final static int rd_add_reader_leftpane_item = 0x7f03007a;
	public final static int rd_add_reader_list_item = 0x7f03007b;
	
	public final static int rd_album_gallary = 0x7f03007c;
	/**
	 * The eight channel page templates pair up as _1 and _2 with consecutive values, from no_pic_1
	 * at 0x7d to two_pic_2 at 0x84. Within each pair the _2 value is the _1 value plus one, for
	 * example one_pic_1 0x7f03007f and one_pic_2 0x7f030080.
	 */
	public final static int rd_article_channel_page_template_no_pic_1 = 0x7f03007d;
	public final static int rd_article_channel_page_template_no_pic_2 = 0x7f03007e;
	public final static int rd_article_channel_page_template_one_pic_1 = 0x7f03007f;
	public final static int rd_article_channel_page_template_one_pic_2 = 0x7f030080;
	public final static int rd_article_channel_page_template_three_pic_1 = 0x7f030081;
	public final static int rd_article_channel_page_template_three_pic_2 = 0x7f030082;
	public final static int rd_article_channel_page_template_two_pic_1 = 0x7f030083;
	public final static int rd_article_channel_page_template_two_pic_2 = 0x7f030084;
	public final static int rd_article_channel_page_text_cell_single_line = 0x7f030085;
	public final static int rd_article_channel_page_text_cell_three_line = 0x7f030086;
	public final static int rd_article_channel_page_text_cell_two_line = 0x7f030087;
	public final static int rd_article_channel_page_text_cell_two_line_large_title = 0x7f030088;
	public final static int rd_article_collection = 0x7f030089;
	public final static int rd_article_container = 0x7f03008a;
	public final static int rd_article_detail_gallery = 0x7f03008b;
	public final static int rd_article_detail_gif_parts = 0x7f03008c;
	/**
	 * The detail header variants fill 0x8d to 0x90 in the order nopic_t1, nopic_t2, pic_t1,
	 * pic_t2, split here by a blank line.
	 */
	public final static int rd_article_detail_header_nopic_t1 = 0x7f03008d;
	public final static int rd_article_detail_header_nopic_t2 = 0x7f03008e;
	
	public final static int rd_article_detail_header_pic_t1 = 0x7f03008f;
	public final static int rd_article_detail_header_pic_t2 = 0x7f030090;
	public final static int rd_article_detail_image_parts = 0x7f030091;
	public final static int rd_article_detail_internal = 0x7f030092;
	public final static int rd_article_detail_list_footer = 0x7f030093;
	public final static int rd_article_detail_once_tips = 0x7f030094;
	public final static int rd_article_detail_text_parts = 0x7f030095;
	public final static int rd_article_detail_view = 0x7f030096;
	public final static int rd_article_list_process = 0x7f030097;
	public final static int rd_article_popup_operation = 0x7f030098;
	/**
	 * The rd_browser entries run 0x99 to 0x9b, and rd_channel_switcher and its cell follow at 0x9c
	 * and 0x9d.
	 */
	public final static int rd_browser_browser = 0x7f030099;
	public final static int rd_browser_menubar = 0x7f03009a;
	public final static int rd_browser_progressbar = 0x7f03009b;
	public final static int rd_channel_switcher = 0x7f03009c;
	public final static int rd_channel_switcher_cell = 0x7f03009d;
	public final static int rd_color_band = 0x7f03009e;
	public final static int rd_common_custom_context_dialog = 0x7f03009f;
	public final static int rd_common_custom_dialog = 0x7f0300a0;
	public final static int rd_common_custom_dialog_header = 0x7f0300a1;
	public final static int rd_common_custom_dialog_item = 0x7f0300a2;
	public final static int rd_custom_checkbox_preference = 0x7f0300a3;
	public final static int rd_custom_context_dialog = 0x7f0300a4;
	public final static int rd_custom_list_preference = 0x7f0300a5;
	public final static int rd_custom_preference_layout = 0x7f0300a6;
	public final static int rd_font_choice = 0x7f0300a7;
	public final static int rd_gallary_option = 0x7f0300a8;
	public final static int rd_gridview_item = 0x7f0300a9;
	public final static int rd_home_main_layout = 0x7f0300aa;
	public final static int rd_image_channel = 0x7f0300ab;
	public final static int rd_image_channel_full_screen_tip = 0x7f0300ac;
	/**
	 * For n from 1 to 3, rd_image_channel_page_template_n equals 0x7f0300ac + n. For example,
	 * template_3 is 0x7f0300af.
	 */
	public final static int rd_image_channel_page_template_1 = 0x7f0300ad;
	public final static int rd_image_channel_page_template_2 = 0x7f0300ae;
	public final static int rd_image_channel_page_template_3 = 0x7f0300af;
	public final static int rd_image_gallary_page = 0x7f0300b0;
	public final static int rd_night_mask = 0x7f0300b1;
	public final static int rd_offline_intro_activity = 0x7f0300b2;
	public final static int rd_offline_list_item = 0x7f0300b3;
	public final static int rd_offline_notification = 0x7f0300b4;
	public final static int rd_offline_page = 0x7f0300b5;
	public final static int rd_pref_checkbox = 0x7f0300b6;
	public final static int rd_pref_entry_radio = 0x7f0300b7;
	public final static int rd_pref_other = 0x7f0300b8;
	public final static int rd_preference_page = 0x7f0300b9;
	public final static int rd_process_view = 0x7f0300ba;
	public final static int rd_pull_to_refresh_header = 0x7f0300bb;
	
	/**
	 * rd_reader_bottom_bar holds 0xbc, and each rd_reader_bottom_barN for N from 2 to 6 holds 0xbc
	 * + N - 1. So rd_reader_bottom_bar4 is 0x7f0300bf and rd_reader_bottom_bar6 is 0x7f0300c1.
	 */
	public final static int rd_reader_bottom_bar = 0x7f0300bc;
	public final static int rd_reader_bottom_bar2 = 0x7f0300bd;
	public final static int rd_reader_bottom_bar3 = 0x7f0300be;
	public final static int rd_reader_bottom_bar4 = 0x7f0300bf;
	public final static int rd_reader_bottom_bar5 = 0x7f0300c0;
	public final static int rd_reader_bottom_bar6 = 0x7f0300c1;
	public final static int rd_reader_gird_item = 0x7f0300c2;
	public final static int rd_reader_menu_detail = 0x7f0300c3;
	/**
	 * rd_reader_menu_layout (0xc4) and rd_reader_menu_layout4 (0xc5) are adjacent, so the suffix 4
	 * here does not follow the bottom-bar numbering above.
	 */
	public final static int rd_reader_menu_layout = 0x7f0300c4;
	public final static int rd_reader_menu_layout4 = 0x7f0300c5;
	public final static int rd_search_empty = 0x7f0300c6;
	public final static int rd_shake_again = 0x7f0300c7;
	public final static int rd_shake_again_page = 0x7f0300c8;
	public final static int rd_subscribe_gridview = 0x7f0300c9;
	public final static int rd_title_gallery = 0x7f0300ca;
	
	/**
	 * The read_later entries run 0xcb to 0xcd, and the readlater_list spelling without an
	 * underscore comes next at 0xce.
	 */
	public final static int read_later_corners_bg = 0x7f0300cb;
	public final static int read_later_group_header = 0x7f0300cc;
	public final static int read_later_progressbar = 0x7f0300cd;
	public final static int readlater_list = 0x7f0300ce;
	public final static int recover_data = 0x7f0300cf;
	public final static int recover_header = 0x7f0300d0;
	public final static int recover_item = 0x7f0300d1;
	public final static int refresh = 0x7f0300d2;
	public final static int register_dialog = 0x7f0300d3;
	
	/**
	 * The block from safeguard_dialog to skin_list_item covers 0xd4 to 0xdd, ten consecutive
	 * values.
	 */
	public final static int safeguard_dialog = 0x7f0300d4;
	public final static int search_bar = 0x7f0300d5;
	public final static int security_center_page = 0x7f0300d6;
	public final static int select_dialog = 0x7f0300d7;
	public final static int selection_menu_bar = 0x7f0300d8;
	public final static int set_browser_tips_layout = 0x7f0300d9;
	public final static int share_blog_view = 0x7f0300da;
	public final static int skin_download_progress_dialog = 0x7f0300db;
	public final static int skin_layout = 0x7f0300dc;
	public final static int skin_list_item = 0x7f0300dd;
	
	public final static int skin_process_bar_view = 0x7f0300de;
	public final static int splash = 0x7f0300df;
	/**
	 * The four ssl_ entries take 0xe0 through 0xe3, directly after splash at 0xdf.
	 */
	public final static int ssl_certificate = 0x7f0300e0;
	public final static int ssl_success = 0x7f0300e1;
	public final static int ssl_warning = 0x7f0300e2;
	public final static int ssl_warnings = 0x7f0300e3;
	public final static int status_bar_ongoing_event_progress_bar_8 = 0x7f0300e4;
	public final static int tab_cell = 0x7f0300e5;
	public final static int tab_entry_new = 0x7f0300e6;
	public final static int tab_indicator = 0x7f0300e7;
	
	/**
	 * The tab_ and tabbar_ entries together with title span 0xe8 to 0xec in declaration order.
	 */
	public final static int tab_strip = 0x7f0300e8;
	public final static int tab_switcher = 0x7f0300e9;
	public final static int tabbar_item = 0x7f0300ea;
	public final static int tabbar_item_new = 0x7f0300eb;
	public final static int title = 0x7f0300ec;
	public final static int toast_screen_fast_page = 0x7f0300ed;
	public final static int updater_text = 0x7f0300ee;
	public final static int url_bar2 = 0x7f0300ef;
	public final static int url_bar_fake = 0x7f0300f0;
	public final static int url_searchengine_entry = 0x7f0300f1;
	public final static int url_suggestion_entry = 0x7f0300f2;
	
	/**
	 * user_login through website_category_item cover 0xf3 to 0xfc without a break.
	 */
	public final static int user_login = 0x7f0300f3;
	public final static int user_privacy = 0x7f0300f4;
	public final static int user_regist_layout = 0x7f0300f5;
	public final static int user_statement = 0x7f0300f6;
	public final static int verification_code_dialog = 0x7f0300f7;
	public final static int verify_danger = 0x7f0300f8;
	public final static int verify_tips_popup = 0x7f0300f9;
	public final static int video_loading_progress = 0x7f0300fa;
	public final static int waitingappinfo = 0x7f0300fb;
	public final static int website_category_item = 0x7f0300fc;
	
	/**
	 * These five close the range, from website_main at 0xfd up to weibo_dialog at 0x101, the
	 * highest value in the class.
	 */
	public final static int website_main = 0x7f0300fd;
	public final static int website_self_define = 0x7f0300fe;
	public final static int website_settings_row = 0x7f0300ff;
	public final static int website_site_item = 0x7f030100;
	public final static int weibo_dialog = 0x7f030101;

}
