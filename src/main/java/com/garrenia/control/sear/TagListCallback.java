/*
 * Handles a tag-list page reply that packs the rows, the requested node type and the request
 * offset into a three-item list. It updates the adapter's offset and type, merges the rows and
 * redraws. When the last page arrives, it adds a summary node keyed -1 that holds the total row
 * count.
 */
package com.garrenia.control.sear;

import com.garrenia.iface.IGarreniaUserData.IOnGetObjectList;
import com.garrenia.model.GarreNiaUserNode;

import java.util.LinkedHashMap;
import java.util.List;

class TagListCallback implements IOnGetObjectList {

    final UserListAdpter adapter;

    TagListCallback(UserListAdpter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void OnGetObjectList(List list) {
        // Reply layout: item 0 is the row map, item 1 the node type and item 2 the offset; both
        // numbers must be Integers to unbox.
        LinkedHashMap retMaps = (LinkedHashMap) list.get(0);
        int uType = (Integer) list.get(1);
        int searchBegin = (Integer) list.get(2);

        if (retMaps != null && retMaps.size() > 0) {
            if (retMaps.size() == 20) {
                // A reply for a different node type restarts paging from that reply's offset and
                // adopts its type.
                if (uType != adapter.uType) {
                    adapter.searchBegin = searchBegin;
                    adapter.uType = uType;
                } else {

                    // For type 5 the reply's offset is added to the current one, e.g. reply 20
                    // plus current 40 gives 60; other types step by 20.
                    if (adapter.uType == 5) {
                        adapter.searchBegin = searchBegin + adapter.searchBegin;
                    } else {
                        adapter.searchBegin += 20;
                    }
                }
            } else {

                adapter.searchBegin = 0;

                // Short page: offset 0 ends paging, and a marker node with uid -1 counts existing
                // plus new rows (40 + 7 = 47). getView renders this node as the tag summary row.
                GarreNiaUserNode model = new GarreNiaUserNode();
                model.setUid(-1);
                model.setCount(adapter.maps.size() + retMaps.size());
                retMaps.put(-1, model);
            }

            adapter.maps.putAll(retMaps);
            adapter.renewList(adapter.maps);
        } else if (retMaps != null && retMaps.size() == 0) {

            adapter.searchBegin = 0;

            // An empty reply still adds the summary marker, counting only rows already held, so
            // the list shows a total even when the last page had no rows.
            GarreNiaUserNode model = new GarreNiaUserNode();
            model.setUid(-1);
            model.setCount(adapter.maps.size());
            retMaps.put(-1, model);

            adapter.maps.putAll(retMaps);
            adapter.renewList(adapter.maps);
        }

    }

}
