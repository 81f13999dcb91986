/*
 * Feeds an expandable search-result list in which each child row shows either a user portrait or a
 * member count. The host context fixes uiType at construction. Under MainActivity, tapping a row
 * goes through ViewContentClick. Any other host gets per-row checkboxes that edit the selection
 * held by SelectClientActivity. Drawing the last child of the last group asks the ISearView for
 * the next page, and renewList later installs the new data and clears the loading flag.
 */
package com.garrenia.control.sear;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import com.garrenia.activity.MainActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.GarreNiaUserNode;
import com.dalronex.imagelibs.ImageWorker;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Each map key is a group header and its List value holds that group's GarreNiaUserNode children, in
 * the map's insertion order.
 */
public class FullListAdpter extends BaseExpandableListAdapter {

	public Context context;
	public LinkedHashMap maps = null;
	/**
	 * This is the current search text. A null or empty key turns off paging.
	 */
	public String key;
	/**
	 * Search type and start offset passed back to ISearView.search. Nothing in this class assigns
	 * them, so callers must keep them current.
	 */
	public int type;
	public int beginIndex;
	/** A further page has been asked for and has not been shown yet, so it is not asked again. */
	boolean loading;

	/**
	 * Created lazily by the first row that shows a portrait, then reused by every later row.
	 */
	public ImageWorker mImageWorker;
	ISearView isearView;

	/**
	 * The value is 0 under MainActivity and 1 otherwise. A value of 1 shows checkboxes and makes
	 * ViewContentClick ignore row taps.
	 */
	public int uiType = 0;

	private TextView title;

	public FullListAdpter(Context context, LinkedHashMap maps,
			ISearView iSearView) {
		this.context = context;
		this.isearView = iSearView;

		// A null map is replaced by an empty one, so getGroupCount returns 0 instead of throwing.
		if (maps == null) {
			this.maps = new LinkedHashMap<String, List>();
		} else {
			this.maps = maps;
		}
		if (context instanceof MainActivity) {
			uiType = 0;
		} else {
			uiType = 1;
		}

	}

	public void renewList(LinkedHashMap maps, String key) {
		this.maps = maps;
		this.key = key;
		// Clearing the flag lets the next bind of the last row request a further page.
		this.loading = false;
		notifyDataSetChanged();
	}

	@Override
	public int getGroupCount() {

		return maps.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Groups are found by position in the key set's iteration order, which for a LinkedHashMap
		// is insertion order. Unlike getChild, an out-of-range position throws here.
		List userNodes = (List) maps.get(maps.keySet().toArray()[groupPosition]
				.toString());
		return userNodes.size();
	}

	@Override
	public String getGroup(int groupPosition) {
		return maps.keySet().toArray()[groupPosition].toString();
	}

	@Override
	public GarreNiaUserNode getChild(int groupPosition, int childPosition) {
		// Returns null instead of throwing when either position is past the end. getChildView then
		// leaves the row's contents as they were.
		if (maps.size() > groupPosition) {

			List userNodes = (List) maps.get(maps.keySet()
					.toArray()[groupPosition].toString());
			if (userNodes.size() > childPosition) {
				return (GarreNiaUserNode) userNodes.get(childPosition);
			} else {
				return null;
			}
		} else {
			return null;
		}
	}

	@Override
	public long getGroupId(int groupPosition) {

		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {

		return childPosition;
	}

	@Override
	public boolean hasStableIds() {

		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		// A new header is inflated on every call whatever convertView holds, and title ends up
		// pointing at the last header built.
		convertView = inflater.inflate(R.layout.sear_bar_recent, null);
		title = (TextView) convertView.findViewById(R.id.sear_main_clear_text);
		title.setText(getGroup(groupPosition));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		GarreNiaUserNode conUserNode = getChild(groupPosition, childPosition);
		// This fresh holder is only kept when the row is newly inflated. Recycled rows reuse the
		// holder stored in their tag.
		ViewHolder holder = new ViewHolder();
		if (convertView == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			convertView = inflater.inflate(R.layout.search_child_layout, null);
			holder.userName = (TextView) convertView
					.findViewById(R.id.user_name);
			holder.face_img = (ECPortraitView) convertView
					.findViewById(R.id.imageview_headicon);
			holder.tv_count = (TextView) convertView
					.findViewById(R.id.tv_user_count);
			holder.checkBox = (CheckBox) convertView
					.findViewById(R.id.chkbtn_user_select);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// The arrow is hidden on every bind, for new and recycled rows alike.
		convertView.findViewById(R.id.iv_arrow_right).setVisibility(View.GONE);
		if (conUserNode != null) {
			setCheckBox(holder.checkBox, conUserNode); 
			// Rows with uType -1 or -2 show a count in place of a portrait. For example, a count
			// of 12 shows "(12人)".
			if (conUserNode.getuType() == -1 || conUserNode.getuType() == -2) {
				holder.tv_count.setVisibility(View.VISIBLE);
				holder.tv_count.setText("("+ conUserNode.getCount() + "人" + ")");
				holder.face_img.setVisibility(View.GONE);
			} else {
				holder.tv_count.setVisibility(View.GONE);
				holder.face_img.setVisibility(View.VISIBLE);
				if (mImageWorker == null) {
					mImageWorker = ECPortraitView.initImageWork(context,
							"GarreNiaUserNode");
				}
				holder.face_img.showImage(conUserNode.getF_face(),conUserNode.getUname(),
							mImageWorker,false);
			}
             
			holder.userName.setText(conUserNode.getUname());
			convertView.setOnClickListener(new ViewContentClick(this,
					conUserNode));
			// Reaching the last child loads the next page of results
				if (groupPosition == getGroupCount() - 1
						&& childPosition == getChildrenCount(groupPosition) - 1
						&& key != null && !key.equals("") && !loading) {
				// Paging depends on the host view, and no request goes out while isKeyChange is
				// set. ViewSearGeneral skips only type 1 at beginIndex 0. ViewSearClient inside
				// SelectClientActivity needs a nonzero beginIndex for any type, and elsewhere
				// skips only type 5 at beginIndex 0.
				if (isearView instanceof ViewSearGeneral) {
					if (!((ViewSearGeneral) isearView).isKeyChange) {
						if (type != 1 || beginIndex != 0) {
							// The flag is raised before search, and only renewList lowers it
							// again.
							loading = true;
							isearView.search(key, beginIndex, type);
						}
					}
				} else if (isearView instanceof ViewSearClient) {
					if (!((ViewSearClient) isearView).isKeyChange) {
						if (context instanceof SelectClientActivity) {
							if (beginIndex != 0) {
								loading = true;
								isearView.search(key, beginIndex, type);
							}
						} else {
							if (type != 5 || beginIndex != 0) {
								loading = true;
								isearView.search(key, beginIndex, type);

							}
						}
					}
				}

			}

		}

		return convertView;
	} 

	/**
	 * Checked state is read from SelectClientActivity on each bind, so recycled rows show the
	 * current selection. A new listener bound to this row's node replaces the old one.
	 */
	public void setCheckBox(CheckBox checkBox, GarreNiaUserNode conUserNode) {
		if (uiType == 1) {
			checkBox.setVisibility(View.VISIBLE);
			checkBox.setOnClickListener(new ItemOnCheckedChangeListener(this,
					conUserNode));
			if (((SelectClientActivity) context).isChildSelect(conUserNode)) {
				checkBox.setChecked(true);
			} else {
				checkBox.setChecked(false);
			}
		} else {
			checkBox.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Row taps are handled by the listeners that getChildView attaches, not by the list's
		// child-click path.
		return false;
	}

}
