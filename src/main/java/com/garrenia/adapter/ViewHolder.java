/*
 * Holds the views of one chat row so a recycled row can be rebound without looking them up again.
 * initView finds every view in the inflated layout, records the record's chat state and stores
 * itself as the view's tag. The adapter reuses a row only when that chat state matches (1 send, 2
 * receive) and flag is 0. Views missing from a layout leave their field null, which is why the
 * adapter null-checks imgUnRead and txtProgress.
 */
package com.garrenia.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.control.RoundedImageView;
import com.garrenia.model.ChatlogModel;

class ViewHolder {
	LinearLayout laycontent;
	int chatState;
	TextView chatTime;
	TextView userName;
	TextView txtContent;
	ImageView imgResend;
	ImageView imgUnRead;
	TextView txtVoice;
	LinearLayout layVoice;
	ImageView imgUser;
	ImageView imgVoice;
	RelativeLayout layTxtContent;
	TextView txtProgress;
	RoundedImageView imgContent;
	View fileLay;
	RoundedImageView fileIcon;
	TextView fileName;
	TextView fileSize;
	TextView fileStatus;
	/**
	 * Set to 0 at construction; the adapter reuses a row only while it is 0.
	 */
	int flag;
	LinearLayout lay_chat;
	
	final ChatLogAdapter adapter;

	ViewHolder(ChatLogAdapter chatLogAdapter) {
		this.adapter=chatLogAdapter;
		chatState = 0;
		flag = 0;
	}

	public void initView(View convertView, ChatlogModel chatlogModel) {
		// The chat state is captured once, when the layout is inflated, and is what decides later
		// reuse.
		chatState = chatlogModel.getChatState();
		chatTime = (TextView) convertView.findViewById(R.id.chatmsg_time);
		userName = (TextView) convertView.findViewById(R.id.chatmsg_username);
		txtContent = (TextView) convertView.findViewById(R.id.chatmsg_content);
		imgResend = (ImageView) convertView
				.findViewById(R.id.chatmsg_send_failed_retry);
		laycontent = (LinearLayout) convertView
				.findViewById(R.id.chatmsg_content_layout);
		txtVoice = (TextView) convertView.findViewById(R.id.chatmsg_voice_txt);
		layVoice = (LinearLayout) convertView
				.findViewById(R.id.chatmsg_voice_lay);
		imgUser = (ImageView) convertView
				.findViewById(R.id.chatmsg_user_clickable);
		imgVoice = (ImageView) convertView
				.findViewById(R.id.chatmsg_voice_click);
		imgUnRead = (ImageView) convertView
				.findViewById(R.id.chatmsg_voice_unread);
		layTxtContent = (RelativeLayout) convertView
				.findViewById(R.id.chatmsg_content_lay);
		txtProgress = (TextView) convertView
				.findViewById(R.id.chatmsg_send_progress_txt);
		imgContent = (RoundedImageView) convertView
				.findViewById(R.id.chatmsg_img_content);
		// Image content is cropped to fill the bubble, with rounded corners of radius 25.
		imgContent.setScaleType(ImageView.ScaleType.CENTER_CROP);
		imgContent.setCornerRadius(25);
		fileLay = convertView.findViewById(R.id.layout_file);
		fileIcon = (RoundedImageView) convertView
				.findViewById(R.id.file_icon);
		fileName = (TextView) convertView.findViewById(R.id.file_name);
		fileSize = (TextView) convertView.findViewById(R.id.file_size);
		fileStatus = (TextView) convertView.findViewById(R.id.file_status);
		// The tag lets sendStateInit and receiveStateInit get this holder back from a recycled
		// view.
		convertView.setTag(this);
	}
}
