package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolEcRegister;
import com.garrenia.tool.CommonUtils;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.regex.Pattern;

/**
 * 注册第一步：手机号与短信验证码，验证通过后进入 EcRegisterConfirmActivity 填写资料
 */
public class EcRegisterActivity extends BaseLoginActivity implements View.OnClickListener {

	/** 请求来源：安卓客户端 */
	private static final int FRM = 4;
	private EditText etPhone;
	private EditText etCode;
	private TextView tvGetCode;
	private CountDownTimer timeCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_ec_register);
		etPhone = (EditText) findViewById(R.id.your_num);
		etCode = (EditText) findViewById(R.id.random_num);
		tvGetCode = (TextView) findViewById(R.id.code_get);
		tvGetCode.setOnClickListener(this);
		findViewById(R.id.btnNext).setOnClickListener(this);
	}

	private boolean isMobileNO(String mobiles) {
		return Pattern.compile("[1][34587]\\d{9}").matcher(mobiles).matches();
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		final String phone = etPhone.getText().toString().trim();
		if (!isMobileNO(phone)) {
			Toast.makeText(this, "请输入真实的手机号", Toast.LENGTH_SHORT).show();
			return;
		}
		if (v.getId() == R.id.code_get) {
			getCode(phone);
		} else if (v.getId() == R.id.btnNext) {
			String code = etCode.getText().toString().trim();
			if (!code.matches("\\d+")) {
				Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
				return;
			}
			hideSoftInputFromWindow();
			checkCode(phone, Integer.parseInt(code));
		}
	}

	/** 获取验证码，60秒内不可再次获取 */
	private void getCode(String phone) {
		tvGetCode.setClickable(false);
		timeCount = new CountDownTimer(60000, 1000) {
			@Override
			public void onTick(long millisUntilFinished) {
				tvGetCode.setText(millisUntilFinished / 1000 + "秒");
			}

			@Override
			public void onFinish() {
				tvGetCode.setClickable(true);
				tvGetCode.setText(R.string.ec_register_get_code);
			}
		}.start();
		HttpToolEcRegister.GetRamdomNum(phone, FRM, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response.optInt("ret") != 100) {
					Toast.makeText(EcRegisterActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(EcRegisterActivity.this, "网络异常，连接失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(EcRegisterActivity.this, "网络异常，连接失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	/** 校验验证码，通过后进入下一步 */
	private void checkCode(final String phone, int code) {
		HttpToolEcRegister.ComfirmRomdon(phone, code, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				if (response.optInt("ret") == 100) {
					Intent intent = new Intent(EcRegisterActivity.this, EcRegisterConfirmActivity.class);
					intent.putExtra("phone", phone);
					startActivity(intent);
					BaseActivity.enterAnim(EcRegisterActivity.this);
				} else {
					Toast.makeText(EcRegisterActivity.this, response.optString("msg"), Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				Toast.makeText(EcRegisterActivity.this, "网络异常，连接失败!", Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				Toast.makeText(EcRegisterActivity.this, "网络异常，连接失败!", Toast.LENGTH_SHORT).show();
			}
		});
	}

	@Override
	protected void onDestroy() {
		if (timeCount != null) {
			timeCount.cancel();
		}
		super.onDestroy();
	}
}
