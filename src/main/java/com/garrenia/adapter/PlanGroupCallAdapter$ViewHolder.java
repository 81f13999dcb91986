package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a row's child views so findViewById runs once per inflated row.
 */
class PlanGroupCallAdapter$ViewHolder
{
    RelativeLayout font;
    TextView name;
    TextView time;
    TextView details;
    ImageView imgType;
    ImageView imgDetail;

}
