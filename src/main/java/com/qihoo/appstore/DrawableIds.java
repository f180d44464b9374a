/*
 * Binds each field name to a fixed int, with no methods. Callers read a field to get its number.
 * Fields given a literal in their declaration are compile-time constants that javac copies into
 * any class that reads them. The blank finals declared without a value are set once by the static
 * block at the end and are read from this class at run time. Counting the numbers the static block
 * assigns, the fields from add_to_fast_link to weibo_share rise by one per line, and the thirteen
 * fields after weibo_share fill the remaining numbers out of order, so 2130837504 through
 * 2130838558 are each used once.
 */
package com.qihoo.appstore;

/**
 * Declared final, so no class can extend it. It declares no constructor, so javac supplies the
 * default one. Everything it holds is in static fields that are final and cannot be reassigned
 * after class initialization. The JVM runs that initialization once under its own lock, so any
 * thread that reads a blank final here sees the number the static block stored.
 */
public final class DrawableIds {

    /**
     * A field declared with a literal, like this one, is a constant variable. Javac puts the
     * number itself into every class that reads it, so a changed value only reaches classes that
     * are recompiled, and such a read does not trigger initialization of this class. The run
     * starts at 2130837505, and each field's value is 2130837505 plus its zero-based position. For
     * example, box is the 75th field, so its value is 2130837505 + 74 = 2130837579.
     */
    public static final int add_to_fast_link = 2130837505;
    public static final int add_to_i_like = 2130837506;
    public static final int add_to_later_readeer = 2130837507;
    public static final int add_to_local_collection = 2130837508;
    public static final int add_to_online_bookmark = 2130837509;
    public static final int app_image_next = 2130837510;
    public static final int app_image_next_2 = 2130837511;
    public static final int app_image_next_active = 2130837512;
    public static final int app_image_prev = 2130837513;
    public static final int app_image_prev_2 = 2130837514;
    public static final int app_image_prev_over = 2130837515;
    public static final int app_search = 2130837516;
    public static final int app_search_button = 2130837517;
    public static final int app_search_button_normal = 2130837518;
    public static final int app_search_button_press = 2130837519;
    public static final int app_tab_bar_bg = 2130837520;
    public static final int app_title_bar_bg = 2130837521;
    public static final int appcategory_page_1 = 2130837522;
    public static final int appcategory_page_2 = 2130837523;
    public static final int apppick_page_1 = 2130837524;
    public static final int apppick_page_2 = 2130837525;
    public static final int appsearch_page_1 = 2130837526;
    public static final int appsearch_page_2 = 2130837527;
    public static final int backup_type_jisu = 2130837528;
    public static final int backup_type_pad = 2130837529;
    public static final int backup_type_phone = 2130837530;
    public static final int backup_type_se = 2130837531;
    public static final int baohe_bg = 2130837532;
    public static final int between_item_line = 2130837533;
    public static final int bg_active_tab = 2130837534;
    public static final int bg_edit_text_d = 2130837535;
    public static final int bg_edit_text_d2 = 2130837536;
    public static final int bg_menu_bar = 2130837537;
    public static final int bg_menu_fullscreen = 2130837538;
    public static final int bh_custom_dialog_background = 2130837539;
    public static final int bh_search_button = 2130837540;
    public static final int bh_ssl_icon = 2130837541;
    public static final int blog_bg_content = 2130837542;
    public static final int blog_bg_title = 2130837543;
    public static final int blog_congtent_bg = 2130837544;
    public static final int blog_image_background = 2130837545;
    public static final int bottom_bar_bg = 2130837546;
    public static final int bottom_bg = 2130837547;
    public static final int bottom_bg_pressed = 2130837548;
    public static final int bottom_bg_unselected = 2130837549;
    public static final int bottom_button = 2130837550;
    public static final int bottom_button_pressed = 2130837551;
    /**
     * No initializer here. bottom_game is a blank final that the static block sets to 2130837552,
     * and bottom_game_press gets 2130837553. Together they fill the slot between
     * bottom_button_pressed at 2130837551 and bottom_home at 2130837554. Because the value arrives
     * at run time, it is not a constant expression. It cannot be a case label in a switch or an
     * annotation element value, and every read goes through this class.
     */
    public static final int bottom_game;
    public static final int bottom_game_press;
    /**
     * bottom_home picks the literal run back up at 2130837554, three above bottom_button_pressed,
     * because the two blank finals above hold 2130837552 and 2130837553. Nothing in the class
     * checks for repeated numbers, so a field added anywhere in this stretch needs a number that
     * no other field already holds.
     */
    public static final int bottom_home = 2130837554;
    public static final int bottom_home_press = 2130837555;
    public static final int bottom_item_bg = 2130837556;
    /**
     * A second pair of blank finals. The static block gives bottom_manager 2130837557 and
     * bottom_manager_press 2130837558, between bottom_item_bg at 2130837556 and
     * bottom_menu_back_button at 2130837559.
     */
    public static final int bottom_manager;
    public static final int bottom_manager_press;
    public static final int bottom_menu_back_button = 2130837559;
    public static final int bottom_menu_forward_button = 2130837560;
    public static final int bottom_menu_fullscreen_enter_button = 2130837561;
    public static final int bottom_menu_fullscreen_enter_button_d = 2130837562;
    public static final int bottom_menu_fullscreen_enter_button_p = 2130837563;
    public static final int bottom_menu_fullscreen_exit_button = 2130837564;
    public static final int bottom_menu_fullscreen_exit_button_d = 2130837565;
    public static final int bottom_menu_fullscreen_exit_button_p = 2130837566;
    public static final int bottom_menu_home_button = 2130837567;
    public static final int bottom_menu_home_button_d = 2130837568;
    public static final int bottom_menu_home_button_dis = 2130837569;
    public static final int bottom_menu_home_button_p = 2130837570;
    public static final int bottom_menu_icon_cebian_d = 2130837571;
    public static final int bottom_menu_icon_cebian_p = 2130837572;
    public static final int bottom_menu_show_leftpane_button = 2130837573;
    public static final int bottom_menu_show_menu_button = 2130837574;
    /**
     * Four blank finals in a row, bottom_search through bottom_soft_press, get 2130837575 to
     * 2130837578 from the static block. bottom_menu_show_menu_button at 2130837574 and box at
     * 2130837579 bracket them with no gap. These four cannot appear as switch labels, while their
     * literal neighbours can.
     */
    public static final int bottom_search;
    public static final int bottom_search_press;
    public static final int bottom_soft;
    public static final int bottom_soft_press;
    public static final int box = 2130837579;
    public static final int browser_tip_bg = 2130837580;
    public static final int bt_urlbar_delete = 2130837581;
    public static final int bt_urlbar_delete_p = 2130837582;
    public static final int btn_check_off = 2130837583;
    public static final int btn_check_on = 2130837584;
    public static final int btn_radio_off = 2130837585;
    public static final int btn_radio_on = 2130837586;
    public static final int button = 2130837587;
    public static final int button1_d = 2130837588;
    public static final int button1_p = 2130837589;
    public static final int button2_d = 2130837590;
    public static final int button2_p = 2130837591;
    public static final int button_1 = 2130837592;
    public static final int button_2 = 2130837593;
    public static final int button_appinfo_download = 2130837594;
    /**
     * button_browser and button_browser_press are set in the static block to 2130837595 and
     * 2130837596. button_appinfo_download at 2130837594 sits just below them, and
     * button_localtab_update at 2130837597 sits just above.
     */
    public static final int button_browser;
    public static final int button_browser_press;
    public static final int button_localtab_update = 2130837597;
    public static final int button_tag = 2130837598;
    public static final int button_update_1 = 2130837599;
    public static final int button_update_2 = 2130837600;
    public static final int c_btn_0 = 2130837601;
    public static final int c_btn_0_d = 2130837602;
    public static final int c_btn_0_dis = 2130837603;
    public static final int c_btn_0_p = 2130837604;
    public static final int c_btn_2 = 2130837605;
    public static final int c_btn_back = 2130837606;
    public static final int c_btn_back_p = 2130837607;
    public static final int c_dialog_text = 2130837608;
    public static final int camera_crop_height = 2130837609;
    public static final int camera_crop_width = 2130837610;
    public static final int cancle_button_selector = 2130837611;
    public static final int cannot_display_page = 2130837612;
    public static final int cannot_display_page_snapshot = 2130837613;
    public static final int cannot_support_page = 2130837614;
    public static final int cannot_support_page_snapshot = 2130837615;
    public static final int categorybnt = 2130837616;
    public static final int center_masklayer = 2130837617;
    public static final int checkbox = 2130837618;
    public static final int checkbox_checked = 2130837619;
    public static final int checkbox_unchecked = 2130837620;
    public static final int close_tab_bg = 2130837621;
    public static final int close_tab_bg_d = 2130837622;
    public static final int close_tab_bg_p = 2130837623;
    public static final int combobox_disabled = 2130837624;
    public static final int combobox_nohighlight = 2130837625;
    public static final int context_dialog_bg = 2130837626;
    public static final int context_menu_bg = 2130837627;
    public static final int copy_link = 2130837628;
    public static final int custom_dialog_background = 2130837629;
    public static final int custom_dialog_button = 2130837630;
    public static final int default_browser_bg = 2130837631;
    public static final int default_browser_cancel = 2130837632;
    public static final int default_browser_cancel_button_d = 2130837633;
    public static final int default_browser_cancel_button_p = 2130837634;
    public static final int default_browser_ok = 2130837635;
    public static final int default_browser_ok_button_d = 2130837636;
    public static final int default_browser_ok_button_p = 2130837637;
    /**
     * default_download is a blank final assigned 2130837638 at class initialization. That is one
     * above default_browser_ok_button_p at 2130837637 and one below default_video_poster at
     * 2130837639.
     */
    public static final int default_download;
    public static final int default_video_poster = 2130837639;
    public static final int delete_link = 2130837640;
    public static final int dialgo_button = 2130837641;
    public static final int dialog_alert_icon = 2130837642;
    public static final int dialog_bg = 2130837643;
    public static final int dialog_button_normal = 2130837644;
    public static final int dialog_button_pressed = 2130837645;
    public static final int dialog_contact = 2130837646;
    public static final int dialog_download = 2130837647;
    public static final int dialog_item_bg = 2130837648;
    public static final int dialog_item_press = 2130837649;
    public static final int dialog_mail = 2130837650;
    public static final int dialog_map = 2130837651;
    public static final int dialog_message = 2130837652;
    public static final int dialog_phone = 2130837653;
    public static final int dialog_play = 2130837654;
    public static final int dialog_refresh = 2130837655;
    public static final int dialog_review_picture = 2130837656;
    public static final int dialog_save_pic = 2130837657;
    public static final int dialog_selection_text = 2130837658;
    public static final int dialog_selector = 2130837659;
    public static final int direct_d = 2130837660;
    public static final int direct_foucs = 2130837661;
    public static final int divider_line = 2130837662;
    public static final int download_file_info = 2130837663;
    public static final int download_header_icon = 2130837664;
    /**
     * download_image gets 2130837665 from the static block, between download_header_icon at
     * 2130837664 and download_info_button_clear_normal at 2130837666.
     */
    public static final int download_image;
    public static final int download_info_button_clear_normal = 2130837666;
    public static final int download_info_button_clear_pressed = 2130837667;
    /**
     * download_menu_cancel, download_menu_open and download_pause are three consecutive blank
     * finals holding 2130837668, 2130837669 and 2130837670. A switch cannot list them as case
     * labels, though it can list download_progress_bar below, which has a literal.
     */
    public static final int download_menu_cancel;
    public static final int download_menu_open;
    public static final int download_pause;
    public static final int download_progress_bar = 2130837671;
    public static final int download_progress_item_background = 2130837672;
    public static final int download_progress_item_progress = 2130837673;
    /**
     * download_restart, download_resume, downloading_error and downloading_success take 2130837674
     * to 2130837677 from the static block. They are read at run time, so a class that uses them
     * sees a changed value without being recompiled, unlike the literal fields on both sides.
     */
    public static final int download_restart;
    public static final int download_resume;
    public static final int downloading_error;
    public static final int downloading_success;
    public static final int edit_link = 2130837678;
    public static final int fast_link_line = 2130837679;
    public static final int fast_page_button_down = 2130837680;
    public static final int fast_page_button_down_pressed = 2130837681;
    public static final int fast_page_button_up = 2130837682;
    public static final int fast_page_button_up_pressed = 2130837683;
    public static final int fast_page_down = 2130837684;
    public static final int fast_page_up = 2130837685;
    public static final int fastlink_load_normal = 2130837686;
    public static final int fav_icn_background = 2130837687;
    public static final int gesture_panel_transparent_bg = 2130837688;
    public static final int gesture_panel_transparent_bg_dpi = 2130837689;
    public static final int go_button_selector = 2130837690;
    public static final int gray_button_bg_download = 2130837691;
    public static final int gray_button_bg_download_press = 2130837692;
    public static final int gray_button_bg_normal = 2130837693;
    public static final int gray_button_bg_press = 2130837694;
    public static final int green_fastlink_photo_pressed = 2130837695;
    public static final int grey_button = 2130837696;
    public static final int half_transparent_bg = 2130837697;
    public static final int home_bg_color = 2130837698;
    public static final int home_delete_btn_drawable = 2130837699;
    /**
     * The home_icon_ fields occupy 51 consecutive values, from 2130837700 to 2130837750, ordered
     * by spelling. For example, home_icon_default at 2130837706 sits between its alphabetical
     * neighbours, not apart from them.
     */
    public static final int home_icon_aikaqiche = 2130837700;
    public static final int home_icon_anquan = 2130837701;
    public static final int home_icon_baidu = 2130837702;
    public static final int home_icon_cctv = 2130837703;
    public static final int home_icon_dangdang = 2130837704;
    public static final int home_icon_dazhongdianping = 2130837705;
    public static final int home_icon_default = 2130837706;
    public static final int home_icon_douban = 2130837707;
    public static final int home_icon_easou = 2130837708;
    public static final int home_icon_easou_new = 2130837709;
    public static final int home_icon_fanfou = 2130837710;
    public static final int home_icon_fenghuang = 2130837711;
    public static final int home_icon_ganji = 2130837712;
    public static final int home_icon_hexun = 2130837713;
    public static final int home_icon_huanqiu = 2130837714;
    public static final int home_icon_jingdong = 2130837715;
    public static final int home_icon_jumeiyoupin = 2130837716;
    public static final int home_icon_kaixin = 2130837717;
    public static final int home_icon_lashou = 2130837718;
    public static final int home_icon_letao = 2130837719;
    public static final int home_icon_lexun = 2130837720;
    public static final int home_icon_m18 = 2130837721;
    public static final int home_icon_meishi = 2130837722;
    public static final int home_icon_meituan = 2130837723;
    public static final int home_icon_mop = 2130837724;
    public static final int home_icon_qidian = 2130837725;
    public static final int home_icon_renren = 2130837726;
    public static final int home_icon_ruili = 2130837727;
    public static final int home_icon_saniujiankang = 2130837728;
    public static final int home_icon_shijijiayuan = 2130837729;
    public static final int home_icon_shoujihaoma = 2130837730;
    public static final int home_icon_souhu = 2130837731;
    public static final int home_icon_taobao = 2130837732;
    public static final int home_icon_tianqi = 2130837733;
    public static final int home_icon_tianya = 2130837734;
    public static final int home_icon_tianyayule = 2130837735;
    public static final int home_icon_tiexue = 2130837736;
    public static final int home_icon_tmail = 2130837737;
    public static final int home_icon_wangyi = 2130837738;
    public static final int home_icon_weibo = 2130837739;
    public static final int home_icon_wubatongcheng = 2130837740;
    public static final int home_icon_xiecheng = 2130837741;
    public static final int home_icon_xinlang = 2130837742;
    public static final int home_icon_yiche = 2130837743;
    public static final int home_icon_yintai = 2130837744;
    public static final int home_icon_yoka = 2130837745;
    public static final int home_icon_youku = 2130837746;
    public static final int home_icon_youxi = 2130837747;
    public static final int home_icon_zhonghuawang = 2130837748;
    public static final int home_icon_zhuoyue = 2130837749;
    public static final int home_icon_zuichangfangwen = 2130837750;
    public static final int horizontal_line = 2130837751;
    public static final int hotword_button = 2130837752;
    /**
     * Names beginning with ic_ run from 2130837753 to 2130837807. icon follows at 2130837808
     * because the underscore sorts before the letter o, and ilike_ names come after icon because c
     * sorts before l.
     */
    public static final int ic_active_tab_close = 2130837753;
    public static final int ic_arrow_right = 2130837754;
    public static final int ic_back_menu_d = 2130837755;
    public static final int ic_back_menu_dis = 2130837756;
    public static final int ic_back_menu_p = 2130837757;
    public static final int ic_complete_download = 2130837758;
    public static final int ic_delete_download = 2130837759;
    public static final int ic_dialog_browser_certificate_partially_secure = 2130837760;
    public static final int ic_dialog_browser_certificate_secure = 2130837761;
    public static final int ic_dialog_browser_security_bad = 2130837762;
    public static final int ic_dialog_browser_security_good = 2130837763;
    public static final int ic_download_apk = 2130837764;
    public static final int ic_download_pdf = 2130837765;
    public static final int ic_download_picture = 2130837766;
    public static final int ic_download_txt = 2130837767;
    public static final int ic_forward_b_menu_d = 2130837768;
    public static final int ic_forward_b_menu_dis = 2130837769;
    public static final int ic_forward_b_menu_p = 2130837770;
    /**
     * ic_launcher_browser_phone is the only ic_ name left as a blank final. The static block sets
     * it to 2130837771, between ic_forward_b_menu_p at 2130837770 and ic_list_bookmark at
     * 2130837772.
     */
    public static final int ic_launcher_browser_phone;
    public static final int ic_list_bookmark = 2130837772;
    public static final int ic_list_data_large = 2130837773;
    public static final int ic_list_data_off = 2130837774;
    public static final int ic_list_data_small = 2130837775;
    public static final int ic_list_gps_denied = 2130837776;
    public static final int ic_list_gps_on = 2130837777;
    public static final int ic_menu_toggler_d = 2130837778;
    public static final int ic_menu_toggler_p = 2130837779;
    public static final int ic_pause_download = 2130837780;
    public static final int ic_queued_download = 2130837781;
    public static final int ic_search = 2130837782;
    public static final int ic_search_baidu = 2130837783;
    public static final int ic_search_baidu_enter = 2130837784;
    public static final int ic_search_category_bookmark = 2130837785;
    public static final int ic_search_category_history = 2130837786;
    public static final int ic_search_category_suggest = 2130837787;
    public static final int ic_search_dangdang = 2130837788;
    public static final int ic_search_dangdang_enter = 2130837789;
    public static final int ic_search_google = 2130837790;
    public static final int ic_search_google_enter = 2130837791;
    public static final int ic_search_internet = 2130837792;
    public static final int ic_search_jingdong = 2130837793;
    public static final int ic_search_jingdong_enter = 2130837794;
    public static final int ic_search_qihoo = 2130837795;
    public static final int ic_search_qihoo_enter = 2130837796;
    public static final int ic_search_taobao = 2130837797;
    public static final int ic_search_taobao_enter = 2130837798;
    public static final int ic_search_text = 2130837799;
    public static final int ic_search_youdao = 2130837800;
    public static final int ic_search_youdao_enter = 2130837801;
    public static final int ic_setting_version_phone = 2130837802;
    public static final int ic_start_download = 2130837803;
    public static final int ic_urlbar_cancle_d = 2130837804;
    public static final int ic_urlbar_cancle_p = 2130837805;
    public static final int ic_urlbar_go_d = 2130837806;
    public static final int ic_urlbar_go_p = 2130837807;
    public static final int icon = 2130837808;
    /**
     * The ilike_ fields are 24 consecutive values, 2130837809 to 2130837832.
     * image_default_drawable takes 2130837833 right after the last of them.
     */
    public static final int ilike_article_loading_exception = 2130837809;
    public static final int ilike_author_default_photo = 2130837810;
    public static final int ilike_category_bg_left = 2130837811;
    public static final int ilike_category_bg_middle = 2130837812;
    public static final int ilike_category_bg_right = 2130837813;
    public static final int ilike_empty_list_tip = 2130837814;
    public static final int ilike_icon_liked_count = 2130837815;
    public static final int ilike_icon_time = 2130837816;
    public static final int ilike_info_btn_bg = 2130837817;
    public static final int ilike_info_btn_bg_normal = 2130837818;
    public static final int ilike_info_btn_bg_pressed = 2130837819;
    public static final int ilike_intro_btn_bg = 2130837820;
    public static final int ilike_intro_btn_bg_normal = 2130837821;
    public static final int ilike_intro_btn_bg_pressed = 2130837822;
    public static final int ilike_intro_tip_image = 2130837823;
    public static final int ilike_likeit_btn_liked = 2130837824;
    public static final int ilike_likeit_btn_normal = 2130837825;
    public static final int ilike_refresh_view_bg = 2130837826;
    public static final int ilike_sub_category_arrow = 2130837827;
    public static final int ilike_sub_category_arrow_normal = 2130837828;
    public static final int ilike_sub_category_arrow_pressed = 2130837829;
    public static final int ilike_sub_category_gridview_bg = 2130837830;
    public static final int ilike_top_bar_bg = 2130837831;
    public static final int ilike_top_bar_content = 2130837832;
    public static final int image_default_drawable = 2130837833;
    public static final int indicator_autocrop = 2130837834;
    public static final int input_view = 2130837835;
    public static final int item_normal_bg = 2130837836;
    public static final int item_normal_bg_even = 2130837837;
    public static final int item_normal_bg_night = 2130837838;
    public static final int item_normal_bg_odd = 2130837839;
    public static final int item_select_bg = 2130837840;
    public static final int item_selector = 2130837841;
    /**
     * The left_pane_ fields span 25 consecutive values, from left_pane_bg at 2130837842 to
     * left_pane_text_box at 2130837866.
     */
    public static final int left_pane_bg = 2130837842;
    public static final int left_pane_bg_header = 2130837843;
    public static final int left_pane_bookmark_item_normal = 2130837844;
    public static final int left_pane_c_btn_0 = 2130837845;
    public static final int left_pane_c_btn_0_d = 2130837846;
    public static final int left_pane_c_btn_0_p = 2130837847;
    public static final int left_pane_fav_tab_ic = 2130837848;
    public static final int left_pane_footer_button_dis = 2130837849;
    public static final int left_pane_fre_tab_ic = 2130837850;
    public static final int left_pane_his_tab_ic = 2130837851;
    public static final int left_pane_ic_avatar_default = 2130837852;
    public static final int left_pane_ic_avatar_default_bg = 2130837853;
    public static final int left_pane_ic_fav = 2130837854;
    public static final int left_pane_ic_frequent = 2130837855;
    public static final int left_pane_ic_history = 2130837856;
    public static final int left_pane_ic_more = 2130837857;
    public static final int left_pane_ic_upper = 2130837858;
    public static final int left_pane_ico_folder = 2130837859;
    public static final int left_pane_ilike_tab_ic = 2130837860;
    public static final int left_pane_line = 2130837861;
    public static final int left_pane_login_button_normal = 2130837862;
    public static final int left_pane_login_button_pressed = 2130837863;
    public static final int left_pane_online_tab_ic = 2130837864;
    public static final int left_pane_readlater = 2130837865;
    public static final int left_pane_text_box = 2130837866;
    public static final int list_item_back = 2130837867;
    public static final int list_item_back_odd = 2130837868;
    public static final int list_item_night = 2130837869;
    public static final int list_line = 2130837870;
    /**
     * The four load_state_ fields are blank finals. The static block gives them 2130837871 to
     * 2130837874 in declaration order, and loading_error_goback continues at 2130837875.
     */
    public static final int load_state_fail;
    public static final int load_state_loading;
    public static final int load_state_pause;
    public static final int load_state_pending1;
    public static final int loading_error_goback = 2130837875;
    public static final int loading_error_goback_d = 2130837876;
    public static final int loading_error_goback_p = 2130837877;
    public static final int login_btn = 2130837878;
    public static final int login_btn_d = 2130837879;
    public static final int login_btn_p = 2130837880;
    public static final int logo = 2130837881;
    /**
     * Both are blank finals that the static block sets to 2130837882 and 2130837883. They lie
     * between logo at 2130837881 and m_menu_delte at 2130837884.
     */
    public static final int m2;
    public static final int m3;
    public static final int m_menu_delte = 2130837884;
    public static final int m_menu_download = 2130837885;
    public static final int m_menu_more = 2130837886;
    public static final int m_menu_pause = 2130837887;
    public static final int m_menu_settings = 2130837888;
    public static final int m_menu_start = 2130837889;
    public static final int m_menu_stop = 2130837890;
    public static final int m_menu_upgrade = 2130837891;
    public static final int magnifier = 2130837892;
    public static final int magnifying_glass = 2130837893;
    public static final int main_page_detail_tips_btn_bg = 2130837894;
    public static final int main_page_detail_tips_btn_bg_d = 2130837895;
    public static final int main_page_detail_tips_btn_bg_p = 2130837896;
    public static final int manhua1 = 2130837897;
    public static final int manhua_skip = 2130837898;
    public static final int manhua_start = 2130837899;
    public static final int menu_bar_stop_refresh_button = 2130837900;
    public static final int menu_bar_stop_refresh_d = 2130837901;
    public static final int menu_bar_stop_refresh_p = 2130837902;
    public static final int menu_content_bg = 2130837903;
    public static final int menu_item_account = 2130837904;
    public static final int menu_item_clear = 2130837905;
    /**
     * menu_item_clear_new is a blank final set to 2130837906. It sits between the literal
     * menu_item_clear at 2130837905 and menu_item_direct_mode at 2130837907, so these three
     * neighbours differ in whether a switch may use them.
     */
    public static final int menu_item_clear_new;
    public static final int menu_item_direct_mode = 2130837907;
    public static final int menu_item_download = 2130837908;
    public static final int menu_item_download_d = 2130837909;
    public static final int menu_item_download_dis = 2130837910;
    public static final int menu_item_feedback = 2130837911;
    public static final int menu_item_leftpanel_d = 2130837912;
    public static final int menu_item_leftpanel_dis = 2130837913;
    public static final int menu_item_more = 2130837914;
    public static final int menu_item_more_d = 2130837915;
    public static final int menu_item_more_dis = 2130837916;
    public static final int menu_item_private_mode = 2130837917;
    public static final int menu_item_quit = 2130837918;
    public static final int menu_item_quit_d = 2130837919;
    public static final int menu_item_quit_dis = 2130837920;
    public static final int menu_item_refresh = 2130837921;
    public static final int menu_item_refresh_d = 2130837922;
    public static final int menu_item_refresh_dis = 2130837923;
    public static final int menu_item_rename = 2130837924;
    public static final int menu_item_skin = 2130837925;
    public static final int menu_readlater_icon = 2130837926;
    public static final int navigation_like = 2130837927;
    public static final int navigation_title_indictor_baokan = 2130837928;
    public static final int navigation_title_indictor_baokan_org = 2130837929;
    public static final int navigation_title_indictor_daohang = 2130837930;
    public static final int navigation_title_indictor_daohang_org = 2130837931;
    public static final int new_dialog_bg = 2130837932;
    public static final int new_tab_snapshot = 2130837933;
    /**
     * notification_browser_phone gets 2130837934 from the static block, one above new_tab_snapshot
     * at 2130837933.
     */
    public static final int notification_browser_phone;
    public static final int open_tab_background = 2130837935;
    public static final int open_tab_forward = 2130837936;
    public static final int page_indicator = 2130837937;
    public static final int page_indicator_unselected2 = 2130837938;
    public static final int pop_layout_item_bg = 2130837939;
    public static final int pop_window_verify_bg = 2130837940;
    public static final int popup_above = 2130837941;
    public static final int popup_menu_divider = 2130837942;
    public static final int pref_checkbox = 2130837943;
    public static final int pref_checkbox_normal = 2130837944;
    public static final int pref_checkbox_pressed = 2130837945;
    public static final int pref_checkbox_white = 2130837946;
    public static final int pref_checkbox_white_normal = 2130837947;
    public static final int pref_checkbox_white_pressed = 2130837948;
    public static final int pref_icon_other = 2130837949;
    public static final int pref_ratio = 2130837950;
    public static final int pref_ratio_d = 2130837951;
    public static final int pref_ratio_normal = 2130837952;
    public static final int pref_ratio_pressed = 2130837953;
    public static final int pref_usrexptxt_bg = 2130837954;
    public static final int private_d = 2130837955;
    public static final int private_foucs = 2130837956;
    public static final int progress_background = 2130837957;
    public static final int progress_horizontal = 2130837958;
    public static final int progress_primary = 2130837959;
    public static final int progress_secondary = 2130837960;
    /**
     * Eleven blank finals set to 2130837961 through 2130837971 in the spelled order shown, where
     * rating_bg_10 comes before rating_bg_2. A value therefore cannot be found by adding the
     * suffix to rating_bg_1. For example, rating_bg_1 + 1 gives 2130837963, which is rating_bg_10,
     * while rating_bg_2 is 2130837964.
     */
    public static final int rating_bg;
    public static final int rating_bg_1;
    public static final int rating_bg_10;
    public static final int rating_bg_2;
    public static final int rating_bg_3;
    public static final int rating_bg_4;
    public static final int rating_bg_5;
    public static final int rating_bg_6;
    public static final int rating_bg_7;
    public static final int rating_bg_8;
    public static final int rating_bg_9;
    /**
     * The rd_ fields start here at 2130837972 and run to rd_zol at 2130838377, which is 406
     * consecutive values. Names whose next character after rd_ is a digit come first, since digits
     * sort before letters.
     */
    public static final int rd_1069205631 = 2130837972;
    public static final int rd_1141140473 = 2130837973;
    public static final int rd_1193725273 = 2130837974;
    public static final int rd_1197071940 = 2130837975;
    public static final int rd_1231759973 = 2130837976;
    public static final int rd_1236380405 = 2130837977;
    public static final int rd_1323527941 = 2130837978;
    public static final int rd_1610356014 = 2130837979;
    public static final int rd_1618051664 = 2130837980;
    public static final int rd_1638781994 = 2130837981;
    public static final int rd_1639498782 = 2130837982;
    /**
     * rd_163auto falls between rd_1639498782 and rd_1640601392. The order compares character by
     * character: after 163, the digit 9 sorts before a, and a sorts before the 4 of 1640 only
     * because 3 is smaller than 4. So the digit-led names are not in numeric order.
     */
    public static final int rd_163auto = 2130837983;
    public static final int rd_163money = 2130837984;
    public static final int rd_163news = 2130837985;
    public static final int rd_163sports = 2130837986;
    public static final int rd_163sportsgj = 2130837987;
    public static final int rd_163tech = 2130837988;
    public static final int rd_1640601392 = 2130837989;
    public static final int rd_1642088277 = 2130837990;
    public static final int rd_1642471052 = 2130837991;
    public static final int rd_1642482194 = 2130837992;
    public static final int rd_1642512402 = 2130837993;
    public static final int rd_1642585887 = 2130837994;
    public static final int rd_1642591402 = 2130837995;
    public static final int rd_1642624462 = 2130837996;
    public static final int rd_1642629063 = 2130837997;
    public static final int rd_1642634100 = 2130837998;
    public static final int rd_1644395354 = 2130837999;
    public static final int rd_1644489953 = 2130838000;
    public static final int rd_1644572034 = 2130838001;
    public static final int rd_1649173367 = 2130838002;
    public static final int rd_1649873781 = 2130838003;
    public static final int rd_1651428902 = 2130838004;
    public static final int rd_1653460650 = 2130838005;
    public static final int rd_1653689003 = 2130838006;
    public static final int rd_1657421782 = 2130838007;
    public static final int rd_1657430300 = 2130838008;
    public static final int rd_1658704130 = 2130838009;
    public static final int rd_1668662863 = 2130838010;
    public static final int rd_1713458220 = 2130838011;
    public static final int rd_1713926427 = 2130838012;
    public static final int rd_1723291702 = 2130838013;
    public static final int rd_1729930211 = 2130838014;
    public static final int rd_1750070171 = 2130838015;
    public static final int rd_1792286151 = 2130838016;
    public static final int rd_1879044834 = 2130838017;
    public static final int rd_1883881851 = 2130838018;
    public static final int rd_1893801487 = 2130838019;
    public static final int rd_2012aoyunhui = 2130838020;
    public static final int rd_2118746300 = 2130838021;
    public static final int rd_21cbh = 2130838022;
    public static final int rd_36kr = 2130838023;
    public static final int rd_52pk = 2130838024;
    /**
     * rd_a9vg at 2130838025 is the first rd_ name that starts with a letter, and it precedes
     * rd_add_reader_add_all_icon because 9 sorts before d.
     */
    public static final int rd_a9vg = 2130838025;
    public static final int rd_add_reader_add_all_icon = 2130838026;
    public static final int rd_add_reader_botton_dis = 2130838027;
    public static final int rd_add_reader_botton_n = 2130838028;
    public static final int rd_add_reader_botton_p = 2130838029;
    public static final int rd_add_reader_button = 2130838030;
    public static final int rd_add_reader_leftpane_bg = 2130838031;
    public static final int rd_add_reader_select_bg = 2130838032;
    public static final int rd_add_reader_trans_bg = 2130838033;
    public static final int rd_alibuybuy = 2130838034;
    public static final int rd_apple766 = 2130838035;
    public static final int rd_article_add_subscribe = 2130838036;
    public static final int rd_article_add_subscribe_bg = 2130838037;
    public static final int rd_article_add_subscribe_bg_night = 2130838038;
    public static final int rd_article_add_subscribe_bg_night_normal = 2130838039;
    public static final int rd_article_add_subscribe_bg_night_pressed = 2130838040;
    public static final int rd_article_add_subscribe_bg_normal = 2130838041;
    public static final int rd_article_add_subscribe_bg_pressed = 2130838042;
    public static final int rd_article_add_subscribe_night = 2130838043;
    public static final int rd_article_all_content = 2130838044;
    public static final int rd_article_all_content_night = 2130838045;
    public static final int rd_article_channel_top_bar_bg = 2130838046;
    public static final int rd_article_channel_top_bar_bg_night = 2130838047;
    public static final int rd_article_common_title_bar_bg = 2130838048;
    public static final int rd_article_common_title_bar_night_bg = 2130838049;
    public static final int rd_article_detail_header_line = 2130838050;
    public static final int rd_article_detail_header_line_nightly = 2130838051;
    public static final int rd_article_detail_image_frame_bg = 2130838052;
    public static final int rd_article_detail_loading = 2130838053;
    public static final int rd_article_detail_once_tips_bg = 2130838054;
    public static final int rd_article_detail_source_bg = 2130838055;
    public static final int rd_article_list_container_bg_drawable = 2130838056;
    public static final int rd_article_list_container_bg_drawable_nightly = 2130838057;
    public static final int rd_article_list_default_img = 2130838058;
    public static final int rd_article_list_header_bg = 2130838059;
    public static final int rd_article_list_tips_view_bg = 2130838060;
    public static final int rd_article_loading_error_refesh = 2130838061;
    public static final int rd_article_loading_error_refresh_drawable = 2130838062;
    public static final int rd_article_loading_error_refresh_p = 2130838063;
    public static final int rd_article_loading_exception = 2130838064;
    public static final int rd_article_loading_exception_light = 2130838065;
    public static final int rd_article_loading_exception_night = 2130838066;
    public static final int rd_article_offline_content = 2130838067;
    public static final int rd_article_offline_content_night = 2130838068;
    public static final int rd_article_offline_target = 2130838069;
    public static final int rd_article_once_tips_btn_bg = 2130838070;
    public static final int rd_article_process_bar_bg = 2130838071;
    public static final int rd_article_processbar_bg = 2130838072;
    public static final int rd_article_tips_btn_bg = 2130838073;
    public static final int rd_article_tips_btn_bg_p = 2130838074;
    public static final int rd_artilce_subscribe_once_tips_bg = 2130838075;
    public static final int rd_banner_bg = 2130838076;
    public static final int rd_baobao = 2130838077;
    public static final int rd_bg = 2130838078;
    public static final int rd_bg_menu_fullscreen = 2130838079;
    public static final int rd_bg_menu_level_1 = 2130838080;
    public static final int rd_bg_night = 2130838081;
    public static final int rd_bottom_menu_fullscreen_enter_button = 2130838082;
    public static final int rd_bottom_menu_fullscreen_enter_button_d = 2130838083;
    public static final int rd_bottom_menu_fullscreen_enter_button_p = 2130838084;
    public static final int rd_bottom_menu_fullscreen_exit_button = 2130838085;
    public static final int rd_bottom_menu_fullscreen_exit_button_d = 2130838086;
    public static final int rd_bottom_menu_fullscreen_exit_button_p = 2130838087;
    public static final int rd_browser_bottom_menu_back_button = 2130838088;
    public static final int rd_browser_bottom_menu_forward_button = 2130838089;
    public static final int rd_browser_bottom_refresh_button = 2130838090;
    public static final int rd_browser_bt_urlbar_delete = 2130838091;
    public static final int rd_browser_bt_urlbar_delete_p = 2130838092;
    public static final int rd_browser_delete_button = 2130838093;
    public static final int rd_browser_menu_bar_stop_refresh_button = 2130838094;
    public static final int rd_browser_top_bar_bg = 2130838095;
    public static final int rd_btn = 2130838096;
    public static final int rd_btn_d = 2130838097;
    public static final int rd_btn_dis = 2130838098;
    public static final int rd_btn_next_album = 2130838099;
    public static final int rd_btn_next_album_disable = 2130838100;
    public static final int rd_btn_next_album_normal = 2130838101;
    public static final int rd_btn_next_album_pressed = 2130838102;
    public static final int rd_btn_p = 2130838103;
    public static final int rd_btn_prev_album = 2130838104;
    public static final int rd_btn_prev_album_disable = 2130838105;
    public static final int rd_btn_prev_album_normal = 2130838106;
    public static final int rd_btn_prev_album_pressed = 2130838107;
    public static final int rd_businessvalue = 2130838108;
    public static final int rd_caijing = 2130838109;
    public static final int rd_caixinfinance = 2130838110;
    public static final int rd_carschina = 2130838111;
    public static final int rd_channel_cover_decor_line = 2130838112;
    public static final int rd_channel_default = 2130838113;
    public static final int rd_channel_selector_arrow = 2130838114;
    public static final int rd_channel_selector_arrow_disable = 2130838115;
    public static final int rd_channel_selector_arrow_normal = 2130838116;
    public static final int rd_channel_selector_arrow_pressed = 2130838117;
    public static final int rd_channel_selector_bg = 2130838118;
    public static final int rd_channel_selector_cell_bg = 2130838119;
    /**
     * rd_checkbox at 2130838120 is followed by four rd_checkbox_ variants at 2130838121 to
     * 2130838124. Each is a literal, so all five can be switch labels together.
     */
    public static final int rd_checkbox = 2130838120;
    public static final int rd_checkbox_disable_checked = 2130838121;
    public static final int rd_checkbox_disable_unchecked = 2130838122;
    public static final int rd_checkbox_enable_checked = 2130838123;
    public static final int rd_checkbox_enable_unchecked = 2130838124;
    public static final int rd_chinanews = 2130838125;
    public static final int rd_chinanewssports = 2130838126;
    public static final int rd_chong4 = 2130838127;
    public static final int rd_cnbeta = 2130838128;
    public static final int rd_cnengadget = 2130838129;
    public static final int rd_cnfol = 2130838130;
    public static final int rd_cocoachina = 2130838131;
    public static final int rd_common_between_item_line = 2130838132;
    public static final int rd_common_c_btn_0 = 2130838133;
    public static final int rd_common_c_btn_0_d = 2130838134;
    public static final int rd_common_c_btn_0_dis = 2130838135;
    public static final int rd_common_c_btn_0_p = 2130838136;
    public static final int rd_common_custom_dialog_background = 2130838137;
    public static final int rd_cyzone = 2130838138;
    public static final int rd_dapenti = 2130838139;
    public static final int rd_delete_article_icon = 2130838140;
    public static final int rd_dialog_mail = 2130838141;
    public static final int rd_dialog_message = 2130838142;
    public static final int rd_dialog_message_dis = 2130838143;
    public static final int rd_diandian = 2130838144;
    public static final int rd_donews = 2130838145;
    public static final int rd_douban9 = 2130838146;
    public static final int rd_doubanfun = 2130838147;
    public static final int rd_doubanlife = 2130838148;
    public static final int rd_doubantech = 2130838149;
    public static final int rd_duxieren = 2130838150;
    public static final int rd_ebusinessreview = 2130838151;
    public static final int rd_edittext_bg = 2130838152;
    public static final int rd_enetgames = 2130838153;
    public static final int rd_evolife = 2130838154;
    public static final int rd_ewtang = 2130838155;
    public static final int rd_fast_link_line = 2130838156;
    public static final int rd_feed_back_icon = 2130838157;
    public static final int rd_feedsky = 2130838158;
    public static final int rd_font_selected = 2130838159;
    public static final int rd_font_toselect = 2130838160;
    public static final int rd_gamelook = 2130838161;
    public static final int rd_gamerboom = 2130838162;
    public static final int rd_gif_loading = 2130838163;
    public static final int rd_gif_tag = 2130838164;
    public static final int rd_health = 2130838165;
    public static final int rd_hjenglish = 2130838166;
    public static final int rd_hoopchina = 2130838167;
    public static final int rd_housefocus = 2130838168;
    public static final int rd_huo360 = 2130838169;
    public static final int rd_ibabe = 2130838170;
    public static final int rd_ic_launcher = 2130838171;
    public static final int rd_ic_pull_to_refresh_night = 2130838172;
    public static final int rd_ic_pulltorefresh_arrow = 2130838173;
    public static final int rd_icon = 2130838174;
    public static final int rd_ifanr = 2130838175;
    public static final int rd_ifengmil = 2130838176;
    public static final int rd_ifengnews = 2130838177;
    public static final int rd_image_channel_full_screen_tip = 2130838178;
    public static final int rd_image_channel_text_cell_bg = 2130838179;
    public static final int rd_imeigu = 2130838180;
    public static final int rd_ixiqi = 2130838181;
    public static final int rd_jandan = 2130838182;
    public static final int rd_jiankangzhan = 2130838183;
    public static final int rd_jiaren = 2130838184;
    public static final int rd_leica = 2130838185;
    public static final int rd_leiphone = 2130838186;
    public static final int rd_lifeweek = 2130838187;
    public static final int rd_m4 = 2130838188;
    public static final int rd_main_offline = 2130838189;
    public static final int rd_main_random_read = 2130838190;
    public static final int rd_main_reader_article = 2130838191;
    public static final int rd_medowo = 2130838192;
    public static final int rd_meizitu = 2130838193;
    public static final int rd_menu_btn_normal = 2130838194;
    public static final int rd_menu_btn_pressed = 2130838195;
    public static final int rd_menu_content_bg = 2130838196;
    public static final int rd_menu_item_add_fav_icon_drawable = 2130838197;
    public static final int rd_menu_item_fav_collection_icon_drawable = 2130838198;
    public static final int rd_menu_item_font_icon_drawable = 2130838199;
    public static final int rd_menu_item_our_addbookmark_icon = 2130838200;
    public static final int rd_menu_item_our_addbookmark_icon_dis = 2130838201;
    public static final int rd_menu_item_our_bookmark_icon = 2130838202;
    public static final int rd_menu_item_our_bookmark_icon_dis = 2130838203;
    public static final int rd_menu_item_our_clearcache_icon = 2130838204;
    public static final int rd_menu_item_our_daymode_icon = 2130838205;
    public static final int rd_menu_item_our_font_icon = 2130838206;
    public static final int rd_menu_item_our_font_icon_dis = 2130838207;
    public static final int rd_menu_item_our_image_mode_icon = 2130838208;
    public static final int rd_menu_item_our_nightmode_icon = 2130838209;
    public static final int rd_menu_item_our_noimage_mode_icon = 2130838210;
    public static final int rd_menu_item_our_offline_icon = 2130838211;
    public static final int rd_menu_item_our_removebookmark_icon = 2130838212;
    public static final int rd_menu_item_our_settings_icon = 2130838213;
    public static final int rd_mingchezhi = 2130838214;
    public static final int rd_moko = 2130838215;
    public static final int rd_my1510 = 2130838216;
    public static final int rd_nfcmag = 2130838217;
    public static final int rd_nfdaily = 2130838218;
    public static final int rd_nfzmfocus = 2130838219;
    public static final int rd_ninegrid = 2130838220;
    public static final int rd_ninegrid_pressed = 2130838221;
    public static final int rd_no_article = 2130838222;
    public static final int rd_no_article_night = 2130838223;
    public static final int rd_offline_channel_bg = 2130838224;
    public static final int rd_offline_intro_image = 2130838225;
    public static final int rd_offline_item_divider = 2130838226;
    public static final int rd_otapp = 2130838227;
    public static final int rd_pconline = 2130838228;
    public static final int rd_pedaily = 2130838229;
    public static final int rd_peopleedu = 2130838230;
    public static final int rd_peoplepolitics = 2130838231;
    public static final int rd_pic_beauty = 2130838232;
    public static final int rd_pic_child = 2130838233;
    public static final int rd_pic_dress = 2130838234;
    public static final int rd_pic_gif_tips = 2130838235;
    public static final int rd_pic_jgp_tips = 2130838236;
    public static final int rd_pic_meng = 2130838237;
    public static final int rd_pic_photo = 2130838238;
    public static final int rd_pic_travel = 2130838239;
    public static final int rd_popup_bg = 2130838240;
    public static final int rd_popup_line = 2130838241;
    public static final int rd_pref_icon_other = 2130838242;
    public static final int rd_pref_ratio = 2130838243;
    public static final int rd_pref_ratio_normal = 2130838244;
    public static final int rd_pref_ratio_pressed = 2130838245;
    public static final int rd_pressmine = 2130838246;
    public static final int rd_progress_bar = 2130838247;
    public static final int rd_progress_bar_bg = 2130838248;
    public static final int rd_progress_bar_seek = 2130838249;
    public static final int rd_qiqufaxian = 2130838250;
    public static final int rd_qiyejia = 2130838251;
    public static final int rd_random_read_channel_bg = 2130838252;
    public static final int rd_randowm_read_default_screen = 2130838253;
    public static final int rd_reader_collection = 2130838254;
    public static final int rd_reader_main_bg = 2130838255;
    public static final int rd_reader_main_cell_bg = 2130838256;
    public static final int rd_reader_main_default = 2130838257;
    public static final int rd_reader_menu_item = 2130838258;
    public static final int rd_reader_menu_item_bg = 2130838259;
    public static final int rd_rednet = 2130838260;
    public static final int rd_right_container_bg = 2130838261;
    public static final int rd_rss_back_btn = 2130838262;
    public static final int rd_rss_back_btn_click = 2130838263;
    public static final int rd_rss_back_btn_drawable = 2130838264;
    public static final int rd_rss_clear_fav_dis = 2130838265;
    public static final int rd_rss_clear_fav_n = 2130838266;
    public static final int rd_rss_clear_fav_p = 2130838267;
    public static final int rd_rss_clearall_btn_drawable = 2130838268;
    public static final int rd_rss_delete_btn = 2130838269;
    public static final int rd_rss_delete_btn_click = 2130838270;
    public static final int rd_rss_delete_btn_d = 2130838271;
    public static final int rd_rss_delete_btn_p = 2130838272;
    public static final int rd_rss_download_btn = 2130838273;
    public static final int rd_rss_download_btn_click = 2130838274;
    public static final int rd_rss_download_btn_drawable = 2130838275;
    public static final int rd_rss_home_delete_btn_drawable = 2130838276;
    public static final int rd_rss_menu_btn_drawable = 2130838277;
    public static final int rd_rss_ok_btn = 2130838278;
    public static final int rd_rss_ok_btn_click = 2130838279;
    public static final int rd_rss_reflesh_btn = 2130838280;
    public static final int rd_rss_reflesh_btn_click = 2130838281;
    public static final int rd_rss_reflesh_btn_drawable = 2130838282;
    public static final int rd_rss_scan_left_arrow = 2130838283;
    public static final int rd_rss_scan_left_arrow_dis = 2130838284;
    public static final int rd_rss_scan_left_arrow_n = 2130838285;
    public static final int rd_rss_scan_right_arrow = 2130838286;
    public static final int rd_rss_scan_right_arrow_dis = 2130838287;
    public static final int rd_rss_scan_right_arrow_n = 2130838288;
    public static final int rd_rss_search_btn = 2130838289;
    public static final int rd_rss_search_btn_click = 2130838290;
    public static final int rd_rss_search_tool_drawable = 2130838291;
    public static final int rd_rss_share_btn = 2130838292;
    public static final int rd_rss_share_btn_click = 2130838293;
    public static final int rd_rss_share_btn_dis = 2130838294;
    public static final int rd_rss_share_btn_drawable = 2130838295;
    public static final int rd_search_btn_click = 2130838296;
    public static final int rd_search_btn_normal = 2130838297;
    public static final int rd_settings_bg = 2130838298;
    public static final int rd_settings_main_bg = 2130838299;
    public static final int rd_shadow = 2130838300;
    public static final int rd_sharepag_other = 2130838301;
    public static final int rd_sinablogdujia = 2130838302;
    public static final int rd_sinaedu = 2130838303;
    public static final int rd_sinaengland = 2130838304;
    public static final int rd_sinafinance = 2130838305;
    public static final int rd_sinagossip = 2130838306;
    public static final int rd_sinainternet = 2130838307;
    public static final int rd_sinaitaly = 2130838308;
    public static final int rd_sinaladies = 2130838309;
    public static final int rd_sinalifeweek = 2130838310;
    public static final int rd_sinamarry = 2130838311;
    public static final int rd_sinanba = 2130838312;
    public static final int rd_sinanews = 2130838313;
    public static final int rd_sinanewschina = 2130838314;
    public static final int rd_sinanewssociety = 2130838315;
    public static final int rd_sinanewsworld = 2130838316;
    public static final int rd_sinaspain = 2130838317;
    public static final int rd_sinasports = 2130838318;
    public static final int rd_sinayule = 2130838319;
    public static final int rd_sohucar = 2130838320;
    public static final int rd_sohuit = 2130838321;
    public static final int rd_sohunews = 2130838322;
    public static final int rd_sohusports = 2130838323;
    public static final int rd_sohuwomen = 2130838324;
    public static final int rd_sohuyule = 2130838325;
    public static final int rd_songshuhui = 2130838326;
    public static final int rd_sportscn = 2130838327;
    public static final int rd_stnnfin = 2130838328;
    public static final int rd_street1626 = 2130838329;
    public static final int rd_streetchic = 2130838330;
    /**
     * Unlike rating_bg, these suffixes are single digits, so value order matches the suffix.
     * rd_subscribe_bg_1 + 6 = 2130838331 + 6 = 2130838337, which is rd_subscribe_bg_7.
     */
    public static final int rd_subscribe_bg_1 = 2130838331;
    public static final int rd_subscribe_bg_2 = 2130838332;
    public static final int rd_subscribe_bg_3 = 2130838333;
    public static final int rd_subscribe_bg_4 = 2130838334;
    public static final int rd_subscribe_bg_5 = 2130838335;
    public static final int rd_subscribe_bg_6 = 2130838336;
    public static final int rd_subscribe_bg_7 = 2130838337;
    public static final int rd_subscribe_btn = 2130838338;
    public static final int rd_subscribe_ok_drawable = 2130838339;
    public static final int rd_subscribe_search_button_drawable = 2130838340;
    public static final int rd_subscribe_select = 2130838341;
    public static final int rd_subscribe_title_bg = 2130838342;
    public static final int rd_subscribe_title_night_bg = 2130838343;
    public static final int rd_subscribed_bg = 2130838344;
    public static final int rd_tech2ipo = 2130838345;
    public static final int rd_technode = 2130838346;
    public static final int rd_titan24 = 2130838347;
    public static final int rd_title_bg = 2130838348;
    public static final int rd_title_bottom_cover = 2130838349;
    public static final int rd_tomtittot = 2130838350;
    public static final int rd_u148 = 2130838351;
    public static final int rd_vikilife = 2130838352;
    public static final int rd_wallstreetcn = 2130838353;
    public static final int rd_wbjx_gaoxiao = 2130838354;
    public static final int rd_wbjx_gezhongmeng = 2130838355;
    public static final int rd_wbjx_gif = 2130838356;
    public static final int rd_wbjx_keji = 2130838357;
    public static final int rd_wbjx_meinv = 2130838358;
    public static final int rd_wbjx_meishi = 2130838359;
    public static final int rd_wbjx_mingche = 2130838360;
    public static final int rd_wbjx_nvxing = 2130838361;
    public static final int rd_wbjx_shipin = 2130838362;
    public static final int rd_wbjx_shishang = 2130838363;
    public static final int rd_wbjx_tiyu = 2130838364;
    public static final int rd_wbjx_xingzuo = 2130838365;
    public static final int rd_wbjx_xinwen = 2130838366;
    public static final int rd_wbjx_yinyue = 2130838367;
    public static final int rd_wbjx_yule = 2130838368;
    public static final int rd_weibo_share = 2130838369;
    public static final int rd_weiphone = 2130838370;
    public static final int rd_wsj = 2130838371;
    public static final int rd_xiachufang = 2130838372;
    public static final int rd_yeskygame = 2130838373;
    public static final int rd_yokall = 2130838374;
    public static final int rd_yulebagua = 2130838375;
    public static final int rd_zaobao = 2130838376;
    /**
     * rd_zol closes the rd_ run at 2130838377, and read_later_bottom_cover_list continues the
     * sequence at 2130838378.
     */
    public static final int rd_zol = 2130838377;
    public static final int read_later_bottom_cover_list = 2130838378;
    public static final int read_later_common_title_bar_bg = 2130838379;
    public static final int read_later_corners_bg = 2130838380;
    public static final int read_later_header_icon = 2130838381;
    public static final int read_later_intro_bg = 2130838382;
    public static final int read_later_list_group_bg = 2130838383;
    public static final int read_later_list_item_bg = 2130838384;
    public static final int read_later_list_item_bg_normal = 2130838385;
    public static final int read_later_list_item_bg_press = 2130838386;
    public static final int read_later_tab_bg_selected = 2130838387;
    public static final int register_line = 2130838388;
    public static final int retry_button = 2130838389;
    public static final int retry_button_bg_normal = 2130838390;
    public static final int retry_button_bg_press = 2130838391;
    public static final int return_bt_normal = 2130838392;
    public static final int return_bt_pressed = 2130838393;
    public static final int return_bt_selector = 2130838394;
    public static final int saccoun = 2130838395;
    public static final int safe_pay_inform = 2130838396;
    public static final int safelog = 2130838397;
    public static final int screen_locked = 2130838398;
    public static final int screen_unlock = 2130838399;
    public static final int scrollbar_horizontal_thumb = 2130838400;
    public static final int scrollbar_vertical_thumb = 2130838401;
    /**
     * search_1 at 2130838402 through search_normal at 2130838408 are seven consecutive literals.
     * security_button1 follows at 2130838409.
     */
    public static final int search_1 = 2130838402;
    public static final int search_2 = 2130838403;
    public static final int search_btn_bg = 2130838404;
    public static final int search_close = 2130838405;
    public static final int search_down = 2130838406;
    public static final int search_edit_bg = 2130838407;
    public static final int search_normal = 2130838408;
    public static final int security_button1 = 2130838409;
    public static final int security_button2 = 2130838410;
    public static final int security_dialog_bg = 2130838411;
    public static final int security_service_dangerous_icon = 2130838412;
    public static final int security_service_on_icon = 2130838413;
    public static final int security_service_safe_icon = 2130838414;
    public static final int security_service_unknown_icon = 2130838415;
    public static final int selection_left = 2130838416;
    public static final int selection_menu_item_bg = 2130838417;
    public static final int selection_menu_item_pressed = 2130838418;
    public static final int selection_menu_sep = 2130838419;
    public static final int selection_right = 2130838420;
    public static final int set_browser_tips = 2130838421;
    public static final int setting_bg = 2130838422;
    public static final int setting_item_down = 2130838423;
    public static final int setting_item_up = 2130838424;
    public static final int settings_item_down_bg = 2130838425;
    public static final int settings_item_up_bg = 2130838426;
    public static final int shadow = 2130838427;
    public static final int share_current_page = 2130838428;
    public static final int skin_delele_d = 2130838429;
    public static final int skin_delele_dis = 2130838430;
    public static final int skin_ok = 2130838431;
    public static final int skin_title_bg_n = 2130838432;
    public static final int skin_title_bg_p = 2130838433;
    public static final int skin_title_fg_duihao = 2130838434;
    public static final int softimage_bg = 2130838435;
    public static final int spinner = 2130838436;
    public static final int splash_bg = 2130838437;
    public static final int splash_bg_front_phone = 2130838438;
    public static final int split_line = 2130838439;
    public static final int ss = 2130838440;
    public static final int ss_press = 2130838441;
    public static final int start_bottom_line = 2130838442;
    public static final int start_btn = 2130838443;
    public static final int start_btn_d = 2130838444;
    public static final int start_btn_p = 2130838445;
    public static final int start_header_bg = 2130838446;
    public static final int start_logo = 2130838447;
    public static final int start_top_line = 2130838448;
    /**
     * stat_arrow_down, stat_arrow_grow and stat_arrow_stable are blank finals set to 2130838449,
     * 2130838450 and 2130838451. The two following lines are blank finals as well, at 2130838452
     * and 2130838453.
     */
    public static final int stat_arrow_down;
    public static final int stat_arrow_grow;
    public static final int stat_arrow_stable;
    public static final int stat_sys_download_anim;
    public static final int stat_sys_download_anim0;
    /**
     * stat_sys_download_anim0 to anim5 hold the six consecutive values 2130838453 to 2130838458,
     * so anim0 + n equals animn for n from 0 to 5. For example, 2130838453 + 3 = 2130838456, which
     * is anim3. anim0 is set at run time, while anim1 to anim5 are compile-time constants, so only
     * the latter five can be switch labels.
     */
    public static final int stat_sys_download_anim1 = 2130838454;
    public static final int stat_sys_download_anim2 = 2130838455;
    public static final int stat_sys_download_anim3 = 2130838456;
    public static final int stat_sys_download_anim4 = 2130838457;
    public static final int stat_sys_download_anim5 = 2130838458;
    /**
     * The sw_ fields mix the two kinds. sw_cancel is a blank final at 2130838459, while
     * sw_cancel_n and sw_cancel_p are literals at 2130838460 and 2130838461.
     */
    public static final int sw_cancel;
    public static final int sw_cancel_n = 2130838460;
    public static final int sw_cancel_p = 2130838461;
    /**
     * sw_downloading_bg, sw_error, sw_error_bg and sw_pause are four consecutive blank finals,
     * 2130838462 to 2130838465. The literal sw_pause_n and sw_pause_p follow at 2130838466 and
     * 2130838467.
     */
    public static final int sw_downloading_bg;
    public static final int sw_error;
    public static final int sw_error_bg;
    public static final int sw_pause;
    public static final int sw_pause_n = 2130838466;
    public static final int sw_pause_p = 2130838467;
    /**
     * sw_pending and sw_start are blank finals at 2130838468 and 2130838469. The literal
     * sw_start_n and sw_start_p come next at 2130838470 and 2130838471, and tab follows at
     * 2130838472.
     */
    public static final int sw_pending;
    public static final int sw_start;
    public static final int sw_start_n = 2130838470;
    public static final int sw_start_p = 2130838471;
    public static final int tab = 2130838472;
    public static final int tab_bg = 2130838473;
    /**
     * tab_bg_new is the last blank final in declaration order. The static block gives it
     * 2130838474, between tab_bg at 2130838473 and tab_cell_body_focus at 2130838475.
     */
    public static final int tab_bg_new;
    public static final int tab_cell_body_focus = 2130838475;
    public static final int tab_cell_drawable = 2130838476;
    public static final int tab_close_all = 2130838477;
    public static final int tab_close_button = 2130838478;
    public static final int tab_close_current = 2130838479;
    public static final int tab_close_d = 2130838480;
    public static final int tab_close_other = 2130838481;
    public static final int tab_close_p = 2130838482;
    public static final int tab_connector = 2130838483;
    public static final int tab_container_bg = 2130838484;
    public static final int tab_default_icon = 2130838485;
    public static final int tab_lamp = 2130838486;
    public static final int tab_lamp_d = 2130838487;
    public static final int tab_lamp_focus = 2130838488;
    public static final int tab_off = 2130838489;
    public static final int tab_off_new = 2130838490;
    public static final int tab_on = 2130838491;
    public static final int tab_on_new = 2130838492;
    public static final int tab_selector = 2130838493;
    public static final int tab_seperator_bg = 2130838494;
    public static final int tab_shadow_left = 2130838495;
    public static final int tab_shadow_right = 2130838496;
    public static final int tab_strip_new_tab_btn_default = 2130838497;
    public static final int tab_strip_new_tab_btn_disabled = 2130838498;
    public static final int tab_strip_new_tab_btn_pressed = 2130838499;
    public static final int tab_strip_new_tab_button = 2130838500;
    public static final int textfield_tag = 2130838501;
    public static final int tip_bg = 2130838502;
    public static final int title_bg = 2130838503;
    public static final int tp_tab_selected = 2130838504;
    public static final int tp_tab_unselected = 2130838505;
    public static final int transparent = 2130838506;
    public static final int update_bg_selector = 2130838507;
    public static final int update_btn_background = 2130838508;
    public static final int update_btn_sel_background = 2130838509;
    public static final int update_view_background = 2130838510;
    /**
     * The url_bar_ fields span 19 consecutive values, from url_bar_delete_btn at 2130838511 to
     * url_bar_stop_refresh_p at 2130838529. url_loading_progress continues at 2130838530.
     */
    public static final int url_bar_delete_btn = 2130838511;
    public static final int url_bar_fake_add_bookmark = 2130838512;
    public static final int url_bar_fake_edittext = 2130838513;
    public static final int url_bar_fake_edittext_d = 2130838514;
    public static final int url_bar_fake_edittext_p = 2130838515;
    public static final int url_bar_fake_progress = 2130838516;
    public static final int url_bar_fav_d = 2130838517;
    public static final int url_bar_fav_dis = 2130838518;
    public static final int url_bar_fav_p = 2130838519;
    public static final int url_bar_home_bg = 2130838520;
    public static final int url_bar_refresh_button = 2130838521;
    public static final int url_bar_refresh_d = 2130838522;
    public static final int url_bar_refresh_p = 2130838523;
    public static final int url_bar_safe_center = 2130838524;
    public static final int url_bar_safe_center_d = 2130838525;
    public static final int url_bar_safe_center_p = 2130838526;
    public static final int url_bar_stop_refresh_button = 2130838527;
    public static final int url_bar_stop_refresh_d = 2130838528;
    public static final int url_bar_stop_refresh_p = 2130838529;
    public static final int url_loading_progress = 2130838530;
    public static final int url_loading_progress_track = 2130838531;
    public static final int urlbar_collection_page_bg = 2130838532;
    public static final int urlbar_sharepage = 2130838533;
    public static final int user_login_btn = 2130838534;
    public static final int verify_danger = 2130838535;
    public static final int verify_safe = 2130838536;
    public static final int verify_title = 2130838537;
    public static final int verify_unknow = 2130838538;
    public static final int verify_wait = 2130838539;
    public static final int vertical_line = 2130838540;
    public static final int website_add_d = 2130838541;
    public static final int website_category_pressed = 2130838542;
    public static final int website_left_bg = 2130838543;
    public static final int webview_direct_mode = 2130838544;
    public static final int webview_private_mode = 2130838545;
    /**
     * weibo_share ends the ascending run at 2130838546. That makes 1042 fields, from
     * add_to_fast_link at 2130837505 up to this line, each exactly one above the field before it.
     */
    public static final int weibo_share = 2130838546;
    /**
     * From here on, declaration order no longer matches value order. black_color and white_color
     * still continue the run at 2130838547 and 2130838548.
     */
    public static final int black_color = 2130838547;
    public static final int white_color = 2130838548;
    /**
     * dark_gray and light_gray hold the two highest values in the class, 2130838557 and
     * 2130838558. The nine values 2130838549 to 2130838556 between white_color and dark_gray
     * belong to the fields declared after this pair.
     */
    public static final int dark_gray = 2130838557;
    public static final int light_gray = 2130838558;
    /**
     * ad_host_bk holds 2130837504, the lowest value in the class and one below add_to_fast_link.
     * This is why the range starts at 2130837504 even though the first declared field starts at
     * 2130837505.
     */
    public static final int ad_host_bk = 2130837504;
    /**
     * app_detail_txt_des at 2130838550 is declared before cache_list_item_back at 2130838549, so
     * these two are in reverse numeric order.
     */
    public static final int app_detail_txt_des = 2130838550;
    public static final int cache_list_item_back = 2130838549;
    /**
     * trans through download_count follow declaration order again, from 2130838551 to 2130838556.
     * That leaves 2130838559 as the first number above every value in this class.
     */
    public static final int trans = 2130838551;
    public static final int item_odd = 2130838552;
    public static final int version = 2130838553;
    public static final int split = 2130838554;
    public static final int update_content = 2130838555;
    public static final int download_count = 2130838556;

    static {
        // Runs once, when the class is initialized. It gives each blank final its only value, and
        // javac rejects the class if any of them is left unset or set twice. The first read of one
        // of these fields from another class triggers this block, while reads of the literal
        // fields do not. Each number here fills the gap its declaration left in the one-per-line
        // run. For example, bottom_game gets 2130837552, one above bottom_button_pressed.
        bottom_game = 2130837552;
        bottom_game_press = 2130837553;
        bottom_manager = 2130837557;
        bottom_manager_press = 2130837558;
        bottom_search = 2130837575;
        bottom_search_press = 2130837576;
        bottom_soft = 2130837577;
        bottom_soft_press = 2130837578;
        button_browser = 2130837595;
        button_browser_press = 2130837596;
        default_download = 2130837638;
        download_image = 2130837665;
        download_menu_cancel = 2130837668;
        download_menu_open = 2130837669;
        download_pause = 2130837670;
        download_restart = 2130837674;
        download_resume = 2130837675;
        downloading_error = 2130837676;
        downloading_success = 2130837677;
        ic_launcher_browser_phone = 2130837771;
        load_state_fail = 2130837871;
        load_state_loading = 2130837872;
        load_state_pause = 2130837873;
        load_state_pending1 = 2130837874;
        m2 = 2130837882;
        m3 = 2130837883;
        menu_item_clear_new = 2130837906;
        notification_browser_phone = 2130837934;
        // The rating_bg assignments follow the spelled order, so rating_bg_10 gets 2130837963 and
        // rating_bg_2 gets 2130837964. Reordering these lines by numeric suffix would change which
        // number each field holds.
        rating_bg = 2130837961;
        rating_bg_1 = 2130837962;
        rating_bg_10 = 2130837963;
        rating_bg_2 = 2130837964;
        rating_bg_3 = 2130837965;
        rating_bg_4 = 2130837966;
        rating_bg_5 = 2130837967;
        rating_bg_6 = 2130837968;
        rating_bg_7 = 2130837969;
        rating_bg_8 = 2130837970;
        rating_bg_9 = 2130837971;
        // The five stat_ blank finals get five consecutive values, 2130838449 to 2130838453. The
        // literal stat_sys_download_anim1 then continues at 2130838454.
        stat_arrow_down = 2130838449;
        stat_arrow_grow = 2130838450;
        stat_arrow_stable = 2130838451;
        stat_sys_download_anim = 2130838452;
        stat_sys_download_anim0 = 2130838453;
        // Only the sw_ fields without an _n or _p suffix are assigned here: 2130838459, 2130838462
        // to 2130838465, 2130838468 and 2130838469. The gaps between them are the literal fields.
        sw_cancel = 2130838459;
        sw_downloading_bg = 2130838462;
        sw_error = 2130838463;
        sw_error_bg = 2130838464;
        sw_pause = 2130838465;
        sw_pending = 2130838468;
        sw_start = 2130838469;
        // The last assignment. Once it runs, every blank final in the class holds its number for
        // the rest of the program, and the class is initialized.
        tab_bg_new = 2130838474;
    }

}
