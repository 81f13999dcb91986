/*
 * Bottom menu that asks whether to clear a chat's history. Its confirm button deletes the stored
 * log for the current discussion or group chat, empties the open chat list and shows a toast. type
 * picks both the button label and which activity's uid is used: 1 means discussion, and any other
 * value means group.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.DisTalkInfoActivity;
import com.garrenia.activity.GroupTalkInfoActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.CommonUtils;

import java.util.ArrayList;

public class DialogClearChatLog extends BaseDialogMenu {

	private View custom_menu;
	Context context;

	TextView btnCancel, btnExitLog;

	public DialogClearChatLog(Context context, View parent, View view, final int type) {
		super(context);
		this.parent = parent;
		this.context = context;
		custom_menu = LayoutInflater.from(context).inflate(R.layout.layout_exit_group_menu, null);
		btnCancel = (TextView) this.custom_menu.findViewById(R.id.exit_group_cancel);
		btnExitLog = (TextView) this.custom_menu.findViewById(R.id.exit_group_out);
		if (type == 1) {
			btnExitLog.setText(context.getResources().getString(R.string.clear_chat_log_dis));
		} else {
			btnExitLog.setText(context.getResources().getString(R.string.clear_chat_log_group));
		}
		btnCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Clicks that CommonUtils.isFastDoubleClick reports as too quick are ignored, so a
				// double tap does not act twice.
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		btnExitLog.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
					// && binds tighter than ||, so deletion runs only when one of the two info
					// activities exists and is also the current page; otherwise the menu just
					// closes with nothing deleted.
					if (DisTalkInfoActivity.disTalkInfoActivity != null && GarreNiaApp.currentPage instanceof DisTalkInfoActivity
							|| GroupTalkInfoActivity.groupTalkInfoActivity != null
							&& GarreNiaApp.currentPage instanceof GroupTalkInfoActivity) {
						if (type == 1) {
							ChatlogModel.deleteByGroupId(context, DisTalkInfoActivity.disTalkInfoActivity.uid);
						} else {
							ChatlogModel.deleteByGroupId(context, GroupTalkInfoActivity.groupTalkInfoActivity.uid);
						}
						// The chat adapter is given a new empty list after the rows are deleted.
						if (ChatActivity.chatActivity.adapter != null) {
							ChatActivity.chatActivity.adapter.renewList(new ArrayList<ChatlogModel>());
						}
						Toast.makeText(context, "清空成功", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		this.setContentView(this.custom_menu);

		init(custom_menu, view, parent);

	}

	public DialogClearChatLog(Context context) {
		super(context);
	}

}
