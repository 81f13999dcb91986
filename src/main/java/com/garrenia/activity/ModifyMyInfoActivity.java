/*
 * A screen where the user sees their own contact details and changes their portrait picture. On
 * each resume it posts the result of gUA422 (given the UID, the portrait file path and that file's
 * MD5) to the portrait view, and fills the text rows first from the stored ContactInfo and then
 * from data parsed by JsonAnaly. Tapping a text row opens EidtActivity with a Type code. Tapping
 * the portrait shows UploadPortraitImgDialog, and the image that comes back through
 * onActivityResult goes to CropImageActivity. The cropped file is then uploaded by
 * UploadThePortrait on a worker thread, which reports back through handler with message 96 or 97.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.UploadPortraitImgDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.MD5Util;
import com.garrenia.tool.ToolClass;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import android.os.AsyncTask;
import com.garrenia.tool.JsonAnaly;

/**
 * 修改个人信息
 */
@SuppressLint("HandlerLeak")
public class ModifyMyInfoActivity extends BaseActivity implements IMessage {
	private RelativeLayout portraitLay;
	ImageView portraitImg;
	private RelativeLayout userNameLay;
	private RelativeLayout remarkLay;
	private RelativeLayout mobileLay;
	private RelativeLayout faxLay;
	private RelativeLayout telLay;
	private RelativeLayout emailLay;
	private TextView userName;
	private TextView remark;
	private TextView mobile;
	private TextView fax;
	private TextView tel;
	private TextView email;
	/**
	 * Set in onCreate and cleared in finish, so it points at the live screen only between those
	 * two calls.
	 */
	public static ModifyMyInfoActivity instance;
	CustLoadDialog dialog;
	UploadPortraitImgDialog sendImgDialog;
	/**
	 * Request code 3 builds the image path from this number, so it must hold the same value that
	 * was used when that image was saved.
	 */
	public long tempSendImgTimer = 0;// 临时发送图片名称
	public static int type = -1;

	/**
	 * Built on the UI thread with the activity, so handleMessage can touch views; the upload
	 * worker sends 96 on success and 97 on failure.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the new portrait file scaled to 80x80 and rounds it with radius 90, then asks
			// the main screen's settings view to reload the avatar.
			if (msg.what == 96) {
				Bitmap bimap = BitmapUtil.createBitmap(
						GarreNiaPath.getportraitfilePath(), 80, 80);
				// 最后设置头像
				portraitImg.setImageBitmap(BitmapUtil.getRoundedCornerBitmap(
						bimap, 90f));
				if (MainActivity.mainActivity != null
						&& MainActivity.mainActivity.viewSet != null) {
					MainActivity.mainActivity.viewSet.getUserAvatar();
				}
				Toast.makeText(ModifyMyInfoActivity.this, "上传成功！",
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 97) {
				Toast.makeText(ModifyMyInfoActivity.this, "上传失败！",
						Toast.LENGTH_SHORT).show();
			}
		}

	};

	/**
	 * Streams src into dst 1024 bytes at a time, overwriting dst; the nested finally blocks close
	 * the output and then the input even when a read or write throws.
	 */
	public void copy(File src, File dst) throws IOException {
		InputStream in = new FileInputStream(src);
		try {
			OutputStream out = new FileOutputStream(dst);
			try {
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) > 0) {
					out.write(buf, 0, len);
				}
			} finally {
				out.close();
			}
		} finally {
			in.close();
		}
	}

	@Override
	public void finish() {
		// Cleared before finishing so the static field does not keep pointing at a closed screen.
		instance = null;
		super.finish();
	}

	/**
	 * The gUA422 call runs on a new thread, and its result is posted through handler so the view
	 * is changed on the UI thread; any exception is swallowed and the image stays as it was.
	 */
	public void initPortraitImg(final ImageView portraitImg) {
		new Thread() {
			@Override
			public void run() {
				try {
					final int result = Communication.newInstance().gUA422(
							GarreNiaApp.getMyUID(),
							GarreNiaPath.getportraitfilePath(),
							MD5Util.getFileMD5String(new File(GarreNiaPath
									.getportraitfilePath())));
					handler.post(new Runnable() {
						@Override
						public void run() {
							// 0 shows the local portrait file, and the image is left unchanged if
							// that file cannot be decoded; any other result shows the default head
							// image.
							switch (result) {
							case 0:
								Bitmap bimap = BitmapUtil.createBitmap(
										GarreNiaPath.getportraitfilePath(), 80,
										80);
								if (bimap != null) {
									portraitImg
											.setImageBitmap(BitmapUtil
													.getRoundedCornerBitmap(
															bimap, 90f));
								}
								break;
							default:
								portraitImg
										.setImageResource(R.drawable.head_normal);
								break;
							}
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The base class is only called when an Intent came back.
		if (data != null) {
			super.onActivityResult(requestCode, resultCode, data);
		}
		// Result 1 is accepted next to RESULT_OK because request 2 reports success with 1.
		if (resultCode == RESULT_OK || resultCode == 1) {
			if (requestCode == 2
					&& resultCode == 1) {

				// Only the first entry of the returned list is used; a null or empty list, or a
				// blank first path, ends the handling here.
				ArrayList<String> list = (ArrayList<String>) data
						.getSerializableExtra("list");
				if (list == null || list.size() <= 0) {
					return;
				}
				String strpath = list.get(0);
				if (strpath == null || strpath.equals("")) {
					return;
				}
				Intent intent = new Intent();
				intent.setClass(this, CropImageActivity.class);
				intent.putExtra("path", strpath);
				intent.putExtra("type", CropImageActivity.FLAG_MODIFY_MY_INFO_TYPE);

				// Request code 5 brings the crop result back into this method, in the last branch.
				startActivityForResult(intent, 5);
				enterAnim(ModifyMyInfoActivity.this);

			} else if (requestCode == 3 && resultCode == RESULT_OK) {
				// For example, a tempSendImgTimer of 1700 gives getImagePathPng("1700").
				String path = GarreNiaPath.getImagePathPng(tempSendImgTimer + "");

				Intent intent = new Intent();
				intent.setClass(ModifyMyInfoActivity.this, CropImageActivity.class);
				intent.putExtra("path", path);
				intent.putExtra("type", CropImageActivity.FLAG_MODIFY_MY_INFO_TYPE);
				startActivityForResult(intent, 5);
				ModifyMyInfoActivity.this.enterAnim(ModifyMyInfoActivity.this);

			} else if (requestCode == 5
					&& resultCode == RESULT_OK) {

				// The crop screen returns the cropped file in "path"; a non-empty path shows the
				// "上传中..." dialog and starts the upload thread.
				String path = data.getStringExtra("path");
				if (!path.equals("")) {
					dialog.show();
					new Thread(new UploadThePortrait(this, path)).start();
				}

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.set_medify_my_info);
		GarreNiaApp.currentPage = this;
		instance = this;
		dialog = ToolClass.getDialog(ModifyMyInfoActivity.this, "上传中...");
		// The picker dialog is tied to the shepos2 and act_set_main views of this layout.
		sendImgDialog = new UploadPortraitImgDialog(ModifyMyInfoActivity.this,
				findViewById(R.id.shepos2), findViewById(R.id.act_set_main));
		portraitLay = (RelativeLayout) findViewById(R.id.set_portrait_lay);
		portraitLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				sendImgDialog.show();
			}
		});
		portraitImg = (ImageView) findViewById(R.id.set_portrait_img);
		userNameLay = (RelativeLayout) findViewById(R.id.set_name_lay);
		// Each row opens EidtActivity with its own Type: 0 name, 1 remark, 2 mobile, 3 fax, 4 tel,
		// 5 email.
		userNameLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMyInfoActivity.this,
						EidtActivity.class);
				intent.putExtra("Type", 0);
				ModifyMyInfoActivity.this.startActivity(intent);
				enterAnim(ModifyMyInfoActivity.this);
			}
		});
		remarkLay = (RelativeLayout) findViewById(R.id.set_remark_lay);
		remarkLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMyInfoActivity.this,
						EidtActivity.class);
				intent.putExtra("Type", 1);
				ModifyMyInfoActivity.this.startActivity(intent);
				enterAnim(ModifyMyInfoActivity.this);
			}
		});
		userName = (TextView) findViewById(R.id.set_name_id);
		remark = (TextView) findViewById(R.id.set_remark_id);
		mobileLay = (RelativeLayout) findViewById(R.id.set_mobile_lay);
		mobileLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMyInfoActivity.this,
						EidtActivity.class);
				intent.putExtra("Type", 2);
				ModifyMyInfoActivity.this.startActivity(intent);
				enterAnim(ModifyMyInfoActivity.this);
			}
		});
		faxLay = (RelativeLayout) findViewById(R.id.set_fax_lay);
		faxLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMyInfoActivity.this,
						EidtActivity.class);
				intent.putExtra("Type", 3);
				ModifyMyInfoActivity.this.startActivity(intent);
				enterAnim(ModifyMyInfoActivity.this);
			}
		});
		telLay = (RelativeLayout) findViewById(R.id.set_tel_lay);
		telLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMyInfoActivity.this,
						EidtActivity.class);
				intent.putExtra("Type", 4);
				ModifyMyInfoActivity.this.startActivity(intent);
				enterAnim(ModifyMyInfoActivity.this);
			}
		});
		emailLay = (RelativeLayout) findViewById(R.id.set_email_lay);
		emailLay.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(ModifyMyInfoActivity.this,
						EidtActivity.class);
				intent.putExtra("Type", 5);
				ModifyMyInfoActivity.this.startActivity(intent);
				enterAnim(ModifyMyInfoActivity.this);
			}
		});
		mobile = (TextView) findViewById(R.id.set_mobile_id);
		fax = (TextView) findViewById(R.id.set_fax_id);
		tel = (TextView) findViewById(R.id.set_tel_id);
		email = (TextView) findViewById(R.id.set_email_id);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to the screen, so values changed in EidtActivity are reloaded. The
		// stored copy is requested first, and the parsed data is written over it when it arrives.
		initPortraitImg(portraitImg);
		new SetContactInfo(this).execute();
		new GetContactInfo(this).execute();
	}

	/**
	 * A null info leaves every field as it is; a non-null one also pushes the name to the main
	 * screen's settings view.
	 */
	public void setText(ContactInfo info) {
		if (info != null) {
			userName.setText(info.getUname());
			remark.setText(info.getRemark());
			mobile.setText(info.getMobilePhone());
			fax.setText(info.getFax());
			tel.setText(info.getTelePhone());
			email.setText(info.getEmail());
			if (MainActivity.mainActivity != null
					&& MainActivity.mainActivity.viewSet != null) {
				MainActivity.mainActivity.viewSet.updateUname(info
						.getUname());
			}
		}
	}

	@Override
	public void sendMessage(Object message, int type) {

	}

	/**
	 * Parses contact data in the background and stores a non-null result with insertOrUpdate
	 * before showing it; setText ignores a null result.
	 */
	static class GetContactInfo extends AsyncTask<Void, Void, ContactInfo> {
		final ModifyMyInfoActivity activity;

		GetContactInfo(ModifyMyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected ContactInfo doInBackground(Void... params) {
			ContactInfo info = JsonAnaly.getContactInfoAnaly();
			if (info != null) {
				ContactInfo.insertOrUpdate(activity.getApplicationContext(), info);
			}
			return info;
		}

		@Override
		protected void onPostExecute(ContactInfo result) {
			activity.setText(result);
			super.onPostExecute(result);
		}
	}

	/**
	 * Reads the stored ContactInfo for the current UID so the rows show something before the
	 * fetched data arrives; a null result is not shown.
	 */
	static class SetContactInfo extends AsyncTask<Void, Void, ContactInfo> {
		final ModifyMyInfoActivity activity;

		SetContactInfo(ModifyMyInfoActivity activity) {
			this.activity = activity;
		}

		@Override
		protected ContactInfo doInBackground(Void... params) {
			return ContactInfo.getContactInfo(activity, GarreNiaApp.getMyUID());
		}

		@Override
		protected void onPostExecute(ContactInfo result) {
			if (result != null) {
				activity.setText(result);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * 上传头像
	 */
	static class UploadThePortrait implements Runnable {
		final ModifyMyInfoActivity activity;
		private String path;

		public UploadThePortrait(ModifyMyInfoActivity activity, String path) {
			this.activity = activity;
			this.path = path;
		}

		@Override
		public void run() {
			// Starts at 5 so a missing file falls to the default branch, which reports failure.
			int ret = 5;
			File file = new File(path);
			if (file.exists()) {
				// Runs on the worker thread; the return code chooses the branch below.
				ret = Communication.newInstance().uA358(path);
			}
			// The progress dialog is closed before the result is handled, so the retry below runs
			// without it.
			activity.dialog.dismiss();
			switch (ret) {
			case 0:
				try {
					// The cropped file is copied over the portrait path that handler and
					// initPortraitImg read; a failed copy is only printed and message 96 is still
					// sent.
					activity.copy(new File(path), new File(GarreNiaPath.getportraitfilePath()));
				} catch (IOException e) {
					e.printStackTrace();
				}
				activity.handler.sendMessage(activity.handler
						.obtainMessage(96));
				break;
			// After a successful re-login, the same path is uploaded again on a new thread, which
			// repeats for as long as re-login succeeds and the upload returns 1; if re-login
			// fails, the file is deleted and failure is reported.
			case 1:
				// 重新登录后再次上传，文件需保留
				if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
					new Thread(new UploadThePortrait(activity, path)).start();
				} else {
					file.delete();
					activity.handler.sendMessage(activity.handler
							.obtainMessage(97));
				}
				break;
			default:
				// Any other code deletes the file and reports failure.
				file.delete();
				activity.handler.sendMessage(activity.handler
						.obtainMessage(97));
				break;
			}
		}
	}
}
