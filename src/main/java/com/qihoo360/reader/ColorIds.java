/*
 * Holds int identifiers for color resources as public static final constants. A caller turns one
 * into a color through Resources.getColor, as ReaderMainPageActivity does with rd_bg and
 * rd_night_bg. Because each initializer is a constant expression, Java copies the value into every
 * class that reads it, so a change here takes effect only after those classes are recompiled.
 * Constants appear in name order, not value order.
 */
package com.qihoo360.reader;

/**
 * Color resource ids.
 */

public final class ColorIds {
    /**
     * Upper-case names come first because capitals sort before lower case. Within them, TEXTVIEW_
     * precedes TEXT_ because V sorts before the underscore.
     */
    public static final int BG_FOCUS_DAY=0x7f07005c;
    public static final int BG_FOCUS_NIGHT=0x7f07005b;
    public static final int BG_TEXTFIELD_COLOR_DAY=0x7f070062;
    public static final int BG_TEXTFIELD_COLOR_NIGHT=0x7f070061;
    /**
     * Day and night pairs follow no single offset: BG_FOCUS_NIGHT is 0x7f07005b, one below its day
     * id, while BUTTON_TEXT_COLOR_NIGHT is 0x7f070057, one above. Each variant must therefore be
     * named directly rather than computed.
     */
    public static final int BUTTON_TEXT_COLOR_DAY=0x7f070056;
    public static final int BUTTON_TEXT_COLOR_NIGHT=0x7f070057;
    public static final int HYPERLINK_VISITED_DAY=0x7f07005e;
    public static final int HYPERLINK_VISITED_NIGHT=0x7f07005d;
    public static final int LINK_COLOR_NIGHT=0x7f070054;
    public static final int SELECTION_MENU_BAR_TEXT_COLOR=0x7f070065;
    public static final int TEXTFIELD_TEXT_COLOR_DAY=0x7f070064;
    public static final int TEXTFIELD_TEXT_COLOR_NIGHT=0x7f070063;
    public static final int TEXTVIEW_FRAME_NORMAL_DAY=0x7f070060;
    public static final int TEXTVIEW_FRAME_NORMAL_NIGHT=0x7f07005f;
    public static final int TEXT_COLOR_NIGHT=0x7f070055;
    public static final int TEXT_FOCUS_COLOR_DAY=0x7f07005a;
    public static final int TEXT_FOCUS_COLOR_NIGHT=0x7f070059;
    /**
     * Lower-case names begin here, still alphabetical, with scattered values; for example,
     * app_info_detail_color is 0x7f070042 and the next entry, background, is 0x7f070032.
     */
    public static final int app_info_detail_color=0x7f070042;
    public static final int background=0x7f070032;
    public static final int background_for_all=0x7f07003e;
    public static final int bh_night_bg=0x7f070047;
    public static final int bh_night_mask_bg=0x7f070048;
    public static final int black=0x7f070004;
    public static final int bottom_text_color=0x7f070074;
    public static final int br_night_mask_bg=0x7f070067;
    public static final int bt_text_color=0x7f070075;
    public static final int bt_text_color_white_gray=0x7f070076;
    public static final int btn_enable_false=0x7f070072;
    public static final int dialog_title_blue=0x7f070002;
    public static final int filedialog_gray=0x7f070073;
    public static final int font=0x7f070035;
    public static final int font1=0x7f070036;
    public static final int geolocation_permissions_prompt_background=0x7f070052;
    public static final int gesture_path_color=0x7f070053;
    public static final int gray=0x7f070071;
    public static final int grayviewback=0x7f070034;
    public static final int greencolor=0x7f070039;
    public static final int greenviweback=0x7f070038;
    public static final int grey=0x7f070033;
    public static final int half_transparent=0x7f070051;
    public static final int i_know_tips=0x7f070068;
    public static final int ilike_category_highlighted_text=0x7f070030;
    public static final int ilike_category_text_color=0x7f070077;
    public static final int installed_text_color=0x7f070044;
    public static final int installed_text_color2=0x7f070045;
    public static final int left_bt_text_color=0x7f070078;
    public static final int left_pane_footer_menu_normal=0x7f070066;
    public static final int list_title_hint_text_color=0x7f070041;
    public static final int mask_color_01=0x7f07004a;
    public static final int mask_color_list=0x7f070049;
    public static final int password_edit=0x7f07004e;
    public static final int password_text=0x7f07004d;
    public static final int pre_read_text_color=0x7f070058;
    public static final int preference_category_text=0x7f070079;
    public static final int preference_primary_text=0x7f07007a;
    public static final int preference_secondary_text=0x7f07007b;
    public static final int primary_title_color=0x7f07007c;
    public static final int rd_article_cell_seperator=0x7f07001a;
    /**
     * The read and unread title colors each have a night id two below the day id: read is
     * 0x7f07001d against 0x7f07001b, and unread is 0x7f07001e against 0x7f07001c.
     */
    public static final int rd_article_cell_title_read=0x7f07001d;
    public static final int rd_article_cell_title_read_night=0x7f07001b;
    public static final int rd_article_cell_title_unread=0x7f07001e;
    public static final int rd_article_cell_title_unread_night=0x7f07001c;
    public static final int rd_article_content=0x7f070012;
    public static final int rd_article_content_text=0x7f070013;
    public static final int rd_article_content_time=0x7f070014;
    public static final int rd_article_detail_bg=0x7f070015;
    /**
     * The seven line colors form the run 0x7f07001f to 0x7f070025, and their night variants the
     * next run, 0x7f070026 to 0x7f07002c. Here night equals day plus seven, as with line_3 at
     * 0x7f070021 and line_3_night at 0x7f070028, unlike the title pairs above.
     */
    public static final int rd_article_line_1=0x7f07001f;
    public static final int rd_article_line_1_night=0x7f070026;
    public static final int rd_article_line_2=0x7f070020;
    public static final int rd_article_line_2_night=0x7f070027;
    public static final int rd_article_line_3=0x7f070021;
    public static final int rd_article_line_3_night=0x7f070028;
    public static final int rd_article_line_4=0x7f070022;
    public static final int rd_article_line_4_night=0x7f070029;
    public static final int rd_article_line_5=0x7f070023;
    public static final int rd_article_line_5_night=0x7f07002a;
    public static final int rd_article_line_6=0x7f070024;
    public static final int rd_article_line_6_night=0x7f07002b;
    public static final int rd_article_line_7=0x7f070025;
    public static final int rd_article_line_7_night=0x7f07002c;
    public static final int rd_article_pub_date=0x7f070010;
    public static final int rd_article_title=0x7f070011;
    public static final int rd_article_title_bar_bg=0x7f07000e;
    /**
     * rd_bg is the container background that applyDayNightTheme sets when AppPrefs.isNightMode()
     * is false.
     */
    public static final int rd_bg=0x7f07000d;
    public static final int rd_black=0x7f070006;
    public static final int rd_button_light_text_color=0x7f07007d;
    public static final int rd_button_text_color=0x7f07007e;
    public static final int rd_channel_category_title_selected=0x7f07000f;
    public static final int rd_dark_gray=0x7f070008;
    public static final int rd_gray=0x7f070007;
    public static final int rd_half_transparent=0x7f07000b;
    public static final int rd_ivory=0x7f07000c;
    public static final int rd_light_gray=0x7f070009;
    public static final int rd_menu_text_color=0x7f07007f;
    /**
     * rd_night_bg is the container background on the night branch of applyDayNightTheme; at
     * 0x7f070016 it sits nine above rd_bg.
     */
    public static final int rd_night_bg=0x7f070016;
    public static final int rd_night_mask_bg=0x7f070019;
    public static final int rd_night_text=0x7f070018;
    public static final int rd_night_title=0x7f070017;
    public static final int rd_notification_bar_content=0x7f07002d;
    public static final int rd_reader_gallery_bar_bg=0x7f07002e;
    public static final int rd_red=0x7f07002f;
    public static final int rd_transparent=0x7f07000a;
    public static final int rd_white=0x7f070005;
    /**
     * The read_later_ entries fill 0x7f07006a to 0x7f070070, plus read_later_text_color_white_gray
     * at 0x7f070080, so they are not one contiguous run.
     */
    public static final int read_later_black=0x7f07006c;
    public static final int read_later_grey_read=0x7f07006e;
    public static final int read_later_grey_unread=0x7f07006d;
    public static final int read_later_line_1=0x7f07006a;
    public static final int read_later_line_1_night=0x7f07006b;
    public static final int read_later_progressbar_bg=0x7f070070;
    public static final int read_later_text_color_white_gray=0x7f070080;
    public static final int read_later_white=0x7f07006f;
    public static final int runningbackcolor=0x7f07003a;
    public static final int setting_pressed=0x7f070069;
    public static final int ssl_text_label=0x7f07004f;
    public static final int ssl_text_value=0x7f070050;
    public static final int summary_color=0x7f070081;
    public static final int tab_color=0x7f070082;
    public static final int tab_text_color=0x7f070083;
    public static final int text_num_gray=0x7f070001;
    public static final int title_text_color=0x7f07003d;
    /**
     * transparent holds 0x7f070000, the lowest value in the class, though it sorts near the end by
     * name.
     */
    public static final int transparent=0x7f070000;
    public static final int transparent_background=0x7f07003c;
    public static final int uninstall_text_color=0x7f070046;
    public static final int update_text_color=0x7f070043;
    public static final int update_text_color_orange=0x7f07003f;
    public static final int update_text_color_red=0x7f070040;
    public static final int username_edit=0x7f07004c;
    public static final int username_text=0x7f07004b;
    public static final int viewfont=0x7f070037;
    public static final int website_edit_text_color=0x7f070084;
    public static final int weibo_author_color=0x7f070031;
    public static final int white=0x7f070003;
    public static final int white2=0x7f07003b;
    /**
     * zoomiwebview_textview_night is last by name and, at 0x7f070085, also the highest value.
     */
    public static final int zoomiwebview_textview_night=0x7f070085;
}
