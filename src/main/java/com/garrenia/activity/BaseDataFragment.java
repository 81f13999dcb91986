/*
 * Shows one contact's details in a fragment. In onCreateView it finds its widgets, makes the rows
 * for the chosen Classify visible, fills the text from contactInfo if one was already set, and
 * then attaches click handlers for email, SMS, calls, tags, more info and the two social share
 * buttons. Callers set the classification and contact with setClassify and setData or
 * setContactInfo, and isReady keeps fillData from touching views before they exist. Screens
 * started from here report back through onActivityResult. The tag screen's result replaces
 * contactInfo and redraws the tags; the more-info screen's result asks the host activity to
 * refresh through DetailCallBack.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.BaseDetailMakePhone;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.WeixinJustChat;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Base fragment for the contact detail screen; subclasses can reach every widget and state field
 * because they are all protected.
 */
public class BaseDataFragment extends Fragment {

	/**
	 * 某人的详情分类
	 */
	public enum Classify {
		/**
		 * Chooses which optional rows initUI makes visible. FRIEND is the default.
		 */
		FRIEND, COLLEAGUE, CLIENT;
	}

	/**
	 * Implemented by the host activity. onAttach stores it, and onActivityResult calls reFreshData
	 * only when the more-info screen returns with result code 35.
	 */
	public interface DetailCallBack {

		public void reFreshData();
	}

	protected static final String TAG = BaseDataFragment.class.getName();
	protected static final boolean DEBUG = true;

	protected TextView tv_tag_content;

	protected TextView tv_company_content;
	protected DetailCallBack mCallBack;
	protected TextView tv_department_content;

	protected TextView tv_position_content;
	protected TextView tv_myAccout_call;
	protected TextView tv_myAccout_phone;
	protected TextView tv_myAccout_tel;
	protected TextView tv_myAccout_email;
	protected TextView tv_address;
	protected TextView nick_name;

	protected View layTag;
	protected View lay_company;
	protected View lay_department;
	protected View lay_position;
	protected View layAccoutCall;
	protected View layAccoutPhone;
	protected View layAccountTel;
	protected View layAccountEmail;
	protected View layAddress;
	protected View laySocial; // 社交

	protected View lay_contactWeixin;
	protected View lay_circle_of_friend;

	protected ImageView lay_contactEmail;
	protected ImageView lay_contactSMM;
	protected ImageView lay_contactPhone;
	protected ImageView lay_contactTel;

	protected View blank_view;

	protected View lay_nickname;

	/**
	 * The contact being shown. It may be null, and most setters below check for that before
	 * reading it.
	 */
	protected ContactInfo contactInfo;
	protected View layMore;

	/**
	 * True from onCreateView until onDestroy. fillData returns at once while it is false.
	 */
	protected boolean isReady = false;
	/**
	 * Read only in initUI, so a value set after onCreateView changes no row visibility until the
	 * view is created again.
	 */
	protected Classify mClassify = Classify.FRIEND;

	/**
	 * Chat id found by setLaySocial, where 0 means none was found. The two share listeners pass it
	 * on unchanged.
	 */
	protected int wxID = 0;

	/**
	 * Returns null for null or empty input; otherwise returns a list of labels. For example,
	 * [{"f_id":3,"f_name":"VIP"},{"f_id":0,"f_name":"x"}] gives one label with id 3, because
	 * entries with id 0 are dropped. A JSONException stops the loop and returns the labels
	 * collected so far.
	 */
	private ArrayList getJsonData(String info) {
		ArrayList tags = null;
		if (info != null && !"".equals(info)) {
			tags = new ArrayList();
			try {
				JSONArray mJsonArray = new JSONArray(info);
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mJsonObj = (JSONObject) mJsonArray.opt(i);
					long id = mJsonObj.optLong("f_id");
					String name = mJsonObj.optString("f_name");
					ContactLabelModel obj = null;
					// optString turns a JSON null into the text "null", so that value is filtered
					// out along with missing ids.
					if (id != 0 && name != null && !"null".equals(name)) {
						obj = new ContactLabelModel();
						obj.setLabelID(id);
						obj.setStrValue(name);
					}
					if (obj != null) {
						tags.add(obj);
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return tags;
	}

	/**
	 * Must run after initUI, because every listener field is dereferenced here. All handlers
	 * except the two share buttons drop rapid repeat taps through isFastDoubleClick.
	 */
	private void setCallBack() {

		lay_contactEmail.setOnClickListener(new View.OnClickListener() {// 点击邮箱
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							// Tests the shown email text, which setAccountEmail clears when the
							// contact has no email, and then builds the mailto address from
							// contactInfo.
							if (!TextUtils.isEmpty(tv_myAccout_email.getText())) {
								Intent data = new Intent(Intent.ACTION_SENDTO,
										Uri.fromParts("mailto", contactInfo.getEmail(), null));
								data.putExtra(Intent.EXTRA_SUBJECT, "EXTRA_SUBJECT");
								startActivity(Intent.createChooser(data, "Send email..."));
							} else {
								Toast.makeText(getActivity(), getActivity().getString(R.string.email_notexist), Toast.LENGTH_SHORT).show();
							}
						}
					}
				});

		lay_contactSMM.setOnClickListener(new View.OnClickListener() {// 点击短信按钮

					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							String phone = tv_myAccout_phone.getText().toString();
							if (!TextUtils.isEmpty(phone) && contactInfo != null) {
								// The SMS screen receives the contact converted to a user node
								// under the extra "model".
								GarreNiaUserNode model = ContactInfo.getGarreNiaUserNode(contactInfo);
								Intent it = new Intent();
								it.putExtra("model", model);
								it.setClass(getActivity(), SendSmsActivity.class);
								startActivity(it);
							} else {
								Toast.makeText(getActivity(), "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
							}

						}
					}
				});

		lay_contactPhone.setOnClickListener(new View.OnClickListener() {// 点击手机

					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							String phone = tv_myAccout_phone.getText().toString();
							responsePhoneClick(phone);
						}
					}
				});

		lay_contactTel.setOnClickListener(new View.OnClickListener() {// 点击电话的按钮
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							String phone = tv_myAccout_tel.getText().toString();
							responsePhoneClick(phone);
						}
					}
				});

		layTag.setOnClickListener(new View.OnClickListener() {// 点击标签

					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							jumpToTagActivity();
						}
					}
				});

		layMore.setOnClickListener(new View.OnClickListener() {// 跳到更多界面

					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {
							Intent intent = new Intent(getActivity(), MoreInfoActivity.class);
							intent.putExtra("crmid", contactInfo.getUid());
							// Request code 35 is the one onActivityResult matches to trigger the
							// host refresh.
							startActivityForResult(intent, 35);
							BaseActivity.enterAnim(getActivity());
						}
					}
				});

		lay_circle_of_friend.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WeixinJustChat.shareToTimeLine(getActivity(), wxID);
					}
				});

		lay_contactWeixin.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						WeixinJustChat.shareToFriend(getActivity(), wxID);
					}
				});

	}

	/**
	 * Shared by the mobile and landline buttons. It reads a per-user preference with a default of
	 * 0, and in either branch reuses one BaseDetailMakePhone. The first call builds it with the
	 * current contact's uid and info; later calls only swap in the new phone number before
	 * dialing.
	 */
	final void responsePhoneClick(String phone) {
		if (!TextUtils.isEmpty(phone) && contactInfo != null) {
			int choice = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_CompanyMakeCall_Key(GarreNiaApp
					.getMyUID()), getActivity().getApplicationContext(), 0);
			if (choice == 2) {
				if (makePhone == null)
					makePhone = new BaseDetailMakePhone(getActivity(), phone, contactInfo.getUid(), contactInfo);
				else
					makePhone.phone = phone;
				makePhone.makePhone();
			} else {
				if (makePhone == null)
					makePhone = new BaseDetailMakePhone(getActivity(), phone, contactInfo.getUid(), contactInfo);
				else
					makePhone.phone = phone;
				makePhone.makePhone();
			}
		}else {
			Toast.makeText(getActivity(), "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Created lazily by responsePhoneClick and released in onDestroy.
	 */
	BaseDetailMakePhone makePhone;

	/**
	 * Joins the non-empty tag names with ", ". For example,
	 * [{"f_name":"A"},{"f_name":"null"},{"f_name":"B"}] becomes "A, B". Empty or null tag text
	 * clears the view. Any exception, such as a null contact or bad JSON, is swallowed and leaves
	 * the previous text in place.
	 */
	private void setTags(ContactInfo obj) {
		try {
			String str = obj.getF_tags();
			if (str != null && !"".equals(str)) {
				JSONArray mJsonArray = new JSONArray(str);
				StringBuilder mString = new StringBuilder();
				for (int i = 0; i < mJsonArray.length(); i++) {
					JSONObject mJsonObj = (JSONObject) mJsonArray.opt(i);
					String name = mJsonObj.optString("f_name");
					if (name != null && !name.equals("") && !"null".equals(name)) {
						if (mString.length() > 0)
							mString.append(", ");
						mString.append(name);
					}
				}
				tv_tag_content.setText(mString.toString());
			} else {
				tv_tag_content.setText("");
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Only ever sets rows to VISIBLE (plus hiding blank_view for clients). Rows that are not
	 * listed keep whatever visibility the layout gave them.
	 */
	private void showClassify(Classify eClassify) {
		switch (eClassify) {
		case FRIEND:
			showClassifyFriend();
			break;
		case COLLEAGUE:
			showClassifyColleague();
			break;
		case CLIENT:
			showClassifyClient();
			break;
		default:
			break;
		}
	}

	/**
	 * Clients get the widest set: tag and more-info rows in addition to the friend rows, with
	 * blank_view hidden.
	 */
	private void showClassifyClient() {
		// 显示标签
		layTag.setVisibility(View.VISIBLE);
		// 显示公司
		lay_company.setVisibility(View.VISIBLE);
		// 显示职位
		lay_position.setVisibility(View.VISIBLE);
		// 显示手机号码
		layAccoutPhone.setVisibility(View.VISIBLE);
		// 显示座机
		layAccountTel.setVisibility(View.VISIBLE);
		// 显示电子邮件
		layAccountEmail.setVisibility(View.VISIBLE);
		// 显示更多
		layMore.setVisibility(View.VISIBLE);
		blank_view.setVisibility(View.GONE);
	}

	/**
	 * Colleagues see department in place of company.
	 */
	private void showClassifyColleague() {
		// 显示部门
		lay_department.setVisibility(View.VISIBLE);
		// 显示职位
		lay_position.setVisibility(View.VISIBLE);
		// 显示手机号码
		layAccoutPhone.setVisibility(View.VISIBLE);
		// 显示座机
		layAccountTel.setVisibility(View.VISIBLE);
		// 显示电子邮件
		layAccountEmail.setVisibility(View.VISIBLE);
	}

	private void showClassifyFriend() {
		// 显示公司
		lay_company.setVisibility(View.VISIBLE);
		// 显示职位
		lay_position.setVisibility(View.VISIBLE);
		// 显示手机号码
		layAccoutPhone.setVisibility(View.VISIBLE);
		// 显示座机
		layAccountTel.setVisibility(View.VISIBLE);
		// 显示电子邮件
		layAccountEmail.setVisibility(View.VISIBLE);
	}

	/**
	 * setData alone does not redraw. After onCreateView the caller must call this again to show a
	 * new contact, and calls made before the view exists do nothing.
	 */
	public void fillData() {
		if (isReady == false) {
			return;
		}
		setPosition();// 职位
		setAccoutPhone();// 手机号
		setAccountTel();// 座机号
		setCompany();// 公司名字
		setAccountEmail();// 邮箱
		setDepartment();// 部门
		setNickName();// 昵称
		setLaySocial();// 微信
		// 重新获取标签
		setTags(contactInfo);
	}

	/**
	 * Looks up every widget from the inflated layout and then applies the current classification.
	 * It has to come before fillData and setCallBack, which use these fields.
	 */
	protected void initUI(View contentView) {
		layTag = contentView.findViewById(R.id.lay_tag);
		lay_company = contentView.findViewById(R.id.lay_company);
		lay_department = contentView.findViewById(R.id.lay_department);
		lay_position = contentView.findViewById(R.id.lay_position);
		layAccoutCall = contentView.findViewById(R.id.lay_accoutCall);
		layAccoutPhone = contentView.findViewById(R.id.lay_accountPhone);
		layAccountTel = contentView.findViewById(R.id.lay_accountTel);
		layAccountEmail = contentView.findViewById(R.id.lay_accountEmail);
		layAddress = contentView.findViewById(R.id.lay_address);
		laySocial = contentView.findViewById(R.id.lay_social);
		lay_contactWeixin = contentView.findViewById(R.id.lay_contactWeixin);
		lay_circle_of_friend = contentView.findViewById(R.id.lay_circle_of_friend);
		lay_nickname = contentView.findViewById(R.id.lay_nickname);
		layMore = contentView.findViewById(R.id.lay_more);

		lay_contactEmail = (ImageView) contentView.findViewById(R.id.lay_contactEmail);
		lay_contactSMM = (ImageView) contentView.findViewById(R.id.lay_contactSMM);
		lay_contactPhone = (ImageView) contentView.findViewById(R.id.lay_contactPhone);
		lay_contactTel = (ImageView) contentView.findViewById(R.id.lay_contactTel);

		tv_tag_content = (TextView) contentView.findViewById(R.id.tv_tag_content);
		tv_company_content = (TextView) contentView.findViewById(R.id.tv_company_content);
		tv_department_content = (TextView) contentView.findViewById(R.id.tv_department_content);
		tv_position_content = (TextView) contentView.findViewById(R.id.tv_position_content);
		tv_myAccout_call = (TextView) contentView.findViewById(R.id.tv_myAccout_call);
		tv_myAccout_phone = (TextView) contentView.findViewById(R.id.tv_myAccout_phone);
		tv_myAccout_tel = (TextView) contentView.findViewById(R.id.tv_myAccout_tel);
		tv_myAccout_email = (TextView) contentView.findViewById(R.id.tv_myAccout_email);
		tv_address = (TextView) contentView.findViewById(R.id.tv_address);
		nick_name = (TextView) contentView.findViewById(R.id.nick_name);
		blank_view = contentView.findViewById(R.id.blank_view);
		showClassify(mClassify);
	}

	/**
	 * When contactInfo is null the tag screen starts with no extras. Otherwise it gets the parsed
	 * tags (omitted when parsing returns null), the contact uid and the contact itself, and its
	 * result comes back under request code 0x68.
	 */
	public void jumpToTagActivity() {
		Intent intent = new Intent(getActivity(), AddTagActivity.class);
		ArrayList tags = null;
		if (contactInfo != null) {
			tags = getJsonData(contactInfo.getF_tags());
			Bundle bundle = new Bundle();
			if (tags != null) {
				bundle.putSerializable("tags", tags);
			}
			bundle.putInt("crmid", contactInfo.getUid());
			bundle.putSerializable("contactInfo", contactInfo);
			intent.putExtras(bundle);
		}
		startActivityForResult(intent, 0x68);
		BaseActivity.enterAnim(getActivity());
	}

	/**
	 * Request code 34 is accepted and ignored. A 0x68 result whose extras carry a non-null
	 * "contactInfo" replaces the current contact, but only the tag line is redrawn; the other
	 * fields keep their old text until fillData runs.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 35 && resultCode == 35) {
			if (mCallBack != null) {
				mCallBack.reFreshData();
			}
		} else if (requestCode == 34) {

		} else if (requestCode == 0x68 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				ContactInfo object = (ContactInfo) bundle.getSerializable("contactInfo");
				if (object != null) {
					contactInfo = object;
					setTags(contactInfo);
				}
			}
		}
	}

	/**
	 * The callback is set only when the activity implements DetailCallBack; otherwise mCallBack
	 * stays null and refresh requests are skipped.
	 */
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Log.d(TAG, "BaseDataFragment onAttach");
		if (activity instanceof DetailCallBack) {
			mCallBack = (DetailCallBack) activity;
		}
	}

	/**
	 * isReady is raised before fillData so its guard passes. Listeners are attached after data is
	 * filled.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.d(TAG, "BaseDataFragment onCreateView");
		View contentView = inflater.inflate(R.layout.activity_contact_detail_content, container, false);
		initUI(contentView);
		isReady = true;

		if (contactInfo != null) {
			fillData();
		}
		setCallBack();
		return contentView;
	}

	/**
	 * Clearing isReady makes any later fillData call a no-op instead of writing to a destroyed
	 * view.
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
		Log.d(TAG, "BaseDataFragment onDestroy");
		isReady = false;
		if (makePhone != null)
			makePhone.onDestroy();
	}

	/**
	 * INVISIBLE keeps the email icon's space in the row. The cleared text is what the email click
	 * handler checks before showing its toast.
	 */
	public void setAccountEmail() {
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getEmail())) {
			tv_myAccout_email.setText(contactInfo.getEmail());
			lay_contactEmail.setVisibility(View.VISIBLE);
		} else {
			lay_contactEmail.setVisibility(View.INVISIBLE);
			tv_myAccout_email.setText("");
		}
	}

	public void setAccountTel() {
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getTelePhone())) {
			tv_myAccout_tel.setText(contactInfo.getTelePhone());
			lay_contactTel.setVisibility(View.VISIBLE);
		} else {
			lay_contactTel.setVisibility(View.INVISIBLE);
			tv_myAccout_tel.setText("");
		}
	}

	/**
	 * One mobile number controls both the call and SMS icons, so an empty number hides both.
	 */
	public void setAccoutPhone() {
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getMobilePhone())) {
			tv_myAccout_phone.setText(contactInfo.getMobilePhone());
			lay_contactPhone.setVisibility(View.VISIBLE);
			lay_contactSMM.setVisibility(View.VISIBLE);
		} else {
			lay_contactPhone.setVisibility(View.INVISIBLE);
			lay_contactSMM.setVisibility(View.INVISIBLE);
			tv_myAccout_phone.setText("");
		}
	}

	public void setAddress() {
	}

	/**
	 * Takes effect only at the next initUI, which runs from onCreateView.
	 */
	public void setClassify(Classify eClassify) {
		this.mClassify = eClassify;
	}

	public void setCompany() {
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getCompany())) {
			tv_company_content.setText(contactInfo.getCompany());
		} else {
			tv_company_content.setText("");
		}
	}

	/**
	 * Same effect as setData. Neither method refreshes the views.
	 */
	public void setContactInfo(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	public void setData(ContactInfo contactInfo) {
		this.contactInfo = contactInfo;
	}

	public void setDepartment() {
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getF_depname())) {
			tv_department_content.setText(contactInfo.getF_depname());
		} else {
			tv_department_content.setText("");
		}
	}

	/**
	 * Runs only for clients. It looks up a chat id from the contact's mobile number and shows the
	 * social row when the id is non-zero; it never hides the row again.
	 */
	public void setLaySocial() {
		// 只有客户才显示，只有连接上微信才显示
		if (mClassify == Classify.CLIENT) {
			wxID = WeixinJustChat.getChattingID(getActivity(), contactInfo.getMobilePhone(),
					"vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
			if (wxID != 0)
				laySocial.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * The nickname row appears only when the contact's qq_id is positive. Otherwise it is removed
	 * from layout with GONE.
	 */
	public void setNickName() {
		if (contactInfo != null && contactInfo.getQq_id() > 0) {
			nick_name.setText(contactInfo.getQq_nickName());
			lay_nickname.setVisibility(View.VISIBLE);
		} else {
			lay_nickname.setVisibility(View.GONE);
		}
	}

	/**
	 * A missing job title leaves the position row visible with empty text.
	 */
	public void setPosition() {
		if (contactInfo != null && !TextUtils.isEmpty(contactInfo.getJob())) {
			tv_position_content.setText(contactInfo.getJob());
		} else {
			tv_position_content.setText("");
		}
	}
}
