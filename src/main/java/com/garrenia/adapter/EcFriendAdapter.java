/*
 * Backs an ExListView of friend groups. groupList holds one GarreNiaUserNode header per group, and
 * list holds, at the same index, a List of that group's GarreNiaUserNode children, so both must
 * stay aligned. When the context is ChoiceContactActivity, the activity builds both group and
 * child views. Otherwise rows are inflated or reused through ViewHolder. Children are styled by
 * node type and their portraits loaded through one lazily created ImageWorker. Group rows show the
 * name, the count tagged with the uid, and an arrow that follows listView's expansion state.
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

import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.R;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.ExListView;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.GarreNiaUserNode;
import com.dalronex.imagelibs.ImageWorker;

import java.util.Iterator;
import java.util.List;

public class EcFriendAdapter extends BaseExpandableListAdapter {
	
    protected LayoutInflater inflater;
	Context context;	
    public List list; 
    public List groupList;
    public CustLoadDialog custLoadDialog;
	/**
	 * Created on the first child bind and shared by every later child row.
	 */
	public ImageWorker mImageWorker;
	public ExListView listView;

    public EcFriendAdapter(Context context, LayoutInflater inflater, List list, List groupList, ExListView listView) {
        this.inflater = inflater;
        this.list = list;
        this.context = context;
        this.listView = listView;
        this.groupList = groupList;
    }

    @Override
	public GarreNiaUserNode getChild(int groupPosition, int childPosition) {
    	// Each element of list is itself a list of GarreNiaUserNode.
    	List childlist = (List)list.get(groupPosition);
		// Out-of-range positions throw IndexOutOfBoundsException from List.get; there is no null
		// fallback.
		return (GarreNiaUserNode)childlist.get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are positions within a group, so the same id recurs across groups; hasStableIds
		// reports false.
		return childPosition;
	}
	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// The child is fetched before the delegation check so the activity receives the node too.
		GarreNiaUserNode child = getChild(groupPosition, childPosition); // 获得子列表的内容
    	if(context instanceof ChoiceContactActivity){
    		return ((ChoiceContactActivity) context).getEcFriendChildView(convertView, child, childPosition, groupPosition, EcFriendAdapter.this);
    	}
        ViewHolder holder;

        if (convertView == null) {
    	    holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ecstaffinfoitem, null);
            holder.name = (TextView)convertView.findViewById(R.id.ECTextView1);
            holder.notice = (TextView)convertView.findViewById(R.id.ECTextView2);
    		holder.groupExpand  = (TextView)convertView.findViewById(R.id.ECGroupExpand);
    		holder.imgArrow = (ImageView)convertView.findViewById(R.id.ECGroupArrow);
    		holder.lay_face_img = (ECPortraitView)convertView.findViewById(R.id.message_face);
    		// The portrait is made visible once, at inflation; the code below never hides it.
    		holder.lay_face_img.setVisibility(View.VISIBLE);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Resets size, count text and tag because recycled rows may hold a header-style child's
        // values.
        holder.name.setTextSize(16);
        holder.groupExpand.setText("");
        holder.groupExpand.setTag(null);
		if(child != null){
			// Types 1 and 2 are both styled as headers with a count, but only type 1 tags the
			// count view with the uid. Type 0 is a person, with the company as subtitle.
			if(child.getNodeType() == 1){
	    		holder.imgArrow.setVisibility(View.VISIBLE);
	    		holder.name.setTextSize(18);
	    		holder.groupExpand.setVisibility(View.VISIBLE);
	    		holder.groupExpand.setTag(child.getUid());
	    		int count = child.getCount();
	    		
	    		holder.groupExpand.setText(count+"");
	    		holder.notice.setVisibility(View.GONE);
	        }else if(child.getNodeType() == 0){
	        	holder.imgArrow.setVisibility(View.INVISIBLE);
	        	holder.groupExpand.setVisibility(View.INVISIBLE);
	        	// A null or blank company, after trim, hides the subtitle and centres the name
	        	// vertically.
	        	if(child.getCompany()==null||child.getCompany().trim().equals("")){
	        		holder.notice.setVisibility(View.GONE);
	                holder.name.setGravity(Gravity.CENTER_VERTICAL);
	        	}else{
	        		holder.notice.setVisibility(View.VISIBLE);
	        		holder.notice.setText(child.getCompany());
	        	}
	        }else if(child.getNodeType() == 2){
	        	holder.imgArrow.setVisibility(View.VISIBLE);
	    		holder.name.setTextSize(18);
	    		holder.groupExpand.setVisibility(View.VISIBLE);
	    		int count = child.getCount();
	    		holder.groupExpand.setText(count+"");
	    		holder.notice.setVisibility(View.GONE);
	        }
			holder.name.setText(child.getUname());
			if(mImageWorker==null){
				mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");
			}
			// The portrait is shown for every child type, including header-style ones.
			holder.lay_face_img.showImage(child.getF_face(),child.getUname(), mImageWorker, false);
		}
		
	    return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// The child list at groupPosition must exist, or this throws.
		List childList = (List)list.get(groupPosition);
		return childList.size();
	}

	@Override
	public GarreNiaUserNode getGroup(int groupPosition) {
		GarreNiaUserNode node = null;
		node = (GarreNiaUserNode)groupList.get(groupPosition);
        return node;
	}

	@Override
	public int getGroupCount() {
		
		return groupList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Read straight from groupList, so the header and list indices must match.
		GarreNiaUserNode groupNode = (GarreNiaUserNode) groupList.get(groupPosition);
    	if(context instanceof ChoiceContactActivity){
    		return ((ChoiceContactActivity) context).getEcFriendGroupView(convertView, groupNode, groupPosition, EcFriendAdapter.this);
    	}
        ViewHolder holder;

        if (convertView == null) {
    	    holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ecallfriendgroup, null);
            holder.name = (TextView)convertView.findViewById(R.id.ECTextView1);
            holder.notice = (TextView)convertView.findViewById(R.id.ECTextView2);
    		holder.groupExpand  = (TextView)convertView.findViewById(R.id.ECGroupExpand);
    		holder.imgArrow = (ImageView)convertView.findViewById(R.id.ECGroupArrow);
    		
    		convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // The arrow is chosen from the view's current expansion state each time the group row is
        // bound.
        if (listView.isGroupExpanded(groupPosition)) {
        	holder.imgArrow.setImageResource(R.drawable.ecarrow_down);
		} else {
			holder.imgArrow.setImageResource(R.drawable.ecgroup_arrow);;
		}
		
		holder.groupExpand.setVisibility(View.VISIBLE);
		// The tag is the group's uid, which a findViewWithTag lookup can match.
		holder.groupExpand.setTag(groupNode.getUid());
		int count = groupNode.getCount();
		holder.groupExpand.setText(count+"");
		holder.notice.setVisibility(View.GONE);
		holder.name.setText(groupNode.getUname());
		
	    return convertView;
	}
	
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {		
		return true;//返回true表示运行CHILD的点击事件 
	}
	@Override
	public boolean hasStableIds() {
		return false;
	}
   
    /**
     * Searches every child of every group in order and compares f_friend_id, not uid, with fid.
     * Returns the first match or null.
     */
    public GarreNiaUserNode getModelById(int fid){
		int id = 0;
		GarreNiaUserNode model  = null;
    	for(Iterator iter = list.iterator();iter.hasNext();){
			List temp = (List)iter.next();
    		for(Iterator iterItem = temp.iterator();iterItem.hasNext();){
    			model = (GarreNiaUserNode)iterItem.next();
    			id = model.getF_friend_id();
    			if (id == fid) return model;
    		}
		}

		return null;
	}


	public LayoutInflater getInflater() {
        return inflater;
    }

    /**
     * Removes only the child list at pos. The matching header in groupList stays, so it must be
     * removed separately to keep the indices aligned.
     */
    public void removeItemByPos(int pos) {
		list.remove(pos);
		notifyDataSetChanged();
	}

    public class PlanViewHolder {
    	public TextView tvGroupName;
    	public ImageView indicator;
    	public TextView tv_number;
    }

    final class ViewHolder {
        public ECPortraitView lay_face_img;
        public TextView name;
        public TextView notice;
        public TextView groupExpand;
        public ImageView imgArrow;
    }
}
