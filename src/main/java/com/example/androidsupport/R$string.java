/*
 * Integer resource IDs for the app's three strings: name, greeting and settings.
 */
package com.example.androidsupport;

public final class R$string {
        public static final int action_settings=0x7f070002;
        public static final int app_name=0x7f070000;
        public static final int hello_world=0x7f070001;
    }
