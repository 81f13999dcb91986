package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolLogin;
import com.garrenia.comm.Communication;
import com.garrenia.data.BaseDBHelper;
import com.garrenia.data.LoginDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.LoginInfo;
import com.garrenia.service.CommunicationService;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 登录：网页登录（/login/check）成功后登录IM，IM登录结果由通讯服务回调 loginSucced/loginLose
 */
public class LoginActivity extends BaseLoginActivity implements View.OnClickListener, IMessage {

	private AutoCompleteTextView etAccount;
	private EditText etPwd;
	private CustLoadDialog loadDialog;
	/** 记住的账号 */
	private List<LoginInfo> loginInfos = new ArrayList<LoginInfo>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login);
		GarreNiaApp.currentPage = this;
		etAccount = (AutoCompleteTextView) findViewById(R.id.account_input);
		etPwd = (EditText) findViewById(R.id.password_input);
		findViewById(R.id.login).setOnClickListener(this);
		findViewById(R.id.forgetPasWord).setOnClickListener(this);
		findViewById(R.id.register).setOnClickListener(this);

		etAccount.setText(GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginName", this, ""));
		// 退出登录后进入时不带出密码
		if (!getIntent().getBooleanExtra("logout", false)) {
			etPwd.setText(GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", this, ""));
		}
		initLoginInfos();
	}

	/** 已登录过的账号，选中后带出密码 */
	private void initLoginInfos() {
		loginInfos = new LoginDBHelper(this).queryLoginInfo121("select * from " + LoginDBHelper.TABLE_NAME);
		List<String> names = new ArrayList<String>();
		for (LoginInfo info : loginInfos) {
			names.add(info.getLoginName());
		}
		etAccount.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, names));
		etAccount.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				LoginInfo info = findLoginInfo((String) parent.getItemAtPosition(position));
				if (info != null) {
					etPwd.setText(info.getLoginPwd());
				}
			}
		});
	}

	private LoginInfo findLoginInfo(String name) {
		for (LoginInfo info : loginInfos) {
			if (name.equals(info.getLoginName())) {
				return info;
			}
		}
		return null;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.login:
			login();
			break;
		case R.id.forgetPasWord:// 找回密码
			startActivity(new Intent(this, EcgetPasswordActivity.class));
			BaseActivity.enterAnim(this);
			break;
		case R.id.register:// 注册
			startActivity(new Intent(this, EcRegisterActivity.class));
			BaseActivity.enterAnim(this);
			break;
		default:
			break;
		}
	}

	private void login() {
		final String account = etAccount.getText().toString().trim();
		final String pwd = etPwd.getText().toString();
		if (account.equals("")) {
			Toast.makeText(this, "账号不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		if (pwd.equals("")) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return;
		}
		hideSoftInputFromWindow();
		loadDialog = ToolClass.getDialog(this, "登录中...");
		loadDialog.show();
		HttpToolLogin.toHttpLogin(account, pwd, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				String[] ret = JsonAnaly.loginAnaly(getApplicationContext(), response);
				if (ret != null && ret[0].equals("100")) {
					onWebLoginSucced(account, pwd);
				} else {
					loginFail(ret != null ? ret[1] : "网络连接失败！");
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				loginFail("网络连接失败！");
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				loginFail("网络连接失败！");
			}
		});
	}

	/** 网页登录成功：保存账号，登录IM */
	private void onWebLoginSucced(String account, String pwd) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginName", account, this);
		GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", pwd, this);
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt("logout", 0, this);
		LoginInfo known = findLoginInfo(account);
		if (known == null) {
			LoginInfo info = new LoginInfo();
			info.setUid(GarreNiaApp.getMyUID());
			info.setLoginName(account);
			info.setLoginPwd(pwd);
			info.setKey(GarreNiaApp.myKey);
			new LoginDBHelper(this).insertLoginInfo(info);
		} else {
			// 密码改过后，下拉选中此账号时带出新密码
			known.setLoginPwd(pwd);
			new LoginDBHelper(this).updateUID(known);
		}
		GarreNiaApp.currentPage = this;
		// the databases opened since the last logout are the old uid's; the next use opens this account's (as the logout's clearData)
		BaseDBHelper.closeBaseDBHelper();
		// a logout left the service refusing requests; signing in again lifts that, as 重新登录 does
		CommunicationService.isOnKickoff = false;
		Communication.sendService(ConstCommRequest.REQUEST_Network_LOGIN, this);
	}

	private void loginFail(String msg) {
		dismissDialog();
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
	}

	private void dismissDialog() {
		if (loadDialog != null && loadDialog.isShowing()) {
			loadDialog.dismiss();
		}
	}

	/** IM登录成功（通讯服务回调） */
	public void loginSucced() {
		dismissDialog();
		BaseActivity.jumpMainActivityByLoginActivity(this);
	}

	/** IM登录失败（通讯服务回调） */
	public void loginLose() {
		loginFail("登录失败，请稍后重试");
	}

	@Override
	public void onExists() {
		finish();
	}

	@Override
	public void sendMessage(Object obj, int what) {
	}
}
