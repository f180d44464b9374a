/*
 * Maps layout names to fixed integer layout resource IDs, grouped under section comments such as
 * URL Bar, RSS Reader, BrowserDownload and SSL. Every field is a public static final int set from
 * a literal, which makes it a compile-time constant. The compiler copies the number into any class
 * that reads it, and that class keeps the old number until it is recompiled. The constants can
 * also serve as case labels in a switch. The values span 2130903040 (about) to 2130903297
 * (weibo_dialog) and do not follow declaration order.
 */
package com.qihoo360.reader;

/**
 * Layout ids for Browser.
 */
public final class Layout {

    /**
     * This first block mixes widely separated values, from 2130903089 (default_browser_tips) to
     * 2130903290 (video_loading_progress), so a field's position says nothing about its value.
     */
    public static final int default_browser_tips = 2130903089;
    public static final int main = 2130903131;
    public static final int progress_dialog = 2130903158;
    public static final int geolocation_permissions_prompt = 2130903099;
    public static final int progress_bar_content = 2130903157;
    public static final int video_loading_progress = 2130903290;
    public static final int load_website_progress_bar = 2130903124;
    public static final int title = 2130903276;

    // URL Bar
    public static final int empty = 2130903093;
    public static final int url_bar_fake = 2130903280;
    public static final int url_bar2 = 2130903279;
    public static final int search_bar = 2130903253;

    // Tab Bar
    public static final int tab_strip = 2130903272;
    public static final int tabbar_item = 2130903274;
    public static final int tabbar_item_new = 2130903275;
    public static final int tab_cell = 2130903269;
    public static final int tab_entry_new = 2130903270;
    public static final int tab_indicator = 2130903271;
    public static final int tab_switcher = 2130903273;

    // Views
    public static final int address_view = 2130903044;
    public static final int add_new_bookmark = 2130903043;

    /**
     * The three bh_ entries take 2130903058 through 2130903060, with the highest of them declared
     * first.
     */
    public static final int bh_status_bar_ongoing_event_progress_bar = 2130903060;
    public static final int bh_history_header = 2130903058;
    public static final int bh_night_mask = 2130903059;
    public static final int bookmark_item = 2130903061;
    public static final int edit_bookmark_dialog = 2130903092;
    public static final int bottombar_item = 2130903063;
    public static final int br_night_mask = 2130903064;

    public static final int center_masklayer = 2130903071;
    /**
     * The confirm_dialog_ entries run 2130903073 through 2130903076 in declaration order. The
     * custom_ entries below interleave: custom_dialog_header (2130903084) sits between
     * custom_dialog (2130903083) and custom_dialog_item (2130903085).
     */
    public static final int confirm_dialog_common = 2130903073;
    public static final int confirm_dialog_download_clear_all = 2130903074;
    public static final int confirm_dialog_exit_browser = 2130903075;
    public static final int confirm_dialog_flowmeter = 2130903076;
    public static final int custom_dialog = 2130903083;
    public static final int custom_dialog_item = 2130903085;
    public static final int custom_dialog_header = 2130903084;
    public static final int custom_context_dialog = 2130903079;
    public static final int custom_context_dialog_item = 2130903080;
    public static final int custom_context_dialog_item_new = 2130903081;
    public static final int custom_context_dialog_new = 2130903082;
    public static final int custom_checkbox_preference = 2130903078;
    public static final int custom_list_preference = 2130903086;
    public static final int custom_preference_layout = 2130903087;
    public static final int download_item = 2130903090;

    public static final int exit_dialog = 2130903094;
    public static final int clear_all_dialog = 2130903072;

    public static final int fastlink_progress_bar_content = 2130903097;
    public static final int folder_dialog = 2130903098;
    public static final int fast_page_button_setting_dialog = 2130903096;

    public static final int half_transparent_wrapper = 2130903100;
    public static final int history_header = 2130903101;

    public static final int hot_key_layout = 2130903103;
    public static final int http_authentication = 2130903105;
    /**
     * The left_pane_ headers occupy 2130903119 through 2130903123, with left_container just below
     * at 2130903118, while their declaration order differs from that sequence.
     */
    public static final int left_container = 2130903118;
    public static final int left_pane_folder_header = 2130903121;
    public static final int left_pane_back = 2130903119;
    public static final int left_pane_bookmark_header = 2130903120;
    public static final int left_pane_netbookmark_header = 2130903123;
    public static final int left_pane_history_header = 2130903122;
    public static final int menu_container = 2130903132;
    public static final int menu_layout = 2130903133;
    public static final int nav_read_loading = 2130903135;
    public static final int nav_contain_content = 2130903134;

    /**
     * navigation_cell and navigation_cell_most_visited are consecutive at 2130903136 and
     * 2130903137, directly after nav_contain_content (2130903134) and nav_read_loading
     * (2130903135).
     */
    public static final int navigation_cell = 2130903136;
    public static final int navigation_cell_most_visited = 2130903137;

    public static final int new_bottom_menubar = 2130903138;
    public static final int new_folder_dialog = 2130903139;

    public static final int notification = 2130903141;
    public static final int number_icon = 2130903142;
    public static final int open_tab_way_dialog = 2130903143;
    public static final int rating = 2130903159;
    public static final int register_dialog = 2130903251;
    public static final int login_dialog = 2130903129;

    public static final int safeguard_dialog = 2130903252;
    public static final int select_dialog = 2130903255;
    public static final int selection_menu_bar = 2130903256;

    public static final int imagebutton = 2130903114;
    public static final int status_bar_ongoing_event_progress_bar_8 = 2130903268;
    public static final int security_center_page = 2130903254;
    public static final int login_view = 2130903130;
    public static final int download_security_service_view = 2130903091;
    public static final int verify_danger = 2130903288;
    public static final int verify_tips_popup = 2130903289;
    public static final int weibo_dialog = 2130903297;
    public static final int verification_code_dialog = 2130903287;

    public static final int new_preference_page = 2130903140;
    public static final int pop_window_can_not_open_tab = 2130903145;
    public static final int pre_usr_experience = 2130903148;
    public static final int share_blog_view = 2130903258;
    public static final int rd_pref_other = 2130903224;
    public static final int rd_pref_checkbox = 2130903222;
    public static final int cropimage = 2130903077;

    /**
     * Several fields from here on are written final static rather than static final. Modifier
     * order has no effect, and both forms declare the same kind of compile-time constant.
     */
    public final static int rd_article_popup_operation = 2130903192;

    public final static int refresh = 2130903250;

    // Layout
    public final static int pref_heder = 2130903152;
    public final static int pref_checkbox = 2130903149;
    public final static int pref_edittext = 2130903150;
    public final static int pref_entry_radio = 2130903151;
    public final static int pref_list = 2130903153;
    public final static int rd_custom_preference_layout = 2130903206;
    public final static int rd_custom_checkbox_preference = 2130903203;
    public final static int rd_custom_list_preference = 2130903205;

    // Screenshot
    public static final int fake_browser_screenshot = 2130903095;

    // RSS Reader
    public static final int rd_reader_bottom_bar = 2130903228;
    /**
     * rd_reader_menu_layout (2130903236) and rd_reader_menu_layout4 (2130903237) are adjacent,
     * with rd_reader_menu_detail just below at 2130903235.
     */
    public static final int rd_reader_menu_layout = 2130903236;
    public static final int rd_process_view = 2130903226;
    public static final int rd_channel_switcher = 2130903196;
    public static final int rd_channel_switcher_cell = 2130903197;
    public static final int rd_offline_list_item = 2130903219;
    public static final int rd_offline_page = 2130903221;
    public static final int rd_offline_notification = 2130903220;
    public static final int rd_offline_intro_activity = 2130903218;
    public static final int rd_article_detail_view = 2130903190;
    public static final int rd_search_empty = 2130903238;
    public static final int rd_pull_to_refresh_header = 2130903227;
    public static final int rd_add_reader1 = 2130903160;
    public static final int rd_add_reader_leftpane = 2130903161;
    public static final int rd_add_reader_leftpane_item = 2130903162;
    public static final int rd_add_reader_list_item = 2130903163;
    public static final int rd_reader_bottom_bar2 = 2130903229;
    public static final int rd_reader_gird_item = 2130903234;
    public static final int rd_reader_menu_layout4 = 2130903237;
    public static final int rd_reader_menu_detail = 2130903235;
    public static final int rd_image_channel = 2130903211;
    /**
     * The eight page template fields fill 2130903165 through 2130903172 in the order no_pic,
     * one_pic, three_pic, two_pic, with each _1 one below its _2. So three_pic_1 is 2130903169,
     * although it is declared after two_pic_2.
     */
    public static final int rd_article_channel_page_template_one_pic_1 = 2130903167;
    public static final int rd_article_channel_page_template_one_pic_2 = 2130903168;
    public static final int rd_article_channel_page_template_two_pic_1 = 2130903171;
    public static final int rd_article_channel_page_template_two_pic_2 = 2130903172;
    public static final int rd_article_channel_page_template_three_pic_1 = 2130903169;
    public static final int rd_article_channel_page_template_three_pic_2 = 2130903170;

    public static final int rd_article_channel_page_template_no_pic_1 = 2130903165;
    public static final int rd_article_channel_page_template_no_pic_2 = 2130903166;

    /**
     * The four text cell layouts follow the templates directly, at 2130903173 through 2130903176
     * in declaration order.
     */
    public static final int rd_article_channel_page_text_cell_single_line = 2130903173;
    public static final int rd_article_channel_page_text_cell_three_line = 2130903174;
    public static final int rd_article_channel_page_text_cell_two_line = 2130903175;
    public static final int rd_article_channel_page_text_cell_two_line_large_title = 2130903176;

    public static final int rd_gallary_option = 2130903208;
    public static final int rd_reader_bottom_bar3 = 2130903230;

    /**
     * The detail headers pair up as nopic_t1 and nopic_t2 at 2130903181 and 2130903182, and pic_t1
     * and pic_t2 at 2130903183 and 2130903184. The parts layouts are spread around them, gif_parts
     * being 2130903180 and text_parts 2130903189.
     */
    public static final int rd_article_detail_header_pic_t1 = 2130903183;
    public static final int rd_article_detail_header_pic_t2 = 2130903184;
    public static final int rd_article_detail_header_nopic_t1 = 2130903181;
    public static final int rd_article_detail_header_nopic_t2 = 2130903182;
    public static final int rd_article_detail_text_parts = 2130903189;
    public static final int rd_article_detail_image_parts = 2130903185;
    public static final int rd_article_detail_gif_parts = 2130903180;
    public static final int rd_reader_bottom_bar5 = 2130903232;
    public static final int rd_reader_bottom_bar4 = 2130903231;
    public static final int rd_article_collection = 2130903177;
    public static final int rd_article_container = 2130903178;
    public static final int rd_article_detail_internal = 2130903186;
    public static final int rd_article_list_process = 2130903191;
    public static final int rd_article_detail_once_tips = 2130903188;
    /**
     * These two ilike_ list layouts (2130903106 and 2130903107) sit just below the ilike_ block
     * further down, which takes 2130903108 through 2130903113.
     */
    public static final int ilike_article_detail_list_header = 2130903107;
    public static final int ilike_article_detail_list_footer  = 2130903106;
    public static final int rd_article_detail_list_footer = 2130903187;
    public static final int rd_reader_bottom_bar6 = 2130903233;
    public static final int rd_color_band = 2130903198;
    public static final int rd_title_gallery = 2130903242;
    public static final int rd_article_detail_gallery = 2130903179;
    public static final int rd_album_gallary = 2130903164;
    public static final int rd_image_channel_full_screen_tip = 2130903212;
    public static final int rd_gridview_item = 2130903209;
    public static final int rd_custom_context_dialog = 2130903204;
    /**
     * The rd_common_custom_ dialog fields cover 2130903199 through 2130903202, and
     * rd_common_custom_context_dialog is the lowest even though it is declared last.
     */
    public static final int rd_common_custom_dialog = 2130903200;
    public static final int rd_common_custom_dialog_header = 2130903201;
    public static final int rd_common_custom_dialog_item = 2130903202;
    public static final int rd_common_custom_context_dialog = 2130903199;

    public static final int rd_image_gallary_page = 2130903216;
    public static final int rd_night_mask = 2130903217;
    public static final int rd_shake_again_page = 2130903240;
    public static final int rd_subscribe_gridview = 2130903241;

    public static final int rd_home_main_layout = 2130903210;

    // read later
    public static final int read_later_corners_bg = 2130903243;
    public static final int read_later_group_header = 2130903244;
    public static final int layout_read_later_list_section = 2130903117;
    public static final int layout_read_later_item_view = 2130903116;
    public static final int layout_read_later = 2130903115;
    /**
     * The image channel page templates are consecutive in declaration order, 2130903213 to
     * 2130903215, just above rd_image_channel (2130903211) and rd_image_channel_full_screen_tip
     * (2130903212).
     */
    public static final int rd_image_channel_page_template_1 = 2130903213;
    public static final int rd_image_channel_page_template_2 = 2130903214;
    public static final int rd_image_channel_page_template_3 = 2130903215;
    public static final int read_later_progressbar = 2130903245;
    /**
     * The rd_browser_ fields span 2130903193 through 2130903195, but they are declared browser,
     * progressbar, menubar, so menubar holds the middle value.
     */
    public static final int rd_browser_browser = 2130903193;
    public static final int rd_pref_entry_radio = 2130903223;
    public static final int rd_browser_progressbar = 2130903195;
    public static final int rd_browser_menubar = 2130903194;
    public static final int rd_font_choice = 2130903207;
    public static final int rd_preference_page = 2130903225;
    public static final int rd_shake_again = 2130903239;

    // rss reader ilike
    public static final int ilike_no_image_article_textview = 2130903112;
    public static final int ilike_image_channel = 2130903110;
    public static final int ilike_bottom_bar_image_channel = 2130903109;
    public static final int ilike_bottom_bar_article_detail = 2130903108;
    public static final int ilike_sub_category_textview = 2130903113;
    public static final int ilike_intro_activity = 2130903111;

    public static final int bottom_menubar_fullscreen = 2130903062;

    // BrowserDownload
    public static final int browser_download_group_header = 2130903066;
    public static final int browser_download_item = 2130903067;
    public static final int browser_download_edit_text = 2130903065;
    public static final int browser_downloads_page = 2130903068;
    public static final int browser_find = 2130903069;
    
    // Read later
    public static final int readlater_list = 2130903246;
    public static final int lock_orient_change_dialog = 2130903128;

	// Safe app
    public static final int popup_menu_item = 2130903147;
    public static final int app_info = 2130903051;
    public static final int app_search = 2130903054;
    public static final int app_super_list = 2130903056;	
    public static final int app_localinfo = 2130903053;
    public static final int app_list_item = 2130903052;
    public static final int about_preference_page = 2130903042;
    public static final int waitingappinfo = 2130903291;
    public static final int app_software = 2130903055;
    public static final int updater_text = 2130903278;
    public static final int app_image = 2130903050;
    public static final int popup_app_operation = 2130903146;
    public static final int advance_preference_page = 2130903045;
    public static final int app_home = 2130903049;
    public static final int website_self_define = 2130903294;
    public static final int appsettingcmdrow = 2130903057;
    public static final int website_main = 2130903293;
    public static final int localapp_row = 2130903125;
    public static final int localapp_row_search = 2130903126;
    public static final int about_activity = 2130903041;
    public static final int debug_preference_page = 2130903088;
    public static final int website_category_item = 2130903292;
    public static final int website_site_item = 2130903296;
    public static final int website_settings_row = 2130903295;
    public static final int app_category = 2130903046;
    public static final int app_download_list = 2130903048;
    public static final int localapp_update_row = 2130903127;
    public static final int pref_other = 2130903154;
    public static final int app_description = 2130903047;
    public static final int recover_data = 2130903247;
    public static final int recover_header = 2130903248;
    public static final int recover_item = 2130903249;
    public static final int pref_userexperience = 2130903156;
    public static final int user_statement = 2130903286;
    public static final int pref_user_deal = 2130903155;
    public static final int user_privacy = 2130903284;
    
    // User login
    public static final int user_login = 2130903283;
    public static final int user_regist_layout = 2130903285;
    
    // Hot key
    public final static int home_page_view = 2130903102;
    public final static int url_searchengine_entry = 2130903281;
    public final static int url_suggestion_entry = 2130903282;
    
    // Skin
    public static final int skin_layout = 2130903260;
    public static final int skin_list_item = 2130903261;
    public static final int skin_process_bar_view = 2130903262;
    public static final int skin_download_progress_dialog = 2130903259;
    public static final int hotwords_view = 2130903104;
    
    public static final int set_browser_tips_layout = 2130903257;
    public static final int cannot_display_page = 2130903070;

    // SSL
    public static final int ssl_certificate = 2130903264;
    public static final int ssl_success = 2130903265;
    public static final int ssl_warning = 2130903266;
    public static final int ssl_warnings = 2130903267;

    // FastScreen
    public static final int toast_screen_fast_page = 2130903277;

    // About
    public static final int about = 2130903040;
    
    // splash
    public static final int splash = 2130903263;
    
    //page info
    public static final int page_info = 2130903144;
}
