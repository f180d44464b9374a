/*
 * Holds int identifiers for animation resources as public static final constants; nothing in the
 * class needs an instance. Each initializer is a constant expression, so Java copies the number
 * into every class that reads it. A changed value therefore reaches those classes only after they
 * are recompiled.
 */
package com.qihoo360.reader;

/**
 * Animation resource ids.
 */

public final class AnimationIds {
    /**
     * The 43 values run consecutively from 0x7f040000 to 0x7f04002a in declaration order, which is
     * alphabetical by name; for example, find_dialog_enter is the eleventh entry and holds
     * 0x7f04000a.
     */
    public static final int bh_left_in=0x7f040000;
    public static final int bh_left_out=0x7f040001;
    public static final int bh_right_in=0x7f040002;
    public static final int bh_right_out=0x7f040003;
    public static final int bottom_in=0x7f040004;
    public static final int bottom_out=0x7f040005;
    public static final int fade=0x7f040006;
    public static final int fade_in=0x7f040007;
    public static final int fade_out=0x7f040008;
    public static final int fade_out_fast=0x7f040009;
    public static final int find_dialog_enter=0x7f04000a;
    public static final int find_dialog_exit=0x7f04000b;
    public static final int left_in=0x7f04000c;
    public static final int left_out=0x7f04000d;
    public static final int previews_fade_in=0x7f04000e;
    public static final int progressbar=0x7f04000f;
    /**
     * The twelve rd_ entries fill 0x7f040010 through 0x7f04001b, between progressbar and right_in.
     */
    public static final int rd_activity_in=0x7f040010;
    public static final int rd_activity_out=0x7f040011;
    public static final int rd_article_list_tips_hide=0x7f040012;
    public static final int rd_article_list_tips_show=0x7f040013;
    public static final int rd_blink=0x7f040014;
    public static final int rd_cycle_7=0x7f040015;
    public static final int rd_layout_scale_large=0x7f040016;
    public static final int rd_layout_scale_small=0x7f040017;
    public static final int rd_scale_large=0x7f040018;
    public static final int rd_scale_small=0x7f040019;
    public static final int rd_shake=0x7f04001a;
    public static final int rd_wave_scale=0x7f04001b;
    public static final int right_in=0x7f04001c;
    public static final int right_out=0x7f04001d;
    public static final int rl_popup_window_in=0x7f04001e;
    public static final int rl_popup_window_out=0x7f04001f;
    public static final int rotate=0x7f040020;
    public static final int rotate_left=0x7f040021;
    public static final int scale_b_s_left=0x7f040022;
    public static final int scale_b_s_right=0x7f040023;
    public static final int scale_s_b_left=0x7f040024;
    public static final int scale_s_b_right=0x7f040025;
    public static final int stand_scale=0x7f040026;
    public static final int title_bar_enter=0x7f040027;
    public static final int title_bar_exit=0x7f040028;
    public static final int top_in=0x7f040029;
    public static final int top_out=0x7f04002a;
}
