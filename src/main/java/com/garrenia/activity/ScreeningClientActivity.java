/*
 * Screen listing the clients under one label, built by LayoutScreeningClient from the label model
 * in the intent. While open, it stores itself in the static instance and listens for two
 * broadcasts limited to this package. One carries a list that updates, removes or skips entries in
 * the adapter's uid-keyed map. The other is a query answered with a "Broad_Get_Label_ID" broadcast
 * carrying the label id and clickModel. The static sendReceiveBroadCast overloads send these two
 * broadcasts.
 */
package com.garrenia.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.garrenia.control.LayoutScreeningClient;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;

/**
 * 筛选客户页面
 * 
 * 
 */
public class ScreeningClientActivity extends BaseActivity {
	public LayoutScreeningClient layoutScreeningClient;
	private ReceiveBroadCast receiveBroadCast;
	/**
	 * Map key of a special entry whose count tracks the listed contacts; it is decremented on each
	 * removal that leaves more than one entry.
	 */
	public static final int SHOW_CONTACT_COUNT_ID = -1;
	public static final String flag = "Broad_Label_Update";
	public static final String flag_find = "Broad_Find_ID";

	/**
	 * Set in onCreate and cleared in finish.
	 */
	public static ScreeningClientActivity instance;

	@Override
	public void finish() {
		super.finish();
		// Both finish and onDestroy unregister; whichever runs second fails inside
		// unRegisterReceiveBroadCast and the exception is caught.
		unRegisterReceiveBroadCast();
		instance = null;
		exitAnim(this);
	}

	@Override
	protected void onDestroy() {
		unRegisterReceiveBroadCast();
		super.onDestroy();
	}

	public static void sendReceiveBroadCast(Context context) {
		Intent intent = new Intent();
		intent.setAction(flag_find);
		// Setting the package keeps the broadcast inside this app.
		intent.setPackage(context.getPackageName());
		context.sendBroadcast(intent);
	}

	/**
	 * The receiver acts only if the extra arrives as an ArrayList, and it treats each element as
	 * an GarreNiaUserNode.
	 */
	public static void sendReceiveBroadCast(Context context, ArrayList modifyList) {
		Intent intent = new Intent();
		intent.setAction(flag);
		intent.setPackage(context.getPackageName());
		intent.putExtra("list", modifyList);
		context.sendBroadcast(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout keeps this model, and the find reply later reads its label id.
		ContactLabelModel model = (ContactLabelModel) getIntent().getSerializableExtra("labelModel");
		layoutScreeningClient = new LayoutScreeningClient(this, model);
		setContentView(layoutScreeningClient.view);
		instance = this;
		registerReceiveBroadCast();
	}

	/**
	 * 注册更新通讯录的广播
	 */
	public void registerReceiveBroadCast() {
		// The receiver holds a direct reference to this activity and reads its layout on every
		// broadcast.
		receiveBroadCast = new ReceiveBroadCast(this);
		IntentFilter flagFilter = new IntentFilter();
		flagFilter.addAction(flag);
		flagFilter.addAction(flag_find);
		registerReceiver(receiveBroadCast, flagFilter);
	}

	public void unRegisterReceiveBroadCast() {
		if (receiveBroadCast != null) {
			try {
				// A repeated unregister throws IllegalArgumentException, which is ignored because
				// the receiver is already gone.
				unregisterReceiver(receiveBroadCast);
			} catch (IllegalArgumentException e) {

			}
		}
	}

	public static class ReceiveBroadCast extends BroadcastReceiver {
		final ScreeningClientActivity activity;

		public ReceiveBroadCast(final ScreeningClientActivity activity) {
			this.activity = activity;
		}

		@SuppressWarnings("unchecked")
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(flag)) {
				// Any other extra type, including a missing one, makes the broadcast do nothing.
				if (intent.getSerializableExtra("list") instanceof ArrayList) {
					ArrayList<GarreNiaUserNode> updateList = (ArrayList<GarreNiaUserNode>) intent.getSerializableExtra("list");
					for (GarreNiaUserNode node : updateList) {
						// The state works in three ways: null updates the listed node's name,
						// company and face in place; true skips the node via continue, so no
						// refresh is triggered for it; false removes it from the map.
						if (node.getState() == null) {// 更新客户信息
							// A client whose uid is not in maps is skipped.
							GarreNiaUserNode listedNode = activity.layoutScreeningClient.adapter.maps.get(node.getUid());
							if (listedNode != null) {
								listedNode.setUname(node.getUname());
								listedNode.setCompany(node.getCompany());
								listedNode.setF_face(node.getF_face());
							}
						} else {
							if (node.getState() == true) {// 添加客户到标签
								continue;
							} else {// 从标签删除客户
								activity.layoutScreeningClient.adapter.maps.remove(node.getUid());
								// Example: the count entry plus three clients, minus one, leaves
								// three entries, so the count drops by one. If only one entry is
								// left, for example the count entry alone, the list is hidden and
								// the empty layout is shown, and the count is not changed.
								if (activity.layoutScreeningClient.adapter.maps.size() > 1) {
									if (activity.layoutScreeningClient.adapter.maps.containsKey(ScreeningClientActivity.SHOW_CONTACT_COUNT_ID)) {
										GarreNiaUserNode tempNode = activity.layoutScreeningClient.adapter.maps
												.get(ScreeningClientActivity.SHOW_CONTACT_COUNT_ID);
										tempNode.setCount(tempNode.getCount() - 1);
									}
								} else {
									activity.layoutScreeningClient.contacts_list.setVisibility(View.GONE);
									activity.layoutScreeningClient.lay_nocontact.setVisibility(View.VISIBLE);
								}
							}
						}
						// Runs once per processed node rather than once per list.
						activity.layoutScreeningClient.adapter.notifyDataSetChanged();
					}
				}
			} else if (action.equals(flag_find)) {
				// The reply carries the current label id and clickModel to whichever receiver
				// listens for this action.
				Intent back = new Intent();
				back.setAction("Broad_Get_Label_ID");
				back.setPackage(activity.getPackageName());
				back.putExtra("labelID", activity.layoutScreeningClient.model.getLabelID());
				back.putExtra("clickModel", activity.layoutScreeningClient.clickModel);
				activity.sendBroadcast(back);
			}
		}
	}
}
