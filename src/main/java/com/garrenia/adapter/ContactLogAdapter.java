package com.garrenia.adapter;

import java.util.Iterator;
import java.util.LinkedHashMap;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.ChatQQMsgInfoActivity;
import com.garrenia.activity.ChatSmsInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.ShareRecordActivity;
import com.garrenia.activity.MsgWarnActivity;
import com.garrenia.activity.SysMsgActivity;
import com.garrenia.activity.VisitActivity;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.dialog.DialogBase;
import com.garrenia.iface.OncustomItemClick;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.TimeDateFunction;

/**
 * 会话(联系历史)列表：list按键(内容替换类为uid，其余为时间)保存ContactLogModel，按加入顺序显示。
 * 点击按类型打开会话、短信、电话、QQ或拜访详情，长按可删除。
 */
public class ContactLogAdapter extends BaseAdapter {
	public Context context;
	LayoutInflater inflater;
	public LinkedHashMap list;

	public ContactLogAdapter(Context context, LayoutInflater inflater, LinkedHashMap list) {
		this.context = context;
		this.inflater = inflater;
		this.list = list != null ? list : new LinkedHashMap();
	}

	/**
	 * 新的联系记录加到会话列表(可在任意线程调用，在主线程更新)
	 */
	public static void addAdapterData(final ContactLogModel model) {
		if (model == null) {
			return;
		}
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				LayViewContactLog layViewContactLog = ControlBase.getViewContactLog();
				if (layViewContactLog != null) {
					layViewContactLog.addAdapterItem(model, true);
				}
			}
		});
	}

	/**
	 * 打开短信详情
	 */
	public static void startActivitySms(Context context, ContactLogModel model) {
		Intent intent = new Intent();
		intent.setClass(context, ChatSmsInfoActivity.class);
		intent.putExtra("flag", model.getMsgType());
		intent.putExtra("id", model.getId());
		intent.putExtra("model", model);
		context.startActivity(intent);
		BaseActivity.enterAnim(context);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		if (position < 0 || position >= list.size()) {
			return null;
		}
		return list.values().toArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * 按uid和消息类型找会话项，没有返回null
	 */
	public ContactLogModel getItemByUid(int uid, int msgType) {
		for (Object o : list.values()) {
			ContactLogModel model = (ContactLogModel) o;
			if (model.getUid() == uid && model.getMsgType() == msgType) {
				return model;
			}
		}
		return null;
	}

	/**
	 * 收到分享推送：会话列表顶部的系统分享消息（msgType 20），所有分享人共用一条，存入会话记录（每类一条）；
	 * uid 为 0，不占分享人的会话，最近的分享人 uid 记在 fid，头像和名字取他的，未读数为累计的分享消息数
	 */
	public void addShareMsg(int uid) {
		ContactLogModel model = new ContactLogModel();
		model.setMsgType(20);
		model.setFid(uid);
		model.setF_face(EcUserLiteNode.getEcUserPicByUid(uid));
		model.setGuid(EcUserLiteNode.getEcUserLiteColuNameByUidString(context, uid, "name"));
		model.setUname(model.getGuid());
		model.setUnread(ContactLogModel.getShareMsgCount(context));
		model.setTime(TimeDateFunction.getCurrTime());
		model.insertOrUpdateChatByMsgType(context, 20);
		LayViewContactLog layViewContactLog = ControlBase.getViewContactLog();
		if (layViewContactLog != null) {
			layViewContactLog.addAdapterItem(model, false);
		}
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.RefreshUIUnReadCount();
		}
	}

	/**
	 * 联系人改名后更新会话项的名字
	 */
	public void updateByUid(int uid, String uname) {
		boolean changed = false;
		for (Object o : list.values()) {
			ContactLogModel model = (ContactLogModel) o;
			if (model.getUid() == uid) {
				model.setUname(uname);
				changed = true;
			}
		}
		if (changed) {
			notifyDataSetChanged();
		}
	}

	/**
	 * 删除某个联系人的全部会话项
	 */
	public void deleteByUid(int uid) {
		Iterator it = list.values().iterator();
		while (it.hasNext()) {
			if (((ContactLogModel) it.next()).getUid() == uid) {
				it.remove();
			}
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.layout_contact_log_item, parent, false);
		}
		ContactLogModel model = (ContactLogModel) getItem(position);
		TextView txtName = (TextView) convertView.findViewById(R.id.contact_log_item_name);
		TextView txtContent = (TextView) convertView.findViewById(R.id.contact_log_item_content);
		TextView txtTime = (TextView) convertView.findViewById(R.id.contact_log_item_time);
		TextView txtUnread = (TextView) convertView.findViewById(R.id.contact_log_item_unread);
		txtName.setText(model.getUname());
		// 图片、语音显示为标签，文件不显示原始内容（同 VisitorOfflineAdapter.setLogSingle）
		txtContent.setText(model.isContentTypeImage() ? "[图片]" : model.isContentTypeVoice() ? "[语音]"
				: model.isContentTypeFile() ? "" : model.getContent());
		txtTime.setText(model.getTime() > 0 ? TimeDateFunction.transferTime(model.getTime()) : "");
		if (model.getUnread() > 0) {
			txtUnread.setVisibility(View.VISIBLE);
			txtUnread.setText(model.getUnread() > 99 ? "99+" : String.valueOf(model.getUnread()));
		} else {
			txtUnread.setVisibility(View.GONE);
		}
		return convertView;
	}

	/**
	 * 按会话类型打开详情
	 */
	public void onItemClick(Object item) {
		if (!(item instanceof ContactLogModel)) {
			return;
		}
		ContactLogModel model = (ContactLogModel) item;
		Intent intent = new Intent();
		if (model.isTypeSingleChat() || model.isTypeGroupChat() || model.isTypeDiscussChat()) {
			intent.setClass(context, ChatActivity.class);
			intent.putExtra("flag", model.getMsgType());
			intent.putExtra("uInfo", new ContactInfo(model.getUid(), model.getuType(), model.getUname()));
			intent.putExtra("msg_count", ContactLogModel.getUnReadCount(context) - model.getUnread()); // 其他会话的未读数，显示在返回键上
		} else if (model.isTypeSms()) {
			startActivitySms(context, model);
			return;
		} else if (model.isTypePhone() || model.isTypeCompanyCall()) {
			intent.setClass(context, ChatPhoneInfoActivity.class);
			intent.putExtra("id", model.getId());
		} else if (model.isTypeQQ()) {
			intent.setClass(context, ChatQQMsgInfoActivity.class);
			intent.putExtra("model", model);
		} else if (model.isVisitRecord()) {
			intent.setClass(context, VisitActivity.class);
			intent.putExtra("model", model);
		} else if (model.isSysMsg()) {
			intent.setClass(context, SysMsgActivity.class);
		} else if (model.isShareMsg()) {
			// 打开即清除分享消息数：下一条分享推送从1计
			ContactLogModel.setShareMsgCount(context, 0);
			model.setUnread(0);
			model.insertOrUpdateChatByMsgType(context, 20);
			notifyDataSetChanged();
			intent.setClass(context, ShareRecordActivity.class);
		} else if (model.isWXTIP()) {
			intent.setClass(context, MsgWarnActivity.class);
		} else {
			return;
		}
		context.startActivity(intent);
		BaseActivity.enterAnim(context);
	}

	/**
	 * 长按：删除该会话项及其联系历史
	 */
	public void onItemLongClick(Object item) {
		if (!(item instanceof ContactLogModel)) {
			return;
		}
		final ContactLogModel model = (ContactLogModel) item;
		DialogBase.showDialogChooseItem(context, model.getUname(), new String[] { "删除" },
				new OncustomItemClick() {
					@Override
					public void oncustomListItemClick(int position, long id) {
						if (position == 0) {
							ContactLogModel.delete(context, model.getId());
							list.values().remove(model);
							notifyDataSetChanged();
							if (MainActivity.mainActivity != null) {
								MainActivity.mainActivity.RefreshUIUnReadCount();
							}
						}
					}
				});
	}
}
