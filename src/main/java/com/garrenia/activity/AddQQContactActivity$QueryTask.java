/*
 * Runs a friend search off the main thread: it empties the activity's shared result list, fills it
 * through doSearch with the typed key, then hands the list to the search view.
 */
package com.garrenia.activity;

import android.os.AsyncTask;

import java.util.List;

class AddQQContactActivity$QueryTask extends AsyncTask<String, Integer, Void> {
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Clearing here, on the main thread before the background step, drops the previous key's
        // results, since doSearch only appends.
        activity.queryResult.clear();
    }

    /**
     * 在后台线程执行搜索，不能在此操作UI控件
     */
    @Override
    protected Void doInBackground(String... params) {
        activity.doSearch(params[0]);
        return null;
    }

    /**
     * 显示查询结果
     */
    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        activity.cViewSearch.setListViewData((List) activity.queryResult);
    }

    final AddQQContactActivity activity;

    AddQQContactActivity$QueryTask(AddQQContactActivity a) {
        super();
        this.activity = a;
    }
}
