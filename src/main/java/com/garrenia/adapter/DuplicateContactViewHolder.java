/*
 * Looks up the views of one duplicate-contact row once, at construction, so the adapter can rebind
 * a recycled row without repeating the findViewById calls.
 */
package com.garrenia.adapter;

import android.view.View;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.control.ECPortraitView;

final class DuplicateContactViewHolder {
	ECPortraitView ecPortraitView;
	TextView tvSearchUserName; // 用户名称
	TextView tvPhoneNumber;    // 手机电话
	private TextView tvUpload;
	TextView UpLoadCbox;//执行操作
	private TextView spareUserName; // 备用名称

	public DuplicateContactViewHolder(View view) {
		init(view);
	}

	public final void init(View convertView) {
		ecPortraitView = (ECPortraitView) convertView.findViewById(R.id.iv_pc_item_head);
		tvSearchUserName = (TextView) convertView.findViewById(R.id.tv_pc_item_user_name);
		tvUpload = (TextView) convertView.findViewById(R.id.tv_duplicate_upload);
		tvPhoneNumber  = (TextView) convertView.findViewById(R.id.tv_duplicate_PhoneNumber);
		// UpLoadCbox is the status label whose text and color the adapter sets for each row.
		UpLoadCbox = (TextView) convertView.findViewById(R.id.tv_duplicate_isupload);
		spareUserName = (TextView) convertView.findViewById(R.id.tv_duplicate_sparename);
	}
}
