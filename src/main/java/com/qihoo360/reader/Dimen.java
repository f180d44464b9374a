/*
 * Maps dimension names to fixed integer dimension resource IDs, grouped under Navigation and
 * TabSwitcher section comments. Each field is a public static final int set from a literal, so the
 * compiler copies the number into every class that reads it, and a changed value reaches that
 * class only after it is recompiled. Values lie between 2131230720 and 2131230764 and do not
 * follow declaration order.
 */
package com.qihoo360.reader;

/**
 * Dimension definitions for Browser.
 */
public final class Dimen {

    // Navigation

    public final static int icon_size = 2131230750;

    public final static int icon_layout_size = 2131230751;

    public final static int b_size = 2131230745;

    public final static int m_size = 2131230746;

    public final static int s_size = 2131230747;

    public final static int sub_title_text_size = 2131230748;

    public final static int sub_title_text_size1 = 2131230749;

    /**
     * These three fields share a run of values, 2131230742 through 2131230744, but nothing in the
     * class depends on that.
     */
    public final static int bottom_bar_height = 2131230742;

    public final static int bottom_text_size = 2131230743;

    public final static int list_item_height = 2131230744;

    public final static int tab_bar_height = 2131230739;

    public final static int subtab_text_size = 2131230741;

    public final static int tab_text_size = 2131230740;

    public final static int title_width_size = 2131230738;

    public final static int title_text_size = 2131230737;

    public final static int title_bar_height = 2131230736;

    public final static int tab_overlay_new = 2131230735;

    public final static int rd_rss_list_font_title_size = 2131230733;

    public final static int rd_rss_list_font_introduce_size = 2131230734;

    public final static int rd_channel_selector_height = 2131230732;

    public final static int rd_channel_selector_cell_size = 2131230731;

    public final static int rd_gridview_snap_padding = 2131230730;

    public final static int rd_article_detaile_footer_padding = 2131230729;

    public final static int rd_main_padding_bottom = 2131230728;

    public final static int rd_main_normal_padding = 2131230727;

    public final static int rd_main_delete_padding = 2131230726;

    public final static int rd_artical_content_text_default_size = 2131230725;

    public final static int rd_article_time_text_size = 2131230724;

    /**
     * The four margins are declared right, left, top, bottom, but their values run left
     * (2131230720), top, right, bottom (2131230723), so read each value by name and not by
     * position.
     */
    public final static int dialog_right_margin = 2131230722;
    public final static int dialog_left_margin = 2131230720;
    public final static int dialog_top_margin = 2131230721;
    public final static int dialog_bottom_margin = 2131230723;

    public final static int tabswitcher_title_height = 2131230755;
    public final static int navigation_cell_margin = 2131230754;
    public final static int gesture_thumbnail_inset = 2131230752;
    public final static int gesture_thumbnail_size = 2131230753;
    public final static int tab_overlay = 2131230760;

    public final static int clear_all_dialog_height_landscape = 2131230761;
    public final static int fast_link_icon_width = 2131230762;
    public final static int fast_link_icon_margin = 2131230763;

    // TabSwitcher
    public final static int tab_favicon_width = 2131230758;
    /**
     * This block is not sequential either: tab_width is 2131230756, tab_height 2131230757 and
     * tab_favicon_width 2131230758, although tab_favicon_width is declared first.
     */
    public final static int tab_close_width = 2131230759;
    
    public final static int tab_width = 2131230756;
    public final static int tab_height = 2131230757;
    
    public final static int fav_icon_width = 2131230764;
}
