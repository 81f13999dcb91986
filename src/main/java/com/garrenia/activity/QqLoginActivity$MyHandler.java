package com.garrenia.activity;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.garrenia.R;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.io.IOException;
import java.lang.ref.SoftReference;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the activity through a SoftReference, so a pending message does not keep it strongly
 * reachable.
 */
public class QqLoginActivity$MyHandler extends Handler {// 让Handler的实例对象软引用,不让QqLoginActivity对象通过GC回收

	SoftReference reference;

	public QqLoginActivity$MyHandler(QqLoginActivity activity) {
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
				// The avatar is also written to the SP_QQ_PHOTO path, which qqBindjubge reads on
				// the next start.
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
				// Storing permission 1 and the nickname lets qqBindjubge rebuild this layout from
				// preferences.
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
			// Only the 0x78 path rechecks the lost flag, so a lost binding overrides the bound
			// layout that 0x79 has just applied.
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
			// With ret_r true, onClickLogin skips the unbind branch even if the button still reads
			// release authorization, so the unbind is followed by a new login.
			activity.ret_r = true;
			activity.onClickLogin();
		}
	}

}
