/*
 * Edits an existing contact passed in the "model" extra, prefilling the form and letting the group
 * be picked in ChoiceGroupActivity, which returns groupName and groupId. On commit the fields are
 * validated in order, then compared with the original contact; if nothing differs, nothing is
 * sent. Type 20 first claims the WeChat client on a worker thread and then saves, while other
 * types save directly. Every outcome is funnelled through sendResult as handler message 42
 * carrying a flag and text, and flag 100 returns RESULT_OK with "success" and closes.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.control.ControlBase;
import com.garrenia.control.GarreniaEditeText;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.Regular;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * 修改联系人
 * 
 */
@SuppressLint("HandlerLeak")
public class ModifyContactInfoActivity extends BaseActivity implements IMessage {
	private TextView tvUpdateGroup;// 修改到哪个组去
	GarreniaEditeText etName;
	private View delName;

	GarreniaEditeText etCall;
	private View delCall;

	GarreniaEditeText etCompany;
	private View delCompany;
	private RelativeLayout layUpdateGroup;
	GarreniaEditeText etPhone;
	private View delPhone;
	GarreniaEditeText etTel;
	private View delTel;

	GarreniaEditeText etEmail;
	private View delEmail;

	GarreniaEditeText etAddress;
	private View delAddress;

	TextView headTitle;

	private TextView txtCommit;
	/**
	 * Set in onCreate and cleared in finish; setEditText passes it as the Context for its local
	 * lookups.
	 */
	public static ModifyContactInfoActivity instance = null;
	CustLoadDialog dialog;
	ContactInfo contactInfo;
	/**
	 * Taken from the "type" extra, defaulting to 0; only 20 selects the claim-then-save path.
	 */
	int from;
	

	@Override
	public void sendMessage(Object obj, int what) {

	}

	@SuppressLint("UseSparseArrays")
	public Handler handler = new Handler() {
		@SuppressLint("HandlerLeak")
		@Override
		public void handleMessage(Message msg) {
			// Message 42 carries the list built by sendResult: index 0 an Integer flag, index 1
			// the text to show.
			if (msg.what == 42) {
				if (msg.obj instanceof ArrayList) {
					@SuppressWarnings("unchecked")
					ArrayList<Object> modifyCompanys = (ArrayList<Object>) msg.obj;
					int connectFlag = (Integer) modifyCompanys.get(0);
					String sucStr = (String) modifyCompanys.get(1);//

					// The flag is the server's "ret" value, or 0 for a request failure. For
					// example, ret 100 sets RESULT_OK, toasts and closes, while ret 0 only toasts
					// and leaves the form open for another try.
					if (connectFlag == 100) { // 100为联网成功
						Intent intent = new Intent();
						intent.putExtra("success", true);
						setResult(RESULT_OK, intent);

						Toast.makeText(ModifyContactInfoActivity.this,
								sucStr.toString(), Toast.LENGTH_SHORT).show();
						finish();
						exitAnim(ModifyContactInfoActivity.this);

					} else {
						Toast.makeText(getApplicationContext(),
								sucStr.toString(), Toast.LENGTH_SHORT).show();
					}

					// Reached on both outcomes, so the progress dialog shown before the request is
					// always closed here.
					dialog.dismiss();
				}
			}

		}
	};

	@Override
	public void finish() {
		// Clears the static reference before finishing, on every close path including the success
		// branch above.
		instance = null;
		super.finish();
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A result without data leaves the current group unchanged; the request code is not
		// checked, so any result with extras replaces the group.
		if (data != null) {
			Bundle bundle = data.getExtras();
			groupName = bundle.getString("groupName");
			pid = bundle.getInt("groupId");
			tvUpdateGroup.setText(groupName);

		}
	}

	/**
	 * groupName and pid hold the group currently chosen; pid starts as the contact's own pid in
	 * setEditText and is compared with it at commit.
	 */
	String groupName = "";
	public int pid;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.modify_contact);
		GarreNiaApp.currentPage = this;
		instance = this;
		etName = (GarreniaEditeText) findViewById(R.id.modify_contact_name);
		delName = findViewById(R.id.image_delete1);
		etName.initParameter(delName);
		etCall = (GarreniaEditeText) findViewById(R.id.modify_contact_nickname);
		delCall = findViewById(R.id.image_delete2);
		etCall.initParameter(delCall);
		etCompany = (GarreniaEditeText) findViewById(R.id.modify_contact_phone_company);
		delCompany = findViewById(R.id.image_delete4);
		etCompany.initParameter(delCompany);
		layUpdateGroup = (RelativeLayout) findViewById(R.id.rel_modify_contact_group);
		layUpdateGroup.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Bundle bundle = new Bundle();
				bundle.putString("groupName", groupName);
				bundle.putInt("groupId", pid);
				Intent modifyContactInfo = new Intent();
				modifyContactInfo.putExtras(bundle);
				modifyContactInfo.setClass(ModifyContactInfoActivity.this,
						ChoiceGroupActivity.class);
				// Request code 0; the answer arrives in onActivityResult above.
				startActivityForResult(modifyContactInfo, 0);
				enterAnim(ModifyContactInfoActivity.this);
			}
		});
		tvUpdateGroup = (TextView) findViewById(R.id.tx_contact_group);
		etPhone = (GarreniaEditeText) findViewById(R.id.modify_contact_phone_numbers1);
		etPhone.setInputType(InputType.TYPE_CLASS_NUMBER);
		delPhone = findViewById(R.id.image_delete5);
		etPhone.initParameter(delPhone);

		etTel = (GarreniaEditeText) findViewById(R.id.modify_contact_phone_numbers2);
		etTel.setInputType(InputType.TYPE_CLASS_NUMBER);
		delTel = findViewById(R.id.image_delete7);
		etTel.initParameter(delTel);

		etEmail = (GarreniaEditeText) findViewById(R.id.modify_contact_phone_email);
		etEmail.setInputType(InputType.TYPE_CLASS_TEXT);
		delEmail = findViewById(R.id.image_delete8);
		etEmail.initParameter(delEmail);

		etAddress = (GarreniaEditeText) findViewById(R.id.modify_contact_phone_address);
		delAddress = findViewById(R.id.image_delete9);
		etAddress.initParameter(delAddress);

		headTitle = (TextView) findViewById(R.id.headTitle);
		txtCommit = (TextView) findViewById(R.id.up_contact_commit);
		// Shown when a save starts and dismissed by the handler once message 42 arrives.
		dialog = ToolClass.getDialog(this, "保存中");
		contactInfo = (ContactInfo) getIntent()
				.getSerializableExtra("model");
		from = getIntent().getIntExtra("type", 0);
		// Type 20 changes the title, and its save claims the client before saving the form.
		if(from == 20){
			headTitle.setText("从微信客户中领取");
		}
		
		// Without a contact the form stays empty, and the commit listener below does nothing.
		if (contactInfo != null) {
			// 赋值
			setEditText();
		}
		// Posted on the same handler to run 500 ms later, focusing the name field and opening the
		// keyboard.
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				etName.requestFocus();
				ToolClass.showInputMethodForQuery(
						ModifyContactInfoActivity.this, etName);
			}
		}, 500);
		// 提交
		txtCommit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 特殊处理防止2次短时间快速点击的情况
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				// All validation and saving depend on the original contact, so a missing "model"
				// extra makes the button inert.
				if (contactInfo != null) {
					String name = etName.getText().toString().trim();
					// The byte limits use the platform default charset, UTF-8 on Android. For
					// example, 11 Chinese characters at 3 bytes each give 33 bytes and are
					// rejected.
					byte[] nameByteLength = name.getBytes();
					String mobilePhone = etPhone.getText().toString().trim();
					String telLphone = etTel.getText().toString().trim();
					String email = etEmail.getText().toString().trim();
					String company = etCompany.getText().toString().trim();
					String uCall = etCall.getText().toString().trim();
					byte[] callByteLength = uCall.getBytes();

					String address = etAddress.getText().toString().trim();
					ToolClass.hideCurrentSoftInput(ModifyContactInfoActivity.this);// 关闭键盘

					// 姓名为空
					if (name.trim().equals("")) {
						Toast.makeText(ModifyContactInfoActivity.this, "请输入姓名",
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 姓名超过32个字节判断
					else if (!name.trim().equals("")
							&& nameByteLength.length > 32) {
						Toast.makeText(ModifyContactInfoActivity.this,
								getString(R.string.moretthirtytwodigits),
								Toast.LENGTH_SHORT).show();
						return;
					}
					// 昵称超过32个字节判断
					else if (!uCall.trim().equals("")
							&& callByteLength.length > 32) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.contact_name_thirty_two_digits),
								Toast.LENGTH_SHORT).show();
						return;
					} else if (!mobilePhone.trim().equals("")
							&& !Regular.exeRegular(Regular.regMobilePhone,
									mobilePhone.trim())) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.phonenumber_format_error),
								Toast.LENGTH_SHORT).show();
					} else if (Regular.exeRegularClientTel(telLphone)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.client_phone_format_true),
								Toast.LENGTH_SHORT).show();

					} else if (!email.trim().equals("")
							&& !Regular.exeRegular(Regular.regEmail, email)) {
						Toast.makeText(getApplicationContext(),
								getString(R.string.email_format_error),
								Toast.LENGTH_SHORT).show();

					} else {
						boolean isuNme,
						isuCall,
						isMobilePhone,
						isTelePhone,
						isEmail,
						isCompany,
						isAddress,
						isGroup;

						// Each flag is true when the trimmed form value differs from the original
						// contact's value; together they decide whether anything needs saving.
						if (name.equals(contactInfo.getUname().trim())) {
							isuNme = false;
						} else {
							isuNme = true;
						}
						if (mobilePhone.equals(contactInfo.getMobilePhone()
								.trim())) {
							isMobilePhone = false;
						} else {
							isMobilePhone = true;
						}
						if (telLphone.equals(contactInfo.getTelePhone().trim())) {
							isTelePhone = false;
						} else {
							isTelePhone = true;
						}
						if (email.equals(contactInfo.getEmail().trim())) {
							isEmail = false;
						} else {
							isEmail = true;
						}
						if (address.equals(contactInfo.getAddress())) {
							isAddress = false;
						} else {
							isAddress = true;
						}
						if (uCall.equals(contactInfo.getUcall().trim())) {
							isuCall = false;
						} else {
							isuCall = true;
						}
						if (company.equals(contactInfo.getCompany().trim())) {
							isCompany = false;
						} else {
							isCompany = true;
						}
						// 根据Pid判断分组是否修改
						if ((pid + "")
								.equals(contactInfo.getPid() + "")) {
							isGroup = false;
						} else {
							isGroup = true;
						}

						// With no field and no group changed, nothing is sent and the name field
						// is focused again.
						if (!isuNme && !isMobilePhone && !isTelePhone
								&& !isEmail && !isAddress && !isuCall
								&& !isCompany && !isGroup) {
							// 提示修改资料
							Toast.makeText(ModifyContactInfoActivity.this,
									"资料无修改，请修改资料", Toast.LENGTH_SHORT).show();
							etName.requestFocus();
							return;
						} else {
							dialog.show();
							// Index layout read by claimAndSave: 0/1 name flag and name, 2/3
							// nickname, 4/5 mobile, 6/7 telephone, 8 email and 9 its flag, 10/11
							// address, 12/13 company, 14 group flag, 15 pid as text. The email
							// pair is stored value-first, unlike the others.
							ArrayList<Object> mObject = new ArrayList<Object>();
							mObject.add(isuNme);
							mObject.add(name);
							mObject.add(isuCall);
							mObject.add(uCall);
							mObject.add(isMobilePhone);
							mObject.add(mobilePhone);
							mObject.add(isTelePhone);
							mObject.add(telLphone);
							mObject.add(email);
							mObject.add(isEmail);
							mObject.add(isAddress);
							mObject.add(address);
							mObject.add(isCompany);
							mObject.add(company);
							mObject.add(isGroup);
							mObject.add(pid + "");
							// 从微信客户中领取：先领取，再保存资料；其他直接保存资料。结果交给handler（42）
							if (from == 20) {
								claimAndSave(mObject);
							} else {
								// The direct save sends every current value together with the
								// contact's uid and job; the change flags themselves are not sent.
								HttpToolGetData.PostClientInfo(contactInfo.getUid(), null, name, uCall, mobilePhone, telLphone, email,
										address, company, pid + "", contactInfo.getJob(), false, new JsonHttpResponseHandler() {
											@Override
											public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
												// optInt yields 0 when "ret" is missing, so such a
												// reply is reported as a failure.
												sendResult(response.optInt("ret"), response.optInt("ret") == 100 ? "保存成功" : "保存失败");
											}

											@Override
											public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
												sendResult(0, "保存失败");
											}
										});
							}
						}

					}
				}
			}
		});
	}

	/**
	 * Claims the WeChat client (/api/crm/weixinmng) on a worker thread, then saves the form's
	 * values as the client's (/api/crm/saveinfo). The outcome reaches handler as message 42.
	 */
	void claimAndSave(final ArrayList<Object> info) {
		// The claim call runs on a new thread, off the main thread. A result of 1 means claimed, 2
		// gives the already-claimed message, and any other value gives a generic claim failure;
		// the save is skipped in both failure cases.
		new Thread() {
			public void run() {
				final int claimed = JsonAnaly.getWeixinClient(contactInfo.getUid());
				if (claimed != 1) {
					sendResult(0, claimed == 2 ? "领取失败，已被领取" : "领取失败");
					return;
				}
				// The save is handed back to the handler's thread, the one the activity was
				// created on, before PostClientInfo is called.
				handler.post(new Runnable() {
					public void run() {
						HttpToolGetData.PostClientInfo(contactInfo.getUid(), null, (String) info.get(1), (String) info.get(3),
								(String) info.get(5), (String) info.get(7), (String) info.get(8), (String) info.get(11),
								(String) info.get(13), (String) info.get(15), contactInfo.getJob(), false, new JsonHttpResponseHandler() {
									@Override
									public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
										if (response.optInt("ret") == 100) {
											// stored and listed at once, as CreateNewClientActivity stores a client typed in by hand
											GarreNiaUserNode node = contactInfo.getGarreNiaUserNode();
											node.setUname((String) info.get(1));
											node.setMobile((String) info.get(5));
											node.setTel((String) info.get(7));
											node.setF_email((String) info.get(8));
											node.setCompany((String) info.get(13));
											// Index 15 holds pid as decimal text, so parsing it
											// gives back the same int that was sent.
											node.setPid(Integer.parseInt((String) info.get(15)));
											node.setNodeType(0);
											node.setuType(2);
											node.setF_create_time(TimeDateFunction.toDateTime(TimeDateFunction.getCurrTime()));
											GarreNiaUserNode.insertOrUpdate(getApplicationContext(), node);
											ArrayList<GarreNiaUserNode> nodeList = new ArrayList<GarreNiaUserNode>();
											nodeList.add(node);
											ControlBase.getViewContacts().contactData.childInsert(nodeList);
										}
										sendResult(response.optInt("ret"), response.optInt("ret") == 100 ? "领取成功" : "保存失败");
									}

									@Override
									public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
										sendResult(0, "保存失败");
									}
								});
					}
				});
			}
		}.start();
	}

	/**
	 * Callable from any thread; the message is delivered to handleMessage on the handler's own
	 * thread.
	 */
	void sendResult(int flag, String text) {
		ArrayList<Object> result = new ArrayList<Object>();
		result.add(flag);
		result.add(text);
		handler.obtainMessage(42, result).sendToTarget();
	}

	public void setEditText() {
		etName.setText(contactInfo.getUname());
		String moPhone = contactInfo.getMobilePhone();
		// An empty mobile number falls back to the contact's account for display.
		if (moPhone.equals("")) {
			moPhone = contactInfo.getAccount();
		}
		etPhone.setText(moPhone);
		etTel.setText(contactInfo.getTelePhone());
		etEmail.setText(contactInfo.getEmail());
		etAddress.setText(contactInfo.getAddress());
		etCall.setText(contactInfo.getUcall());
		etCompany.setText(contactInfo.getCompany());
		// Initialises pid from the contact so that, unless another group is picked, the commit
		// sees the group as unchanged.
		pid = contactInfo.getPid();
		groupName = GarreNiaUserNode.getNameByPid(instance,
				pid);
		tvUpdateGroup.setText(groupName);
		int typeUser = 0;
		GarreNiaUserNode userModel = GarreNiaUserNode
				.getUserLiteModelByUid(instance, contactInfo.getUid());

		if (userModel != null) {
			typeUser = userModel.getuType();
		}
		// A local record with user type 5 hides the group row; without a local record typeUser
		// stays 0 and the row remains.
		if (typeUser == 5) {
			layUpdateGroup.setVisibility(View.GONE);
		}
		// Hides the delete icons that may have become visible while the fields were being
		// prefilled.
		if (delName.getVisibility() == View.VISIBLE) {
			delName.setVisibility(View.GONE);
		}
		if (delPhone.getVisibility() == View.VISIBLE) {
			delPhone.setVisibility(View.GONE);
		}
		if (etTel.getVisibility() == View.VISIBLE) {
			delTel.setVisibility(View.GONE);
		}

		if (delEmail.getVisibility() == View.VISIBLE) {
			delEmail.setVisibility(View.GONE);
		}

		if (delCall.getVisibility() == View.VISIBLE) {
			delCall.setVisibility(View.GONE);
		}

		if (delAddress.getVisibility() == View.VISIBLE) {
			delAddress.setVisibility(View.GONE);
		}

		if (delCompany.getVisibility() == View.VISIBLE) {
			delCompany.setVisibility(View.GONE);
		}
	}

	public Callback callback;

	public interface Callback {
		public void getDepartCount(Integer count, Integer which);

	}

}
