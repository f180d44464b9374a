/*
 * Holds int constants, one per name, whose values fall between 2131296256 (IdentityError) and
 * 2131296411 (restore_url). They are declared in name order, uppercase before lowercase as in
 * ASCII, not in value order, so adjacent lines rarely carry adjacent numbers. Because they are
 * static final ints set from literals, each value is copied into every class that reads it when
 * that class is compiled, so a change here reaches a caller only after the caller is recompiled.
 */
package com.qihoo;

public final class StringIds {

    /**
     * IdentityError holds the lowest value, 2131296256, while loginServerError sits at 2131296360,
     * so the two error names are not grouped by number.
     */
    public static final int IdentityError = 2131296256;

    public static final int abcsok = 2131296295;

    public static final int altavista_se = 2131296283;

    public static final int ask_de = 2131296334;

    public static final int ask_es = 2131296281;

    public static final int ask_it = 2131296330;

    public static final int ask_nl = 2131296315;

    public static final int ask_uk = 2131296273;

    public static final int atlas_cz = 2131296304;

    public static final int baidu = 2131296276;

    /**
     * bh_CategoryNameArray (2131296262) and bh_CategoryOutlineArray (2131296263) are consecutive,
     * while bh_appOperationItems (2131296261) comes before both in value although it is declared
     * after them.
     */
    public static final int bh_CategoryNameArray = 2131296262;

    public static final int bh_CategoryOutlineArray = 2131296263;

    public static final int bh_appOperationItems = 2131296261;

    /**
     * The entries and values ids for the download task preference differ by one (2131296264 and
     * 2131296265).
     */
    public static final int bh_pref_max_download_tasks_entries = 2131296264;

    public static final int bh_pref_max_download_tasks_values = 2131296265;

    /**
     * Plain bing (2131296351) is separate from the locale-suffixed bing names, and no suffixed id
     * can be derived from it or from the locale: bing_de_AT is 2131296298 but bing_de_CH is
     * 2131296323.
     */
    public static final int bing = 2131296351;

    public static final int bing_cs_CZ = 2131296282;

    public static final int bing_da_DK = 2131296329;

    public static final int bing_de_AT = 2131296298;

    public static final int bing_de_CH = 2131296323;

    public static final int bing_de_DE = 2131296341;

    public static final int bing_el_GR = 2131296271;

    public static final int bing_en_AU = 2131296328;

    public static final int bing_en_GB = 2131296305;

    public static final int bing_en_IE = 2131296321;

    public static final int bing_en_NZ = 2131296288;

    public static final int bing_en_SG = 2131296346;

    public static final int bing_en_ZA = 2131296354;

    public static final int bing_es_ES = 2131296294;

    public static final int bing_fr_BE = 2131296289;

    public static final int bing_fr_CH = 2131296325;

    public static final int bing_fr_FR = 2131296336;

    public static final int bing_it_IT = 2131296293;

    public static final int bing_ja_JP = 2131296332;

    public static final int bing_nb_NO = 2131296338;

    public static final int bing_nl_BE = 2131296278;

    public static final int bing_nl_NL = 2131296324;

    public static final int bing_pl_PL = 2131296299;

    public static final int bing_pt_BR = 2131296350;

    public static final int bing_pt_PT = 2131296322;

    public static final int bing_ru_RU = 2131296327;

    public static final int bing_sv_SE = 2131296308;

    public static final int bing_tr_TR = 2131296272;

    public static final int bing_zh_CN = 2131296286;

    public static final int bing_zh_HK = 2131296270;

    public static final int bing_zh_TW = 2131296326;

    public static final int category = 2131296259;

    public static final int category1 = 2131296260;

    public static final int centrum_cz = 2131296317;

    public static final int dangdang = 2131296358;

    public static final int daum = 2131296313;

    public static final int easou = 2131296359;

    /**
     * edit_url_name is 2131296407 and edit_url_bitmap_name is 2131296408, so the bitmap-name id is
     * one above the name id, just as old_url_bitmap_name is one above old_url.
     */
    public static final int edit_url_bitmap_name = 2131296408;

    public static final int edit_url_name = 2131296407;

    public static final int eniro_se = 2131296318;

    /**
     * The three frequent_site ids run title 2131296404, url 2131296405, path 2131296406, which is
     * not the alphabetical order they are declared in.
     */
    public static final int frequent_site_path = 2131296406;

    public static final int frequent_site_title = 2131296404;

    public static final int frequent_site_url = 2131296405;

    public static final int goo = 2131296291;

    public static final int google = 2131296287;

    public static final int hispavista = 2131296285;

    public static final int hot_titles = 2131296402;

    public static final int hot_urls = 2131296401;

    public static final int in = 2131296337;

    public static final int jingdong = 2131296357;

    public static final int kvasir = 2131296319;

    public static final int libero = 2131296307;

    public static final int loginServerError = 2131296360;

    public static final int mail_ru = 2131296284;

    public static final int mynet = 2131296343;

    public static final int nate = 2131296274;

    public static final int naver = 2131296353;

    public static final int netsprint = 2131296352;

    public static final int old_url = 2131296409;

    public static final int old_url_bitmap_name = 2131296410;

    public static final int onet = 2131296280;

    /**
     * page_change_pattern (2131296393) and its _values partner (2131296394) are consecutive, like
     * most of the pref pairs below.
     */
    public static final int page_change_pattern = 2131296393;

    public static final int page_change_pattern_values = 2131296394;

    public static final int plugin_appstore = 2131296361;

    /**
     * Each pref_*_choices id is paired with a pref_*_values id, and in most pairs the values id is
     * the choices id plus one, for example 2131296365 and 2131296366 for pref_browser_mode.
     */
    public static final int pref_browser_mode_choices = 2131296365;

    public static final int pref_browser_mode_values = 2131296366;

    public static final int pref_browser_opentab_choices = 2131296371;

    public static final int pref_browser_opentab_values = 2131296372;

    public static final int pref_browser_orientation_choices = 2131296363;

    public static final int pref_browser_orientation_values = 2131296364;

    public static final int pref_browser_showtab_choices = 2131296369;

    public static final int pref_browser_showtab_values = 2131296370;

    public static final int pref_content_plugins_choices = 2131296373;

    public static final int pref_content_plugins_values = 2131296374;

    public static final int pref_default_text_encoding_choices = 2131296391;

    public static final int pref_default_text_encoding_values = 2131296392;

    public static final int pref_default_zoom_choices = 2131296387;

    public static final int pref_default_zoom_values = 2131296388;

    public static final int pref_development_server_address = 2131296396;

    public static final int pref_development_ua_choices = 2131296389;

    public static final int pref_development_ua_values = 2131296390;

    public static final int pref_load_images_choices = 2131296367;

    public static final int pref_load_images_values = 2131296368;

    /**
     * pref_menu_bar_position has no _choices suffix, yet its _values id (2131296376) is still one
     * above it (2131296375).
     */
    public static final int pref_menu_bar_position = 2131296375;

    public static final int pref_menu_bar_position_values = 2131296376;

    public static final int pref_page_size_choices = 2131296384;

    public static final int pref_page_size_values = 2131296385;

    public static final int pref_portal_address_choices = 2131296382;

    public static final int pref_portal_address_values = 2131296383;

    public static final int pref_server_address_choices = 2131296380;

    public static final int pref_server_address_values = 2131296381;

    /**
     * pref_text_size_values is 2131296386, nine above pref_text_size_choices at 2131296377, so a
     * values id must not be computed by adding one to its choices id.
     */
    public static final int pref_text_size_choices = 2131296377;

    public static final int pref_text_size_values = 2131296386;

    public static final int pref_user_agent_choices = 2131296378;

    public static final int pref_user_agent_values = 2131296379;

    public static final int qihoo = 2131296355;

    /**
     * The quility_site ids do not follow name order by value: name 2131296397, url_type
     * 2131296398, url 2131296399, url_bitmap_name 2131296400, domain 2131296403, with hot_urls and
     * hot_titles taking 2131296401 and 2131296402 in between.
     */
    public static final int quility_site_domain = 2131296403;

    public static final int quility_site_name = 2131296397;

    public static final int quility_site_url = 2131296399;

    public static final int quility_site_url_bitmap_name = 2131296400;

    public static final int quility_site_url_type = 2131296398;

    public static final int rambler = 2131296268;

    public static final int rd_pref_new_channel_position = 2131296257;

    public static final int rd_pref_new_channel_position_values = 2131296258;

    public static final int reader_server_addr_array = 2131296395;

    public static final int rednano = 2131296290;

    /**
     * restore_url holds the highest value, 2131296411, directly after old_url (2131296409) and
     * old_url_bitmap_name (2131296410).
     */
    public static final int restore_url = 2131296411;

    public static final int sapo = 2131296292;

    /**
     * search_de_CH (2131296342) and search_fr_CH (2131296344) are separate from bing_de_CH
     * (2131296323) and bing_fr_CH (2131296325), so a locale suffix alone does not pick one id.
     */
    public static final int search_de_CH = 2131296342;

    public static final int search_engines = 2131296362;

    public static final int search_fr_CH = 2131296344;

    public static final int seznam = 2131296316;

    public static final int spray = 2131296301;

    public static final int taobao = 2131296356;

    public static final int terra_es = 2131296310;

    public static final int tut = 2131296300;

    public static final int uol = 2131296275;

    public static final int virgilio = 2131296345;

    public static final int wp = 2131296302;

    /**
     * Plain yahoo (2131296320) stands apart from the suffixed yahoo_xx ids, which run from
     * yahoo_uk at 2131296266 to yahoo_au at 2131296349 with no regular step.
     */
    public static final int yahoo = 2131296320;

    public static final int yahoo_at = 2131296348;

    public static final int yahoo_au = 2131296349;

    public static final int yahoo_br = 2131296269;

    public static final int yahoo_ch = 2131296277;

    public static final int yahoo_cn = 2131296279;

    public static final int yahoo_de = 2131296297;

    public static final int yahoo_dk = 2131296296;

    public static final int yahoo_es = 2131296306;

    public static final int yahoo_fr = 2131296314;

    public static final int yahoo_hk = 2131296335;

    public static final int yahoo_it = 2131296347;

    public static final int yahoo_jp = 2131296267;

    public static final int yahoo_kr = 2131296333;

    public static final int yahoo_nl = 2131296311;

    public static final int yahoo_no = 2131296312;

    public static final int yahoo_nz = 2131296309;

    public static final int yahoo_se = 2131296340;

    public static final int yahoo_sg = 2131296339;

    public static final int yahoo_tw = 2131296303;

    public static final int yahoo_uk = 2131296266;

    public static final int yandex_ru = 2131296331;
}
