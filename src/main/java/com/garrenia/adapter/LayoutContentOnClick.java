/*
 * Tap handler for a message bubble, created on every bind with that row's record, holder and
 * position. Fast double taps are ignored. Files go to controlFileByState as type 1 (sent, JSON
 * content) or type 2 (received, ";" fields). Voice sets a playing background and toggles playback
 * through startVoiceAnimation. Images open the viewer.
 */
package com.garrenia.adapter;

import android.view.View;

import com.garrenia.activity.R;
import com.garrenia.model.ChatlogModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

class LayoutContentOnClick implements View.OnClickListener {

	ChatlogModel model;

	ViewHolder viewHolder;

	int pos;
	final ChatLogAdapter adapter;

	public LayoutContentOnClick(ChatLogAdapter chatLogAdapter, ChatlogModel model,
			ViewHolder viewHolder, int pos) {
		super();
		this.adapter=chatLogAdapter;
		this.model = model;
		this.viewHolder = viewHolder;
		this.pos = pos;
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		if (model.isMsgFile()) {// 文件
			if (model.isChatSendState()) {
				// 发送文件
				try {
					JSONObject jsObject = new JSONObject(model.getContent());
					long fileId = jsObject.getLong("id");
					int fileState = jsObject.getInt("state");
					String filePath = jsObject.getString("path");
					adapter.controlFileByState(fileState, fileId, filePath,
							1, model);
				} catch (JSONException e) {
				}
			} else {
				// 接收文件
				String[] contentList = model.getContent().split(";");
				// Content is split on ";" without removing quotes. Nine or more fields are read as
				// the plain layout (name 6, state 7, id 8), checked before the COS test, so a COS
				// message with nine fields takes this branch.
				if (contentList.length >= 9) {
					String fileName = contentList[6];
					int fileState = Integer.parseInt(contentList[7]);
					long fileId = Long.parseLong(contentList[8]);
					adapter.controlFileByState(fileState, fileId, GarreNiaPath
							.getrecvfilePath(fileName),
							2, model);
				} else if (ChatLogAdapter.isCosFileType(model.getContent())) {
					// COS layout: name field 0, state field 4, id the last field, parsed as an
					// int.
					String fileName = contentList[0];
					int fileState = Integer.parseInt(contentList[4]);
					long fileId = Integer
							.parseInt(contentList[contentList.length - 1]);
					adapter.controlFileByState(fileState, fileId, GarreNiaPath
							.getrecvfilePath(fileName),
							2, model);
				}
			}
		} else if (model.isMsgVoice()) {// 语音
			String path = "";
			if (model.isChatSendState()) {
				// 发
				String[] contentList = model.getContent().split(";");
				// Sent voice content is "path;duration". With any other field count, path stays ""
				// and playback is still attempted with it; a missing file ends the tap.
				if (contentList.length == 2) {
					path = contentList[0];
					File file = new File(path);
					if (file.exists()) {
						viewHolder.imgVoice
								.setBackgroundResource(R.anim.anim_voice_play_send);
					} else {
						return;
					}
				}
			} else {
				// Received voice plays only when its local file exists.
				path = adapter.getRecVoiceFileExists(model);
				if (path.equals("")) {
					return;
				}
				viewHolder.imgVoice
						.setBackgroundResource(R.anim.anim_voice_play_listen);
			}
			adapter.startVoiceAnimation(viewHolder, model.get_id(), path);
		} else if (model.isMsgImage()) {
			String path = "";
			if (model.isChatReceiveState() && !model.isServiceToConfigInfo()) {
				String content = model.getContent();
				String[] contentList = content.split(" ");
				// Received images use the local path, the third of exactly three space-separated
				// fields; any other count does nothing. Sent and visitor-history images store the
				// path as the content itself.
				if (contentList.length == 3) {
					path = contentList[2];
					adapter.startActivityImage(path, pos, model);
				}
			} else {
				path = model.getContent();
				adapter.startActivityImage(path, pos, model);
			}
		}
	}
}
