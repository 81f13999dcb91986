/*
 * Caches the views of one group or child row of the contact adapter; group rows leave the portrait
 * field unset.
 */
package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;

final class EcClientViewHolder {
    final EcClientAdapter adapter;
    public ECPortraitView lay_face_img;
    public TextView groupExpand;
    public TextView name;
    public TextView notice;
    public ImageView imgArrow;

    EcClientViewHolder(EcClientAdapter adapter) {
        this.adapter = adapter;
    }
}
