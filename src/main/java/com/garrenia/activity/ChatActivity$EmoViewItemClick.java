/*
 * Handles taps in the emoticon grid: the last cell sends a delete key press, and every other cell
 * inserts its image resource into the input through setImgInputText.
 */
package com.garrenia.activity;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;

import com.garrenia.adapter.EmoWindowAdapter;
import com.garrenia.tool.ToolClass;

class ChatActivity$EmoViewItemClick implements AdapterView.OnItemClickListener {
    final ChatActivity adapterView;
    EmoWindowAdapter emoWindowAdapter;

    public ChatActivity$EmoViewItemClick(ChatActivity adatperView,
                            EmoWindowAdapter emoWindowAdapter) {
        super();
        this.adapterView = adatperView;
        this.emoWindowAdapter = emoWindowAdapter;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // The last index of emoResId is the delete cell: with 21 entries, position 20 deletes and
        // positions 0 to 19 insert. Position indexes emoResId directly, so the grid and the array
        // must stay in the same order.
        if (position == (emoWindowAdapter.emoResId.length - 1)) {
            ToolClass.simulateKey(KeyEvent.KEYCODE_DEL);
        } else {
            int resImg = emoWindowAdapter.emoResId[position];
            adapterView.setImgInputText(resImg);
        }
    }
}
