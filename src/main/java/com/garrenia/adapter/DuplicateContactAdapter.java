/*
 * Feeds a list of UserInfo records to a list view, one row per contact, showing portrait, name, a
 * phone number and a status label for a get or share action. Rows are inflated once and reused
 * through a view holder kept in the view's tag. renewList swaps the backing list and triggers a
 * redraw.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;

import com.garrenia.activity.R;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.BitmapUtil;

import java.util.ArrayList;

public class DuplicateContactAdapter extends BaseAdapter{
	private ArrayList list;
	/**
	 * Holder of the row being bound; it is overwritten on every getView call, so it only means
	 * something during that call.
	 */
	private DuplicateContactViewHolder cache = null;
    private Context context;
    /**
     * Text colors of the status label as first inflated, used to undo the blue success color when
     * a row is recycled.
     */
    private ColorStateList defaultStatusColors = null;
    
	public DuplicateContactAdapter(ArrayList list,Context context) {
		super();
		this.list = list;
		this.context = context;
	}
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public UserInfo getItem(int position) {
		return (UserInfo) list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup arg2) {
		UserInfo info = getItem(position);
		if (convertView == null) {
			View view  = LayoutInflater.from(context).inflate(R.layout.duplicate_contact_listitem, null);
			cache = new DuplicateContactViewHolder(view);
			if(defaultStatusColors == null){
				defaultStatusColors = cache.UpLoadCbox.getTextColors();
			}
			convertView = view;
			RelativeLayout item_bg = (RelativeLayout)view.findViewById(R.id.rl_duplicate_item_bg);
			item_bg.setBackgroundResource(R.drawable.listselect);
			convertView.setTag(cache);
		} else {
			cache = (DuplicateContactViewHolder) convertView.getTag();
		}
		String userName  = info.getUname();
		String mobile = info.getMobilePhone();
		String telephone = info.getTelePhone();
		if(info.getPhoto() == null){
			cache.ecPortraitView.setImage(null, info.getUname());
		}else{
			Bitmap  bitmap = BitmapUtil.getimageToInStream(info.getPhoto(), 100, 100);
			cache.ecPortraitView.setImage(bitmap, userName);
		}
		cache.tvSearchUserName.setText(userName);
		// The mobile number wins over the telephone. When both are empty the text is cleared.
		if(!"".equals(mobile)){
			cache.tvPhoneNumber.setText(mobile);
		}else if(!"".equals(telephone)){
			cache.tvPhoneNumber.setText(telephone);
		}else{
			cache.tvPhoneNumber.setText("");
		}
		// Text and color are reset first so a recycled row does not keep the previous contact's
		// status. Get takes precedence over share; for example, isGet true with isGetsucess false
		// shows get_contact in the default color.
		cache.UpLoadCbox.setText("");
		cache.UpLoadCbox.setTextColor(defaultStatusColors);
		if(info.isGet()){
			cache.UpLoadCbox.setText(R.string.get_contact);
			if(info.isGetsucess()){
				cache.UpLoadCbox.setText(R.string.get_contact_sucess);
				cache.UpLoadCbox.setTextColor(context.getResources().getColor(R.color.crminfo_title_blue));
			}
		}else if(info.isShare()){
			cache.UpLoadCbox.setText(R.string.share_contact);
			if(info.isSharesucess()){
				cache.UpLoadCbox.setText(R.string.share_contact_sucess);
				cache.UpLoadCbox.setTextColor(context.getResources().getColor(R.color.crminfo_title_blue));
			}
		}
		return convertView;

	}
	/**
	 * Points the adapter at the given list and asks the view to rebind.
	 */
	public void renewList(ArrayList list_look) {
		this.list = list_look;
		notifyDataSetChanged();
	}

}
