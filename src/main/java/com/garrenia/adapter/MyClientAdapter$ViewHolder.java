package com.garrenia.adapter;

import android.widget.TextView;

/**
 * Holds a row's two text views, found once when the row is inflated.
 */
final class MyClientAdapter$ViewHolder
{

    TextView tvSearchUserName;
    TextView userContent;// 职位或公司

}
