/*
 * Holds the title, description and time views of one row.
 */
package com.garrenia.adapter;

import android.widget.TextView;

class WeixinWaitHolder {
	TextView titleView;
	TextView discView;
	TextView timeView;
}
