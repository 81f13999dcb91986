package com.garrenia.adapter;

import android.content.Context;
import android.os.AsyncTask;
import android.widget.Toast;

import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

/**
 * 放弃共享客户的异步任务
 */
class EcShareCustomerAdapter$ClearClientAnsy extends AsyncTask<Void, Void, ArrayList> {
    Context context;
    int crmid;//放弃的客户的id
    final  EcShareCustomerAdapter adapter;

    /**
     * Shows the loading dialog and schedules a fallback task that fires after 6000 ms. Any earlier
     * pending task is cancelled first, so only the latest one can fire.
     */
    public EcShareCustomerAdapter$ClearClientAnsy(EcShareCustomerAdapter adapter, Context context, int crmid) {
        this.adapter = adapter;
        this.context = context;
        this.crmid = crmid;
        adapter.custLoadDialog = ToolClass.getDialog(context, "");
        adapter.custLoadDialog.show();
        if (adapter.task != null) {
            adapter.task.cancel();
        }
        adapter.task = adapter.getTask();
        adapter.timer.schedule(adapter.task, 6000);
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        // Index 0 holds an Integer status and index 1 the message text. Only status 100 deletes
        // the customer.
        ArrayList arrayList = JsonAnaly.giveUpShare(crmid);
        if ((Integer) arrayList.get(0) == 100) {
            GarreNiaUserNode.delete(context, crmid);
        }
        return arrayList;
    }

    @Override
    protected void onPostExecute(ArrayList arrayList) {
        super.onPostExecute(arrayList);
        String note = (String) arrayList.get(1);
        // The reply has arrived, so the pending fallback task is stopped.
        if (adapter.task != null) {
            adapter.task.cancel();
        }

        if ((Integer) arrayList.get(0) == 100) {
            adapter.removeItemNode(crmid);
            adapter.notifyDataSetChanged();
        }
        if (adapter.custLoadDialog != null) {
            adapter.custLoadDialog.dismiss();
            adapter.custLoadDialog = null;
        }
        Toast.makeText(context, note, Toast.LENGTH_SHORT).show();
    }
}
