package com.garrenia.custasnc;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.garrenia.activity.MainActivity;
import com.garrenia.icustasnc.IAsyncMakePhone;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

/**
 * 异步操作拨打电话
 *
 */
public class AsyncMakePhone extends BaseAsynData {
	/**
	 * 拨打电话，号码无效时提示
	 *
	 * @param context
	 * @param strTel
	 *            电话号码
	 */
	public static void makePhoneAction(Context context, String strTel) {
		try {
			Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:"
					+ strTel));
			context.startActivity(intent);

		} catch (Exception e) {
			Toast.makeText(context, "拨打失败，电话号码无效！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 拨打电话时，异步把拨打电话的记录提交到服务器
	 *
	 * @param context
	 * @param iFid
	 *            用户ID
	 * @param strTel
	 *            电话号码
	 * @param iAsyncMakePhone
	 *            回调接口
	 */
	public static void makePhoneAddLog(final Context context, final int iFid,
			final String strTel,final IAsyncMakePhone iAsyncMakePhone) {
		// 启动线程发送拨打电话记录到服务器
		ThrAddPhoneLogByHttp logByHttp = new ThrAddPhoneLogByHttp(context,strTel,iFid);
		MainActivity.mainActivity.pool.execute(logByHttp);
		iAsyncMakePhone.OnMakePhoneAddLog();
	}

	/**
	 * 通过HTTP接口向服务器添加电话记录
	 *
	 */
	static class ThrAddPhoneLogByHttp implements Runnable {

		public String tel_number;

		public int uid;

		public Context context;

		public ThrAddPhoneLogByHttp(Context context,String tel_number, int uid) {
			this.tel_number = tel_number;
			this.uid = uid;
			this.context = context;
		}

		@Override
		public void run() {
			String strStartTime = TimeDateFunction.toDateTime(TimeDateFunction.getCurrTime());
			Log.i(ConfigInfo.GARRENIA_LOGTAG, "ThrAddPhoneLog uid:" + uid
					+ " tel_number:" + tel_number + " strStartTime:"
					+ strStartTime);

			// 服务器HTTP接口,添加电话拨打记录
			JsonAnaly.getAddPhoneLogResult(uid, "", tel_number, strStartTime, "",
					ToolClass.getLocalMobile(context), 0);
		}

	}

}
