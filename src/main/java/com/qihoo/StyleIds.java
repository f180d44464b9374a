/*
 * Holds the integer resource ids of the styles named below as constants, so code elsewhere can
 * pass a style by name rather than by number. Nothing here is computed or shared at run time:
 * every member is a static final int set from a literal.
 */
package com.qihoo;

/** Resource ids of the styles used by classes in the com.qihoo package. */
public final class StyleIds {
	/**
	 * Because each value is a compile-time constant, javac copies it into the classes that use it;
	 * after changing a number, those classes must be recompiled too or they keep the old id.
	 */
	public static final int fillall                        = 2131492864;

	/**
	 * Declarations are grouped by screen area rather than sorted by value; callers only use the
	 * names, so moving a line is harmless, but the number beside a name must stay the id the
	 * resource build gives that style.
	 */
	public static final int left_pane_menu_item            = 2131492932;
	public static final int left_pane_tab_icon            = 2131492935;
	public static final int left_pane_tab_right_icon            = 2131492936;
	public static final int website_edit_text            = 2131492929;
	public static final int website_et  		= 2131492939;
	public static final int website_self_define_et =         2131492938;
	public static final int left_pane_register_et =         2131492937;
	public static final int title_bar_title =  2131492931;
	public static final int left_pane_word_shade_fillx = 2131492927;
	public static final int left_pane_word_shade_filly = 2131492928;

	/**
	 * The values of c_btn_0, left_pane_c_btn_0 and rd_common_c_btn_0 differ, so they are separate
	 * styles, not aliases of one another.
	 */
	public static final int c_btn_0            = 2131492870;
	public static final int left_pane_c_btn_0            = 2131492943;
	public static final int left_pane_menu_iv 				= 2131492940;
	public static final int left_pane_menu_tv 				= 2131492941;
	public static final int read_later_button 				= 2131492942;

	public static final int bottom_menu_bar_item = 2131492946;

	//Transparent
	public static final int Transparent         = 2131492906;
	/**
	 * Transparent_Right and Transparent_NoAnimation have their own ids; they are separate styles,
	 * not flags combined with Transparent.
	 */
	public static final int Transparent_Right   = 2131492907;
	public static final int Transparent_NoAnimation = 2131492908;

	public static final int FaseSplashActivity = 2131492909;
	public static final int dialog_show_text_white = 2131492926;

	public static final int classify_title = 2131492922;
	public static final int  left_pane_menu_selector= 2131492904;

	//Dialogs
	public static final int dialog_theme        = 2131492869;
	public static final int dialogDim = 2131492902;
	public static final int dialog = 2131492872;
	public static final int fullscreen = 2131492916;
	/**
	 * These fillx and filly ids are distinct from left_pane_word_shade_fillx and
	 * left_pane_word_shade_filly above, which have values of their own.
	 */
	public static final int fillx = 2131492866;
	public static final int filly = 2131492867;
	public static final int dialog_button = 2131492918;
	public static final int icon_gesture_toolbar = 2131492914;
	public static final int dialog_gesture = 2131492903;

	public static final int quick_link_menu_item = 2131492933;
	public static final int quick_link_menu_divider = 2131492934;

	public static final    int list_title_hint_text_style = 2131492889;
	public static final	   int installed_highlight_num = 2131492888;
	public static final    int installed_textstyle_inupdate_line = 2131492890;

	public static final	int preference_dialog_button =2131492911;
	public static final	int preference_text_color = 2131492910;
	public static final	int preference_dialog_title = 2131492913;

	public static final int tab_entry = 2131492920;

	public static final int custom_dialog_button  = 2131492919;

	/**
	 * From here the names run in ASCII order, capitalised names first, which makes a name easy to
	 * find; keeping that order when adding one costs nothing, since lookups go by name.
	 */
	public static final int AnimationPreview = 2131492883;
	public static final int BookmarkTheme = 2131492896;
	public static final int BrowserTheme = 2131492894;
	public static final int ContentOverlay = 2131492868;
	public static final int FindDialog = 2131492897;
	public static final int FindDialogTheme = 2131492917;
	public static final int ILikeImageChannelTheme = 2131492873;
	public static final int ListViewStyle = 2131492880;
	public static final int ReaderActivityAnimation = 2131492879;
	public static final int ReaderTheme = 2131492895;
	public static final int TallTitleBarTheme = 2131492882;
	public static final int ThemeLoading = 2131492899;
	public static final int TitleBar = 2131492898;
	public static final int TransList = 2131492881;
	public static final int btn_dialog = 2131492871;
	public static final int button_style_01 = 2131492893;
	public static final int confirm_dialog_button = 2131492912;
	public static final int edit_login_text = 2131492925;
	public static final int edit_text = 2131492924;
	public static final int edit_text_for_downloader = 2131492930;
	public static final int h_spacer = 2131492921;
	public static final int icon_url_bar = 2131492900;
	public static final int left_in_out = 2131492944;
	public static final int login_register_dialog_title = 2131492905;
	public static final int my_dialog_style = 2131492892;
	public static final int ninegrid_button = 2131492915;
	public static final int rd_article_content = 2131492877;
	public static final int rd_article_detail_title = 2131492875;
	public static final int rd_article_pub_date = 2131492876;
	public static final int rd_article_title = 2131492874;
	public static final int rd_common_c_btn_0 = 2131492878;
	public static final int right_in_out = 2131492945;
	public static final int rl_popipwindow_anim_style = 2131492947;
	public static final int search_highlight_num = 2131492886;
	public static final int search_highlight_text = 2131492887;
	public static final int shadowTextBlack = 2131492885;
	public static final int shadowTextWhite = 2131492884;
	public static final int tab_title = 2131492901;
	public static final int update_highlight_text = 2131492891;
	public static final int url_bar_text = 2131492923;
	public static final int wrap = 2131492865;
}
