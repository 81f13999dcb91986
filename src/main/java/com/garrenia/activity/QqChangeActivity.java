package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.asynchttp.HttpToolQQBind;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.data.QQContactDBHelper;
import com.garrenia.data.QQGroupDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.iface.IGetPermission;
import com.garrenia.model.GarreNiaPermission;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.lang.ref.SoftReference;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 新授权页面
 * 
 *
 */
public class QqChangeActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Switches the bound QQ account: unbind the old one, log in again, bind the new openid and
	 * token, then return the nickname and image to the caller.
	 */
	QQAuth mQQAuth;
	public String mAppid;
	private TextView qq_change;

	private Tencent mTencent;
	private static final int RES_QQ = 1;// 请求码.qq.
	private static final int RES_UNQQ = 2;// 请求码.qq(旧)
	public static QqChangeActivity instant;
	Handler myhandler;
	Context context;
	CustLoadDialog custLoadDialog;
	private UserInfo mInfo;

	private void getPermisson() {
		HttpToolPermission.getPermission(this, new IGetPermission() {

			public void OnResultToUI(GarreNiaPermission per) {
				
			}
		});
	}

	/** 点击登录按钮  选择QQ账号进行登录  */
	final void onClickLogin() {
		// doComplete is empty here because BaseUiListener.onComplete already forwards the login
		// result to the handler as message 117.
		IUiListener listener = new BaseUiListener()
		 { @Override protected void doComplete(JSONObject
		 values) { } };
		// qq登录声名周期 ，先调用showDialog，后调用dismissDialog
		custLoadDialog.show();

		// Logs out any previous session before making a new Tencent instance for the next login.
		if (mTencent != null && mQQAuth != null) {
			mQQAuth.logout(this);
		}
		
		mTencent = Tencent.createInstance(mAppid, this);
		int loginValue = mTencent.loginWithOEM(this, "all", listener, "10000144","10000144", "xxxx");
		// Only a return value of 2 closes the dialog here; any other value leaves it to the
		// listener callbacks.
		if (loginValue == 2) {
			if (custLoadDialog.isShowing()) {
				custLoadDialog.dismiss();
			}
		}
	}
	 private void updateUserInfo() {
	        // Without a valid session nothing is requested, and the screen stays open.
	        if (mQQAuth != null && mQQAuth.isSessionValid()) {
	            IUiListener listener = new IUiListener() {

	                @Override
	                public void onError(UiError e) {
	                }

	                @Override
	                public void onComplete(final Object response) {
	                	JSONObject json = (JSONObject) response;
	                		// A result is returned only when the response has a nickname. It sets
	                		// SP_PERMISSION_QQ to 1, stores the nickname, returns state 400 and
	                		// finishes.
	                		if (json.has("nickname")) {
	                			Intent data = new Intent();
	                			data.putExtra("state", 400);
	                			data.putExtra("nickname", json.optString("nickname"));
	                			GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_PERMISSION_QQ(), 1, QqChangeActivity.this);
	                			GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstPermissSPKey.SP_QQ_NICKNAME(), json.optString("nickname"), QqChangeActivity.this);
	    						data.putExtra("imageurl", json.optString("figureurl_qq_2"));
	    						setResult(RESULT_OK,data);
	    						finish();
	                		}

	                }

	                @Override
	                public void onCancel() {
	                }
	            };
	            mInfo = new UserInfo(QqChangeActivity.this, mQQAuth.getQQToken());
	            mInfo.getUserInfo(listener);

	        } 
	    }
		/**
		 * QQ授权
		 * @param openid
		 * @param token
		 */
		public void execBind(String openid, String token) {

			Log.i(ConfigInfo.GARRENIA_LOGTAG, "execBind openid: " + openid +"token :"+ token);
			
			// Both failure callbacks pass null, so responseJson shows the network error dialog for
			// them.
			HttpToolQQBind.BindQq(openid, token, new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "execBind onSuccess");
					responseJson(response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						String responseString, Throwable throwable) {
					responseJson(null);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						Throwable throwable, JSONObject errorResponse) {
					responseJson(null);
				}
			});
		}

	/**
	 * QQ关闭授权
	 */
		public void execUnBind() {

			HttpToolQQBind.UnBindQq(new JsonHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						JSONObject response) {
					responseJsonUnbind(response);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					responseJsonUnbind(null);
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					responseJsonUnbind(null);
				}
			});
		}
		
		class BaseUiListener implements IUiListener {

			
			@Override
			public void onComplete(Object response) {
    		// Login completion goes through the handler as 117, and the handler calls execBind
    		// with openid and access_token.
    		Message msg =new Message();
    		msg.obj =response; 
    		msg.what = 117;
    		myhandler.sendMessage(msg);
				doComplete((JSONObject) response);
				}
			protected void doComplete(JSONObject values) {
			
			}

			
			@Override
			public void onCancel() {
				// Cancelling login only closes the dialog. No result is set.
				custLoadDialog.dismiss();
		}
		
			@Override
			public void onError(UiError e) {
				if (custLoadDialog.isShowing()) {
					custLoadDialog.dismiss();
				}
				Toast.makeText(QqChangeActivity.this, e.errorMessage, Toast.LENGTH_SHORT).show();
			}

		}
		@Override
		public void onClick(View v) {
			switch (v.getId())
			{
		case R.id.btn_login:
				// Logout runs on its own thread at the same time as execUnBind, so the two are not
				// ordered.
				new Thread(new Runnable(){

					@Override
					public void run() {
						if(mQQAuth != null){
							mQQAuth.logout(QqChangeActivity.this);
						}
					}
				}).start();
				
				execUnBind();
				
				
			}
		}
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_qq_change);
			qq_change = (TextView) findViewById(R.id.btn_login);
			qq_change.setOnClickListener(this);
			mQQAuth = QqLoginActivity.instant.mQQAuth;
			context =this;
			instant = this;
			mAppid = "YOUR_QQ_APP_ID";
			mQQAuth = QQAuth.createInstance(mAppid, this);
			mTencent = Tencent.createInstance(mAppid, this);
			// Built in onCreate, so its messages are handled on the main thread.
			myhandler = new MyHandler(this);
			custLoadDialog = ToolClass.getDialog(this, "切换QQ...");
		}	
		/**
		 * Holds the activity through a SoftReference, so queued messages don't keep it strongly
		 * reachable.
		 */
		public static class MyHandler extends Handler{

			
			SoftReference reference;
			public MyHandler(QqChangeActivity activity) {
				reference = new SoftReference(activity);
			}
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				QqChangeActivity activity =(QqChangeActivity)reference.get();
				if (activity == null) {
					return;
				}
				Intent data = new Intent();
				// 116 follows a successful unbind. It clears SP_PERMISSION_QQ, sets state 100 as
				// the result and starts a new login. 117 carries the login response to bind.
				if(msg.what==116){
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_PERMISSION_QQ(), 0, activity.context);
					data.putExtra("state", 100);
					activity.setResult(RESULT_OK, data);
					activity.onClickLogin();
				}else if(msg.what ==117)
				{
					JSONObject result = (JSONObject) msg.obj;
					try {
						
						activity.execBind(result.getString("openid"), result.getString("access_token"));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}
			
		}
		/**
		 * 授权Json执行结果
		 * @param jsonObject
		 */
		public void responseJson(JSONObject jsonObject) {
			// A response without "ret" is treated the same as a network failure.
			if (jsonObject != null && jsonObject.opt("ret") != null) {//ret相应code
				int ret = jsonObject.optInt("ret");
				String msg = jsonObject.optString("msg");
				// On ret 100, permissions are refreshed and updateUserInfo sets the result and
				// finishes.
				if (ret == 100) {
					getPermisson();
					updateUserInfo();
				} else {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, jsonObject.toString());
					final DialogSingleButton dialog = new DialogSingleButton(instant,"提示", msg);
					if (dialog.btnOk != null) {
						dialog.btnOk.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
					
				}
			} else {
				final DialogSingleButton dialog = new DialogSingleButton(instant,"提示", "网络异常，授权失败!");
				if (dialog.btnOk != null) {
					dialog.btnOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		}
		/**
		 * 取消授权Json执行结果
		 * @param jsonObject
		 */
		public void responseJsonUnbind(JSONObject jsonObject) {
			if (jsonObject != null && jsonObject.opt("ret") != null) {
				int ret = jsonObject.optInt("ret");
				String msg = jsonObject.optString("msg");
				// On ret 100, the auth flag is cleared, relogin starts through 116, and the stored
				// QQ contact and group tables are deleted.
				if (ret == 100) {
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), 0, context);
					myhandler.sendEmptyMessage(116);
					//删除QQ联系人表数据和QQ群聊表数据
					QQContactDBHelper.delete();
					QQGroupDBHelper.delete();
				} else {
					final DialogSingleButton dialog = new DialogSingleButton(this,"提示", msg);
					if (dialog.btnOk != null) {
						dialog.btnOk.setOnClickListener(new View.OnClickListener() {
							
							@Override
							public void onClick(View v) {
								dialog.dismiss();
							}
						});
					}
				}
			} else {
				final DialogSingleButton dialog = new DialogSingleButton(this,"提示", "网络异常，取消授权失败!");
				if (dialog.btnOk != null) {
					dialog.btnOk.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							dialog.dismiss();
						}
					});
				}
			}
		}
		
}
