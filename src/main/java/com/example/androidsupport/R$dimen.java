/*
 * Holds integer resource IDs for the two activity margin dimensions.
 */
package com.example.androidsupport;

public final class R$dimen {
        public static final int activity_horizontal_margin=0x7f060000;
        public static final int activity_vertical_margin=0x7f060001;
    }
