/*
 * Backs a ListView of contact nodes (department rows and staff rows) held as EcUserLiteNode
 * objects in an untyped list. getView first hands the row to the host activity when the context is
 * one of the two choice-contact activities. Otherwise it inflates or reuses an ecstaffinfoitem row
 * through ViewHolder and fills it by node type. A department row whose person count is zero starts
 * a DepartCountAnsy task, whose callback finds the count TextView in listView by the department
 * uid tag and writes the count. renewList swaps the backing list and redraws.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.ChoiceContactActivityNew;
import com.garrenia.activity.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynctask.DepartCountAnsy;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.ReturnModel;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;
import com.dalronex.imagelibs.ImageWorker;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class EcContactAdapter extends BaseAdapter {
	
    protected LayoutInflater inflater;
    Context context;
    public List list;
    public int currentID = 0;
    public String currentName = "我的企业";
    public String backName = "返回";
    /**
     * Cleared in getView once the row at position list.size()-1 is bound.
     */
    public boolean refresh = false;
    public ArrayList<ReturnModel> returnList = new ArrayList<ReturnModel>();
    
	/**
	 * Created on the first staff row that is not the current user, then reused for every later
	 * portrait.
	 */
	public ImageWorker mImageWorker;
	/**
	 * Used only by the department-count callback to find the count TextView by its tag.
	 */
	public ListView listView;
	
	public EcContactAdapter(Context context,LayoutInflater inflater, List list, ListView listView) {
        this.inflater = inflater;
        this.list = list;
        this.context = context;
        this.listView = listView;
    }
    @Override
    public int getCount() {
    	return list == null ? 0 : list.size();
    }
    
    /**
     * Linear scan that compares each node's uid with fid and returns the first match, or null when
     * none matches. list must be non-null and hold only EcUserLiteNode, or the loop throws.
     */
    public EcUserLiteNode getEcUserLiteNode(int fid){
		int id = 0;
    	EcUserLiteNode model  = null;
        for(Iterator iter = list.iterator();iter.hasNext();){
        	model = (EcUserLiteNode)iter.next();
			id = model.getUid();
			if (id == fid) return model;
		}

		return null;
	}


	public LayoutInflater getInflater() {
        return inflater;
    }

    @Override
    public EcUserLiteNode getItem(int position) {
    	EcUserLiteNode node = null;
    	// Positions at or past the end yield null, which getView renders as an untouched row.
    	if(list.size()>position){
    		node = (EcUserLiteNode)list.get(position);
    	}
        return node;
    }

    @Override
    public long getItemId(int position) {
    	return 0;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
    	final EcUserLiteNode node = getItem(position);
    	
    	// When the host is a choice-contact activity, that activity builds the whole row and
    	// nothing below runs.
    	if(context instanceof ChoiceContactActivityNew){
    		return ((ChoiceContactActivityNew) context).getCompanyView(convertView, node, position, EcContactAdapter.this);
    	}
    	else if(context instanceof ChoiceContactActivity){
    		return ((ChoiceContactActivity) context).getCompanyView(convertView, node, position, EcContactAdapter.this);
    	}
    	
    	
        ViewHolder holder;

        if (convertView == null) {
        	holder = new ViewHolder();
        	
            convertView = inflater.inflate(R.layout.ecstaffinfoitem, null);
            holder.lay_face_img = (ECPortraitView)convertView.findViewById(R.id.message_face);
            holder.name  = (TextView)convertView.findViewById(R.id.ECTextView1);
            holder.notice  = (TextView)convertView.findViewById(R.id.ECTextView2);
    		holder.groupExpand  = (TextView)convertView.findViewById(R.id.ECGroupExpand);
    		holder.imgArrow = (ImageView)convertView.findViewById(R.id.ECGroupArrow);
    		
    		convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Recycled rows may still carry a department's 18sp size, count text and uid tag, so these
        // are reset first. A stale tag would let a pending count callback find this row and
        // overwrite it.
        TextView name = holder.name;
        name.setTextSize(16);
    	TextView notice = holder.notice;
    	TextView groupExpand = holder.groupExpand;
    	groupExpand.setText("");
    	groupExpand.setTag(null);
    	if(node != null){
    		// Type 1 is a department and type 0 a staff member. Any other type leaves the arrow,
    		// notice and count views as the recycled row had them.
    		if(node.getNodeType() == 1){
        		holder.imgArrow.setVisibility(View.VISIBLE);
        		name.setTextSize(18);
        		groupExpand.setVisibility(View.VISIBLE);
        		// The uid is autoboxed to an Integer, so the callback's findViewWithTag(DepartID)
        		// matches it through equals.
        		groupExpand.setTag(node.getUid());
        		groupExpand.setText(node.getPcount()+"");
        		if(node.getPcount() == 0){
        			// The callback looks the TextView up by tag when it runs instead of holding
        			// holder.groupExpand. If the row was recycled for another department in the
        			// meantime, its tag no longer matches and it is left alone.
        			DepartCountAnsy departAnsy = new DepartCountAnsy(context, node, new DepartCountAnsy.Callback() {
    					@Override
    					public void getDepartCount(Integer DepartID, Integer count) {
    						TextView tv = (TextView)listView.findViewWithTag(DepartID);
    						if(tv != null){
    							tv.setText(count+"");
    						}
    					}
    				});
    				departAnsy.execute();
        		}
        		 
        		notice.setVisibility(View.GONE);
            }else if(node.getNodeType() == 0){
            	holder.imgArrow.setVisibility(View.INVISIBLE);
            	notice.setVisibility(View.VISIBLE);
            	groupExpand.setVisibility(View.INVISIBLE);
            	// A null or empty job hides the subtitle, so the name stands alone.
            	if(node.getJob()==null||node.getJob().equals("")){
            		notice.setVisibility(View.GONE);
            	}else{
            		notice.setVisibility(View.VISIBLE);
            		notice.setText(node.getJob());
            	}
            }
    		if(refresh && position == list.size()-1){
    			refresh = false;
    		}
            
            if(node.getNodeType() == 0){
            	holder.lay_face_img.setVisibility(View.VISIBLE);
            	// The current user's portrait is decoded from the local portrait file. Everyone
            	// else's is loaded from f_face through the shared image worker.
            	if(node.getUid() == GarreNiaApp.getMyUID()){
     				Bitmap bitmap = BitmapUtil.getimage(GarreNiaPath.getportraitfilePath());
     	            holder.lay_face_img.setImage(bitmap, node.getNodeName());
     			}else{
     				if(mImageWorker==null){
     					mImageWorker = ECPortraitView.initImageWork(context, "EcUserLiteNode");
     				}
     				holder.lay_face_img.showImage(node.getF_face(),node.getNodeName(), mImageWorker, false);
     			}
            }else{
            	holder.lay_face_img.setVisibility(View.GONE);
            }
            
    		name.setText(node.getNodeName());
    	}
    	
        return convertView;
    }
    /**
     * Stores the given list reference as is, then redraws all rows.
     */
    public void renewList(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }

    final class ViewHolder {
        public ECPortraitView lay_face_img;
        public TextView name;
        public TextView notice;
        public TextView groupExpand;
        public ImageView imgArrow;
    }
}
