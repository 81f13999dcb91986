/*
 * Feeds an expandable contacts list from contactData, where groupList holds the group rows and
 * childMap maps each group node's company string to a LinkedHashMap whose values, in insertion
 * order, are that group's children. getGroupView picks the row by node type: type -2 reuses the
 * search view passed to the constructor, type -1 inflates a section header, and any other type
 * gets a recyclable node row with an expand arrow and a child count. When the host is not
 * MainActivity, every row shows a checkbox whose click reaches searItemOnClick, which updates the
 * selection kept by SelectClientActivity and calls notifyDataSetChanged so the rows rebind with
 * the new checked states. The class also answers the pinned group header callbacks of
 * EcContactExListView.
 */
package com.garrenia.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.EcContactExListView;
import com.garrenia.control.ViewContactData;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;

/**
 * 通讯录适配器
 */
public class ContactsAdapter extends BaseExpandableListAdapter implements
		EcContactExListView.IphoneTreeHeaderAdapter {

	/**
	 * getChild and getChildrenCount find a group's children by looking up the group node's company
	 * in childMap.
	 */
	ViewContactData contactData;
	EcContactExListView exListView;
	Activity activity;
	/**
	 * Maps a group position, stored by onHeadViewClick, to the last status reported for that
	 * header; getHeadViewClickStatus returns 0 for positions never stored.
	 */
	private HashMap groupStatusMap = new HashMap();
	public View viewGroup;
	int uiType = 0;// 类型为0时，为通讯录ui显示，类型为1时，为客户列表显示
	View viewSear;
	/**
	 * Set in getGroupView when the section header with uid -5 or -4 is bound; each stays 0 until
	 * that row has been rendered once.
	 */
	public int firendIndex;
	public int clientIndex;

	/**
	 * 构造函数
	 * 
	 * @param activity
	 *            为MainActivity时uiType为0，否则为1
	 * @param contactData
	 * @param exListView
	 *            通讯录列表对象
	 * @param viewSear
	 *            查找对象
	 */
	public ContactsAdapter(Activity activity, ViewContactData contactData,
			EcContactExListView exListView, View viewSear) {
		this.viewSear = viewSear;
		this.activity = activity;
		this.exListView = exListView;
		this.contactData = contactData;
		// setCheckBox reads uiType, so any host other than MainActivity gets checkboxes and has
		// its selection calls cast to SelectClientActivity.
		if (activity instanceof MainActivity) {
			uiType = 0;
		} else {
			uiType = 1;
		}
	}

	@Override
	public void configureTreeHeader(View v, int groupPosition,
			int childPosition, int alpha) {
		// Laying the pinned header out at zero size means nothing is drawn for it, and the early
		// return skips filling in its text.
		if (groupPosition <= 1) {
			// 前两组不显示悬浮组头
			v.layout(0, 0, 0, 0);
			return;
		}
		// The pinned header must carry a ContactsViewHolder tag; without one it keeps its previous
		// layout and content.
		if (!(v.getTag() instanceof ContactsAdapter.ContactsViewHolder)) {
			return;
		}
		v.layout(0, 0, exListView.getmHeaderViewWidth(),
				exListView.getmHeaderViewHeight());
		ContactsAdapter.ContactsViewHolder holder = (ContactsAdapter.ContactsViewHolder) v.getTag();
		GarreNiaUserNode node = (GarreNiaUserNode) contactData.groupList.get(groupPosition);
		// Section nodes (type -1) show only their name; other nodes get an arrow chosen by
		// expanded state, and setBounds is needed because setCompoundDrawables draws a drawable
		// only within bounds already set.
		if (node.getNodeType() == -1) {
			holder.name.setCompoundDrawables(null, null, null, null);
			holder.name.setCompoundDrawablePadding(20);
			holder.name.setText(node.getUname());
		} else if (exListView.isGroupExpanded(groupPosition)) {
			Drawable bmpArrowUp;
			bmpArrowUp = activity.getResources().getDrawable(
					R.drawable.contacts_group_expanded);
			bmpArrowUp.setBounds(0, 0, 50, 50);
			holder.name.setCompoundDrawables(bmpArrowUp, null, null, null);
			holder.name.setCompoundDrawablePadding(20);
			holder.name.setText(node.getUname());
		} else {
			Drawable bmpArrowUp;
			bmpArrowUp = activity.getResources().getDrawable(
					R.drawable.contacts_group_collapsed);
			bmpArrowUp.setBounds(0, 0, 50, 50);
			holder.name.setCompoundDrawables(bmpArrowUp, null, null, null);
			holder.name.setCompoundDrawablePadding(20);
			holder.name.setText(node.getUname());
		}
	}

	@Override
	public GarreNiaUserNode getChild(int groupPosition, int childPosition) {

		// Converts the company's LinkedHashMap values to an array and indexes it, returning null
		// when the group or child index is out of range; with three children, childPosition 2
		// gives the third inserted and 3 gives null.
		if (contactData.groupList.size() > groupPosition) {
			String company = ((GarreNiaUserNode) contactData.groupList.get(groupPosition))
					.getCompany();
			if (((LinkedHashMap) contactData.childMap.get(company)).values()
					.toArray().length > childPosition) {
				return (GarreNiaUserNode) ((LinkedHashMap) contactData.childMap
						.get(company)).values().toArray()[childPosition];
			}
		}
		return null;

	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		// The id is only the position within the group and is not tied to the node itself.
		return childPosition;

	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ContactsAdapter.ContactsViewHolder holder = null;
		// A holder is created once per inflated row and kept as the view tag, so recycled rows
		// skip the findViewById lookups.
		if (convertView == null) {
			holder = new ContactsAdapter.ContactsViewHolder();
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_contacts_child, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.listName);
			holder.notice = (TextView) convertView
					.findViewById(R.id.textview_notice);
			holder.groupExpand = (TextView) convertView
					.findViewById(R.id.groupExpand);
			holder.lay_face_img = (ECPortraitView) convertView
					.findViewById(R.id.lay_face_img);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.contact_check);
			convertView.setTag(holder);
		} else {
			holder = (ContactsAdapter.ContactsViewHolder) convertView.getTag();
		}
		// 记录当前节点所在的组和子项位置
		convertView.setTag(R.id.gropo, Integer.valueOf(groupPosition));
		convertView.setTag(R.id.childpo, Integer.valueOf(childPosition));
		GarreNiaUserNode node = null;
		GarreNiaUserNode childNode = getChild(groupPosition, childPosition);
		setCheckBox(groupPosition, childPosition, holder.checkBox, childNode);
		// Size and count text are reset first because a recycled row may have been styled for a
		// type 1 or 2 node.
		holder.name.setTextSize(16);
		holder.groupExpand.setText("");
		node = childNode;
		if (node != null) {
			// Type 1 shows a count and tags groupExpand with the uid, type 0 shows the company
			// under the name only when it is not blank, type 2 shows a count without a tag.
			if (node.getNodeType() == 1) {
				holder.name.setTextSize(18);
				holder.groupExpand.setVisibility(View.VISIBLE);
				holder.groupExpand.setTag(Integer.valueOf(node.getUid()));
				int cntChild = node.getCount();
				holder.groupExpand.setText("" + cntChild);
				holder.notice.setVisibility(View.GONE);
			} else if (node.getNodeType() == 0) {
				holder.groupExpand.setVisibility(View.INVISIBLE);
				if (node.getCompany() == null
						|| node.getCompany().trim().equals("")) {
					holder.notice.setVisibility(View.GONE);
					holder.name.setGravity(Gravity.CENTER_VERTICAL);
				} else {
					holder.notice.setVisibility(View.VISIBLE);
					holder.notice.setText(node.getCompany());
				}
			} else if (node.getNodeType() == 2) {
				holder.name.setTextSize(18);
				holder.groupExpand.setVisibility(View.VISIBLE);
				int cntChild = node.getCount();
				holder.groupExpand.setText("" + cntChild);
				holder.notice.setVisibility(View.GONE);
			}

			holder.name.setText(node.getUname());
			// The portrait is loaded only when the main contacts view exists; its image worker is
			// created on first need and then shared by every row.
			if (MainActivity.mainActivity.viewContacts != null) {
				if (MainActivity.mainActivity.viewContacts.mImageWorker == null) {
					MainActivity.mainActivity.viewContacts.mImageWorker = ECPortraitView
							.initImageWork(activity, "GarreNiaUserNode");
				}

				holder.lay_face_img.showImage(node.getF_face(),
						node.getUname(),
						MainActivity.mainActivity.viewContacts.mImageWorker,
						false);
			}
		}
		return convertView;
	}

	public void searItemOnClick(int groupPosition, int childPosition,
			GarreNiaUserNode node, View v) {
		// A CheckBox toggles before its click listener runs, so isChecked is already the state the
		// user just chose.
		boolean isChecked = ((CheckBox) v).isChecked();
		// Type 1 nodes are selected by group position; every other node is added as a node and
		// removed by uid.
		if (node.getNodeType() == 1) {
			if (isChecked) {
				((SelectClientActivity) activity).addGroupNode(groupPosition);
			} else {
				((SelectClientActivity) activity)
						.removeGroupNode(groupPosition);
			}
			notifyDataSetChanged();
		} else {
			if (isChecked) {
				((SelectClientActivity) activity).addChildNode(node);
			} else {
				((SelectClientActivity) activity).removeChildNode(
						node.getUid(), true);
			}
			notifyDataSetChanged();
		}
	}

	public void setCheckBox(int groupPosition, int childPosition,
			CheckBox checkBox, GarreNiaUserNode node) {
		// A new listener is attached on every bind so a recycled checkbox acts on the row now
		// shown, and the checked state is read back from the activity's selection instead of kept
		// in the view.
		if (uiType == 1) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnClickListener(new ItemOnCheckedChangeListener(
					this, groupPosition, childPosition, node));
			if (node.getNodeType() == 1) {
				if (((SelectClientActivity) activity).isGroupSelect(
						groupPosition, node))
					checkBox.setChecked(true);
				else
					checkBox.setChecked(false);
			} else {
				if (((SelectClientActivity) activity).isChildSelect(node)) {
					checkBox.setChecked(true);
				} else {
					checkBox.setChecked(false);
				}
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Negative positions, positions past the group list and groups with no childMap entry all
		// count as zero children.
		if (groupPosition < 0) {
			return 0;
		} else {
			if (contactData.groupList.size() > groupPosition) {
				String company = ((GarreNiaUserNode) contactData.groupList.get(groupPosition))
						.getCompany();
				if (contactData.childMap.containsKey(company)) {
					return ((LinkedHashMap) contactData.childMap.get(company))
							.values().toArray().length;
				}
			}
		}
		return 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		// A negative position returns null instead of reaching the list.
		if(groupPosition < 0){
			return null;
		}else
		return contactData.groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {

		return contactData.groupList.size();

	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;

	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		ContactsAdapter.ContactsViewHolder holder = null;
		GarreNiaUserNode node = (GarreNiaUserNode) contactData.groupList.get(groupPosition);
		// Read once per bind and used to collapse the uid -5 and -7 rows to zero height.
		boolean isWebSer = HttpToolPermission.webSvrPermission(activity);
		if (node.getNodeType() == -2) {

			// The single search view is returned as is; clearing its tag keeps the node branch
			// from treating it as a holder when it comes back as convertView.
			convertView = viewSear;
			convertView.setTag(null);

		} else if (node.getNodeType() == -1) {

			// Section headers are inflated on every bind; their tag stays null, so the node branch
			// never reuses them.
			convertView = activity.getLayoutInflater().inflate(
					R.layout.item_contacts_section, null);
			RelativeLayout layoutTop = (RelativeLayout) convertView
					.findViewById(R.id.top_header);
			if (node.getUid() ==-5) {
				firendIndex = groupPosition;
			}else if (node.getUid() == -4) {
				clientIndex = groupPosition;
			}
			
			if (isWebSer && (node.getUid() == -5 || node.getUid() == -7)) {// 高度设为0以隐藏该组
				LayoutParams param = new LayoutParams(
						LayoutParams.FILL_PARENT, 0);
				layoutTop.setLayoutParams(param);
			} else {
				// WRAP_CONTENT is restored only when the height is 0, leaving any other height as
				// it is.
				if (layoutTop.getLayoutParams().height == 0) {
					LayoutParams param = new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					layoutTop.setLayoutParams(param);
				}
				TextView name = (TextView) convertView
						.findViewById(R.id.listName);
				name.setText(node.getUname());
				convertView.setTag(null);
			}
		} else {
			// A convertView is reused only if its tag holds a holder, which rules out the search
			// and section views.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ContactsAdapter.ContactsViewHolder();
				convertView = activity.getLayoutInflater().inflate(
						R.layout.item_contacts_node, null);
				holder.name = (TextView) convertView
						.findViewById(R.id.listName);
				holder.groupExpand = (TextView) convertView
						.findViewById(R.id.groupExpand);
				holder.checkBox = (CheckBox) convertView
						.findViewById(R.id.contact_check);
				convertView.setTag(holder);
			} else
				holder = (ContactsAdapter.ContactsViewHolder) convertView.getTag();
			// Passing -1 as the child position marks the checkbox as belonging to a group row.
			setCheckBox(groupPosition, -1, holder.checkBox, node);
			if (exListView.isGroupExpanded(groupPosition)) {
				Drawable bmpArrowUp;
				bmpArrowUp = activity.getResources().getDrawable(
						R.drawable.contacts_group_expanded);
				bmpArrowUp.setBounds(0, 0, 50, 50);
				holder.name.setCompoundDrawables(bmpArrowUp, null, null, null);
				holder.name.setCompoundDrawablePadding(20);
				holder.name.setText(node.getUname());
			} else {
				Drawable bmpArrowUp;
				bmpArrowUp = activity.getResources().getDrawable(
						R.drawable.contacts_group_collapsed);
				bmpArrowUp.setBounds(0, 0, 50, 50);
				holder.name.setCompoundDrawables(bmpArrowUp, null, null, null);
				holder.name.setCompoundDrawablePadding(20);
				holder.name.setText(node.getUname());
			}
			holder.groupExpand.setVisibility(View.VISIBLE);
			holder.groupExpand.setTag(Integer.valueOf(node.getUid()));
			// Unlike child rows, which show node.getCount(), node rows show the number of entries
			// actually held in childMap.
			int cntChild = getChildrenCount(groupPosition);
			holder.groupExpand.setText("" + cntChild);

			RelativeLayout layoutTop = (RelativeLayout) convertView
					.findViewById(R.id.top_header);
			if (isWebSer && (node.getUid() == -5 || node.getUid() == -7)) {// 高度设为0以隐藏该组
				LayoutParams param = new LayoutParams(
						LayoutParams.FILL_PARENT, 0);
				layoutTop.setLayoutParams(param);
			} else if (node.getUid() == -3) {

				// The uid -3 header is shown only when the per-user credit-pay value is 2 or the
				// prepay value is 2 or 3, both read with default 0; credit-pay 0 with prepay 3
				// shows it, while both at 0 set its height to 0.
				int mCreditPay = GarreNiaSharedPreferences
						.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Ec_Key(GarreNiaApp
								.getMyUID()), activity.getApplicationContext(), 0);

				int mPrepay = GarreNiaSharedPreferences
						.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Kingluan_Key(GarreNiaApp
								.getMyUID()), activity.getApplicationContext(), 0);
				if (mCreditPay == 2 || mPrepay == 2 || mPrepay == 3) {
					if (layoutTop.getLayoutParams().height == 0) {
						LayoutParams param = new LayoutParams(
								LayoutParams.FILL_PARENT,
								LayoutParams.WRAP_CONTENT);
						layoutTop.setLayoutParams(param);
					}
				} else {
					LayoutParams param = new LayoutParams(
							LayoutParams.FILL_PARENT, 0);
					layoutTop.setLayoutParams(param);
				}
			} else {
				if (layoutTop.getLayoutParams().height == 0) {
					LayoutParams param = new LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					layoutTop.setLayoutParams(param);
				}
			}
		}

		return convertView;
	}

	/**
	 * 组头状态
	 */
	@Override
	public int getHeadViewClickStatus(int status) {
		// The key is a group position stored by onHeadViewClick; the cast unboxes the stored
		// Integer.
		if (groupStatusMap.containsKey(status)) {
			return (Integer) groupStatusMap.get(status);
		} else {
			return 0;
		}
	}

	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {

		// State 2 is returned when the child is the group's last one, 0 for a collapsed group row
		// and 1 otherwise; for a group with 4 children, childPosition 3 gives 2, and for an empty
		// group childCount is -1, so a group row (-1) also gives 2.
		final int childCount = getChildrenCount(groupPosition) - 1;

		if (childPosition == childCount)

		{
			return 2;

		} else if (childPosition == -1
				&& !exListView.isGroupExpanded(groupPosition))

		{
			return 0;

		} else

		{
			return 1;

		}

	}

	@Override
	public boolean hasStableIds() {

		return true;

	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {

		return true;

	}

	@Override
	public void notifyDataSetChanged() {

		// The list refreshes first and then the contacts view's bottom guide is updated, so every
		// selection change made through searItemOnClick also passes through here.
		super.notifyDataSetChanged();

		ControlBase.getViewContacts().setVisibleFunctGuideBottom();

	}

	@Override
	public void onHeadViewClick(int groupPosition, int status) {

		// A later call for the same group overwrites the earlier status.
		groupStatusMap.put(groupPosition, status);

	}


	/**
	 * Child rows fill all five fields, while node group rows fill only name, groupExpand and
	 * checkBox.
	 */
	public final static class ContactsViewHolder {
		public TextView groupExpand;
		public TextView name;
		public TextView notice;
		public CheckBox checkBox;
		public ECPortraitView lay_face_img;
	}

	/**
	 * Captures the group position, child position and node at bind time; the child position is -1
	 * when the checkbox belongs to a group row.
	 */
	static class ItemOnCheckedChangeListener
	  implements View.OnClickListener
	{
	  final ContactsAdapter adapter;
	  int child;
	  int pos;
	  GarreNiaUserNode userNode;

	  public ItemOnCheckedChangeListener(ContactsAdapter adapter, int pos, int child, GarreNiaUserNode userNode)
	  {
	    this.adapter = adapter;
	    this.userNode = userNode;
	    this.pos = pos;
	    this.child = child;
	  }

	  @Override
	  public void onClick(View view)
	  {
	    this.adapter.searItemOnClick(this.pos, this.child, this.userNode, view);
	  }
	}
}
