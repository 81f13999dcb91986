/*
 * Lists user nodes fetched for adding clients, and loads them in pages. The list may end in a
 * sentinel node whose id is -100. When the list view asks for that row, the adapter shows a footer
 * with a spinning image and starts a LoadMoreWeixinClient on a new thread. That runnable fetches
 * the next page and posts back through this adapter's handler, which splices the results into the
 * list and calls notifyDataSetChanged. Other rows keep a WeixinClientHolder in the view's tag.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.control.MyListView;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;

import java.util.List;

public class AddClientFromWeixinAdapter extends BaseAdapter
{
	private LayoutInflater inflater = null;
	Context context;
	List list;
	
	/**
	 * Created on the thread that constructs the adapter, so runnables posted to it run on that
	 * thread's looper. LoadMoreWeixinClient posts its list changes here.
	 */
	Handler handler = new Handler();

	public AddClientFromWeixinAdapter(Context context, LayoutInflater inflater, List list, MyListView listview)
	{
		this.context = context;
		this.inflater = inflater;
		this.list = list;
	}

	public int getCount()
	{
		return list.size();
	}

	public GarreNiaUserNode getItem(int position)
	{
		return (GarreNiaUserNode)list.get(position);
	}

	public long getItemId(int position)
	{
		return 0;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		final GarreNiaUserNode node = getItem(position);
		// An id of -100 marks the footer row. It is inflated anew instead of recycled, and every
		// bind of it starts a new loader thread.
		if(node.get_id() == -100){
			convertView=inflater.inflate(R.layout.clients_listview_foot, null);
			((TextView)convertView.findViewById(R.id.txt_foot)).setText("加载更多...");
			final ImageView imageView = ((ImageView)convertView.findViewById(R.id.img_foot));
			
			// The footer layout's image must hold an AnimationDrawable, or this cast throws
			// ClassCastException.
			final AnimationDrawable drawable = (AnimationDrawable) imageView.getDrawable();
			// Starts the spinner on the first pre-draw pass, then unregisters. Returning true lets drawing go ahead.
			ViewTreeObserver.OnPreDrawListener preDrawListener = new ViewTreeObserver.OnPreDrawListener() {  
			    public boolean onPreDraw() {  
			    	imageView.getViewTreeObserver().removeOnPreDrawListener(this);
			    	drawable.start();  
			        return true;  
			    }  
			}; 
			imageView.getViewTreeObserver().addOnPreDrawListener(preDrawListener);
			
			// The fetch runs off the UI thread; results come back through handler.
			LoadMoreWeixinClient clients = new LoadMoreWeixinClient(this);
			new Thread(clients).start();
		}else{
			WeixinClientHolder weixinClientHolder = null;
			if (convertView == null)
			{	
				weixinClientHolder = new WeixinClientHolder(this);
				convertView = inflater.inflate(R.layout.weixin_client_itemview_, null);
				weixinClientHolder.name = ((TextView)convertView.findViewById(R.id.weixin_client_name));
				weixinClientHolder.num = ((TextView)convertView.findViewById(R.id.txt_item_tip));
				weixinClientHolder.time = ((TextView)convertView.findViewById( R.id.clients_time));
				convertView.setTag(weixinClientHolder);
			}else{
				// A recycled footer view was never given a tag, so a null tag means a fresh item
				// view must be inflated in its place.
				weixinClientHolder = (WeixinClientHolder)convertView.getTag();
				if(weixinClientHolder==null){
					weixinClientHolder = new WeixinClientHolder(this);
					convertView = inflater.inflate(R.layout.weixin_client_itemview_, null);
					weixinClientHolder.name = ((TextView)convertView.findViewById(R.id.weixin_client_name));
					weixinClientHolder.num = ((TextView)convertView.findViewById(R.id.txt_item_tip));
					weixinClientHolder.time = ((TextView)convertView.findViewById( R.id.clients_time));
					convertView.setTag(weixinClientHolder);
				}
				
			}
			if(list.size()>position){
				weixinClientHolder.name.setText(node.getUname());
				weixinClientHolder.num.setText(node.getMobile());

				// getTime must return a numeric string, because Long.parseLong throws
				// NumberFormatException otherwise. The parsed value and the name are then handed
				// to ToolClass.setData for the time view.
				String time = TimeDateFunction.getTime(node.getTime());
				ToolClass.setData(Long.parseLong(time), weixinClientHolder.time, node.getUname());
			}
		}
		return convertView;
	}
}
