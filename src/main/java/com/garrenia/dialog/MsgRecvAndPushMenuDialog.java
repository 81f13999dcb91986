package com.garrenia.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.comm.Communication;
import com.garrenia.model.CommucationModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;

/**
 * 群/讨论组的消息接收方式菜单：0 屏蔽消息，1 不提醒仅显示数目，2 接收消息并提醒。
 * 选中后发送请求64(CommuShieldGrpDcsMsg)，并显示等待框custLoadDialog，结果(请求65)到达后由界面关闭它。
 */
public class MsgRecvAndPushMenuDialog extends BaseDialogMenu {
	private View custom_menu;
	Activity activity;
	/** 群或讨论组ID */
	int uid;
	/** 0 群，1 讨论组 */
	int type;
	ImageView[] imgStates = new ImageView[3];
	public CustLoadDialog custLoadDialog;

	public MsgRecvAndPushMenuDialog(Activity activity, View parent, View view, int uid, int type, int push) {
		super(activity);
		this.activity = activity;
		this.parent = parent;
		this.uid = uid;
		this.type = type;
		custom_menu = LayoutInflater.from(activity).inflate(R.layout.layout_msg_recv_push_menu, null);
		int[] rows = { R.id.msg_mode_shield, R.id.msg_mode_count, R.id.msg_mode_remind };
		int[] imgs = { R.id.msg_mode_shield_img, R.id.msg_mode_count_img, R.id.msg_mode_remind_img };
		for (int i = 0; i < rows.length; i++) {
			final int mode = i;
			imgStates[i] = (ImageView) custom_menu.findViewById(imgs[i]);
			custom_menu.findViewById(rows[i]).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (!CommonUtils.isFastDoubleClick()) {
						setMsgMode(mode);
					}
				}
			});
		}
		TextView btnCancel = (TextView) custom_menu.findViewById(R.id.msg_mode_cancel);
		btnCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismiss();
				}
			}
		});
		setImgState(push);
		setContentView(custom_menu);
		init(custom_menu, null, parent);
	}

	/**
	 * 标记当前的接收方式
	 */
	public void setImgState(int push) {
		for (int i = 0; i < imgStates.length; i++) {
			imgStates[i].setVisibility(i == push ? View.VISIBLE : View.INVISIBLE);
		}
	}

	final void setMsgMode(int mode) {
		dismiss();
		custLoadDialog = CustLoadDialog.createDialog(activity, "正在设置...", 15000);
		custLoadDialog.show();
		Communication.sendServiceModel(ConstCommRequest.REQUEST_SET_RECEIVE_GMSG,
				new CommucationModel.CommuShieldGrpDcsMsg((byte) type, uid, (byte) mode), activity);
	}
}
