/*
 * Shows one client's details and offers actions on them: calling, texting, email, chat shortcuts,
 * editing, tags and visit records. Values from the launching intent are shown at once. A
 * background thread then loads the cached record, and a server request loads the current one. Both
 * write the shared contactInfo field, which most click handlers check before acting. Results from
 * the edit, tag and reload screens, and messages from other components through IMessage, are all
 * applied on the main thread. On finish the original and possibly changed pid go back to the
 * caller.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.app.GarreNiaAppCot;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.dialog.AddVisitRecordDialog;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogBase;
import com.garrenia.dialog.DialogPhoneCallback;
import com.garrenia.iface.IMessage;
import com.garrenia.iface.OncustomItemClick;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.SegmentModel;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.ToolMTA;
import com.garrenia.tool.WeixinJustChat;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The HandlerLeak suppression covers the anonymous Handler field near the end, which keeps a
 * reference to this activity.
 */
@SuppressLint("HandlerLeak")
public class ClientInfoActivity extends BaseActivity implements IMessage
{
	/**
	 * Root layout that receives the one-time prompt overlay added by addPromptPopw.
	 */
	private FrameLayout info_fatherlay;
	/**
	 * The overlay view, or null when none is attached; addPromptPopw inflates only while it is
	 * null and removePromptPopw resets it.
	 */
	private View pop_prompt_view;
	
	/**
	 * Group id from the "pid" extra (-1 when absent); it never changes after onCreate and is
	 * returned by finish next to changePid.
	 */
	private int pid;
	/**
	 * Starts equal to pid and follows the pid reported by the server result, the edit screen and
	 * updateClient.
	 */
	private int changePid;

	/**
	 * Set in onCreate and cleared in finish, so it is non-null only while this screen is open.
	 */
	public static ClientInfoActivity instance;
	TextView info_head_title;
	RelativeLayout layAccoutName;
	RelativeLayout layAccoutPhone;
	RelativeLayout layAccoutTel;
	RelativeLayout layAddress;
	LinearLayout sendMsg;
	LinearLayout telCall;
	LinearLayout addRemark;
	LinearLayout llRefactor;

	RelativeLayout layAccoutCall;
	RelativeLayout layEmail;
	RelativeLayout layMore;

	RelativeLayout layTag;  //标签布局

	LinearLayout layVisitRecord; //访问记录另一个布局
	TextView tvVisitRecord; //访问记录
	ImageView imgRedPrompt;   //是否有数据更新红色图标提示
	TextView tvTagContent; //标签内容
	

	TextView tvAccoutPhone;
	TextView tvAccoutTel;
	TextView tv_company;
	TextView tv_myAccout_email;
	TextView tvAccoutName;
	TextView tvAccoutCall;
	TextView tvAddress;
	TextView tab_return;
	TextView tvNickName; //昵称
	LinearLayout phoneCall;
	ImageView ivRefactor;
	LinearLayout sendSMS;
	LinearLayout sendEmail;
	ContactInfo contactInfo;
	LinearLayout weixinChat;
	LinearLayout circleFriend;
	CompanyCallModel callModel;
	DialogPhoneCallback dialogPhoneCallback;

	RelativeLayout laySocial;
	View layNickName; //昵称
	
	CustLoadDialog custLoadDialog;
	/**
	 * Initially the "uname" extra; the server result has its name overwritten with this value.
	 */
	public String uname = "";
	/**
	 * The "number" extra, or "" when absent; the phone click handler splits it into numbers and,
	 * in the one-number case, replaces it with the cleaned number.
	 */
	String mobile = "";
	/**
	 * May stay null when no "tel" extra is given; in that case the server result's telephone is
	 * copied in.
	 */
	String tel = "";
	/**
	 * Client id from the "uid" extra (0 when absent); it keys the cache lookup, the server request
	 * and the red-prompt preference.
	 */
	public int uid = 0;
	// 用户类型，3=访客
	int utype = 0;
	/**
	 * A value of 0 hides the send-message button.
	 */
	int firendID = 0;
	boolean isFromVisitor = false;
	/**
	 * ThrSetText counts it up from 0 to 1; call results (message 71) act only when their token
	 * equals it.
	 */
	int timeToken = 0;
	/**
	 * Set to 1 when the screen stops and when any call result arrives.
	 */
	int callState = 0;
	
	/**
	 * Record read from the cache on the worker thread and handed to the main thread through
	 * handler.post.
	 */
	ContactInfo infoModel;
	// 先显示本地缓存的客户资料，服务器的资料到后由 GetContactInfo 覆盖
	Runnable ThrLocalInfo = new Runnable()
	{
		@Override
		public void run()
		{
			// Runs on the worker thread started in onCreate, so the cache read stays off the main
			// thread.
			infoModel = ContactInfo.getContactInfo(getApplicationContext(), uid);
			if (infoModel != null)
			{
				// 标签为空时，取客户自己身上的标签
				if (infoModel.getF_tags() == null || "".equals(infoModel.getF_tags()))
				{
					// The tags fall back to those of the local user node with the same uid.
					infoModel.setF_tags(GarreNiaUserNode.getTagsById(uid));
				}
				// The views are updated on the main thread, which is the only thread allowed to
				// touch them.
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						// Click handlers check contactInfo, so they stay inactive until this or the
						// server result runs; a server result that arrived first is kept.
						if (contactInfo != null)
							return;
						contactInfo = infoModel;
						// The cached record takes the screen's utype before it is shown.
						infoModel.setUtype(utype);
						setText(infoModel);
						setButtonState(infoModel);
					}
				});
			}
		}
	};

	// 线程设置信息
	Runnable ThrSetText = new Runnable()
	{
		@Override
		public void run()
		{
			// An exception during the sleep ends the thread quietly, without sending message 1000.
			try
			{
				// Trace: sleep, timeToken 0 is below 1 so it becomes 1; sleep again, 1 >= 1 sends
				// message 1000. The location request therefore starts about two seconds after
				// onCreate.
				while (true)
				{
					GarreNiaAppCot.Sleep(1000);
					if (timeToken >= 1)
					{
						// The activity is passed as obj, but case 1000 ignores it and calls
						// getLocalContent.
						handler.sendMessage(handler.obtainMessage(1000, ClientInfoActivity.this));
						break;
					}
					timeToken++;
				}
			}
			catch (Exception err)
			{
			}
		}
	};
	/**
	 * Each call starts a new thread; onCreate calls it once.
	 */
	public void exeThrSetText()
	{
		new Thread(ThrSetText).start();
	}

	/**
	 * Position of this client in the client list of the calling screen, or -1 when not given; case
	 * 34 of onActivityResult falls back to a lookup by uid.
	 */
	int groupIndex;
	int childIndex;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Registers this screen as the current page and the static instance before any view is
		// created.
		GarreNiaApp.currentPage = this;
		instance = this;
		setContentView(R.layout.activity_client_info);
		
		info_head_title = (TextView) this.findViewById(R.id.titleBrowse);
		info_fatherlay = (FrameLayout) findViewById(R.id.info_fatherlay);
		layAccoutName = (RelativeLayout) findViewById(R.id.layAccoutName);
		layAccoutPhone = (RelativeLayout) findViewById(R.id.layAccoutPhone);
		layAccoutTel = (RelativeLayout) findViewById(R.id.layAccoutTel);
		layAccoutCall = (RelativeLayout) findViewById(R.id.layAccoutCall);
		layEmail = (RelativeLayout) findViewById(R.id.layEmail);
		layAddress = (RelativeLayout) findViewById(R.id.layAddress);
		//标签
		layTag = (RelativeLayout) findViewById(R.id.layTag);
		//社交相关
		laySocial = (RelativeLayout) findViewById(R.id.laySocial);

		sendEmail = (LinearLayout) findViewById(R.id.llEmailCall);
		sendSMS = (LinearLayout) findViewById(R.id.sendSMS);
		weixinChat = (LinearLayout) findViewById(R.id.llWeiXinChat);//微信聊天
		circleFriend = (LinearLayout) findViewById(R.id.llWeiXinCircleFriend);//朋友圈
		phoneCall = (LinearLayout) findViewById(R.id.llPhoneCall);
		// The mobile and landline call buttons get their listeners here; the other buttons are
		// wired further down.
		phoneCall.setOnClickListener(new LayAccoutPhoneOnClick());
		telCall = (LinearLayout) findViewById(R.id.llTelPhoneCall);
		telCall.setOnClickListener(new LayAccoutTelOnClick());
		layMore = (RelativeLayout) findViewById(R.id.layMore);
		
		layNickName = findViewById(R.id.layNickName); //昵称
		//访问记录
		layVisitRecord = (LinearLayout) findViewById(R.id.layVisitRecord);
		tvVisitRecord = (TextView) findViewById(R.id.tvVisitRecord);
		tvTagContent = (TextView) findViewById(R.id.tvTagContent);
		layVisitRecord.setOnClickListener(new LayVisitRecordOnClick());
		imgRedPrompt = (ImageView) findViewById(R.id.imgRedPrompt);
		tvAccoutName = (TextView) findViewById(R.id.tvAccoutName);
		tvAccoutPhone = (TextView) findViewById(R.id.tvAccoutPhone);
		tvAccoutTel = (TextView) findViewById(R.id.tvAccoutTel);
		tv_company = (TextView) findViewById(R.id.tvAccoutCompany);
		tv_myAccout_email = (TextView) findViewById(R.id.tv_myAccout_email);
		tvAccoutCall = (TextView) findViewById(R.id.tvAccoutCall);
		tvAddress = (TextView) findViewById(R.id.tvAddress);

		tab_return = (TextView) findViewById(R.id.head_left);
		tvNickName = (TextView) findViewById(R.id.tv_qq_code); 
		sendMsg = (LinearLayout) findViewById(R.id.llSendMsg);
		llRefactor = (LinearLayout) findViewById(R.id.llRefactor);
		sendMsg.setOnClickListener(new SendMsgOnClick());
		
		ivRefactor = (ImageView) findViewById(R.id.iv_edit);
		
		// utype defaults to 2; the value 3 marks a visitor.
		utype = getIntent().getIntExtra("utype", 2);
		groupIndex = getIntent().getIntExtra("groupIndex", -1);
		childIndex = getIntent().getIntExtra("childIndex", -1);
		
		if (utype == 3)
		{
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "isFromVisitor==true");
			isFromVisitor = true;
		}
		info_head_title.setText("客户资料");
		firendID = getIntent().getIntExtra("firendID", 0);
		if (firendID == 0)
		{
			sendMsg.setVisibility(View.GONE);
		}
		uid = getIntent().getIntExtra("uid", 0);
		pid = getIntent().getIntExtra("pid", -1);
		utype = getIntent().getIntExtra("utype", 2);
		changePid = pid;
		//是否有未读的访问记录(红色原点提示)
		boolean isShownPrompt = GarreNiaSharedPreferences.getSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SHOW_RED_PROMPT_VISIT_RECORD(uid),this,false);
		if(isShownPrompt){
			imgRedPrompt.setVisibility(View.VISIBLE);
		}
		layTag.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 点击标签
				if (!CommonUtils.isFastDoubleClick())
				{
					// Tapping the tag row also marks the one-time prompt as seen and removes it
					// before the tag editor opens.
					removePromptPopw();
					jumpToTagActivity();
				}
			}
		});
		//更多
		layMore.setOnClickListener(new LayMoreOnClick(uid));
		// 复制姓名
		layAccoutName.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The copy dialog is offered only when the displayed name is not blank; it is
				// attached to the activity GarreNiaAppCot reports as current, or to this screen
				// when there is none.
				if (tvAccoutName.getText().toString().trim().length() > 0)
				{
					DialogBase.showDialogChooseItem((GarreNiaAppCot.getCurActivity() == null) ? ClientInfoActivity.this : GarreNiaAppCot.getCurActivity(), "复制到剪贴板？", new String[] { "复制" }, new OncustomItemClick()
					{
						@Override
						public void oncustomListItemClick(int position, long id)
						{
							if (position == 0)
							{
								ToolClass.copyText(ClientInfoActivity.this, tvAccoutName.getText().toString().trim());
								Toast.makeText(ClientInfoActivity.this, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
							}
						}
					});
				}
			}
		});
		
		addRemark = (LinearLayout) findViewById(R.id.llAddRemark);
		addRemark.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// 跳转到编辑备注: nothing happens until the client's details have loaded.
				if (!CommonUtils.isFastDoubleClick() && contactInfo != null)
				{
					Intent intent = new Intent();
					intent.putExtra("model", contactInfo);
					intent.setClass(ClientInfoActivity.this, EditRemarkActivity.class);
					startActivity(intent);
					enterAnim(ClientInfoActivity.this);
				}
			}
		});

		weixinChat.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The ids are filled by getWeixinID from the server result, and an id of 0 counts
				// as absent; exceptions from the launch are swallowed.
				if (!CommonUtils.isFastDoubleClick() && contactInfo != null)
				{
					if (contactInfo.getWeixinID() != 0)
					{
						try
						{
							WeixinJustChat.shareToFriend(getApplicationContext(), contactInfo.getWeixinID());
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		});
		circleFriend.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!CommonUtils.isFastDoubleClick() && contactInfo != null)
				{
					if (contactInfo.getWeixinFriendID() != 0)
					{
						try
						{
							WeixinJustChat.shareToTimeLine(getApplicationContext(), contactInfo.getWeixinFriendID());
						}
						catch (Exception e)
						{
						}
					}
				}
			}
		});
		// 发送短信
		sendSMS.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!CommonUtils.isFastDoubleClick())
				{
					// The loaded record is converted to a GarreNiaUserNode, which is the form
					// SendSmsActivity receives.
					if (contactInfo != null)
					{
						GarreNiaUserNode model = ContactInfo.getGarreNiaUserNode(contactInfo);
						Intent intent = new Intent();
						intent.putExtra("model", model);
						intent.setClass(ClientInfoActivity.this, SendSmsActivity.class);
						startActivity(intent);
						BaseActivity.enterAnim(ClientInfoActivity.this);
					}
					else
					{
						Toast.makeText(ClientInfoActivity.this, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		// 发送邮箱
		sendEmail.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!CommonUtils.isFastDoubleClick())
				{
					// Only a non-empty address opens the mail chooser, with a fixed subject;
					// otherwise a toast is shown.
					if (contactInfo != null && !contactInfo.getEmail().equals(""))
					{
						Intent email = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", contactInfo.getEmail(), null));
						email.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
						startActivity(Intent.createChooser(email, "Send email..."));
					}
					else
					{
						Toast.makeText(ClientInfoActivity.this, "邮箱或用户资料不存在!", Toast.LENGTH_SHORT).show();
					}
				}
			}
		});
		
		// The intent values fill the rows at once, before either load finishes; setText replaces
		// them later.
		uname = getIntent().getStringExtra("uname");
		mobile = getIntent().getStringExtra("number");
		tel = getIntent().getStringExtra("tel");
		String company = getIntent().getStringExtra("company");
		// Setting mobile to "" here keeps the later equals checks on it from failing on null.
		if (mobile == null)
			mobile = "";
		// The landline row is shown whenever the extra is present, even when it is empty.
		if (tel != null)
		{
			tvAccoutTel.setText(tel);
			layAccoutTel.setVisibility(View.VISIBLE);
		}
		if (uname != null)
		{
			tvAccoutName.setText(uname);
			layAccoutName.setVisibility(View.VISIBLE);
		}
		if (mobile != null && !mobile.equals(""))
		{
			tvAccoutPhone.setText(mobile);
			layAccoutPhone.setVisibility(View.VISIBLE);
		}
		if (company != null){
			tv_company.setText(company);
		}
		tab_return.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				if (!CommonUtils.isFastDoubleClick())
				{
					finish();
					BaseActivity.exitAnim(ClientInfoActivity.this);
				}
			}
		});
		ivRefactor.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// The edit result comes back through request code 34 in onActivityResult.
				Intent intent = new Intent(ClientInfoActivity.this, InformationActivity.class);
				intent.putExtra("changePid", changePid);
				intent.putExtra("pid", pid);
				intent.putExtra("contactInfo", contactInfo);
				startActivityForResult(intent, 34);
			}
		});
		// Three loads start together: the timer for the location request, the cache read and the
		// server request. A cache result is dropped once contactInfo is set, but a server result
		// always replaces whatever is shown.
		exeThrSetText();
		new Thread(ThrLocalInfo).start();
		GetContactInfo();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		// callState is also set by a call result (handler message 71).
		callState = 1;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent result)
	{
		// Request codes: 35 reloads from the server, 34 is the edit screen, and 104 is the tag
		// editor.
		switch(requestCode) {
		case 35:
			new GetContactInfo().execute();
			break;
		case 34:
			switch(resultCode) {
			case RESULT_OK:
				// The edited model replaces contactInfo, and changePid falls back to pid when the
				// result carries none.
				contactInfo = (ContactInfo) result.getSerializableExtra("model");
				changePid = result.getIntExtra("changePid", pid);
				if (contactInfo != null)
				{
					// mobile is refreshed so the call button dials the edited number.
					mobile = contactInfo.getMobilePhone();
					setText(contactInfo);
					// For ordinary clients (utype 2) the matching node in the open client list is
					// patched. It is found by group and child position when both are at least 0,
					// and by uid otherwise; the adapter is then refreshed.
					if(utype == 2 && EcClientActivity.instance != null && EcClientActivity.instance.viewClient.get_clientAdapter() != null) {
						GarreNiaUserNode node = null;
						if(groupIndex >= 0 && childIndex >= 0) {
							node = EcClientActivity.instance.viewClient.get_clientAdapter().getChild(groupIndex, childIndex);
						} else {
							node = EcClientActivity.instance.viewClient.get_clientAdapter().getEcUserLiteNode(contactInfo.getUid());
						}
						if(node != null) {
							node.setCompany(contactInfo.getCompany());
							node.setUname(contactInfo.getUname());
							node.setPid(contactInfo.getPid());
							EcClientActivity.instance.viewClient.get_clientAdapter().notifyDataSetChanged();
						}
					}
					setButtonState(contactInfo);
					// This local name is the edited one; the uname field keeps its earlier value.
					String uname = contactInfo.getUname();
					
					// Spreads a rename into the open visitor screen when it shows this client, its
					// stored record, the contact and chat logs, and the first of the three visitor
					// lists that holds the guid.
					GarreNiaUserNode selfNode = GarreNiaUserNode.getUserLiteModelByUid(this, uid);
					if (VisitorInfoActivity.visitorInfoActivity != null && selfNode != null && selfNode.getGuid() != null && selfNode.getGuid().equals(VisitorInfoActivity.visitorInfoActivity.model.getGuid()) && !uname.equals(VisitorInfoActivity.visitorInfoActivity.model.getVname()))
					{
						
						VisitorInfoActivity.visitorInfoActivity.tvTitle.setText(uname);
						VisitorInfoActivity.visitorInfoActivity.model.setVname(uname);
						VisitorMode.insertOrUpdate(getApplicationContext(), VisitorInfoActivity.visitorInfoActivity.model);
						
						String guid = VisitorInfoActivity.visitorInfoActivity.model.getGuid();
						ContactLogModel con = ContactLogModel.getContactLogModelByGUID(getApplicationContext(), guid);
						if(con != null) {
							con.setUname(contactInfo.getUname());
							con.update(getApplicationContext());
						}
						
						ChatlogModel chat = ChatlogModel.getChatlogModelByGUID(getApplicationContext(), guid);
						if(chat != null) {
							chat.setUserName(contactInfo.getUname());
							chat.update(getApplicationContext());
						}
						
						LayViewBrowse layViewBrowse = ControlBase.getViewBrowse();
						LayViewConversation layViewConversation = ControlBase.getViewConversation();
						LayViewVisitorOffline layViewOffline = ControlBase.getViewOffline();
						if(layViewBrowse != null && layViewConversation != null && layViewOffline != null) {
							VisitorMode visitor = layViewBrowse.adapter.getVisitorByGuid(VisitorInfoActivity.visitorInfoActivity.model.getGuid());
							if (visitor != null) {
								visitor.setVname(uname);
								layViewBrowse.adapter.notifyDataSetChanged();
							} else {
								visitor = layViewConversation.conAdatper.getVisitorModeByGuid(VisitorInfoActivity.visitorInfoActivity.model.getGuid());
								if (visitor != null) {
									visitor.setVname(uname);
									layViewConversation.conAdatper.notifyDataSetChanged();
								} else {
									ContactLogModel contactLogModel = layViewOffline.adapter.getItemById(guid);
									if (contactLogModel != null) {
										contactLogModel.setUname(uname);
										layViewOffline.adapter.notifyDataSetChanged();
									}
								}
							}
						}
					}
					
					// Keeps an open chat screen with this client (a visitor chat, utype 3, by the
					// client's guid) in step with the new name: its title and its visitor name.
					if(ChatActivity.chatActivity != null && (ChatActivity.chatActivity.uInfo.getUtype() == 3 ? selfNode != null && selfNode.getGuid() != null && selfNode.getGuid().equals(ChatActivity.chatActivity.guid) : ChatActivity.chatActivity.uid == uid) && !uname.equals(ChatActivity.chatActivity.uInfo.getUname())) {
						ChatActivity.chatActivity.head_title.setText(uname);
						if(ChatActivity.chatActivity.uInfo.getUtype() == 3 && ChatActivity.chatActivity.visitorInfo != null)
						{
							ChatActivity.chatActivity.visitorInfo.setVname(uname);
						}
					}
					
				}
				break;
			default:
				break;
			}
			break;
		// Only the tags text is redrawn; the returned copy replaces contactInfo.
		case 104:{ //编辑标签界面返回
			if(RESULT_OK == resultCode){
				if (result != null) {
					Bundle bunde = result.getExtras();
					if (bunde != null) {
						ContactInfo tempContact = (ContactInfo) bunde.getSerializable("contactInfo");
						if(tempContact != null){
							contactInfo = tempContact;
							setTags(tempContact);
						}
					}
				}
			}
			break;
		}
		}
		// The base class still gets every result after the cases above have been handled.
		super.onActivityResult(requestCode, resultCode, result);
	}

	/**
	 * 解析标签Json
	 */
	private ArrayList getJsonData(String jsonData) {
		// Returns null for null or empty input and a list otherwise. An entry is kept only when
		// f_id is non-zero and f_name is not the text "null", which optString returns for a JSON
		// null. For example, [{"f_id":5,"f_name":"A"},{"f_id":0,"f_name":"B"}] gives one label,
		// 5/A. A parse error keeps the labels read so far.
		ArrayList<ContactLabelModel> labels = null; 
		if(jsonData != null && !"".equals(jsonData)) {
			labels = new ArrayList<ContactLabelModel>();
			try {
				JSONArray array = new JSONArray(jsonData);
				for(int i = 0; i < array.length(); i++) {
					JSONObject op = (JSONObject) array.opt(i);
					long id = op.optLong("f_id");
					String name = op.optString("f_name");
					ContactLabelModel label = null;
					if(id != 0 && name != null && !"null".equals(name)) {
						label = new ContactLabelModel();
						label.setLabelID(id);
						label.setStrValue(name);
					}
					
					if(label != null) {
						labels.add(label);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		
		return labels;
	}
	// 获取微信ID
	final void getWeixinID(ContactInfo Info)
	{
		// Without a mobile number the three ids are left as they were.
		String phoneNum = Info.getMobilePhone();
		if(null!=phoneNum && !"".equals(phoneNum)){
			// Each lookup matches the mobile number against a different data type, giving one id
			// per shortcut.
			int weixinID = WeixinJustChat.getChattingID(getApplicationContext(), phoneNum, "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
			int weixinFriendID = WeixinJustChat.getChattingID(getApplicationContext(), phoneNum, "vnd.android.cursor.item/vnd.com.tencent.mm.plugin.sns.timeline");
			int qqVideoID=WeixinJustChat.getChattingID(getApplicationContext(), phoneNum, "vnd.android.cursor.item/vnd.com.tencent.mobileqq.voicecall.profile");
			
			// Stored on the record so that setWeixin and the chat click handlers can read the ids.
			Info.setWeixinID(weixinID);
			Info.setWeixinFriendID(weixinFriendID);
			Info.setQqVoiceCall(qqVideoID);
		}
	}

	/**
	 * Starts a new task on each call; the task's name matches this method.
	 */
	public void GetContactInfo()
	{
		new GetContactInfo().execute();
	}

	/**
	 * 向服务器请求客户信息
	 */
	class GetContactInfo extends AsyncTask<Void, Integer, ContactInfo>{
		@Override
		protected ContactInfo doInBackground(Void... params) {
			GarreNiaRequest garreNiaRequest = new GarreNiaRequest(ClientInfoActivity.this);
			return garreNiaRequest.getContactInfo(uid, utype);
		}
		
		@Override
		protected void onPostExecute(ContactInfo result) {
			stopPlayLoadDialog();
			
			if (result != null)
			{
				// The server copy replaces contactInfo, but the name and mobile already shown here
				// are written over its values.
				contactInfo = result;
				// 保留上一次的名字和电话
				contactInfo.setUname(uname);
				contactInfo.setMobilePhone(mobile);
				// A landline from the intent wins; otherwise the server's landline is copied into
				// tel for the landline button.
				if (tel != null)
					contactInfo.setTelePhone(tel);
				else
					tel = contactInfo.getTelePhone();
				// changePid follows the group id reported by the server.
				int pidTemp = contactInfo.getPid();
				if (changePid != pidTemp)
				{
					changePid = pidTemp;
				}
				
				// The ids are looked up before setButtonState, because setWeixin reads them from
				// this record.
				getWeixinID(result);
				
				setText(contactInfo);
				mobile = result.getMobilePhone();
				setButtonState(result);
				// For visitors the name is switched to the local node's name after display, so
				// updateClient sees no name change for them.
				if(result.getUtype() == 3)
				{
					GarreNiaUserNode userNode = GarreNiaUserNode.getUserLiteModelByUid(ClientInfoActivity.this, uid);
					if(userNode != null) {
						result.setUname(userNode.getUname());
					}
				}
				updateClient(result);
				// Shows the joined tag names again from the result.
				setTags(result);
			}else{
				// With a null result setButtonState changes nothing; only the error toast appears.
				setButtonState(result);
				showTips("加载出错");
			}
		}
		
		@Override
		protected void onCancelled(ContactInfo contactInfo) {
			// Both cancel variants dismiss the loading dialog and report the cancellation.
			stopPlayLoadDialog();
			showTips("加载取消");
		}
		
		@Override
		protected void onCancelled() {
			stopPlayLoadDialog();
			showTips("加载取消");
		}
	}
	
	/**
	 * 同步访客名称到本地记录和列表
	 */
	final void renewVisitor(ContactInfo result)
	{
		// Copies the local node's name into the stored visitor record, the contact log, the chat
		// log and the first of the three visitor lists that holds the guid. It returns early when
		// the guid or the name is empty.
		GarreNiaUserNode userNode = GarreNiaUserNode.getUserLiteModelByUid(this, uid);
		if (userNode != null)
		{
			String guid = userNode.getGuid();
			if (userNode == null || guid.equals(""))
			{
				return;
			}
			String vistorName = userNode.getUname();
			if (vistorName.equals(""))
			{
				return;
			}
			VisitorMode visitor = VisitorMode.getVisitorByGuid(getApplicationContext(), guid);
			if (visitor != null)
			{
				// The visitor record is written only when its name differs.
				if (!visitor.getVname().equals(vistorName))
				{
					visitor.setVname(vistorName);
					VisitorMode.insertOrUpdate(getApplicationContext(), visitor);
				}
			}
			
			ContactLogModel con = ContactLogModel.getContactLogModelByGUID(getApplicationContext(), guid);
			if(con != null && (con.getUname() == null || !con.getUname().equals(vistorName)))
			{
				con.setUname(vistorName);
				con.update(getApplicationContext());
			}
			
			ChatlogModel chat = ChatlogModel.getChatlogModelByGUID(getApplicationContext(), guid);
			if(chat != null && (chat.getUserName() == null || !chat.getUserName().equals(vistorName)))
			{
				chat.setUserName(vistorName);
				chat.update(getApplicationContext());
			}
			
			LayViewBrowse layViewBrowse = ControlBase.getViewBrowse();
			LayViewConversation layViewConversation = ControlBase.getViewConversation();
			LayViewVisitorOffline layViewOffline = ControlBase.getViewOffline();
			if(layViewBrowse != null && layViewConversation != null && layViewOffline != null)
			{
				VisitorMode tempVisitor = layViewBrowse.adapter.getVisitorByGuid(guid);
				if (tempVisitor != null)
				{
					tempVisitor.setVname(vistorName);
					layViewBrowse.adapter.notifyDataSetChanged();
				} else
				{
					tempVisitor = layViewConversation.conAdatper.getVisitorModeByGuid(guid);
					if (tempVisitor != null)
					{
						tempVisitor.setVname(vistorName);
						layViewConversation.conAdatper.notifyDataSetChanged();
					} else
					{
						ContactLogModel contactLogModel = layViewOffline.adapter.getItemById(guid);
						if(contactLogModel != null)
						{
							contactLogModel.setUname(vistorName);
							layViewOffline.adapter.notifyDataSetChanged();
						}
					}
				}
			}
		}
	}


	/**
	 * 设置标签内容
	 */
	private void setTags(ContactInfo contactInfo) {
		
		try {
			// An empty tag string clears the text; a parse error leaves the previous text in
			// place.
			String tagStr = contactInfo.getF_tags();
			if(null == tagStr  || "".equals(tagStr)){
				tvTagContent.setText("");
				return;
			}
		JSONArray array = new JSONArray(tagStr);
		StringBuilder nameBuilder = new StringBuilder();
		for(int i = 0; i < array.length(); i++) {
			JSONObject op = (JSONObject) array.opt(i);
			String name = op.optString("f_name");
			if(null != name && !name.equals("") && !"null".equals(name)){
				// The separator goes only between kept names:
				// [{"f_name":"A"},{"f_name":"B"}] gives "A, B".
				if(nameBuilder.length() > 0) {
					nameBuilder.append(", ");
				}
				nameBuilder.append(name);
			}
		}
		tvTagContent.setText(nameBuilder.toString());
		}catch(Exception e){
			return;
		}
	
	}


	/**
	 * Fills each row from the record and hides a row whose field is empty. The nickname row is
	 * only ever shown here, never hidden; nickname "Tom" with remark "Boss" displays "Tom(Boss)".
	 */
	final void setText(ContactInfo contactInfo)
	{
		if (contactInfo != null)
		{
			tvAccoutName.setText(contactInfo.getUname());
			tv_company.setText(contactInfo.getCompany());
			if (contactInfo.getUcall().equals(""))
			{
				layAccoutCall.setVisibility(View.GONE);
			}
			else
			{
				tvAccoutCall.setText(contactInfo.getUcall());
				if(layAccoutCall.getVisibility() == View.GONE) {
					layAccoutCall.setVisibility(View.VISIBLE);
				}
			}
			if (contactInfo.getAddress().equals(""))
			{
				layAddress.setVisibility(View.GONE);
			}
			else
			{
				tvAddress.setText(contactInfo.getAddress());
				if(layAddress.getVisibility() == View.GONE) {
					layAddress.setVisibility(View.VISIBLE);
				}
			}
			if (contactInfo.getMobilePhone().equals(""))
			{
				tvAccoutPhone.setText("");
				layAccoutPhone.setVisibility(View.GONE);
			}
			else
			{
				tvAccoutPhone.setText(contactInfo.getMobilePhone());
				if(layAccoutPhone.getVisibility() == View.GONE) {
					layAccoutPhone.setVisibility(View.VISIBLE);
				}
			}
			if (contactInfo.getTelePhone().equals(""))
			{
				layAccoutTel.setVisibility(View.GONE);
			}
			else
			{
				tvAccoutTel.setText(contactInfo.getTelePhone());
				if(layAccoutTel.getVisibility() == View.GONE) {
					layAccoutTel.setVisibility(View.VISIBLE);
				}
			}
			if (contactInfo.getEmail().equals(""))
			{
				layEmail.setVisibility(View.GONE);
			}
			else
			{
				tv_myAccout_email.setText(contactInfo.getEmail());
				if(layEmail.getVisibility() == View.GONE) {
					layEmail.setVisibility(View.VISIBLE);
				}
			}
			
			//设置昵称
			if (!TextUtils.isEmpty(contactInfo.getQq_nickName())) {
				layNickName.setVisibility(View.VISIBLE);
				if(TextUtils.isEmpty(contactInfo.getQq_remarkName())){
					tvNickName.setText(contactInfo.getQq_nickName());
				}else{
					tvNickName.setText(contactInfo.getQq_nickName() + "(" + contactInfo.getQq_remarkName() + ")");
				}
			}
			
			setTags(contactInfo);
		}
		else
		{
			// With no record, a row is hidden only when its text is blank, so rows filled from the
			// intent stay visible.
			if (tvAccoutCall.getText().toString().trim().equals(""))
			{
				layAccoutCall.setVisibility(View.GONE);
			}
			if (tvAddress.getText().toString().trim().equals(""))
			{
				layAddress.setVisibility(View.GONE);
			}
			if (tvAccoutPhone.getText().toString().trim().equals(""))
			{
				layAccoutPhone.setVisibility(View.GONE);
			}
			if (tvAccoutTel.getText().toString().trim().equals(""))
			{
				layAccoutTel.setVisibility(View.GONE);
			}
			if (tv_myAccout_email.getText().toString().trim().equals(""))
			{
				layEmail.setVisibility(View.GONE);
			}
		}
	}
	
	
	/**
	 * 设置微信
	 * @param info
	 */
	private void setWeixin(ContactInfo info){
		// The social row is hidden only when all three ids are 0; the third id affects the row
		// alone and has no button here.
		if(info.getWeixinID() == 0 && info.getWeixinFriendID() == 0 && info.getQqVoiceCall()==0){
			laySocial.setVisibility(View.GONE);
		} else {
			laySocial.setVisibility(View.VISIBLE);
		}
		
		if (info.getWeixinID() != 0){
			weixinChat.setClickable(true);
			weixinChat.setEnabled(true);
			weixinChat.setVisibility(View.VISIBLE);
		} else {
			weixinChat.setClickable(false);
			weixinChat.setEnabled(false);
			weixinChat.setVisibility(View.GONE);
		}
		
		if (info.getWeixinFriendID() != 0) {
			circleFriend.setClickable(true);
			circleFriend.setEnabled(true);
			circleFriend.setVisibility(View.VISIBLE);
		} else {
			circleFriend.setClickable(false);
			circleFriend.setEnabled(false);
			circleFriend.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Dismisses the loading dialog but keeps the field, so the next startPlayLoadDialog shows the
	 * same dialog again.
	 */
	private void showTips(final String tipContent) {
		if(custLoadDialog!=null&&custLoadDialog.isShowing()){
			custLoadDialog.dismiss();
		}
		// Uses the application context, which outlives this screen.
		Toast.makeText(getApplicationContext(), tipContent, Toast.LENGTH_SHORT).show();
	}

	class SendMsgOnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			// The loading dialog is dismissed from the IM-state callback, or by gotoMsgIM when no
			// query is made.
			startPlayLoadDialog();
			gotoMsgIM();
		}

		/**
		 * Looks up the segment list for pid. If it is non-empty, the IM state is queried
		 * asynchronously, and the callback opens ChatActivity when the state is true and
		 * ChatViewActivity otherwise, passing uid with pid and bk set to 0.
		 */
		void gotoMsgIM()
		{
			Map<String, List<Map<String, String>>> list = SegmentModel.getSegmentPidList();
			if (list != null && list.containsKey(String.valueOf(pid)))
			{
				List<Map<String, String>> mapList = list.get(String.valueOf(pid));
				if (mapList != null && mapList.size() > 0)
				{
					try
					{
						GarreNiaAppCot.queryUserIMStateList(mapList, new GarreNiaApp.OnUseIMStateListen()
						{
							@Override
							public void OnUserIMStateListen(String str, boolean istrue)
							{
								stopPlayLoadDialog();
								Intent intent = null;
								if (istrue)
								{
									intent = new Intent(ClientInfoActivity.this, ChatActivity.class);
								}
								else
								{
									intent = new Intent(ClientInfoActivity.this, ChatViewActivity.class);
								}
								Bundle bundle = new Bundle();
								bundle.putInt("uid", uid);
								bundle.putInt("pid", 0);
								bundle.putInt("bk", 0);
								intent.putExtras(bundle);
								intent.setAction(Intent.ACTION_MAIN);
								ClientInfoActivity.this.startActivity(intent);
							}
						});
						// Returning here leaves the dialog up for the callback to dismiss; a
						// missing list or an exception falls through to the dismissal below.
						return;
					}
					catch (Exception e)
					{
						e.printStackTrace();
					}
				}
			}
			stopPlayLoadDialog();
		}
	}

	/**
	 * 访问记录操作
	 */
	class LayVisitRecordOnClick implements OnClickListener{
		@Override
		public void onClick(View v) {
			if (CommonUtils.isFastDoubleClick())
				return;
			// Opening the list also clears the success label set after a visit is recorded.
			tvVisitRecord.setText("添加拜访记录");
			// The visit record list is opened with the client's uid, and the red-prompt flag is
			// then cleared.
			Intent in = new Intent(ClientInfoActivity.this, VisitRecordActivity.class);
			in.putExtra("uid", uid);
			startActivity(in);
			BaseActivity.enterAnim(ClientInfoActivity.this);
			//保存点击记录
			GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SHOW_RED_PROMPT_VISIT_RECORD(uid), false, ClientInfoActivity.this);
			//移除红色原点提示
			imgRedPrompt.setVisibility(View.GONE);
		}
	}

	/**
	 * 更多：展开或收起更多操作
	 */
	class LayMoreOnClick implements OnClickListener
	{
		int uid;

		public LayMoreOnClick(int uid)
		{
			this.uid = uid;
		}

		@Override
		public void onClick(View v)
		{
			// Toggles the extra action row between visible and gone.
			if (llRefactor.getVisibility() == View.VISIBLE)
			{
				llRefactor.setVisibility(View.GONE);
			}
			else
			{
				llRefactor.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * 添加标签
	 */
	public void jumpToTagActivity() {
		// Without a loaded record the editor starts with no extras. The "tags" extra is left out
		// when getJsonData returns null; the result comes back under request code 104.
		Intent intent = new Intent(ClientInfoActivity.this, AddTagActivity.class);
		if (contactInfo != null) {
			String strTags = contactInfo.getF_tags();
			ArrayList allLabels = getJsonData(strTags);
			Bundle bundle = new Bundle();
			if (allLabels != null) {
				bundle.putSerializable("tags", allLabels);
			}
			bundle.putInt("crmid", contactInfo.getUid());
			bundle.putSerializable("contactInfo", contactInfo);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, 104);
		BaseActivity.enterAnim(ClientInfoActivity.this);
	}

	public void startPlayLoadDialog()
	{
		// The dialog is created only while the field is null; stopPlayLoadDialog clears the field,
		// so a new dialog is built after it.
		if (custLoadDialog == null)
		{
			custLoadDialog = ToolClass.getDialog(ClientInfoActivity.this, "加载中...");
		}
		custLoadDialog.show();
	}

	public void stopPlayLoadDialog()
	{
		try
		{
			// The field is cleared only when the dialog was showing; exceptions from the dismissal
			// are swallowed.
			if (custLoadDialog != null && custLoadDialog.isShowing())
			{
				custLoadDialog.dismiss();
				custLoadDialog = null;
			}
		}
		catch (Exception err)
		{
		}
	};

	final void ShowCallDialog(String[] menuArray, ArrayList<String> lst)
	{
		// menuArray holds the labels and lst the raw entries at the same indices;
		// MakeCallDialogOnClick dials the entry at the chosen index.
		AlertDialog.Builder Dialog = new AlertDialog.Builder(new ContextThemeWrapper(ClientInfoActivity.this, R.style.popTheme)).setTitle("拨打电话");
		Dialog.setItems(menuArray, new MakeCallDialogOnClick(ClientInfoActivity.this, lst));
		Dialog.show();
	}

	// 拨打在列表中选中的号码
	class MakeCallDialogOnClick implements DialogInterface.OnClickListener
	{
		Context context;
		ArrayList<String> numbers;

		public MakeCallDialogOnClick(Context context, ArrayList<String> numbers)
		{
			this.context = context;
			this.numbers = numbers;
		}

		@Override
		public void onClick(DialogInterface dialog, int which)
		{
			// The raw entry is cleaned again here, and an empty result dials nothing.
			String number = ToolClass.getPhone(numbers.get(which));
			if (number != null && !number.equals(""))
			{
				Toast.makeText(context, "正在拨" + number + "电话……", Toast.LENGTH_LONG).show();
				// ACTION_CALL dials at once without a confirmation step, which on Android needs
				// the call-phone permission.
				Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + number));
				context.startActivity(it);
			}
		}
	}

	class LayAccoutPhoneOnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (mobile != null && !mobile.equals(""))
			{
				// One entry is dialled directly, and mobile is replaced by the cleaned number;
				// several entries open a chooser with the cleaned numbers as labels.
				ArrayList<String> lstCall = ToolClass.getStringArrayListFromString(mobile);
				if (lstCall != null && lstCall.size() >= 1)
				{
					if (lstCall.size() == 1)
					{
						mobile = ToolClass.getPhone(lstCall.get(0));
						Toast.makeText(ClientInfoActivity.this, "正在拨" + mobile + "电话……", Toast.LENGTH_LONG).show();
						Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mobile));
						startActivity(it);
					}
					else
					{
						String[] menuArray = new String[lstCall.size()];
						for (int i = 0; i < menuArray.length; i++)
						{
							menuArray[i] = ToolClass.getPhone(lstCall.get(i));
						}
						ShowCallDialog(menuArray, lstCall);
					}
				}
			}
			else
			{
				Toast.makeText(ClientInfoActivity.this, "对不起，该客户没有留下手机号码", Toast.LENGTH_SHORT).show();
			}
		}
	}

	class LayAccoutTelOnClick implements OnClickListener
	{
		@Override
		public void onClick(View v)
		{
			if (tel != null && !tel.equals(""))
			{
				// Unlike the mobile case, blank entries are skipped. In the chooser a blank entry
				// leaves its label slot null, so the positions still line up with telArray.
				ArrayList<String> telArray = ToolClass.getStringArrayListFromString(tel);
				if (telArray != null && telArray.size() >= 1)
				{
					if (telArray.size() == 1)
					{
						String temp = telArray.get(0);
						if (temp == null || temp.equals(""))
							return;
						temp = ToolClass.getPhone(temp);
						if (temp != null && !temp.equals(""))
						{

							Toast.makeText(ClientInfoActivity.this, "正在拨" + temp + "电话……", Toast.LENGTH_LONG).show();
							Intent it = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + temp));
							startActivity(it);
						}
					}
					else
					{
						String temp;
						String[] menuArray = new String[telArray.size()];
						for (int i = 0; i < menuArray.length; i++)
						{
							temp = telArray.get(i);
							if (temp == null || temp.equals(""))
								continue;
							temp = ToolClass.getPhone(temp);
							menuArray[i] = temp;
						}
						ShowCallDialog(menuArray, telArray);
					}
				}
			}
			else
			{
				Toast.makeText(ClientInfoActivity.this, "对不起，该客户没有留下固定电话", Toast.LENGTH_SHORT).show();
			}
		}
	}

	public void setButtonState(ContactInfo contactInfo)
	{
		// Each action is hidden only when both the record field and the displayed text are empty,
		// so a number given through the intent keeps its button visible. The social row is updated
		// only in the mobile-present branch, and a null record changes nothing.
		if (contactInfo != null)
		{
			if (contactInfo.getMobilePhone().equals("") && tvAccoutPhone.getText().toString().trim().equals(""))
			{
				sendSMS.setClickable(false);
				sendSMS.setEnabled(false);
				sendSMS.setVisibility(View.GONE);
				phoneCall.setClickable(false);
				phoneCall.setEnabled(false);
				phoneCall.setVisibility(View.GONE);
			}
			else
			{
				sendSMS.setClickable(true);
				sendSMS.setEnabled(true);
				sendSMS.setVisibility(View.VISIBLE);
				phoneCall.setClickable(true);
				phoneCall.setEnabled(true);
				phoneCall.setVisibility(View.VISIBLE);
				setWeixin(contactInfo);
			}
			if (contactInfo.getTelePhone().equals("") && tvAccoutTel.getText().toString().trim().equals(""))
			{
				telCall.setClickable(false);
				telCall.setEnabled(false);
				telCall.setVisibility(View.GONE);
			}
			else
			{
				telCall.setClickable(true);
				telCall.setEnabled(true);
				telCall.setVisibility(View.VISIBLE);
			}
			if (contactInfo.getEmail().equals("") && tv_myAccout_email.getText().toString().trim().equals(""))
			{
				sendEmail.setClickable(false);
				sendEmail.setEnabled(false);
				sendEmail.setVisibility(View.GONE);
			}
			else
			{
				sendEmail.setClickable(true);
				sendEmail.setEnabled(true);
				sendEmail.setVisibility(View.VISIBLE);
			}
		}
	}

	public int getPositonY(View view, int transY){
		// For example, top 200, measured height 40 and transY 30 give 200 - 40 + 30 = 190.
		return view.getTop() - view.getMeasuredHeight() + transY;
	}

	public void addPromptPopw(){
		// The preference holds two comma-separated flags, "0,0" by default; a second flag of "0"
		// means the overlay has not been dismissed yet.
		String isShowPopWindow = GarreNiaSharedPreferences.getSharedPreferencesValueToString("prompt_ui3400",this,"0,0");
		String show[] = isShowPopWindow.split(",");
		//是否已经显示过该Popwindow
		if(show[1].equals("0")){
			if(pop_prompt_view == null){
				pop_prompt_view = ClientInfoActivity.this.getLayoutInflater().inflate(R.layout.pop_prompt_ui3400, null);
				LinearLayout img = (LinearLayout) pop_prompt_view.findViewById(R.id.pop_img_connect);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
				// The overlay's top margin is derived from the tag row's position, so it appears
				// near that row.
				params.setMargins(0, getPositonY(layTag,30), 5, 0);
				img.setLayoutParams(params);
				info_fatherlay.addView(pop_prompt_view);

				img.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						removePromptPopw();
					}
				});
			}
		}
	}
	public void removePromptPopw(){
		//保存Popwindow已经显示过
		String isShowPopWindow = GarreNiaSharedPreferences.getSharedPreferencesValueToString("prompt_ui3400",this,"0,0");
		String show[] = isShowPopWindow.split(",");
		if(show[1].equals("0")){
			GarreNiaSharedPreferences.setSharedPreferencesValueToString("prompt_ui3400",show[0]+",1",this);
			if(pop_prompt_view!=null){
				info_fatherlay.removeView(pop_prompt_view);
				pop_prompt_view = null;
			}
		}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if(hasFocus){
			// Runs on every focus gain; the null check in addPromptPopw keeps it to one overlay.
			addPromptPopw();
		}
	}

	public void updateClient(ContactInfo contactInfo)
	{
		// The local node is written only when its name, mobile, landline or group differs. The
		// group is compared with the original pid: pid 3 and a server pid of 5 store 5 on the node
		// and set changePid to 5.
		GarreNiaUserNode userNode = GarreNiaUserNode.getUserLiteModelByUid(this, uid);
		if (userNode != null && (!userNode.getUname().equals(contactInfo.getUname()) || !userNode.getMobile().equals(contactInfo.getMobilePhone()) || !userNode.getTel().equals(contactInfo.getTelePhone()) || pid != contactInfo.getPid()))
		{
			userNode.setUname(contactInfo.getUname());
			userNode.setMobile(contactInfo.getMobilePhone());
			userNode.setTel(contactInfo.getTelePhone());
			userNode.setPid(contactInfo.getPid());
			GarreNiaUserNode.updateUid(getApplicationContext(), userNode);
			if (changePid != contactInfo.getPid())
			{
				changePid = contactInfo.getPid();
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	public void finish()
	{
		// The result always reports RESULT_OK with uid, pid and changePid, whichever way the
		// screen is closed.
		Intent intent = new Intent();
		intent.putExtra("changePid", changePid);
		intent.putExtra("pid", pid);
		intent.putExtra("uid", uid);
		// The caller gets both the original pid and changePid to see whether the
		// group changed.
		setResult(RESULT_OK, intent);
		// Clearing the static instance tells other screens that this one is gone.
		instance = null;
		super.finish();
	}

	@Override
	public void sendMessage(Object message, int WhatID)
	{
		// Entry point for IMessage callers; WhatID picks the branch in handleMessage, and message
		// arrives there as msg.obj.
		handler.sendMessage(handler.obtainMessage(WhatID, message));
	}
	/**
	 * Created while the activity is constructed on the main thread, so every case below runs on
	 * the main thread.
	 */
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			case 1000:
				// Sent by ThrSetText about two seconds after onCreate.
				getLocalContent();
				break;
			case 1:
				// Uploads the visit with no coordinates.
				updateLocation(null, null);
				break;
			// Call results: obj is [state, timeToken, text]. Any result ends the pending call
			// state, even when the token does not match.
			case 71:
				if (msg.obj instanceof ArrayList)
				{
					ArrayList<Object> data = (ArrayList<Object>) msg.obj;
					callState = 1;
					if (data != null && data.size() >= 3)
					{
						// Example with timeToken 1: [0, 1, ""] opens CompanyCallActivity when
						// callModel is set and returns without dismissing the phone dialog. [2, 1,
						// "busy"] shows "busy" and then dismisses it, and a token of 0 only
						// dismisses it.
						int state = (Integer) data.get(0);
						int tt = (Integer) data.get(1);
						String text = (String) data.get(2);
						if (tt == timeToken)
						{
							if (state == 0)
							{
								if (callModel != null)
									CompanyCallActivity.startActivity(ClientInfoActivity.this, callModel);
								return;
							}
							else
							{
								Toast.makeText(getApplicationContext(), text, Toast.LENGTH_SHORT).show();
							}
						}
					}
					if (dialogPhoneCallback != null)
					{
						dialogPhoneCallback.dismiss();
					}
				}
				break;
			case 53:
				Toast.makeText(getApplicationContext(), "拨打失败", Toast.LENGTH_SHORT).show();
				break;
			case 74:
				if (msg.obj instanceof String)
				{
					Toast.makeText(getApplicationContext(), (String) msg.obj, Toast.LENGTH_SHORT).show();
					if (dialogPhoneCallback != null)
					{
						dialogPhoneCallback.dismiss();
					}
				}
				break;
			// A successful visit updates the label and red prompt, and the prompt flag is cached
			// per customer; obj is the guid.
			case 93:
				if (msg.obj instanceof String)
				{
					tvVisitRecord.setText("拜访成功");
					ToolMTA.bandMTACustEvent(ClientInfoActivity.this, "visit", "拜访客户");
					BaseActivity.playMsg(ClientInfoActivity.this, 4, false, true);
					imgRedPrompt.setVisibility(View.VISIBLE);

					// The log entry uses message type 14 and takes the client's name from the
					// displayed text, not from contactInfo.
					ContactLogModel contactLogModel = new ContactLogModel();
					contactLogModel.setUid(uid);
					contactLogModel.setContent("拜访客户");
					contactLogModel.setUname(tvAccoutName.getText().toString());
					contactLogModel.setMsgType(14);
					contactLogModel.setTime(TimeDateFunction.getCurrTime());
					contactLogModel.setGuid((String) msg.obj);
					// 缓存拜访记录提示标识
					GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(ConstSharedPrefeKey.SHOW_RED_PROMPT_VISIT_RECORD(uid), true, getApplicationContext());
					// The log entry is always stored; it is added to the contact log view only
					// when that view exists.
					if (ControlBase.getViewContactLog() != null)
					{
						ControlBase.getViewContactLog().addAdapterItem(contactLogModel, false);
					}
					contactLogModel.insert(getApplicationContext());
				}
				break;
			case 94:
				if (msg.obj instanceof String)
				{
					// A failed visit puts the label back and shows the error text.
					stopPlayLoadDialog();
					tvVisitRecord.setText("添加拜访记录");
					Toast.makeText(ClientInfoActivity.this, (String) msg.obj, Toast.LENGTH_SHORT).show();
				}
				break;
			case 95:
				if (msg.obj instanceof BDLocation)
				{
					BDLocation location = (BDLocation) msg.obj;
					// The dialog gets the address text and the coordinates as
					// "longitude|latitude", for example "120.5|30.2".
					new AddVisitRecordDialog(ClientInfoActivity.this, location.getAddrStr(), location.getLongitude() + "|" + location.getLatitude());
				}
				break;
			// Address-book import results: 105 updated, 107 imported, 106 import failed.
			case 105:
				showTips("更新成功");
				break;
			case 107:
				showTips("导入成功");
				break;
			case 106:
				showTips("导入失败");
				break;
			}
		}
	};
	
	public void getLocalContent() 
	{
		// Asks the application object to start a location request.
		GarreNiaApp app = (GarreNiaApp)getApplication();
		app.startGetLoaction();
	}
	
	public void updateLocation(String laltu, String lngtu)
	{
		// Dismisses any loading dialog and marks the label as uploading before the request is
		// made.
		stopPlayLoadDialog();
		tvVisitRecord.setText("正在上传...");
		uploadLocalContent(laltu, lngtu);
	}
	
	public void uploadLocalContent(String laltu, String lngtu) 
	{
		GarreNiaApp app = (GarreNiaApp)getApplication();
		// The uid is sent as text, and the coordinates are passed on exactly as they arrived, null
		// included.
		app.upLoadVisitSer(String.valueOf(uid), laltu, lngtu);
	}
}
