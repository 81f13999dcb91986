package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.widget.ListView;

import com.garrenia.R;
import com.garrenia.adapter.ShowGroupAdapter;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks a client group and returns its name, id and list position to the caller as extras.
 */
public class ChoiceGroupActivity extends BaseActivity {

    /* debug */
    protected static final String TAG = ChoiceGroupActivity.class.getName();
    protected static final boolean DEBUG = true;

    /* UI controls */
    protected ListView listView;
    protected ShowGroupAdapter adapter;

    /* business logic members */
    protected List list = null;
    /**
     * Stays -1 until the loader finds the incoming groupId in the list.
     */
    protected int position = -1;
    String groupName;// 组名
    protected GarreNiaUserNode model;
    protected int groupId;//组id

    /* handler message what definition*/
    protected static final int EVENT_UPDATE = 1;

    /* event handler */
    protected Handler mHandler = new ChoiceGroupActivity$1(this);

    // 返回
    public void goBack() {
        // The result code is always RESULT_CANCELED, even after a choice. Callers must read the
        // extras.
        Bundle b = new Bundle();
        b.putString("groupName", groupName);
        b.putInt("groupId", groupId);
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
        listView.setOnItemClickListener(new ChoiceGroupActivity$2(this));
    }

    protected void responseClickGroup() {
        goBack();
    }

    /**
     * Groups load on a worker thread. The adapter exists only after EVENT_UPDATE arrives.
     */
    public void getClientGroup() {
        ChoiceGroupActivity$GetClientGroup mGetClientGroup = new ChoiceGroupActivity$GetClientGroup(this);
        new Thread(mGetClientGroup).start();
    }

    public void finish() {
        super.finish();
    }

    /* override parent methods */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.imtro);

        // initUI must run before initData, because the loader's update message uses listView.
        initUI();
        initData();
        setCallBack();

    }

    protected void onResume() {
        super.onResume();
    }

}
