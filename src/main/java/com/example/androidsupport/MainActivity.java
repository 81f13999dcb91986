/*
 * Empty Activity subclass that adds no behaviour of its own.
 */
package com.example.androidsupport;

import android.app.Activity;

public class MainActivity extends Activity {
}
