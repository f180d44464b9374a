/*
 * Holds int resource identifiers as public static final constants, listed in name order rather
 * than value order. Code passes these ids to Resources to fetch the matching entry, and an id
 * missing from the packaged resources makes that lookup throw Resources.NotFoundException. Each
 * initializer is a constant expression, so Java inlines the number into any class that uses it,
 * and a changed value reaches that class only once it is recompiled.
 */
package com.qihoo360.reader;

/**
 * Array resource ids.
 */

public final class StringIds {
    public static final int IdentityError=0x7f090000;
    public static final int abcsok=0x7f090027;
    public static final int altavista_se=0x7f09001b;
    public static final int ask_de=0x7f09004e;
    public static final int ask_es=0x7f090019;
    public static final int ask_it=0x7f09004a;
    public static final int ask_nl=0x7f09003b;
    public static final int ask_uk=0x7f090011;
    public static final int atlas_cz=0x7f090030;
    public static final int baidu=0x7f090014;
    /**
     * The three bh_ entries before the download-tasks pair hold 0x7f090005 to 0x7f090007. The
     * pref_max_download_tasks _entries and _values pair follows at the adjacent ids 0x7f090008 and
     * 0x7f090009.
     */
    public static final int bh_CategoryNameArray=0x7f090006;
    public static final int bh_CategoryOutlineArray=0x7f090007;
    public static final int bh_appOperationItems=0x7f090005;
    public static final int bh_pref_max_download_tasks_entries=0x7f090008;
    public static final int bh_pref_max_download_tasks_values=0x7f090009;
    public static final int bing=0x7f09005f;
    /**
     * Names in this group carry a suffix of a two-letter lower-case code plus a two-letter
     * upper-case one, such as _de_AT, and their values are scattered: _cs_CZ is 0x7f09001a, while
     * _da_DK is 0x7f090049.
     */
    public static final int bing_cs_CZ=0x7f09001a;
    public static final int bing_da_DK=0x7f090049;
    public static final int bing_de_AT=0x7f09002a;
    public static final int bing_de_CH=0x7f090043;
    public static final int bing_de_DE=0x7f090055;
    public static final int bing_el_GR=0x7f09000f;
    public static final int bing_en_AU=0x7f090048;
    public static final int bing_en_GB=0x7f090031;
    public static final int bing_en_IE=0x7f090041;
    public static final int bing_en_NZ=0x7f090020;
    public static final int bing_en_SG=0x7f09005a;
    public static final int bing_en_ZA=0x7f090062;
    public static final int bing_es_ES=0x7f090026;
    public static final int bing_fr_BE=0x7f090021;
    public static final int bing_fr_CH=0x7f090045;
    public static final int bing_fr_FR=0x7f090050;
    public static final int bing_it_IT=0x7f090025;
    public static final int bing_ja_JP=0x7f09004c;
    public static final int bing_nb_NO=0x7f090052;
    public static final int bing_nl_BE=0x7f090016;
    public static final int bing_nl_NL=0x7f090044;
    public static final int bing_pl_PL=0x7f09002b;
    public static final int bing_pt_BR=0x7f09005e;
    public static final int bing_pt_PT=0x7f090042;
    public static final int bing_ru_RU=0x7f090047;
    public static final int bing_sv_SE=0x7f090034;
    public static final int bing_tr_TR=0x7f090010;
    public static final int bing_zh_CN=0x7f09001e;
    public static final int bing_zh_HK=0x7f09000e;
    public static final int bing_zh_TW=0x7f090046;
    /**
     * category and category1 hold the adjacent ids 0x7f090003 and 0x7f090004, just below the bh_
     * block.
     */
    public static final int category=0x7f090003;
    public static final int category1=0x7f090004;
    public static final int centrum_cz=0x7f09003d;
    public static final int dangdang=0x7f090066;
    public static final int daum=0x7f090039;
    public static final int easou=0x7f090067;
    public static final int edit_url_bitmap_name=0x7f090098;
    public static final int edit_url_name=0x7f090097;
    public static final int eniro_se=0x7f09003e;
    /**
     * The frequent_site_, edit_url_, old_url and restore_url entries fill the top of the range,
     * 0x7f090094 to 0x7f09009b, with restore_url holding the highest value in the class.
     */
    public static final int frequent_site_path=0x7f090096;
    public static final int frequent_site_title=0x7f090094;
    public static final int frequent_site_url=0x7f090095;
    public static final int goo=0x7f090023;
    public static final int google=0x7f09001f;
    public static final int hispavista=0x7f09001d;
    public static final int hot_titles=0x7f090092;
    public static final int hot_urls=0x7f090091;
    public static final int in=0x7f090051;
    public static final int jingdong=0x7f090065;
    public static final int kvasir=0x7f09003f;
    public static final int libero=0x7f090033;
    public static final int loginServerError=0x7f090068;
    public static final int mail_ru=0x7f09001c;
    public static final int mynet=0x7f090057;
    public static final int nate=0x7f090012;
    public static final int naver=0x7f090061;
    public static final int netsprint=0x7f090060;
    public static final int old_url=0x7f090099;
    public static final int old_url_bitmap_name=0x7f09009a;
    public static final int onet=0x7f090018;
    public static final int page_change_pattern=0x7f090089;
    public static final int page_change_pattern_values=0x7f09008a;
    public static final int plugin_appstore=0x7f090069;
    /**
     * Settings come in _choices and _values pairs whose ids are usually adjacent, with values
     * equal to choices plus one; for example, pref_browser_mode_choices is 0x7f09006d and
     * pref_browser_mode_values is 0x7f09006e.
     */
    public static final int pref_browser_mode_choices=0x7f09006d;
    public static final int pref_browser_mode_values=0x7f09006e;
    public static final int pref_browser_opentab_choices=0x7f090073;
    public static final int pref_browser_opentab_values=0x7f090074;
    public static final int pref_browser_orientation_choices=0x7f09006b;
    public static final int pref_browser_orientation_values=0x7f09006c;
    public static final int pref_browser_showtab_choices=0x7f090071;
    public static final int pref_browser_showtab_values=0x7f090072;
    public static final int pref_content_plugins_choices=0x7f090075;
    public static final int pref_content_plugins_values=0x7f090076;
    public static final int pref_default_text_encoding_choices=0x7f090087;
    public static final int pref_default_text_encoding_values=0x7f090088;
    public static final int pref_default_zoom_choices=0x7f090083;
    public static final int pref_default_zoom_values=0x7f090084;
    public static final int pref_development_server_address=0x7f09008c;
    public static final int pref_development_ua_choices=0x7f090085;
    public static final int pref_development_ua_values=0x7f090086;
    public static final int pref_load_images_choices=0x7f09006f;
    public static final int pref_load_images_values=0x7f090070;
    /**
     * pref_menu_bar_position lacks the _choices suffix, but its _values partner still sits at the
     * next id, 0x7f090078 after 0x7f090077.
     */
    public static final int pref_menu_bar_position=0x7f090077;
    public static final int pref_menu_bar_position_values=0x7f090078;
    public static final int pref_page_size_choices=0x7f090080;
    public static final int pref_page_size_values=0x7f090081;
    public static final int pref_portal_address_choices=0x7f09007e;
    public static final int pref_portal_address_values=0x7f09007f;
    public static final int pref_server_address_choices=0x7f09007c;
    public static final int pref_server_address_values=0x7f09007d;
    /**
     * pref_text_size breaks the adjacency rule: choices is 0x7f090079 and values is 0x7f090082, so
     * a pair's partner must be named, not computed.
     */
    public static final int pref_text_size_choices=0x7f090079;
    public static final int pref_text_size_values=0x7f090082;
    public static final int pref_user_agent_choices=0x7f09007a;
    public static final int pref_user_agent_values=0x7f09007b;
    public static final int qihoo=0x7f090063;
    /**
     * The five quility_site_ entries hold 0x7f09008d to 0x7f090090 plus 0x7f090093, with hot_urls
     * and hot_titles at 0x7f090091 and 0x7f090092 in between.
     */
    public static final int quility_site_domain=0x7f090093;
    public static final int quility_site_name=0x7f09008d;
    public static final int quility_site_url=0x7f09008f;
    public static final int quility_site_url_bitmap_name=0x7f090090;
    public static final int quility_site_url_type=0x7f09008e;
    public static final int rambler=0x7f09000c;
    /**
     * rd_pref_new_channel_position and its _values partner hold 0x7f090001 and 0x7f090002,
     * directly after IdentityError.
     */
    public static final int rd_pref_new_channel_position=0x7f090001;
    public static final int rd_pref_new_channel_position_values=0x7f090002;
    public static final int reader_server_addr_array=0x7f09008b;
    public static final int rednano=0x7f090022;
    public static final int restore_url=0x7f09009b;
    public static final int sapo=0x7f090024;
    public static final int search_de_CH=0x7f090056;
    /**
     * search_engines is 0x7f09006a, one below the first pref_browser_ id,
     * pref_browser_orientation_choices at 0x7f09006b.
     */
    public static final int search_engines=0x7f09006a;
    public static final int search_fr_CH=0x7f090058;
    public static final int seznam=0x7f09003c;
    public static final int spray=0x7f09002d;
    public static final int taobao=0x7f090064;
    public static final int terra_es=0x7f090036;
    public static final int tut=0x7f09002c;
    public static final int uol=0x7f090013;
    public static final int virgilio=0x7f090059;
    public static final int wp=0x7f09002e;
    public static final int yahoo=0x7f090040;
    public static final int yahoo_at=0x7f09005c;
    public static final int yahoo_au=0x7f09005d;
    public static final int yahoo_br=0x7f09000d;
    public static final int yahoo_ch=0x7f090015;
    public static final int yahoo_cn=0x7f090017;
    public static final int yahoo_de=0x7f090029;
    public static final int yahoo_dk=0x7f090028;
    public static final int yahoo_es=0x7f090032;
    public static final int yahoo_fr=0x7f09003a;
    public static final int yahoo_hk=0x7f09004f;
    public static final int yahoo_it=0x7f09005b;
    public static final int yahoo_jp=0x7f09000b;
    public static final int yahoo_kr=0x7f09004d;
    public static final int yahoo_nl=0x7f090037;
    public static final int yahoo_no=0x7f090038;
    public static final int yahoo_nz=0x7f090035;
    public static final int yahoo_se=0x7f090054;
    public static final int yahoo_sg=0x7f090053;
    public static final int yahoo_tw=0x7f09002f;
    public static final int yahoo_uk=0x7f09000a;
    /**
     * The last entry ends the name order, yet its value, 0x7f09004b, sits mid-range.
     */
    public static final int yandex_ru=0x7f09004b;
}
