package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 客户资料编辑("contactInfo")：保存到服务器(/api/crm/saveinfo)，成功后存本地并以 RESULT_OK 返回
 * "model" 与 "changePid"。
 */
public class InformationActivity extends BaseActivity {

	ContactInfo contactInfo;
	int pid, changePid;
	EditText edtName, edtCall, edtMobile, edtPhone, edtEmail, edtCompany, edtAddress, edtJob;
	CustLoadDialog saveDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_information);
		contactInfo = (ContactInfo) getIntent().getSerializableExtra("contactInfo");
		pid = getIntent().getIntExtra("pid", 0);
		changePid = getIntent().getIntExtra("changePid", pid);
		edtName = (EditText) findViewById(R.id.information_name);
		edtCall = (EditText) findViewById(R.id.information_call);
		edtMobile = (EditText) findViewById(R.id.information_mobile);
		edtPhone = (EditText) findViewById(R.id.information_phone);
		edtEmail = (EditText) findViewById(R.id.information_email);
		edtCompany = (EditText) findViewById(R.id.information_company);
		edtAddress = (EditText) findViewById(R.id.information_address);
		edtJob = (EditText) findViewById(R.id.information_job);
		if (contactInfo != null) {
			edtName.setText(contactInfo.getUname());
			edtCall.setText(contactInfo.getUcall());
			edtMobile.setText(contactInfo.getMobilePhone());
			edtPhone.setText(contactInfo.getTelePhone());
			edtEmail.setText(contactInfo.getEmail());
			edtCompany.setText(contactInfo.getCompany());
			edtAddress.setText(contactInfo.getAddress());
			edtJob.setText(contactInfo.getJob());
		}
		findViewById(R.id.information_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick())
					save();
			}
		});
		findViewById(R.id.information_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(InformationActivity.this);
			}
		});
	}

	void save() {
		if (contactInfo == null)
			return;
		final String name = edtName.getText().toString().trim();
		if (name.equals("")) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		contactInfo.setUname(name);
		contactInfo.setUcall(edtCall.getText().toString().trim());
		contactInfo.setMobilePhone(edtMobile.getText().toString().trim());
		contactInfo.setTelePhone(edtPhone.getText().toString().trim());
		contactInfo.setEmail(edtEmail.getText().toString().trim());
		contactInfo.setCompany(edtCompany.getText().toString().trim());
		contactInfo.setAddress(edtAddress.getText().toString().trim());
		contactInfo.setJob(edtJob.getText().toString().trim());
		saveDialog = ToolClass.getDialog(this, "正在保存...");
		saveDialog.show();
		HttpToolGetData.PostClientInfo(contactInfo.getUid(), null, contactInfo.getUname(), contactInfo.getUcall(),
				contactInfo.getMobilePhone(), contactInfo.getTelePhone(), contactInfo.getEmail(), contactInfo.getAddress(),
				contactInfo.getCompany(), String.valueOf(changePid), contactInfo.getJob(), false, new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
						closeDialog();
						if (response.optInt("ret") == 100) {
							ContactInfo.insertOrUpdate(getApplicationContext(), contactInfo);
							Intent intent = new Intent();
							intent.putExtra("model", contactInfo);
							intent.putExtra("changePid", changePid);
							setResult(RESULT_OK, intent);
							finish();
							exitAnim(InformationActivity.this);
						} else {
							String msg = response.optString("msg");
							Toast.makeText(InformationActivity.this, msg.equals("") ? "保存失败" : msg, Toast.LENGTH_SHORT).show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
						closeDialog();
						Toast.makeText(InformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
						closeDialog();
						Toast.makeText(InformationActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
					}
				});
	}

	void closeDialog() {
		if (saveDialog != null && saveDialog.isShowing())
			saveDialog.dismiss();
		saveDialog = null;
	}
}
