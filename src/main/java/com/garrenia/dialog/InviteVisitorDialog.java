package com.garrenia.dialog;

import java.util.ArrayList;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.comm.Communication;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

/**
 * 邀请网页访客会话：编辑邀请语后发送REQUEST_INVITE_VISITOR，列表为
 * [访客ID, 访客guid, 邀请语, 访客所在客服分组, 访客所在页面]；邀请结果由访客状态通知返回
 */
public class InviteVisitorDialog extends BaseDialogMenu {
	private View custom_menu;
	Activity activity;
	VisitorMode visitor;
	EditText editInvite;

	public InviteVisitorDialog(Activity activity, View parent, VisitorMode visitor) {
		super(activity);
		this.activity = activity;
		this.parent = parent;
		this.visitor = visitor;
		custom_menu = LayoutInflater.from(activity).inflate(R.layout.layout_invite_visitor_dialog, null);
		editInvite = (EditText) custom_menu.findViewById(R.id.invite_visitor_content);
		TextView btnInvite = (TextView) custom_menu.findViewById(R.id.invite_visitor_ok);
		TextView btnCancel = (TextView) custom_menu.findViewById(R.id.invite_visitor_cancel);
		btnInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					invite();
				}
			}
		});
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		setContentView(custom_menu);
		init(custom_menu, null, parent);
	}

	final void invite() {
		String text = editInvite.getText().toString().trim();
		if (text.equals("")) {
			Toast.makeText(activity, "请输入邀请语", Toast.LENGTH_SHORT).show();
			return;
		}
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(visitor.getVid());
		list.add(visitor.getGuid());
		list.add(text);
		list.add(visitor.getCsid());
		list.add(visitor.getVpage());
		Communication.sendServiceList(ConstCommRequest.REQUEST_INVITE_VISITOR, list, activity);
		Toast.makeText(activity, "邀请已发送", Toast.LENGTH_SHORT).show();
		dismiss();
	}
}
