/*
 * Declares 134 named int constants in one final class, each public static final and set from a
 * hexadecimal literal. Every value begins 0x7f07, and the low parts cover 0x0000 through 0x0085
 * once each, with no gap or repeat. Because every value is distinct, any of these names can sit
 * together as case labels in one switch without a duplicate-label error. They are compile-time
 * constants, so Java copies each value into every class that reads it, and those classes must be
 * recompiled when a value here changes.
 */
package com.qihoo.appstore;

public final class ColorRes {

	/**
	 * This is the lowest value, 0x7f070000, and it shows that file order is not value order:
	 * background on the next line jumps to 0x7f070032.
	 */
	public final static int transparent = 0x7f070000;
	
	public final static int background = 0x7f070032;
	
	/**
	 * These three take consecutive low parts 0x44, 0x45 and 0x46, and update_text_color just below
	 * them holds 0x43.
	 */
	public final static int installed_text_color = 0x7f070044;
	public final static int installed_text_color2 = 0x7f070045;
	public final static int uninstall_text_color = 0x7f070046;
	
	public final static int update_text_color = 0x7f070043;
	
	/**
	 * The orange variant at 0x3f and update_text_color_red at 0x40 further down are adjacent in
	 * value, though they are declared far apart.
	 */
	public final static int update_text_color_orange = 0x7f07003f;
	public final static int text_num_gray = 0x7f070001;
	public final static int dialog_title_blue = 0x7f070002;
	public final static int primary_title_color = 0x7f07007c;
	public final static int summary_color = 0x7f070081;
	public final static int i_know_tips = 0x7f070068;
	
	public final static int password_edit = 0x7f07004e;
	public final static int username_edit = 0x7f07004c;
	public final static int website_edit_text_color = 0x7f070084;
	
	public final static int greenviweback = 0x7f070038;
	public final static int geolocation_permissions_prompt_background = 0x7f070052;
	public final static int gesture_path_color = 0x7f070053;
	public final static int half_transparent = 0x7f070051;
	
	public final static int preference_category_text = 0x7f070079;
	public final static int preference_primary_text = 0x7f07007a;
	public final static int bottom_text_color = 0x7f070074;
	public final static int list_title_hint_text_color = 0x7f070041;
	public final static int preference_secondary_text = 0x7f07007b;
	
	public final static int transparent_background = 0x7f07003c;
	public final static int title_text_color = 0x7f07003d;
	public final static int update_text_color_red = 0x7f070040;
	public final static int app_info_detail_color = 0x7f070042;
	public final static int btn_enable_false = 0x7f070072;
	public final static int gray = 0x7f070071;
	public final static int filedialog_gray = 0x7f070073;
		public final static int bt_text_color = 0x7f070075;
		public final static int bt_text_color_white_gray = 0x7f070076;
		
		public final static int left_bt_text_color = 0x7f070078;
		
		public final static int ilike_category_text_color = 0x7f070077;
		
		public final static int left_pane_footer_menu_normal = 0x7f070066;
		public final static int br_night_mask_bg = 0x7f070067;
		public final static int read_later_text_color_white_gray= 0x7f070080;
		
		public final static int bh_night_mask_bg = 0x7f070048; 
		public final static int zoomiwebview_textview_night = 0x7f070085;
		
		/**
		 * In the read_later grey pair the unread value 0x6d is one below read's 0x6e. In the
		 * rd_article_cell_title pair further down it is the other way round: unread is one above
		 * read.
		 */
		public final static int read_later_black = 0x7f07006c;
		public final static int read_later_grey_read = 0x7f07006e;
		public final static int read_later_grey_unread = 0x7f07006d;
		
	/**
	 * The rd_ colours are scattered by value and by place: rd_transparent is 0x0a,
	 * rd_half_transparent 0x0b, rd_ivory 0x0c and rd_bg 0x0d, declared in four separate spots.
	 */
	public final static int rd_bg = 0x7f07000d;
	public final static int rd_transparent = 0x7f07000a;
	public final static int rd_half_transparent = 0x7f07000b;
	
	public final static int tab_text_color = 0x7f070083;
	public final static int tab_color = 0x7f070082;
	
	public final static int rd_menu_text_color = 0x7f07007f;
	public final static int rd_button_text_color= 0x7f07007e;
	public final static int rd_button_light_text_color= 0x7f07007d;
	
	public final static int read_later_white = 0x7f07006f;
	public final static int read_later_progressbar_bg = 0x7f070070;
	
	/**
	 * Here the night form 0x6b is one above the day form 0x6a, so the value order of night and day
	 * differs from pair to pair.
	 */
	public final static int read_later_line_1_night = 0x7f07006b;
	public final static int read_later_line_1 = 0x7f07006a;
	
	public final static int rd_gray = 0x7f070007;
	
	/**
	 * DAY/NIGHT partners have no fixed offset. BG_FOCUS_NIGHT (0x5b) is one below BG_FOCUS_DAY
	 * (0x5c), yet BUTTON_TEXT_COLOR_NIGHT (0x57) is one above BUTTON_TEXT_COLOR_DAY (0x56). Each
	 * variant must therefore be picked by name, not computed from its partner.
	 */
	public final static int BG_FOCUS_DAY = 0x7f07005c;
	public final static int BG_FOCUS_NIGHT = 0x7f07005b;
	public final static int BG_TEXTFIELD_COLOR_DAY = 0x7f070062;
	public final static int BG_TEXTFIELD_COLOR_NIGHT = 0x7f070061;
	public final static int BUTTON_TEXT_COLOR_DAY = 0x7f070056;
	public final static int BUTTON_TEXT_COLOR_NIGHT = 0x7f070057;
	public final static int HYPERLINK_VISITED_DAY = 0x7f07005e;
	public final static int HYPERLINK_VISITED_NIGHT = 0x7f07005d;
	public final static int LINK_COLOR_NIGHT = 0x7f070054;
	public final static int SELECTION_MENU_BAR_TEXT_COLOR = 0x7f070065;
	public final static int TEXTFIELD_TEXT_COLOR_DAY = 0x7f070064;
	public final static int TEXTFIELD_TEXT_COLOR_NIGHT = 0x7f070063;
	public final static int TEXTVIEW_FRAME_NORMAL_DAY = 0x7f070060;
	public final static int TEXTVIEW_FRAME_NORMAL_NIGHT = 0x7f07005f;
	public final static int TEXT_COLOR_NIGHT = 0x7f070055;
	public final static int TEXT_FOCUS_COLOR_DAY = 0x7f07005a;
	public final static int TEXT_FOCUS_COLOR_NIGHT = 0x7f070059;
	public final static int background_for_all = 0x7f07003e;
	public final static int bh_night_bg = 0x7f070047;
	public final static int black = 0x7f070004;
	public final static int font = 0x7f070035;
	public final static int font1 = 0x7f070036;
	public final static int grayviewback = 0x7f070034;
	public final static int greencolor = 0x7f070039;
	public final static int grey = 0x7f070033;
	public final static int ilike_category_highlighted_text = 0x7f070030;
	public final static int mask_color_01 = 0x7f07004a;
	public final static int mask_color_list = 0x7f070049;
	public final static int password_text = 0x7f07004d;
	public final static int pre_read_text_color = 0x7f070058;
	public final static int rd_article_cell_seperator = 0x7f07001a;
	/**
	 * The four title variants fill 0x1b to 0x1e in the order read_night, unread_night, read,
	 * unread, so going from read to unread adds one in both modes.
	 */
	public final static int rd_article_cell_title_read = 0x7f07001d;
	public final static int rd_article_cell_title_read_night = 0x7f07001b;
	public final static int rd_article_cell_title_unread = 0x7f07001e;
	public final static int rd_article_cell_title_unread_night = 0x7f07001c;
	public final static int rd_article_content = 0x7f070012;
	public final static int rd_article_content_text = 0x7f070013;
	public final static int rd_article_content_time = 0x7f070014;
	public final static int rd_article_detail_bg = 0x7f070015;
	/**
	 * The seven line entries run 0x1f to 0x25 and their night forms 0x26 to 0x2c, so each night
	 * value is its day value plus 7. For example, rd_article_line_3 is 0x7f070021 and
	 * rd_article_line_3_night is 0x7f070028.
	 */
	public final static int rd_article_line_1 = 0x7f07001f;
	public final static int rd_article_line_1_night = 0x7f070026;
	public final static int rd_article_line_2 = 0x7f070020;
	public final static int rd_article_line_2_night = 0x7f070027;
	public final static int rd_article_line_3 = 0x7f070021;
	public final static int rd_article_line_3_night = 0x7f070028;
	public final static int rd_article_line_4 = 0x7f070022;
	public final static int rd_article_line_4_night = 0x7f070029;
	public final static int rd_article_line_5 = 0x7f070023;
	public final static int rd_article_line_5_night = 0x7f07002a;
	public final static int rd_article_line_6 = 0x7f070024;
	public final static int rd_article_line_6_night = 0x7f07002b;
	public final static int rd_article_line_7 = 0x7f070025;
	public final static int rd_article_line_7_night = 0x7f07002c;
	public final static int rd_article_pub_date = 0x7f070010;
	public final static int rd_article_title = 0x7f070011;
	public final static int rd_article_title_bar_bg = 0x7f07000e;
	public final static int rd_black = 0x7f070006;
	public final static int rd_channel_category_title_selected = 0x7f07000f;
	public final static int rd_dark_gray = 0x7f070008;
	public final static int rd_ivory = 0x7f07000c;
	public final static int rd_light_gray = 0x7f070009;
	public final static int rd_night_bg = 0x7f070016;
	public final static int rd_night_mask_bg = 0x7f070019;
	public final static int rd_night_text = 0x7f070018;
	public final static int rd_night_title = 0x7f070017;
	public final static int rd_notification_bar_content = 0x7f07002d;
	public final static int rd_reader_gallery_bar_bg = 0x7f07002e;
	public final static int rd_red = 0x7f07002f;
	public final static int rd_white = 0x7f070005;
	public final static int runningbackcolor = 0x7f07003a;
	public final static int setting_pressed = 0x7f070069;
	public final static int ssl_text_label = 0x7f07004f;
	public final static int ssl_text_value = 0x7f070050;
	public final static int username_text = 0x7f07004b;
	public final static int viewfont = 0x7f070037;
	public final static int weibo_author_color = 0x7f070031;
	public final static int white = 0x7f070003;
	/**
	 * white2 at 0x3b is far from white at 0x03, while font1 at 0x36 sits right after font at 0x35.
	 * A numeric suffix therefore says nothing about neighbouring values.
	 */
	public final static int white2 = 0x7f07003b;
}
