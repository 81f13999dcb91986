/*
 * Feeds an expandable contacts list. Group rows come from groupList, and child rows come from the
 * LinkedHashMap that childMap holds under each group's company string. Each node's type picks the
 * layout and decorations for its row. getGroupView, getChildView and configureTreeHeader all draw
 * the expand arrow from exListView's expansion state. When the host is a SelectClientActivity,
 * holder-based rows show a checkbox whose click goes through ItemOnCheckedChangeListener to
 * searItemOnClick, which updates the activity's selection and refreshes the list.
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
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaSharedPreferences;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Expandable adapter whose groups are the GarreNiaUserNode entries of groupList. Each group's
 * children are the values of the LinkedHashMap stored in childMap under that group's getCompany()
 * value, and the map's insertion order gives the child positions.
 */
public class ContactsAdapterA extends BaseExpandableListAdapter implements EcContactExListView.IphoneTreeHeaderAdapter {

	/**
	 * Maps a group position to the status last passed to onHeadViewClick; positions that were
	 * never clicked read as 0 in getHeadViewClickStatus.
	 */
	private HashMap groupStatusMap = new HashMap();
	public List groupList = null;
	public LinkedHashMap childMap = null;
	Activity activity;
	int uiType = 0;
	public View viewGroup;
	EcContactExListView exListView;
	View viewSear;

	/**
	 * Positions of the tip groups with uid -5 and -4, recorded while getGroupView draws them; each
	 * keeps its previous value until such a row is drawn again.
	 */
	public int firendIndex;
	public int clientIndex;

	/**
	 * uiType is fixed here: 1 for a SelectClientActivity host, which turns on the checkboxes in
	 * setCheckBox and makes the casts in searItemOnClick valid, otherwise 0. The lists are kept by
	 * reference, so callers that change them must call notifyDataSetChanged.
	 */
	public ContactsAdapterA(Activity activity, List gl, LinkedHashMap cm, EcContactExListView exListView, View viewSear) {
		this.viewSear = viewSear;
		this.activity = activity;
		this.exListView = exListView;
		this.groupList = gl;
		this.childMap = cm;
		if (activity instanceof com.garrenia.activity.SelectClientActivity) {
			uiType = 1;
		} else {
			uiType = 0;
		}
	}

	@Override
	public void configureTreeHeader(View view, int groupPosition, int chilePosition, int alpha) {
		// The first two group positions get a 0x0 header, so no pinned header shows while either
		// of them is at the top.
		if (groupPosition <= 1) {
			view.layout(0, 0, 0, 0);
			return;
		}

		// A view without a ContactsViewHolder tag is returned without being laid out or filled.
		Object tagObj = view.getTag();
		if (tagObj instanceof ContactsViewHolder) {
		} else {
			return;
		}

		view.layout(0, 0, exListView.getmHeaderViewWidth(), exListView.getmHeaderViewHeight());
		ContactsViewHolder cvHolder = (ContactsViewHolder) view.getTag();
		GarreNiaUserNode ui = (GarreNiaUserNode) groupList.get(groupPosition);
		// Type -1 tip groups show only their name. Other groups get arrow_down when expanded and
		// arrow_right when collapsed, at 50x50 with 20px padding, matching getGroupView.
		if (ui.getNodeType() == -1) {
			cvHolder.name.setCompoundDrawables(null, null, null, null);
			cvHolder.name.setCompoundDrawablePadding(20);
			cvHolder.name.setText(ui.getUname());
		} else if (exListView.isGroupExpanded(groupPosition)) {
			final Drawable img = activity.getResources().getDrawable(R.drawable.arrow_down);
			img.setBounds(0, 0, 50, 50);
			cvHolder.name.setCompoundDrawables(img, null, null, null);
			cvHolder.name.setCompoundDrawablePadding(20);
			cvHolder.name.setText(ui.getUname());
		} else {
			final Drawable img = activity.getResources().getDrawable(R.drawable.arrow_right);
			img.setBounds(0, 0, 50, 50);
			cvHolder.name.setCompoundDrawables(img, null, null, null);
			cvHolder.name.setCompoundDrawablePadding(20);
			cvHolder.name.setText(ui.getUname());
		}

	}

	/**
	 * Looks up the group's company key, turns that map's values into an array and indexes it, so
	 * child order is insertion order. For example, in a group with 3 entries, child 2 is the third
	 * one inserted and child 3 returns null.
	 */
	public GarreNiaUserNode getChild(int groupPosition, int childPosition) {
		if (groupList.size() > groupPosition) {
			String key = ((GarreNiaUserNode) groupList.get(groupPosition)).getCompany();
			int len = ((LinkedHashMap) childMap.get(key)).values().toArray().length;
			if (len > childPosition)
				return (GarreNiaUserNode) ((LinkedHashMap) childMap.get(key)).values().toArray()[childPosition];
			else
				return null;
		}

		return null;
	}

	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		ContactsViewHolder holder = null;

		// The holder is cached in the view's tag so a recycled row skips the findViewById calls.
		if (convertView == null) {
			holder = new ContactsViewHolder();
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_contacts_child, null);
			holder.name = (TextView) convertView.findViewById(R.id.item_txt_name);
			holder.notice = (TextView) convertView.findViewById(R.id.item_txt_notice);
			holder.groupExpand = (TextView) convertView.findViewById(R.id.group_user_count);
			holder.lay_face_img = (ECPortraitView) convertView.findViewById(R.id.lay_face_img);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_layout_selectedCb);
			convertView.setTag(holder);
		} else {
			holder = (ContactsViewHolder) convertView.getTag();
		}

		// Group and child positions are stored on the row under two extra tag ids for code that
		// reads them back from the view.
		convertView.setTag(R.id.view_list_controler_id1, groupPosition);
		convertView.setTag(R.id.view_list_controler_id2, childPosition);
		GarreNiaUserNode info = getChild(groupPosition, childPosition);
		setCheckBox(groupPosition, childPosition, holder.checkBox, info);
		// Text size and count text are reset on every bind because a recycled row may still hold
		// values from a type 1 or type 2 node.
		holder.name.setTextSize(16);
		holder.groupExpand.setText("");
		if (info != null) {
			// Types 1 and 2 render as subgroup rows with getCount shown, and type 1 also tags the
			// count view with its uid. Type 0 is a contact and shows its company as a notice line
			// only when it is non-blank.
			if (info.getNodeType() == 1) {
				holder.name.setTextSize(18);
				holder.groupExpand.setVisibility(View.VISIBLE);
				holder.groupExpand.setTag(info.getUid());
				int count = info.getCount();
				holder.groupExpand.setText("" + count);
				holder.notice.setVisibility(View.GONE);
			} else if (info.getNodeType() == 0) {
				holder.groupExpand.setVisibility(View.INVISIBLE);
				if (info.getCompany() == null || info.getCompany().trim().equals("")) {
					holder.notice.setVisibility(View.GONE);
					holder.name.setGravity(Gravity.CENTER_VERTICAL);
				} else {
					holder.notice.setVisibility(View.VISIBLE);
					holder.notice.setText(info.getCompany());
				}
			} else if (info.getNodeType() == 2) {
				holder.name.setTextSize(18);
				holder.groupExpand.setVisibility(View.VISIBLE);
				int count = info.getCount();
				holder.groupExpand.setText("" + count);
				holder.notice.setVisibility(View.GONE);
			}
			holder.name.setText(info.getUname());

			// Portraits load through the image worker owned by MainActivity's contacts view, which
			// is created the first time it is needed. If that view is null, no image is requested.
			if (MainActivity.mainActivity.viewContacts != null) {
				if (MainActivity.mainActivity.viewContacts.mImageWorker == null) {
					MainActivity.mainActivity.viewContacts.mImageWorker = ECPortraitView.initImageWork(activity, GarreNiaUserNode.class.getSimpleName());
				}

				holder.lay_face_img.showImage(info.getF_face(), info.getUname(), MainActivity.mainActivity.viewContacts.mImageWorker, false);
			}
		}
		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Returns 0 for a negative position, a position past the end, or a group whose company has
		// no entry in childMap.
		if (groupPosition < 0) {
			return 0;
		}

		if (groupList.size() > groupPosition) {
			String key = ((GarreNiaUserNode) groupList.get(groupPosition)).getCompany();
			if (!childMap.containsKey(key)) {
				return 0;
			}
			return ((LinkedHashMap) childMap.get(key)).values().toArray().length;
		}
		return 0;
	}

	/**
	 * A negative position returns null, while a position at or past the size goes straight to
	 * List.get.
	 */
	public Object getGroup(int groupPosition) {
		return groupPosition < 0 ? null : groupList.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return groupList.size();

	}

	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		GarreNiaUserNode ui = (GarreNiaUserNode) groupList.get(groupPosition);
		// isMgLg from HttpToolPermission decides below whether the groups with uid -5 and -7 are
		// collapsed to zero height.
		boolean isMgLg = HttpToolPermission.webSvrPermission(activity);
		if (ui.getNodeType() == -2) {
			// Type -2 returns the search view given to the constructor, with its tag cleared so it
			// is never read as a holder row.
			convertView = viewSear;
			convertView.setTag(null);
		} else if (ui.getNodeType() == -1) {
			// Tip rows are inflated fresh on every call instead of being recycled.
			convertView = activity.getLayoutInflater().inflate(R.layout.adapter_contacts_group_tip, null);
			RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.lay_func_item_container);
			if (ui.getUid() == -5) {
				firendIndex = groupPosition;
			} else if (ui.getUid() == -4) {
				clientIndex = groupPosition;
			}

			// Hiding sets the container height to 0. The other branch restores WRAP_CONTENT only
			// when the height is 0 and leaves any other height as it is.
			if (isMgLg && (ui.getUid() == -5 || ui.getUid() == -7)) {
				container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 0));
			} else {
				if (container.getLayoutParams().height == 0) {
					container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
				TextView groupText = (TextView) convertView.findViewById(R.id.item_txt_name);
				groupText.setText(ui.getUname());
				convertView.setTag(null);
			}

		}
		else {
			ContactsViewHolder holder = null;
			// A recycled view with a null tag is a search or tip row, so a fresh group layout is
			// inflated instead.
			if (convertView == null || convertView.getTag() == null) {
				holder = new ContactsViewHolder();
				convertView = activity.getLayoutInflater().inflate(R.layout.adapter_contacts_group, null);
				holder.name = (TextView) convertView.findViewById(R.id.item_txt_name);
				holder.groupExpand = (TextView) convertView.findViewById(R.id.group_user_count);
				holder.checkBox = (CheckBox) convertView.findViewById(R.id.contact_layout_selectedCb);
				convertView.setTag(holder);
			} else {
				holder = (ContactsViewHolder) convertView.getTag();
			}
			// A child index of -1 marks this as a group row for the checkbox listener.
			setCheckBox(groupPosition, -1, holder.checkBox, ui);

			if (exListView.isGroupExpanded(groupPosition)) {
				final Drawable img = activity.getResources().getDrawable(R.drawable.arrow_down);
				img.setBounds(0, 0, 50, 50);
				holder.name.setCompoundDrawables(img, null, null, null);
				holder.name.setCompoundDrawablePadding(20);
				holder.name.setText(ui.getUname());
			} else {
				final Drawable img = activity.getResources().getDrawable(R.drawable.arrow_right);
				img.setBounds(0, 0, 50, 50);
				holder.name.setCompoundDrawables(img, null, null, null);
				holder.name.setCompoundDrawablePadding(20);
				holder.name.setText(ui.getUname());
			}
			holder.groupExpand.setVisibility(View.VISIBLE);
			holder.groupExpand.setTag(ui.getUid());
			// The badge shows how many entries childMap holds for this group's company.
			int childCount = getChildrenCount(groupPosition);
			holder.groupExpand.setText("" + childCount);
			RelativeLayout container = (RelativeLayout) convertView.findViewById(R.id.lay_func_item_container);
			if (isMgLg && (ui.getUid() == -5 || ui.getUid() == -7)) {
				container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 0));
			} else if (ui.getUid() == -3) {
				final int Company = 2; // 公司
				final int role = 3; // 管理员
				final int wuzhunruLg = 0;// 无准入
				int comparePermission = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Ec_Key(GarreNiaApp.getMyUID()), activity.getApplicationContext(), wuzhunruLg);
				int kingluanPermission = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_Kingluan_Key(GarreNiaApp.getMyUID()), activity
						.getApplicationContext(), wuzhunruLg);
				if (comparePermission == Company || kingluanPermission == Company || kingluanPermission == role) {
					if (container.getLayoutParams().height == 0) {
						container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
					}
				} else {
					container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, 0));
				}
			} else {
				if (container.getLayoutParams().height == 0) {
					container.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
				}
			}
		}

		return convertView;
	}

	public int getHeadViewClickStatus(int groupPosition) {
		if (groupStatusMap.containsKey(groupPosition)) {
			return (Integer) groupStatusMap.get(groupPosition);
		} else {
			return 0;
		}
	}

	@Override
	public int getTreeHeaderState(int groupPosition, int childPosition) {
		// Returns 2 on a group's last child, 0 on the header row of a collapsed group, and 1
		// otherwise. For a group with 3 children, child 2 gives 2 and child 0 gives 1. For a group
		// with 0 children, childCount - 1 is -1, so the header row gives 2 even when collapsed.
		final int childCount = getChildrenCount(groupPosition);
		if (childPosition == childCount - 1) {
			return 2;
		} else if (childPosition == -1 && !exListView.isGroupExpanded(groupPosition)) {
			return 0;
		} else {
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
		super.notifyDataSetChanged();
		// After every refresh, the contacts view from ControlBase updates its bottom guide, so
		// that view must be reachable whenever this adapter is refreshed.
		ControlBase.getViewContacts().setVisibleFunctGuideBottom();
	}

	public void onHeadViewClick(int groupPosition, int status) {
		groupStatusMap.put(groupPosition, status);
	}

	/**
	 * Reads the checkbox state after the click. Type 1 nodes are added or removed by group
	 * position, and other nodes are added by node and removed by uid. The refresh makes
	 * setCheckBox re-read the selection from the activity. The casts hold because listeners are
	 * attached only when uiType is 1.
	 */
	public void searItemOnClick(int groupPosition, int childPosition, GarreNiaUserNode ui, View view) {
		CheckBox cb = ((CheckBox) view);
		boolean b = cb.isChecked();
		if (ui.getNodeType() == 1) {
			if (b) {
				((SelectClientActivity) activity).addGroupNode(groupPosition);
			} else {
				((SelectClientActivity) activity).removeGroupNode(groupPosition);
			}
			notifyDataSetChanged();
		} else {
			if (b) {
				((SelectClientActivity) activity).addChildNode(ui);
			} else {
				((SelectClientActivity) activity).removeChildNode(ui.getUid(), true);
			}
			notifyDataSetChanged();
		}
	}

	public void setCheckBox(int pos, int child, CheckBox cb, GarreNiaUserNode ui) {
		if (uiType == 1) {
			cb.setVisibility(View.VISIBLE);
			// A new listener is attached on each bind, so a recycled checkbox acts on the node it
			// now shows rather than its previous one.
			cb.setOnClickListener(new ItemOnCheckedChangeListener(this, pos, child, ui));
			// The checked state is recomputed from the activity on every bind, so a recycled
			// checkbox never carries over a stale tick.
			if (ui.getNodeType() == 1) {
				if (((SelectClientActivity) activity).isGroupSelect(pos, ui)) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
			} else {
				if (((SelectClientActivity) activity).isChildSelect(ui)) {
					cb.setChecked(true);
				} else {
					cb.setChecked(false);
				}
			}
		} else {
			cb.setVisibility(View.GONE);
		}
	}

	/**
	 * Group rows fill only name, groupExpand and checkBox; notice and lay_face_img are set only
	 * for child rows.
	 */
	public final static class ContactsViewHolder {
		public ECPortraitView lay_face_img;
		public TextView name;
		public TextView notice;
		public TextView groupExpand;
		public CheckBox checkBox;
	}

	/**
	 * Holds the adapter, positions and node captured at bind time and forwards each click to
	 * searItemOnClick with them.
	 */
	static class ItemOnCheckedChangeListener implements View.OnClickListener {
		final ContactsAdapterA adapter;
		int pos;
		int child;
		GarreNiaUserNode ui;

		public ItemOnCheckedChangeListener(ContactsAdapterA adapter, int p, int c, GarreNiaUserNode userInfo) {
			this.adapter = adapter;
			ui = userInfo;
			pos = p;
			child = c;
		}

		public void onClick(View buttonView) {
			adapter.searItemOnClick(pos, child, ui, buttonView);
		}
	}
}
