/*
 * Maps style and theme names to fixed integer style IDs for dialogs, text, buttons, list views,
 * animations, themes and the left pane. Each field is a public static final int set from a
 * literal, so the compiler copies the number into any class that refers to it, and a changed value
 * takes effect there only after recompiling. The class declares no methods or instance fields.
 * Values fall between 2131492864 (fillall) and 2131492947 (rl_popipwindow_anim_style), and their
 * order does not follow the declarations.
 */
package com.qihoo360.reader;

/**
 * Style definitions for the browser.
 */
public final class Style {

    /**
     * tab_title is 2131492901 while tab_entry, declared a few fields later, is 2131492920, so
     * neighbouring names do not imply neighbouring values.
     */
    public final static int tab_title = 2131492901;

    /**
     * The three Transparent styles and FaseSplashActivity are consecutive, 2131492906 through
     * 2131492909, in declaration order.
     */
    public final static int Transparent = 2131492906;

    public final static int Transparent_Right = 2131492907;

    public final static int Transparent_NoAnimation = 2131492908;

    /**
     * Splash screen.
     */
    public final static int FaseSplashActivity = 2131492909;

    public final static int tab_entry = 2131492920;

    public final static int classify_title = 2131492922;

    public final static int url_bar_text = 2131492923;

    public final static int edit_login_text = 2131492925;

    public final static int h_spacer = 2131492921;

    public final static int FindDialog = 2131492897;

    /**
     * fillall, wrap, fillx and filly hold the four lowest values, 2131492864 through 2131492867,
     * in the order declared.
     */
    public final static int fillall = 2131492864;

    public final static int wrap = 2131492865;

    public final static int fillx = 2131492866;

    public final static int filly = 2131492867;

    public final static int c_btn_0 = 2131492870;

    public final static int dialog_show_text_white = 2131492926;

    public final static int dialog = 2131492872;

    public final static int dialog_theme = 2131492869;

    public final static int fullscreen = 2131492916;

    public final static int ninegrid_button = 2131492915;

    // Style for confirm dialog button
    public final static int confirm_dialog_button = 2131492912;

    // Setting page
    public final static int preference_text_color = 2131492910;

    public final static int preference_dialog_title = 2131492913;

    public final static int preference_dialog_button = 2131492911;

    public final static int edit_text = 2131492924;

    public final static int website_edit_text = 2131492929;

    public final static int custom_dialog_button = 2131492919;

    public final static int icon_gesture_toolbar = 2131492914;

    public final static int icon_url_bar = 2131492900;

    public final static int dialogDim = 2131492902;

    // Dialog
    public static final int dialog_gesture = 2131492903;

    public final static int left_pane_menu_selector = 2131492904;

    public final static int ContentOverlay = 2131492868;

    public final static int search_highlight_text = 2131492887;

    public final static int search_highlight_num = 2131492886;

    public final static int shadowTextWhite = 2131492884;

    public final static int shadowTextBlack = 2131492885;

    public final static int AnimationPreview = 2131492883;

    public final static int TallTitleBarTheme = 2131492882;

    public static final int ListViewStyle = 2131492880;

    public final static int TransList = 2131492881;

    public final static int ReaderActivityAnimation = 2131492879;

    /**
     * The rd_ article styles run 2131492874 to 2131492878, with rd_common_c_btn_0 (2131492878)
     * above rd_article_content (2131492877) although it is declared before it.
     */
    public final static int rd_article_title = 2131492874;

    public final static int rd_article_detail_title = 2131492875;

    public final static int rd_article_pub_date = 2131492876;

    public final static int rd_common_c_btn_0 = 2131492878;

    public final static int rd_article_content = 2131492877;

    public final static int ILikeImageChannelTheme = 2131492873;
    
    public final static int list_title_hint_text_style = 2131492889;

    public final static int button_style_01 = 2131492893;

    public final static int my_dialog_style = 2131492892;

    public final static int installed_highlight_num = 2131492888;

    public final static int update_highlight_text = 2131492891;

    public final static int installed_textstyle_inupdate_line = 2131492890;

    public final static int dialog_button = 2131492918;

    public final static int btn_dialog = 2131492871;

    public final static int bottom_menu_bar_item = 2131492946;

    /**
     * BookmarkTheme, BrowserTheme and ReaderTheme are 2131492896, 2131492894 and 2131492895,
     * declared out of numeric order and with FindDialogTheme (2131492917) placed between them.
     */
    public static final int BookmarkTheme = 2131492896;

    public static final int FindDialogTheme = 2131492917;

    public static final int BrowserTheme = 2131492894;

    public final static int ReaderTheme = 2131492895;

    public final static int TitleBar = 2131492898;

    public final static int ThemeLoading = 2131492899;
    
    public final static int edit_text_for_downloader = 2131492930;
    
    public final static int login_register_dialog_title = 2131492905;

    // Left pane
    public final static int quick_link_menu_item = 2131492933;

    public final static int quick_link_menu_divider = 2131492934;

    public final static int title_bar_title = 2131492931;

    /**
     * left_pane_menu_iv through left_pane_c_btn_0 are 2131492940 to 2131492943 in declaration
     * order. left_in_out and right_in_out follow at 2131492944 and 2131492945, and 2131492946
     * belongs to bottom_menu_bar_item, declared earlier.
     */
    public final static int left_pane_menu_iv = 2131492940;

    public final static int left_pane_menu_tv = 2131492941;

    public final static int read_later_button = 2131492942;

    public final static int left_pane_c_btn_0 = 2131492943;
    
    public final static int left_pane_word_shade_fillx = 2131492927;
    
    public final static int left_pane_word_shade_filly = 2131492928;
    
    public final static int left_in_out = 2131492944;

    public final static int right_in_out = 2131492945;
    
    public static final int rl_popipwindow_anim_style = 2131492947;
    
    /**
     * These six take values between 2131492932 and 2131492939. The gap at 2131492933 and
     * 2131492934 is filled by quick_link_menu_item and quick_link_menu_divider.
     */
    public final static int left_pane_register_et = 2131492937;
    public final static int left_pane_tab_right_icon = 2131492936;
    public final static int left_pane_tab_icon = 2131492935;
    public final static int left_pane_menu_item = 2131492932;
    public final static int website_et = 2131492939;
    public final static int website_self_define_et = 2131492938;
}
