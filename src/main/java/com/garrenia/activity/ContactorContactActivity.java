/*
 * Shows one customer follow-up record (a ClientTrackModel) together with the contact it concerns
 * (a ContactInfo), and offers actions on it. onCreate reads the finish flag and then calls init.
 * init fills the fields from the intent extras, builds the contact name row through setUname, then
 * lets comfirmtype pick the content, buttons and labels for the record's operate type. The two
 * bottom buttons share one click handler that decides what to do from the label comfirmtype wrote
 * on them, so labels and actions must change together. Chips in a multi-contact row may be renamed
 * later by GetUserInfoByMobile tasks.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garrenia.control.FlowLayout;
import com.garrenia.event.EventPhone;
import com.garrenia.event.EventPlayNetAudio;
import com.garrenia.event.EventSendIM;
import com.garrenia.event.EventSms;
import com.garrenia.model.ClientTrackModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.Regular;

/******
 * 展示客户联系人信息的activity
 * 
 */

public class ContactorContactActivity extends BaseActivity implements
		OnClickListener {
	/** 点击联系人时是否直接关闭此界面的标志，boolean类型 */
	public static final String TAG_FINISH_TYPE = "tag_finish_type";

	/** 内容 */
	private TextView contencteEditText;
	/** 联系人 */
	private TextView contactoredittext;
	/** 负责人 */
	private TextView followedittext;
	/** 类型 */
	private TextView typeeditext;
	/** 跟进时间 */
	private TextView timeeditEditText;
	/**
	 * Contact passed under the "model" extra. init dereferences it directly, so callers must
	 * supply it.
	 */
	ContactInfo mContactInfo = null;
	/**
	 * Follow-up record passed under ClientTrackModel.TAG. Like the contact, it must be present or
	 * init fails on its first getter.
	 */
	private ClientTrackModel clientTrackModel;
	private String time;
	private String followname;
	private String phone;
	private TextView textviewtelephone;
	private TextView upload_cbox;
	private LinearLayout follow_linearlayout;
	/**
	 * Recording path and chat-log url of the record. A non-empty recordurl enables the
	 * listen-record button in the call-like cases of comfirmtype.
	 */
	String recordurl, qqurl;
	private String phonetime;
	/**
	 * Copied from TAG_FINISH_TYPE in onCreate. When true, tapping the contact name closes this
	 * screen instead of opening the contact's detail page.
	 */
	boolean need_finish = false;

	private String f_style;

	/**
	 * bottom_panel holds the two relabelled action buttons and bottom_telephone the alternate bar.
	 * comfirmtype shows one and hides the other for types 1, 12, 8, 10 and the call-like types.
	 */
	private LinearLayout bottom_telephone, bottom_panel;

	/**
	 * Action buttons whose current text decides what onClick does. Their labels are set only in
	 * comfirmtype.
	 */
	private TextView textview0, textview1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contactor_contact_activity);
		// Read before init so the name click listener sees the final value.
		need_finish = getIntent().getBooleanExtra(TAG_FINISH_TYPE, false);
		init();

	}

	private void init() {
		bottom_panel = (LinearLayout) findViewById(R.id.bottom_panel);
		bottom_telephone = (LinearLayout) findViewById(R.id.bottom_telephone);
		upload_cbox = (TextView) findViewById(R.id.uplode);
		textview0 = (TextView) findViewById(R.id.edittelephone0);
		textview1 = (TextView) findViewById(R.id.edittelephone1);
		textview0.setOnClickListener(this);
		textview1.setOnClickListener(this);
		textviewtelephone = (TextView) findViewById(R.id.edittelephone);
		textviewtelephone.setOnClickListener(this);
		// Hidden by default; only type 8 turns this IM button back on, at the end of comfirmtype.
		textviewtelephone.setVisibility(View.GONE);
		contencteEditText = (TextView) findViewById(R.id.contactoreditText1);
		contactoredittext = (TextView) findViewById(R.id.contactoredittext);
		followedittext = (TextView) findViewById(R.id.followedittext);
		timeeditEditText = (TextView) findViewById(R.id.timeeditEditText);
		typeeditext = (TextView) findViewById(R.id.typeeditext);
		follow_linearlayout = (LinearLayout) findViewById(R.id.follow_linearlayout);
		clientTrackModel = (ClientTrackModel) getIntent().getSerializableExtra(
				ClientTrackModel.TAG);
		mContactInfo = (ContactInfo) getIntent().getSerializableExtra("model");
		typeeditext.setText("" + clientTrackModel.getF_stype());
		int type = clientTrackModel.getF_operate_type();
		f_style = clientTrackModel.getF_style();

		time = clientTrackModel.getF_creat_time();
		followname = clientTrackModel.getF_name();
		phone = clientTrackModel.getF_contact_num();
		recordurl = clientTrackModel.getPath();
		qqurl = clientTrackModel.getUrl();
		phonetime = clientTrackModel.getF_static_time();
		Log.e("contactor", "contactor" + mContactInfo.getUname());
		// Fast repeat taps are ignored. With need_finish set the tap simply closes the screen;
		// otherwise it opens the client detail page with the contact's type, id, name and mobile.
		contactoredittext.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				if (!CommonUtils.isFastDoubleClick()) {
					if (need_finish) {
						finish();
						return;
					}
					if (mContactInfo != null) {
						Intent intent = new Intent();
						intent.setClass(ContactorContactActivity.this,
								ClientInfoActivityNew.class);
						intent.putExtra("utype",
								mContactInfo.getUtype());
						intent.putExtra("uid",
								mContactInfo.getUid());
						intent.putExtra("uname",
								mContactInfo.getUname());
						intent.putExtra("number",
								mContactInfo.getMobilePhone());
						startActivity(intent);
						BaseActivity.enterAnim(ContactorContactActivity.this);
					}
				}
			}
		});

		Log.e("type", "type" + type);
		Log.e("f_style", "f_style" + f_style);
		// May hide the single name view and show a scrolling list instead when the record covers
		// several contacts.
		setUname();

		comfirmtype(type);
		confirmfollowname(followname);

	}

	/**
	 * 类型判断
	 * 
	 * @param type
	 *            跟踪类型
	 */
	private void comfirmtype(int type) {
		// Each branch writes the content, name and time fields and decides the upload/listen
		// button. Cases 10 and 8 have no break, so they swap the bottom bars and then run the
		// default branch as well.
		switch (type) {
		case 0:
			if ("7".equalsIgnoreCase(f_style)) {
				contencteEditText.setText(clientTrackModel.getF_content());
				contactoredittext.setText(mContactInfo.getUname());
				timeeditEditText.setText(time);
			} else if ("3".equalsIgnoreCase(f_style)) {
			}

			upload_cbox.setVisibility(View.GONE);
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			break;
		case 41:
		case 6:
		case 3:
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			upload_cbox.setVisibility(View.GONE);
			break;
		case 5:
		case 11:
		case 13:
		case 15:
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			upload_cbox.setVisibility(View.GONE);
			break;

		case 12:
		case 1:
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			// SMS-like records: the labels make button 0 forward the message text and button 1
			// call the contact.
			bottom_panel.setVisibility(View.VISIBLE);
			bottom_telephone.setVisibility(View.GONE);
			upload_cbox.setVisibility(View.GONE);
			textview0.setText(R.string.mixte_transit);
			textview1.setText(R.string.phone_makecall);

			break;

		case 32:
		case 33:
		case 31:
		case 30:
		case 2:
		case 4:
		case 14:
		case 16:
		case 19:
		case 20:
		case 21:
			// Call-like records: the buttons become reply_forward, which places a call, and
			// send_mall, which replies by SMS. With a recording, the content shows the record text
			// and the button plays the audio; without one, the content field shows the dialled
			// number.
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			bottom_telephone.setVisibility(View.GONE);
			textview0.setText(R.string.reply_forward);
			textview1.setText(R.string.send_mall);
			bottom_panel.setVisibility(View.VISIBLE);
			if (recordurl != null && !recordurl.equals("")) {
				upload_cbox.setVisibility(View.VISIBLE);
				upload_cbox.setText(R.string.listen_record);
				contencteEditText.setText(clientTrackModel.getF_content());
				upload_cbox.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View arg0) {
						openRecord(recordurl);
					}
				});
			} else {
				upload_cbox.setVisibility(View.GONE);
				contencteEditText.setText(phone);
			}
			break;
		case 18:
		case 17:
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			upload_cbox.setVisibility(View.GONE);
			break;

		case 9:
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			// Chat records get a button that opens the chat log url in QQConversationActivity.
			upload_cbox.setVisibility(View.VISIBLE);
			upload_cbox.setText(R.string.listen_write);
			upload_cbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openChatlog(qqurl);
				}
			});
			break;
		case 10:
		case 8:
			// Falls through into default: these types show the telephone bar instead of the action
			// panel and otherwise display like any other record.
			bottom_panel.setVisibility(View.GONE);
			bottom_telephone.setVisibility(View.VISIBLE);
		default:
			contencteEditText.setText(clientTrackModel.getF_content());
			contactoredittext.setText(mContactInfo.getUname());
			timeeditEditText.setText(time);
			upload_cbox.setVisibility(View.GONE);
			break;
		}
		// Runs after default has hidden upload_cbox, so for type 8 the IM button and the chat-log
		// button are turned back on.
		if (type == 8) {
			textviewtelephone.setVisibility(View.VISIBLE);
			upload_cbox.setVisibility(View.VISIBLE);
			upload_cbox.setText(R.string.listen_write);
			upload_cbox.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View arg0) {
					openChatlog(qqurl);
				}
			});
		}
	}

	/**
	 * An empty path shows the number and hides the listen button. Any other path shows the
	 * record's static time and labels the button for listening. path must not be null, because
	 * equals is called on it.
	 */
	public void confirmPhoneorPC(String path) {
		if (path.equals("")) {
			contencteEditText.setText(phone);
			upload_cbox.setVisibility(View.GONE);
		} else {
			contencteEditText.setText(clientTrackModel.getF_static_time());
			upload_cbox.setVisibility(View.VISIBLE);
			upload_cbox.setText(R.string.listen_record);
		}
	}

	public void confirmfollowname(String folowname) {
		// The follower row is shown only for a named follower other than the literal 我; otherwise
		// it keeps its layout visibility.
		if (folowname != null && !"我".equals(folowname)) {
			follow_linearlayout.setVisibility(View.VISIBLE);
			followedittext.setText(folowname);
		}
	}

	public void setUname() {
		// Comes from the intent and defaults to 0 when absent.
		int flag = getIntent().getIntExtra("flag", 0);
		String guid = mContactInfo.getGuid();
		// A list is used when flag is 3 with any non-null guid, or when guid has more than one
		// comma-separated entry. Since && binds before ||, an empty guid qualifies only through
		// flag 3. Example: guid "101|a,102|b" splits into two entries and qualifies with any flag.
		if (flag == 3 && guid != null || (guid != null && guid.split(",").length > 1)) { // 多联系人时以列表显示
			FlowLayout flowLayout = (FlowLayout) findViewById(R.id.flow);// 根据id取得FlowLayout

			contactoredittext.setVisibility(View.GONE);
			ScrollView scrollView = (ScrollView) findViewById(R.id.uname_scrollView);
			scrollView.setVisibility(View.VISIBLE);
			String[] usernames = mContactInfo.getUname().split(";");
			// With more than 20 names the scroll area is capped at 300 pixels high; shorter lists
			// keep the layout height.
			if (usernames.length > 20) {
				LinearLayout.LayoutParams linearParams = (LinearLayout.LayoutParams) scrollView.getLayoutParams(); // 取scrollView当前的布局参数
				linearParams.height = 300;// 控件的高强制设成300
				scrollView.setLayoutParams(linearParams); // 使设置好的布局参数应用到scrollView
			}

			// With no guids, each ;-separated part of uname is treated as a mobile number with
			// spaces removed. A local match becomes a clickable chip. Otherwise a plain chip
			// showing the number is added, and a background lookup may later replace its text with
			// the found name.
			if (guid.equals("")) {
				for (String s : usernames) {
					String mobile = s.replace(" ", "");
					if (!mobile.equals("")) {
						ContactInfo info = ContactInfo.getContactInfoByMobile(
								this, mobile);
						if (info != null) {
							addFixGridLayoutView(info, flowLayout);
						} else {
							TextView tv = addFixGridLayoutView(mobile,
									flowLayout);
							GetUserInfoByMobile userInfo = new GetUserInfoByMobile(
									this, this, mobile, tv);
							userInfo.execute();
						}
					}
				}
			} else {
				// Each guid entry is split on a literal | and used only when it has at least two
				// parts and the first is an integer. For example, "101|x" looks up crmid 101. An
				// unknown crmid still adds an empty chip.
				String[] usercrmids = guid.split(",");
				for (String ucrmid : usercrmids) {
					String[] crmidinfo = ucrmid.split("[|]");
					if (crmidinfo.length > 1 && Regular.exeRegular(Regular.regInt, crmidinfo[0])) {
						int _uid = Integer.parseInt(crmidinfo[0]);
						GarreNiaUserNode node = ContactInfo.getUserInfoByCrmid(
								getApplicationContext(), _uid);
						ContactInfo info = null;
						if (node != null) {
							info = node.getContactInfo();
						}
						if (info != null) {
							addFixGridLayoutView(info, flowLayout);
						} else {
							addFixGridLayoutView("", flowLayout);
						}
					}
				}
			}
		}
	}

	/**
	 * 根据通讯录联系人添加列表视图。
	 */
	private void addFixGridLayoutView(final ContactInfo info,
			FlowLayout flowLayout) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.contactor_uname_grid_item_new,
				null);

		TextView mUname = (TextView) layout
				.findViewById(R.id.contact_item_name);
		mUname.setText(info.getUname());
		// Taps are ignored for fast repeats and for a uid of 0 or less. A uid of eight or more
		// digits opens ClientInfoActivityNew and a shorter one opens EnterpriseDetailActivityNew;
		// for example, 12345678 opens the client page and 1234 the enterprise page.
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					if (info == null || info.getUid() <= 0) {
						return;
					}
					final Intent intent = new Intent();
					if (String.valueOf(info.getUid()).length() >= 8) {
						intent.setClass(ContactorContactActivity.this,
								ClientInfoActivityNew.class);
					} else {
						intent.setClass(ContactorContactActivity.this,
								EnterpriseDetailActivityNew.class);
					}
					intent.putExtra("utype", info.getUtype());
					intent.putExtra("uid", info.getUid());
					intent.putExtra("uname", info.getUname());
					intent.putExtra("number", info.getMobilePhone());
					startActivity(intent);
					BaseActivity.enterAnim(ContactorContactActivity.this);
				}
			}
		});
		flowLayout.addView(layout);
	}

	/**
	 * Adds a chip with text only and no click action. The returned TextView lets a
	 * GetUserInfoByMobile task rename it later.
	 */
	private TextView addFixGridLayoutView(String mobile, FlowLayout flowLayout) {
		LayoutInflater inflater = getLayoutInflater();
		View layout = inflater.inflate(
				R.layout.contactor_uname_grid_item_new,
				null);
		TextView view = (TextView) layout.findViewById(R.id.contact_item_name);
		view.setText(mobile);
		flowLayout.addView(layout);
		return view;
	}

	@Override
	public void onClick(View v) {
		Log.e("textview0.getText().toString()", textview0.getText().toString()
				+ "");
		// Buttons 0 and 1 act on their current label, not on the record type, so any label change
		// in comfirmtype must be matched here.
		switch (v.getId()) {
		case R.id.edittelephone:
			// Sends an IM to the contact with the fixed code 2; skipped when the contact's name is
			// null.
			if (mContactInfo.getUname() != null) {
				EventSendIM.eventSendIM(this, mContactInfo.getUid(),
						2, mContactInfo.getUname());
			}
			break;
		case R.id.edittelephone0:
			// mixte_transit forwards the record's text to the contact when both the name and the
			// text are set; reply_forward places a call to the contact instead.
			if (textview0.getText().toString()
					.equals(getString(R.string.mixte_transit))) {
				if (mContactInfo.getUname() != null
						&& clientTrackModel.getF_content() != null) {
					EventSms.eventTranspond(this,
							clientTrackModel.getF_content(),
							mContactInfo.getUname(), mContactInfo.getUid());
				}
			} else if (textview0.getText().toString()
					.equals(getString(R.string.reply_forward))) {
				EventPhone.eventMakeCall(this, mContactInfo);
			}
			break;
		case R.id.edittelephone1:
			// The phone_makecall label places a call to the contact. The send_mall label opens an
			// SMS reply to the track's number with an empty body.
			// Nothing happens if the name or number is null.
			if (mContactInfo.getUname() != null && phone != null) {
				if (textview1.getText().toString()
						.equals(getString(R.string.phone_makecall))) {
					EventPhone.eventMakeCall(this, mContactInfo);

				} else if (textview1.getText().toString()
						.equals(getString(R.string.send_mall))) {
					EventSms.eventReply(this, phone,
							"",
							mContactInfo.getUname(), mContactInfo.getUid());
				}
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Plays the recording at path through EventPlayNetAudio. It is reached from the listen button
	 * of call-like records that have a non-empty path.
	 */
	public void openRecord(String path) {
		EventPlayNetAudio.playNetAudio(this, path);
	}

	public void openChatlog(String path) {
		// Does nothing for a null or empty url; otherwise opens QQConversationActivity with the
		// url under the "url" extra.
		if (path != null && !path.equals("")) {
			Intent intent = new Intent();
			intent.putExtra("url", path);
			intent.setClass(this, QQConversationActivity.class);
			startActivity(intent);
		}
	}
}
