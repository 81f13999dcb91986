package com.garrenia.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches a row's child views; it is stored as the row's tag and reused when the row is recycled.
 */
final class EcShareCustomerAdapter$ViewHolder {
    public TextView name;
    public TextView notice;
    public ImageView img;
    final EcShareCustomerAdapter adapter;

    EcShareCustomerAdapter$ViewHolder(EcShareCustomerAdapter adapter) {
        this.adapter = adapter;
    }
}
