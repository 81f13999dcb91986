/*
 * Lists the integer identifiers of custom XML attributes, the keys a view looks up among its
 * styled attributes when it is inflated from layout XML. All values carry package byte 0x7f and
 * type byte 0x01, so they differ only in the low 16-bit entry index, from 0x0000 through 0x004a.
 * Fields are sorted by name, not by value, and the class holds no state or behaviour.
 */
package com.garrenia.activity;

/**
 * This is a top-level class rather than a member of R, so references take the form R$attr.radius.
 * The int values are inlined into callers at compile time.
 */
public final class R$attr {
    /**
     * A field's position in this list says nothing about its index. animationVelocity comes first
     * but has entry 0x30, while swipeOpenOnLongPress, much further down, has entry 0x0000.
     */
    public static final int animationVelocity = 0x7f010030;
    public static final int bord_color = 0x7f010021;
    public static final int bord_width = 0x7f010020;
    public static final int borderRadius = 0x7f01001d;
    public static final int border_color = 0x7f01001b;
    public static final int border_width = 0x7f01001a;
    public static final int click_remove_id = 0x7f010049;
    public static final int collapsed_height = 0x7f010039;
    public static final int corner_radius = 0x7f010019;
    public static final int dividerWidth = 0x7f010038;
    public static final int drag_enabled = 0x7f010043;
    public static final int drag_handle_id = 0x7f010047;
    public static final int drag_scroll_start = 0x7f01003a;
    public static final int drag_start_mode = 0x7f010046;
    public static final int drop_animation_duration = 0x7f010042;
    public static final int fling_handle_id = 0x7f010048;
    public static final int float_alpha = 0x7f01003f;
    public static final int float_background_color = 0x7f01003c;
    public static final int insetBottom = 0x7f010036;
    public static final int insetLeft = 0x7f010033;
    public static final int insetRight = 0x7f010034;
    public static final int insetTop = 0x7f010035;
    public static final int lineSpacingExtra = 0x7f010010;
    public static final int max = 0x7f010016;
    public static final int max_drag_scroll_speed = 0x7f01003b;
    public static final int measureFactor = 0x7f010032;
    public static final int offColor = 0x7f01002d;
    public static final int offDrawable = 0x7f010023;
    public static final int onColor = 0x7f01002c;
    public static final int onDrawable = 0x7f010022;
    public static final int radius = 0x7f010031;
    public static final int remove_animation_duration = 0x7f010041;
    public static final int remove_enabled = 0x7f010045;
    public static final int remove_mode = 0x7f01003d;
    public static final int roundColor = 0x7f010011;
    public static final int roundProgressColor = 0x7f010012;
    public static final int roundWidth = 0x7f010013;
    public static final int round_background = 0x7f01001c;
    public static final int rtextColor = 0x7f010014;
    public static final int rtextSize = 0x7f010015;
    public static final int size = 0x7f010037;
    public static final int slide_shuffle_speed = 0x7f010040;
    public static final int sort_enabled = 0x7f010044;
    public static final int src = 0x7f01001f;
    public static final int style = 0x7f010018;
    /**
     * The twelve swipe attributes together hold entries 0x0000 through 0x000b, the lowest block in
     * this class. Their alphabetical order scatters those numbers: swipeActionLeft has 0x08 and
     * swipeAnimationTime has 0x01.
     */
    public static final int swipeActionLeft = 0x7f010008;
    public static final int swipeActionRight = 0x7f010009;
    public static final int swipeAnimationTime = 0x7f010001;
    public static final int swipeBackView = 0x7f010006;
    public static final int swipeCloseAllItemsWhenMoveList = 0x7f010004;
    public static final int swipeDrawableChecked = 0x7f01000a;
    public static final int swipeDrawableUnchecked = 0x7f01000b;
    public static final int swipeFrontView = 0x7f010005;
    public static final int swipeMode = 0x7f010007;
    public static final int swipeOffsetLeft = 0x7f010002;
    public static final int swipeOffsetRight = 0x7f010003;
    public static final int swipeOpenOnLongPress = 0x7f010000;
    public static final int textColor = 0x7f01000f;
    public static final int textIsDisplayable = 0x7f010017;
    public static final int textSize = 0x7f01000e;
    public static final int textwidth = 0x7f01000c;
    /**
     * Names sort by character code, so capitals come before the underscore. thumbColor,
     * thumbDrawable and thumbPressedColor therefore precede thumb_height, and textwidth, with its
     * lowercase w, follows textSize.
     */
    public static final int thumbColor = 0x7f01002e;
    public static final int thumbDrawable = 0x7f010024;
    public static final int thumbPressedColor = 0x7f01002f;
    public static final int thumb_height = 0x7f01002b;
    public static final int thumb_margin = 0x7f010025;
    public static final int thumb_marginBottom = 0x7f010027;
    public static final int thumb_marginLeft = 0x7f010028;
    public static final int thumb_marginRight = 0x7f010029;
    public static final int thumb_marginTop = 0x7f010026;
    public static final int thumb_width = 0x7f01002a;
    public static final int track_drag_sort = 0x7f01003e;
    public static final int type = 0x7f01001e;
    public static final int typeface = 0x7f01000d;
    /**
     * use_default_controller carries the highest entry, 0x004a, which is 74. The indexes therefore
     * span 75 values, matching the 75 fields.
     */
    public static final int use_default_controller = 0x7f01004a;
}
