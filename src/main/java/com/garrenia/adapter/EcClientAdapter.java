/*
 * Backs an expandable contact list. groupList holds one header node per group, and list holds that
 * group's child nodes as a nested list at the same index. getGroupView draws a header with its
 * count and an arrow that follows the list view's expanded state. getChildView draws a child row
 * whose layout depends on the node type, and it loads portraits through an ImageWorker created on
 * first use. getEcUserLiteNode searches every child by user id, and removeItemByPos drops one
 * child list.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.ExListView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.GarreNiaUserNode;
import com.dalronex.imagelibs.ImageWorker;

import java.util.Iterator;
import java.util.List;

public class EcClientAdapter extends BaseExpandableListAdapter {
    protected LayoutInflater inflater;
    /**
     * Each element is a List of GarreNiaUserNode for the group at that index; getChild and
     * getChildrenCount cast without checks, so this shape must hold.
     */
    public List list; // 数据集合
    public ImageWorker mImageWorker;
    Context context;
    public CustLoadDialog custLoadDialog;
    public ExListView listView;
    /**
     * Header nodes, one per group; its size is the group count.
     */
    public List groupList = null;

    public EcClientAdapter(Context context, LayoutInflater inflater, List list, List groupList, ExListView listView) {
        this.inflater = inflater;
        this.list = list;
        this.context = context;
        this.listView = listView;
        this.groupList = groupList;
    }

    public GarreNiaUserNode getChild(int groupPosition, int childPosition) {
        // Indexes the outer list by group and the inner list by child; an index out of range
        // throws.
        return (GarreNiaUserNode) ((List) list.get(groupPosition)).get(childPosition);
    }

    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    public View getChildView(int groupPosition, int childPosition,
                             boolean isLastChild, View convertView, ViewGroup arg4) {
        EcClientViewHolder holder;
        if (convertView == null) {
            holder = new EcClientViewHolder(this);
            convertView = inflater.inflate(R.layout.ec_client_modegroup_child_layout, null);
            holder.name = (TextView) convertView
                    .findViewById(R.id.group_mode_name);
            holder.notice = (TextView) convertView
                    .findViewById(R.id.group_notice);
            holder.groupExpand = (TextView) convertView
                    .findViewById(R.id.tv_group_expand);
            holder.imgArrow = (ImageView) convertView
                    .findViewById(R.id.img_arrow);
            holder.lay_face_img = (ECPortraitView) convertView.findViewById(R.id.lay_face_img);
            convertView.setTag(holder);
        } else {
            holder = (EcClientViewHolder) convertView.getTag();
        }

        // Positions are stored on the row on every call, not only at inflation, because a recycled
        // row may now stand for a different child.
        convertView.setTag(R.id.GROUP_POSITION, groupPosition);
        convertView.setTag(R.id.CHILD_POSITION, childPosition);
        GarreNiaUserNode node = getChild(
                groupPosition, childPosition);
        // Defaults are reset before the type branches, since a recycled row may still carry the
        // larger size or a count from a group-type node.
        holder.name.setTextSize(16);
        holder.groupExpand.setText("");
        if (node != null) {
            // Types 1 and 2 both show the arrow and member count at size 18, but only type 1 also
            // tags the count view with the node's uid. Type 0 hides both and shows the company
            // line only when it is not blank. A node of any other type keeps only the defaults
            // above.
            if (node.getNodeType() == 1) {
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.name.setTextSize(18);
                holder.groupExpand.setVisibility(View.VISIBLE);
                holder.groupExpand.setTag(node.getUid());
                int count = node.getCount();
                holder.groupExpand.setText(count + "");
                holder.notice.setVisibility(View.GONE);
            } else if (node.getNodeType() == 0) {
                holder.imgArrow.setVisibility(View.INVISIBLE);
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
                holder.imgArrow.setVisibility(View.VISIBLE);
                holder.name.setTextSize(18);
                holder.groupExpand.setVisibility(View.VISIBLE);
                int count = node.getCount();
                holder.groupExpand.setText(count + "");
                holder.notice.setVisibility(View.GONE);
            }
            holder.name.setText(node.getUname());
            // The worker is created once, on the first child bound, and reused for later rows.
            if (mImageWorker == null) {
                mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");
            }
            holder.lay_face_img.showImage(node.getF_face(), node.getUname(),
                    mImageWorker, false);
        }
        return convertView;
    }

    public int getChildrenCount(int groupPosition) {
        return ((List) list.get(groupPosition)).size();
    }

    /**
     * Walks every group's child list in order and returns the first node whose uid equals entuId,
     * or null if none matches or the list is empty. Its cost grows with the total child count.
     */
    public GarreNiaUserNode getEcUserLiteNode(int entuId) {
        Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            List childList = (List) iterator.next();
            Iterator childIterator = childList.iterator();
            while (childIterator.hasNext()) {
                GarreNiaUserNode ecNode = (GarreNiaUserNode) childIterator.next();
                if (ecNode.getUid() == entuId) {
                    return ecNode;
                }
            }
        }
        return null;
    }

    public Object getGroup(int groupPosition) {
        return groupList.get(groupPosition);
    }

    public int getGroupCount() {
        return groupList.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    public View getGroupView(int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup arg3) {
        EcClientViewHolder holder;
        if (convertView == null) {
            holder = new EcClientViewHolder(this);
            convertView = inflater.inflate(R.layout.ec_client_modegroup_layout, null);
            holder.name = (TextView) convertView.findViewById(R.id.group_mode_name);
            holder.notice = (TextView) convertView.findViewById(R.id.group_notice);
            holder.groupExpand = (TextView) convertView.findViewById(R.id.tv_group_expand);
            holder.imgArrow = (ImageView) convertView.findViewById(R.id.img_arrow);
            convertView.setTag(holder);
        } else {
            holder = (EcClientViewHolder) convertView.getTag();
        }

        GarreNiaUserNode node = (GarreNiaUserNode) groupList.get(groupPosition);
        // The arrow is set from the list view on each bind, so a recycled header shows the right
        // direction for this group.
        if (listView.isGroupExpanded(groupPosition))
            holder.imgArrow.setImageResource(R.drawable.arrow_alt_down);
        else {
            holder.imgArrow.setImageResource(R.drawable.arrow_alt_right);
        }
        holder.name.setTextSize(18);
        holder.groupExpand.setVisibility(View.VISIBLE);
        holder.groupExpand.setTag(node.getUid());
        int count = node.getCount();
        holder.groupExpand.setText(count + "");
        holder.notice.setVisibility(View.GONE);
        holder.name.setText(node.getUname());
        return convertView;
    }

    /**
     * Ids are positions, which shift when items are removed, so they are declared unstable.
     */
    public boolean hasStableIds() {
        return false;
    }

    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Removes the child list at index pos and asks the views to rebind.
     */
    public void removeItemByPos(int pos) {
        list.remove(pos);
        notifyDataSetChanged();
    }
}
