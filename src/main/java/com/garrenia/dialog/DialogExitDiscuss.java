/*
 * Builds a confirmation menu for leaving a discussion or group chat, and does the local cleanup
 * once the exit goes through. The constructor picks the tip text by type, wires cancel to dismiss,
 * and makes the exit button send REQUEST_EXIT_DISCUSS_GROUP to the service with the chat's uid.
 * updateDataToUI then deletes the chat's stored data, refreshes the open lists and closes the chat
 * pages. Both steps read the static DisTalkInfoActivity or GroupTalkInfoActivity instance. They
 * act only when GarreNiaApp.currentPage is that page and its uid is above zero; otherwise they do
 * nothing.
 */
package com.garrenia.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.DisTalkInfoActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.GroupTalkInfoActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.control.ControlBase;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

import java.util.ArrayList;

public class DialogExitDiscuss extends BaseDialogMenu {
	private View custom_menu;
	TextView btnCancel, btnExitLog, txtTip;
	/**
	 * Chooses the source of the uid: 1 reads DisTalkInfoActivity, any other value reads
	 * GroupTalkInfoActivity. It is also sent to the server as the first list item.
	 */
	int type = 0;
	Context context;

	public DialogExitDiscuss(Context context, View parent, View view, int type) {
		super(context);
		this.parent = parent;
		this.context = context;
		this.type = type;
		custom_menu = LayoutInflater.from(context).inflate(R.layout.dialog_exit_discuss, null);
		txtTip = (TextView) custom_menu.findViewById(R.id.txtTip);
		// Type 0 shows toolaryMsg24 and every other type shows toolaryMsg11, so the tip follows
		// the same 1-versus-other split only for types 0 and 1.
		if (type == 0) {
			txtTip.setText(context.getResources().getString(R.string.toolaryMsg24));
		} else {
			txtTip.setText(context.getResources().getString(R.string.toolaryMsg11));
		}
		btnCancel = (TextView) custom_menu.findViewById(R.id.btnCancel);
		btnExitLog = (TextView) custom_menu.findViewById(R.id.btnExitLog);
		btnCancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// Drops a second tap that comes too soon after the first, so one press cannot
				// dismiss or send twice.
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				dismiss();
			}
		});
		btnExitLog.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// Sends nothing unless the current page is a discussion or group info page with a
				// real uid (above 0). A stale static instance alone does not pass.
				if ((DisTalkInfoActivity.disTalkInfoActivity != null && GarreNiaApp.currentPage instanceof DisTalkInfoActivity && DisTalkInfoActivity.disTalkInfoActivity.uid > 0)
						|| (GroupTalkInfoActivity.groupTalkInfoActivity != null && GarreNiaApp.currentPage instanceof GroupTalkInfoActivity && GroupTalkInfoActivity.groupTalkInfoActivity.uid > 0)) {
					// The payload order is type, then uid. For example, type 1 with discussion uid
					// 205 sends [1, 205].
					ArrayList list = new ArrayList();
					list.add(type);
					if (type == 1) {

						list.add(DisTalkInfoActivity.disTalkInfoActivity.uid);
						Communication.sendServiceList(ConstCommRequest.REQUEST_EXIT_DISCUSS_GROUP, list, context);
					} else {
						list.add(GroupTalkInfoActivity.groupTalkInfoActivity.uid);
						Communication.sendServiceList(ConstCommRequest.REQUEST_EXIT_DISCUSS_GROUP, list, context);
					}
				}
			}
		});
		setContentView(custom_menu);
		// The content view is set before init, so BaseDialogMenu positions the menu against the
		// anchor view and parent with its layout already in place.
		init(custom_menu, view, parent);
	}

	/**
	 * Builds no layout and leaves context null and type 0, so this instance cannot run the cleanup
	 * in updateDataToUI.
	 */
	public DialogExitDiscuss(Context context) {
		super(context);
	}

	/**
	 * Uses the same page guard as the exit button. It dismisses the menu, then deletes the node,
	 * the chat log and the contact-log entry for the uid. It refreshes the discussion list and
	 * contact-log list if they exist, closes the chat pages and shows a toast.
	 */
	public void updateDataToUI() {
		ContactLogModel model = null;
		if ((DisTalkInfoActivity.disTalkInfoActivity != null && GarreNiaApp.currentPage instanceof DisTalkInfoActivity && DisTalkInfoActivity.disTalkInfoActivity.uid > 0)
				|| (GroupTalkInfoActivity.groupTalkInfoActivity != null && GarreNiaApp.currentPage instanceof GroupTalkInfoActivity && GroupTalkInfoActivity.groupTalkInfoActivity.uid > 0)) {
			dismiss();
			if (type == 1) {
				ConcilNode.delete(context, DisTalkInfoActivity.disTalkInfoActivity.uid, type);
				ChatlogModel.deleteByGroupId(context, DisTalkInfoActivity.disTalkInfoActivity.uid);
				// The contact-log model is read before deleteByUid, so the contact-log list still
				// gets the object it must remove from its adapter.
				model = ContactLogModel.getContactLogModelByUID(context, DisTalkInfoActivity.disTalkInfoActivity.uid);
				ContactLogModel.deleteByUid(context, DisTalkInfoActivity.disTalkInfoActivity.uid);
			} else {
				ConcilNode.delete(context, GroupTalkInfoActivity.groupTalkInfoActivity.uid, type);
				ChatlogModel.deleteByGroupId(context, GroupTalkInfoActivity.groupTalkInfoActivity.uid);
				model = ContactLogModel.getContactLogModelByUID(context, GroupTalkInfoActivity.groupTalkInfoActivity.uid);
				ContactLogModel.deleteByUid(context, GroupTalkInfoActivity.groupTalkInfoActivity.uid);
			}

			if (EcDiscussActivity.instance != null) {
				if (EcDiscussActivity.instance.viewDiscuss.get_clientAdapter() != null) {
					EcDiscussActivity.instance.viewDiscuss.updateUI();
				}
			}
			if (ControlBase.getViewContactLog() != null) {
				if (model != null)
					ControlBase.getViewContactLog().deleteAdapterItem(model);
			}

			// The info page is finished only when a ChatActivity is open; otherwise the info page
			// stays on screen after the cleanup.
			if (ChatActivity.chatActivity != null) {
				ChatActivity.chatActivity.finish();
				if (type == 1) {
					DisTalkInfoActivity.disTalkInfoActivity.finish();
					BaseActivity.exitAnim(context);
				} else {
					GroupTalkInfoActivity.groupTalkInfoActivity.finish();
					BaseActivity.exitAnim(context);
				}
			}
			Toast.makeText(context, "退出成功", Toast.LENGTH_SHORT).show();
		}
	}

}
