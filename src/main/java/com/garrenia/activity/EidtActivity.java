package com.garrenia.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;

/**
 * 修改我的资料中的一项："Type" 0 姓名，1 备注，2 手机，3 传真，4 电话，5 邮箱。
 * 保存到服务器成功后更新本地资料并关闭(上一页 onResume 重新读取)。
 */
public class EidtActivity extends BaseActivity {

	static final String[] TITLES = { "姓名", "备注", "手机", "传真", "电话", "邮箱" };

	int type;
	TextView txtTitle;
	EditText edtValue;
	CustLoadDialog saveDialog;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.screen_eidt);
		type = getIntent().getIntExtra("Type", 0);
		txtTitle = (TextView) findViewById(R.id.eidt_title);
		edtValue = (EditText) findViewById(R.id.eidt_value);
		if (type < 0 || type >= TITLES.length)
			type = 0;
		txtTitle.setText(TITLES[type]);
		ContactInfo info = ContactInfo.getContactInfo(this, GarreNiaApp.getMyUID());
		if (info != null) {
			String value = getValue(info, type);
			edtValue.setText(value == null ? "" : value);
		}
		findViewById(R.id.eidt_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick())
					save();
			}
		});
		findViewById(R.id.eidt_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(EidtActivity.this);
			}
		});
	}

	static String getValue(ContactInfo info, int type) {
		switch (type) {
		case 1:
			return info.getRemark();
		case 2:
			return info.getMobilePhone();
		case 3:
			return info.getFax();
		case 4:
			return info.getTelePhone();
		case 5:
			return info.getEmail();
		default:
			return info.getUname();
		}
	}

	static void setValue(ContactInfo info, int type, String value) {
		switch (type) {
		case 1:
			info.setRemark(value);
			break;
		case 2:
			info.setMobilePhone(value);
			break;
		case 3:
			info.setFax(value);
			break;
		case 4:
			info.setTelePhone(value);
			break;
		case 5:
			info.setEmail(value);
			break;
		default:
			info.setUname(value);
			break;
		}
	}

	void save() {
		final String value = edtValue.getText().toString().trim();
		if (type == 0 && value.equals("")) {
			Toast.makeText(this, "姓名不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		saveDialog = ToolClass.getDialog(this, "正在保存...");
		saveDialog.show();
		new Thread() {
			public void run() {
				final ArrayList result = JsonAnaly.getRetResultToSaveUserInfo(value, type);
				boolean ok = result.size() > 0 && (Boolean) result.get(0);
				if (ok) {
					ContactInfo info = ContactInfo.getContactInfo(EidtActivity.this, GarreNiaApp.getMyUID());
					if (info != null) {
						setValue(info, type, value);
						ContactInfo.insertOrUpdate(getApplicationContext(), info);
					}
				}
				final boolean succed = ok;
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (saveDialog != null && saveDialog.isShowing())
							saveDialog.dismiss();
						if (succed) {
							Toast.makeText(getApplicationContext(), "保存成功", Toast.LENGTH_SHORT).show();
							finish();
							exitAnim(EidtActivity.this);
						} else {
							String msg = result.size() > 1 ? (String) result.get(1) : "";
							Toast.makeText(EidtActivity.this, msg == null || msg.equals("") ? "保存失败" : msg, Toast.LENGTH_SHORT).show();
						}
					}
				});
			}
		}.start();
	}
}
