/*
 * Gives readable names to int identifiers so other classes can write StringResourceIds.someName
 * instead of a bare number. Every member is a public static int marked final with a literal
 * initializer, which makes it a compile-time constant: javac copies the number into each class
 * that reads it, so a changed value reaches a caller only after that caller is recompiled too.
 * There are no methods, no instance state and no required call order, since the class is only ever
 * read. Values span 2131427328 to 2131428673, and declaration order often differs from numeric
 * order, so ids that are adjacent by value may be declared far apart.
 */
package com.qihoo;

/**
 * Being final, the class cannot be subclassed, so no subclass can shadow these names, and nothing
 * here is per-instance. Because each field is a constant variable, any of them may serve as a case
 * label in a switch. Two constants with the same value cannot both label cases in one switch,
 * because javac rejects duplicate labels. Outside a switch, equal values would compile without
 * complaint, since Java never checks constants against each other.
 */
public final class StringResourceIds {
  /**
   * The eleven declarations that open the class form one unbroken run, 2131428309 through
   * 2131428319, rising by one per line. Those numbers fill the gap between orientation_landscape
   * (2131428308) and gesture_left_right (2131428320) much further down. A check for whether a
   * value is already taken must therefore cover the whole class, not only the nearby lines.
   */
  public final static int VIEW_MODE_PRIVATE = 2131428309;
  /**
   * VIEW_MODE_PRIVATE_NARROW is 2131428310, but the lower-case view_mode_private_narrow declared
   * later is 2131428458. Java names are case-sensitive, so these are two separate fields with
   * unequal values, and a comparison against one never matches the other.
   */
  public final static int VIEW_MODE_PRIVATE_NARROW = 2131428310;
  /**
   * VIEW_MODE_DIRECT holds 2131428311, while view_mode_direct further down holds 2131428459. The
   * shared words do not make the ids interchangeable, so each caller gets the value of the exact
   * spelling it uses.
   */
  public final static int VIEW_MODE_DIRECT = 2131428311;
  public final static int TIPS_VIEW_MODE_PRIVATE_NARROW = 2131428312;
  public final static int TIPS_VIEW_MODE_DIRECT = 2131428313;
  /**
   * The four LOAD_IMAGE ids count up from HIGH at 2131428314 to NONE at 2131428317. Nothing in
   * this class links those steps to an order of meaning. A caller should compare against the named
   * constant instead of computing one id from another, as in LOAD_IMAGE_HIGH + 1.
   */
  public final static int LOAD_IMAGE_HIGH = 2131428314;
  public final static int LOAD_IMAGE_NORMAL = 2131428315;
  public final static int LOAD_IMAGE_LOW = 2131428316;
  public final static int LOAD_IMAGE_NONE = 2131428317;
  /**
   * TIPS_LOAD_IMAGE_NONE takes 2131428318 and TIPS_LOAD_IMAGE takes 2131428319, the top of the
   * opening run. The next value, 2131428320, belongs to gesture_left_right.
   */
  public final static int TIPS_LOAD_IMAGE_NONE = 2131428318;
  public final static int TIPS_LOAD_IMAGE = 2131428319;
  
  /**
   * The about_version ids count down in declaration order: time is 2131428222, code is 2131428221
   * and name is 2131428220. The lowest of the three comes last, and company_information then
   * climbs again from 2131428223. Changing the order of these lines changes no value, because only
   * each literal decides its id.
   */
  public final static int about_version_time = 2131428222;
  public final static int about_version_code = 2131428221;
  public final static int about_version_name = 2131428220;
  public final static int company_information = 2131428223;
  public final static int right_information = 2131428224;
  public final static int version_information = 2131428225;
  public final static int frequent_visted_web = 2131428226;
  public final static int lasted_closed_web = 2131428227;
  /**
   * The blacklist ids take 2131428228, 2131428229 and 2131428230 in declaration order.
   * confirm_delete follows at 2131428231, so this stretch has no gaps.
   */
  public final static int blacklist_goon = 2131428228;
  public final static int blacklist_cancel = 2131428229;
  public final static int blacklist_warning = 2131428230;
  public final static int confirm_delete = 2131428231;
  /**
   * Each ask/delete pair here puts the higher value first. ask_delete_bookmark (2131428233)
   * precedes delete_bookmark_new (2131428232), and ask_delete_hoistory (2131428235) precedes
   * delete_hoistory_new (2131428234). Code that picks the message by name is unaffected, but
   * anyone scanning values in line order will see them step back by one.
   */
  public final static int ask_delete_bookmark = 2131428233;
  public final static int delete_bookmark_new = 2131428232;
  public final static int ask_delete_hoistory = 2131428235;
  public final static int delete_hoistory_new = 2131428234;
  /**
   * confirm_download_ask takes 2131428236, and the two online_bookmark_menu ids continue at
   * 2131428237 and 2131428238. The run goes on unbroken into the lines written without spaces
   * below.
   */
  public final static int confirm_download_ask = 2131428236;
  public final static int online_bookmark_menu_set_avatar = 2131428237;
  public final static int online_bookmark_menu_exit = 2131428238;
  /**
   * Several of the following declarations have no spaces around the equals sign. Java tokenizes
   * copywarninginfo=2131428239 exactly as it would with spaces, so the layout has no effect on the
   * value or the type.
   */
  public final static int copywarninginfo=2131428239;
  public final static int bookmark_is_exist=2131428240;
  public final static int pref_user_notification=2131428241;
  public final static int pref_user_privacypolicy=2131428242;
  public final static int pref_user_privacypolicy1=2131428243;
  public final static int pref_user_feedbackhelp=2131428244;
  /**
   * The modifier order switches here to public static final, where the lines above use public
   * final static. Java accepts modifiers in any order with identical meaning, so these fields are
   * compile-time constants just like the ones above them.
   */
  public static final int app_check_screensize_title = 2131428245;
  public static final int app_check_devicerom = 2131428246;
  public static final int app_check_goterrordeviceinformation = 2131428247;
  /**
   * The six multi_menu ids run from 2131428248 to 2131428253 without a gap. leftpane_clear_history
   * then continues at 2131428254, so the change of prefix marks no break in the numbers.
   */
  public final static int multi_menu_count = 2131428248;
  public final static int multi_menu_fullscreen = 2131428249;
  public final static int multi_menu_exit_fullscreen = 2131428250;
  public final static int multi_menu_addfavour = 2131428251;
  public final static int multi_menu_backupcontact = 2131428252;
  public final static int multi_menu_forward = 2131428253;
  public static final int leftpane_clear_history = 2131428254;
  public static final int leftpane_clear_record = 2131428255;
  /**
   * clear_all_history is 2131428256 and is separate from clear_history (2131427962) and
   * leftpane_clear_history (2131428254). Each spelling resolves to its own int, so the caller has
   * to choose the exact one it needs.
   */
  public static final int clear_all_history = 2131428256;
  public static final int favorite_acount_instruction = 2131428257;
  public static final int center_accout = 2131428258;
  /**
   * The ids 2131428259 to 2131428266 are spread over distant lines. add_new_tab through
   * close_current_tab take 259 to 261 here, and close_all_tabs_new holds 262 even though it is
   * declared after close_other_tabs at 263. browser_version holds 264 in the name-ordered block,
   * join_user_data_uploading holds 265 a few lines down, and navi_default_title holds 266.
   */
  public static final int add_new_tab=2131428259;
  public static final int close_all_tabs=2131428260;
  public static final int close_current_tab=2131428261;
  public static final int close_other_tabs=2131428263;
  public static final int close_all_tabs_new = 2131428262;
  public static final int navi_default_title = 2131428266;
  public static final int navi_list_default_site = 2131428267;
  /**
   * The three avatar_upload_image ids run 2131428268, 2131428269, 2131428270 in the order success,
   * failure, doing. Nothing in this class lets a caller step between them except by naming each
   * one.
   */
  public static final int avatar_upload_image_success = 2131428268;
  public static final int avatar_upload_image_failure = 2131428269;
  public static final int avatar_upload_image_doing = 2131428270;
  public static final int exit_clear_history = 2131428271;
  public static final int exit_clear_cache = 2131428272;
  public static final int exit_flow_save_tips = 2131428273;
  public static final int pref_privacy_state = 2131428274;
  public static final int url_bar_select_search_engine = 2131428275;
  /**
   * join_user_data_uploading holds 2131428265, far below its neighbours 2131428275 and 2131428276.
   * By value it sits between browser_version (2131428264) and navi_default_title (2131428266),
   * although it is declared among the left_pane ids.
   */
  public final static int join_user_data_uploading = 2131428265;
  public final static int left_pane_quit_accout = 2131428276;
  public final static int left_pane_sync_immediately = 2131428277;
  public final static int left_pane_last_sync_time = 2131428278;
  public final static int pref_menu_bar_position = 2131428279;
  /**
   * sync_db_success (2131428280), sync_db_failed (2131428281) and login_sync_db_failed
   * (2131428282) are three distinct ids. A caller that tests only one failure id will not match
   * the other.
   */
  public final static int sync_db_success = 2131428280;
  public final static int sync_db_failed = 2131428281;
  public final static int login_sync_db_failed = 2131428282;
  public final static int user_is_old_should_re_register = 2131428283;
  public final static int left_pane_exit_login = 2131428284;
  public final static int left_pane_favorite = 2131428285;
  public final static int format_date_string = 2131428286;
  public final static int resume_loadhistoryweblink_erro = 2131428287;
  public final static int register_new_user_share_cloud_service = 2131428288;
  public final static int input_user_info = 2131428289;
  public final static int input_verification_code = 2131428290;
  public final static int update_verification_code = 2131428291;
  /**
   * minute and second take 2131428292 and 2131428293, and the before_ ids up to
   * more_than_one_month continue to 2131428297. The ids named today through more_long_ago are
   * declared far below with values 2131428179 to 2131428184 and do not extend this run.
   */
  public static final int minute=2131428292;
  public static final int second=2131428293;
  public static final int before_mimute=2131428294;
  public static final int before_hour=2131428295;
  public static final int before_day=2131428296;
  public static final int more_than_one_month=2131428297;
  /**
   * From no_sub_folder at 2131428298 the values rise by one per line through orientation_landscape
   * at 2131428308. The next value, 2131428309, is VIEW_MODE_PRIVATE at the head of the class.
   */
  public static final int no_sub_folder=2131428298;
  public static final int gesture_turn_on_notify=2131428299;
  public static final int warm_notice=2131428300;
  public static final int warm_notice_txt=2131428301;
  public static final int nav_frequently_name = 2131428302;
  public static final int nav_mobile_name = 2131428303;
  public static final int nav_android_zone_name = 2131428304;
  public static final int nav_practical_name= 2131428305;
  public static final int orientation_undefined= 2131428306;
  public static final int orientation_portrait= 2131428307;
  public static final int orientation_landscape= 2131428308;
  /**
   * gesture_left_right resumes at 2131428320, right after TIPS_LOAD_IMAGE (2131428319) at the head
   * of the class. The five gesture_ ids here end at 2131428324. gesture_back and gesture_forward
   * hold 2131428204 and 2131428205 in another range entirely.
   */
  public static final int gesture_left_right= 2131428320;
  public static final int gesture_right_left= 2131428321;
  public static final int gesture_direction_refresh= 2131428322;
  public static final int gesture_down_up= 2131428323;
  public static final int gesture_up_down= 2131428324;
  /**
   * one_key_clear takes 2131428325, and the home_pop ids follow from 2131428326 to 2131428332.
   * clear_password_success continues the run at 2131428333.
   */
  public static final int one_key_clear = 2131428325;
  public static final int home_pop_title_add_new = 2131428326;
  public static final int home_pop_edit = 2131428327;
  public static final int home_pop_delete = 2131428328;
  public static final int home_pop_add = 2131428329;
  public static final int home_pop_copy_link = 2131428330;
  public static final int home_pop_open_in_background = 2131428331;
  public static final int home_pop_open_plugin = 2131428332;
  public static final int clear_password_success = 2131428333;
  public static final int copy_to_clip_board = 2131428334;
  public static final int no_title = 2131428335;
  /**
   * back_to_last is 2131428337 and forward_to_first is 2131428336, so this pair is declared high
   * first. The two values after it, 2131428338 and 2131428339, belong to
   * input_navigation_quick_link_name and input_navigation_quick_link_url in the name-ordered
   * block. navigation_quick_link_name picks up at 2131428340.
   */
  public static final int back_to_last = 2131428337;
  public static final int forward_to_first = 2131428336;
  public static final int navigation_quick_link_name = 2131428340;
  public static final int navigation_quick_link_url = 2131428341;
  public static final int online_favorite = 2131428342;
  public static final int favorite = 2131428343;
  public static final int tab_most_visited = 2131428344;
  public static final int tab_history = 2131428345;
  public static final int select_from_online_favorite = 2131428346;
  public static final int select_from_favorite = 2131428347;
  public static final int select_from_most_visited = 2131428348;
  public static final int select_from_history = 2131428349;
  /**
   * select_from_history ends at 2131428349, and toast_tabstrip_doubleclick_can_close takes
   * 2131428351. The value between them, 2131428350, is not_found_site_title near the end of the
   * class, so the run is unbroken only when both places are counted.
   */
  public static final int toast_tabstrip_doubleclick_can_close = 2131428351;
  public static final int quick_bookmark_name = 2131428352;
  public static final int quick_bookmark_website = 2131428353;
  public static final int plugin_appstore_url = 2131428354;
  public static final int quick_link_select_from_online_favorite = 2131428355;
  public static final int quick_link_select_from_favorite = 2131428356;
  public static final int quick_link_select_from_history = 2131428357;
  public static final int quick_link_select_from_most_visited = 2131428358;
  public static final int quick_link_select_from_apps = 2131428359;
  public static final int str_choose_website = 2131428360;
  /**
   * str_yes (2131428361) and str_no (2131428362) are separate from ok (2131427339), cancel
   * (2131427340), exit_confirm_ok (2131428192) and exit_confirm_no (2131428193). A check written
   * against one pair does not match another pair.
   */
  public static final int str_yes = 2131428361;
  public static final int str_no = 2131428362;
  public static final int set_default_browser_website = 2131428363;
  public static final int page_change_setting = 2131428364;
  /**
   * The three change_page ids are declared in falling order: up_down_screen_change_page is
   * 2131428367, voice_key_change_page is 2131428366 and btn_change_page is 2131428365.
   * setting_voice_key_fast_page then continues upward at 2131428368.
   */
  public static final int up_down_screen_change_page = 2131428367;
  public static final int voice_key_change_page = 2131428366;
  public static final int btn_change_page = 2131428365;
  public static final int setting_voice_key_fast_page = 2131428368;
  public static final int urlbar_one_key_title = 2131428369;
  public static final int urlbar_one_key_copy = 2131428370;
  public static final int urlbar_one_key_post = 2131428371;
  public static final int urlbar_copy_cuccess = 2131428372;
  public static final int urlbar_cannot_execute = 2131428373;
  /**
   * traceless_browse and the two str_traceless_model ids take 2131428374 to 2131428376.
   * str_add_apps follows at 2131428377, and the run continues to button_uploadfile at 2131428381.
   */
  public static final int traceless_browse = 2131428374;
  public static final int str_traceless_model_on = 2131428375;
  public static final int str_traceless_model_off = 2131428376;
  public static final int str_add_apps = 2131428377;
  public static final int str_360_bh = 2131428378;
  public static final int str_360_bh_address = 2131428379;
  public static final int str_feedback = 2131428380;
  public static final int button_uploadfile = 2131428381;
  /**
   * httpError is 2131428383 and httpErrorOk is 2131428382, so the bare name sits one above its Ok
   * partner. The other httpError ids climb by one from 2131428384 to httpErrorTooManyRequests at
   * 2131428397. Code that maps an error condition to one of these must name each constant, because
   * nothing in this class ties them to any error number by offset.
   */
  public static final int httpError = 2131428383;
  public static final int httpErrorOk = 2131428382;
  public static final int httpErrorLookup = 2131428384;
  public static final int httpErrorUnsupportedAuthScheme = 2131428385;
  public static final int httpErrorAuth = 2131428386;
  public static final int httpErrorProxyAuth = 2131428387;
  public static final int httpErrorConnect = 2131428388;
  public static final int httpErrorIO = 2131428389;
  public static final int httpErrorTimeout = 2131428390;
  public static final int httpErrorRedirectLoop = 2131428391;
  public static final int httpErrorUnsupportedScheme = 2131428392;
  public static final int httpErrorFailedSslHandshake = 2131428393;
  public static final int httpErrorBadUrl = 2131428394;
  public static final int httpErrorFile = 2131428395;
  public static final int httpErrorFileNotFound = 2131428396;
  public static final int httpErrorTooManyRequests= 2131428397;
  /**
   * From save_image_successful at 2131428398 the values rise by one per line through
   * notification_download_complete at 2131428415. The pageinfo block after the blank line
   * continues at 2131428416.
   */
  public static final int save_image_successful= 2131428398;
  public static final int image_undowanload= 2131428399;
  public static final int js_dialog_title= 2131428400;
  public static final int js_dialog_title_default= 2131428401;
  /**
   * default_text_encoding holds 2131428402, while pref_default_text_encoding_default holds
   * 2131427955. In the same way, web_user_agent (2131428414) differs from pref_user_agent
   * (2131427935). Each pair shares words but not values.
   */
  public static final int default_text_encoding= 2131428402;
  public static final int search_no_result= 2131428403;
  public static final int search_only_one_result= 2131428404;
  public static final int preload_successful= 2131428405;
  public static final int copy_successful= 2131428406;
  public static final int copy_empty= 2131428407;
  public static final int filedialog_app_name= 2131428408;
  public static final int filedialog_location= 2131428409;
  public static final int cant_read_folder= 2131428410;
  public static final int filedialog_select= 2131428411;
  public static final int file_name= 2131428412;
  public static final int no_data= 2131428413;
  public static final int web_user_agent= 2131428414;
  /**
   * notification_download_complete (2131428415) and bh_notification_download_complete (2131427606)
   * are two unrelated ints. Which one a caller gets depends only on the spelling it writes.
   */
  public static final int notification_download_complete= 2131428415;
  
  /**
   * The pageinfo ids take 2131428416 through 2131428432 with no gap. system_availmem (2131428431)
   * interrupts the naming just before pageinfo_ok (2131428432). The next free-looking value,
   * 2131428433, is already held by clear_zero, so a new pageinfo id cannot be appended at the end
   * of this run.
   */
  public static final int pageinfo_title = 2131428416;
  public static final int pageinfo_url = 2131428417;
  public static final int pageinfo_images_number = 2131428418;
  public static final int pageinfo_size = 2131428419;
  public static final int pageinfo_server_debuginfo = 2131428420;
  public static final int pageinfo_server_debuginfo_is_null = 2131428421;
  public static final int pageinfo_server_received_cost_time = 2131428422;
  public static final int pageinfo_server_handle_cost_time = 2131428423;
  public static final int pageinfo_page_render_time = 2131428424;
  public static final int pageinfo_picture_tanslate_code_time = 2131428425;
  public static final int pageinfo_cache_time = 2131428426;
  public static final int pageinfo_serial_number = 2131428427;
  public static final int pageinfo_webkit_render_time = 2131428428;
  public static final int pageinfo_webkit_download_time = 2131428429;
  public static final int pageinfo_template_handle_time = 2131428430;
  public static final int system_availmem = 2131428431;
  public static final int pageinfo_ok = 2131428432;
  
  /**
   * clear_zero through close_current_page take 2131428433 to 2131428439, rising by one per line.
   * The blank line before this group separates names only, not values.
   */
  public static final int clear_zero = 2131428433;
  public static final int flow_meter = 2131428434;
  public static final int contextmenu_sharepage = 2131428435;
  public static final int check_update = 2131428436;
  public static final int please_wait = 2131428437;
  public static final int select_text = 2131428438;
  public static final int close_current_page = 2131428439;
  
  /**
   * selection_menu_copy, selection_menu_search and selection_menu_share take 2131428440 to
   * 2131428442. That is directly after close_current_page (2131428439), and the count runs on to
   * network_connect_error at 2131428454.
   */
  public static final int selection_menu_copy = 2131428440;
  public static final int selection_menu_search = 2131428441;
  public static final int selection_menu_share = 2131428442;
  public static final int click_photo_login_or_register = 2131428443;
  public static final int no_records = 2131428444;
  public static final int is_already_latest_version = 2131428445;
  public static final int text_choose_default = 2131428446;
  public static final int set_as_default_browser = 2131428447;
  public static final int clear_default_browser = 2131428448;
  public static final int please_input_verificationCode = 2131428449;
  public static final int share_tips = 2131428450;
  public static final int add_to_local_collection_sucdess = 2131428451;
  public static final int add_to_online_bookmark_success = 2131428452;
  public static final int add_to_later_readeer_success = 2131428453;
  /**
   * network_connect_error is 2131428454 and unknown is 2131428456. The skipped 2131428455 is
   * delete_history_success in the name-ordered block. unknown and bh_unknown (2131427685) are also
   * distinct ids.
   */
  public static final int network_connect_error = 2131428454;
  public static final int unknown = 2131428456;
  public static final int skip = 2131428457;
  /**
   * These two lower-case view_mode ids (2131428458, 2131428459) come right after skip
   * (2131428457). They do not reuse the values of their upper-case namesakes at 2131428310 and
   * 2131428311.
   */
  public static final int view_mode_private_narrow = 2131428458;
  public static final int view_mode_direct = 2131428459;
  /**
   * pref_high_setting at 2131428461 is declared before pref_share_page at 2131428460.
   * pref_show_tab_always then continues upward at 2131428462.
   */
  public static final int pref_high_setting = 2131428461;
  public static final int pref_share_page = 2131428460;
  public static final int pref_show_tab_always = 2131428462;
  public static final int pref_auto_hide_tab= 2131428463;
  public static final int pref_auto_hide_tab_summary= 2131428464;
  /**
   * The website_ ids run from 2131428465 to 2131428474 in order. website_already_added then jumps
   * to 2131428476, because 2131428475 is held by nav_read_loading_text a few lines down.
   */
  public static final int website_hot_site= 2131428465;
  public static final int website_favrite= 2131428466;
  public static final int website_self_define = 2131428467;
  public static final int website_name = 2131428468;
  public static final int website_quick_link_name = 2131428469;
  public static final int website_site = 2131428470;
  public static final int website_quick_ling_site = 2131428471;
  public static final int website_quick_link_added_succeed = 2131428472;
  public static final int website_quick_link_already_exist = 2131428473;
  public static final int website_quick_link_is_full = 2131428474;
  public static final int website_already_added = 2131428476;
  /**
   * rd_offline_downloaded is 2131427476, exactly 1000 below website_already_added (2131428476) on
   * the line above, and the two literals differ in a single digit. These rd_ ids use the lower
   * span that starts with 2131427, so a mistyped thousands digit gives a different but well-formed
   * id and no compile error.
   */
  public static final int rd_offline_downloaded = 2131427476;
  public static final int rd_add_subscribe = 2131427477;
  /**
   * nav_read_loading_text holds 2131428475, between the rd_ ids at 2131427477 and 2131427478.
   * Declaring it here does not place it in their span, because its value belongs to the website_
   * range.
   */
  public static final int nav_read_loading_text = 2131428475;
  public static final int rd_loading = 2131427478;
  /**
   * The rd_ ids continue by one from rd_loading (2131427478) to rd_offline_tips (2131427487). The
   * bh_ block begins at the next value, 2131427488.
   */
  public static final int rd_add_reader_add_all = 2131427479;
  public static final int rd_add_reader_add_all_complete = 2131427480;
  public static final int rd_offline_content = 2131427481;
  public static final int rd_all_content= 2131427482;
  public static final int rd_article_no_offline_update = 2131427483;
  public static final int rd_mail_share = 2131427484;
  public static final int rd_message_share = 2131427485;
  public static final int rd_share_image_tips = 2131427486;
  public static final int rd_offline_tips = 2131427487;
  /**
   * The bh_ ids start at 2131427488 and end with bh_localapp_update_empty at 2131427749. The
   * exceptions are the local swaps noted below and two members, bh_email_error (2131427720) and
   * bh_feedback_msg_shortage (2131427721), that are declared in the name-ordered block instead.
   */
  public static final int bh_new_recommend = 2131427488;
  public static final int bh_soft_share = 2131427489;
  public static final int bh_recommend_hot = 2131427490;
  public static final int bh_recommend_indispensable = 2131427491;
  public static final int bh_recommend_update = 2131427492;
  public static final int bh_new_category = 2131427493;
  public static final int bh_category_software = 2131427494;
  public static final int bh_category_game = 2131427495;
  public static final int bh_category_subject = 2131427496;
  public static final int bh_guessuserfavorite_subject = 2131427497;
  public static final int bh_new_rank = 2131427498;
  public static final int bh_rank_ranking = 2131427499;
  public static final int bh_rank_software = 2131427500;
  public static final int bh_rank_game = 2131427501;
  public static final int bh_search_tabtitle = 2131427502;
  public static final int bh_new_search = 2131427503;
  public static final int bh_new_manager = 2131427504;
  public static final int bh_manager_insctalled = 2131427505;
  public static final int bh_manager_update = 2131427506;
  public static final int bh_manager_download = 2131427507;
  public static final int bh_back_to_launcher = 2131427508;
  public static final int bh_channel = 2131427509;
  public static final int bh_app_name = 2131427510;
  public static final int bh_launcher_app_name = 2131427511;
  public static final int bh_serverVersion = 2131427512;
  public static final int bh_preparandoDescarga = 2131427513;
  /**
   * bh_startDownload_text (2131427515) is declared before bh_cancelDownload_text (2131427514). The
   * same high-before-low swap recurs in bh_Free_text/bh_default_text (2131427523/2131427522),
   * bh_ignoreText/bh_installedText (2131427527/2131427526) and
   * bh_reOpenProcessText/bh_OpenProcessText (2131427531/2131427530).
   */
  public static final int bh_startDownload_text = 2131427515;
  public static final int bh_cancelDownload_text = 2131427514;
  public static final int bh_descargaCompletada = 2131427516;
  public static final int bh_hazClickParaInstalar = 2131427517;
  public static final int bh_Downloading = 2131427518;
  public static final int bh_remaining = 2131427519;
  public static final int bh_seconds = 2131427520;
  public static final int bh_installText = 2131427521;
  public static final int bh_Free_text = 2131427523;
  public static final int bh_default_text = 2131427522;
  public static final int bh_Search_text = 2131427524;
  public static final int bh_UninstallText = 2131427525;
  public static final int bh_ignoreText = 2131427527;
  public static final int bh_installedText = 2131427526;
  public static final int bh_runningtext = 2131427528;
  public static final int bh_appSettingText = 2131427529;
  public static final int bh_reOpenProcessText = 2131427531;
  public static final int bh_OpenProcessText = 2131427530;
  /**
   * bh_Ok (2131427532) and bh_Cancel (2131427533) are separate from ok (2131427339), cancel
   * (2131427340), rd_dialog_ok (2131427392) and rd_dialog_cancel (2131427393). A dialog check
   * written against one of these pairs will not match the others.
   */
  public static final int bh_Ok = 2131427532;
  public static final int bh_Cancel = 2131427533;
  public static final int bh_Exit = 2131427534;
  public static final int bh_CloseProcessText = 2131427535;
  public static final int bh_systemFreeText = 2131427536;
  public static final int bh_M = 2131427537;
  public static final int bh_ConsumMem = 2131427538;
  public static final int bh_K = 2131427539;
  public static final int bh_sdCardFreeText = 2131427540;
  public static final int bh_cacheFreeText = 2131427541;
  public static final int bh_freeSizeText = 2131427542;
  public static final int bh_NullDisplayText = 2131427543;
  public static final int bh_appDetailedText = 2131427544;
  public static final int bh_sorryText = 2131427545;
  /**
   * The bh_rating ids take 2131427546 to 2131427551 in the declared order, from bh_ratingText
   * through bh_ratingPerfect. Any code that steps through them has to list each constant, because
   * this class defines no array or range for them.
   */
  public static final int bh_ratingText = 2131427546;
  public static final int bh_ratingBad = 2131427547;
  public static final int bh_ratingNoGood = 2131427548;
  public static final int bh_ratingNormal = 2131427549;
  public static final int bh_ratingGood = 2131427550;
  public static final int bh_ratingPerfect = 2131427551;
  public static final int bh_reason = 2131427552;
  public static final int bh_updateText = 2131427553;
  public static final int bh_openProcess_text = 2131427554;
  public static final int bh_uninstallProces_text = 2131427555;
  public static final int bh_updateButtonText = 2131427556;
  public static final int bh_runningupdateText = 2131427557;
  public static final int bh_appUpdateText = 2131427558;
  public static final int bh_catetitle = 2131427559;
  public static final int bh_Topic = 2131427560;
  public static final int bh_MustHave = 2131427561;
  public static final int bh_Home = 2131427562;
  public static final int bh_Software = 2131427563;
  public static final int bh_Game = 2131427564;
  public static final int bh_Special = 2131427565;
  public static final int bh_Manager = 2131427566;
  public static final int bh_New = 2131427567;
  public static final int bh_Recommend = 2131427568;
  public static final int bh_Hot = 2131427569;
  public static final int bh_Category = 2131427570;
  public static final int bh_All = 2131427571;
  public static final int bh_Rank = 2131427572;
  public static final int bh_AllRank = 2131427573;
  public static final int bh_Setting = 2131427574;
  public static final int bh_About = 2131427575;
  public static final int bh_Update = 2131427576;
  public static final int bh_Feedback = 2131427577;
  public static final int bh_FeedbackUrl = 2131427578;
  public static final int bh_Desciption = 2131427579;
  public static final int bh_Comment = 2131427580;
  public static final int bh_NoComment = 2131427581;
  public static final int bh_Infotip = 2131427582;
  public static final int bh_ExitMessage = 2131427583;
  public static final int bh_VersionText = 2131427584;
  public static final int bh_UrlTextValue = 2131427585;
  public static final int bh_admin_installed_title = 2131427586;
  public static final int bh_admin_updated_title = 2131427587;
  public static final int bh_admin_download_title = 2131427588;
  /**
   * bh_uninstallText (2131427590) and bh_unInstallText (2131427589) differ only in the case of one
   * letter, and the one declared second carries the lower value. bh_UninstallText (2131427525) and
   * bh_uninstall_text (2131427633) are two more distinct ids with nearly the same name, so the
   * exact spelling alone decides which value a caller gets.
   */
  public static final int bh_uninstallText = 2131427590;
  public static final int bh_unInstallText = 2131427589;
  public static final int bh_openText = 2131427591;
  public static final int bh_application_info = 2131427592;
  public static final int bh_about_description = 2131427593;
  public static final int bh_AppTypeTitle = 2131427594;
  public static final int bh_AppCorpTitle = 2131427595;
  public static final int bh_AppVersionTitle = 2131427596;
  public static final int bh_AppDownloadCountTitle = 2131427597;
  public static final int bh_screenshot = 2131427598;
  public static final int bh_sizeText = 2131427599;
  public static final int bh_RestryMessge = 2131427600;
  public static final int bh_searchHint = 2131427601;
  /**
   * From bh_notification_filename_separator at 2131427602 the values rise by one per line through
   * bh_download_delete_file at 2131427627. bh_retry (2131427624) sits inside that run and is
   * unrelated to retry (2131428008) in the name-ordered block.
   */
  public static final int bh_notification_filename_separator = 2131427602;
  public static final int bh_notification_filename_extras = 2131427603;
  public static final int bh_download_unknown_filename = 2131427604;
  public static final int bh_notification_download_failed= 2131427605;
  public static final int bh_notification_download_complete= 2131427606;
  public static final int bh_notification_downloading = 2131427607;
  public static final int bh_download_title = 2131427608;
  public static final int bh_download_success= 2131427609;
  public static final int bh_download_pending_network= 2131427610;
  public static final int bh_download_pending= 2131427611;
  public static final int bh_download_running= 2131427612;
  public static final int bh_download_waiting= 2131427613;
  public static final int bh_download_running_paused= 2131427614;
  public static final int bh_download_not_acceptable= 2131427615;
  public static final int bh_download_length_required= 2131427616;
  public static final int bh_download_precondition_failed= 2131427617;
  public static final int bh_download_canceled= 2131427618;
  public static final int bh_download_file_error= 2131427619;
  public static final int bh_download_error= 2131427620;
  public static final int bh_download_no_application= 2131427621;
  public static final int bh_download_menu_clear= 2131427622;
  public static final int bh_download_menu_open= 2131427623;
  public static final int bh_retry= 2131427624;
  public static final int bh_download_menu_delete= 2131427625;
  public static final int bh_download_menu_cancel= 2131427626;
  public static final int bh_download_delete_file= 2131427627;
  public static final int bh_download_file_error_dlg_msg = 2131427628;
  public static final int bh_download_file_error_dlg_title = 2131427629;
  public static final int bh_download_failed_generic_dlg_title = 2131427630;
  public static final int bh_download_network_error= 2131427631;
  public static final int bh_download_task_cancel = 2131427632;
  public static final int bh_uninstall_text = 2131427633;
  public static final int bh_open_text= 2131427634;
  public static final int bh_update_text= 2131427635;
  public static final int bh_pressInstall_text= 2131427636;
  public static final int bh_pressUpdate_text= 2131427637;
  public static final int bh_donwload_times_inlist= 2131427638;
  public static final int bh_donwload_times= 2131427639;
  public static final int bh_public_time= 2131427640;
  public static final int bh_corporation= 2131427641;
  public static final int bh_filename= 2131427642;
  public static final int bh_supportOS = 2131427643;
  public static final int bh_safetag = 2131427644;
  /**
   * bh_searchResult0 through bh_searchResult2 take 2131427645 to 2131427647. No code here indexes
   * them, so a caller wanting the Nth one has to map N to each name itself.
   */
  public static final int bh_searchResult0 = 2131427645;
  public static final int bh_searchResult1= 2131427646;
  public static final int bh_searchResult2= 2131427647;
  public static final int bh_loca_appinfo= 2131427648;
  public static final int bh_loca_appinfo2= 2131427649;
  /**
   * There is a space before the semicolon on this line. Whitespace between tokens changes nothing,
   * so the value stays 2131427650, one after bh_loca_appinfo2.
   */
  public static final int bh_loca_appinfo2_1=2131427650 ;
  public static final int bh_loca_appinfo3 = 2131427651;
  public static final int bh_loca_appinfo3_1 = 2131427652;
  public static final int bh_loca_appinfo4 = 2131427653;
  /**
   * bh_today, bh_yesterday and bh_beforeyesterday hold 2131427654 to 2131427656. They are distinct
   * from today (2131428179) and yestoday (2131428180) declared near the end.
   */
  public static final int bh_today = 2131427654;
  public static final int bh_yesterday = 2131427655;
  public static final int bh_beforeyesterday = 2131427656;
  public static final int bh_downloadText = 2131427657;
  public static final int bh_clickupdateText = 2131427658;
  public static final int bh_pauseText = 2131427659;
  public static final int bh_holdonText = 2131427660;
  public static final int bh_tryagainText = 2131427661;
  public static final int bh_isRunning = 2131427662;
  public static final int bh_reDownload = 2131427663;
  public static final int bh_cancelDownload = 2131427664;
  public static final int bh_installDownload = 2131427665;
  public static final int bh_deleteDownload = 2131427666;
  public static final int bh_confirmDelete = 2131427667;
  public static final int bh_confirmCancel = 2131427668;
  public static final int bh_resumeDownload = 2131427669;
  public static final int bh_pauseDownload = 2131427670;
  public static final int bh_noDownload = 2131427671;
  public static final int bh_downloadTaskNumber = 2131427672;
  public static final int bh_inputWordText = 2131427673;
  public static final int bh_encodeErrorText = 2131427674;
  public static final int bh_getAppUpdateInfoText = 2131427675;
  public static final int bh_noAppUpdateText = 2131427676;
  public static final int bh_waitingText= 2131427677;
  public static final int bh_apk= 2131427678;
  public static final int bh_updateinfotip= 2131427679;
  public static final int bh_updatebackground= 2131427680;
  public static final int bh_updatePackage= 2131427681;
  public static final int bh_updateInfo= 2131427682;
  public static final int bh_tip= 2131427683;
  public static final int bh_pleaseupdate= 2131427684;
  public static final int bh_unknown= 2131427685;
  public static final int bh_runningExitMessage = 2131427686;
  public static final int bh_confirmRetry = 2131427687;
  public static final int bh_fileParameterErrorText = 2131427688;
  public static final int bh_fileNotExist = 2131427689;
  public static final int bh_hotwordHint = 2131427690;
  public static final int bh_mywordHint = 2131427691;
  public static final int bh_pref_show_picture = 2131427692;
  public static final int bh_pref_show_picture_summary = 2131427693;
  public static final int bh_pref_max_download_tasks = 2131427694;
  public static final int bh_pref_max_download_tasks_summary = 2131427695;
  public static final int bh_pref_max_download_dlg_title = 2131427696;
  public static final int bh_pref_others = 2131427697;
  public static final int bh_pref_update = 2131427698;
  public static final int bh_pref_updateing = 2131427699;
  public static final int bh_pref_reset_default = 2131427700;
  public static final int bh_pref_reset_default_summary = 2131427701;
  public static final int bh_pref_reset_default_dlg = 2131427702;
  public static final int bh_pref_reset_default_dlg_title = 2131427703;
  public static final int bh_pref_about = 2131427704;
  public static final int bh_pref_download_path = 2131427705;
  public static final int bh_pref_clear_cache = 2131427706;
  public static final int bh_pref_clear_cache_summary = 2131427707;
  public static final int bh_pref_clearing_cache = 2131427708;
  public static final int bh_pref_return = 2131427709;
  /**
   * bh_clearCache (2131427711) is declared before bh_confirmClearCache (2131427710), and
   * bh_clearCacheHints then jumps to 2131427713. The value in between, 2131427712, is
   * bh_PleaseWaitText, which is declared after the feedback ids below.
   */
  public static final int bh_clearCache = 2131427711;
  public static final int bh_confirmClearCache = 2131427710;
  public static final int bh_clearCacheHints = 2131427713;
  public static final int bh_startdownloadError = 2131427714;
  public static final int bh_noSpaceError = 2131427715;
  /**
   * bh_ignore_all, bh_update_all1 and bh_update_all are declared in falling order, 2131427718,
   * 2131427717, 2131427716. So the plain bh_update_all has the lowest of the three values, and
   * bh_toast_text resumes at 2131427719.
   */
  public static final int bh_ignore_all = 2131427718;
  public static final int bh_update_all1 = 2131427717;
  public static final int bh_update_all = 2131427716;
  public static final int bh_toast_text = 2131427719;
  /**
   * The feedback ids from bh_email_hit to bh_feedback_hit cover 2131427722 through 2131427730 in
   * scrambled order; by their last three digits they go 726, 725, 724, 722, 729, 730, 728, 727,
   * 723. bh_commit_successful continues at 2131427731. Values 2131427720 and 2131427721 are held
   * by bh_email_error and bh_feedback_msg_shortage in the name-ordered block.
   */
  public static final int bh_email_hit = 2131427726;
  public static final int bh_classification = 2131427725;
  public static final int bh_you_email = 2131427724;
  public static final int bh_suggest_msg = 2131427722;
  public static final int bh_feedback_clear = 2131427729;
  public static final int bh_confirm = 2131427730;
  public static final int bh_suggest_title = 2131427728;
  public static final int bh_commit = 2131427727;
  public static final int bh_feedback_hit = 2131427723;
  public static final int bh_commit_successful = 2131427731;
  public static final int bh_error_successful = 2131427732;
  public static final int bh_send_feedback = 2131427733;
  /**
   * bh_PleaseWaitText fills 2131427712, the hole between bh_confirmClearCache (2131427710) and
   * bh_clearCacheHints (2131427713). That happens only because bh_clearCache takes 2131427711.
   */
  public static final int bh_PleaseWaitText = 2131427712;
  public static final int bh_search_input_length = 2131427734;
  public static final int bh_not_network_error= 2131427735;
  public static final int bh_search_button_text = 2131427736;
  /**
   * Whatever the name suggests, this field is only the int 2131427737, like every other member. No
   * class name or other text is stored in this class.
   */
  public static final int bh_launcher_activity_class_name = 2131427737;
  public static final int bh_notification_check_local_app_update_title = 2131427738;
  public static final int bh_notification_check_local_app_update_description = 2131427739;
  public static final int bh_default_search_item_kouxin = 2131427740;
  public static final int bh_default_search_item_browser = 2131427741;
  public static final int bh_share_software = 2131427742;
  public static final int bh_search_ignore_1 = 2131427743;
  public static final int bh_search_ignore_2 = 2131427744;
  public static final int bh_search_null_string = 2131427745;
  public static final int bh_appadmin_ignore_alert_message = 2131427746;
  public static final int bh_hack_replace_string = 2131427747;
  public static final int bh_hack_share_string = 2131427748;
  public static final int bh_localapp_update_empty = 2131427749;
  
  /**
   * new_tab opens the next span at 2131427751. The value below it, 2131427750, is choose_upload in
   * the name-ordered block, and 2131427749 closes the bh_ run.
   */
  public static final int new_tab = 2131427751;
  public static final int active_tabs = 2131427752;
  public static final int tab_bookmarks = 2131427753;
  public static final int added_to_bookmarks = 2131427754;
  public static final int removed_from_bookmarks = 2131427755;
  public static final int sign_in_to = 2131427756;
  public static final int username = 2131427757;
  public static final int password = 2131427758;
  public static final int repeat_password = 2131427759;
  public static final int password1 = 2131427760;
  public static final int repeat_password1 = 2131427761;
  public static final int action = 2131427762;
  public static final int later_remind = 2131427763;
  public static final int immediately_uninstall = 2131427764;
  public static final int uninstall_title = 2131427765;
  public static final int uninstall_content = 2131427766;
  public static final int title_bar_loading = 2131427767;
  public static final int page_info = 2131427768;
  public static final int page_info_view = 2131427769;
  public static final int page_info_address = 2131427770;
  /**
   * The ssl_ and certificate ids take 2131427771 through 2131427788 in declaration order, one per
   * line. The navigation ids that follow continue directly at 2131427789.
   */
  public static final int ssl_warnings_header = 2131427771;
  public static final int ssl_continue = 2131427772;
  public static final int security_warning = 2131427773;
  public static final int view_certificate = 2131427774;
  public static final int ssl_untrusted = 2131427775;
  public static final int ssl_mismatch = 2131427776;
  public static final int ssl_expired = 2131427777;
  public static final int ssl_not_yet_valid = 2131427778;
  public static final int ssl_certificate = 2131427779;
  public static final int ssl_certificate_is_valid = 2131427780;
  public static final int issued_to = 2131427781;
  public static final int common_name = 2131427782;
  public static final int org_name = 2131427783;
  public static final int org_unit = 2131427784;
  public static final int issued_by = 2131427785;
  public static final int validity_period = 2131427786;
  public static final int issued_on = 2131427787;
  public static final int expires_on = 2131427788;
  public static final int stopping = 2131427789;
  public static final int stop = 2131427790;
  public static final int reload = 2131427791;
  public static final int back = 2131427792;
  public static final int forward = 2131427793;
  public static final int save = 2131427794;
  public static final int do_not_save = 2131427795;
  public static final int location = 2131427796;
  /**
   * Short lower-case names such as name, location, http, save and back are easy to shadow under a
   * static import. A local variable or parameter called name hides StringResourceIds.name within
   * its scope, and the local wins without any diagnostic. Writing the class-qualified name avoids
   * that.
   */
  public static final int name = 2131427797;
  public static final int http = 2131427798;
  public static final int save_to_bookmarks = 2131427799;
  public static final int edit_bookmark = 2131427800;
  public static final int create_shortcut_bookmark = 2131427801;
  public static final int bookmark_cannot_save_url = 2131427802;
  public static final int delete_bookmark = 2131427803;
  public static final int bookmark_page = 2131427804;
  public static final int bookmark_db_sync_no_conn = 2131427805;
  public static final int bookmark_db_download_fail = 2131427806;
  public static final int bookmark_db_upload_fail = 2131427807;
  public static final int switch_to_thumbnails = 2131427808;
  public static final int switch_to_list = 2131427809;
  public static final int current_page = 2131427810;
  public static final int delete_bookmark_warning = 2131427811;
  public static final int open_in_new_window = 2131427812;
  public static final int goto_dot = 2131427813;
  public static final int find_dot = 2131427814;
  public static final int select_dot = 2131427815;
  public static final int tab_picker_title = 2131427816;
  public static final int tab_picker_remove_tab = 2131427817;
  public static final int bookmarks = 2131427818;
  public static final int shortcut_bookmark = 2131427819;
  public static final int history = 2131427820;
  public static final int menu_view_download = 2131427821;
  public static final int copy_page_url = 2131427822;
  public static final int share_page = 2131427823;
  public static final int contextmenu_openlink = 2131427824;
  public static final int contextmenu_openlink_newwindow = 2131427825;
  public static final int contextmenu_openlink_background = 2131427826;
  public static final int contextmenu_add_quicklink = 2131427827;
  public static final int contextmenu_add_bookmark = 2131427828;
  public static final int contextmenu_edit = 2131427829;
  public static final int contextmenu_delte = 2131427830;
  public static final int contextmenu_copy = 2131427831;
  public static final int contextmenu_select_text = 2131427832;
  public static final int contextmenu_copylink = 2131427833;
  public static final int contextmenu_save_link = 2131427834;
  public static final int contextmenu_sharelink = 2131427835;
  public static final int contextmenu_download_image = 2131427836;
  public static final int contextmenu_view_image = 2131427837;
  public static final int contextmenu_set_wallpaper = 2131427838;
  public static final int contextmenu_dial_dot = 2131427839;
  public static final int contextmenu_add_contact = 2131427840;
  /**
   * contextmenu_map (2131427842) is declared before contextmenu_send_mail (2131427841), and clear
   * follows at 2131427843. The values 2131427844 and 2131427845 belong to replace and
   * browser_bookmarks_page_bookmarks_text, declared elsewhere, so menu_preferences resumes at
   * 2131427846.
   */
  public static final int contextmenu_map = 2131427842;
  public static final int contextmenu_send_mail = 2131427841;
  public static final int clear = 2131427843;
  public static final int menu_preferences = 2131427846;
  /**
   * From here down to the reader block, the declarations follow no order of value. bookmark_cancel
   * is 2131428149, the next line jumps to 2131428153, and operation_success drops to 2131428126.
   * Each literal has to be read on its own line, because no value here can be inferred from its
   * neighbours.
   */
  public static final int bookmark_cancel = 2131428149;
  public static final int bookmark_err_empty = 2131428153;
  public static final int bookmark_login_oldversionuser = 2131428159;
  public static final int operation_success = 2131428126;
  public static final int button_invoke_sign_up = 2131428140;
  public static final int bookmark_register_title = 2131428141;
  public static final int bookmark_registered = 2131428142;
  public static final int bookmark_hint_email = 2131428143;
  public static final int bookmark_mobile = 2131428167;
  public static final int login_first = 2131428168;
  public static final int login2net_bookmark = 2131428169;
  /**
   * These link and bookmark actions run downward: copy_link 2131428110, share_link 2131428109,
   * add_to_quick_visited 2131428106, add_to_fav 2131428107, remove_from_bookmark 2131428104, open
   * 2131428103. The gaps at 2131428105 and 2131428108 are add_shortcut_to_screen and
   * new_gesture_for_bookmark in the name-ordered block.
   */
  public static final int copy_link = 2131428110;
  public static final int share_link = 2131428109;
  public static final int add_to_quick_visited = 2131428106;
  public static final int add_to_fav = 2131428107;
  public static final int remove_from_bookmark = 2131428104;
  public static final int open = 2131428103;
  public static final int setting_homepage = 2131428112;
  public static final int add_to_bookmark = 2131428113;
  public static final int add_to_quikc_link = 2131428114;
  public static final int remove_from_history = 2131428115;
  /**
   * add_new_bookmark holds 2131427965 and sits beside add_bookmark_short (2131427966) by value.
   * add_bookmark (2131428116) and add_online_bookmark (2131428559) are separate ids, so these four
   * near-synonyms never compare equal.
   */
  public static final int add_new_bookmark = 2131427965;
  public static final int browser_bookmarks_page_bookmarks_text = 2131427845;
  public static final int bookmark_err_inconsistant_password = 2131428151;
  public static final int sava_success = 2131428124;
  public static final int bookmark_err_inconsistant_useraccount = 2131428152;
  public static final int delete_bookmark_success = 2131428123;
  /**
   * bookmark_url_not_valid holds 2131428638, just below pref_development_viewport (2131428639).
   * Its bookmark_needs_title and bookmark_needs_url neighbours by value (2131428636, 2131428637)
   * are declared earlier in this scattered block.
   */
  public static final int bookmark_url_not_valid = 2131428638;
  
  /**
   * fast_link_name is 2131428498, one above fast_link_url at 2131428497. They are distinct from
   * navigation_quick_link_name and navigation_quick_link_url (2131428340, 2131428341) and from
   * quick_bookmark_name and quick_bookmark_website (2131428352, 2131428353).
   */
  public static final int fast_link_name = 2131428498;
  public static final int fast_link_url = 2131428497;
  public static final int input_link_name = 2131428117;
  public static final int input_link = 2131428118;
  public static final int link_copied = 2131428111;
  public static final int folder_name = 2131428120;
  public static final int bookmark_name_cannot_null = 2131428121;
  public static final int bookmark_url_cannot_null = 2131428122;
  public static final int bookmark_login_oldversionuser_msg = 2131428164;
  /**
   * From search_the_web at 2131428067 the values rise by one per line through
   * error_console_eval_button_text at 2131428100. This covers the webstorage, geolocation,
   * website_settings and error_console ids without a gap. rename_folder (2131428101) and
   * delete_folder (2131428102) then follow in reverse declaration order.
   */
  public static final int search_the_web = 2131428067;
  public static final int search_word = 2131428068;
  public static final int webstorage_outofspace_notification_title = 2131428069;
  public static final int webstorage_outofspace_notification_text = 2131428070;
  public static final int webstorage_clear_data_title = 2131428071;
  public static final int webstorage_clear_data_dialog_title = 2131428072;
  public static final int webstorage_clear_data_dialog_message = 2131428073;
  public static final int webstorage_clear_data_dialog_ok_button = 2131428074;
  public static final int webstorage_clear_data_dialog_cancel_button = 2131428075;
  public static final int webstorage_origin_summary_mb_stored = 2131428076;
  public static final int loading_video = 2131428077;
  public static final int geolocation_permissions_prompt_message = 2131428078;
  public static final int geolocation_permissions_prompt_share = 2131428079;
  public static final int geolocation_permissions_prompt_dont_share = 2131428080;
  public static final int geolocation_permissions_prompt_remember = 2131428081;
  public static final int geolocation_permissions_prompt_toast_allowed = 2131428082;
  public static final int geolocation_permissions_prompt_toast_disallowed = 2131428083;
  public static final int geolocation_settings_page_title = 2131428084;
  public static final int geolocation_settings_page_summary_allowed = 2131428085;
  public static final int geolocation_settings_page_summary_not_allowed = 2131428086;
  public static final int geolocation_settings_page_dialog_title = 2131428087;
  public static final int geolocation_settings_page_dialog_message = 2131428088;
  public static final int geolocation_settings_page_dialog_ok_button = 2131428089;
  public static final int geolocation_settings_page_dialog_cancel_button = 2131428090;
  public static final int website_settings_clear_all = 2131428091;
  public static final int website_settings_clear_all_dialog_title = 2131428092;
  public static final int website_settings_clear_all_dialog_message = 2131428093;
  public static final int website_settings_clear_all_dialog_ok_button = 2131428094;
  public static final int website_settings_clear_all_dialog_cancel_button = 2131428095;
  public static final int progress_dialog_setting_wallpaper = 2131428096;
  public static final int error_console_header_text_minimized = 2131428097;
  public static final int error_console_header_text_maximized = 2131428098;
  public static final int error_console_eval_text_hint = 2131428099;
  public static final int error_console_eval_button_text = 2131428100;
  public static final int delete_folder = 2131428102;
  public static final int rename_folder = 2131428101;
  public static final int bookmark_email_can_not_null = 2131428160;
  public static final int ilikeit_login = 2131428138;
  public static final int bookmark_hint_input_password_first = 2131428145;
  public static final int comfirm_delete = 2131428125;
  public static final int gesture_setting = 2131428128;
  public static final int gesture_list = 2131428129;
  public static final int gesture_position = 2131428130;
  public static final int welcome2gesture = 2131428134;
  public static final int gesture_loading = 2131428135;
  public static final int bookmark_syncing= 2131428158;
  public static final int searching_suggestion= 2131428136;
  public static final int bookmark_register = 2131428148;
  public static final int new_folder = 2131428127;
  public static final int position_left = 2131428131;
  public static final int position_hide = 2131428133;
  public static final int bookmark_hint_input_password_second = 2131428147;
  public static final int ilikeit_share = 2131428137;
  public static final int position_right = 2131428132;
  public static final int login_account = 2131428583;
  public static final int url_security_title = 2131428589;
  public static final int bookmark_err_invalid_length_password = 2131428150;
  public static final int download_file_error_dlg_msg = 2131428000;
  public static final int download_install_apk_title = 2131428052;
  public static final int pref_turn_on_gesture = 2131427920;
  public static final int pref_content_title = 2131427847;
  public static final int bookmark_register_fail = 2131428155;
  public static final int pref_privacy_clear_cache = 2131427892;
  public static final int pref_turn_on_gesture_summary = 2131427921;
  public static final int bookmark_register_success = 2131428156;
  public static final int download_file_error_dlg_title = 2131427999;
  public static final int bookmark_err_account_duplicate = 2131428154;
  public static final int bookmark_hint_email_2 = 2131428144;
  /**
   * account holds 2131428585, between account_privilege (2131428584) and account_hint
   * (2131428586), both declared elsewhere. login_account (2131428583) and account_psd_length
   * (2131428587) complete that five-value span.
   */
  public static final int account = 2131428585;
  public static final int bookmark_err_invalid_length_email = 2131428163;
  public static final int download_confirm_dialog_empty_filename = 2131427989;
  public static final int bookmark_not_saved = 2131428634;
  /**
   * share_dialog_title (2131427333) and share_one_button (2131427332) belong to the low share_ run
   * that starts at share_account (2131427330). They do not belong to the values just above
   * 2131428000 that surround them here.
   */
  public static final int share_dialog_title = 2131427333;
  public static final int login_password_success = 2131428177;
  public static final int mode_private = 2131428578;
  public static final int bookmark_needs_title = 2131428636;
  public static final int change_skin_failure = 2131428610;
  public static final int bookmark_needs_url = 2131428637;
  public static final int open_bookmark = 2131428628;
  public static final int remove_bookmark = 2131428629;
  public static final int bookmark_hint_input_password_first_2 = 2131428146;
  public static final int share_one_button = 2131427332;
  public static final int pay_security_title = 2131428593;
  public static final int bookmark_password_can_not_null = 2131428161;
  public static final int download_security_content_summary = 2131428592;
  public static final int fav_and_share = 2131428491;
  public static final int local_skin = 2131428606;
  public static final int pay_security_content_summary = 2131428594;
  
  /**
   * authorize_loading (2131427341) is declared before cancel (2131427340) and ok (2131427339),
   * reversing the three. send_success resumes upward at 2131427342, and from there the values rise
   * by one per line through rd_write_file_to_sdcard_error at 2131427382.
   */
  public static final int authorize_loading = 2131427341;
  public static final int cancel= 2131427340;
  public static final int ok= 2131427339;
  public static final int send_success= 2131427342;
  public static final int send_failure= 2131427343;
  public static final int sending= 2131427344;
  public static final int auth_fail= 2131427345;
  public static final int choosertitle_sharevia= 2131427346;
  public static final int network_invalid= 2131427347;
  public static final int repeat_content = 2131427348;
  public static final int length_limit = 2131427349;
  public static final int rd_app_name = 2131427350;
  public static final int rd_app_name_cn = 2131427351;
  public static final int rd_dialog_title = 2131427352;
  public static final int rd_loading_text = 2131427353;
  public static final int rd_select_all = 2131427354;
  public static final int rd_random_read_title = 2131427355;
  public static final int rd_random_read_shake = 2131427356;
  public static final int rd_random_read_shake_again= 2131427357;
  public static final int rd_deselect_all = 2131427358;
  public static final int rd_back= 2131427359;
  public static final int rd_pull_to_refresh_pull_label= 2131427360;
  public static final int rd_pull_to_refresh_release_label= 2131427361;
  public static final int rd_pull_to_refresh_refreshing_label= 2131427362;
  public static final int rd_article_channel_expception= 2131427363;
  public static final int rd_article_network_expception= 2131427364;
  public static final int rd_article_resource= 2131427365;
  public static final int rd_article_no_older_news= 2131427366;
  public static final int rd_article_no_older_images= 2131427367;
  public static final int rd_article_no_newer_images= 2131427368;
  public static final int rd_article_no_update= 2131427369;
  public static final int rd_article_load_more= 2131427370;
  public static final int rd_article_update_failure= 2131427371;
  public static final int rd_article_updating_process= 2131427372;
  public static final int rd_article_loading_process= 2131427373;
  public static final int rd_article_initialize_exception= 2131427374;
  public static final int rd_article_no_collection= 2131427375;
  public static final int rd_article_my_collection= 2131427376;
  public static final int rd_article_is_the_first= 2131427377;
  public static final int rd_article_is_the_last_for_collection= 2131427378;
  public static final int rd_article_is_the_last_for_offline= 2131427379;
  public static final int rd_article_is_loading_articles= 2131427380;
  public static final int rd_sdcard_not_available= 2131427381;
  public static final int rd_write_file_to_sdcard_error= 2131427382;
  /**
   * rd_add_notice jumps to 2131427385, skipping 2131427383 and 2131427384. Those two are
   * search_notice and search_tips in the name-ordered block, and the rd_ run then rises by one
   * through rd_pref_auto_update_wifi at 2131427409.
   */
  public static final int rd_add_notice= 2131427385;
  public static final int rd_remove_collection= 2131427386;
  public static final int rd_view_image= 2131427387;
  public static final int rd_star_clear_warning_title= 2131427388;
  public static final int rd_star_clear_warning= 2131427389;
  public static final int rd_subscribe_title= 2131427390;
  public static final int rd_image_channel_loading_process= 2131427391;
  public static final int rd_dialog_ok= 2131427392;
  public static final int rd_dialog_cancel= 2131427393;
  public static final int rd_font_large= 2131427394;
  public static final int rd_font_middle= 2131427395;
  public static final int rd_font_small= 2131427396;
  public static final int rd_text_color_no_change= 2131427397;
  public static final int rd_share_tips = 2131427398;
  public static final int rd_subscribe_channel = 2131427399;
  public static final int rd_subscribe_channel_succeed = 2131427400;
  public static final int rd_subscribe_add_all_title = 2131427401;
  public static final int rd_subscribe_add_all_message = 2131427402;
  public static final int rd_cancel_subscribe = 2131427403;
  public static final int rd_channel_share = 2131427404;
  public static final int rd_image_share= 2131427405;
  public static final int rd_news_share= 2131427406;
  public static final int rd_cancel_article_star= 2131427407;
  public static final int rd_article_star= 2131427408;
  public static final int rd_pref_auto_update_wifi = 2131427409;
  /**
   * rd_push_title takes 2131427412, skipping 2131427410 and 2131427411. Those are held by
   * rd_should_clear_all_tips and rd_clear_all_tips, declared below after rd_no_image_mode. The run
   * then continues by one through rd_i_know_tips at 2131427441.
   */
  public static final int rd_push_title= 2131427412;
  public static final int rd_start_download= 2131427413;
  public static final int rd_stop_download= 2131427414;
  public static final int rd_offline_title= 2131427415;
  public static final int rd_offline_intro_tip1= 2131427416;
  public static final int rd_offline_intro_tip2= 2131427417;
  public static final int rd_offline_status_failure= 2131427418;
  public static final int rd_offline_status_waiting= 2131427419;
  public static final int rd_offline_download_error_title= 2131427420;
  public static final int rd_offline_sdcard_not_available= 2131427421;
  public static final int rd_offline_download_error= 2131427422;
  public static final int rd_offline_no_subscribe_channel= 2131427423;
  public static final int rd_offline_dialog_tips_for_3g= 2131427424;
  public static final int rd_offline_3g_failure= 2131427425;
  public static final int rd_offline_downloading= 2131427426;
  public static final int rd_offline_downloading_status_title= 2131427427;
  public static final int rd_offline_download_complete_title= 2131427428;
  public static final int rd_offline_download_complete_with_articles= 2131427429;
  public static final int rd_offline_download_complete_with_images= 2131427430;
  public static final int rd_offline_download_complete_with_articles_and_images= 2131427431;
  public static final int rd_offline_lastest_offline_time= 2131427432;
  public static final int rd_offline_sellect_all= 2131427433;
  public static final int rd_animation_bg= 2131427434;
  public static final int rd_image_in_2G_mode= 2131427435;
  public static final int rd_inserting_db_article= 2131427436;
  public static final int rd_inserting_db_photo= 2131427437;
  public static final int rd_new_add_channel_position= 2131427438;
  public static final int rd_no_prev_album= 2131427439;
  public static final int rd_no_next_album= 2131427440;
  public static final int rd_i_know_tips=2131427441;

  /**
   * After the blank line, the reader ids continue at 2131427442 and rise by one to rd_day_mode at
   * 2131427450. rd_image_mode (2131427452) is declared before rd_no_image_mode (2131427451).
   */
  public static final int rd_reader_preference=2131427442;
  public static final int rd_no_data_tips=2131427443;
  public static final int rd_reader_delete_title=2131427444;
  public static final int rd_reader_channel_unservice=2131427445;
  public static final int rd_add_fav = 2131427446;
  public static final int rd_font_size = 2131427447;
  public static final int rd_clear_cache = 2131427448;
  public static final int rd_night_mode = 2131427449;
  public static final int rd_day_mode = 2131427450;
  public static final int rd_image_mode = 2131427452;
  public static final int rd_no_image_mode = 2131427451;
  /**
   * rd_clear_all_tips (2131427411) and rd_should_clear_all_tips (2131427410) step back down to
   * fill the hole left above rd_push_title. As with other pairs here, the higher value is declared
   * first.
   */
  public static final int rd_clear_all_tips=2131427411;
  public static final int rd_should_clear_all_tips=2131427410;
  public static final int recover_title = 2131428533;
  public static final int recover_message = 2131428534;
  public static final int canot_save_bookmar = 2131428535;
  public static final int exit_online_bookmark = 2131428185;
  public static final int reader_later = 2131428531;
  public static final int current_page_can_not_share = 2131428530;
  public static final int account_login = 2131428532;
  /**
   * reader_server_addr and old_browser_packagename hold only the ints 2131428482 and 2131428481,
   * the second declared after the first but one lower. No address or package text is stored in
   * this class.
   */
  public static final int reader_server_addr = 2131428482;
  public static final int pref_security_accept_cookies = 2131427929;
  public static final int old_browser_packagename = 2131428481;
  public static final int dump_counters = 2131428648;
  public static final int menu_item_feedback = 2131428528;
  public static final int bookmark_email_password_can_not_null = 2131428162;
  public static final int menu_item_reflesh = 2131428527;
  public static final int crop_open_capture_fail = 2131428546;
  public static final int bookmark_backup_success = 2131428166;
  public static final int crop_loading_message = 2131428549;
  public static final int bookmark_backup_fail = 2131428165;
  public static final int one_key_upload = 2131428558;
  public static final int read_later_add_successful= 2131428505;
  public static final int read_later_unread =2131428502;
  public static final int pref_security_accept_cookies_summary=2131427930;
  public static final int site_navigation = 2131428536;
  public static final int delete_fail=2131428618;
  public static final int read_later_refreshing = 2131428509;
  /**
   * download_page_clearall (2131428047) is declared before download_page_title (2131428046). The
   * download_menu_fileinfo ids a few lines down continue from 2131428048 to 2131428051.
   */
  public static final int download_page_clearall= 2131428047;
  public static final int read_later_read=2131428503;
  /**
   * pref_privacy_title (2131427891) through pref_security_accept_cookies_summary (2131427930) form
   * one gapless span. Its members are split between this scattered block and the name-ordered
   * block, so lines that are neighbours by value, such as pref_security_remember_passwords
   * (2131427923) and pref_privacy_keep_360_acount (2131427918), may sit hundreds of lines apart.
   */
  public static final int pref_security_remember_passwords = 2131427923;
  public static final int pref_security_remember_passwords_summary = 2131427924;
  public static final int pref_privacy_clear_cache_summary = 2131427893;
  public static final int read_later_refreshing_success=2131428511;
  public static final int read_later_refreshing_ongoing=2131428510;
  public static final int pref_privacy_clear_cookies_summary = 2131427896;
  public static final int download_page_title=2131428046;
  public static final int pref_privacy_clear_cookies = 2131427895;
  public static final int pref_privacy_clear_history_summary = 2131427904;
  public static final int pref_privacy_clear_passwords_summary = 2131427911;
  public static final int pref_privacy_clear_form_data = 2131427906;
  public static final int pref_privacy_clear_form_data_summary = 2131427907;
  public static final int pref_privacy_clear_geolocation_access = 2131427915;
  public static final int menu_bookmark = 2131428188;
  public static final int menu_switch=2131428189;
  public static final int download_menu_fileinfo_filename = 2131428048;
  public static final int pref_privacy_clear_geolocation_access_summary = 2131427916;
  public static final int pref_privacy_enable_geolocation = 2131427913;
  public static final int pref_privacy_enable_geolocation_summary = 2131427914;
  public static final int account_hint= 2131428586;
  public static final int menu_item_exit=2131428525;
  public static final int account_psd_length=2131428587;
  public static final int cancel_button=2131428173;
  public static final int download_security_title=2131428591;
  public static final int login_button=2131428172;
  public static final int download_delete_record_confirm = 2131427997;
  public static final int download_clean_up = 2131427994;
  public static final int download_delete_file_confirm = 2131427998;
  public static final int download_delete_file = 2131427996;
  public static final int download_delete_file_all = 2131427995;
  public static final int download_menu_fileinfo_filesize = 2131428049;
  public static final int download_menu_fileinfo_filepath = 2131428050;
  public static final int download_menu_fileinfo_lastmodifydate = 2131428051;
  public static final int bookmark_registering = 2131428157;
  /**
   * The download_menu ids are scattered over 2131427982 to 2131427991: open 982, rename 983, clear
   * 984, delete_file 985, delete 986, cancel 987, cancel_all 991. The values 988 to 990 belong to
   * download_downloading_reach_max, download_confirm_dialog_empty_filename and
   * download_confirm_dialog_file_exists.
   */
  public static final int download_menu_rename = 2131427983;
  public static final int first_install = 2131428529;
  public static final int download_menu_delete_file = 2131427985;
  public static final int download_menu_delete = 2131427986;
  public static final int download_menu_cancel = 2131427987;
  /**
   * app_check_devicetype holds 2131428659, right after app_check_screensize (2131428658) in the
   * name-ordered block. app_check_screensize_title (2131428245) is far from both.
   */
  public static final int app_check_devicetype=2131428659;
  public static final int download_menu_cancel_all = 2131427991;
  public static final int download_menu_clear = 2131427984;
  public static final int read_later_refresh=2131428508;
  public static final int download_menu_open = 2131427982;
  public static final int exit_confirm_phone=2131428194;
  public static final int pref_helping=2131428195;
  public static final int download_notification_now_downloading_items=2131428033;

  /**
   * From here to the closing brace, declarations are arranged in ASCII name order, not value
   * order; upper-case letters and digits sort before the underscore, so browserFrame precedes
   * browser_history and verify_tips1 precedes verify_tips_text. Values in this block fall anywhere
   * in the class's range, so a new name goes where its spelling sorts, and its number must still
   * be checked against the whole class.
   */
  public static final int accept = 2131428477;
  public static final int account_privilege = 2131428584;
  public static final int add_bookmark = 2131428116;
  public static final int add_bookmark_short = 2131427966;
  public static final int add_online_bookmark = 2131428559;
  public static final int add_shortcut_to_screen = 2131428105;
  public static final int add_to_online_bookmark = 2131428561;
  public static final int allow = 2131427973;
  public static final int app_check_screensize = 2131428658;
  public static final int app_name = 2131427329;
  public static final int application_build = 2131428654;
  public static final int application_name = 2131428655;
  public static final int application_old_package_name = 2131428656;
  public static final int apply_skin = 2131428617;
  public static final int attention = 2131427971;
  public static final int back_login_page = 2131428581;
  /**
   * bh_email_error (2131427720) and bh_feedback_msg_shortage (2131427721) belong to the bh_
   * feedback span by value. They sort here only by name, which fills the gap between bh_toast_text
   * (2131427719) and bh_suggest_msg (2131427722).
   */
  public static final int bh_email_error = 2131427720;
  public static final int bh_feedback_msg_shortage = 2131427721;
  public static final int block = 2131427974;
  public static final int bookmark_saved = 2131428633;
  public static final int browserFrameFileErrorLabel = 2131427957;
  public static final int browserFrameFormResubmitLabel = 2131427958;
  public static final int browserFrameFormResubmitMessage = 2131427959;
  public static final int browserFrameNetworkErrorLabel = 2131427956;
  public static final int browser_history = 2131427963;
  public static final int browser_start = 2131428669;
  public static final int browser_update = 2131428670;
  public static final int browser_version = 2131428264;
  public static final int button_cancel_download = 2131428063;
  public static final int button_queue_for_wifi = 2131428062;
  public static final int button_start_now = 2131428064;
  public static final int changing_skin = 2131428609;
  public static final int choose_upload = 2131427750;
  public static final int clear_history = 2131427962;
  public static final int close_all_tabs_successfully = 2131428209;
  public static final int commom_memu = 2131428119;
  public static final int common_browsering = 2131428622;
  public static final int crop_capture = 2131428545;
  public static final int crop_create_wp_fail = 2131428550;
  public static final int crop_gallery = 2131428543;
  public static final int crop_label = 2131428540;
  public static final int crop_load_wp_err = 2131428553;
  public static final int crop_local_disabled = 2131428541;
  public static final int crop_open_gallery_fail = 2131428544;
  public static final int crop_pick_dialog_title = 2131428542;
  public static final int crop_sdcard_notmounted_message = 2131428548;
  public static final int crop_sdcard_notmounted_title = 2131428547;
  public static final int crop_wp_err = 2131428554;
  public static final int crop_wp_path_err = 2131428552;
  public static final int crop_wp_path_null = 2131428551;
  /**
   * delete_history_success takes 2131428455, the single value skipped between
   * network_connect_error (2131428454) and unknown (2131428456) in the upper part of the class.
   */
  public static final int delete_history_success = 2131428455;
  public static final int download_cancel_dlg_msg = 2131427993;
  public static final int download_cancel_dlg_title = 2131427992;
  public static final int download_canceled = 2131428022;
  public static final int download_cannot_resume = 2131428012;
  public static final int download_clear_downloaded = 2131428056;
  public static final int download_clear_downloading = 2131428055;
  public static final int download_confirm_dialog_file_exists = 2131427990;
  public static final int download_delete = 2131428043;
  public static final int download_detect_stream = 2131428030;
  public static final int download_downloading_reach_max = 2131427988;
  public static final int download_error = 2131428011;
  public static final int download_failed_generic_dlg_title = 2131428001;
  public static final int download_file_error = 2131428024;
  public static final int download_file_info = 2131428028;
  public static final int download_header_view_download_complete = 2131428016;
  public static final int download_header_view_downloading = 2131428015;
  public static final int download_install_apk_immediatley = 2131428054;
  public static final int download_install_apk_message = 2131428053;
  public static final int download_length_required = 2131428025;
  public static final int download_menu_button_cancel = 2131428032;
  public static final int download_new = 2131428018;
  public static final int download_new_for_update = 2131428019;
  public static final int download_no_application_title = 2131428007;
  public static final int download_no_enough_storage_space = 2131428002;
  public static final int download_no_sdcard_dlg_msg = 2131428004;
  public static final int download_no_sdcard_dlg_title = 2131428003;
  public static final int download_not_acceptable = 2131428023;
  public static final int download_notification_download_fail = 2131428010;
  public static final int download_open = 2131428038;
  public static final int download_open_folder = 2131428039;
  public static final int download_open_stream_online = 2131428029;
  public static final int download_pause = 2131428040;
  public static final int download_pending = 2131428017;
  public static final int download_pending_network = 2131428020;
  public static final int download_precondition_failed = 2131428026;
  public static final int download_queued = 2131427979;
  public static final int download_restart = 2131428042;
  public static final int download_resume = 2131428041;
  public static final int download_running = 2131428014;
  public static final int download_running_paused = 2131428021;
  public static final int download_sdcard_busy_dlg_msg = 2131428006;
  public static final int download_sdcard_busy_dlg_title = 2131428005;
  public static final int download_security_service_closed = 2131428487;
  public static final int download_security_service_continue_open = 2131428490;
  public static final int download_security_service_dangerous_text = 2131428488;
  public static final int download_security_service_delete = 2131428489;
  public static final int download_security_service_on_text = 2131428483;
  public static final int download_security_service_safe_text = 2131428484;
  public static final int download_security_service_unknown_text = 2131428485;
  public static final int download_security_service_unknown_text_open = 2131428486;
  public static final int download_size_done = 2131428036;
  public static final int download_size_ongoing = 2131428035;
  public static final int download_skin = 2131428612;
  public static final int download_skin_failure = 2131428614;
  public static final int download_skin_no_more = 2131428615;
  public static final int download_status = 2131428037;
  public static final int download_status_done = 2131428045;
  public static final int download_status_pause = 2131428044;
  public static final int download_store_to_device = 2131428031;
  public static final int download_success = 2131428013;
  public static final int download_title = 2131427980;
  public static final int download_unknown_filename = 2131427981;
  public static final int download_unknown_title = 2131428027;
  public static final int downwallpaper_confirm = 2131428556;
  public static final int downwallpaper_download_disable = 2131428557;
  public static final int downwallpaper_title = 2131428555;
  public static final int dump_nav = 2131428647;
  public static final int edit_online_bookmark = 2131428560;
  public static final int empty_history = 2131427964;
  /**
   * exit_confirm_no is 2131428193 and exit_confirm_ok is 2131428192, so name order here puts the
   * higher value first. exit_confirm_phone continues at 2131428194 in the scattered block above.
   */
  public static final int exit_confirm_no = 2131428193;
  public static final int exit_confirm_ok = 2131428192;
  public static final int exit_offline_loading_dialog = 2131428187;
  public static final int exit_online_bookmark_confirm = 2131428186;
  public static final int feedback_url = 2131428660;
  public static final int firstopentab_askconfig = 2131427866;
  public static final int firstopentab_askconfig1 = 2131427867;
  public static final int firstopentab_askconfig_title = 2131427865;
  public static final int firstopentab_config1 = 2131427872;
  public static final int firstopentab_config1_val = 2131427878;
  public static final int firstopentab_config2 = 2131427873;
  public static final int firstopentab_config2_val = 2131427879;
  public static final int firstopentab_config3 = 2131427874;
  public static final int firstopentab_config31 = 2131427875;
  public static final int firstopentab_config3_val = 2131427880;
  public static final int firstopentab_config4 = 2131427876;
  public static final int firstopentab_config41 = 2131427877;
  public static final int firstopentab_config4_val = 2131427881;
  public static final int gesture_back = 2131428204;
  public static final int gesture_forward = 2131428205;
  /**
   * hello holds 2131427328, the lowest value in the class. app_name follows at 2131427329 and the
   * share_ ids at 2131427330, so the bottom of the range is spread across this block and the
   * scattered one.
   */
  public static final int hello = 2131427328;
  /**
   * home_page_0 and home_page_1 take 2131428207 and 2131428208. A caller selecting by an index has
   * to map 0 and 1 to these names itself, because the two values are not derived from that index.
   */
  public static final int home_page_0 = 2131428207;
  public static final int home_page_1 = 2131428208;
  public static final int homepage_base = 2131428065;
  public static final int homepage_set = 2131428635;
  public static final int i_know_tips = 2131428479;
  public static final int i_like_category_hot_col = 2131427461;
  public static final int i_like_category_latest_col = 2131427460;
  public static final int i_like_category_my_col = 2131427459;
  public static final int i_like_category_sub = 2131427462;
  public static final int i_like_image_in_2G_mode = 2131427475;
  public static final int i_like_info_dlg_btn_negative = 2131427473;
  public static final int i_like_info_dlg_btn_positive = 2131427472;
  public static final int i_like_info_dlg_content = 2131427471;
  public static final int i_like_info_dlg_title = 2131427470;
  public static final int i_like_intro_btn_enter = 2131427466;
  public static final int i_like_intro_btn_return = 2131427465;
  public static final int i_like_intro_tip_1 = 2131427463;
  public static final int i_like_intro_tip_2 = 2131427464;
  public static final int i_like_share_category = 2131427469;
  public static final int i_like_share_main_page = 2131427468;
  public static final int i_like_share_title = 2131427467;
  public static final int i_like_url_already_collected = 2131427474;
  public static final int ilike_collect_failure = 2131427457;
  public static final int ilike_collect_successful = 2131427456;
  public static final int ilike_collect_url_failure = 2131427455;
  public static final int ilike_collect_url_successful = 2131427454;
  public static final int ilike_title = 2131428499;
  public static final int ilikeit_setting = 2131428139;
  public static final int input_navigation_quick_link_name = 2131428338;
  public static final int input_navigation_quick_link_url = 2131428339;
  public static final int input_password = 2131428171;
  public static final int input_username = 2131428170;
  public static final int js_engine_flags = 2131428644;
  public static final int layout_content_summary = 2131428600;
  public static final int layout_title = 2131428599;
  public static final int like_amount = 2131427458;
  public static final int loadSuspended = 2131427961;
  public static final int loadSuspendedTitle = 2131427960;
  public static final int load_skin_data_failure = 2131428620;
  public static final int loading_net_skin = 2131428611;
  public static final int log_enabled = 2131428657;
  public static final int login_incorrect_password = 2131428176;
  public static final int login_password_incorrectornetissue = 2131428178;
  public static final int menu_download = 2131428190;
  public static final int menu_email_share = 2131428567;
  public static final int menu_exit = 2131428191;
  public static final int menu_item_clear_track = 2131428523;
  public static final int menu_item_download_mananger = 2131428522;
  public static final int menu_item_download_offline = 2131428521;
  public static final int menu_item_left_panel = 2131428520;
  public static final int menu_item_more = 2131428526;
  public static final int menu_item_safe = 2131428524;
  public static final int menu_message_share = 2131428566;
  public static final int menu_other_share = 2131428568;
  public static final int mode_normal = 2131428579;
  public static final int more_long_ago = 2131428184;
  public static final int msg_network_exception = 2131427453;
  public static final int multiface_crop_help = 2131428538;
  public static final int new_gesture_for_bookmark = 2131428108;
  public static final int new_tab_empty_string = 2131428206;
  public static final int nine_grid_app = 2131428219;
  public static final int nine_grid_frequent = 2131428217;
  public static final int nine_grid_web = 2131428218;
  public static final int no_downloads = 2131428009;
  public static final int nomark_security_content_summary = 2131428596;
  public static final int nomark_security_title = 2131428595;
  public static final int none_copy_tips = 2131428623;
  public static final int not_found_site_title = 2131428350;
  public static final int notification_download_failed = 2131428034;
  public static final int notification_need_wifi_for_size = 2131428057;
  public static final int official_weibo = 2131428661;
  public static final int one_day_ago = 2131428181;
  public static final int one_key_added = 2131428626;
  public static final int one_key_adding = 2131428627;
  public static final int one_week_ago = 2131428183;
  public static final int onekey_clear_allrecord_summary_toast = 2131427901;
  public static final int picasa = 2131428066;
  public static final int pop_add_to_fast_link = 2131428570;
  public static final int pop_add_to_i_like = 2131428562;
  public static final int pop_add_to_later_readeer = 2131428569;
  public static final int pop_add_to_local_collection = 2131428563;
  public static final int pop_add_to_online_bookmark = 2131428564;
  public static final int pop_cannot_add_page = 2131428571;
  public static final int pop_cannot_sharepage_page = 2131428572;
  public static final int pop_urlbar_weibo_share = 2131428565;
  public static final int popup_window_attempt = 2131427972;
  public static final int pref_clear_reader_cache = 2131427934;
  public static final int pref_content_autofit = 2131427887;
  public static final int pref_content_autofit_summary = 2131427888;
  public static final int pref_content_block_popups = 2131427850;
  public static final int pref_content_homepage = 2131427883;
  public static final int pref_content_javascript = 2131427851;
  public static final int pref_content_landscape_only = 2131427889;
  public static final int pref_content_landscape_only_summary = 2131427890;
  public static final int pref_content_load_images = 2131427848;
  public static final int pref_content_load_images_summary = 2131427849;
  public static final int pref_content_load_page = 2131427942;
  public static final int pref_content_load_page_summary = 2131427943;
  public static final int pref_content_no_mark = 2131427857;
  public static final int pref_content_no_mark_summary = 2131427858;
  public static final int pref_content_open_new_tab = 2131427852;
  public static final int pref_content_open_new_tab_summary = 2131427882;
  public static final int pref_content_plugins = 2131427853;
  public static final int pref_content_pre_read = 2131427855;
  public static final int pref_content_pre_read_summary = 2131427856;
  public static final int pref_content_scroll_style = 2131427859;
  public static final int pref_content_scroll_style_fav = 2131427861;
  public static final int pref_content_scroll_style_summary = 2131427860;
  public static final int pref_content_scroll_style_summary_fav = 2131427862;
  public static final int pref_content_search_engine = 2131427884;
  public static final int pref_content_search_engine_summary = 2131427885;
  public static final int pref_content_show_tab = 2131427854;
  public static final int pref_default_text_encoding = 2131427953;
  public static final int pref_default_text_encoding_default = 2131427955;
  public static final int pref_default_text_encoding_dialogtitle = 2131427954;
  public static final int pref_default_zoom = 2131427940;
  public static final int pref_default_zoom_dialogtitle = 2131427941;
  /**
   * The pref_development ids take values between 2131428639 and 2131428653. Members of that span
   * declared elsewhere include js_engine_flags (2131428644), dump_nav (2131428647) and
   * dump_counters (2131428648). pref_development_title, however, is 2131427952, far outside it.
   */
  public static final int pref_development = 2131428649;
  public static final int pref_development_direct_policy = 2131428650;
  /**
   * pref_development_direct_policy_off (2131428652) sorts before pref_development_direct_policy_on
   * (2131428651) by name, but holds the higher value.
   */
  public static final int pref_development_direct_policy_off = 2131428652;
  public static final int pref_development_direct_policy_on = 2131428651;
  public static final int pref_development_error_console = 2131428646;
  public static final int pref_development_nav_dump = 2131428643;
  public static final int pref_development_normal_rendering = 2131428641;
  public static final int pref_development_server_addr = 2131428653;
  public static final int pref_development_single_column_rendering = 2131428640;
  public static final int pref_development_title = 2131427952;
  public static final int pref_development_trace = 2131428642;
  public static final int pref_development_uastring = 2131428645;
  public static final int pref_development_viewport = 2131428639;
  public static final int pref_extras_reset_default = 2131427947;
  public static final int pref_extras_reset_default_dlg = 2131427950;
  public static final int pref_extras_reset_default_dlg_title = 2131427951;
  public static final int pref_extras_reset_default_summary = 2131427949;
  public static final int pref_extras_title = 2131427944;
  public static final int pref_extras_website_settings = 2131427945;
  public static final int pref_extras_website_settings_summary = 2131427946;
  public static final int pref_help_about = 2131428199;
  public static final int pref_help_center = 2131428196;
  public static final int pref_help_forum = 2131428197;
  public static final int pref_help_userexperience = 2131428198;
  public static final int pref_new_tab_setting = 2131427864;
  public static final int pref_page_size_dialogtitle = 2131427938;
  public static final int pref_portal_address_dialogtitle = 2131427937;
  public static final int pref_privacy_clear_cache_dlg = 2131427894;
  public static final int pref_privacy_clear_cookies_dlg = 2131427898;
  public static final int pref_privacy_clear_cookies_done = 2131427897;
  public static final int pref_privacy_clear_flowmeter = 2131427910;
  public static final int pref_privacy_clear_form_data_dlg = 2131427908;
  public static final int pref_privacy_clear_geolocation_access_dlg = 2131427917;
  /**
   * pref_privacy_clear_history (2131427902) follows onekey_clear_allrecord_summary_toast
   * (2131427901) by value. Its done, summary and dlg companions hold 2131427903, 2131427904 and
   * 2131427905, although the summary is declared in the scattered block above.
   */
  public static final int pref_privacy_clear_history = 2131427902;
  public static final int pref_privacy_clear_history_dlg = 2131427905;
  public static final int pref_privacy_clear_history_done = 2131427903;
  public static final int pref_privacy_clear_passwords = 2131427909;
  public static final int pref_privacy_clear_passwords_dlg = 2131427912;
  public static final int pref_privacy_enable_trace_browsing = 2131427919;
  public static final int pref_privacy_keep_360_acount = 2131427918;
  public static final int pref_privacy_onekey_clear_allrecord = 2131427899;
  public static final int pref_privacy_onekey_clear_allrecord_summary = 2131427900;
  public static final int pref_privacy_title = 2131427891;
  public static final int pref_security_save_form_data = 2131427925;
  public static final int pref_security_save_form_data_summary = 2131427926;
  public static final int pref_security_show_security_warning = 2131427927;
  public static final int pref_security_show_security_warning_summary = 2131427928;
  public static final int pref_security_title = 2131427922;
  public static final int pref_server_address_dialogtitle = 2131427936;
  public static final int pref_set_browser_mode = 2131427932;
  public static final int pref_set_orientation = 2131427931;
  public static final int pref_start_browser_mainpage_setting = 2131427863;
  public static final int pref_text_size = 2131427933;
  public static final int pref_text_size_dialogtitle = 2131427939;
  public static final int pref_use_current = 2131427886;
  public static final int pref_user_agent = 2131427935;
  public static final int pref_user_deal = 2131428200;
  public static final int pref_user_privacy_statement = 2131428201;
  public static final int prepare_download_skin = 2131428613;
  public static final int read_later_add = 2131428504;
  public static final int read_later_add_current_page = 2131428500;
  public static final int read_later_add_exist = 2131428507;
  public static final int read_later_add_invalid_url = 2131428506;
  public static final int read_later_delete_dialog_msg = 2131428519;
  public static final int read_later_delete_dialog_title = 2131428518;
  public static final int read_later_help_item = 2131428516;
  public static final int read_later_login = 2131428513;
  public static final int read_later_login_tips = 2131428514;
  public static final int read_later_menu_delete = 2131428515;
  public static final int read_later_network_err = 2131428517;
  public static final int read_later_refreshing_error = 2131428512;
  public static final int read_later_title = 2131428501;
  public static final int recover_data_process = 2131428480;
  public static final int regist_account = 2131428582;
  public static final int regist_link = 2131428580;
  public static final int reigst_more = 2131428621;
  public static final int remove_from_bookmarks = 2131428630;
  public static final int remove_history_item = 2131428631;
  public static final int replace = 2131427844;
  public static final int request_for_net_skin_failure = 2131428608;
  public static final int requesting_for_net_skin = 2131428607;
  public static final int reset_comfirm = 2131427948;
  public static final int retry = 2131428008;
  public static final int running_face_detection = 2131428539;
  public static final int safeguard_download = 2131428574;
  public static final int safeguard_pay = 2131428575;
  public static final int safeguard_site = 2131428573;
  public static final int safepay_plugin_install_msg = 2131428576;
  public static final int save_url_opentype_background = 2131427871;
  public static final int save_url_opentype_current = 2131427869;
  public static final int save_url_opentype_default = 2131427868;
  public static final int save_url_opentype_newwindow = 2131427870;
  public static final int saving_image = 2131428537;
  public static final int sd_disk_no_space = 2131428616;
  public static final int search_button_text = 2131427969;
  public static final int search_hint = 2131427968;
  public static final int search_label = 2131427967;
  public static final int search_notice = 2131427383;
  public static final int search_settings_description = 2131427970;
  public static final int search_tips = 2131427384;
  public static final int searchbar_hint = 2131428203;
  public static final int security_center = 2131428588;
  public static final int security_off = 2131428603;
  public static final int security_on = 2131428604;
  public static final int security_state_off = 2131428601;
  public static final int security_state_on = 2131428602;
  public static final int self_define = 2131428496;
  public static final int set_as_homepage = 2131428632;
  /**
   * The share_ ids here take 2131427330 to 2131427338: account 330, back 331, count 334,
   * attach_content 335, exit_account_title 336, exit_account_message 337, others 338. The values
   * 332 and 333 are share_one_button and share_dialog_title, declared earlier, and ok resumes at
   * 2131427339.
   */
  public static final int share_account = 2131427330;
  public static final int share_attach_content = 2131427335;
  public static final int share_back = 2131427331;
  public static final int share_count = 2131427334;
  public static final int share_exit_account_message = 2131427337;
  public static final int share_exit_account_title = 2131427336;
  public static final int share_header_email = 2131428625;
  public static final int share_header_weibo = 2131428624;
  public static final int share_others = 2131427338;
  public static final int skin_already_use = 2131428619;
  public static final int skin_manager = 2131428605;
  public static final int speed_security_content_summary = 2131428598;
  public static final int speed_security_title = 2131428597;
  public static final int three_days_ago = 2131428182;
  public static final int today = 2131428179;
  public static final int too_many_subwindows_dialog_message = 2131427978;
  public static final int too_many_subwindows_dialog_title = 2131427977;
  public static final int too_many_windows_dialog_message = 2131427976;
  public static final int too_many_windows_dialog_title = 2131427975;
  /**
   * u_logserverendpoint holds 2131428673, the highest value in the class, with u_ontest
   * (2131428672) and u_thread_sleeptime_ms (2131428671) just below. u_platform sits apart at
   * 2131428662. Any new id above this range must stay within int's limit of 2147483647, or javac
   * rejects the literal as too large.
   */
  public static final int u_logserverendpoint = 2131428673;
  public static final int u_ontest = 2131428672;
  public static final int u_platform = 2131428662;
  public static final int u_thread_sleeptime_ms = 2131428671;
  public static final int update_alert_title = 2131428213;
  public static final int update_delay = 2131428216;
  public static final int update_install_title = 2131428214;
  public static final int update_not_notify = 2131428211;
  public static final int update_notify_later = 2131428212;
  public static final int update_todownload = 2131428210;
  public static final int update_toinstall = 2131428215;
  public static final int url_security_content_summary = 2131428590;
  public static final int urlbar_hint = 2131428202;
  public static final int use_permit = 2131428478;
  /**
   * In each html_path pair, name order and value order disagree. user_deal_html_path is 2131428666
   * and its _start partner is 2131428665; user_privacy_html_path is 2131428668 and its _start
   * partner is 2131428667. user_experience_html_path (2131428663) is, by contrast, below its _pre
   * partner (2131428664).
   */
  public static final int user_deal_html_path = 2131428666;
  public static final int user_deal_html_path_start = 2131428665;
  public static final int user_experience_html_path = 2131428663;
  public static final int user_experience_html_path_pre = 2131428664;
  public static final int user_loging = 2131428175;
  public static final int user_privacy_html_path = 2131428668;
  public static final int user_privacy_html_path_start = 2131428667;
  public static final int user_regist = 2131428174;
  public static final int verify_close_tab = 2131428494;
  public static final int verify_continue_visit = 2131428495;
  public static final int verify_tips1 = 2131428493;
  public static final int verify_tips_text = 2131428577;
  public static final int verify_url_tips = 2131428492;
  public static final int wifi_recommended_body = 2131428061;
  public static final int wifi_recommended_title = 2131428060;
  public static final int wifi_required_body = 2131428059;
  public static final int wifi_required_title = 2131428058;
  /**
   * yestoday holds 2131428180, one above today (2131428179). one_day_ago through more_long_ago
   * continue from 2131428181 to 2131428184, so this span is complete only when all six names,
   * spread through the name-ordered block, are counted.
   */
  public static final int yestoday = 2131428180;
}
