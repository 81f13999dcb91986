/*
 * Runs a contact search for ViewEcFriend and puts the results into its cViewSearch. The query runs
 * on the executor's thread. The results are applied in a runnable posted to the view's handler: a
 * begin of zero replaces the shown list, and any other begin appends to it. The code treats 12
 * results as a full page.
 */
package com.garrenia.control;

import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：处理通讯录搜索功能;
 */
class SearchAnsyFromFriend implements Runnable {

    final ViewEcFriend friend;
    String key;
    int searchBegin;

    public SearchAnsyFromFriend(ViewEcFriend friend , String key , int searchBegin) {
        this.friend = friend;
        this.key = key;
        this.searchBegin = searchBegin;
    }

    @Override
    public void run() {
        final List<GarreNiaUserNode> garreniaSearchList = GarreNiaUserNode.getGarreniaSearchList(friend.activity , key ,
            6 , searchBegin , 12);
        friend.myHandler.post(new Runnable() {
            @Override
            public void run() {
                if (searchBegin == 0) {
                    if (garreniaSearchList.size() >= 12) {
                        searchBegin = 12;
                    }
                    friend.cViewSearch.setListViewData((ArrayList) garreniaSearchList , true);
                } else {
                    if (garreniaSearchList.size() > 0 && garreniaSearchList != null) {
                        friend.cViewSearch.addListViewData(garreniaSearchList , true);
                        // Example: begin 12 with 12 results appends them and moves begin to 24.
                        // With 5 results it appends them and resets begin to 0.
                        if (garreniaSearchList.size() >= 12) {
                            searchBegin += 12;
                        } else {
                            searchBegin = 0;
                        }
                    }
                }
            }
        });
    }
}
