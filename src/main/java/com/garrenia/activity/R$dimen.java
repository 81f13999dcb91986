/*
 * Supplies integer identifiers for the app's dimension resources, such as margins, heights and
 * text sizes, using package byte 0x7f and type byte 0x06. Entries run from 0x0000 to 0x0028,
 * giving 41 indexes for the 41 fields, and the class carries no state or logic.
 */
package com.garrenia.activity;

/**
 * This class is declared top-level and referenced as R$dimen.textSize14. Its values are inlined
 * into calling classes when those classes compile.
 */
public final class R$dimen {
    public static final int activity_horizontal_margin = 0x7f060000;
    public static final int activity_vertical_margin = 0x7f060001;
    public static final int bottom_divider_height = 0x7f060019;
    public static final int btn_back_height = 0x7f060005;
    public static final int commen_single_height = 0x7f060022;
    public static final int detail_face_size = 0x7f06001a;
    public static final int guide_add_margin = 0x7f060020;
    public static final int guide_buy_height = 0x7f06001c;
    public static final int guide_buy_margin = 0x7f06001d;
    public static final int guide_buy_margin_per = 0x7f06001e;
    public static final int guide_buy_padding = 0x7f06001b;
    public static final int guide_buy_text_size = 0x7f06001f;
    public static final int item_divider_height = 0x7f060009;
    public static final int item_height = 0x7f060003;
    public static final int item_height_new = 0x7f060004;
    public static final int listViewItem_FontSize = 0x7f060006;
    public static final int listViewItem_content_FontSize = 0x7f060007;
    public static final int listview_dividerHeight = 0x7f060008;
    public static final int main_head = 0x7f060002;
    public static final int share_face_size = 0x7f060021;
    public static final int share_margin = 0x7f060025;
    public static final int share_padding = 0x7f060023;
    public static final int share_padding1 = 0x7f060024;
    /**
     * The textSize names sort as text, so textSize9 comes last, after textSize50. The suffix is
     * also not the index: textSize13 has entry 0x0f while textSize14 has 0x0e.
     */
    public static final int textSize10 = 0x7f06000b;
    public static final int textSize11 = 0x7f06000c;
    public static final int textSize12 = 0x7f06000d;
    public static final int textSize13 = 0x7f06000f;
    public static final int textSize14 = 0x7f06000e;
    public static final int textSize15 = 0x7f060011;
    public static final int textSize16 = 0x7f060010;
    public static final int textSize17 = 0x7f060012;
    public static final int textSize18 = 0x7f060013;
    public static final int textSize19 = 0x7f060014;
    public static final int textSize20 = 0x7f060015;
    public static final int textSize25 = 0x7f060016;
    public static final int textSize26 = 0x7f060017;
    /**
     * textSize30, textSize35 and textSize40 take the top entries 0x26 to 0x28, right after
     * share_margin at 0x25. They do not sit beside textSize26, which has 0x17.
     */
    public static final int textSize30 = 0x7f060026;
    public static final int textSize35 = 0x7f060027;
    public static final int textSize40 = 0x7f060028;
    public static final int textSize50 = 0x7f060018;
    public static final int textSize9 = 0x7f06000a;
}
