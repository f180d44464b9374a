/*
 * Holds named integer identifiers as 889 public static final int fields, each set from a literal,
 * plus one empty public constructor. The class declares no methods, so nothing here reads or
 * changes the values; other code uses them by name, as in ResourceIds.title. Because each field is
 * a compile-time constant, javac copies its value into every class that refers to it. A changed
 * number therefore reaches those classes only after they are recompiled. The same property lets
 * the names serve as switch case labels, where two labels with equal values would stop
 * compilation.
 */
package com.qihoo.appstore;

/**
 * The class is final, so it cannot be subclassed, and it has no instance fields, so the constants
 * are reached through the class name.
 */
public final class ResourceIds {
    /**
     * The three AboutActivity_ values are consecutive but run opposite to the listing: VersionText
     * is 2131361796, UrlText is one more, and CloseBtn is two more at 2131361798.
     */
    public static final int AboutActivity_CloseBtn = 2131361798;
    public static final int AboutActivity_UrlText = 2131361797;
    public static final int AboutActivity_VersionText = 2131361796;
    /**
     * ADD_MENU (2131362652) and CONTEXT_MENU (2131362653) are adjacent. They lie in the block from
     * new_context_menu_id at 2131362650 to website_settings_menu_clear_all at 2131362680, which
     * also holds the upper-case PHONE_, EMAIL_, GEO_, ANCHOR_ and IMAGE_MENU fields.
     */
    public static final int ADD_MENU = 2131362652;
    /**
     * ANCHOR_MENU is 2131362672, and the next two values belong to open_newtab_context_menu_id
     * (673) and copy_link_context_menu_id (674). IMAGE_MENU then takes 675, ahead of
     * download_context_menu_id (676) and view_image_context_menu_id (677).
     */
    public static final int ANCHOR_MENU = 2131362672;
    public static final int AppIcon = 2131361828;
    public static final int CONTEXT_MENU = 2131362653;
    /**
     * CategoryLinearLayout (2131361871) to CategoryImg (2131361876) is a consecutive block.
     * RatingLinearLayout, FreeStatusList, RatingStatusList and CountinCategory fill 872 to 875 in
     * that order, and tvName and tvOutline follow at 877 and 878.
     */
    public static final int CategoryImg = 2131361876;
    public static final int CategoryLinearLayout = 2131361871;
    public static final int CountinCategory = 2131361875;
    /**
     * DescriptionLayout is one below DescriptionId (2131361841 against 2131361842).
     * RefreshLinearLayout, RefreshBar and RetryBtn take the next three values, 843 to 845.
     */
    public static final int DescriptionId = 2131361842;
    public static final int DescriptionLayout = 2131361841;
    /**
     * DowProgress (2131362246) ends a block that starts with NotifyLayout at 2131362240. In
     * between are NotifyLayout01 (241), NotifyImage (242), ProgressText (243), NotifyLayout02
     * (244) and NotifyTitle (245).
     */
    public static final int DowProgress = 2131362246;
    /**
     * EMAIL_MENU (2131362666) comes right before email_context_menu_id (667) and
     * copy_mail_context_menu_id (668).
     */
    public static final int EMAIL_MENU = 2131362666;
    /**
     * EditText01 and EditText011 differ by one trailing digit but hold unrelated values,
     * 2131361851 and 2131361884. Picking the wrong one still compiles and silently yields the
     * other number.
     */
    public static final int EditText01 = 2131361851;
    public static final int EditText011 = 2131361884;
    public static final int FreeStatusList = 2131361873;
    /**
     * GEO_MENU (2131362669) comes right before map_context_menu_id (670) and
     * copy_geo_context_menu_id (671).
     */
    public static final int GEO_MENU = 2131362669;
    public static final int IMAGE_MENU = 2131362675;
    public static final int ImageButton01 = 2131362130;
    public static final int ImageButton02 = 2131362131;
    /**
     * LinearLayout01 (2131361906) and LinearLayout1 (2131362496) are separate fields 590 apart, so
     * the zero in the name matters.
     */
    public static final int LinearLayout01 = 2131361906;
    public static final int LinearLayout1 = 2131362496;
    /**
     * ListViewContainer (2131361900) and MainListView (901) start a block of eight. RefreshLayout
     * (902), RefreshLinear (903), linearlocalapp (904), linearImagen (905), LinearLayout01 (906)
     * and tvNombre (907) follow.
     */
    public static final int ListViewContainer = 2131361900;
    public static final int ListViewLayout = 2131361825;
    /**
     * MainLayout (2131361823) begins an unbroken block that runs to screenshotFrame (2131361840).
     * It passes through titlelayout, ListViewLayout, mainScrollView, TitleLinearLayout, AppIcon,
     * TitleId (829), PickView, safelog, safetext, versionId (833), sizeId, downloadCountId,
     * timeId, corpId, supportOSId (838) and screenshotLayout (839).
     */
    public static final int MainLayout = 2131361823;
    public static final int MainListView = 2131361901;
    public static final int NotifyImage = 2131362242;
    public static final int NotifyLayout = 2131362240;
    public static final int NotifyLayout01 = 2131362241;
    public static final int NotifyLayout02 = 2131362244;
    public static final int NotifyTitle = 2131362245;
    /**
     * PHONE_MENU (2131362662) is followed by dial_context_menu_id (663),
     * add_contact_context_menu_id (664) and copy_phone_context_menu_id (665). Each
     * copy_*_context_menu_id field is the last value after its upper-case _MENU field.
     */
    public static final int PHONE_MENU = 2131362662;
    public static final int PickView = 2131361830;
    /**
     * ProgressBar (2131361868) sits between ProgressBarLayout (867) and ProgressTextView (869).
     * These belong to a block from ProgressFullLayout (864) to linearImage (870), with
     * leftImageView and rightImageView at 865 and 866.
     */
    public static final int ProgressBar = 2131361868;
    public static final int ProgressBarLayout = 2131361867;
    public static final int ProgressFullLayout = 2131361864;
    /**
     * ProgressText (2131362243) and ProgressTextView (2131361869) share a prefix but are 374
     * apart, and they sit in different blocks.
     */
    public static final int ProgressText = 2131362243;
    public static final int ProgressTextView = 2131361869;
    public static final int RatingLinearLayout = 2131361872;
    public static final int RatingStatusList = 2131361874;
    /**
     * RefreshBar, RetryBtn and RefreshLayout each have a SearchActivity-prefixed counterpart, but
     * no fixed offset links them. The bar gap is 2131361896 − 2131361844 = 52, the retry-button
     * gap is 53, and the layout counterpart is 8 lower. Any mapping between the two sets must name
     * both fields.
     */
    public static final int RefreshBar = 2131361844;
    public static final int RefreshLayout = 2131361902;
    public static final int RefreshLinear = 2131361903;
    public static final int RefreshLinearLayout = 2131361843;
    /**
     * RefreshProgress (2131362450) and RefreshRetry (451) follow recover_icon, recover_time and
     * recover_counts at 447 to 449, and username_txt comes next at 452.
     */
    public static final int RefreshProgress = 2131362450;
    public static final int RefreshRetry = 2131362451;
    public static final int RetryBtn = 2131361845;
    /**
     * The five SearchActivity fields take 2131361894 to 2131361898 in this order: RefreshLayout,
     * RefreshLinear, RefreshBar, RetryLinearLayout, RetryBtn.
     */
    public static final int SearchActivityRefreshBar = 2131361896;
    public static final int SearchActivityRefreshLayout = 2131361894;
    public static final int SearchActivityRefreshLinear = 2131361895;
    public static final int SearchActivityRetryBtn = 2131361898;
    public static final int SearchActivityRetryLinearLayout = 2131361897;
    /**
     * SearchText (2131361889) sits between searchEditorContainer (888) and swtichToHotView (890).
     * searchResultId (891), hotwords_layout_container (892) and hotwords_layout (893) complete the
     * block before the SearchActivity fields.
     */
    public static final int SearchText = 2131361889;
    /**
     * TabContainer (2131361858) and tab_container (2131362563) differ only in case and separators,
     * yet they are 705 apart. TabTitleContainer (848) and tab_title_container (2131362567) behave
     * the same way, so Java's case-sensitive names must be matched exactly.
     */
    public static final int TabContainer = 2131361858;
    public static final int TabTitleContainer = 2131361848;
    public static final int TabTitleContainerSearch = 2131361886;
    public static final int TextLinearLayout = 2131362276;
    public static final int TextView = 2131362628;
    public static final int TitleId = 2131361829;
    public static final int TitleLinearLayout = 2131361827;
    public static final int TitleTextView = 2131361808;
    /**
     * VIEW_POSITION_INSCREEN (2131361792), group_pos (793), child_pos (794) and img_about (795)
     * are four consecutive values.
     */
    public static final int VIEW_POSITION_INSCREEN = 2131361792;
    /**
     * about_name (2131362258) is one below about_code (2131362259). address_header (255), address
     * (256) and popup_menu_list (257) come just before them.
     */
    public static final int about_code = 2131362259;
    public static final int about_name = 2131362258;
    public static final int about_userok = 2131362267;
    /**
     * add_all (2131362287) is in a block from container (283) through searchBar, search_txt and
     * search_btn (284 to 286). content_container (288), animation_view (289), list1 (290) and
     * add_reader_root (291) follow.
     */
    public static final int add_all = 2131362287;
    public static final int add_bookmark = 2131362579;
    public static final int add_contact_context_menu_id = 2131362664;
    public static final int add_new_tab = 2131362568;
    public static final int add_page = 2131362446;
    /**
     * add_reader_leftpane (2131362282) and add_reader_root (2131362291) are nine apart, with
     * container through list1 between them.
     */
    public static final int add_reader_leftpane = 2131362282;
    public static final int add_reader_root = 2131362291;
    public static final int add_to_local_collection = 2131362472;
    /**
     * add_to_quick_visit (2131362053) closes a block that starts at tips (2131362039). The block
     * includes cancel (040), ok (041), pause_resume_tag (043), domain (044), urlTitle (050),
     * urlLink (051) and btn_borkmark (052).
     */
    public static final int add_to_quick_visit = 2131362053;
    public static final int added = 2131362641;
    public static final int address = 2131362256;
    /**
     * addressViewRoot is one below addressImageView (2131361806 against 807). favicon (803), title
     * (804) and url (805) come just before them.
     */
    public static final int addressImageView = 2131361807;
    public static final int addressViewRoot = 2131361806;
    public static final int address_header = 2131362255;
    public static final int animation_view = 2131362289;
    /**
     * app_icon (2131362179) and app_icon_search (2131362188) are nine apart. The search-side
     * fields form their own block starting with linearlocalAppSearch at 187, followed by
     * app_icon_search, app_name_sn (189) and app_name_search (190).
     */
    public static final int app_icon = 2131362179;
    public static final int app_icon_search = 2131362188;
    public static final int app_name = 2131362184;
    public static final int app_name_search = 2131362190;
    public static final int app_name_sn = 2131362189;
    /**
     * app_percent (181), app_status (182), app_update_status (183), app_name (184), app_version
     * (185) and app_size (186) follow statusLinearLayout (180) in that order.
     */
    public static final int app_percent = 2131362181;
    /**
     * app_ranking_arrow (2131362191) is one below app_ranking_num; screenLock takes the next
     * value, 193.
     */
    public static final int app_ranking_arrow = 2131362191;
    public static final int app_ranking_num = 2131362192;
    public static final int app_size = 2131362186;
    public static final int app_status = 2131362182;
    /**
     * app_update_all1 (2131362178) is right after linearlocalApp_title2 (177) and right before
     * app_icon (179). The linearlocalApp block begins at 173 with linearlocalApp itself.
     */
    public static final int app_update_all1 = 2131362178;
    public static final int app_update_status = 2131362183;
    public static final int app_version = 2131362185;
    /**
     * avatar (2131362199) ends the block screenLock (193), btn_register (194), username (195),
     * password (196), login (197), login_cancel (198). top_tv (200) and bottom_tv (201) come right
     * after it.
     */
    public static final int avatar = 2131362199;
    public static final int back = 2131362264;
    public static final int back_btn = 2131362605;
    public static final int back_login_page = 2131362612;
    /**
     * back_online (2131362169) sits between button_clear_history (168) and sync_imme (170).
     * progress_container (171) and load_website_bar (172) follow.
     */
    public static final int back_online = 2131362169;
    public static final int back_or_stop_container = 2131362364;
    /**
     * bookmark_web_icon (2131361912) follows icon (909), text (910) and progress_bar (911).
     * folder_or_bookmark_name (913) and type_folder (914) come next, and then the fullscreen
     * button fields.
     */
    public static final int bookmark_web_icon = 2131361912;
    public static final int bottom = 2131361939;
    public static final int bottomBarLayout = 2131361859;
    public static final int bottom_bar = 2131362427;
    public static final int bottom_container = 2131362426;
    public static final int bottom_img = 2131361920;
    public static final int bottom_item = 2131361919;
    public static final int bottom_menu = 2131362216;
    /**
     * The stop, back and forward buttons each have a _fullscreen twin exactly 310 lower:
     * 2131362225/915, 2131362226/916 and 2131362227/917. full_screen_btn (231) and
     * fullscreen_exit_btn_fullscreen (918) are 313 apart, so no single offset covers all the
     * pairs.
     */
    public static final int bottom_menu_back_btn = 2131362226;
    public static final int bottom_menu_back_btn_fullscreen = 2131361916;
    public static final int bottom_menu_bar = 2131362217;
    public static final int bottom_menu_forward_btn = 2131362227;
    public static final int bottom_menu_forward_btn_fullscreen = 2131361917;
    /**
     * bottom_menu_full_screen_btn (2131362231) is the top of a consecutive block that begins at
     * bottom_menu (216). Inside it are bottom_menu_bar (217), the stop, back and forward buttons
     * (225 to 227), show_leftpane (228), home (229) and show_menu (230).
     */
    public static final int bottom_menu_full_screen_btn = 2131362231;
    public static final int bottom_menu_fullscreen_exit_btn_fullscreen = 2131361918;
    public static final int bottom_menu_home_btn = 2131362229;
    public static final int bottom_menu_refresh_btn = 2131362365;
    public static final int bottom_menu_show_leftpane_button = 2131362228;
    public static final int bottom_menu_show_menu_button = 2131362230;
    public static final int bottom_menu_stop_btn = 2131362225;
    public static final int bottom_menu_stop_btn_fullscreen = 2131361915;
    /**
     * bottom_tag_down is one above bottom_tag_update (2131361924 against 923). The values after
     * them, from download_file_name_txt (925) onward, go to the download list fields.
     */
    public static final int bottom_tag_down = 2131361924;
    public static final int bottom_tag_update = 2131361923;
    public static final int bottom_tip_text = 2131361921;
    public static final int bottom_tv = 2131362201;
    public static final int bottom_txt = 2131361922;
    public static final int browser_download_header_text = 2131361927;
    /**
     * btnAccount (2131362505) is in a block from rlTitle (503) and btnClose (504) through
     * btn_sharecount (506), tv_text_limit, llImage, etEdit, rlTotal, divider, ivImageView,
     * checkBox1 and btnSend (514).
     */
    public static final int btnAccount = 2131362505;
    public static final int btnClose = 2131362504;
    public static final int btnSend = 2131362514;
    public static final int btn_borkmark = 2131362052;
    /**
     * btn_ignore_all (2131361881) is one above btn_update_all (880), and view_update_all comes
     * just below at 879.
     */
    public static final int btn_ignore_all = 2131361881;
    public static final int btn_register = 2131362194;
    /**
     * The btn_seperator numbers do not follow value order: btn_seperator3 (2131362031) sits
     * between button1 (030) and button3 (032), and btn_seperator2 (033) sits between button3 and
     * button2 (034).
     */
    public static final int btn_seperator2 = 2131362033;
    public static final int btn_seperator3 = 2131362031;
    public static final int btn_sharecount = 2131362506;
    public static final int btn_update_all = 2131361880;
    public static final int button1 = 2131362030;
    public static final int button2 = 2131362034;
    public static final int button3 = 2131362032;
    public static final int buttonLinearLayout = 2131362278;
    public static final int buttonPanel = 2131362029;
    /**
     * For history, readlater and ilike, the ic_ field is one above its button_ field (156/157,
     * 158/159, 160/161). For online_bookmark and bookmark the gap is two, because a _txt field
     * sits between (150/152, 153/155).
     */
    public static final int button_back = 2131362166;
    public static final int button_back_to_mainpane = 2131362163;
    public static final int button_bookmark = 2131362153;
    /**
     * button_cancel (2131362516) and button_cancle_1 (2131362469) are separate fields 47 apart.
     * button_cancle_1 follows button_delete (467) and button_go (468).
     */
    public static final int button_cancel = 2131362516;
    public static final int button_cancle_1 = 2131362469;
    public static final int button_clear_history = 2131362168;
    public static final int button_delete = 2131362467;
    public static final int button_go = 2131362468;
    public static final int button_history = 2131362156;
    public static final int button_ilike = 2131362160;
    public static final int button_new_folder = 2131362164;
    public static final int button_online_bookmark = 2131362150;
    public static final int button_readlater = 2131362158;
    public static final int button_refresh = 2131362520;
    public static final int button_upload = 2131362165;
    /**
     * Each by_ and to_ field has a _header field one below it: to_common 530/529, to_org 532/531,
     * to_org_unit 534/533, by_common 536/535, by_org 538/537, by_org_unit 540/539.
     * issued_to_header (528) opens that block.
     */
    public static final int by_common = 2131362536;
    public static final int by_common_header = 2131362535;
    public static final int by_org = 2131362538;
    public static final int by_org_header = 2131362537;
    public static final int by_org_unit = 2131362540;
    public static final int by_org_unit_header = 2131362539;
    /**
     * cancel (2131362040) is one below ok (2131362041). The cancelButton and confirmButton pair
     * runs the other way: confirmButton 279 comes before cancelButton 280.
     */
    public static final int cancel = 2131362040;
    public static final int cancelButton = 2131362280;
    public static final int cannot_display_page = 2131361950;
    public static final int category_name = 2131362292;
    public static final int category_root = 2131362629;
    /**
     * channel_icon (2131362390) is one above channel_icon_container (389). The block continues
     * with select_to_offline (391), channel_title (392), offline_status_text, offline_time,
     * offline_progress, percent, main, select_all and offline_list (399).
     */
    public static final int channel_icon = 2131362390;
    public static final int channel_icon_container = 2131362389;
    public static final int channel_title = 2131362392;
    /**
     * checkBox1 (2131362513) and checkbox (2131362003) differ only in case and digit but are 510
     * apart. checkbox is right after save (000), discard (001) and summary (002).
     */
    public static final int checkBox1 = 2131362513;
    public static final int checkbox = 2131362003;
    public static final int checkbox_join_hip = 2131362260;
    public static final int checked = 2131362614;
    public static final int checkedtext = 2131362263;
    public static final int child_pos = 2131361794;
    public static final int chkClearCache = 2131362057;
    /**
     * Each clear_ item has its _container field one below it: history 957/958, cache 959/960,
     * reader 961/962, cookie 963/964, password 965/966. The flowmeter pair is 967/969, because
     * flow_save_tips takes 968.
     */
    public static final int clear_all_history = 2131361958;
    public static final int clear_cache = 2131361960;
    public static final int clear_cache_container = 2131361959;
    public static final int clear_cookie = 2131361964;
    public static final int clear_cookie_container = 2131361963;
    public static final int clear_flowmeter = 2131361969;
    public static final int clear_flowmeter_container = 2131361967;
    public static final int clear_history_container = 2131361957;
    public static final int clear_password = 2131361966;
    public static final int clear_password_container = 2131361965;
    public static final int clear_reader_cache = 2131361962;
    public static final int clear_reader_container = 2131361961;
    /**
     * close (2131362556) is inside the tab block that runs from tab_body (549) to new_tab (564).
     * In that block, shadow_left (554) and right_shadow (557) bracket tab_entry_item (555) and
     * close.
     */
    public static final int close = 2131362556;
    public static final int close_all_tabs = 2131362569;
    public static final int close_btn_container = 2131362551;
    public static final int close_tab = 2131362623;
    /**
     * complete_date is one below complete_text (2131361933 against 934), and both follow
     * download_title at 932.
     */
    public static final int complete_date = 2131361933;
    public static final int complete_text = 2131361934;
    public static final int confirmButton = 2131362279;
    public static final int confirm_title = 2131361970;
    public static final int container = 2131362283;
    public static final int content = 2131361954;
    public static final int content_container = 2131362288;
    /**
     * context_dialog_custom2 (2131362006) sits in a block list (005), item (007), menu (008),
     * spacer1 (009), spacer2 (010) and row1 (011).
     */
    public static final int context_dialog_custom2 = 2131362006;
    public static final int continue_visit = 2131362624;
    public static final int copy_geo_context_menu_id = 2131362671;
    public static final int copy_link_context_menu_id = 2131362674;
    public static final int copy_mail_context_menu_id = 2131362668;
    public static final int copy_phone_context_menu_id = 2131362665;
    public static final int copy_url_context_menu_id = 2131362659;
    public static final int corpId = 2131361837;
    /**
     * custom (2131362027) and custom2 (2131362035) are eight apart. delimiter_line_above_button,
     * buttonPanel, the three buttons and the two btn_seperator fields lie between them.
     */
    public static final int custom = 2131362027;
    public static final int custom2 = 2131362035;
    /**
     * default_img (2131362437) follows name (436) and shelf (435) and comes before desc (438).
     * rl_progressbar (439), read_later_progress (440) and rl_progressbar_text (441) follow after
     * that.
     */
    public static final int default_img = 2131362437;
    public static final int delete = 2131362361;
    /**
     * delete_context_menu_id (2131362660) and delete (2131362361) share a word but are unrelated
     * values 299 apart.
     */
    public static final int delete_context_menu_id = 2131362660;
    public static final int delimiter_line_above_button = 2131362028;
    public static final int delimiter_line_below_button = 2131362046;
    public static final int desc = 2131362438;
    public static final int dial_context_menu_id = 2131362663;
    public static final int discard = 2131362001;
    public static final int divider = 2131362511;
    public static final int domain = 2131362044;
    public static final int done = 2131361949;
    public static final int dont_share_button = 2131362077;
    public static final int downLoadButton = 2131361862;
    public static final int downloadCountId = 2131361835;
    /**
     * Each download_clear_ checkbox is one above its container: downloading 971/972 and downloaded
     * 973/974. confirm_title (970) comes just before.
     */
    public static final int download_clear_downloaded_checkbox = 2131361974;
    public static final int download_clear_downloaded_container = 2131361973;
    public static final int download_clear_downloading_checkbox = 2131361972;
    public static final int download_clear_downloading_container = 2131361971;
    public static final int download_context_menu_id = 2131362676;
    public static final int download_file_name_txt = 2131361925;
    public static final int download_file_size_txt = 2131361926;
    public static final int download_group_indicator = 2131361928;
    public static final int download_icon = 2131361929;
    public static final int download_icon_layout = 2131362042;
    public static final int download_item_operation = 2131361931;
    public static final int download_item_security_service_level_icon = 2131361930;
    /**
     * The download_menu_ fields take 2131362645 to 649 in the order clear, open, retry, delete,
     * cancel, not in listing order.
     */
    public static final int download_menu_cancel = 2131362649;
    public static final int download_menu_clear = 2131362645;
    public static final int download_menu_delete = 2131362648;
    public static final int download_menu_open = 2131362646;
    public static final int download_menu_retry = 2131362647;
    /**
     * download_now (2131362400) is one below stop_now (401); both follow offline_list (399).
     */
    public static final int download_now = 2131362400;
    public static final int download_page = 2131361937;
    public static final int download_page_back = 2131361940;
    public static final int download_page_delete = 2131361941;
    public static final int download_progress = 2131361935;
    /**
     * The url_, download_ and pay_security blocks each run content, state, summary in three
     * consecutive values (473 to 475, 476 to 478, 479 to 481). The nomark_ and speed_ blocks take
     * four values each, because a _btn field sits between state and summary (484 and 488).
     */
    public static final int download_security_content = 2131362476;
    public static final int download_security_content_summary = 2131362478;
    /**
     * download_security_service_root (2131362045) is followed by delimiter_line_below_button
     * (046), then download_security_tip (047), download_security_service_icon (048) and
     * download_security_service_text (049).
     */
    public static final int download_security_service_icon = 2131362048;
    public static final int download_security_service_root = 2131362045;
    public static final int download_security_service_text = 2131362049;
    public static final int download_security_state = 2131362477;
    public static final int download_security_tip = 2131362047;
    public static final int download_title = 2131361932;
    /**
     * edit (2131361946), edit_context_menu_id (2131362656) and edit_url (2131362466) are three
     * separate values; edit sits between next (945) and matches_view (947).
     */
    public static final int edit = 2131361946;
    public static final int edit_context_menu_id = 2131362656;
    public static final int edit_url = 2131362466;
    public static final int edittext_container = 2131362261;
    public static final int edittext_message = 2131362262;
    /**
     * The eixt_ fields repeat the clear_ pattern one block later: eixt_clear_history_container 975
     * with eixt_clear_all_history 976, and eixt_clear_cache_container 977 with eixt_clear_cache
     * 978.
     */
    public static final int eixt_clear_all_history = 2131361976;
    public static final int eixt_clear_cache = 2131361978;
    public static final int eixt_clear_cache_container = 2131361977;
    public static final int eixt_clear_history_container = 2131361975;
    public static final int email_context_menu_id = 2131362667;
    /**
     * empty (2131362070) and empty_view (2131362054) are 16 apart. empty follows header (069) and
     * comes before folder_ok (071) and folder_cancel (072).
     */
    public static final int empty = 2131362070;
    public static final int empty_view = 2131362054;
    public static final int ensure = 2131362615;
    public static final int etEdit = 2131362509;
    public static final int expires_on = 2131362545;
    public static final int expires_on_header = 2131362544;
    /**
     * fake_search_bar (2131362586) and fake_url_bar (580) are six apart. The
     * url_bar_fake_edittext, url_bar_verify, url_bar_refresh, url_bar_stop and url_bar_url fields
     * take 581 to 585 between them.
     */
    public static final int fake_search_bar = 2131362586;
    public static final int fake_url_bar = 2131362580;
    /**
     * Each fast_page_ field is one above its _container: fast_page_btn 065 with container 064, and
     * fast_page_voice_key 067 with container 066.
     */
    public static final int fast_page_btn = 2131362065;
    public static final int fast_page_btn_container = 2131362064;
    public static final int fast_page_voice_key = 2131362067;
    public static final int fast_page_voice_key_container = 2131362066;
    public static final int favicon = 2131361803;
    public static final int favorite_txt = 2131362154;
    public static final int feature_icon = 2131362636;
    public static final int features = 2131362633;
    public static final int findControls = 2131361943;
    /**
     * The firstopentab fields interleave. configitem_idN is 2131362247 + 2N and checkbox_idN is
     * 2131362248 + 2N, so N=1 gives 249 and 250 and N=3 gives 253 and 254. The two bases belong to
     * icon_img and number_text.
     */
    public static final int firstopentab_checkbox_id1 = 2131362250;
    public static final int firstopentab_checkbox_id2 = 2131362252;
    public static final int firstopentab_checkbox_id3 = 2131362254;
    public static final int firstopentab_configitem_id1 = 2131362249;
    public static final int firstopentab_configitem_id2 = 2131362251;
    public static final int firstopentab_configitem_id3 = 2131362253;
    public static final int flipper = 2131362432;
    /**
     * flow_save_container (2131361999) is 19 above flow_save_text (980); the wap_, net_ and wifi_
     * blocks fill the values between them.
     */
    public static final int flow_save_container = 2131361999;
    public static final int flow_save_text = 2131361980;
    public static final int flow_save_tips = 2131361968;
    /**
     * folder_cancel (2131362072) is one above folder_ok (071).
     */
    public static final int folder_cancel = 2131362072;
    public static final int folder_ok = 2131362071;
    public static final int folder_or_bookmark_name = 2131361913;
    public static final int footer = 2131362148;
    /**
     * galleryLayout (2131361853) starts a consecutive five: screenshotGallery (854),
     * galleryLeftButton (855), galleryRightButton (856), screenshot_indicators (857).
     */
    public static final int galleryLayout = 2131361853;
    public static final int galleryLeftButton = 2131361855;
    public static final int galleryRightButton = 2131361856;
    public static final int goback = 2131361953;
    public static final int grid_cell = 2131362223;
    public static final int gridview = 2131362376;
    public static final int group_pos = 2131361793;
    public static final int header = 2131362069;
    public static final int header_text = 2131362146;
    public static final int home_button = 2131362293;
    public static final int home_delete_btn = 2131362222;
    public static final int home_quilty_site_content = 2131362078;
    public static final int homepage_context_menu_id = 2131362661;
    public static final int hotRelativeLayout = 2131362089;
    /**
     * hot_keyN equals 2131362078 + N, so hot_key1 is 079 and hot_key10 is 088. That base is
     * home_quilty_site_content. hot_key10 appears before hot_key2 in the listing, but it holds the
     * largest of the ten values.
     */
    public static final int hot_key1 = 2131362079;
    public static final int hot_key10 = 2131362088;
    public static final int hot_key2 = 2131362080;
    public static final int hot_key3 = 2131362081;
    public static final int hot_key4 = 2131362082;
    public static final int hot_key5 = 2131362083;
    public static final int hot_key6 = 2131362084;
    public static final int hot_key7 = 2131362085;
    public static final int hot_key8 = 2131362086;
    public static final int hot_key9 = 2131362087;
    /**
     * hotwords_layout_container is one below hotwords_layout (2131361892 against 893).
     */
    public static final int hotwords_layout = 2131361893;
    public static final int hotwords_layout_container = 2131361892;
    public static final int i_know = 2131362626;
    public static final int ic_bookmark = 2131362155;
    public static final int ic_history = 2131362157;
    public static final int ic_ilike = 2131362161;
    public static final int ic_online_bookmark = 2131362152;
    public static final int ic_readlater = 2131362159;
    public static final int icon = 2131361909;
    public static final int icon_img = 2131362247;
    public static final int ilike_album = 2131362103;
    public static final int ilike_author = 2131362102;
    public static final int ilike_author_photo = 2131362101;
    /**
     * The ilike_category_ fields are consecutive: container 114, my_col 115, latest_col 116,
     * hot_col 117, open_sub 118. The rd_image_channel_list field takes 119.
     */
    public static final int ilike_category_container = 2131362114;
    public static final int ilike_category_hot_col = 2131362117;
    public static final int ilike_category_latest_col = 2131362116;
    public static final int ilike_category_my_col = 2131362115;
    public static final int ilike_category_open_sub = 2131362118;
    public static final int ilike_info_btn = 2131362113;
    /**
     * The ilike_intro_ fields take 126 to 129 in the order container, top_bar, btn_return,
     * btn_enter. ImageButton01 and ImageButton02 follow at 130 and 131.
     */
    public static final int ilike_intro_btn_enter = 2131362129;
    public static final int ilike_intro_btn_return = 2131362128;
    public static final int ilike_intro_container = 2131362126;
    public static final int ilike_intro_top_bar = 2131362127;
    public static final int ilike_liked = 2131362096;
    public static final int ilike_sub_category_gridview = 2131362124;
    public static final int ilike_time = 2131362095;
    public static final int image = 2131361951;
    public static final int imageView = 2131362004;
    /**
     * imageView1 (2131362498) and imageView2 (500) interleave with selection_menu_copy (497),
     * selection_menu_search (499) and selection_menu_share (501), which step by two.
     */
    public static final int imageView1 = 2131362498;
    public static final int imageView2 = 2131362500;
    public static final int image_gallary_view = 2131362373;
    public static final int img = 2131362221;
    public static final int img1 = 2131362591;
    public static final int img_about = 2131361795;
    public static final int img_skin = 2131362521;
    public static final int indictor = 2131362219;
    public static final int inner = 2131362073;
    public static final int input_code = 2131362616;
    public static final int intro_page = 2131362443;
    public static final int issued_on = 2131362543;
    public static final int issued_on_header = 2131362542;
    public static final int issued_to_header = 2131362528;
    public static final int item = 2131362007;
    /**
     * The item0 to item5 fields step unevenly: 012, 014, 016, 019, 021, 023. row1 (011),
     * row1_first_line (013), row1_second_line (015), seperator (017), row2 (018), row1_thread_line
     * (020) and row1_four_line (022) fill the gaps.
     */
    public static final int item0 = 2131362012;
    public static final int item1 = 2131362014;
    public static final int item2 = 2131362016;
    public static final int item3 = 2131362019;
    public static final int item4 = 2131362021;
    public static final int item5 = 2131362023;
    public static final int ivImageView = 2131362512;
    /**
     * iv_artical_detail_list_item_gif (2131362333) and iv_artical_detail_list_item_image (342) are
     * nine apart. The rd_article_offline_tag, rd_article_time, rd_article_author and related
     * fields sit between them.
     */
    public static final int iv_artical_detail_list_item_gif = 2131362333;
    public static final int iv_artical_detail_list_item_image = 2131362342;
    /**
     * small, middle and large take 2131362370, 371 and 372 in that order, which is the reverse of
     * their listing.
     */
    public static final int large = 2131362372;
    public static final int layer1 = 2131361955;
    public static final int layout_bottom = 2131362204;
    /**
     * layout_box (2131362490), layout_state (491), layout_btn (492) and layout_content_summary
     * (493) follow right after speed_security_content_summary (489).
     */
    public static final int layout_box = 2131362490;
    public static final int layout_btn = 2131362492;
    public static final int layout_content = 2131362203;
    public static final int layout_content_summary = 2131362493;
    public static final int layout_state = 2131362491;
    public static final int layout_title = 2131362597;
    public static final int leftImageView = 2131361865;
    public static final int left_container = 2131362058;
    public static final int linearImage = 2131361870;
    public static final int linearImagen = 2131361905;
    /**
     * linearlocalApp (2131362173) and linearlocalapp (2131361904) differ only in one letter's case
     * and are 269 apart.
     */
    public static final int linearlocalApp = 2131362173;
    public static final int linearlocalAppSearch = 2131362187;
    public static final int linearlocalApp_title = 2131362176;
    public static final int linearlocalApp_title2 = 2131362177;
    public static final int linearlocalApp_title_bar = 2131362174;
    public static final int linearlocalapp = 2131361904;
    /**
     * list (2131362005), list1 (2131362290) and list2 (2131362631) are unrelated values. list2
     * follows one_key_add (630) and comes before self_define (632).
     */
    public static final int list = 2131362005;
    public static final int list1 = 2131362290;
    public static final int list2 = 2131362631;
    public static final int list_bg = 2131361938;
    public static final int list_parent = 2131362162;
    public static final int listlayout = 2131361883;
    public static final int llImage = 2131362508;
    public static final int load_data_progress = 2131362519;
    public static final int load_website_bar = 2131362172;
    public static final int localAppCountId = 2131361882;
    public static final int local_skin = 2131362517;
    public static final int location_icon = 2131362634;
    public static final int login = 2131362197;
    public static final int login_btn = 2131362604;
    public static final int login_cancel = 2131362198;
    /**
     * login_main_view (2131362596) starts a block that runs through layout_title, name_text,
     * name_button_delete, user_name (600), password_text, password_button_delete, user_password
     * (603), login_btn (604) and back_btn (605).
     */
    public static final int login_main_view = 2131362596;
    public static final int login_view = 2131362147;
    public static final int ls_wrapper = 2131362470;
    public static final int main = 2131362397;
    /**
     * mainExpandableListView is one above mainLinearLayout (2131361847 against 846), and
     * TabTitleContainer follows at 848.
     */
    public static final int mainExpandableListView = 2131361847;
    public static final int mainLinearLayout = 2131361846;
    public static final int mainScrollView = 2131361826;
    public static final int main_container = 2131362281;
    public static final int main_screen = 2131362062;
    public static final int map_context_menu_id = 2131362670;
    public static final int mark_subscribed = 2131362295;
    public static final int matches = 2131361948;
    public static final int matches_view = 2131361947;
    public static final int menu = 2131362008;
    /**
     * menu_add_bookmark (2131362418) is in a consecutive block from menu_add_channel (409) to
     * menu_settings (424). top (416) sits inside that block between menu_menu (415) and
     * menu_my_favour (417).
     */
    public static final int menu_add_bookmark = 2131362418;
    public static final int menu_add_channel = 2131362409;
    public static final int menu_back = 2131362304;
    /**
     * menu_back_btn (2131362104) and menu_back (2131362304) are 200 apart. menu_back is followed
     * by menu_download_btn (305).
     */
    public static final int menu_back_btn = 2131362104;
    public static final int menu_bar = 2131362363;
    public static final int menu_clear = 2131362423;
    public static final int menu_controller = 2131362430;
    public static final int menu_delete = 2131362410;
    public static final int menu_download_btn = 2131362305;
    public static final int menu_full_screen = 2131362107;
    /**
     * The menu_item_ fields take ten consecutive values, 2131362205 to 214, in the order
     * view_mode, add_reader_later, account, refresh, sharepage, nightmode, download, skin, more,
     * quit.
     */
    public static final int menu_item_account = 2131362207;
    public static final int menu_item_add_reader_later = 2131362206;
    public static final int menu_item_download = 2131362211;
    public static final int menu_item_more = 2131362213;
    public static final int menu_item_nightmode = 2131362210;
    public static final int menu_item_quit = 2131362214;
    public static final int menu_item_refresh = 2131362208;
    public static final int menu_item_sharepage = 2131362209;
    public static final int menu_item_skin = 2131362212;
    public static final int menu_item_view_mode = 2131362205;
    public static final int menu_layout = 2131362125;
    public static final int menu_likeit_btn = 2131362106;
    public static final int menu_menu = 2131362415;
    /**
     * menu_my_favour (2131362417) and menu_myfavour (2131362411) are two fields six apart; only
     * the underscore tells them apart.
     */
    public static final int menu_my_favour = 2131362417;
    public static final int menu_myfavour = 2131362411;
    public static final int menu_night_mode = 2131362420;
    public static final int menu_offline = 2131362419;
    public static final int menu_photo_gone = 2131362421;
    /**
     * menu_reflesh (2131362412) and rd_menu_reflesh (2131362109) are separate values 303 apart.
     */
    public static final int menu_reflesh = 2131362412;
    public static final int menu_search = 2131362413;
    public static final int menu_settings = 2131362424;
    public static final int menu_share = 2131362414;
    public static final int menu_share_btn = 2131362105;
    public static final int menu_text_size = 2131362422;
    public static final int message = 2131362074;
    /**
     * mianLinearLayout (2131362269) and mainLinearLayout (2131361846) are distinct fields, as Java
     * reads the names literally.
     */
    public static final int mianLinearLayout = 2131362269;
    public static final int middle = 2131362371;
    public static final int name = 2131362436;
    public static final int name_button_delete = 2131362599;
    public static final int name_text = 2131362598;
    public static final int name_txt = 2131362232;
    public static final int navigate = 2131362622;
    public static final int navigation_title_container = 2131362218;
    public static final int need_picture = 2131362359;
    /**
     * The wap_, net_ and wifi_ fields form three blocks of six that start at 2131361981, 987 and
     * 993. Within each block the offsets are container +0, title +1, current +2, current_value +3,
     * save +4, save_value +5, so net_save is 987 + 4 = 991.
     */
    public static final int net_container = 2131361987;
    public static final int net_current = 2131361989;
    public static final int net_current_value = 2131361990;
    public static final int net_save = 2131361991;
    public static final int net_save_value = 2131361992;
    public static final int net_title = 2131361988;
    public static final int new_context_menu_id = 2131362650;
    /**
     * new_tab (2131362564), add_new_tab (568) and pref_new_tab (2131361813) are three separate
     * values.
     */
    public static final int new_tab = 2131362564;
    public static final int new_window_context_menu_id = 2131362655;
    public static final int next = 2131361945;
    public static final int night_mask = 2131361908;
    public static final int no_picture = 2131362358;
    public static final int nologin_tips = 2131362141;
    public static final int nomark_btn = 2131362484;
    public static final int nomark_security_content = 2131362482;
    public static final int nomark_security_content_summary = 2131362485;
    public static final int nomark_security_state = 2131362483;
    public static final int number_text = 2131362248;
    public static final int offline_list = 2131362399;
    public static final int offline_progress = 2131362395;
    public static final int offline_status_text = 2131362393;
    public static final int offline_time = 2131362394;
    public static final int ok = 2131362041;
    public static final int one_key_add = 2131362630;
    public static final int online_favorite_txt = 2131362151;
    public static final int openButton = 2131361861;
    public static final int open_context_menu_id = 2131362654;
    public static final int open_newtab_context_menu_id = 2131362673;
    /**
     * parent (2131362149) follows header_text (146), login_view (147) and footer (148).
     * parentPanel (056) and list_parent (162) are unrelated to it.
     */
    public static final int parent = 2131362149;
    public static final int parentPanel = 2131362056;
    /**
     * password (196), password_view (092), password_edit (093), password_txt (453), password_txt1
     * (454), password_text (601) and user_password (603) are all distinct. username_view (090) and
     * username_edit (091) sit just below password_view and password_edit.
     */
    public static final int password = 2131362196;
    public static final int password_button_delete = 2131362602;
    public static final int password_edit = 2131362093;
    public static final int password_text = 2131362601;
    public static final int password_txt = 2131362453;
    public static final int password_txt1 = 2131362454;
    public static final int password_view = 2131362092;
    public static final int pause_resume_tag = 2131362043;
    public static final int pay_security_content = 2131362479;
    public static final int pay_security_content_summary = 2131362481;
    public static final int pay_security_state = 2131362480;
    public static final int percent = 2131362396;
    public static final int pg_bar = 2131362220;
    public static final int placeholder = 2131362526;
    public static final int popup_menu_list = 2131362257;
    /**
     * The pref_ fields from pref_default_browser (2131361809) to pref_care_weibo (822) are
     * fourteen consecutive values. The listing scatters them, so a new neighbour cannot be assumed
     * from its position here.
     */
    public static final int pref_about_setting = 2131362238;
    public static final int pref_browser_version = 2131361802;
    public static final int pref_care_weibo = 2131361822;
    public static final int pref_check_load_image = 2131362236;
    public static final int pref_check_update = 2131362237;
    public static final int pref_clear_track = 2131362235;
    /**
     * pref_debug_server_addr (2131362037) is below pref_debug_reader_server_addr (038) even though
     * it is listed after it; pref_debug_direct_policy takes 036.
     */
    public static final int pref_debug_direct_policy = 2131362036;
    public static final int pref_debug_reader_server_addr = 2131362038;
    public static final int pref_debug_server_addr = 2131362037;
    /**
     * pref_debug_setting (2131362239) ends the block that starts at pref_user_agent (233) and runs
     * through multi_select, clear_track, check_load_image, check_update and about_setting.
     */
    public static final int pref_debug_setting = 2131362239;
    public static final int pref_default_browser = 2131361809;
    public static final int pref_keep_360_acount = 2131361819;
    public static final int pref_multi_select = 2131362234;
    public static final int pref_new_channel_position = 2131362403;
    public static final int pref_new_tab = 2131361813;
    public static final int pref_open_url_way = 2131361816;
    public static final int pref_plugin_state = 2131361818;
    public static final int pref_pre_read = 2131361814;
    public static final int pref_remember_passwords = 2131361820;
    public static final int pref_reset_default = 2131361821;
    public static final int pref_scoll_style = 2131361810;
    public static final int pref_scoll_style_fav = 2131361811;
    public static final int pref_search_engine = 2131361815;
    public static final int pref_start_browser = 2131361812;
    public static final int pref_text_encoding = 2131361817;
    public static final int pref_update_only_wifi = 2131362402;
    public static final int pref_user_agent = 2131362233;
    public static final int pref_user_deal_statement = 2131361800;
    public static final int pref_user_experience = 2131361801;
    public static final int previous = 2131361944;
    /**
     * progress (068), progressBar1 (344), progress_bar (911), ProgressBar (868),
     * progress_container (171), progress_indicator (627) and progress_text (936) are all different
     * values despite their near-identical names.
     */
    public static final int progress = 2131362068;
    public static final int progressBar1 = 2131362344;
    public static final int progress_bar = 2131361911;
    public static final int progress_container = 2131362171;
    public static final int progress_indicator = 2131362627;
    public static final int progress_text = 2131361936;
    /**
     * The pull_to_refresh_ fields are consecutive in the order header (404), progress (405), image
     * (406), text (407), updated_at (408).
     */
    public static final int pull_to_refresh_header = 2131362404;
    public static final int pull_to_refresh_image = 2131362406;
    public static final int pull_to_refresh_progress = 2131362405;
    public static final int pull_to_refresh_text = 2131362407;
    public static final int pull_to_refresh_updated_at = 2131362408;
    public static final int radio = 2131362593;
    public static final int ratingText = 2131362277;
    /**
     * The rd_album_gallary_ block runs view (296), title_bar, title, page_number, top_bar (300),
     * then rd_btn_prev_album (301), rd_btn_next_album (302) and bottom_bar (303).
     */
    public static final int rd_album_gallary_bottom_bar = 2131362303;
    public static final int rd_album_gallary_page_number = 2131362299;
    public static final int rd_album_gallary_title = 2131362298;
    public static final int rd_album_gallary_title_bar = 2131362297;
    public static final int rd_album_gallary_top_bar = 2131362300;
    public static final int rd_album_gallary_view = 2131362296;
    public static final int rd_article_author = 2131362337;
    /**
     * rd_article_cell_N equals 2131362306 + N, so cell_1 is 307 and cell_6 is 312; the base is
     * rd_article_page.
     */
    public static final int rd_article_cell_1 = 2131362307;
    public static final int rd_article_cell_2 = 2131362308;
    public static final int rd_article_cell_3 = 2131362309;
    public static final int rd_article_cell_4 = 2131362310;
    public static final int rd_article_cell_5 = 2131362311;
    public static final int rd_article_cell_6 = 2131362312;
    public static final int rd_article_channel_name = 2131362338;
    public static final int rd_article_collection_list_container = 2131362318;
    public static final int rd_article_color_line = 2131362341;
    public static final int rd_article_detail = 2131362349;
    public static final int rd_article_detail_content = 2131362350;
    public static final int rd_article_detail_list_footer = 2131362094;
    public static final int rd_article_detail_list_footer_author = 2131362346;
    public static final int rd_article_detail_list_footer_src = 2131362347;
    public static final int rd_article_detail_load_failure_view = 2131362353;
    public static final int rd_article_detail_load_refresh = 2131362354;
    public static final int rd_article_detail_loading_bar = 2131362351;
    public static final int rd_article_detail_loading_tips = 2131362345;
    public static final int rd_article_detail_process = 2131362343;
    public static final int rd_article_detail_progressBar = 2131362352;
    public static final int rd_article_detail_root = 2131362331;
    public static final int rd_article_detail_split_line = 2131362339;
    public static final int rd_article_detail_tips_btn = 2131362348;
    public static final int rd_article_detail_title_container = 2131362098;
    public static final int rd_article_gallery = 2131362332;
    public static final int rd_article_header_img = 2131362340;
    public static final int rd_article_list_container = 2131362323;
    public static final int rd_article_list_empty = 2131362328;
    public static final int rd_article_list_header_container = 2131362097;
    public static final int rd_article_list_loaded_tips = 2131362327;
    public static final int rd_article_list_process_bar = 2131362356;
    public static final int rd_article_list_process_text = 2131362357;
    public static final int rd_article_list_title_bg_view = 2131362324;
    public static final int rd_article_list_title_container = 2131362319;
    public static final int rd_article_lister = 2131362322;
    public static final int rd_article_loading_processer = 2131362355;
    public static final int rd_article_offline_tag = 2131362334;
    public static final int rd_article_page = 2131362306;
    public static final int rd_article_snapshot = 2131362313;
    public static final int rd_article_time = 2131362335;
    public static final int rd_article_title = 2131362099;
    public static final int rd_btn_next_album = 2131362302;
    public static final int rd_btn_prev_album = 2131362301;
    public static final int rd_cell_image = 2131362368;
    public static final int rd_cell_text = 2131362369;
    public static final int rd_channel_selector = 2131362367;
    public static final int rd_channel_selector_mask = 2131362366;
    public static final int rd_channel_switch_view = 2131362330;
    public static final int rd_color_band = 2131362320;
    public static final int rd_empty_refresh = 2131362122;
    public static final int rd_empty_tips = 2131362121;
    public static final int rd_image_channel_color_rect = 2131362378;
    public static final int rd_image_channel_empty = 2131362120;
    public static final int rd_image_channel_frame = 2131362111;
    public static final int rd_image_channel_list = 2131362119;
    public static final int rd_image_channel_name = 2131362377;
    public static final int rd_image_channel_top_bar = 2131362112;
    public static final int rd_image_container = 2131362379;
    public static final int rd_image_gallary_bottom_bar = 2131362374;
    /**
     * The rd_image_view_ suffixes do not follow value order: _1 is 380, _4 is 381, _2 is 382, _3
     * is 383, then _5 is 384 and _6 is 385. rd_image_container (379) and rd_imageviewex (386)
     * bracket them.
     */
    public static final int rd_image_view_1 = 2131362380;
    public static final int rd_image_view_2 = 2131362382;
    public static final int rd_image_view_3 = 2131362383;
    public static final int rd_image_view_4 = 2131362381;
    public static final int rd_image_view_5 = 2131362384;
    public static final int rd_image_view_6 = 2131362385;
    public static final int rd_imageviewex = 2131362386;
    public static final int rd_list_channel_name = 2131362321;
    public static final int rd_list_item_article_offline_tag = 2131362336;
    public static final int rd_menu_back = 2131362108;
    public static final int rd_menu_reflesh = 2131362109;
    public static final int rd_menu_share_btn = 2131362110;
    public static final int rd_offline_content_switcher = 2131362326;
    public static final int rd_process_container = 2131362387;
    public static final int rd_quit = 2131362433;
    public static final int rd_shake_again = 2131362434;
    /**
     * The rd_text_cell_ fields run title (314), time (315), offline (316), pic_tips (317).
     */
    public static final int rd_text_cell_offline = 2131362316;
    public static final int rd_text_cell_pic_tips = 2131362317;
    public static final int rd_text_cell_time = 2131362315;
    public static final int rd_text_cell_title = 2131362314;
    public static final int rd_tip_bar = 2131362123;
    public static final int rd_title_bottom_line = 2131362100;
    public static final int rd_top_subscribe_btn = 2131362325;
    /**
     * read_later_ values run from article_list_container (2131362132) to item_url (145). no_login
     * (138), intro_bg (139) and login (140) sit between item_list_view (137) and nologin_tips
     * (141).
     */
    public static final int read_later_article_list_container = 2131362132;
    public static final int read_later_intro_bg = 2131362139;
    public static final int read_later_item_icon = 2131362143;
    public static final int read_later_item_list_view = 2131362137;
    public static final int read_later_item_title = 2131362144;
    public static final int read_later_item_url = 2131362145;
    public static final int read_later_item_view_header = 2131362142;
    public static final int read_later_list_channel_name = 2131362134;
    public static final int read_later_list_parent = 2131362136;
    public static final int read_later_list_title_container = 2131362133;
    public static final int read_later_login = 2131362140;
    public static final int read_later_no_login = 2131362138;
    public static final int read_later_progress = 2131362440;
    public static final int read_later_title_bottom_line = 2131362135;
    public static final int reader_font_choice = 2131362431;
    public static final int reader_menu = 2131362425;
    public static final int readlater_list_page = 2131362442;
    /**
     * recover_counts (2131362449) is the last of three, after recover_icon (447) and recover_time
     * (448).
     */
    public static final int recover_counts = 2131362449;
    public static final int recover_icon = 2131362447;
    public static final int recover_time = 2131362448;
    public static final int refresh = 2131361952;
    public static final int refresh_code = 2131362618;
    /**
     * regist_btn (2131362606) comes right before regist_main_view (607), userPsd (608),
     * repassword_text (609), repassword_button_delete (610) and repeatUserPsd (611).
     */
    public static final int regist_btn = 2131362606;
    public static final int regist_main_view = 2131362607;
    public static final int register = 2131362455;
    public static final int register_cancel = 2131362456;
    public static final int remember = 2131362075;
    public static final int repassword_button_delete = 2131362610;
    public static final int repassword_text = 2131362609;
    public static final int repeatUserPsd = 2131362611;
    public static final int returnBtn = 2131362576;
    public static final int rightImageView = 2131361866;
    public static final int right_container = 2131362059;
    public static final int right_shadow = 2131362557;
    public static final int rlTitle = 2131362503;
    public static final int rlTotal = 2131362510;
    public static final int rl_back = 2131362445;
    public static final int rl_back_nologin = 2131362444;
    public static final int rl_container = 2131362643;
    public static final int rl_progressbar = 2131362439;
    public static final int rl_progressbar_text = 2131362441;
    public static final int rl_root = 2131362642;
    public static final int root = 2131361799;
    public static final int row1 = 2131362011;
    public static final int row1_first_line = 2131362013;
    public static final int row1_four_line = 2131362022;
    public static final int row1_second_line = 2131362015;
    public static final int row1_thread_line = 2131362020;
    public static final int row2 = 2131362018;
    public static final int rss_home_delete_btn = 2131362375;
    public static final int rss_home_textview = 2131362294;
    public static final int safe_center = 2131362589;
    /**
     * Each safeguard_ item is one above its container: site 458/457, download 460/459, pay
     * 462/461.
     */
    public static final int safeguard_download = 2131362460;
    public static final int safeguard_download_container = 2131362459;
    public static final int safeguard_pay = 2131362462;
    public static final int safeguard_pay_container = 2131362461;
    public static final int safeguard_site = 2131362458;
    public static final int safeguard_site_container = 2131362457;
    public static final int safelog = 2131361831;
    public static final int safetext = 2131361832;
    public static final int save = 2131362000;
    public static final int screenLock = 2131362193;
    public static final int screenshotFrame = 2131361840;
    public static final int screenshotGallery = 2131361854;
    public static final int screenshotLayout = 2131361839;
    public static final int screenshot_indicators = 2131361857;
    public static final int scrollView = 2131362055;
    public static final int scrollView1 = 2131362619;
    public static final int scroll_content = 2131362202;
    /**
     * searchBar (284), search_txt (285), search_btn (286), search_text (588), searchBtn (577),
     * searchButton (852), searchButton1 (885) and SearchText (889) are all separate values. The
     * exact spelling and case decide which one is used.
     */
    public static final int searchBar = 2131362284;
    public static final int searchBtn = 2131362577;
    public static final int searchButton = 2131361852;
    public static final int searchButton1 = 2131361885;
    public static final int searchContorlContainer = 2131361887;
    public static final int searchEditorContainer = 2131361888;
    public static final int searchLinearLayout = 2131361850;
    public static final int searchResultId = 2131361891;
    public static final int search_btn = 2131362286;
    public static final int search_engine_icon = 2131362465;
    public static final int search_point_img = 2131361849;
    public static final int search_point_img_software = 2131361899;
    public static final int search_text = 2131362588;
    public static final int search_txt = 2131362285;
    public static final int select_all = 2131362398;
    public static final int select_dialog_listview = 2131362494;
    public static final int select_to_offline = 2131362391;
    public static final int selection_menu = 2131362495;
    public static final int selection_menu_copy = 2131362497;
    public static final int selection_menu_search = 2131362499;
    public static final int selection_menu_share = 2131362501;
    public static final int self_define = 2131362632;
    public static final int seperator = 2131362017;
    public static final int set_button = 2131362502;
    /**
     * shadow (2131362060) and shadow_right (061) are adjacent, while shadow_left (554) and
     * right_shadow (557) belong to the tab block far above them.
     */
    public static final int shadow = 2131362060;
    public static final int shadow_left = 2131362554;
    public static final int shadow_right = 2131362061;
    public static final int shareButton = 2131361860;
    public static final int share_button = 2131362076;
    public static final int share_link_context_menu_id = 2131362658;
    public static final int shelf = 2131362435;
    public static final int shortcut_context_menu_id = 2131362657;
    public static final int site_name = 2131362640;
    public static final int sizeId = 2131361834;
    public static final int skin_grid = 2131362518;
    public static final int skin_img = 2131362515;
    public static final int skip = 2131361956;
    public static final int small = 2131362370;
    public static final int spacer1 = 2131362009;
    public static final int spacer2 = 2131362010;
    /**
     * speed_btn (2131362488) sits between speed_security_state (487) and
     * speed_security_content_summary (489).
     */
    public static final int speed_btn = 2131362488;
    public static final int speed_security_content = 2131362486;
    public static final int speed_security_content_summary = 2131362489;
    public static final int speed_security_state = 2131362487;
    public static final int splash = 2131362524;
    public static final int splash_text = 2131362525;
    /**
     * standalone_btn_container (2131362428) is one below standalone_btn_back (429).
     */
    public static final int standalone_btn_back = 2131362429;
    public static final int standalone_btn_container = 2131362428;
    /**
     * starImageViewN equals 2131362270 + N, so starImageView5 is 275. The base is
     * starLinearLayout, and mianLinearLayout sits one below it at 269.
     */
    public static final int starImageView1 = 2131362271;
    public static final int starImageView2 = 2131362272;
    public static final int starImageView3 = 2131362273;
    public static final int starImageView4 = 2131362274;
    public static final int starImageView5 = 2131362275;
    public static final int starLinearLayout = 2131362270;
    public static final int statusLinearLayout = 2131362180;
    public static final int statusLinearLayoutUpdateAndInstalled = 2131362175;
    public static final int stop_now = 2131362401;
    /**
     * subTitleText (2131362575) follows titleIcon (573) and titletext (574). returnBtn (576),
     * searchBtn (577) and updater_text_content (578) come after it.
     */
    public static final int subTitleText = 2131362575;
    public static final int subtitle = 2131362637;
    public static final int success = 2131362546;
    public static final int summary = 2131362002;
    public static final int supportOSId = 2131361838;
    public static final int switch_mode_menu_id = 2131362651;
    public static final int switcher_tab_title = 2131362550;
    public static final int swtichToHotView = 2131361890;
    public static final int sync_imme = 2131362170;
    public static final int tab_body = 2131362549;
    public static final int tab_close_btn = 2131362552;
    public static final int tab_container = 2131362563;
    public static final int tab_entry = 2131362553;
    public static final int tab_entry_item = 2131362555;
    /**
     * tab_lampN equals 2131362557 + N, so tab_lamp4 is 561; the base is right_shadow. tabs_lamp
     * (572) is a separate field.
     */
    public static final int tab_lamp1 = 2131362558;
    public static final int tab_lamp2 = 2131362559;
    public static final int tab_lamp3 = 2131362560;
    public static final int tab_lamp4 = 2131362561;
    public static final int tab_scroller = 2131362562;
    public static final int tab_title_container = 2131362567;
    public static final int tabs_lamp = 2131362572;
    public static final int tabs_list = 2131362571;
    public static final int tabs_switch = 2131362570;
    public static final int take_in = 2131362613;
    public static final int text = 2131361910;
    public static final int text_join_hip = 2131362266;
    public static final int timeId = 2131361836;
    public static final int tips = 2131362039;
    public static final int tips1 = 2131362621;
    /**
     * title (804), TitleTextView (808), TitleId (829), title_bar (360), title_text (388) and
     * titletext (574) are six distinct values.
     */
    public static final int title = 2131361804;
    public static final int titleIcon = 2131362573;
    public static final int title_bar = 2131362360;
    /**
     * title_bar_copy_page_url (2131362679) is one above title_bar_share_page_url (678), and both
     * sit at the top of the context-menu block.
     */
    public static final int title_bar_copy_page_url = 2131362679;
    public static final int title_bar_share_page_url = 2131362678;
    /**
     * title_header (2131362024), title_line (025), wrapper (026) and custom (027) are consecutive.
     */
    public static final int title_header = 2131362024;
    public static final int title_line = 2131362025;
    public static final int title_separator = 2131362527;
    public static final int title_text = 2131362388;
    public static final int titlelayout = 2131361824;
    public static final int titletext = 2131362574;
    public static final int to_common = 2131362530;
    public static final int to_common_header = 2131362529;
    public static final int to_org = 2131362532;
    public static final int to_org_header = 2131362531;
    public static final int to_org_unit = 2131362534;
    public static final int to_org_unit_header = 2131362533;
    public static final int top = 2131362416;
    public static final int top_subscribe_tips = 2131362329;
    public static final int top_tv = 2131362200;
    public static final int tvName = 2131361877;
    public static final int tvNombre = 2131361907;
    public static final int tvOutline = 2131361878;
    public static final int trans_img = 2131362063;
    public static final int transparent_wrapper = 2131361942;
    public static final int tv_text_limit = 2131362507;
    public static final int tv_textview = 2131362268;
    public static final int txt = 2131362224;
    public static final int txt1 = 2131362167;
    public static final int txt12 = 2131362594;
    public static final int txt2 = 2131362595;
    public static final int txt3 = 2131362592;
    public static final int type_folder = 2131361914;
    public static final int uninstallButton = 2131361863;
    public static final int updater_text_content = 2131362578;
    public static final int url = 2131361805;
    public static final int urlLink = 2131362051;
    public static final int urlTitle = 2131362050;
    /**
     * url_bar2 (2131362463) and url_bar_bg (464) come right before search_engine_icon (465) and
     * edit_url (466). url_bar_wrapper (565) and url_bar_fake (566) start the tab-switcher block.
     */
    public static final int url_bar2 = 2131362463;
    public static final int url_bar_bg = 2131362464;
    public static final int url_bar_fake = 2131362566;
    public static final int url_bar_fake_edittext = 2131362581;
    public static final int url_bar_fake_search = 2131362587;
    public static final int url_bar_refresh = 2131362583;
    public static final int url_bar_stop = 2131362584;
    public static final int url_bar_url = 2131362585;
    public static final int url_bar_verify = 2131362582;
    public static final int url_bar_wrapper = 2131362565;
    public static final int url_security_content = 2131362473;
    public static final int url_security_content_summary = 2131362475;
    public static final int url_security_state = 2131362474;
    public static final int url_tips = 2131362620;
    public static final int urlbar = 2131362215;
    public static final int usage_icon = 2131362635;
    public static final int use_tag = 2131362522;
    public static final int use_tag_fg = 2131362523;
    /**
     * userPsd (608), user_name (600), user_password (603), username (195), username_txt (452),
     * username_view (090) and username_edit (091) are all separate values.
     */
    public static final int userPsd = 2131362608;
    public static final int user_name = 2131362600;
    public static final int user_password = 2131362603;
    public static final int username = 2131362195;
    public static final int username_edit = 2131362091;
    public static final int username_txt = 2131362452;
    public static final int username_view = 2131362090;
    public static final int validity_header = 2131362541;
    /**
     * verification_code (2131362617) sits between input_code (616) and refresh_code (618).
     * verify_tips (625) is further up.
     */
    public static final int verification_code = 2131362617;
    public static final int verify_tips = 2131362625;
    public static final int versionId = 2131361833;
    public static final int view_image_context_menu_id = 2131362677;
    public static final int view_update_all = 2131361879;
    public static final int wap_container = 2131361981;
    public static final int wap_current = 2131361983;
    public static final int wap_current_value = 2131361984;
    public static final int wap_save = 2131361985;
    public static final int wap_save_value = 2131361986;
    public static final int wap_title = 2131361982;
    /**
     * In the warning pair the _header field is one above, not below: warning 2131362547 and
     * warnings_header 548. This is the reverse of the by_ and to_ header pairs.
     */
    public static final int warning = 2131362547;
    public static final int warnings_header = 2131362548;
    /**
     * webView (2131362644) and webview (2131362265) differ only in case and are 379 apart.
     */
    public static final int webView = 2131362644;
    public static final int web_icon = 2131362638;
    public static final int web_icon1 = 2131362639;
    public static final int webview = 2131362265;
    public static final int webview_mode_switch = 2131362590;
    public static final int wifi_container = 2131361993;
    public static final int wifi_current = 2131361995;
    public static final int wifi_current_value = 2131361996;
    public static final int wifi_save = 2131361997;
    public static final int wifi_save_value = 2131361998;
    public static final int wifi_title = 2131361994;
    public static final int wrap_container = 2131361979;
    public static final int wrapper = 2131362026;
    public static final int wrapper_root = 2131362471;
    public static final int wv = 2131362362;
    /**
     * website_settings_menu_clear_all is listed after wv but holds 2131362680, the top of the
     * context-menu block, right after title_bar_copy_page_url (679).
     */
    public static final int website_settings_menu_clear_all = 2131362680;

    /**
     * The constructor takes no arguments and does nothing, so an instance offers nothing that the
     * class name does not already give.
     */
    public ResourceIds() {
    }
}
