/*
 * Shows and edits the settings of one discussion group, chosen by the "uid" intent extra: a title
 * with the member count, a short member summary, the message receive mode, and rows for members,
 * invites, clearing history and leaving. onCreate wires the click listeners and dialogs, then runs
 * initData, which reads the stored ConcilNode, fills the views and asks the service for member
 * details; a group-info request follows. Later results arrive through setBaseValue,
 * updateDataToUI, or sendMessage onto handler, which redraw from the new data. The static
 * disTalkInfoActivity holds the live instance until finish clears it. A PC-online flag, from the
 * intent or a status message, hides exit and disables inviting.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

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
import com.garrenia.model.CommucationModel;
import com.garrenia.model.ConcilMember;
import com.garrenia.model.ConcilNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Screen-level state lives in instance fields, and the static disTalkInfoActivity is used by the
 * listeners and the handler to reach the current instance.
 */
@SuppressLint("HandlerLeak")
public class DisTalkInfoActivity extends BaseGroupDisActivity implements IMessage{
	/**
	 * Only checked for null in onCreate; together with a nonzero uid it decides whether initData
	 * runs.
	 */
	private String uname = "";
	/**
	 * Group id from the intent, 0 when the extra is missing; it keys the node lookup, the stored
	 * message mode and the menu dialog.
	 */
	public int uid = 0;
	LinearLayout btnBack;
	
	TextView txtMembers, txtMsgtip;
	View layDisName;
	RelativeLayout laySetMsgState;//设置消息接收状态
	RelativeLayout layMember;
	RelativeLayout layInvite;
	RelativeLayout layClear;
	TextView btnExit;
	public static DisTalkInfoActivity disTalkInfoActivity;
	/**
	 * Rebuilt whenever a push mode becomes known, so it always opens with the mode most recently
	 * shown in txtMsgtip.
	 */
	public MsgRecvAndPushMenuDialog setMenu;
	
	public DialogClearChatLog dialogLoginOff;
	public DialogExitDiscuss dialogExitDiscuss;
	
	/**
	 * Forwarded to GroupMembersActivity and set only through setModePcOnline.
	 */
	boolean isPcOnline = false;//保存讨论组成员pc是否在线
	
	/**
	 * Looks up the cached node for uid; if found, draws title and member summary from it and
	 * requests fresh member info; otherwise only the stored message mode is shown.
	 */
	private void initData() {
		concilNode = ConcilNode.getModelByID(this, uid, ConstGroupType.T_DICUSS);
		int push;
		if (concilNode != null) {
			// 设置标题
			String head_a = concilNode.getName();
			// The name is trimmed through the first "]"; a remainder over 18 characters keeps its
			// first 16, e.g. a 20-character remainder with counts 5 shows "[5人]" plus 16
			// characters.
			if (head_a.contains("]") && head_a != null && !"".equals(head_a)&& head_a.startsWith("[")) {
				Log.i("info", head_a.substring(head_a.indexOf("]") + 1));
				head_a = head_a.substring(head_a.indexOf("]") + 1);
				if (head_a.length() > 18) {
					txtName.setText(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()),head_a.substring(0, 16)));
				} else {
					txtName.setText(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()),head_a));
				}
			} else {
				txtName.setText(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()), head_a));
			}
			
			// 设置讨论组成员
			if (concilNode.getMemberJson() != null&& !"".equals(concilNode.getMemberJson())) {
				try {
					JSONArray jsarray = new JSONArray(concilNode.getMemberJson());
					StringBuilder strMeb = new StringBuilder();
					if (jsarray.length() > 0) {
						int len = jsarray.length();
						// Up to three names are joined with "、"; with more, the third gets "..."
						// after it, e.g. "aaaa、bbbb、cccc..." for four members.
						if (len <= 3) {
							for (int i = 0; i < jsarray.length(); i++) {
								if (i == jsarray.length() - 1) {
									strMeb.append(ConcilMember.JSONToConcilMember(jsarray.optJSONObject(i)).getName());
								}else {
									strMeb.append(ConcilMember.JSONToConcilMember(jsarray.optJSONObject(i)).getName()).append("、");
								}
							}
						} else {
							for (int i = 0; i < 3; i++) {
								if (i == 2) {
									strMeb.append(ConcilMember.JSONToConcilMember(jsarray.optJSONObject(2)).getName()).append("...");
								} else {
									strMeb.append(ConcilMember.JSONToConcilMember(jsarray.optJSONObject(i)).getName()).append("、");
								}
							}
						}
						String str = strMeb.toString();
						// Summaries over 13 characters are cut to 11 plus "...":
						// "aaaa、bbbb、cccc..." (17) becomes "aaaa、bbbb、c..." followed by "(4人)".
						if (str.length() > 13) {
							txtMembers.setText(String.format("%s(%s人)",str.substring(0, 11) + "...", jsarray.length()));
						} else {
							txtMembers.setText(String.format("%s(%s人)", str,jsarray.length()));
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			// Sent after the cached data is drawn, so the screen is filled before any reply comes
			// back.
			Communication.sendServiceModel(ConstCommRequest.REQUEST_DISCUSS_TALK_MEMBER_INFO,concilNode, getApplicationContext());
			push = concilNode.getPush();
			setMsgText(push);
			setMenu = new MsgRecvAndPushMenuDialog(this, findViewById(R.id.baseContain_root), findViewById(R.id.baseTitle_root), uid, 1, push);//设置接收和推送菜单
		} else {
			// 读取本地保存的当前讨论组消息状态
			push = setLocalMsgState();
			setMenu = new MsgRecvAndPushMenuDialog(this,
					findViewById(R.id.baseContain_root),
					findViewById(R.id.baseTitle_root), uid, 1, push);// 设置接收和推送菜单
		}
	}
	

	/**
	 * Reads the mode stored under the per-group key, defaulting to 2 (receive and notify), shows
	 * its text and returns it.
	 */
	final Integer setLocalMsgState() {
		int push = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_MsgMode(uid), getApplicationContext(), 2);
		setMsgText(push);
		return push;
	}
	
	/**
	 * Online hides the exit button and disables the invite row, recolouring its first child, which
	 * is cast to TextView; offline restores both.
	 */
	final void setModePcOnline(boolean b) {
		this.isPcOnline = b;
		if (b) {
			btnExit.setVisibility(View.GONE);
			layInvite.setEnabled(false);
			((TextView) layInvite.getChildAt(0)).setTextColor(getResources().getColorStateList(R.drawable.txt_color_invite_disabled));
		} else {
			btnExit.setVisibility(View.VISIBLE);
			layInvite.setEnabled(true);
			((TextView) layInvite.getChildAt(0)).setTextColor(getResources().getColorStateList(R.drawable.txt_color_invite_enabled));
		}
	}
	
	/**
	 * Modes 0, 1 and 2 map to blocked, count only, and receive with notice; any other value leaves
	 * the text unchanged.
	 */
	private void setMsgText(int mode) {
		switch (mode) {
		case 0:
			txtMsgtip.setText("屏蔽讨论组消息");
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
	public void finish() {
		// Cleared before finishing so the static field never points at a closed screen.
		disTalkInfoActivity = null;
		super.finish();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_distalk_info);
		// Marks this screen as current in the application object.
		GarreNiaApp.currentPage = this;
		disTalkInfoActivity = this;
		uid = getIntent().getIntExtra("uid", 0);
		
		layDisName = findViewById(R.id.layDisName);
		layDisName.setOnClickListener(new LayDisNameOnClick(this));//修改讨论组名称
		
		uname = getIntent().getStringExtra("uname");
		btnBack = (LinearLayout) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The fast-double-click guard keeps a quick second tap from finishing twice or
				// opening a screen twice; the other rows use it too.
				if (!CommonUtils.isFastDoubleClick()) {
					DisTalkInfoActivity.this.finish();
					BaseActivity.exitAnim(DisTalkInfoActivity.this);
				}
			}
		});
		
		//设置消息接收和推送状态
		laySetMsgState = (RelativeLayout) findViewById(R.id.laySetMsgState);
		laySetMsgState.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					setMenu.show();
				}
			}
		});
		txtName = (TextView) findViewById(R.id.txtName);
		txtMembers = (TextView) findViewById(R.id.txtMembers);
		
		layMember = (RelativeLayout) findViewById(R.id.layMember);
		layMember.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					Intent intent = new Intent(disTalkInfoActivity, GroupMembersActivity.class);
					// Passes concilNode as initData left it, along with the PC-online flag.
					intent.putExtra("model", concilNode);
					intent.putExtra("isPcOnline", isPcOnline);//保存讨论组成员pc是否在线
					disTalkInfoActivity.startActivity(intent);
					BaseActivity.enterAnim(disTalkInfoActivity);
				}
			}
		});
		
		txtMsgtip = (TextView) findViewById(R.id.txtMsgtip);
		layInvite = (RelativeLayout) findViewById(R.id.layInvite);
		
		layInvite.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					Intent intent = new Intent(disTalkInfoActivity,
							ChoiceContactActivity.class);
					intent.putExtra("type",
							4);
					// 将当前的ConcilNode传入
					intent.putExtra("concilNode", concilNode);
					disTalkInfoActivity.startActivity(intent);
					BaseActivity.enterAnim(disTalkInfoActivity);
				}
			}
		});
		
		layClear = (RelativeLayout) findViewById(R.id.layClear);
		layClear.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// The dialog is created further down in onCreate; a click can only arrive
					// after onCreate returns, so it exists by then.
					dialogLoginOff.show();// 自定义提示框
				}
			}
		});
		
		btnExit = (TextView) findViewById(R.id.btnExit);
		btnExit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dialogExitDiscuss.show();
				}
			}
		});
		// Both dialogs share the root and title views with the message menu; the trailing 1
		// matches the value passed to that menu.
		dialogLoginOff = new DialogClearChatLog(this,findViewById(R.id.baseContain_root), findViewById(R.id.baseTitle_root),1);
		dialogExitDiscuss = new DialogExitDiscuss(this,findViewById(R.id.baseContain_root), findViewById(R.id.baseTitle_root),1);

		// Both extras must be present; otherwise setMenu stays unset until handler code 65 creates
		// it.
		if (uid != 0 && uname != null){
			initData();
		} 
		// The initial PC-online state comes from the intent and can later be changed by handler
		// code 24.
		setModePcOnline(getIntent().getBooleanExtra("isPcOnline", false));
		// Sent whether or not initData ran.
		Communication.sendServiceModel(ConstCommRequest.REQUEST_DISCUSS_TALK_INFO_ID,concilNode, this);
	}

	/**
	 * Wraps obj with whatCode so handler processes it on the thread that created handler.
	 */
	public void sendMessage(Object obj, int whatCode) {
		handler.sendMessage(handler.obtainMessage(whatCode, obj));
	}
	
	/**
	 * 设置名称及消息接收菜单
	 */
	public void setBaseValue(ConcilNode node) {
		// Applies the same title trimming as initData and rebuilds the menu with the node's mode;
		// concilNode itself is not replaced.
		if (node != null) {
			String head_a = node.getName();
			if (head_a.contains("]") && head_a != null && !"".equals(head_a)&& head_a.startsWith("[")) {
				Log.i("info", head_a.substring(head_a.indexOf("]") + 1));
				head_a = head_a.substring(head_a.indexOf("]") + 1);
				if (head_a.length() > 18) {
					txtName.setText(String.format("[%s人]%s", String.valueOf(node.getCounts()),head_a.substring(0, 16)));
				} else {
					txtName.setText(String.format("[%s人]%s", String.valueOf(node.getCounts()),head_a));
				}
			} else {
				txtName.setText(String.format("[%s人]%s", String.valueOf(node.getCounts()), head_a));
			}
		
			setMsgText(node.getPush());
			setMenu = new MsgRecvAndPushMenuDialog(this,findViewById(R.id.baseContain_root), findViewById(R.id.baseTitle_root), uid, 1, node.getPush());
		}
	}
	
	//将数据，显示到界面
	public void updateDataToUI(ArrayList alllis) {
		StringBuilder strMeb = new StringBuilder();//显示界面
		// A null or empty list skips the summary and leaves memberJson as it was.
		if (alllis !=null && alllis.size() > 0) {
			int sizeLis = alllis.size();
			if (sizeLis <= 3) {
				for (int i = 0; i < alllis.size(); i++) {
					if (i == alllis.size() - 1) {
						strMeb.append(((ConcilMember)alllis.get(i)).getName());
					}else {
						strMeb.append(((ConcilMember)alllis.get(i)).getName()).append("、");
					}
				}
			} else {
				for (int i = 0; i < 3; i++) {
					if (i == 2) {
						strMeb.append(((ConcilMember)alllis.get(2)).getName()).append("...");
					} else {
						strMeb.append(((ConcilMember)alllis.get(i)).getName()).append("、");
					}
				}
			}
			//设置concilNode中memberJson
			JSONArray jsarray = new JSONArray();
			// Rewrites the node's memberJson from the list so the cached node matches what is
			// shown.
			for (int i = 0; i < alllis.size(); i++) {
				jsarray.put(ConcilMember.ConcilMemberToJson((ConcilMember)alllis.get(i)));
			}
			concilNode.setMemberJson(jsarray.toString());
		}
		
		String head_a = concilNode.getName();
		// Same trimming as initData; the bracketed path takes the count from the node, while the
		// plain path uses the list size.
		if (head_a.contains("]") && head_a != null && !"".equals(head_a)&& head_a.startsWith("[")) {
			Log.i("info", head_a.substring(head_a.indexOf("]") + 1));
			head_a = head_a.substring(head_a.indexOf("]") + 1);
			if (head_a.length() > 18) {
				txtName.setText(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()), head_a.substring(0, 16)));
			} else {
				txtName.setText(String.format("[%s人]%s", String.valueOf(concilNode.getCounts()), head_a));
			}
		} else {
			txtName.setText(String.format("[%s人]%s", String.valueOf(alllis.size()), head_a));
		}
		// Mirrors the new title into the chat screen's header when that screen is open.
		if (ChatActivity.chatActivity != null) {
			ChatActivity.chatActivity.head_title.setText(txtName.getText().toString());
		}
		
		String str = strMeb.toString();
		// Same 13-character limit and 11-character cut as initData, with the count taken from the
		// list.
		if (str.length() > 13) {
			txtMembers.setText(String.format("%s(%s人)",str.substring(0, 11) + "...", alllis.size()));
		} else {
			txtMembers.setText(String.format("%s(%s人)", str,alllis.size()));
		}
	}
	
	
	/**
	 * Code 65 carries the Boolean result of a mode change; code 24 carries a friend-status object
	 * used to test the current user's PC presence. Objects of other types are ignored.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 65://设置本机消息请求操作
				if (msg.obj instanceof Boolean) {
					// The loading dialog is dismissed and cleared on success and failure alike.
					if (setMenu != null&& setMenu.custLoadDialog != null) {
						setMenu.custLoadDialog.dismiss();
						setMenu.custLoadDialog = null;
					}
					Boolean b = (Boolean) msg.obj;
					if (b) {
						//本地修改成功
						int push = setLocalMsgState();
						if (concilNode != null) {
							concilNode.setPush(push);
						}
						if (setMenu != null) {
							setMenu.setImgState(push);
						} else {
							//当第一次设置时，setMenu为null，需要重新实例化一下
							setMenu = new MsgRecvAndPushMenuDialog(DisTalkInfoActivity.disTalkInfoActivity, findViewById(R.id.baseContain_root), findViewById(R.id.baseTitle_root), uid, 1, push);
						}
						LayViewContactLog layT = ControlBase.getViewContactLog();
						if (layT != null && layT.adapter != null) {
							layT.adapter.notifyDataSetChanged();
						}
					} else {
						// On failure only the "设置失败" dialog appears; the shown mode stays
						// unchanged.
						new WXClientIsNotExistDialog(DisTalkInfoActivity.disTalkInfoActivity, "","设置失败", false);
					}
				}
				break;
			case 24://讨论组成员在线状态
				if (msg.obj instanceof CommucationModel.CommuFriendStatus) {
					CommucationModel.CommuFriendStatus commuFriendStatus = (CommucationModel.CommuFriendStatus) msg.obj;
					setModePcOnline(commuFriendStatus.isPcOnLine(GarreNiaApp.getMyUID()));
				}
				break;
			default:
				break;
			}
		}
	};

	//单击事件
	class LayDisNameOnClick implements View.OnClickListener {
		/**
		 * Holds the activity passed in at construction.
		 */
		final DisTalkInfoActivity activity;
		LayDisNameOnClick(DisTalkInfoActivity activity) {
			this.activity = activity;
		}
		
		//修改讨论组名称
		public void onClick(View v) {
			// Delegates the rename tap to the activity's layNameOnClick.
			activity.layNameOnClick();
		}
	}
}
