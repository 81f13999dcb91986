/*
 * Receives recent-contact pages for the adapter and appends them to its map. A full page of 20
 * raises the offset by 20 (20 to 40), a shorter page sets it to 0 to stop loading, and null or
 * empty replies are ignored.
 */
package com.garrenia.control.sear;

import com.garrenia.iface.IGarreniaUserData.IOnGetIntegerLinkedHashMap;

import java.util.LinkedHashMap;

class RecentContactCallback implements IOnGetIntegerLinkedHashMap {

    final UserListAdpter adapter;

    RecentContactCallback(UserListAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void OnGetIntegerLinkedHashMap(LinkedHashMap map) {
        if (map != null && map.size() > 0) {
            adapter.maps.putAll(map);
            if (map.size() == 20) {
                adapter.searchBegin += 20;
            } else {
                adapter.searchBegin = 0;
            }
            adapter.renewList(adapter.maps);
        }
    }

}
