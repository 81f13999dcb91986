/*
 * Holds integer identifiers for the app's animation resources, one public static final int per
 * animation, so code can pass a name instead of a raw number wherever Android expects a resource
 * ID. Each value follows Android's resource ID layout 0xPPTTEEEE: package byte 0x7f, type byte
 * 0x04 for every field here, and a 16-bit entry index. The class has no methods or state and is
 * used only through these constants.
 */
package com.garrenia.activity;

/**
 * This is its own top-level class whose name contains a dollar sign, not a nested class of R,
 * which is empty. Callers therefore write R$anim.fade_in rather than R.anim.fade_in.
 */
public final class R$anim {
    /**
     * Entry indexes run without gaps from 0x0000 here to 0x0038 at zoom_exit, giving 57 values for
     * the 57 fields. They rise in the same alphabetical order as the names.
     */
    public static final int anim1 = 0x7f040000;
    public static final int anim_login_invisible_log = 0x7f040001;
    public static final int anim_login_visible_log = 0x7f040002;
    public static final int calendar_push_left_in = 0x7f040003;
    public static final int calendar_push_left_out = 0x7f040004;
    public static final int calendar_push_right_in = 0x7f040005;
    public static final int calendar_push_right_out = 0x7f040006;
    public static final int dync_in_from_right = 0x7f040007;
    public static final int dync_out_to_left = 0x7f040008;
    public static final int fade_in = 0x7f040009;
    public static final int img_scale_in = 0x7f04000a;
    public static final int img_scale_zoom_in = 0x7f04000b;
    public static final int img_scale_zoom_out = 0x7f04000c;
    public static final int largen_enter = 0x7f04000d;
    public static final int largen_exit = 0x7f04000e;
    public static final int light_in = 0x7f04000f;
    public static final int light_out = 0x7f040010;
    public static final int loading = 0x7f040011;
    public static final int menu_in = 0x7f040012;
    public static final int menu_out = 0x7f040013;
    public static final int normal = 0x7f040014;
    public static final int playrecord_record = 0x7f040015;
    public static final int playrecord_send = 0x7f040016;
    public static final int progressbar_loading = 0x7f040017;
    public static final int push_bottom_in = 0x7f040018;
    public static final int push_bottom_out = 0x7f040019;
    public static final int push_in = 0x7f04001a;
    public static final int push_left_in2 = 0x7f04001b;
    public static final int push_left_out2 = 0x7f04001c;
    public static final int push_out = 0x7f04001d;
    public static final int push_top_bottom_on2 = 0x7f04001e;
    public static final int push_top_in2 = 0x7f04001f;
    public static final int push_top_out2 = 0x7f040020;
    public static final int push_up_in = 0x7f040021;
    public static final int push_up_in_from_bottom = 0x7f040022;
    public static final int push_up_out = 0x7f040023;
    public static final int push_up_out_from_bottom = 0x7f040024;
    public static final int reverse_anim = 0x7f040025;
    public static final int rightin = 0x7f040026;
    public static final int rightout = 0x7f040027;
    public static final int rotate0 = 0x7f040028;
    public static final int rotate180 = 0x7f040029;
    public static final int rotating = 0x7f04002a;
    public static final int slide_down_out = 0x7f04002b;
    public static final int slide_in = 0x7f04002c;
    public static final int slide_left_in = 0x7f04002d;
    public static final int slide_left_out = 0x7f04002e;
    public static final int slide_out = 0x7f04002f;
    public static final int slide_right_in = 0x7f040030;
    public static final int slide_right_out = 0x7f040031;
    public static final int slide_top_in = 0x7f040032;
    public static final int slide_top_out = 0x7f040033;
    public static final int slide_up_in = 0x7f040034;
    public static final int tran_alpha = 0x7f040035;
    public static final int voice_send = 0x7f040036;
    public static final int zoom_enter = 0x7f040037;
    /**
     * These are compile-time constants, so javac copies the literal into every class that reads
     * them. If an entry is renumbered, those classes must be recompiled or they keep the old ID,
     * here 0x7f040038.
     */
    public static final int zoom_exit = 0x7f040038;
}
