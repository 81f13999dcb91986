/*
 * Screen that edits one contact's details and portrait and sends the changes to the server.
 * onCreate binds each input to its clear button, reads the ContactInfo passed under the "model"
 * extra and fills the form through setEditText. Tapping the portrait row opens the upload dialog,
 * and the chosen or captured image goes through the crop screen back into onActivityResult, which
 * marks the portrait as changed. The save button's listener validates the inputs, builds a 19-slot
 * list of change flags and values, and hands it to SaveInfo. SaveInfo posts that list with a
 * response handler, which updates the local records and closes the screen on success.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.control.CircleImageView;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.GarreniaEditeText;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.UploadPortraitImgDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;
import com.dalronex.imagelibs.ImageWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description:修改资料界面
 */
@SuppressLint("HandlerLeak")
public class EditContactInfoActivity extends BaseActivity implements IMessage {

	/**
	 * Set to this screen in onCreate and reset to null in finish.
	 */
	public static EditContactInfoActivity instance = null;

	public static int c_Type = -1;

	/** 输入框清除按钮 */
	private View del_contact_name, del_contact_tel, del_contact_phone,
			del_contact_email, del_job, del_address, del_call, del_update_company;

	/**
	 * 头部
	 */
	TextView headTitle;

	/**
	 * Right-hand header view; onCreate attaches SaveClickListener to it.
	 */
	private TextView txtSuccess;

	/**
	 * Saving dialog. The response handlers and the done runnable dismiss it and set it to null, so
	 * SaveClickListener recreates it when it is missing.
	 */
	CustLoadDialog dialog;

	/**
	 * Inputs read by SaveClickListener; onCreate ties each one to its clear button through
	 * initParameter.
	 */
	GarreniaEditeText et_name, et_job, et_phone, et_email, et_address, et_tel,
			et_call, et_update_company;

	/**
	 * Contact loaded from the "model" extra. Its values are the baseline that decides each change
	 * flag, and its uid identifies the contact for the upload and the crop screen.
	 */
	ContactInfo contactInfo;

	/**
	 * Placeholder for a missing portrait; the code always sets it and img_portrait to opposite
	 * visibilities.
	 */
	private LinearLayout lay_add_portrait;

	private CircleImageView img_portrait;


	private RelativeLayout lay_portrait_item;

	/**
	 * Portrait source dialog, created in onCreate and shown by PortraitClickListener.
	 */
	UploadPortraitImgDialog sendImgDialog;

	// 保存图片头像
	public long tempSendImgTimer = 0;
	/**
	 * Created the first time setEditText must load a portrait URL, then reused.
	 */
	public ImageWorker mImageWorker;
	public Callback callback;
	/**
	 * Department id copied from contactInfo in setEditText; SaveClickListener compares it with the
	 * stored id and sends it as text.
	 */
	public int pid;

	public interface Callback {

		void getDepartCount(Integer id_next, Integer level_next);
	}

	/**
	 * Unpacks the list built by SaveClickListener by fixed index, so the slot order in both places
	 * must match. The values and the upFaceImg field go to the server, and the same list goes to
	 * UpdateResponseHandler so a re-login can resubmit it unchanged. A null list does nothing.
	 */
	public void SaveInfo(List list) {
		if (list != null) {

			boolean upName = (Boolean) list.get(0);// 是否更改名字
			String uname = (String) list.get(1);
			boolean upCall = (Boolean) list.get(2);// 是否更改呼叫拼音
			String call = (String) list.get(3);// pinyin
			boolean upPhone = (Boolean) list.get(4);// 是否更改手机号码
			String mobile = (String) list.get(5);// 手机号
			boolean upTel = (Boolean) list.get(6);// 是否更改座机
			String tel = (String) list.get(7);// 座机
			String email = (String) list.get(8);// 邮箱
			boolean upEmail = (Boolean) list.get(9);// 是否更改email
			boolean upAddress = (Boolean) list.get(10);// 是否更改地址
			String address = (String) list.get(11);// 地址
			boolean upCompany = (Boolean) list.get(12);// 是否更改公司
			String company = (String) list.get(13);// 公司
			boolean upPid = (Boolean) list.get(14);// 是否更改部门

			// This local string hides the pid field; UpdateResponseHandler parses it back into an
			// int.
			String pid = (String) list.get(15);// 部门id
			String portraitPath = (String) list.get(16);

			String job = (String) list.get(17);// 职位信息
			boolean upJob = (Boolean) list.get(18);

			HttpToolGetData.PostClientInfo(contactInfo.getUid(), portraitPath,
					uname, call, mobile, tel, email, address, company, pid,
					job, upFaceImg, new UpdateResponseHandler(this, pid,
							address, email, mobile, tel, call, uname, company,
							portraitPath, job, upName, upCall, upPhone, upTel,
							upEmail, upCompany, upJob, list));
		}

	}

	/**
	 * Clears the static instance before the base finish runs.
	 */
	@Override
	public void finish() {
		instance = null;
		super.finish();
	}

	@Override
	public void sendMessage(Object tempObject, int arg4) {

	}

	/**
	 * 设置编辑信息框值
	 */
	public void setEditText() {
		// The caller must have set contactInfo first, since every getter here is used without a
		// null check.
		et_name.setText(contactInfo.getUname());
		et_job.setText(contactInfo.getJob());
		String mobilePhone = contactInfo.getMobilePhone();
		// When no mobile number is stored, the phone box shows the account instead.
		if (mobilePhone.equals("")) {
			mobilePhone = contactInfo.getAccount(); // 如果电话号码为空
		}
		et_phone.setText(mobilePhone);
		et_tel.setText(contactInfo.getTelePhone());
		et_email.setText(contactInfo.getEmail());
		et_address.setText(contactInfo.getAddress());
		et_call.setText(contactInfo.getUcall());
		et_update_company.setText(contactInfo.getCompany());
		pid = contactInfo.getPid();
		// Hides any clear button that is visible once the fields are filled.
		if (del_contact_name.getVisibility() == View.VISIBLE) {
			del_contact_name.setVisibility(View.GONE);
		}
		if (del_job.getVisibility() == View.VISIBLE) {
			del_job.setVisibility(View.GONE);
		}
		if (del_contact_phone.getVisibility() == View.VISIBLE) {
			del_contact_phone.setVisibility(View.GONE);
		}
		if (et_tel.getVisibility() == View.VISIBLE) {
			del_contact_tel.setVisibility(View.GONE);
		}
		if (del_contact_email.getVisibility() == View.VISIBLE) {
			del_contact_email.setVisibility(View.GONE);
		}
		if (del_call.getVisibility() == View.VISIBLE) {
			del_call.setVisibility(View.GONE);
		}
		if (del_address.getVisibility() == View.VISIBLE) {
			del_address.setVisibility(View.GONE);
		}
		if (del_update_company.getVisibility() == View.VISIBLE) {
			del_update_company.setVisibility(View.GONE);
		}
		// A non-empty face value selects the image view. Values starting with "http" are fetched
		// through the image worker; any other value is decoded as a local file by
		// BitmapUtil.getimage1 with 100 by 100 arguments.
		if (!TextUtils.isEmpty(contactInfo.getF_face())) {
			lay_add_portrait.setVisibility(View.GONE);
			img_portrait.setVisibility(View.VISIBLE);
			if (contactInfo.getF_face().substring(0, 4).equals("http")) {
				if (mImageWorker == null) {
					mImageWorker = ECPortraitView.initImageWork(
							EditContactInfoActivity.this,
							"BaseDetailActivity");
				}
				mImageWorker.loadImage(contactInfo.getF_face(), img_portrait);
			} else {
				Bitmap bp = BitmapUtil.getimage1(contactInfo.getF_face(),
						100f, 100f);
				img_portrait.setImageBitmap(bp);
			}
		} else {
			lay_add_portrait.setVisibility(View.VISIBLE);
			img_portrait.setVisibility(View.GONE);
		}
	}



	/**
	 * Portrait path sent with a save. It starts as the contact's face value and is replaced by the
	 * cropped file path in onActivityResult.
	 */
	String portraitPath = "";

	/**
	 * Set after a crop returns, sent with the upload, and reset by the handler when ret is 100.
	 */
	boolean upFaceImg = false;// 头像是否需要更新

	/**
	 * Handles three results. Request 2 with result code 1 carries a list of picked images, and
	 * request 3 with RESULT_OK means a photo was taken; both open the crop screen as request 7.
	 * Request 7 with RESULT_OK delivers the cropped path. Example: picking yields the list [p], so
	 * the crop screen gets path p, the contact's uid and the edit-contact type flag.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class only sees results that carry data.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		if (resultCode == Activity.RESULT_OK || resultCode == 1) {
			if (requestCode == 2 && resultCode == 1) {
				ArrayList<String> list = (ArrayList<String>) data
						.getSerializableExtra("list");
				if (list != null && list.size() > 0) {
					String path = list.get(0);
					if (path != null && !path.equals("")) {
						Intent cameraIntent = new Intent();
						cameraIntent.setClass(EditContactInfoActivity.this,
								CropImageActivity.class);
						cameraIntent.putExtra("path", path);
						cameraIntent.putExtra("crmid", contactInfo.getUid());
						cameraIntent.putExtra("type", CropImageActivity.FLAG_EDIT_CONTACT_INFO_TYPE);
						startActivityForResult(cameraIntent, 7);
						BaseActivity.enterAnim(EditContactInfoActivity.this);
					}
				}

			} else if (requestCode == 3
					&& resultCode == Activity.RESULT_OK) {// 拍照
				// The photo path is rebuilt from tempSendImgTimer rather than read from data, so
				// the field must still hold the value used for the capture.
				String path = GarreNiaPath
						.getImagePathPng(String.valueOf(tempSendImgTimer));
				Intent cameraIntent = new Intent();
				cameraIntent.setClass(EditContactInfoActivity.this,
						CropImageActivity.class);
				cameraIntent.putExtra("path", path);
				cameraIntent.putExtra("crmid", contactInfo.getUid());
				cameraIntent.putExtra("type", CropImageActivity.FLAG_EDIT_CONTACT_INFO_TYPE);
				startActivityForResult(cameraIntent, 7);
				BaseActivity.enterAnim(EditContactInfoActivity.this);
			} else if (requestCode == 7 && resultCode == Activity.RESULT_OK) {
				// Marks the portrait as changed, which lets a save go through even when no text
				// field differs, and shows the cropped image in place of the placeholder.
				upFaceImg = true;
				portraitPath = data.getStringExtra("path");

				Bitmap bp = BitmapUtil.getimage1(portraitPath, 100f, 100f);
				img_portrait.setImageBitmap(bp);
				lay_add_portrait.setVisibility(View.GONE);
				img_portrait.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Views and clear buttons are bound before setEditText runs, because it writes to the inputs
	 * and reads the buttons' visibility.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_persion_info);
		// Registers this screen as the app's current page.
		GarreNiaApp.currentPage = this;
		instance = this;
		lay_portrait_item = (RelativeLayout) findViewById(R.id.lay_portrait_item);
		img_portrait = (CircleImageView) findViewById(R.id.img_portrait);
		lay_add_portrait = (LinearLayout) findViewById(R.id.lay_add_portrait);
		lay_add_portrait.setVisibility(View.VISIBLE);
		img_portrait.setVisibility(View.GONE);

		// 联系人姓名
		et_name = (GarreniaEditeText) findViewById(R.id.et_contact_name);
		del_contact_name = findViewById(R.id.contact_delete_name);
		et_name.initParameter(del_contact_name);

		// Pinyin
		et_call = (GarreniaEditeText) findViewById(R.id.et_call_name);
		del_call = findViewById(R.id.iv_clean_pinying);
		et_call.initParameter(del_call);

		// 修改联系人所属公司
		et_update_company = (GarreniaEditeText) findViewById(R.id.et_update_company);
		del_update_company = findViewById(R.id.iv_clean_company);
		et_update_company.initParameter(del_update_company);

		// 联系人职位
		et_job = (GarreniaEditeText) findViewById(R.id.et_job);
		del_job = findViewById(R.id.iv_clean_job);
		et_job.initParameter(del_job);

		// 联系人手机号码
		et_phone = (GarreniaEditeText) findViewById(R.id.et_contact_phone);
		// The phone and landline boxes accept only digits.
		et_phone.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		del_contact_phone = findViewById(R.id.contact_delete_phone);
		et_phone.initParameter(del_contact_phone);

		// 联系人电话
		et_tel = (GarreniaEditeText) findViewById(R.id.et_contact_tel);
		et_tel.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
		del_contact_tel = findViewById(R.id.contact_delete_tel);
		et_tel.initParameter(del_contact_tel);

		// 联系人邮箱
		et_email = (GarreniaEditeText) findViewById(R.id.et_contact_email);
		et_email.setInputType(InputType.TYPE_CLASS_TEXT);
		del_contact_email = findViewById(R.id.contact_delete_email);
		et_email.initParameter(del_contact_email);

		// 联系人地址
		et_address = (GarreniaEditeText) findViewById(R.id.et_contact_address);
		del_address = findViewById(R.id.contact_delete_address);
		et_address.initParameter(del_address);

		headTitle = (TextView) findViewById(R.id.headtitle);

		txtSuccess = (TextView) findViewById(R.id.tv_headright);

		dialog = ToolClass.getDialog(this, "保存中");

		// Without a "model" extra the form stays empty, and SaveClickListener ignores every save
		// tap.
		contactInfo = (ContactInfo) getIntent().getSerializableExtra("model");
		if (contactInfo != null) {
			// Starts portraitPath as the existing face, so an unchanged portrait is sent again as
			// it is.
			portraitPath = contactInfo.getF_face();
			setEditText();
		}

		// Focuses the name box and opens the keyboard after a 500 ms delay, through the app's
		// handler.
		GarreNiaApp.instance.handler.postDelayed(new FocusNameRunnable(EditContactInfoActivity.this), 500);

		sendImgDialog = new UploadPortraitImgDialog(
				EditContactInfoActivity.this,
				findViewById(R.id.root_linearlayout_send_image),
				findViewById(R.id.ic_dialog_up));

		// Tapping the portrait row opens the image dialog; the header's right view saves.
		lay_portrait_item.setOnClickListener(new PortraitClickListener(EditContactInfoActivity.this));

		// 保存按钮的点击事件
		txtSuccess.setOnClickListener(new SaveClickListener(EditContactInfoActivity.this));
	}


}
