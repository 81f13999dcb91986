/*
 * Backs a two-level expandable list for picking contacts. groups maps pid strings to
 * ChoiceContactGroupModel, and mListData maps the same keys to child maps from uid string to
 * GarreNiaUserNode. Rows are resolved by position through the LinkedHashMap iteration order, so
 * both maps must keep matching keys in matching order. Selection is shared with the hosting
 * ChoiceContactActivity through its maps and select_view, and mContext is cast to that activity
 * everywhere. Group rows can load their members on a background thread, which posts
 * UpdateGroupRunnable to the activity handler to merge them and expand the group. Checkbox
 * listeners add or remove nodes in maps and enforce getChoiceContactMax through getMaxNumber and
 * isAllAdded.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.ChoiceContactGroupModel;
import com.garrenia.model.GarreNiaUserNode;
import com.dalronex.imagelibs.ImageWorker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

public class ChoiceContactAdapter extends BaseExpandableListAdapter {

	/**
	 * Created on the first getChildView call and reused for every portrait load after that.
	 */
	public ImageWorker mImageWorker;

	/**
	 * Keyed by pid string; each value is a LinkedHashMap from uid string to GarreNiaUserNode. Its
	 * value order gives child data its group position, so it has to line up with groups.
	 */
	public LinkedHashMap mListData;
	/**
	 * Uses the same pid string keys as mListData. getGroupId parses these keys with
	 * Integer.parseInt, so each key must be a decimal int.
	 */
	LinkedHashMap groups;
	/**
	 * Read only by ChatSendOnClick, when a group's pid is -1, as the id list for
	 * getHashMapOtherMember.
	 */
	List groupIds;
	Context mContext;
	/**
	 * Chooses which children are selectable: 7 accepts every child, 2 only children with f_qq_id
	 * above zero, and any other value only children with a non-empty mobile. The same three-way
	 * split is repeated in getMaxNumber, isAllAdded, getChildView and the group listener, so a
	 * change has to be made in all of them.
	 */
	int type;

	/**
	 * -100 hides checkboxes and turns a row tap into returning a result. 0 shows checkboxes, and a
	 * row tap toggles the child's box.
	 */
	int choiceType;
	/**
	 * Holds the views of whichever row getChildView is binding now. Listeners receive its checkbox
	 * as an argument and do not read this field later.
	 */
	private ViewHolder cache = null;

	/**
	 * A null for either map leaves an empty LinkedHashMap, so the count methods return zero
	 * instead of failing.
	 */
	public ChoiceContactAdapter(Context context, LinkedHashMap groups,
			LinkedHashMap mData, int type, int choiceType) {
		this.choiceType = choiceType;
		this.type = type;
		mContext = context;
		if (this.groups == null) {
			this.groups = new LinkedHashMap();
		}
		if (groups != null) {
			this.groups = groups;
		}

		if (mData != null) {
			mListData = mData;
		} else {
			mListData = new LinkedHashMap();
		}
	}

	/** 发起临时会话群 */
	public ChoiceContactAdapter(Context context, List groids,
			LinkedHashMap mData, int type) {
		// The single int becomes choiceType and type stays 0, so children are filtered by mobile.
		// This builds one group per key of mData, named from that node's uname, and gives each
		// group an empty child map. groups and mListData therefore start with the same keys in the
		// same order, and children arrive later through setData.
		choiceType = type;
		mContext = context;
		if (mListData == null) {
			mListData = new LinkedHashMap();
		}
		if (groups == null) {
			groups = new LinkedHashMap();
		}

		if (groids != null) {
			groupIds = groids;
		} else {
			new ArrayList();
		}
		if (mData != null && mData.size() > 0) {
			Set<String> sets = mData.keySet();
			ChoiceContactGroupModel group = null;
			for (String str : sets) {
				group = new ChoiceContactGroupModel();
				group.setGroupName(((GarreNiaUserNode) mData.get(str)).getUname());
				// pid 不大于 -100 的为群或讨论组
				if (((GarreNiaUserNode) mData.get(str)).getPid() <= -100) {
					group.setGroupOrDiscuss(true);
				}
				// An existing group under the same key is kept, but its child map is still
				// replaced with an empty one.
				if (!groups.containsKey(str)) {
					groups.put(str, group);
				}
				mListData.put(str, new LinkedHashMap());
			}

		}

	}

	/**
	 * A null argument keeps the current data and skips the redraw.
	 */
	public void reNewList(LinkedHashMap list) {
		if (list != null) {
			mListData = list;
		} else {
			return;
		}
		notifyDataSetChanged();
	}

	// 检查已选是否超出上限
	final void checkNumber() {
		// 选择人数超出，请重新选择
		Toast.makeText(
				mContext,
				"选择人数超过"
						+ ((ChoiceContactActivity) mContext)
								.getChoiceContactMax() + "，请重新选择",
				Toast.LENGTH_SHORT).show();
	}

	// 获取当前数据逻辑最大人数
	/**
	 * @param data
	 *            一个公司的节点
	 * @param maps
	 *            已选的人数
	 * @return 已选人数加上可选人数，超出上限时提前返回
	 */
	final int getMaxNumber(LinkedHashMap data, HashMap maps) {
		// Starts from the number already in maps (zero when maps is null or empty) and adds each
		// selectable child of data under the type rule. Example: with max 10, 8 already chosen and
		// 5 selectable children, the count passes 10 on the third child, so 11 is returned without
		// scanning the rest. Callers only compare the result against the max, so stopping early
		// gives the same answer.
		int number = 0;
		if (maps != null && maps.size() > 0) {
			number = maps.size();
		}
		if (data != null) {
			Collection<GarreNiaUserNode> nodeList = data.values();
			// Type 7 counts every child; the iterator is advanced only so each entry is counted.
			if (type == 7) {
				for (Iterator<GarreNiaUserNode> i = nodeList.iterator(); i
						.hasNext();) {
					i.next();
					number++;
					if (number > ((ChoiceContactActivity) mContext)
							.getChoiceContactMax()) {
						return number;
					}
				}
			} else if (type == 2) {
				for (GarreNiaUserNode node : nodeList) {
					if (node.getF_qq_id() > 0) {
						number++;
						if (number > ((ChoiceContactActivity) mContext)
								.getChoiceContactMax()) {
							return number;
						}
					}
				}
			} else {
				for (GarreNiaUserNode node : nodeList) {
					if (node.getMobile() != null && node.getMobile().length() > 0) {
						number++;
						if (number > ((ChoiceContactActivity) mContext)
								.getChoiceContactMax()) {
							return number;
						}
					}
				}
			}
		}
		return number;
	}

	/**
	 * 判断当前节点条目是否全选
	 * 
	 * @return
	 */
	final boolean isAllAdded(LinkedHashMap group) {
		// A null group counts as fully added. Children that fail the type filter are skipped, so a
		// group with no selectable children also returns true. Membership is checked by uid string
		// in the activity's maps, not by each node's state flag.
		if (group != null) {

			Collection<GarreNiaUserNode> childArray = group.values();
			if (type == 7) {
				Iterator<GarreNiaUserNode> i = childArray.iterator();
				while (i.hasNext()) {
					GarreNiaUserNode temp = i.next();
					if (!((ChoiceContactActivity) mContext).maps
							.containsKey(String.valueOf(temp.getUid()))) {
						return false;
					}
				}
			} else if (type == 2) {
				Iterator<GarreNiaUserNode> i = childArray.iterator();
				while (i.hasNext()) {
					GarreNiaUserNode temp = i.next();

					if (temp.getF_qq_id() > 0) {
						if (!((ChoiceContactActivity) mContext).maps
								.containsKey(String.valueOf(temp.getUid()))) {
							return false;
						}
					}

				}
			} else {
				Iterator<GarreNiaUserNode> i = childArray.iterator();
				while (i.hasNext()) {
					GarreNiaUserNode temp = i.next();
					if (temp.getMobile() != null && temp.getMobile().length() > 0) {
						if (!((ChoiceContactActivity) mContext).maps
								.containsKey(String.valueOf(temp.getUid()))) {
							return false;
						}
					}

				}
			}
		}
		return true;
	}

	// 给UI添加数据
	final void setData(final int pid, final LinkedHashMap data, final int groupId) {
		// setData is called from ChatSendOnClick's background thread, so the merge and
		// notifyDataSetChanged are posted to run on the handler's thread. With no live activity,
		// the loaded data is dropped.
		if (ChoiceContactActivity.instance != null) {
			ChoiceContactActivity.instance.handler
					.post(new UpdateGroupRunnable(pid, data, groupId));
		} else {
			return;
		}
	}

	// 为group 添加数据 更新UI
	class UpdateGroupRunnable implements Runnable {
		private final int pid;
		private final LinkedHashMap datas;
		private final int groupPosition;

		UpdateGroupRunnable(int pid, LinkedHashMap datas, int groupPosition) {
			this.pid = pid;
			this.datas = datas;
			this.groupPosition = groupPosition;
		}

		public void run() {
			// The second constructor creates an empty child map for each key. A pid with no child
			// map gets an empty one here, so this putAll has a target.
			if (mListData != null && datas != null) {
				LinkedHashMap childMap = (LinkedHashMap) mListData.get(String.valueOf(pid));
				if (childMap == null) {
					childMap = new LinkedHashMap();
					mListData.put(String.valueOf(pid), childMap);
				}
				// putAll keeps existing keys at their positions and appends new uids, so rows
				// already shown keep their child positions.
				childMap.putAll(datas);
				notifyDataSetChanged();

				// groupPosition is the value captured when the row was clicked. If the group order
				// changed in between, a different group opens.
				ChoiceContactActivity.instance.expandGroup(groupPosition);
			}
		}
	}

	// 更新添加数据到UI
	public void addDataToUI(HashMap data) {
		// A null or empty map changes nothing and skips the redraw.
		if (data == null || data.size() <= 0)
			return;
		// 修改选择数据到已选
		if (((ChoiceContactActivity) mContext).maps != null) {
			((ChoiceContactActivity) mContext).maps.putAll(data);
			// 处理修改已选图标
			Set<String> set = data.keySet();
			// Each new entry is reported to select_view with 15, the value the checkbox listeners
			// pass when a node is added.
			for (String s : set) {
				GarreNiaUserNode node = (GarreNiaUserNode) data.get(s);
				((ChoiceContactActivity) mContext).select_view.chanage(
						node.getF_face(), node.getUname(), node.getUid(),
						15);
			}
		}
		if (data == null || data.size() <= 0 || mListData == null)
			return;
		Set<Integer> pSet = new HashSet<Integer>();
		Object[] tempArray = data.values().toArray();
		for (int temp = 0; temp < tempArray.length; temp++) {
			GarreNiaUserNode temp_node = (GarreNiaUserNode) tempArray[temp];
			// uType 1 nodes only raise the activity's choiceEnterCount, and uType 6 nodes are
			// skipped. Neither kind affects rows or group state.
			if (temp_node.getuType() == 1) {
				// 进入子公司次数自增
				((ChoiceContactActivity) mContext).choiceEnterCount++;
			} else if (temp_node.getuType() != 6) {
				// 不是分组
				int uid = temp_node.getUid();
				int pid = temp_node.getPid();
				LinkedHashMap nodes = (LinkedHashMap) mListData
						.get(String.valueOf(pid));
				// Only a row already loaded under its pid and uid gets the new state. Other nodes
				// are recorded only in maps.
				if (nodes != null) {
					GarreNiaUserNode nodeTemp = (GarreNiaUserNode) nodes
							.get(String.valueOf(uid));
					if (nodeTemp != null) {
						nodeTemp.setState(temp_node.getState());
					}
				}
				// The pid is recorded even when it has no child map; the loop below then finds no
				// data and marks nothing.
				pSet.add(pid);
			}

		}

		// Each parent touched above is checked once, and pid 1 is passed over. A group is ticked
		// only when its selectable count fits under the max and every selectable child is in maps.
		// Example: group "12" has two selectable children, both now in maps, and max is 20.
		// getMaxNumber returns 2, isAllAdded returns true, so groups.get("12") is set to true.
		Iterator<Integer> pid_it = pSet.iterator();
		while (pid_it.hasNext()) {
			int next = pid_it.next().intValue();
			if (next == 1) {
			} else {
				int max = getMaxNumber(
						(LinkedHashMap) mListData.get(String.valueOf(next)),
						null);
				if (max <= ((ChoiceContactActivity) mContext)
						.getChoiceContactMax()) {
					LinkedHashMap my_data = (LinkedHashMap) mListData
							.get(String.valueOf(next));
					if (my_data == null || !isAllAdded(my_data)) {
						continue;
					}
					// A pid that has child data but no group entry is skipped.
					if (groups.get(String.valueOf(next)) == null) {
						continue;
					}
					((ChoiceContactGroupModel) groups.get(String.valueOf(next)))
							.setState(true);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 处理搜索用户过来的逻辑
	 * 
	 * @param data
	 */
	public void addSearchDataToUI(GarreNiaUserNode data) {
		// Looks up the searched node by its pid and then its uid and sets its row state. It then
		// ticks the group when every selectable child of that group is in maps. It does not put
		// the node into maps itself.
		int uid = data.getUid();
		int pid = data.getPid();
		/*
		 * 修正选择当前已点击条目
		 */
		if (mListData != null && mListData.size() > 0) {
			GarreNiaUserNode node = (GarreNiaUserNode) ((LinkedHashMap) mListData
					.get(String.valueOf(pid))).get(String.valueOf(uid));
			if (node != null) {
				((GarreNiaUserNode) ((LinkedHashMap) mListData.get(String
						.valueOf(pid))).get(String.valueOf(uid)))
						.setState(true);
			}
		}
		// Passing null for maps counts only the group's own selectable children, so the group box
		// is ticked only when the whole group fits under the max.
		int max = getMaxNumber(
				(LinkedHashMap) mListData.get(String.valueOf(pid)), null);
		if (max <= ((ChoiceContactActivity) mContext).getChoiceContactMax()) {
			if (mListData.get(String.valueOf(pid)) != null
					&& groups.get(String.valueOf(pid)) != null
					&& isAllAdded((LinkedHashMap) mListData.get(String.valueOf(pid)))) {
				((ChoiceContactGroupModel) groups.get(String.valueOf(pid)))
						.setState(true);
			}
		}
	}

	// 获取当前选中节点数据
	@Override
	public GarreNiaUserNode getChild(int groupPosition, int childPosition) {
		// Each call copies both value collections to arrays, so lookup follows LinkedHashMap
		// insertion order and costs time linear in the group and child counts.
		return (GarreNiaUserNode) ((LinkedHashMap) (mListData.values().toArray()[groupPosition]))
				.values().toArray()[childPosition];
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// The child id is the node's uid.
		return getChild(groupPosition, childPosition).getUid();
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		final GarreNiaUserNode content;
		// Rows are recycled through the ViewHolder stored in the view tag. Every field below is
		// reset on each bind, because a recycled row still carries the previous child's text,
		// visibility and listeners.
		if (convertView == null) {
			cache = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.choice_contact_child, null);
			cache.tvUserName = ((TextView) convertView
					.findViewById(R.id.choice_contact_child_user_name));
			cache.tvCompany = ((TextView) convertView
					.findViewById(R.id.choice_contact_child_company));

			cache.tvNoNumber = ((TextView) convertView
					.findViewById(R.id.choice_contact_child_no_number));
			cache.choiceCbox = ((CheckBox) convertView
					.findViewById(R.id.choice_contact_choice_chk));
			cache.lay_face_img = ((ECPortraitView) convertView
					.findViewById(R.id.choice_contact_child_face));
			convertView.setTag(cache);
		} else {
			cache = (ViewHolder) convertView.getTag();
		}

		content = getChild(groupPosition, childPosition);
		if (mImageWorker == null) {
			mImageWorker = ECPortraitView.initImageWork(mContext,
					"GarreNiaUserNode");
		}

		cache.lay_face_img.showImage(content.getF_face(),
				content.getUname(), mImageWorker, false);
		// A blank or whitespace-only name hides the text with INVISIBLE rather than GONE, so the
		// row keeps its layout.
		if (content.getUname() != null
				&& !content.getUname().trim().equals("")) {
			cache.tvUserName.setVisibility(View.VISIBLE);
			cache.tvUserName.setText(content.getUname().trim());
		} else {
			cache.tvUserName.setVisibility(View.INVISIBLE);
			cache.tvUserName.setText("");
		}
		if (content.getCompany() != null
				&& !content.getCompany().trim().equals("")) {
			cache.tvCompany.setVisibility(View.VISIBLE);
			cache.tvCompany.setText(content.getCompany().trim());
		} else {
			cache.tvCompany.setVisibility(View.INVISIBLE);
			cache.tvCompany.setText("");
		}
		// Checkbox visibility is set in three passes: first by choiceType, then by the type
		// filter, then -100 hides it again, because the type branch can make it visible.
		if (choiceType == -100) {
			cache.choiceCbox.setVisibility(View.GONE);
		} else if (choiceType == 0) {
			cache.choiceCbox.setVisibility(View.VISIBLE);
		}
		// Both listeners are cleared before setChecked, so restoring the check mark on a recycled
		// row does not fire the previous row's listener and change maps.
		cache.choiceCbox.setOnCheckedChangeListener(null);
		cache.choiceCbox.setOnClickListener(null);

		if (type == 7) {
			cache.choiceCbox.setVisibility(View.VISIBLE);
			cache.tvNoNumber.setVisibility(View.GONE);
		} else if (type == 2) {

			// 是QQ好友情况
			if (content.getF_qq_id() > 0) {
				cache.choiceCbox.setVisibility(View.VISIBLE);
				cache.tvNoNumber.setVisibility(View.GONE);
			} else {
				cache.choiceCbox.setVisibility(View.GONE);
				cache.tvNoNumber.setVisibility(View.VISIBLE);
				cache.tvNoNumber.setText("非QQ好友");
			}
		} else {

			// 有手机号码情况
			if (content.getMobile() != null && !content.getMobile().equals("")) {
				cache.tvNoNumber.setVisibility(View.GONE);
				cache.choiceCbox.setVisibility(View.VISIBLE);
			} else {
				cache.tvNoNumber.setVisibility(View.VISIBLE);
				cache.choiceCbox.setVisibility(View.GONE);
			}
		}
		if (choiceType == -100) {
			cache.choiceCbox.setVisibility(View.GONE);
		}
		/**
		 * 当前理论上处理选中为已选状态
		 */
		if (content.getState()) {
			cache.choiceCbox.setChecked(true);
		} else if (!content.getState()) {
			cache.choiceCbox.setChecked(false);
		}

		// The maps lookup overrides the mark set from getState. A uid string present in maps shows
		// checked, and a null maps or a missing uid shows unchecked.
		if (((ChoiceContactActivity) mContext).maps == null) {
			cache.choiceCbox.setChecked(false);
		} else if (((ChoiceContactActivity) mContext).maps.containsKey(String
				.valueOf(content.getUid()))) {
			cache.choiceCbox.setChecked(true);
		} else {
			cache.choiceCbox.setChecked(false);
		}

		// The listener is attached only after the mark is set, so it reacts only to later changes.
		cache.choiceCbox
				.setOnCheckedChangeListener(new ChildCheckBoxCheckedListener(
						cache.choiceCbox, groupPosition, childPosition));
		// The row listener keeps this row's checkbox. In choiceType 0 it toggles the box, which
		// runs the listener attached above.
		convertView
				.setOnClickListener(new ChildItemClickListener(
						cache.choiceCbox, content));// 设置children条目的监听事件
		return convertView;
	}

	// 获取group下的children总数
	@Override
	public int getChildrenCount(int groupPosition) {
		// A position past the last child map uses the size of the last one. Example: with 3 child
		// maps and groupPosition 5, the third map's size is returned.
		int count = 0;
		if (mListData.size() == 0) {
			count = 0;
		} else if (mListData.size() > groupPosition) {
			count = ((LinkedHashMap) (mListData.values().toArray()[groupPosition]))
					.size();
		} else {
			Object objs[] = mListData.values().toArray();
			count = ((LinkedHashMap) objs[objs.length - 1]).size();
		}
		return count;
	}

	// 获取group的对象
	@Override
	public ChoiceContactGroupModel getGroup(int groupPosition) {
		// Groups come from groups and children come from mListData, each by position. Both maps
		// need the same key order for a group's rows to be its own.
		return (ChoiceContactGroupModel) (groups.values().toArray())[groupPosition];
	}

	// 获取group的数量
	@Override
	public int getGroupCount() {
		return groups.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		// getGroupView turns this parsed key back into a string to look up the same model in
		// groups.
		return Integer
				.parseInt(groups.keySet().toArray()[groupPosition]
						.toString());
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// A new group row is inflated on every call; convertView is not reused.
		convertView = LayoutInflater.from(mContext).inflate(
				R.layout.choice_contact_group, null);
		TextView tvGroupName = (TextView) convertView
				.findViewById(R.id.group_name);
		ImageView ivIndicator = (ImageView) convertView
				.findViewById(R.id.group_indicator);
		final CheckBox group_cbox = (CheckBox) convertView
				.findViewById(R.id.group_item_choice_chk);
		final TextView tvCount = (TextView) convertView
				.findViewById(R.id.group_count);
		ChoiceContactGroupModel model = this.getGroup(groupPosition);
		// Listeners are detached before setChecked, so copying the model's state onto the box does
		// not rerun GroupCheckBoxCheckedChangeListener.
		group_cbox.setOnCheckedChangeListener(null);
		group_cbox.setOnClickListener(null);
		tvCount.setText(String.valueOf(model.getCount()));
		if (groups != null && groups.size() > 0) {
			if (((ChoiceContactGroupModel) groups.get(String
					.valueOf(getGroupId(groupPosition)))).getState()) {
				group_cbox.setChecked(true);
			} else {
				group_cbox.setChecked(false);
			}
		}
		group_cbox
				.setOnCheckedChangeListener(new GroupCheckBoxCheckedChangeListener(
						groupPosition, group_cbox));

		tvGroupName
				.setText(((ChoiceContactGroupModel) groups.get(String
						.valueOf(getGroupId(groupPosition)))).getGroupName());
		if (!isExpanded) {// true is Expanded or false is not isExpanded
			ivIndicator.setImageResource(R.drawable.choice_contact_group_invert);
		} else {
			ivIndicator.setImageResource(R.drawable.choice_contact_group);
		}

		// A choiceType other than -100 or 0 keeps the group box's space but hides it.
		if (choiceType == -100) {
			group_cbox.setVisibility(View.GONE);
		} else if (choiceType == 0) {
			group_cbox.setVisibility(View.VISIBLE);
		} else {
			group_cbox.setVisibility(View.INVISIBLE);
		}
		// Only in -100 mode does a group row get a click listener. Group or discussion entries
		// return their pid, and other entries start the member load.
		if (choiceType == -100) {
			if (model.isGroupOrDiscuss()) {
				convertView
						.setOnClickListener(new GroupClickListener(model));
			} else {
				convertView.setOnClickListener(new ChatSendOnClick(isExpanded,
						model, groupPosition));
			}

		}

		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * isExpanded is the value captured when the group row was built, so it reflects the state at
	 * the last getGroupView call.
	 */
	class ChatSendOnClick implements View.OnClickListener {
		ChoiceContactGroupModel group;
		boolean isExpanded;
		int groupPosition;

		ChatSendOnClick(boolean isExpanded, ChoiceContactGroupModel group,
				int groupPosition) {
			if (group != null) {
				this.group = group;
			}
			this.isExpanded = isExpanded;
			this.groupPosition = groupPosition;
		}

		@Override
		public void onClick(View v) {
			// Each click starts its own thread.
			new LoadThread().start();

		}

		class LoadThread extends Thread {
			@Override
			public void run() {
				// Only a collapsed row loads; a click on an expanded row does nothing here.
				if (!isExpanded) {
					if (ChoiceContactActivity.instance != null) {
						ChoiceContactActivity.instance.startLoading();
					} else {
						return;
					}

					// Loads only for utype 2 groups whose child map is missing or empty, so a
					// group that already has children is not fetched again.
					if (group != null && group.getUtype() == 2) {

						LinkedHashMap cache = (LinkedHashMap) mListData.get(String
								.valueOf(group.getPid()));
						if (cache == null || cache.size() == 0) {
							LinkedHashMap groupContact = null;
							// Pid -1 fetches members by groupIds through getHashMapOtherMember;
							// any other pid goes through getHashMapGroup. Pid -1 with a null
							// groupIds loads nothing.
							if (group.getPid() != -1)
								groupContact = GarreNiaUserNode
										.getHashMapGroup(
												ChoiceContactActivity.instance,
												group.getPid(), 0, type);
							else if (groupIds != null) {
								groupContact = GarreNiaUserNode
										.getHashMapOtherMember(
												ChoiceContactActivity.instance,
												groupIds, type, 2);
							}

							// An empty result posts nothing, so the group stays empty and is not
							// expanded.
							if (groupContact != null
									&& groupContact.size() > 0) {
								setData(group.getPid(), groupContact,
										groupPosition);
							}
						}
					}

				}
			}
		}
	}

	/****
	 * 一个公司/部门
	 */
	class GroupCheckBoxCheckedChangeListener implements
			CompoundButton.OnCheckedChangeListener {
		private int groupPosition;
		private CheckBox group_cbox;

		public GroupCheckBoxCheckedChangeListener(int groupPsition,
				CheckBox checkBox) {
			this.groupPosition = groupPsition;
			this.group_cbox = checkBox;
		}

		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			// The model follows the box right away. When the limit is exceeded it is reset to
			// false, and the redraw then shows the box unchecked.
			ChoiceContactGroupModel gro_model = (ChoiceContactGroupModel) groups
					.values().toArray()[groupPosition];
			gro_model.setState(isChecked);
			int id = buttonView.getId();
			if (id == group_cbox.getId()) {
				// The child map is chosen by position, so it matches the model above only while
				// both maps share their order.
				LinkedHashMap group = (LinkedHashMap) mListData.values()
						.toArray()[groupPosition];
				// An empty or unloaded group changes only the model's state, but the list is still
				// redrawn.
				if (group != null && group.size() > 0) {
					if (isChecked) {// 如果当选择选中，就判断选择条目数是否超出范围
						// 检查已选择是否超出范围
						if (group != null
								&& ((ChoiceContactActivity) mContext).maps != null
								&& getMaxNumber(
										group,
										((ChoiceContactActivity) mContext).maps) > ((ChoiceContactActivity) mContext)
										.getChoiceContactMax()) {
							// Example: max 10, 7 in maps, and a group with 4 selectable children.
							// getMaxNumber stops at 11, and 11 > 10, so the toast shows and
							// nothing is added.
							checkNumber();
							gro_model.setState(false);
						} else {
							// Selectable children not yet in maps are added under their uid
							// string, reported with 15 and flagged selected. Children already
							// present are left as they are.
							Object objcet[] = group.values().toArray();
							if (type == 7) {
								for (int i = 0; i < objcet.length; i++) {
									GarreNiaUserNode node = (GarreNiaUserNode) objcet[i];
									if (!((ChoiceContactActivity) mContext).maps
											.containsKey(String.valueOf(node
													.getUid()))) {
										((ChoiceContactActivity) mContext).maps
												.put(String.valueOf(node.getUid()),
														node);
										((ChoiceContactActivity) mContext).select_view
												.chanage(node.getF_face(),
														node.getUname(),
														node.getUid(),
														15);
										node.setState(true);
									}

								}

							} else if (type == 2) {
								for (int i = 0; i < objcet.length; i++) {
									GarreNiaUserNode node = (GarreNiaUserNode) objcet[i];
									if (node.getF_qq_id() > 0) {
										if (!((ChoiceContactActivity) mContext).maps
												.containsKey(String.valueOf(node
														.getUid()))) {
											((ChoiceContactActivity) mContext).maps
													.put(String.valueOf(node
															.getUid()), node);
											((ChoiceContactActivity) mContext).select_view
													.chanage(node.getF_face(),
															node.getUname(),
															node.getUid(),
															15);
											node.setState(true);
										}

									}
								}
							} else {
								for (int i = 0; i < objcet.length; i++) {
									GarreNiaUserNode node = (GarreNiaUserNode) objcet[i];
									if (node.getMobile() != null
											&& node.getMobile().length() > 0) {// 有手机号码情况
										if (!((ChoiceContactActivity) mContext).maps
												.containsKey(String.valueOf(node
														.getUid()))) {
											((ChoiceContactActivity) mContext).maps
													.put(String.valueOf(node
															.getUid()), node);
											((ChoiceContactActivity) mContext).select_view
													.chanage(node.getF_face(),
															node.getUname(),
															node.getUid(),
															15);
											node.setState(true);
										}

									}
								}
							}
						}

					} else {
						// Unchecking removes each selectable child from maps and reports it with
						// 16. Type 7 and the mobile branch do this without checking membership, so
						// every selectable child is reported. Type 2 reports only children that
						// were in maps.
						Object objcet[] = group.values().toArray();

						if (type == 7) {
							for (int i = 0; i < objcet.length; i++) {

								GarreNiaUserNode node = (GarreNiaUserNode) objcet[i];

								((ChoiceContactActivity) mContext).maps
										.remove(String.valueOf(node.getUid()));
								((ChoiceContactActivity) mContext).select_view
										.chanage(node.getF_face(),
												node.getUname(),
												node.getUid(),
												16);
								node.setState(false);
							}
						} else if (type == 2) {
							for (int i = 0; i < objcet.length; i++) {

								GarreNiaUserNode node = (GarreNiaUserNode) objcet[i];
								if (node.getF_qq_id() > 0) {
									if (((ChoiceContactActivity) mContext).maps
											.containsKey(String.valueOf(node
													.getUid()))) {
										((ChoiceContactActivity) mContext).maps
												.remove(String.valueOf(node
														.getUid()));
										((ChoiceContactActivity) mContext).select_view
												.chanage(node.getF_face(),
														node.getUname(),
														node.getUid(),
														16);
										node.setState(false);
									}

								}
							}
						} else {
							for (int i = 0; i < objcet.length; i++) {

								GarreNiaUserNode node = (GarreNiaUserNode) objcet[i];
								if (node.getMobile() != null
										&& node.getMobile().length() > 0) {
									((ChoiceContactActivity) mContext).maps
											.remove(String.valueOf(node
													.getUid()));
									((ChoiceContactActivity) mContext).select_view
											.chanage(node.getF_face(),
													node.getUname(),
													node.getUid(),
													16);
									node.setState(false);
								}

							}
						}

					}
				}

				notifyDataSetChanged();
			}
		}
	}

	class ChildCheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
		private int groupPosition;
		private int childPosition;
		private CheckBox cb;

		public ChildCheckBoxCheckedListener(CheckBox checkBox,
				int groupPosition, int childPosition) {
			this.groupPosition = groupPosition;
			this.childPosition = childPosition;
			this.cb = checkBox;
		}

		@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
			/***
			 * 如果当前的选择框是不可见 条目选择事件为失效
			 */
			if (cb.getVisibility() != View.VISIBLE) {
				return;
			}
			// The positions are those captured when the row was bound. Both lookups read the
			// current maps by those positions.
			GarreNiaUserNode child = getChild(groupPosition, childPosition);
			LinkedHashMap group = (LinkedHashMap) mListData.values()
					.toArray()[groupPosition];
			// The parent model is found by the child's pid, while the child map checked by
			// isAllAdded is found by position.
			ChoiceContactGroupModel parent = (ChoiceContactGroupModel) groups
					.get(String.valueOf(child.getPid()));
			if (child != null) {
				int uid = child.getUid();

				if (cb.isChecked()) {
					// The limit test is maps.size() >= max, made before adding. With max 10 and 10
					// chosen, an eleventh is refused with a toast. The redraw then unchecks the
					// box, because getChildView follows maps.
					if (((ChoiceContactActivity) mContext).maps != null
							&& ((ChoiceContactActivity) mContext).maps.size() >= ((ChoiceContactActivity) mContext)
									.getChoiceContactMax()) {
						checkNumber();
						child.setState(false);
					} else {
						if (((ChoiceContactActivity) mContext).maps
								.containsKey(String.valueOf(uid)) == false) {
							((ChoiceContactActivity) mContext).maps.put(
									String.valueOf(uid), child);
							((ChoiceContactActivity) mContext).select_view
									.chanage(child.getF_face(), child.getUname(),
											child.getUid(),
											15);
							child.setState(true);
						}

						// After an add, the parent is ticked only when its selectable children fit
						// under the max and all of them are in maps.
						int max = getMaxNumber(
								(LinkedHashMap) mListData.get(String.valueOf(child
										.getPid())), null);
						if (max <= ((ChoiceContactActivity) mContext)
								.getChoiceContactMax()) {
							if (group != null && isAllAdded(group)) {
								parent.setState(true);
							}
						}
					}
				} else {
					// Unchecking any child clears the parent's state, so the group box stops
					// showing all selected.
					child.setState(false);
					((ChoiceContactActivity) mContext).maps.remove(String
							.valueOf(uid));

					((ChoiceContactActivity) mContext).select_view
							.chanage(child.getF_face(), child.getUname(),
									child.getUid(),
									16);
					if (parent.getState()) {
						parent.setState(false);
					}

				}
				notifyDataSetChanged();
			}
		}
	}

	class ChildItemClickListener implements View.OnClickListener {
		private CheckBox checkBox;
		private GarreNiaUserNode mContent;

		public ChildItemClickListener(CheckBox cb, GarreNiaUserNode data) {
			this.checkBox = cb;
			mContent = data;
		}

		@Override
		public void onClick(View v) {
			// In -100 mode, a tap replaces the whole selection with this node and hands maps back
			// in an Intent extra named "maps".
			if (choiceType == -100) {
				if (((ChoiceContactActivity) mContext).maps != null) {
					((ChoiceContactActivity) mContext).maps.clear();

					((ChoiceContactActivity) mContext).maps.put(
							String.valueOf(mContent.getUid()), mContent);

					((ChoiceContactActivity) mContext).select_view.chanage(
							mContent.getF_face(), mContent.getUname(),
							mContent.getUid(), 15);
				}
				Intent intent = new Intent();
				intent.putExtra("maps", ((ChoiceContactActivity) mContext).maps);
				if (ChoiceContactActivity.instance != null) {
					ChoiceContactActivity.instance.setActivityResult(intent);
				} else {
					return;
				}

			} else if (choiceType == 0) {
				// In 0 mode, the tap flips the box, which runs ChildCheckBoxCheckedListener. Rows
				// whose box is hidden ignore taps.
				if (checkBox.getVisibility() != View.VISIBLE) {
					return;
				}
				if (checkBox.isChecked()) {
					checkBox.setChecked(false);
				} else {
					checkBox.setChecked(true);
				}
			}

		}

	}

	class GroupClickListener implements View.OnClickListener {
		private final ChoiceContactGroupModel group;

		GroupClickListener(ChoiceContactGroupModel group) {
			this.group = group;
		}

		@Override
		public void onClick(View v) {
			// The group's pid goes back as the "pid" extra, but only while the activity instance
			// exists.
			Intent intent = new Intent();
			intent.putExtra("pid", group.getPid());
			if (ChoiceContactActivity.instance != null) {
				ChoiceContactActivity.instance.setActivityResult(intent);
			}

		}

	}

	/**
	 * Keeps the child row's views in the row tag, so a recycled row skips findViewById.
	 */
	final class ViewHolder {
		CheckBox choiceCbox;
		TextView tvUserName;
		TextView tvCompany;
		TextView tvNoNumber;
		ECPortraitView lay_face_img;
	}

}
