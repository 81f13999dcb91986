/*
 * Shows the visitor entries in the LinkedHashMap brmap owned by a LayViewBrowse, in the map's
 * iteration order, and keeps no list of its own. Each bind shows the visitor's name, starting an
 * asynchronous lookup by guid while the name is still empty. It also shows a line with source and
 * keyword, or a notice that the visitor is being invited. Clicking a row hands the visitor to
 * ItemOnclickListener. Every notifyDataSetChanged also calls layViewBrowse.showLayNone, so the
 * parent view refreshes together with the list.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.R;
import com.garrenia.asynchttp.HttpToolGetVisiterName;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.iface.IVisitorBName;
import com.garrenia.model.VisitorBName;
import com.garrenia.model.VisitorMode;

import java.util.LinkedHashMap;

/**
 * 用户访客列表Adapter
 */
public class BrowseAdapter extends BaseAdapter {
	LayoutInflater inflater;
	Context context;
	LayViewBrowse layViewBrowse;

	public BrowseAdapter(Context context,LayoutInflater inflater,LayViewBrowse layViewBrowse) {
		this.inflater = inflater;
		this.context = context;
		this.layViewBrowse = layViewBrowse;
	}

	/**
	 * Looks up the visitor's name by guid. On failure, the name becomes the address followed by
	 * the vip in parentheses. The item is looked up by guid when the result arrives, not when
	 * the request is made.
	 */
	public void GetVisitorNameAnsy(final VisitorMode pos,final int position) {
		HttpToolGetVisiterName.getWebServName(pos.getGuid(), new IVisitorBName() {
			@Override
			public void onResult(VisitorBName v) {
				// Returns without changes if the guid has left brmap, so a late reply for a
				// removed visitor has no effect.
				VisitorMode param = getVisitorByGuid(pos.getGuid());
				if(param == null){
					return;
				}
				if(v.isSucced()){
					param.setVname(v.getName());
					param.setClientId(v.getCrmid());
					// Only a successful lookup is saved through VisitorMode.update; the fallback
					// name in the else branch stays in memory.
					VisitorMode.update(context, param);
					notifyDataSetChanged();
				}else{
					StringBuilder builder = new StringBuilder(param.getAddress());
					builder.append("(").append(param.getVip()).append(")");
					param.setVname(builder.toString());
					notifyDataSetChanged();
				}
			}
		});
	}
	
	public VisitorMode delete(VisitorMode vMode) {
		// Returns the removed visitor, or null if its guid was not in the map.
		return layViewBrowse.brmap.containsKey(vMode.getGuid()) ? (VisitorMode) layViewBrowse.brmap.remove(vMode.getGuid()) : null;
	}
	

	@Override
	public int getCount() {
		return layViewBrowse.brmap.size();
	}

	@Override
	public Object getItem(int position) {
		// Copies all values into a new array on each call in order to index them, so every lookup
		// costs time in proportion to the map size.
		return layViewBrowse.brmap.values().toArray()[position];
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		BrowseViewHolder holder = null;
		if (convertView == null) {
			holder = new BrowseViewHolder(this);
			convertView = inflater.inflate(R.layout.activity_useronline_item, null);
			holder.txtVname = (TextView) convertView.findViewById(R.id.useronline_return);// 访客名
			holder.visitorTime =(TextView) convertView.findViewById(R.id.visitor_time_chat_org);
			holder.txtVcontent = (TextView) convertView.findViewById(R.id.useronline_name);// 访客来源，输入关键词
			holder.imgVstate = (ImageView) convertView.findViewById(R.id.useronline_img);
			convertView.setTag(holder);
		} else {
			holder = (BrowseViewHolder) convertView.getTag();
		}
		if(layViewBrowse.brmap.size()>=position){
			VisitorMode param=(VisitorMode)getItem(position);
			holder.imgVstate.setVisibility(View.GONE);
			holder.visitorTime.setVisibility(View.GONE);
			String vname = param.getVname();
			// An empty name means not loaded yet, and a lookup starts on every bind while it stays
			// empty. A name of "0" means the lookup failed, and address(vip) is shown instead:
			// address X with vip 3 shows X(3).
			if(vname.equals("")){//姓名尚未加载
				holder.txtVname.setText("");
				GetVisitorNameAnsy(param,position);
			}else if(vname.equals("0")){//姓名加载失败 名字为0
				StringBuilder builder = new StringBuilder(param.getAddress());
				builder.append("(").append(param.getVip()).append(")");
				holder.txtVname.setText(builder.toString());
			}
			else{//姓名加载成功
				holder.txtVname.setText(vname);
			}
			// A vstate of 2 shows a fixed invitation notice in place of source and keyword.
			if(param.getVstate() == 2) {
				holder.txtVcontent.setText("正在被邀请中");
			} else {
				String vfrom = param.getVfrom();
				// A null or empty source falls back to a fixed label; the keyword follows after
				// two tabs.
				if (vfrom == null||vfrom.equals("")) {
					vfrom = "直接输入";
				}
				StringBuilder stringBuilder=new StringBuilder();
				stringBuilder.append(vfrom);
				stringBuilder.append("\t\t").append(param.getKeyword());
				holder.txtVcontent.setText(stringBuilder.toString());
			}
			// A new listener is set on each bind, so the click always refers to the visitor this
			// row currently shows.
			convertView.setOnClickListener(new ItemOnclickListener(this, param));
		}

		
		return convertView;
	}

	/**
	 * Later counts and lookups read the new map; null is ignored.
	 */
	public void renewList(LinkedHashMap brmap) {
		if(null != brmap) {
			layViewBrowse.brmap = brmap;
			notifyDataSetChanged();
		}
	}
	
	public VisitorMode getVisitorByGuid(String guid){
		return layViewBrowse.brmap.containsKey(guid) ? (VisitorMode) layViewBrowse.brmap.get(guid) : null;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		layViewBrowse.showLayNone();
	}

}
