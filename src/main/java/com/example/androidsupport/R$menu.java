/*
 * Holds the integer resource ID of the menu named main.
 */
package com.example.androidsupport;

public final class R$menu {
        public static final int main=0x7f0b0000;
    }
