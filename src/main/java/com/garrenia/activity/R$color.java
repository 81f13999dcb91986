/*
 * Gives each of the app's color resources a fixed integer identifier that code can pass wherever
 * Android expects a color resource ID. Every value shares package byte 0x7f and type byte 0x09,
 * with entry indexes from 0x0000 through 0x005e. The fields are alphabetized by name, so
 * neighbours in the list are mostly not neighbours in value. The class has no state or behaviour
 * beyond these constants.
 */
package com.garrenia.activity;

/**
 * This is a standalone top-level class, not nested in the empty R, so code refers to
 * R$color.white. The values are compile-time constants copied into each class that reads them.
 */
public final class R$color {
    public static final int adapter_head_bg = 0x7f090029;
    /**
     * bg_about holds entry 0x0000, the lowest color index, even though adapter_head_bg sorts ahead
     * of it by name and has entry 0x29.
     */
    public static final int bg_about = 0x7f090000;
    public static final int black = 0x7f090023;
    public static final int blue1 = 0x7f090014;
    public static final int blue3 = 0x7f090019;
    public static final int blue5 = 0x7f09001a;
    public static final int btn_white_green = 0x7f090051;
    public static final int chat_buttom_blue = 0x7f090018;
    public static final int colleague_person_blue = 0x7f09004a;
    public static final int contact_item_view_head_bg = 0x7f090028;
    public static final int dark_blue = 0x7f09002d;
    public static final int darkgrey = 0x7f090020;
    public static final int dialog_bg = 0x7f09003e;
    public static final int dialog_blue = 0x7f09003d;
    public static final int dimgrey = 0x7f09002f;
    public static final int f_font = 0x7f09004b;
    public static final int f_transparent = 0x7f09004c;
    public static final int floralwhite = 0x7f09002e;
    public static final int font_mood = 0x7f090007;
    public static final int gray = 0x7f090030;
    public static final int gray1 = 0x7f09001b;
    /**
     * Numbered names do not follow numeric order. gray10 sorts as text between gray1 and gray2,
     * and its entry 0x11 is unrelated to its suffix; likewise gray3 has 0x0b while gray2 has 0x1f.
     */
    public static final int gray10 = 0x7f090011;
    public static final int gray2 = 0x7f09001f;
    public static final int gray3 = 0x7f09000b;
    public static final int gray4 = 0x7f09002b;
    public static final int gray5 = 0x7f09000c;
    public static final int gray6 = 0x7f09000d;
    public static final int gray7 = 0x7f09000e;
    public static final int gray8 = 0x7f09000f;
    public static final int gray9 = 0x7f090010;
    public static final int green1 = 0x7f090008;
    public static final int green2 = 0x7f090009;
    public static final int green4 = 0x7f09000a;
    public static final int guide_divder_color = 0x7f09004f;
    public static final int info_signature = 0x7f090040;
    public static final int item_divider_group = 0x7f090013;
    public static final int item_phone = 0x7f09002c;
    public static final int light_blue2 = 0x7f090026;
    public static final int light_blue3 = 0x7f090027;
    public static final int log_info = 0x7f090050;
    public static final int lushe = 0x7f090016;
    public static final int lv_head_refresh = 0x7f090041;
    public static final int main_bg = 0x7f090005;
    public static final int menu_dialog_font = 0x7f09003f;
    public static final int offwhite = 0x7f09001c;
    /**
     * plan_pg1 to plan_pg6 use consecutive entries 0x43 to 0x48, followed by plan_sum_font at
     * 0x49. Here name order and index order agree.
     */
    public static final int plan_pg1 = 0x7f090043;
    public static final int plan_pg2 = 0x7f090044;
    public static final int plan_pg3 = 0x7f090045;
    public static final int plan_pg4 = 0x7f090046;
    public static final int plan_pg5 = 0x7f090047;
    public static final int plan_pg6 = 0x7f090048;
    public static final int plan_sum_font = 0x7f090049;
    public static final int province_line_border = 0x7f090042;
    public static final int purple = 0x7f090012;
    public static final int rad_main_nor = 0x7f090001;
    public static final int rad_main_press = 0x7f090002;
    public static final int recent_bg_load = 0x7f09004d;
    public static final int recent_bg_load_finish = 0x7f09004e;
    public static final int red = 0x7f090024;
    public static final int semitransparent = 0x7f09002a;
    public static final int setFont3 = 0x7f090004;
    public static final int setfont2 = 0x7f090003;
    /**
     * The thirteen skin_ colors occupy the top block, entries 0x52 through 0x5e in name order.
     * They come directly after btn_white_green at 0x51.
     */
    public static final int skin_bar_btn = 0x7f090052;
    public static final int skin_bar_text = 0x7f090053;
    public static final int skin_black_item = 0x7f090054;
    public static final int skin_black_item2 = 0x7f090055;
    public static final int skin_blue_item = 0x7f090056;
    public static final int skin_blue_item2 = 0x7f090057;
    public static final int skin_color_button_blue = 0x7f090058;
    public static final int skin_dark_gray_item = 0x7f090059;
    public static final int skin_gray1_item = 0x7f09005a;
    public static final int skin_gray2_item = 0x7f09005b;
    public static final int skin_gray3_item = 0x7f09005c;
    public static final int skin_gray4_item = 0x7f09005d;
    public static final int skin_send_item = 0x7f09005e;
    public static final int smile_bg = 0x7f090006;
    public static final int special = 0x7f090022;
    public static final int transparent = 0x7f090021;
    public static final int txt_about_v_state = 0x7f09003a;
    public static final int txt_about_vserion = 0x7f090039;
    public static final int v3_alpha_gray = 0x7f09003c;
    /**
     * The v3_ and v4_ groups interleave by value. v4_chatbtn_normal_bg (0x34) and
     * v4_chatbtn_click_bg (0x35) sit between v3_chatbtn_normal_bg (0x33) and v3_chatbtn_click_bg
     * (0x36).
     */
    public static final int v3_chatbtn_click_bg = 0x7f090036;
    public static final int v3_chatbtn_normal_bg = 0x7f090033;
    public static final int v3_container_bg = 0x7f090032;
    public static final int v3_head_bg = 0x7f090031;
    public static final int v3_search_bg = 0x7f09003b;
    public static final int v3_txt_click_back = 0x7f090038;
    public static final int v3_txt_normal_back = 0x7f090037;
    public static final int v4_chatbtn_click_bg = 0x7f090035;
    public static final int v4_chatbtn_normal_bg = 0x7f090034;
    public static final int white = 0x7f09001d;
    public static final int white_light_gray = 0x7f090025;
    public static final int whites = 0x7f09001e;
    public static final int yellowlow = 0x7f090017;
    /**
     * The entry range 0x0000 to 0x005e covers 95 indexes, and this class declares 95 fields.
     * yellowmi, last by name, has entry 0x15.
     */
    public static final int yellowmi = 0x7f090015;
}
