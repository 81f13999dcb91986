/*
 * Shows the members of a group or discussion group and lets the user add members. onCreate reads
 * the node from the "model" extra, and UpdateUI parses its member JSON on a worker thread before
 * filling the adapter. The add button opens ChoiceContactActivity. The list it returns replaces
 * the adapter contents and is saved back to the node as JSON. A static instance is set in onCreate
 * and cleared in finish, and the click handler uses it for the enter animation.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.adapter.GroupMemberAdapter;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.control.MyListView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ConcilMember;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;

/**
 * 功能：群成员管理
 * 
 */
public class GroupMembersActivity extends BaseActivity implements IMessage {
	public static GroupMembersActivity instance = null;
	public GroupMemberAdapter adapter = null;
	public MyListView listView = null;
	public View layNone = null, txtAdd = null;
	public CustLoadDialog dialog = null;
	public ConcilNode concilNode = null;
	public TextView head_title = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;// 保存当前对象

		setContentView(R.layout.concil_group_members_manager);
		listView = (MyListView) findViewById(R.id.listView_chb);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
		listView.setDividerHeight(1);

		head_title = (TextView) findViewById(R.id.head_title);
		layNone = findViewById(R.id.lay_none);

		txtAdd = (ImageView) findViewById(R.id.top_add);
		txtAdd.setOnClickListener(new TxtAddOnClick(this));

		// When "isPcOnline" is true, the add button is hidden.
		if (getIntent().getBooleanExtra("isPcOnline", false)) {
			txtAdd.setVisibility(View.GONE);
		}

		concilNode = (ConcilNode) getIntent().getSerializableExtra("model");

		if (concilNode != null) {
			new UpdateUI(this, concilNode.getMemberJson()).execute();
			// For a T_GROUP node the add button is made invisible, so members can be added only to
			// discussion groups.
			if (concilNode.getType() == ConstGroupType.T_GROUP) {
				head_title.setText("群成员列表");
				txtAdd.setVisibility(View.INVISIBLE);
			} else {
				head_title.setText("讨论组成员列表");
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The switch is on the result code; any result other than RESULT_OK is ignored.
		switch (resultCode) {
		case RESULT_OK: {
			ArrayList list = (ArrayList) data
					.getSerializableExtra("list");

			setListAdapter(list);

			// The JSON is built from the adapter's list after it has been refreshed, so it
			// reflects the returned members.
			String json = ConcilMember.getJsonByMemberList(adapter.list);

			if (concilNode != null)
				ConcilNode.updateMemebers(getApplicationContext(),
						concilNode.getId(), json, concilNode.getType());
		}
			break;
		}
	}

	protected void setListAdapter(ArrayList list) {
		// The first call creates the adapter and later calls only replace its data.
		if (adapter == null) {
			adapter = new GroupMemberAdapter(this, getLayoutInflater(), list);
			listView.setAdapter(adapter);
		} else {
			adapter.renewList(list);
		}
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	/**
	 * Holds the activity through a field instead of being an inner class.
	 */
	static class TxtAddOnClick implements OnClickListener {

		@Override
		public void onClick(View v) {
			// A second tap within the fast-double-click window is ignored.
			if (CommonUtils.isFastDoubleClick())
				return;
			// Adding requires an adapter, which exists only after a non-empty member list has been
			// loaded or a result has been returned.
			if (activity.adapter != null && activity.concilNode != null) {
				Intent intent = new Intent();
				intent.setClass(activity, ChoiceContactActivity.class);
				intent.putExtra("type", 4);
				intent.putExtra("concilNode", activity.concilNode);
				activity.startActivityForResult(intent, 0);
				BaseActivity.enterAnim(GroupMembersActivity.instance);
			}
		}

		final GroupMembersActivity activity;

		TxtAddOnClick(GroupMembersActivity activity) {
			this.activity = activity;
		}
	}

	static class UpdateUI extends AsyncTask<Void, Void, ArrayList> {
		String strJson = null;

		public UpdateUI(GroupMembersActivity activity, String json) {
			this.activity = activity;
			strJson = json;
		}

		@Override
		protected ArrayList doInBackground(Void... arg0) {
			return ConcilNode.getConcilMemberList(strJson);
		}

		@Override
		protected void onPostExecute(ArrayList result) {
			super.onPostExecute(result);
			// A null or empty parse result leaves the empty-state view showing and creates no
			// adapter.
			if (result != null && result.size() > 0) {
				activity.layNone.setVisibility(View.GONE);
				activity.setListAdapter(result);
			}
		}

		final GroupMembersActivity activity;
	}
}
