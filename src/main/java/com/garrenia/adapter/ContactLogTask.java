/*
 * Loads the stored contact log for one visitor off the main thread and gives it to the
 * conversation adapter for a single row. The background step copies the log's content type and
 * text onto the visitor model when a log exists for its GUID. The post step puts in the empty-logs
 * string when the text is blank, then calls setLogSingle with the holder given at construction.
 */
package com.garrenia.adapter;

import android.os.AsyncTask;

import com.garrenia.activity.R;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.VisitorMode;

class ContactLogTask extends AsyncTask<Void, Void, VisitorMode> {
    final ConversationAdapter adapter;
    VisitorMode model;
    ConversationViewHolder viewHolder;

    public ContactLogTask(ConversationAdapter adapter, VisitorMode vmodel, ConversationViewHolder cache) {
        this.adapter = adapter;
        viewHolder = cache;
        model = vmodel;
    }

    protected VisitorMode doInBackground(Void... params) {
        ContactLogModel logModel = ContactLogModel.getContactLogModelByGUID(adapter.context, model.getGuid());
        if (logModel != null) {
            model.setContentType(logModel.getContentType());
            model.setTxtContent(logModel.getContent());
        }
        return model;
    }

    protected void onPostExecute(VisitorMode vmode) {
        super.onPostExecute(vmode);
        String txt = model.getTxtContent();
        // vmode and model are the same object, because doInBackground returns model, so these
        // changes reach setLogSingle.
        if (txt.equals("")) {
            model.setContentType(1);
            model.setTxtContent(adapter.context.getResources().getString(R.string.empty_logs));
        }
        adapter.setLogSingle(viewHolder, vmode);
    }
}
