/*
 * Shows the details of one group talk (creator, notice, a short member summary and the
 * message-alert mode) and lets the user change the alert mode, clear the log or leave. onCreate
 * reads the uid and uname extras and wires the row listeners. When both extras are usable, it
 * fills the screen from the locally stored node through initData, then asks Communication for
 * fresh info. Replies come back through sendMessage, which queues them on handler so UI work runs
 * on the thread that built the activity. setBaseValue and the two updateDataToUI overloads repaint
 * from results, and the static groupTalkInfoActivity points at the live instance until finish
 * clears it.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.dialog.DialogClearChatLog;
import com.garrenia.dialog.DialogExitDiscuss;
import com.garrenia.dialog.MsgRecvAndPushMenuDialog;
import com.garrenia.dialog.WXClientIsNotExistDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ConcilMember;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

@SuppressLint("HandlerLeak")
public class GroupTalkInfoActivity extends BaseGroupDisActivity implements
		IMessage {
	/**
	 * Name from the "uname" extra; it is shown only when not empty, otherwise the layout's text
	 * stays.
	 */
	private String uname = "";
	LinearLayout btnBack;
	View layGName;
	View imgLayName;
	RelativeLayout layMsgSetPush;
	/**
	 * Alert-mode menu, rebuilt by initData, setBaseValue and the handler; it stays null until one
	 * of them has run, which is why its click checks for null first.
	 */
	public MsgRecvAndPushMenuDialog setMenu;
	TextView txtGroupCreate, txtGroupBulletin, txtMsgtip;
	public DialogClearChatLog dialogLoginOff;
	public DialogExitDiscuss dialogExitDiscuss;
	/**
	 * Static handle to the current instance, used as the Context for lookups and dialogs; it is
	 * set in onCreate and cleared in finish.
	 */
	public static GroupTalkInfoActivity groupTalkInfoActivity;
	TextView txtMembers;
	RelativeLayout layMember, layClear;
	TextView btnExit;

	public WXClientIsNotExistDialog dialog;
	/**
	 * Group id from the "uid" extra; 0 means none was passed, and then initData is skipped.
	 */
	public int uid = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_toiletries_talkinfo);
		GarreNiaApp.currentPage = this;

		groupTalkInfoActivity = this;
		uid = getIntent().getIntExtra("uid", 0);
		uname = getIntent().getStringExtra("uname");

		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Ignores a second tap that comes too quickly, so finish and the exit animation
				// run once.
				if(!CommonUtils.isFastDoubleClick()){
				finish();// 销毁Activity
				exitAnim(GroupTalkInfoActivity.this);
				}
			}
		});

		// 群信息
		layGName = findViewById(R.id.layGName);
		layGName.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(concilNode != null){
					// Only the group's creator can open the rename flow; taps from anyone else do
					// nothing, as do taps made before a node is loaded.
					if(GarreNiaApp.getMyUID() == concilNode.getCreateID()){
						layNameOnClick();
					}
				}
			}
		});

		// Creator-only indicator that initData makes visible.
		imgLayName = findViewById(R.id.imgLayName);

		// 群消息设置
		layMsgSetPush = (RelativeLayout) findViewById(R.id.layMsgSetPush);
		layMsgSetPush.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(setMenu != null){
					setMenu.show();
				}
			}
		});

		txtGroupCreate = (TextView) findViewById(R.id.txtGroupCreate);
		txtName = (TextView) findViewById(R.id.txtName);
		txtGroupBulletin = (TextView) findViewById(R.id.txtGroupBulletin);

		// 群成员
		txtMembers = (TextView) findViewById(R.id.txtMembers);
		layMember = (RelativeLayout) findViewById(R.id.layMember);
		layMember.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				if(!CommonUtils.isFastDoubleClick()){
					if(concilNode!=null){
						// The whole node goes under "model", so the members screen works from this
						// copy.
						Intent intent = new Intent(groupTalkInfoActivity,GroupMembersActivity.class);
						intent.putExtra("model", concilNode);
						groupTalkInfoActivity.startActivity(intent);
						enterAnim(groupTalkInfoActivity);
					}
				}
			}
		});
		
		//消息推送
		txtMsgtip=(TextView)findViewById(R.id.txtMsgtip);

		layClear = (RelativeLayout) findViewById(R.id.layClear);
		layClear.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// dialogLoginOff is built further down in onCreate, before any tap can arrive, so
				// it is set by the time this runs.
				dialogLoginOff.show();
			}
		});

		btnExit = (TextView) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				dialogExitDiscuss.show();
			}
		});
		dialogLoginOff = new DialogClearChatLog(this,
				findViewById(R.id.layMain), findViewById(R.id.lay), 0);
		dialogExitDiscuss = new DialogExitDiscuss(this,
				findViewById(R.id.layMain), findViewById(R.id.lay), 0);

		// Loading local data needs both a nonzero id and a non-null name; an empty name still
		// loads data but leaves the title text untouched.
		if (this.uid != 0 && this.uname != null) {
			if (!"".equals(this.uname)) {
				txtName.setText(this.uname);
			}
			initData();
		}

		// Sent whether or not initData ran, with whatever concilNode holds at this point.
		Communication.sendServiceModel(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO_ID, concilNode, this);
	}

	@Override
	public void sendMessage(Object obj, int msg) {
		// Wraps the result with the request code as what and queues it, so handleMessage runs it
		// on the handler's thread rather than the caller's.
		handler.sendMessage(handler.obtainMessage(msg, obj));
	}

	// 读取本地保存的消息提醒设置并显示
	final Integer setLocalMsgState() {
		// 0为免打扰，1为慎扰，2为提醒
		int mcv = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
				ConstSharedPrefeKey.SP_MsgMode(uid),
				getApplicationContext(), 2);
		// With nothing saved for this uid the default 2 is used, so the text shows the
		// receive-and-remind option.
		setMsgText(mcv);
		return mcv;
	}
	
	/*
	 *设置群消息提示 0为免打扰，1为慎扰，2为提醒
	 */
	private void setMsgText(int mcv){
		// Values outside 0 to 2 leave the current text unchanged.
		switch (mcv) {
		case 0:
			txtMsgtip.setText("屏蔽群消息");
			break;
		case 1:
			txtMsgtip.setText("不提醒仅显示数目");
			break;
		case 2:
			txtMsgtip.setText("接收消息并提醒");
			break;
		default:
			break;
		}
	}

	private void initData() {
		// Local lookup by id and group type. A null result sends control to the else branch, which
		// falls back on the saved preference.
		concilNode = ConcilNode.getModelByID(this, uid, ConstGroupType.T_GROUP);
		if (concilNode != null) {
			if(GarreNiaApp.getMyUID()==concilNode.getCreateID()){
				imgLayName.setVisibility(View.VISIBLE);
			}
			txtGroupCreate.setText(concilNode.getCreateName());
			txtGroupBulletin.setText(concilNode.getNotice());
			if (concilNode.getMemberJson() != null
					&& !"".equals(concilNode.getMemberJson())) {
				try {
					JSONArray jsonArray = new JSONArray(concilNode.getMemberJson());
					StringBuilder premissionBuidler = new StringBuilder();
					// Up to three names are joined by "、". With more than three, the third is
					// followed by "..." and the rest are dropped, so members A, B, C, D give
					// "A、B、C...".
					if (jsonArray.length() > 0) {
						if (jsonArray.length() <= 3) {
							for (int i = 0; i < jsonArray.length(); i++) {
								if (i == jsonArray.length() - 1) {
									premissionBuidler.append(
											ConcilMember.JSONToConcilMember(
													jsonArray.optJSONObject(i))
													.getName());
								} else {
									premissionBuidler.append(
											ConcilMember.JSONToConcilMember(
													jsonArray.optJSONObject(i))
													.getName()).append("、");
								}
							}
						} else {
							for (int i = 0; i < 3; i++) {
								if (i == 2) {
									premissionBuidler.append(
											ConcilMember.JSONToConcilMember(jsonArray.optJSONObject(2)).getName()).append("...");
								} else {
									premissionBuidler.append(
											ConcilMember.JSONToConcilMember(
													jsonArray.optJSONObject(i))
													.getName()).append("、");
								}
							}
						}
						String permission = premissionBuidler.toString();
						// Caps the names at 8 characters and then appends the full count. For
						// example, "张三丰、李四光、王五..." becomes "张三丰、李四光、...", and with 4 members the
						// label reads "张三丰、李四光、...(4人)".
						if (permission.length() > 8) {
							permission = permission.substring(0, 8) + "..."; 
							txtMembers.setText(String.format("%s(%s人)",permission,
									jsonArray.length()));
						} else {
							txtMembers.setText(String.format("%s(%s人)",permission,
									jsonArray.length()));
						}

					}
				} catch (JSONException e) {
					// Malformed member JSON leaves txtMembers as it was; the rest of initData
					// still runs.
					e.printStackTrace();
				}
			}

			// Requests current member info for this node, with the static instance as the
			// receiver.
			Communication.sendServiceModel(ConstCommRequest.REQUEST_DISCUSS_TALK_MEMBER_INFO, concilNode, groupTalkInfoActivity);
			// The node's stored push mode is used here; the local preference is read only when no
			// node is found.
			setMsgText(concilNode.getPush());
			setMenu = new MsgRecvAndPushMenuDialog(this,
					findViewById(R.id.layMain), findViewById(R.id.lay),
					uid,0, concilNode.getPush());
		}else{
			Integer mcv = setLocalMsgState();
			setMenu = new MsgRecvAndPushMenuDialog(this,
					findViewById(R.id.layMain), findViewById(R.id.lay),
					uid,0, mcv);
		}
	}

	@Override
	public void finish() {
		// Drops the static reference before finishing, so code reading groupTalkInfoActivity sees
		// null once this screen is gone.
		groupTalkInfoActivity=null;
		super.finish();
	}

	/**
	 * 更新数据
	 */
	public Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			Object value = msg.obj;
			switch (msg.what) {
			// Only what 65 with a Boolean payload is handled; every other message is ignored.
			case 65:
				if(value instanceof Boolean){
					// The loading dialog is dismissed on both success and failure.
					if(setMenu != null && setMenu.custLoadDialog != null){
						setMenu.custLoadDialog.dismiss();
					}
					if((Boolean)value){
						// On success the mode shown is read back from the local preference, so the
						// new value has to be saved there before true is sent.
						Integer mcv = setLocalMsgState();
						if(concilNode!=null)
						{
							concilNode.setPush(mcv);
						}
						if(setMenu!=null){
							setMenu.setImgState(mcv);
						}else{
							// When no menu exists yet, it is created with 1 as the fifth argument
							// instead of the 0 used everywhere else.
							setMenu = new MsgRecvAndPushMenuDialog(groupTalkInfoActivity,
									findViewById(R.id.layMain), findViewById(R.id.lay),
									uid,1, mcv);
						}
						//刷新消息列表
						LayViewContactLog vcl = ControlBase.getViewContactLog();
						if (vcl != null&&vcl.adapter!=null) {
							vcl.adapter.notifyDataSetChanged();
						}
					}else{
						new WXClientIsNotExistDialog(groupTalkInfoActivity, "", "设置失败", false);
					}
				}
		    break;
			default: break;
			  }
		
		};
	
	};

	@Override
	public void setBaseValue(ConcilNode c) {
		// A null node is ignored and the screen and menu stay as they are; otherwise the menu is
		// replaced so it starts from the node's push mode.
		if (c != null) {
			txtGroupCreate.setText(c.getCreateName());
			txtGroupBulletin.setText(c.getNotice());
			setMsgText(c.getPush());
			setMenu = new MsgRecvAndPushMenuDialog(this,
					findViewById(R.id.layMain), findViewById(R.id.lay),
					uid, 0, c.getPush());
		}
	}
	
	/**
	 * The model argument is not read. The screen is reloaded from local storage through initData,
	 * which also sends the member request again.
	 */
	public void updateDataToUI(ConcilNode model) {
		initData();
	}
	
	// 成员更新
	public void updateDataToUI(ArrayList datas) {
		// Same summary rule as initData, built from list items; every element must be a
		// ConcilMember or the cast throws.
		StringBuilder premissionBuidler = new StringBuilder();
		if (datas != null && datas.size() > 0) {
			if (datas.size() <= 3) {
				for (int i = 0; i < datas.size(); i++) {
					if (i == datas.size() - 1) {
						premissionBuidler.append(((ConcilMember) datas.get(i))
								.getName());
					} else {
						premissionBuidler.append(((ConcilMember) datas.get(i))
								.getName()).append("、");
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					if (i == 2) {
						premissionBuidler.append(((ConcilMember) datas.get(2))
								.getName()).append("...");
					} else {
						premissionBuidler.append(((ConcilMember) datas.get(i))
								.getName()).append("、");
					}
				}
			}
			// 成员列表转为JSON
			JSONArray mj = new JSONArray();
			// Rewrites the node's member JSON from the full list and persists it, so the next
			// initData sees these members; concilNode must be non-null whenever the list is
			// non-empty.
			for (int i = 0; i < datas.size(); i++) {
				mj.put(ConcilMember.ConcilMemberToJson((ConcilMember) datas
						.get(i)));
			}
			concilNode.setMemberJson(mj.toString());
			// 更新群成员
			ConcilNode.update(groupTalkInfoActivity, concilNode);

		}
		// A null or empty list leaves the builder empty, so the label reads "(0人)" and nothing is
		// stored.
		String permission = premissionBuidler.toString();
		if (permission.length() > 8) {
			 permission = permission.substring(0, 8) + "...";
			txtMembers.setText(String.format("%s(%s人)",permission, datas == null ? 0 : datas.size()));
		} else {
			txtMembers.setText(String.format("%s(%s人)", permission, datas == null ? 0 : datas.size()));
		}
	}

}
