/*
 * Downloads a received chat image in the background for EcImageActivity, then shows the file and
 * closes the wait dialog on the main thread.
 */
package com.garrenia.activity;

import android.os.AsyncTask;
import android.widget.Toast;

import com.garrenia.comm.Communication;
import com.garrenia.model.ChatlogModel;

class LoadSrcImage extends AsyncTask<Void, Void, Integer>
{
	final EcImageActivity activity;
	ChatlogModel chatlogModel;
	String path;

	public LoadSrcImage(EcImageActivity activity, ChatlogModel chatlogModel, String path)
	{
		this.activity = activity;
		this.chatlogModel = chatlogModel;
		this.path = path;
	}

	@Override
	protected Integer doInBackground(Void... params)
	{
		// -1 is the failure result; it only becomes 0 when the download reports success.
		int ret = -1;
		// The content must hold at least two space-separated decimal integers, since
		// Integer.parseInt throws on anything else; e.g. "3 2048" gives fileType 3 and fileSize
		// 2048.
		String[] str = chatlogModel.getContent().split(" ");
		if (str.length >= 2)
		{
			String content = str[0];
			String fileId = str[1];
			int fileType = Integer.parseInt(content);
			int fileSize = Integer.parseInt(fileId);
			int[] rs = Communication.newInstance().gTS924((short) 0, chatlogModel.getUid(), fileType, fileSize, path);
			// Success needs exactly two result values with the first one 0.
			if (rs.length == 2)
			{
				if (rs[0] == 0)
					ret = 0;
			}
		}
		return ret;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		// The view is set up even on failure; a missing file then makes the loader show its
		// placeholder.
		activity.setImageView(path);
		if (result != 0)
			Toast.makeText(activity, "图片下载失败!", Toast.LENGTH_SHORT).show();
		// Code 2 closes the dialog that code 1 opened before this task started.
		activity.handler.sendEmptyMessage(2);
	}

}
