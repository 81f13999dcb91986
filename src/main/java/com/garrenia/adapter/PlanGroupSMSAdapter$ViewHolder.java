package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Caches a row's child views, including the state icon, once per inflated row.
 */
class PlanGroupSMSAdapter$ViewHolder
{
    RelativeLayout font;
    TextView name;
    TextView time;
    TextView details;
    ImageView imgType;
    ImageView imgDetail;
    ImageView imgState;

}
