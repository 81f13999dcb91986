/*
 * Backs a ListView of discussion groups (ConcilNode) with search paging and an optional
 * empty-result view. getView inflates or reuses ecgroupitem rows and chooses the icon by type. It
 * gives unnamed groups a default name and caps the name width at three quarters of the screen
 * width when the text would overflow. It then shows the member count and a shield icon for the
 * push setting. Binding the last row while searchBegin is nonzero asks isearData for the next page
 * of results for key. notifyDataSetChanged is overridden, so every renewList also toggles noResult
 * by whether the list is empty.
 */
package com.garrenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.iface.ICSearUIResponse;
import com.garrenia.model.ConcilNode;

import java.util.Iterator;
import java.util.List;

public class EcDiscussAdapter extends BaseAdapter {
	
    protected LayoutInflater inflater;
	Context context;
    public List list;
	public ListView listView;
	public boolean refresh = false;
	/**
	 * Offset handed to the next search request; 0 means no further page is requested.
	 */
	public int searchBegin;
	ICSearUIResponse isearData; 
	/**
	 * Optional; when set, it is shown for an empty list and hidden otherwise.
	 */
	public LinearLayout noResult;
	public String key;
	
	public EcDiscussAdapter(List list) {
        this.list = list;
    }
	public EcDiscussAdapter(Context context,List list) {
        this.list = list;
        this.context = context;
    }
	/**
	 * getView inflates rows through inflater, which only this constructor sets. getView also casts
	 * context to Activity.
	 */
	public EcDiscussAdapter(Context context, LayoutInflater inflater, List list, ListView listView,ICSearUIResponse isearData) {
        this.inflater = inflater;
        this.list = list;
        this.context = context;
        this.listView = listView;
        this.isearData = isearData;
    }
	
    @Override
    public int getCount() {
    	return list == null ? 0 : list.size();
    }
    
	@Override
	public ConcilNode getItem(int position) {
		ConcilNode node = null;
    	if(list.size()>position){
    		node = (ConcilNode)list.get(position);
    	}
        return node;
	}

	@Override
	public long getItemId(int position) {
		
		return 0;
	}
    /**
     * Linear scan by id that returns the first match or null. Every element must be a ConcilNode.
     */
    public ConcilNode getNodeItem(int destId) {

        ConcilNode tempModel = null;
        for (Iterator iter = list.iterator(); iter.hasNext();) {
            tempModel = (ConcilNode) iter.next();
            if (tempModel.getId() == destId)
                return tempModel;
        }
        return null;
    }
   
    public View getView(int position, View convertView, ViewGroup parent) {
    	ViewHolder holder;
    	
        if (convertView == null) {
    	    holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.ecgroupitem, null);
            holder.icon = (ImageView)convertView.findViewById(R.id.ECRosterBrph);
    		holder.name  = (TextView)convertView.findViewById(R.id.ECRosterName);
    		holder.pCount = (TextView)convertView.findViewById(R.id.ECRparticipantCount);
    		holder.groupStatus =(TextView)convertView.findViewById(R.id.ECRgroupStatus);
    		convertView.setTag(holder);
        }else {
            holder = (ViewHolder)convertView.getTag();
        }
        // A null node, from a position past the end, leaves the recycled row's content unchanged.
        final ConcilNode node = getItem(position);
        TextView name = holder.name;
        ImageView icon = holder.icon;
    	if(node != null){
    		if(refresh && position == list.size()-1){
    			refresh = false;
			}
    		if(node.getType() == ConstGroupType.T_DICUSS){
				icon.setImageResource(R.drawable.ecgroup_depart);
			}else{
				icon.setImageResource(R.drawable.eclogo96);
			}
			// The default name is written back into the node, so it persists. For example, counts
			// of 5 gives "多人讨论组[5]". getName must not return null here.
			if(node.getName().equals("")){
				node.setName("多人讨论组["+node.getCounts()+"]");
			}
    		
    		// Example: a 1080 px wide screen gives ret = 810.0, and the name limit becomes 810 px.
    		DisplayMetrics  dm = new DisplayMetrics();     
			((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
			float ret = dm.widthPixels;
			ret = ret*0.75f;
			name.setText(node.getName());
			// The text is set just before this check so isOverFlowed measures this node's name. An
			// overflowing name gets a max width of 810 px in that example. A name that fits gets
			// fresh wrap_content params placed right of the icon and centred vertically.
			if(isOverFlowed(name,(int)ret)){
				Log.e("dm.widthPixels",String.valueOf(dm.widthPixels));
				Log.e("dm.widthPixels",String.valueOf(dm.heightPixels));
				Log.e("ret",String.valueOf(ret));
				name.setMaxWidth((int)ret);
			}
			else{
				android.widget.RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.RIGHT_OF,R.id.ECRosterBrph);
				param.addRule(RelativeLayout.CENTER_VERTICAL);	
				name.setLayoutParams(param);
			}	
			name.setText(node.getName());
			int count = node.getCounts();
			holder.pCount.setText(count+"");
			// Push 1 shows the shield-on icon and push 0 the plain shield. Any other value clears
			// the right-hand drawable.
			if (node != null && node.getPush() == 1) {
				Drawable groIconOn = context.getResources().getDrawable(R.drawable.ecgroup_shield_on);
				holder.groupStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, groIconOn, null);
			} 
			else if (node != null && node.getPush() == 0) {
					Drawable groIconOff = context.getResources().getDrawable(R.drawable.ecgroup_shield);
					holder.groupStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, groIconOff, null);
				} 
			else {
				holder.groupStatus.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
			}
			// Paging trigger: this fires each time the last row is bound while searchBegin is
			// nonzero. isearData must be set, which only the five-argument constructor does.
			if(position == getCount()-1 && searchBegin != 0){
				isearData.search(key, searchBegin);
			}
    	}
        return convertView;
    }
    /**
     * Measures with the TextView's own Paint, so the result follows the TextView's own text
     * size.
     */
    private boolean isOverFlowed(TextView textView,int width) {  
        Paint pains = textView.getPaint();  
        float ret = pains.measureText(textView.getText().toString());  
        return ret > width ;  
    }  
    public void renewList(List list) {
        this.list = list;
        this.notifyDataSetChanged();
    }
    /**
     * Runs on every renewList variant. When noResult is set, list must be non-null because its
     * size is read.
     */
    public void notifyDataSetChanged() {
    	super.notifyDataSetChanged();
    	if(noResult != null){
    		if(list.size()<= 0){
    			noResult.setVisibility(LinearLayout.VISIBLE);
    		}else{
    			noResult.setVisibility(LinearLayout.GONE);
    		}
    	}
    }
    public void renewList(List list,LinearLayout noResult) {
    	this.noResult = noResult;
        this.list = list;
        this.notifyDataSetChanged();
    }
    /**
     * Also stores key, which later paging requests reuse.
     */
    public void renewList(List list,LinearLayout noResult,String key) {
    	this.noResult = noResult;
        this.list = list;
        this.key = key;
        this.notifyDataSetChanged();
    }

    final class ViewHolder{
    	public ImageView icon;
    	public TextView name;
        public TextView pCount;
        public TextView groupStatus;
    }
}
