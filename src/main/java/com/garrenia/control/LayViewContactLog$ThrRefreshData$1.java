package com.garrenia.control;

import android.view.View;

import com.garrenia.model.ContactLogModel;

import java.util.LinkedHashMap;

class LayViewContactLog$ThrRefreshData$1 implements Runnable {
    final LayViewContactLog$ThrRefreshData refresher;
    private final LinkedHashMap list;

    LayViewContactLog$ThrRefreshData$1(LayViewContactLog$ThrRefreshData thrRefreshData, LinkedHashMap linkedHashMap) {
        this.refresher = thrRefreshData;
        this.list = linkedHashMap;
    }

    /**
     * Drops the -100 placeholder row before merging the new page, so at most one placeholder
     * exists and it stays last.
     */
    public void run() {
        if ((this.refresher.owner.adapter != null) && (this.refresher.owner.adapter.list != null) && (this.refresher.owner.adapter.list.size() > 0))
            this.refresher.owner.adapter.list.remove(String.valueOf(-100));
        if (this.list.size() > 0) {
            this.refresher.owner.setLayNoneGone();
            // A full page of 15 suggests more rows may follow, so a placeholder with uid -100 is
            // appended at the end.
            if (this.list.size() == 15) {
                ContactLogModel contactLogModel = new ContactLogModel();
                contactLogModel.setUid(-100);
                this.list.put(String.valueOf(contactLogModel.getUid()), contactLogModel);
            }
            if ((this.refresher.owner.adapter != null) && (this.refresher.owner.adapter.list != null)) {
                // Keys are uid strings, so a uid already shown gets its value replaced but keeps
                // its position.
                this.refresher.owner.adapter.list.putAll(this.list);
                this.refresher.owner.adapter.notifyDataSetChanged();
                return;
            }
            this.refresher.owner.setListViewAdapter(this.list);
            return;
        }
        // An empty page shows the empty view only while the parent layout is hidden.
        if (this.refresher.owner.layParent.getVisibility() == View.GONE) {
            this.refresher.owner.adapter.notifyDataSetChanged();
            this.refresher.owner.setLayNoneVisible();
        }
    }
}
