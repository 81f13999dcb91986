/*
 * Shows the system message list: the list view's tap and long-press handlers pass the touched item
 * to the adapter. The adapter is built only when ContactLogModel.getSysMsgList delivers its
 * LinkedHashMap through the callback.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.control.ControlBase;
import com.garrenia.control.MyListView;
import com.garrenia.iface.IContactlogData;
import com.garrenia.model.ContactLogModel;

import java.util.LinkedHashMap;

public class SysMsgActivity extends BaseActivity {

	MyListView listView;
	ContactLogAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.sysmsg_activity);
		listView = (MyListView) findViewById(R.id.listview);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View arg1, int position, long arg3) {
				// List positions run one ahead of adapter items here, so tapping list position 1
				// looks up adapter item 0.
				adapter.onItemClick(adapter.getItem(position - 1));
			}

		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// The same one-step shift applies to long presses, so list position 3 maps to
				// adapter item 2.
				adapter.onItemLongClick(adapter.getItem(position - 1));
				// Returning true consumes the long press.
				return true;
			}
		});

		ControlBase.setListViewPara(listView);
		// The adapter is created from the delivered map and attached to the list only inside this
		// callback.
		ContactLogModel.getSysMsgList(new IContactlogData.ILinkHashMap() {
			public void OnHashMap(LinkedHashMap hashMap) {
				adapter = new ContactLogAdapter(SysMsgActivity.this, getLayoutInflater(), hashMap);
				listView.setAdapter(adapter);
			}

		});
	}
}
