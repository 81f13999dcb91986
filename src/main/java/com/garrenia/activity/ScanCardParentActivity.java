/*
 * Base for screens that start card scanning through cardApiLib, with path naming the image file to
 * upload. When a capture result returns, the image at path is uploaded on a background thread. The
 * callback is posted to the main thread, which deletes the temporary photo, closes the progress
 * dialog and, on success, opens the client creation screen with the recognised info. Any other
 * request code is handed to cardApiLib once, then the reference is dropped.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.camcard.CamCardApiLib;
import com.garrenia.camcard.UploadVcardUtil;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IVCardUtileRet;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.ToolClass;

import java.io.File;

/**
* 代理CamCard Api的Activity返回
*
*/
public class ScanCardParentActivity extends BaseActivity {
	public CamCardApiLib cardApiLib = null;
	public String path = "";// 要上传的图片路劲
	public CustLoadDialog loadDialog;// 扫描提示进度窗口

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 判断如果是扫描图片返回则调用上传接口
		if (requestCode == CamCardApiLib.REQUEST_CODE_CAPTURE) {
			// A null or empty path skips the whole upload without any message.
			if (null != path && !path.equals("")) {
				// 去掉名片识别弹窗的引用
				if (cardApiLib.dialogThreeButton != null) {
					cardApiLib.dialogThreeButton = null;
				}
				// Held in a final local so the worker thread keeps this value even if path is
				// reassigned later.
				final String tempPath = path.toString();
				// 判断是否存在，如果不存在不调用上传接口
				if (!new File(tempPath).exists()) {
					Toast.makeText(ScanCardParentActivity.this, "扫描失败", Toast.LENGTH_SHORT).show();
				} else {
					// 弹出进度框
					loadDialog = ToolClass.getDialog(ScanCardParentActivity.this, "扫描中");
					loadDialog.show();
					// The upload runs off the main thread; the dialog shown just before stays up
					// until the posted callback dismisses it.
					new Thread() {
						public void run() {
							UploadVcardUtil.test(ScanCardParentActivity.this, tempPath, new IVCardUtileRet() {

								@Override
								public void onResult(final UserInfo info, final int state, final String msg, final String path) {
									// 此回调处于子线程状态，需要使用主线程的handler切换
									GarreNiaApp.instance.handler.post(new Runnable() {
										@Override
										public void run() {
											// 移除照片临时文件
											final File file = new File(path);
											if (file.exists()) {
												// Deletion runs on its own thread so file work
												// doesn't block the main thread.
												new Thread() {
													@Override
													public void run() {
														file.delete();
													};
												}.start();
											}

											// 关闭进度窗口
											if (loadDialog != null && loadDialog.isShowing()) {
												loadDialog.dismiss();
												// Cleared so a later result doesn't try to dismiss
												// the same dialog again.
												loadDialog = null;
											}
											// state 0 means the card was recognised; any other
											// value shows the message from the callback.
											if (state == 0) {// 已识别到用户信息
												Intent intent = new Intent();
												intent.setClass(ScanCardParentActivity.this, CreateNewClientActivity.class);
												// The photo is replaced with an empty array so no
												// image bytes go into the intent extra.
												info.setPhoto(null);
												info.setPhoto(new byte[0]);
												intent.putExtra("info", info);
												startActivity(intent);
												enterAnim(ScanCardParentActivity.this);
											} else {// 未能识别用户信息
												Toast.makeText(ScanCardParentActivity.this, msg, Toast.LENGTH_SHORT).show();

											}
										}
									});
								}
							});
						}
					}.start();
				}
			}

		} else {
			if (cardApiLib != null) {
				cardApiLib.onActivityResult(requestCode, resultCode, data);
				// Cleared after forwarding, so a later result is not passed to the same library
				// object.
				cardApiLib = null;
			}
		}
	}

}
