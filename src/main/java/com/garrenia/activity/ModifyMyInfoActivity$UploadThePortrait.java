package com.garrenia.activity;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;

import java.io.File;
import java.io.IOException;

/**
 * 上传头像
 */
class UploadThePortrait implements Runnable {
	final ModifyMyInfoActivity activity;
	private String path;

	public UploadThePortrait(ModifyMyInfoActivity activity, String path) {
		this.activity = activity;
		this.path = path;
	}

	@Override
	public void run() {
		// 5 marks a missing file. It falls to the default branch, which deletes the file and
		// reports failure.
		int ret = 5;
		File file = new File(path);
		if (file.exists()) {
			ret = Communication.newInstance().uA358(path);
		}
		activity.dialog.dismiss();
		switch (ret) {
		case 0:
			try {
				// The copy is made before 96 is sent, so the handler decodes the new image. An
				// IOException still sends 96.
				activity.copy(new File(path), new File(GarreNiaPath.getportraitfilePath()));
			} catch (IOException e) {
				e.printStackTrace();
			}
			activity.handler.sendMessage(activity.handler
					.obtainMessage(96));
			break;
		case 1:
			// 重新登录后再次上传，文件需保留
			if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
				// The retry keeps the file and sends no 96 or 97 itself. The retried upload
				// reports the result.
				new Thread(new UploadThePortrait(activity, path)).start();
			} else {
				file.delete();
			}
			break;
		default:
			file.delete();
			activity.handler.sendMessage(activity.handler
					.obtainMessage(97));
			break;
		}
	}
}
