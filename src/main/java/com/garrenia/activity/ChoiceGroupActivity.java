/*
 * Shows a list of client groups and returns the picked group's name, id and position to the
 * calling activity. onCreate sets up the list view, then a background thread loads the groups,
 * appends a no-group entry with uid 0 and finds the starting selection from the intent's groupId.
 * It then posts EVENT_UPDATE, and the handler builds the adapter and marks that selection. list,
 * position, groupId and groupName are shared by the loader thread, the handler and the click
 * listener. Clicks are ignored until the adapter exists.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ShowGroupAdapter;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.List;

public class ChoiceGroupActivity extends BaseActivity {

    /* debug */
    protected static final String TAG = ChoiceGroupActivity.class.getName();
    protected static final boolean DEBUG = true;

    /* UI controls */
    protected ListView listView;
    protected ShowGroupAdapter adapter;

    /* business logic members */
    protected List list = null;
    protected int position = -1;
    String groupName;// 组名
    protected GarreNiaUserNode model;
    protected int groupId;//组id

    /* handler message what definition*/
    protected static final int EVENT_UPDATE = 1;

    /* event handler */
    protected Handler mHandler = new EventHandler(this);

    // 返回
    public void goBack() {
        // The result is sent with RESULT_CANCELED even after a real choice, so the caller has to
        // read these extras whatever the result code.
        Bundle b = new Bundle();
        b.putString("groupName", groupName);
        b.putInt("groupId", groupId);
        // Stays -1 when no loaded group matched the starting groupId and none was tapped.
        b.putInt("groupPos", position);
        Intent intent = new Intent();
        intent.putExtras(b);
        setResult(RESULT_CANCELED, intent);
        finish();
        exitAnim(this);
    }

    /* UI operation */
    protected void initUI() {
        listView = (ListView) findViewById(R.id.imtro_list);
        listView.setFadingEdgeLength(0);//移除边框的阴影
        listView.setCacheColorHint(Color.TRANSPARENT);//去除selector效果
        listView.setDivider(getResources().getDrawable(
                R.drawable.contact_view_list_item_divider_normal));
        listView.setDividerHeight(1);
    }

    protected void initData() {
        list = new ArrayList();
        getClientGroup();
    }

    protected void setCallBack() {
        listView.setOnItemClickListener(new GroupOnItemClick(this));
    }

    protected void responseClickGroup() {
        goBack();
    }

    public void getClientGroup() {
        GetClientGroup mGetClientGroup = new GetClientGroup(this);
        new Thread(mGetClientGroup).start();
    }

    public void finish() {
        super.finish();
    }

    /* override parent methods */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imtro);

        // initUI must run before setCallBack, which attaches the click listener to listView.
        initUI();
        initData();
        setCallBack();

    }

    protected void onResume() {
        super.onResume();
    }

    /* event handler */
    static class EventHandler extends Handler {
        final ChoiceGroupActivity activity;

        EventHandler(ChoiceGroupActivity activity) {
            this.activity = activity;
        }

        /**
         * The handler was created with the activity on its thread, so the adapter is built and set
         * there rather than on the loader thread.
         */
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case ChoiceGroupActivity.EVENT_UPDATE:
                    activity.adapter = new ShowGroupAdapter(activity,
                            activity.getLayoutInflater(), activity.list);
                    // Only a group found by the loader or tapped earlier is preselected.
                    activity.listView.setAdapter(activity.adapter);
                    //选中原有组
                    if (activity.position >= 0)
                        activity.adapter.renewList(true, activity.position);
                    break;
            }
        }
    }

    static class GroupOnItemClick implements AdapterView.OnItemClickListener {
        final ChoiceGroupActivity activity;

        GroupOnItemClick(ChoiceGroupActivity activity) {
            this.activity = activity;
        }

        public void onItemClick(AdapterView<?> av, View item, int pos,
                                long id) {
            if (activity.adapter != null) {
                activity.model = (GarreNiaUserNode) activity.adapter.list.get(pos);//model为一组
                // Tapping a row that shows an image resets the choice to no group, id 0, and shows
                // a toast; position is left unchanged and the screen stays open.
                if (activity.model != null && activity.model.isShowImage()) {//选中了其他组
                    activity.adapter.renewList(false, pos);
                    activity.groupName = activity.getString(R.string.imtro_no_group);
                    activity.groupId = 0;
                    Toast.makeText(
                            activity,
                            ""
                                    + activity.getString(R.string.imtro_choice_departme1)
                                    + "'" + activity.model.getUname() + "'",
                            Toast.LENGTH_SHORT).show();
                } else {
                    activity.adapter.renewList(true, pos);
                    // Recording position here makes goBack report the tapped row.
                    activity.position = pos;
                    activity.groupName = activity.model.getUname();
                    activity.groupId = activity.model.getUid();
                    activity.responseClickGroup();
                }
            }
        }
    }

    static class GetClientGroup implements Runnable {
        final ChoiceGroupActivity activity;

        GetClientGroup(ChoiceGroupActivity activity) {
            this.activity = activity;
        }

        public void run() {
            // Replaces the empty list made in initData, so adapters built before this point would
            // see the old list.
            activity.list = GarreNiaUserNode.getAllClientGroup(activity);
            //for test
            for (int i = 0; i < activity.list.size(); i++) {
                Log.d(ChoiceGroupActivity.TAG, "group name = " + ((GarreNiaUserNode) activity.list.get(i)).getUname());
            }

            // Appended after the loaded groups, so a starting groupId of 0 matches this entry.
            GarreNiaUserNode u = new GarreNiaUserNode();//创建一个组
            u.setUid(0);
            u.setUname(activity.getString(R.string.imtro_no_group));
            activity.list.add(u);

            // 发送初始选择值
            Bundle b = activity.getIntent().getExtras();
            // The intent must carry extras or this throws; a missing groupId reads as 0 and
            // selects the no-group entry.
            activity.groupId = b.getInt("groupId");
            activity.groupName = b.getString("groupName");
            // The loop does not stop at a match, so the last matching index wins; e.g. a loaded
            // group with uid 0 loses to the appended entry.
            for (int i = 0; i < activity.list.size(); i++) {
                if (((GarreNiaUserNode) activity.list.get(i)).getUid() == activity.groupId) {
                    activity.position = i;
                }
            }

            activity.mHandler.sendEmptyMessage(ChoiceGroupActivity.EVENT_UPDATE);
        }
    }
}
