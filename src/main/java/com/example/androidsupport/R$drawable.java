/*
 * Holds the integer resource ID of the ic_launcher drawable.
 */
package com.example.androidsupport;

public final class R$drawable {
        public static final int ic_launcher=0x7f0201c0;
    }
