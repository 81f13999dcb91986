package com.garrenia.im;

import static org.robolectric.Shadows.shadowOf;

import com.garrenia.User;
import com.garrenia.activity.FileActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.QueryFileActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.UploadFileToPCActivity;

import org.junit.Test;

/** 设置 → 文件 → 发送到电脑: the send button's menu offers a local file, which opens the file list. */
public class FileToPcTest extends ImBase {

	@Test
	public void sendButtonOfFileToPcOpensTheFileList() throws Exception {
		MainActivity main = login();
		User.tap(main.findViewById(R.id.radSet));
		User.tap(main.viewSet.findViewById(R.id.file_lay));
		FileActivity files = User.await(FileActivity.class, 2000);
		User.tap(files.findViewById(R.id.upload_file_to_pc_lay));
		UploadFileToPCActivity toPc = User.await(UploadFileToPCActivity.class, 2000);
		User.tap(toPc.findViewById(R.id.btToSendMsg));
		User.tap(shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.add_file_file));
		User.await(QueryFileActivity.class, 2000);
	}
}
