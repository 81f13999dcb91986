/*
 * Backs an expandable contact picker for building a discussion group: each group header shows a
 * name with its member count, and each child row shows one contact with a checkbox. Contacts found
 * in hasMaps, or whose id is the current user's, show a fixed added label instead of a checkbox.
 * Checking a row, directly or by tapping it, adds or removes the contact in maps under its friend
 * id and tells the hosting AddDiscussGroupActivity, whose confirm text shows the count. mListData
 * holds one list per group, in groupName order, and reNewList swaps it and refreshes.
 */
package com.garrenia.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.AddDiscussGroupActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.GarreNiaUserNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class ExDiscussAndGroupAdapter extends BaseExpandableListAdapter {

	private String[] groupName;
	/**
	 * Current selection keyed by friend id; getChildView reads it to restore each recycled
	 * checkbox, and CheckBoxCheckedListener is the only code here that adds or removes entries.
	 */
	public HashMap maps = new HashMap<Integer, GarreNiaUserNode>();
	/** * 临时记录的已经是好友的数据集 */
	public HashMap hasMaps;
	public List mListData;
	Context mContext;

	/**
	 * A null list or null hash is replaced by an empty one. Each element of list is the List of
	 * GarreNiaUserNode for the group at the same index.
	 */
	public ExDiscussAndGroupAdapter(Context con, String[] group, List list,
			HashMap hash) {
		mContext = con;
		this.groupName = group;
		if (hash != null) {
			this.hasMaps = hash;
		} else {
			this.hasMaps = new HashMap<Integer, GarreNiaUserNode>();
		}
		if (list != null) {
			this.mListData = list;
		} else {
			this.mListData = new ArrayList();
		}

	}

	static final class ViewHolder {
		TextView tvSearchUserName;// 联系人名称
		TextView spareUserName;// 未保存的联系人名称
		public ECPortraitView lay_face_img;
		CheckBox UpLoadCbox;
		TextView tvUpload;
		TextView tvPhoneNumber;// 手机号码
	}

	/**
	 * Holder of the row bound most recently, shared by every call of getChildView and read by
	 * CheckBoxCheckedListener.
	 */
	ViewHolder cache = null;

	public Object getChild(int groupPosition, int childPosition) {
		return ((List) mListData.get(groupPosition)).get(childPosition);

	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {

		if (convertView == null) {
			cache = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.discuss_group_contact_info, null);

			cache.tvSearchUserName = (TextView) convertView
					.findViewById(R.id.tvSearchUserName);
			cache.tvUpload = (TextView) convertView
					.findViewById(R.id.discuss_contact_upload_oper);
			cache.tvPhoneNumber = (TextView) convertView
					.findViewById(R.id.tvPhoneNumber);
			cache.UpLoadCbox = (CheckBox) convertView
					.findViewById(R.id.discuss_contact_upload_cbox);

			cache.spareUserName = (TextView) convertView
					.findViewById(R.id.phone_contact_name_field);
			cache.lay_face_img = (ECPortraitView) convertView
					.findViewById(R.id.contact_face);
			convertView.setTag(cache);
		} else {
			cache = (ViewHolder) convertView.getTag();
		}

		GarreNiaUserNode child = (GarreNiaUserNode) (((List) mListData
				.get(groupPosition))).get(childPosition);

		// A blank name after trimming hides the name and phone views and shows only mobile, else
		// tel, else empty text in spareUserName.
		if (child.getUname().trim().equals("")) {
			cache.spareUserName.setVisibility(View.VISIBLE);
			cache.tvSearchUserName.setVisibility(View.GONE);
			cache.tvPhoneNumber.setVisibility(View.GONE);

			if (!child.getMobile().equals("")) {
				cache.spareUserName.setText(child.getMobile());
			} else if (!child.getTel().equals("")) {
				cache.spareUserName.setText(child.getTel());
			} else {
				cache.spareUserName.setText("");
			}
		} else {

			// A recycled row may still show the blank-name layout, so the name and phone views are
			// restored before being filled.
			if (cache.spareUserName.getVisibility() == View.VISIBLE) {
				cache.spareUserName.setVisibility(View.GONE);
				cache.tvSearchUserName.setVisibility(View.VISIBLE);
				cache.tvPhoneNumber.setVisibility(View.VISIBLE);
			}
			cache.tvSearchUserName.setText(child.getUname());
			if (!child.getMobile().equals("")) {
				cache.tvPhoneNumber.setText(String.valueOf(child.getMobile()));
			} else {
				cache.tvPhoneNumber.setText(String.valueOf(child.getTel()));
			}
		}

		// Clearing the listener first keeps the setChecked calls below from firing the previous
		// row's listener and changing maps while a recycled view is rebound.
		cache.UpLoadCbox.setOnCheckedChangeListener(null);
		if (hasMaps.containsKey(child.getF_friend_id())) {
			cache.UpLoadCbox.setVisibility(View.GONE);
			cache.tvUpload.setText("已添加");
			cache.tvUpload.setVisibility(View.VISIBLE);
		} else {
			// The current user's own id is also shown as already added, so it can never be picked.
			if (child.getF_friend_id() == GarreNiaApp.getMyUID()) {
				cache.UpLoadCbox.setVisibility(View.GONE);
				cache.tvUpload.setText("已添加");
				cache.tvUpload.setVisibility(View.VISIBLE);
			} else {

				if (cache.tvUpload.getVisibility() == View.VISIBLE) {
					cache.tvUpload.setVisibility(View.GONE);
				}
				if (cache.UpLoadCbox.getVisibility() == View.GONE) {
					cache.UpLoadCbox.setVisibility(View.VISIBLE);
				}

				// Restoring the checked state from maps keeps selections correct after the row
				// scrolls away and its view is reused for another contact.
				if (maps != null && maps.containsKey(child.getF_friend_id())) {
					cache.UpLoadCbox.setChecked(true);
				} else {
					cache.UpLoadCbox.setChecked(false);
				}
			}
		}
		// 显示头像
		cache.lay_face_img.showImage(child.getF_face(), child.getUname(),
				MainActivity.mainActivity.viewContacts.mImageWorker, false);

		// A fresh listener is made on each bind so it carries this row's positions, and the
		// contact is looked up in mListData only when the box changes.
		cache.UpLoadCbox
				.setOnCheckedChangeListener(new CheckBoxCheckedListener(
						groupPosition, childPosition));
		convertView.setOnClickListener(new ItemClickListener(cache));
		return convertView;
	}

	class CheckBoxCheckedListener implements OnCheckedChangeListener {
		private int groupPosition;
		private int childPosition;

		public CheckBoxCheckedListener(int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
		}

		/**
		 * Checking is allowed only while fewer than 50 are selected; unchecking is always allowed.
		 * mContext must be an AddDiscussGroupActivity or the casts below fail.
		 */
		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// 讨论组成员上限为50人，取消选择不受限制
			if (maps.size() < 50 || !isChecked) {
				// Every row's checkbox is inflated from the same layout, so its id matches the
				// shared holder's checkbox id.
				if (buttonView.getId() == cache.UpLoadCbox.getId()) {
					GarreNiaUserNode info = (GarreNiaUserNode) ((List) (mListData
							.get(groupPosition))).get(childPosition);
					int jid = info.getF_friend_id();
					if (isChecked) {
						// The containsKey guards keep a repeat event from sending chanage twice,
						// which passes 15 when adding and 16 when removing.
						if (!maps.containsKey(jid)) {
							((AddDiscussGroupActivity) mContext).cantactchoice_view
									.chanage(info.getF_face(),
											info.getUname(),
											info.getF_friend_id(), 15);
							maps.put(jid, info);
						}
					} else if (!isChecked) {
						if (maps.containsKey(jid)) {
							((AddDiscussGroupActivity) mContext).cantactchoice_view
									.chanage(info.getF_face(),
											info.getUname(),
											info.getF_friend_id(), 16);
							maps.remove(jid);
						}

					}
					if (AddDiscussGroupActivity.instance != null) {
						// The confirm label carries the count, for example three selected gives
						// "确定(3)", and stays plain at zero.
						AddDiscussGroupActivity.instance.txtAddPhoneContact
								.setText(maps.size() == 0 ? "确定" : "确定"
										+ "("
										+ (maps.size()) + ")");
						AddDiscussGroupActivity.instance.txtAddPhoneContact
								.postInvalidate();
					}
				}
			} else {
				// With 50 already selected, the new check is undone and a toast is shown; the
				// resulting unchecked event finds the id missing from maps, so nothing is removed.
				buttonView.setChecked(false);
				Toast.makeText(mContext, "讨论组最大成员数为50人", Toast.LENGTH_SHORT)
						.show();
			}
		}
	}

	class ItemClickListener implements OnClickListener {

		ViewHolder cache;

		public ItemClickListener(ViewHolder cache) {
			this.cache = cache;
		}

		/**
		 * Toggling the box fires CheckBoxCheckedListener, so a row tap goes through the same cap
		 * and map updates. When the box is hidden because the contact is already added, the tap
		 * does nothing.
		 */
		@Override
		public void onClick(View arg0) {
			// 请注意如果checkBox处于可见状态时，那么就要改变此checkBox的状态
			if (cache.UpLoadCbox.getVisibility() == View.VISIBLE) {
				if (cache.UpLoadCbox.isChecked()) {
					cache.UpLoadCbox.setChecked(false);
				} else {
					cache.UpLoadCbox.setChecked(true);
				}
			}
		}

	}

	public int getChildrenCount(int groupPosition) {
		if (mListData.size() == 0) {
			return 0;
		}
		// An index past the end falls back to the last group's size; with three group lists,
		// position 5 returns the size of the list at index 2.
		if (mListData.size() > groupPosition) {
			return ((List) (mListData.get(groupPosition)))
					.size();
		} else {
			return ((List) (mListData.get(mListData.size() - 1)))
					.size();
		}
	}

	public Object getGroup(int groupPosition) {
		return groupName[groupPosition];
	}

	public int getGroupCount() {

		return groupName.length;
	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(mContext);
		// A new header is inflated on each call rather than reusing convertView.
		View rownView = inflater
				.inflate(R.layout.discuss_group_contact_group, null);
		TextView textView = (TextView) rownView
				.findViewById(R.id.exListChild_name);
		ImageView imgArrow = (ImageView) rownView
				.findViewById(R.id.exList_arrow);
		if (!isExpanded) {
			imgArrow.setImageResource(R.drawable.tab_list_btn_arrow_max);
		} else {
			imgArrow.setImageResource(R.drawable.tab_list_btn_arrow_min);
		}

		// The header reads as the group name followed by its child count, for example a group with
		// four contacts ends in "(4人)".
		textView.setText(new StringBuilder(String.valueOf(groupName[groupPosition])).append("(").append(getChildrenCount(groupPosition)).append("人)").toString());
		return rownView;
	}

	/**
	 * Ids are plain positions, so they are not stable across data changes.
	 */
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * Only the child lists are replaced; groupName is kept, so the new list should hold one entry
	 * per existing group.
	 */
	public void reNewList(List mList) {
		mListData = mList;
		notifyDataSetChanged();
		return;
	}

}
