/*
 * Merges one page of contacts ordered by creation time into the adapter's map and redraws the
 * list. A full page of 20 moves the offset forward (40 becomes 60), a shorter page sets it to 0 to
 * end paging, and a null or empty reply changes nothing.
 */
package com.garrenia.control.sear;

import com.garrenia.iface.IGarreniaUserData.IOnGetIntegerLinkedHashMap;

import java.util.LinkedHashMap;

class ContactByCreateTimeCallback implements IOnGetIntegerLinkedHashMap {

    final UserListAdpter adapter;

    ContactByCreateTimeCallback(UserListAdpter adapter) {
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
