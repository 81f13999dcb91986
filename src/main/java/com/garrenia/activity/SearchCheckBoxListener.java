/*
 * Keeps the shared selection in step with a search-row checkbox. Checking adds the node to
 * expandAdapter.maps and a chip to the choice bar; unchecking removes both. The confirm label then
 * shows the new count.
 */
package com.garrenia.activity;

import android.widget.CompoundButton;

import com.garrenia.model.GarreNiaUserNode;

class SearchCheckBoxListener implements CompoundButton.OnCheckedChangeListener {
    final SearchAdapter adapter;
    private int position;

    public SearchCheckBoxListener(SearchAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
            // The position captured at bind time is resolved against the current result map.
            GarreNiaUserNode node = (GarreNiaUserNode) adapter.searMaps.values().toArray()[position];
            int f_id = node.getF_friend_id();
            if (isChecked) {
                // The containsKey guard keeps a node that is already picked from getting a second
                // chip. Code 15 adds a chip and 16 removes it.
                if (adapter.activity.expandAdapter != null
                        && adapter.activity.expandAdapter.maps != null
                        && !adapter.activity.expandAdapter.maps.containsKey(f_id)) {
                    adapter.activity.cantactchoice_view.chanage(
                            node.getF_face(),
                            node.getUname(), node
                                    .getF_friend_id(), 15);

                    adapter.activity.expandAdapter.maps.put(f_id, node);
                }
            } else {
                if (!isChecked
                        && adapter.activity.expandAdapter != null
                        && adapter.activity.expandAdapter.maps != null
                        && adapter.activity.expandAdapter.maps.containsKey(f_id)) {
                    adapter.activity.cantactchoice_view.chanage(
                            node.getF_face(),
                            node.getUname(),
                            node.getF_friend_id(),
                            16);
                    adapter.activity.expandAdapter.maps.remove(f_id);
                }
            }
            // For example, no picks gives "确定" and 3 picks give "确定(3)".
            if (adapter.activity.expandAdapter != null && adapter.activity.expandAdapter.maps != null) {
                adapter.activity.txtAddPhoneContact.setText(adapter.activity.expandAdapter.maps
                        .size() == 0 ? "确定" : "确定(" + adapter.activity.expandAdapter.maps.size() + ")");
                adapter.activity.txtAddPhoneContact.postInvalidate();
            }
        }
    }
}
