/*
 * Integer resource IDs for the activity_main and fragment_main layouts.
 */
package com.example.androidsupport;

public final class R$layout {
        public static final int activity_main=0x7f030040;
        public static final int fragment_main=0x7f0300d7;
    }
