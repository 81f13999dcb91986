/*
 * Manages linking the app account to a QQ account on one screen. It draws the bound or unbound
 * state from shared preferences, asks the server for the current QQ permission, and runs QQ login,
 * server bind and unbind. SDK and network callbacks flow into the two responseJson methods, which
 * branch on the server's ret code. Work done off the UI thread reaches the views only through
 * MyHandler messages, keyed by message code. The static instant field links callbacks to the live
 * screen: onCreate sets it and finish clears it.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.asynchttp.HttpToolQQBind;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.CustomImageView;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.data.QQContactDBHelper;
import com.garrenia.data.QQGroupDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.iface.IGetPermission;
import com.garrenia.model.GarreNiaPermission;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.tencent.connect.UserInfo;
import com.tencent.connect.auth.QQAuth;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.IOException;
import java.lang.ref.SoftReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

public class QqLoginActivity extends BaseActivity implements View.OnClickListener {
	private static final int ID_UNQQ = 0;
	private static final int ID_QQ = 1;
	private static final int RES_UNQQ = 2;

	/**
	 * Tags the unbind response path in the two-argument responseJson; any other type value falls
	 * into the failure dialog there.
	 */
	static int QQREBIND = 10;
	public QQAuth mQQAuth;
	public String mAppid;
	public TextView qq_num;
	CustLoadDialog custLoadDialog;
	public ImageView emailadresscion;// QQ图标
	TextView str_emailadress;
	public CustomImageView qq_photo;// Qq头像
	public TextView qq_bind;// QQ按钮
	public TextView qq_friend;// qq我的好友
	public ImageView more_qq_function;
	/**
	 * Checked by both responseJson methods so that network replies arriving after finish change
	 * nothing.
	 */
	public static QqLoginActivity instant = null;
	public MyHandler handler;
	Tencent mTencent;
	/**
	 * Set to true by handler code 0x74 after a successful unbind, so the following onClickLogin
	 * call takes the login branch even if the button still reads the release-authorization text.
	 */
	boolean ret_r = false;
	String TAG = "QqLoginActivity";
	/**
	 * Runs the blocking OEM login call off the UI thread; finish shuts it down.
	 */
	ExecutorService pool = Executors.newFixedThreadPool(5);

	/**
	 * Refreshes the permission on the server after a successful bind (ret 100); the result
	 * callback ignores its argument.
	 */
	private void getPermisson() {

		HttpToolPermission.getPermission(QqLoginActivity.this, new IGetPermission() {

			@Override
			public void OnResultToUI(GarreNiaPermission result) {
			}
		});
	}

	/**
	 * Unlike getPermisson, this routes the server result into onPermissionOnResult, which redraws
	 * the bind state.
	 */
	private void getPermissonByEc() {
		HttpToolPermission.getPermission(QqLoginActivity.this, new IGetPermission() {

			@Override
			public void OnResultToUI(GarreNiaPermission result) {
				onPermissionOnResult(result);
			}

		});
	}

	/**
	 * SP_AUTH_QQ defaults to 0. With 0 the bind button shows. A positive value shows the friend
	 * entry and redraws from the cache through qqBindjubge. A negative value leaves the views as
	 * laid out.
	 */
	private void getPermissonByLocal() {
		int authQQ = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(),
				QqLoginActivity.this, 0);

		if (authQQ == 0) {
			qq_bind.setVisibility(View.VISIBLE);
			qq_friend.setVisibility(View.GONE);
		} else if (authQQ > 0) {
			qq_friend.setVisibility(View.VISIBLE);
			qq_bind.setVisibility(View.GONE);
			qqBindjubge();
		}

	}

	private void init() {
		emailadresscion = (ImageView) findViewById(R.id.emailadress_cion);
		str_emailadress = (TextView) findViewById(R.id.str_emailadress);
		qq_bind = (TextView) findViewById(R.id.qq_bind);
		qq_friend = (TextView) findViewById(R.id.qq_friend);
		qq_friend.setOnClickListener(new QQ_friendOnClick(this));
		qq_photo = (CustomImageView) findViewById(R.id.qq_photo);
		qq_num = (TextView) findViewById(R.id.qq_num);
		more_qq_function = (ImageView) findViewById(R.id.more_qq_function);
		more_qq_function.setOnClickListener(this);
		qq_bind.setOnClickListener(this);
		mAppid = "YOUR_QQ_APP_ID";

		// Both SDK objects use the same app id; onClickLogin recreates mTencent before each login.
		mQQAuth = QQAuth.createInstance(mAppid, this);
		mTencent = Tencent.createInstance(mAppid, this);
		handler = new MyHandler(this);
		// Stays visible while a bind or unbind is running. It closes on login cancel or error, on
		// the unbind reply, in onResume, or when the OEM login returns RES_UNQQ.
		custLoadDialog = ToolClass.getDialog(this, "绑定QQ...");

	}

	// QQ登陆
	final void onClickLogin() {
		final IUiListener lisener = new BaseUiListener(this);
		custLoadDialog.show();
		if (mTencent != null && mQQAuth != null) {
			// 注销Tecent
			mQQAuth.logout(this);
		}
		Log.e("qq_bind.getText().toString()", "qq_bind.getText().toString()" + qq_bind.getText().toString());
		// Chooses between unbind and login. Example: the button reads the release-authorization
		// text and ret_r is false, so the server unbind runs. Once 0x74 sets ret_r, the same click
		// path starts a fresh login.
		if (qq_bind.getText().toString().equals(getString(R.string.qq_release_authorization)) && ret_r == false) {
			// 取消绑定
			execUnBind();
			return;
		} else {
			// 绑定
			mTencent = Tencent.createInstance(mAppid, this);

			// loginWithOEM blocks, so it runs on the pool. Its return value is checked on the UI
			// thread, and the dialog closes here only for RES_UNQQ (2). Any other outcome arrives
			// through the listener.
			pool.execute(new Thread(new Runnable() {
				@Override
				public void run() {
					final int res = mTencent.loginWithOEM(QqLoginActivity.this, "all", lisener, "10000144", "10000144",
							"xxxx");
					Log.i(TAG, "res:" + res);
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "mTencent" + String.valueOf(mTencent));
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							if (res == RES_UNQQ) {
								if (custLoadDialog.isShowing()) {
									custLoadDialog.dismiss();
								}
							}
						}
					});
				}
			}));
		}
	}

	/**
	 * Rebuilds the bound look from the cache only when SP_PERMISSION_QQ is 1. It shows the saved
	 * nickname, and the saved photo file if present. It then asks whether the binding is lost: a
	 * value of 1 switches the screen to the lost icon and text and offers the login button again.
	 */
	private void qqBindjubge() {

		int per_qq = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_PERMISSION_QQ(), this,
				0);
		String nickname = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstPermissSPKey.SP_QQ_NICKNAME(),
				this, "");

		if (per_qq == 1) {
			qq_num.setVisibility(View.VISIBLE);
			qq_photo.setVisibility(View.VISIBLE);
			qq_num.setText(nickname);
			if (new File(ConstPermissSPKey.SP_QQ_PHOTO()).exists()) {
				qqphoto = true;
				qq_photo.setImageBitmap(BitmapFactory.decodeFile(ConstPermissSPKey.SP_QQ_PHOTO()));
			}
			qq_friend.setVisibility(View.VISIBLE);
			qq_bind.setVisibility(View.GONE);
			emailadresscion.setBackgroundResource(R.drawable.emailadress_cion_qq);
			int qq_lost = getqqLost();
			Log.e("qq_lost", "qq_lost" + qq_lost);
			if (qq_lost == 1) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "qq_lost" + qq_lost);
				emailadresscion.setBackgroundResource(R.drawable.emailadress_cion_qq_lost);
				str_emailadress.setText(R.string.qq_lost);
				qq_bind.setVisibility(View.VISIBLE);
				qq_bind.setText(R.string.ec_login);
				qq_friend.setVisibility(View.GONE);

			}
		}

	}

	/**
	 * 显示用户信息
	 * */
	private UserInfo mInfo;

	/**
	 * Runs only with a valid SDK session. The user-info JSON goes to handler code 0x73 for the
	 * nickname. A separate thread downloads the avatar and sends it as 0x72. If reading the avatar
	 * URL throws, a null bitmap is sent, and the handler's instanceof check ignores it.
	 */
	private void updateUserInfo() {
		if (mQQAuth != null && mQQAuth.isSessionValid()) {
			mInfo = new UserInfo(QqLoginActivity.this, mQQAuth.getQQToken());
			mInfo.getUserInfo(new IUiListener() {
				@Override
				public void onCancel() {
				}

				@Override
				public void onComplete(final Object arg0) {
					Log.i(TAG, "返回的User信息:" + arg0.toString());
					Message message = new Message();
					message.obj = arg0;
					message.what = 0x73;
					handler.sendMessage(message);
					new Thread() {
						public void run() {
							JSONObject json = (JSONObject) arg0;
							if (json.has("figureurl")) {
								Bitmap bitmap = null;
								try {
									bitmap = BitmapUtil.getbitPic(json.getString("figureurl_qq_2"));
								} catch (JSONException e) {
								}
								Message message = new Message();
								message.obj = bitmap;
								message.what = 0x72;
								handler.sendMessage(message);
							}

						};
					}.start();

				}

				@Override
				public void onError(UiError arg0) {
				}
			});
		}
	}

	// QQ本地
	private void updateUserInfoLocal(final Object json) {

		Message message = new Message();
		message.obj = json;
		message.what = 0x79;
		handler.sendMessage(message);
		new Thread() {
			public void run() {
				Bitmap bitmap = null;
				JSONObject obj_qq = (JSONObject) json;
				JSONObject qq_data = null;
				if (obj_qq.opt("data") != null) {

					try {
						qq_data = obj_qq.getJSONObject("data");
					} catch (JSONException e) {
						e.printStackTrace();
					}

				}
				if (qq_data != null && qq_data.opt("f_qq_face") != null) {
					try {
						bitmap = BitmapUtil.getbitPic(qq_data.getString("f_qq_face"));
					} catch (JSONException e) {
					}
					Message message = new Message();
					message.obj = bitmap;
					message.what = 0x78;
					handler.sendMessage(message);
				}

			};
		}.start();
	}

	private boolean qqphoto;

	// 判断用户绑定过程
	public void checkSecurityToQqBind(int f_qid) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "execBindSuccess f_qq_qid: " + f_qid);
		if (f_qid == 0) {
			qq_bind.setVisibility(View.VISIBLE);
			qq_friend.setVisibility(View.GONE);
		} else {
			if (!qqphoto) {
				Log.e("qqphoto", "qqphoto");
			}
			qq_friend.setVisibility(View.VISIBLE);
			qq_bind.setVisibility(View.GONE);
			execBindSuccess();
		}
	}

	/**
	 * 账号授权
	 */
	public void execBind(String openid, String token) {
		Log.i(ConfigInfo.GARRENIA_LOGTAG, "execBind");
		HttpToolQQBind.BindQq(openid, token, new JsonHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "execBind onSuccess");
				Log.i(TAG, "EC后台返回绑定成功，json:" + json);
				responseJson(json);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String msg, Throwable e) {
				responseJson(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
				responseJson(null);
			}
		});
	}

	/**
	 * 查看是否绑定成功，返回权限
	 */
	public void execBindSuccess() {
		// Sends its reply through the same routing as execBind, so ret 100 and ret 103 are treated
		// the same way here.
		HttpToolQQBind.BindQqSuccess(new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				responseJson(json);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String msg, Throwable e) {
				responseJson(null);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
				responseJson(null);
			}

		});
	}

	/**
	 * Uses the two-argument responseJson with QQREBIND, which handles both success and failure as
	 * an unbind.
	 */
	public void execUnBind() {
		HttpToolQQBind.UnBindQq(new JsonHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject json) {
				responseJson(json, QQREBIND);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String msg, Throwable e) {
				responseJson(null, QQREBIND);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable e, JSONObject json) {
				responseJson(null, QQREBIND);
			}
		});
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_qq_login);
		instant = this;
		init();
		getPermissonByLocal();
		getPermissonByEc();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// QQ绑定
		case R.id.qq_bind: {
			onClickLogin();
			break;
		}
		case R.id.more_qq_function: {
			View pop_View = LayoutInflater.from(QqLoginActivity.this).inflate(R.layout.popup_qq_more, null);
			TextView change_QQ = (TextView) pop_View.findViewById(R.id.change_qq);
			TextView qq_release_authorization = (TextView) pop_View.findViewById(R.id.qq_release_authorization);
			MyPopupWindow mPopupWindow = MyPopupWindow.getInstance(this, pop_View, 0, true);
			mPopupWindow.showAsDropDown(more_qq_function, 0, 0);
			change_QQ.setOnClickListener(new OperatePopup(this, mPopupWindow));
			qq_release_authorization.setOnClickListener(new OperatePopup(this, mPopupWindow));

		}
			break;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
		// When the screen returns to the foreground, any loading dialog left showing is closed.
		if (custLoadDialog.isShowing()) {
			custLoadDialog.dismiss();
		}

	}

	@Override
	public void finish() {
		instant = null;
		super.finish();
		pool.shutdown();

	}

	/**
	 * Examples: ret 100 refreshes the permission and loads the user info from the SDK; ret 103
	 * shows the QQ data the server returned; any other ret, including a non-numeric one read as 0,
	 * shows msg in a dialog. A null reply, or one without ret, shows the network-error dialog.
	 */
	public void responseJson(JSONObject json) {
		if (instant != null) {
			if (json != null && json.opt("ret") != null) {
				int ret = json.optInt("ret");
				Log.i(TAG, "后台EC返回的ret值为:" + ret);
				String msg = json.optString("msg");
				if (ret == 100) {
					// QQ授权绑定成功后返回权限
					getPermisson();
					Log.i(TAG, "返回Userinfo信息");
					updateUserInfo();
				} else if (ret == 103) {
					// 返回QQ本地信息
					updateUserInfoLocal(json);

					Log.i(ConfigInfo.GARRENIA_LOGTAG, json.toString());
				} else {
					Log.i(ConfigInfo.GARRENIA_LOGTAG, json.toString());
					final DialogSingleButton ds = new DialogSingleButton(instant, "提示", msg);
					if (ds.btnOk != null) {
						ds.btnOk.setOnClickListener(new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								ds.dismiss();
							}
						});
					}
				}
			} else {
				final DialogSingleButton ds = new DialogSingleButton(instant, "提示", "网络异常，授权失败!");
				if (ds.btnOk != null) {
					ds.btnOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							ds.dismiss();
						}
					});
				}
			}
		}
	}

	/**
	 * Closes the loading dialog first, whatever the outcome. On ret 100 it sets SP_AUTH_QQ to 0,
	 * sends 0x74 to reset the permission and start a new login, and deletes the stored QQ contacts
	 * and groups. A reply that is null, lacks ret or has another type shows the failure dialog.
	 */
	public void responseJson(JSONObject json, int type) {
		if (instant == null) {
			return;
		}
		if (custLoadDialog.isShowing()) {
			custLoadDialog.dismiss();
		}
		if (json != null && json.opt("ret") != null && type == QQREBIND) {
			int ret = json.optInt("ret");
			String msg = json.optString("msg");
			if (ret == 100) {

				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), 0, instant);
				handler.sendEmptyMessage(0x74);// 释放授权，权限置0//移除数据库
				QQContactDBHelper.delete();
				QQGroupDBHelper.delete();
			} else {
				final DialogSingleButton ds = new DialogSingleButton(QqLoginActivity.this, "提示", msg);
				if (ds.btnOk != null) {
					ds.btnOk.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							ds.dismiss();
						}
					});
				}
			}
		} else {
			final DialogSingleButton ds = new DialogSingleButton(QqLoginActivity.this, "提示", "网络异常，取消授权失败!");
			if (ds.btnOk != null) {
				ds.btnOk.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						ds.dismiss();
					}
				});
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.i(TAG, "onActivityResult");
		if (mTencent != null) {
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
		switch (resultCode) {
		default:
			break;
		case RESULT_OK:
			int type = data.getIntExtra("state", 0);

			switch (type) {
			case 100:

			{
				// State 100 returns the screen to the unbound look and hides the more-functions
				// menu.
				qq_num.setVisibility(View.INVISIBLE);
				qq_photo.setVisibility(View.INVISIBLE);
				emailadresscion.setBackgroundResource(R.drawable.emailadress_cion);
				qq_friend.setVisibility(View.GONE);
				qq_bind.setVisibility(View.VISIBLE);
				more_qq_function.setVisibility(View.GONE);
				break;
			}
			case 400:
				// State 400 shows the returned nickname at once through 0x7d, while a thread
				// downloads imageurl and sends it as 0x72, which also saves the photo.
				final String nickName = data.getStringExtra("nickname");
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "nickname" + nickName);
				// 本地QQ数据
				new Thread(new Runnable() {
					public void run() {
						Bitmap bitmap = BitmapUtil.getbitPic(data.getStringExtra("imageurl"));
						Message message = new Message();
						message.obj = bitmap;
						message.what = 0x72;
						handler.sendMessage(message);

					}
				}).start();
				Message message = new Message();
				message.obj = nickName;
				message.what = 0x7d;
				handler.sendMessage(message);
				break;
			default:
				break;
			}

			break;

		}

	}

	public int getqqLost() {
		// A value of 1 is read elsewhere in this class as a lost binding.
		int qqlost = HttpToolPermission.isF_qq_lost(instant);
		return qqlost;

	}

	public void onPermissionOnResult(GarreNiaPermission result) {
		// Redraws this screen first. If the home view set exists, it also switches the home QQ
		// permission icon: a qid of 0 shows the lost icon, any other value the normal one.
		checkSecurityToQqBind(result.getF_qq_qid());
		// 首页权限：QQ消息
		if (ControlBase.getViewSet() != null) {
			if (result.getF_qq_qid() == 0) {
				ControlBase.getViewSet().qq_perssion.setBackgroundResource(R.drawable.qq_perssion_lost);
			} else {
				ControlBase.getViewSet().qq_perssion.setBackgroundResource(R.drawable.qq_perssion_normal);
			}
		}
	}

	// 登录QQ后返回结果
	static class BaseUiListener implements IUiListener {
		final QqLoginActivity activity;

		BaseUiListener(QqLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onCancel() {

			if (activity.custLoadDialog.isShowing()) {
				activity.custLoadDialog.dismiss();
			}
		}

		@Override
		public void onComplete(Object arg0) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "onComplete");
			Log.i(activity.TAG, "登录QQ后返回结果");
			Message message = new Message();
			message.obj = arg0;
			message.what = 0x75;
			activity.handler.sendMessage(message);
			doComplete((JSONObject) arg0);

		}

		protected void doComplete(JSONObject values) {

		}

		@Override
		public void onError(UiError arg0) {
			if (activity.custLoadDialog.isShowing()) {
				activity.custLoadDialog.dismiss();
			}
			Toast.makeText(activity, arg0.errorMessage, Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * All UI updates from threads and callbacks arrive here on the UI thread. The activity is
	 * fetched from the reference for each message.
	 */
	public static class MyHandler extends Handler {// 让Handler的实例对象软引用,不让QqLoginActivity对象通过GC回收

		SoftReference reference;

		public MyHandler(QqLoginActivity activity) {
			reference = new SoftReference(activity);// 对要处理对象是软引用

		}

		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			QqLoginActivity activity = (QqLoginActivity) reference.get();
			// 头像
			if (msg.what == 0x72 && msg.obj instanceof Bitmap) {
				Bitmap bitmap = (Bitmap) msg.obj;
				Log.i(ConfigInfo.GARRENIA_LOGTAG, "image_photo");
				// 显示添加图片
				activity.qq_photo.setVisibility(View.VISIBLE);
				activity.qq_photo.setImageBitmap(bitmap);
				// 储存图片
				try {
					BitmapUtil.saveDeleteBitmap(bitmap, ConstPermissSPKey.SP_QQ_PHOTO());
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 0x73) {
				JSONObject response = (JSONObject) msg.obj;
				if (response.has("nickname")) {
					// 显示昵称
					activity.qq_num.setVisibility(View.VISIBLE);
					activity.qq_num.setText(response.optString("nickname"));
					activity.str_emailadress.setText(R.string.qq_bind_authorization);
					activity.emailadresscion.setBackgroundResource(R.drawable.emailadress_cion_qq);
					activity.qq_friend.setVisibility(View.VISIBLE);
					activity.qq_bind.setVisibility(View.GONE);
					activity.more_qq_function.setVisibility(View.VISIBLE);
					Log.i(ConfigInfo.GARRENIA_LOGTAG, "response.optString" + response.optString("nickname"));
					GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
							ConstPermissSPKey.SP_PERMISSION_QQ(), 1,
							activity);
					GarreNiaSharedPreferences.setSharedPreferencesValueToString(
							ConstPermissSPKey.SP_QQ_NICKNAME(),
							response.optString("nickname"), activity);
				}
			} else if (msg.what == 0x75) {
				JSONObject response = (JSONObject) msg.obj;
				try {
					activity.execBind(response.getString("openid"),
							response.getString("access_token"));
				} catch (JSONException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 0x79) {// QQ本地信息
				JSONObject json = (JSONObject) msg.obj;
				JSONObject qq_data = null;

				if (json.opt("data") != null) {
					try {
						qq_data = json.getJSONObject("data");
						if (!qq_data.isNull("f_qq_name")) {
							// 显示昵称f_qq_name
							activity.qq_num.setVisibility(View.VISIBLE);
							activity.qq_num.setText(qq_data
									.optString("f_qq_name"));
							activity.str_emailadress
									.setText(R.string.qq_bind_authorization);
							activity.emailadresscion
									.setBackgroundResource(R.drawable.emailadress_cion_qq);
							activity.qq_friend.setVisibility(View.VISIBLE);
							activity.qq_bind.setVisibility(View.GONE);
							activity.more_qq_function
									.setVisibility(View.VISIBLE);
							Log.e("response_local.optString",
									"response_local.optString");
							GarreNiaSharedPreferences
									.setSharedPreferencesValueToInt(
											ConstPermissSPKey.SP_PERMISSION_QQ(),
											1, activity);
							GarreNiaSharedPreferences.setSharedPreferencesValueToString(
									ConstPermissSPKey.SP_QQ_NICKNAME(), qq_data
											.optString("f_qq_name"), activity);
						}
					} catch (JSONException e) {
					}

				}

			} else if (msg.what == 0x78 && msg.obj instanceof Bitmap) {

				Bitmap bitmap = (Bitmap) msg.obj;
				activity.qq_photo.setVisibility(View.VISIBLE);
				activity.qq_photo.setImageBitmap(bitmap);
				if (activity.getqqLost() == 1) {
					activity.emailadresscion.setBackgroundResource(R.drawable.emailadress_cion_qq_lost);
					activity.str_emailadress.setText(R.string.qq_lost);
					activity.qq_bind.setVisibility(View.VISIBLE);
					activity.qq_bind.setText(R.string.ec_login);
					activity.qq_friend.setVisibility(View.GONE);

				}
				try {
					BitmapUtil.saveDeleteBitmap(bitmap, ConstPermissSPKey.SP_QQ_PHOTO());
				} catch (IOException e) {
					e.printStackTrace();
				}

			} else if (msg.what == 0x7d) {

				String nickName = msg.obj.toString();
				// 显示昵称f_qq_name
				activity.qq_num.setVisibility(View.VISIBLE);
				activity.qq_num.setText(nickName);
				activity.str_emailadress.setText(R.string.qq_bind_authorization);
				activity.emailadresscion.setBackgroundResource(R.drawable.emailadress_cion_qq);
				activity.qq_friend.setVisibility(View.VISIBLE);
				activity.qq_bind.setVisibility(View.GONE);
				activity.more_qq_function.setVisibility(View.VISIBLE);
				GarreNiaSharedPreferences
						.setSharedPreferencesValueToInt(ConstPermissSPKey.SP_PERMISSION_QQ(),
								1, activity);
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(
						ConstPermissSPKey.SP_QQ_NICKNAME(), nickName, activity);

			} else if (msg.what == 0x74) {
				// QQ 权限置0
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(
						ConstPermissSPKey.SP_PERMISSION_QQ(), 0,
						QqLoginActivity.instant);
				activity.ret_r = true;
				activity.onClickLogin();
			}
		}

	}

	/**
	 * Handles both popup entries. Each closes the popup and opens its screen for a result, with
	 * request code 0; onActivityResult reads the returned state.
	 */
	static class OperatePopup implements View.OnClickListener {

		/** 用来设置pop的点击操作 */
		MyPopupWindow popupWindow;

		final QqLoginActivity activity;

		public OperatePopup(QqLoginActivity activity,
				MyPopupWindow window) {
			this.activity = activity;
			if (window != null) {
				popupWindow = window;
			}
		}

		@Override
		public void onClick(View v) {

			// Clicks that isFastDoubleClick reports as repeats are ignored, so a double tap cannot
			// open two screens.
			if (!CommonUtils.isFastDoubleClick()) {
				switch (v.getId()) {
				// 切换QQ
				case R.id.change_qq: {

					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					Intent intent = new Intent();
					intent.setClass(activity, QqChangeActivity.class);
					goToActivity(intent);
					break;
				}
				// 解除授权
				case R.id.qq_release_authorization: {
					if (popupWindow != null && popupWindow.isShowing()) {
						popupWindow.dismiss();
					}
					Intent intent = new Intent();
					intent.setClass(activity, QqLogoutActivity.class);
					goToActivity(intent);
					break;
				}
				}
			}
		}

		private void goToActivity(Intent intent) {

			activity.startActivityForResult(intent, 0);
			// 进入动画
			BaseActivity.enterAnim(activity);
		}
	}

	/**
	 * Opens the add-contact screen only when SP_AUTH_QQ is nonzero; a missing value reads as 0 and
	 * the click does nothing.
	 */
	static class QQ_friendOnClick implements View.OnClickListener {

		final QqLoginActivity activity;

		QQ_friendOnClick(QqLoginActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			// 判断是否绑定成功执行添加好友
			int per_qq_free = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
					ConstPermissSPKey.SP_AUTH_QQ(),
					activity, 0);
			Intent qq_friend_intent = new Intent();
			if (per_qq_free != 0) {
				qq_friend_intent.setClass(activity,
						AddQQContactActivity.class);
				activity.startActivity(qq_friend_intent);
				BaseActivity.enterAnim(activity);
			}
		}
	}
}
