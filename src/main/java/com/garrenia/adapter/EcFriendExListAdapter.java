/*
 * Feeds an expandable contact list. Group rows come from folderList, and child rows come from
 * per-group LinkedHashMaps in mapContact, reached through a key built by
 * ViewContactData.getGroupKey(6, uid). getExGroupCount, getExChildrenCount and getExChild turn row
 * positions into nodes, and the two view methods bind those nodes to recycled rows whose plain tag
 * holds a ContactsViewHolder. configureTreeHeader repaints the list's pinned header with the same
 * name and expanded or collapsed arrow as the group row beneath it. The portrait image loader is
 * created on the first child bind that has a node and is reused by later binds.
 */
package com.garrenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garrenia.adapter.ContactsAdapter.ContactsViewHolder;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.EcContactExListView;
import com.garrenia.control.EcContactExListView.IphoneTreeHeaderAdapter;
import com.garrenia.control.ViewContactData;
import com.garrenia.model.GarreNiaUserNode;
import com.dalronex.imagelibs.ImageWorker;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * 联系人扩展组列表Adapter
 *
 */

public class EcFriendExListAdapter extends BaseEcContactAdapter implements IphoneTreeHeaderAdapter {

    /**
     * Stays null until the first child row with a node is bound, then serves every later portrait.
     */
    public ImageWorker mImageWorker;
    /**
     * Group rows in display order. Each entry is an GarreNiaUserNode whose uid, passed through
     * ViewContactData.getGroupKey(6, uid), is the key of its children in mapContact.
     */
    List folderList;
    /**
     * Maps each group key to a LinkedHashMap of child nodes; a child's position is its place in
     * that map's insertion order.
     */
    HashMap mapContact;
    Context context;
    EcContactExListView exListView;
    View viewSear;

    /**
     * setListView gets the same context and list view this adapter keeps, so the base class and
     * this class drive one list.
     */
    public EcFriendExListAdapter(Context context, View viewSear, EcContactExListView exListView, List folderList, HashMap mapContact) {
        super();
        this.folderList = folderList;
        this.mapContact = mapContact;
        this.context = context;
        this.viewSear = viewSear;
        this.exListView = exListView;
        setListView(context, exListView);
    }

    /**
     * For position 0 or below the pinned header is hidden by laying it out at zero size. For other
     * groups it is sized to the list's header dimensions and shows the group name, with the
     * expanded or collapsed arrow unless the group node type is -1. A header whose tag is not a
     * ContactsViewHolder is left as it was.
     */
    @Override
    public void configureTreeHeader(View headView, int groupPosition,
                                    int childPosition, int alpha) {

        if (groupPosition <= 0) {
            headView.layout(0, 0, 0, 0);
        } else {
            if (headView.getTag() instanceof ContactsViewHolder) {
                headView.layout(0, 0, this.exListView.getmHeaderViewWidth(),
                        this.exListView.getmHeaderViewHeight());
                ContactsViewHolder holder = (ContactsViewHolder) headView.getTag();
                GarreNiaUserNode nodeUserGroup = (GarreNiaUserNode) this.folderList
                        .get(groupPosition);
                if (nodeUserGroup.getNodeType() == -1) {
                    holder.name.setCompoundDrawables(null, null, null, null);
                    holder.name.setCompoundDrawablePadding(20);
                    holder.name.setText(nodeUserGroup.getUname());
                } else {
                    if (this.exListView.isGroupExpanded(groupPosition)) {
                        Drawable drawable = context.getResources().getDrawable(
                                com.epetercrm.startmobile.R.drawable.epe_contact_uncollapsed);
                        // Bounds must be set before setCompoundDrawables, or the drawable has no
                        // size and is not drawn; 50 by 50 matches the arrow on ordinary group
                        // rows.
                        drawable.setBounds(0, 0, 50, 50);
                        holder.name.setCompoundDrawables(drawable, null, null, null);
                        holder.name.setCompoundDrawablePadding(20);
                        holder.name.setText(nodeUserGroup.getUname());
                    } else {
                        Drawable drawable = context.getResources().getDrawable(
                                com.epetercrm.startmobile.R.drawable.epe_contact_collapsed);
                        drawable.setBounds(0, 0, 50, 50);
                        holder.name.setCompoundDrawables(drawable, null, null, null);
                        holder.name.setCompoundDrawablePadding(20);
                        holder.name.setText(nodeUserGroup.getUname());
                    }
                }
            }
        }
    }

    /**
     * Returns null when the group or child index is past the end. The child index counts entries
     * of the group's map in insertion order, so position 2 is the third node put into that map.
     */
    @Override
    public GarreNiaUserNode getExChild(int groupPosition, int childPosition) {
        GarreNiaUserNode obj = null;
        if (folderList.size() > groupPosition) {
            String key = ViewContactData.getGroupKey(6, ((GarreNiaUserNode) folderList.get(groupPosition)).getUid());
            if (((LinkedHashMap) mapContact.get(key)).values().toArray().length > childPosition) {
                obj = (GarreNiaUserNode) ((LinkedHashMap) mapContact.get(key)).values().toArray()[childPosition];
            }
        }
        return obj;
    }

    @Override
    public long getExChildId(int groupPosition, int childPosition) {
        return 0;
    }

    @SuppressWarnings("unchecked")
    @Override
    public View getExChildView(int groupPosition, int childPosition,
                               boolean isLastChild, View convertView, ViewGroup parent) {

        // The holder lives in the plain tag, so a recycled row skips the four findViewById
        // lookups.
        ContactsViewHolder holder;
        if (convertView == null) {
            holder = new ContactsViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(
                    com.epetercrm.startmobile.R.layout.epe_contact_child_face, null);
            holder.name = (TextView) convertView
                    .findViewById(com.epetercrm.startmobile.R.id.contact_head_text);
            holder.notice = (TextView) convertView
                    .findViewById(com.epetercrm.startmobile.R.id.contact_head_notice);
            holder.groupExpand = (TextView) convertView
                    .findViewById(com.epetercrm.startmobile.R.id.group_expand);
            holder.lay_face_img = (ECPortraitView) convertView
                    .findViewById(com.epetercrm.startmobile.R.id.lay_face_img);

            convertView.setTag(holder);
        } else {
            holder = (ContactsViewHolder) convertView.getTag();
        }
        // Keyed tags record the row's group and child positions beside the holder tag without
        // replacing it.
        convertView.setTag(com.epetercrm.startmobile.R.id.epe_group_id, groupPosition);
        convertView.setTag(com.epetercrm.startmobile.R.id.epe_child_id, childPosition);

        // Uses the inherited getChild rather than calling getExChild directly.
        GarreNiaUserNode conNode = ((GarreNiaUserNode) getChild(groupPosition, childPosition));

        // Text size and the count badge are reset first because a recycled row may still show
        // values from a node of another type.
        holder.name.setTextSize(16);
        holder.groupExpand.setText("");
        holder.groupExpand.setTag(null);
        if (conNode != null) {
            // Type 1 nodes get a larger name and a count badge tagged with the node uid. Type 2
            // gets the badge without a uid tag. Type 0 hides the badge and shows the company line
            // only when it is not blank.
            if (conNode.getNodeType() == 1) {
                holder.name.setTextSize(18);
                holder.groupExpand.setVisibility(View.VISIBLE);
                holder.groupExpand.setTag(conNode.getUid());
                int count = conNode.getCount();
                holder.groupExpand.setText(count + "");
                holder.notice.setVisibility(View.GONE);
            } else if (conNode.getNodeType() == 0) {
                holder.groupExpand.setVisibility(View.INVISIBLE);
                // A company made only of spaces counts as empty, so the notice is hidden rather
                // than shown blank.
                if (conNode.getCompany() != null && !conNode.getCompany().trim().equals("")) {
                    holder.notice.setVisibility(View.VISIBLE);
                    holder.notice.setText(conNode.getCompany());
                } else {
                    holder.notice.setVisibility(View.GONE);
                    holder.name.setGravity(Gravity.CENTER_VERTICAL);
                }
            } else if (conNode.getNodeType() == 2) {
                holder.name.setTextSize(18);
                holder.groupExpand.setVisibility(View.VISIBLE);
                int count = conNode.getCount();
                holder.groupExpand.setText(count + "");
                holder.notice.setVisibility(View.GONE);
            }


            holder.name.setText(conNode.getUname());//显示姓名

            if (mImageWorker == null)
                mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");
            holder.lay_face_img.showImage(conNode.getF_face(),
                    conNode.getUname(), mImageWorker, false);
        }


        return convertView;
    }

    /**
     * Gives 0 for a negative or too large group position and for a group whose key has no entry in
     * mapContact, so such a group shows no children.
     */
    @Override
    public int getExChildrenCount(int groupPosition) {
        int count = 0;
        if (groupPosition >= 0 && folderList.size() > groupPosition) {
            String key = ViewContactData.getGroupKey(6, ((GarreNiaUserNode) folderList.get(groupPosition)).getUid());
            if (mapContact.containsKey(key)) {
                count = ((LinkedHashMap) mapContact.get(key)).size();
            }
        }
        return count;
    }

    /**
     * Scans the children of the group keyed from parentId and returns the first node whose
     * F_friend_id equals modelId, or null when none matches. The scan is linear in the size of the
     * group.
     */
    public GarreNiaUserNode getModelById(int parentId, int modelId) {
        String key = ViewContactData.getGroupKey(6, parentId);
        LinkedHashMap hmc = ((LinkedHashMap) mapContact.get(key));
        Set set = hmc.keySet();
        GarreNiaUserNode modelNew = null;
        for (Object it : set) {
            GarreNiaUserNode model = (GarreNiaUserNode) hmc.get(it);
            if (model.getF_friend_id() == modelId) {
                modelNew = model;
                break;
            }
        }
        return modelNew;
    }

    /**
     * There is no bounds check here, so a position outside folderList fails in List.get.
     */
    @Override
    public Object getExGroup(int groupPosition) {
        return folderList.get(groupPosition);
    }

    @Override
    public int getExGroupCount() {
        return folderList.size();
    }

    @Override
    public long getExGroupId(int groupPosition) {
        return 0;
    }

    @Override
    public View getExGroupView(int groupPosition, boolean isExpanded,
                               View convertView, ViewGroup parent) {

        GarreNiaUserNode nodeUserGroup = (GarreNiaUserNode) this.folderList
                .get(groupPosition);
        // A group of node type -2 is drawn with the supplied search view. Its tag is cleared so
        // that, if it later comes back as convertView for an ordinary group, the null-tag check
        // below inflates a fresh row instead of reading a holder from it.
        if (nodeUserGroup.getNodeType() == -2) {
            convertView = viewSear;
            convertView.setTag(null);
        } else {

            ContactsViewHolder holder;
            if (convertView == null || convertView.getTag() == null) {
                holder = new ContactsViewHolder();
                convertView = ((Activity) context).getLayoutInflater().inflate(
                        com.epetercrm.startmobile.R.layout.epe_contact_organ, null);
                holder.name = (TextView) convertView
                        .findViewById(com.epetercrm.startmobile.R.id.contact_head_text);
                holder.groupExpand = (TextView) convertView
                        .findViewById(com.epetercrm.startmobile.R.id.group_expand);
                convertView.setTag(holder);
            } else {
                holder = (ContactsViewHolder) convertView.getTag();
            }

            // The arrow follows the list's current expansion state, matching what
            // configureTreeHeader draws for the same group.
            if (exListView.isGroupExpanded(groupPosition)) {
                Drawable drawable = context.getResources().getDrawable(com.epetercrm.startmobile.R.drawable.epe_contact_uncollapsed);
                drawable.setBounds(0, 0, 50, 50);
                holder.name.setCompoundDrawables(drawable, null, null, null);
                holder.name.setCompoundDrawablePadding(20);
                holder.name.setText(nodeUserGroup.getUname());
            } else {
                Drawable drawable = context.getResources().getDrawable(com.epetercrm.startmobile.R.drawable.epe_contact_collapsed);
                drawable.setBounds(0, 0, 50, 50);
                holder.name.setCompoundDrawables(drawable, null, null, null);
                holder.name.setCompoundDrawablePadding(20);
                holder.name.setText(nodeUserGroup.getUname());
            }


            holder.groupExpand.setVisibility(View.VISIBLE);
            // The badge tag carries the group uid, and its text is the child count obtained
            // through the inherited getChildrenCount.
            holder.groupExpand.setTag(nodeUserGroup.getUid());

            int childrenCount = getChildrenCount(groupPosition);
            holder.groupExpand.setText(childrenCount + "");

        }
        return convertView;
    }

    /**
     * These three overrides pass straight through to BaseEcContactAdapter.
     */
    @Override
    public int getHeadViewClickStatus(int groupPosition) {

        return super.getHeadViewClickStatus(groupPosition);
    }

    @Override
    public int getTreeHeaderState(int groupPosition, int childPosition) {

        return super.getTreeHeaderState(groupPosition, childPosition);
    }

    @Override
    public void onHeadViewClick(int groupPosition, int status) {

        super.onHeadViewClick(groupPosition, status);
    }
}
