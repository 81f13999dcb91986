/*
 * Shows offline visitor conversations from the owning LayViewVisitorOffline's offmap, which is
 * keyed by guid, with the newest-iterated entry first. getView binds each row from a
 * ContactLogModel and shows the name, an unread marker and a preview of the last message. When the
 * row has no usable name, the GetVisitorNameAnsy task looks one up in the background and writes it
 * back. A click clears the visitor's log entry and opens ChatActivity, but only when a VisitorMode
 * can be found.
 */
package com.garrenia.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.R;
import com.garrenia.animation.AnimationUtil;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

public class VisitorOfflineAdapter extends BaseAdapter
{
	LayoutInflater inflater;
	/**
	 * Owns offmap, the store that add, delete, getCount and getItem all read and change directly,
	 * so changes made through the view and through this adapter are the same data.
	 */
	LayViewVisitorOffline layViewOffline;
	Context context;
	
	/**
	 * 初始化视图
	 * @param context 上下文
	 * @param inflater
	 * @param layView
	 */
	public VisitorOfflineAdapter(Context context, LayoutInflater inflater,
			LayViewVisitorOffline layView) {
		this.inflater = inflater;
		this.context = context;
		layViewOffline = layView;
	}

	/**
	 * 增加
	 * @param mode
	 */
	public void add(ContactLogModel mode){
		// Entries are keyed by guid, so adding a model whose guid is already present replaces the
		// old entry and the count stays the same.
		layViewOffline.offmap.put(mode.getGuid(), mode);
	}

	/**
	 * 删除
	 * @param mode
	 */
	public void delete(VisitorMode mode){
		// Removal is by the VisitorMode's guid; an unknown guid leaves the map untouched.
		if(layViewOffline.offmap.containsKey(mode.getGuid()))
			layViewOffline.offmap.remove(mode.getGuid());
	}
	
	/**
	 * 获取记录数量
	 */
	@Override
	public int getCount()
	{
		return layViewOffline.offmap.size();
	}

	/**
	 * 获取项
	 */
	@Override
	public Object getItem(int position)
	{
		// Reverses the map's iteration order: with 3 entries, position 0 maps to array index
		// 3-0-1=2 and position 2 maps to index 0. The values are copied into a new array on every
		// call.
		return layViewOffline.offmap.values().toArray()[layViewOffline.offmap.size() - position -1];
	}

	/**
	 * 通过id获取项
	 * @param id
	 * @return
	 */
	public ContactLogModel getItemById(String id){
		// Returns null when the id is absent; a present value is cast to ContactLogModel, so the
		// map must only hold that type.
		if(layViewOffline.offmap.containsKey(id)){
			return (ContactLogModel) layViewOffline.offmap.get(id);
		}
		return null;
	}
	
	/**
	 * 获取项id
	 */
	@Override
	public long getItemId(int position)
	{
		return 0;
	}

	/**
	 * 获取项
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent)
	{
		ViewHolder holder = null;
		if(convertView == null)
		{
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.visitor_onlineitem, null);
			holder.txtVname = (TextView) convertView.findViewById(R.id.txtVname);
			holder.visitorTime = (TextView) convertView.findViewById(R.id.visitorTime);
			holder.txtVcontent = (TextView) convertView.findViewById(R.id.txtVcontent);
			holder.imgVstate = (ImageView) convertView.findViewById(R.id.imgVstate);
			convertView.setTag(holder);
		}
		else
		{
			holder = (ViewHolder) convertView.getTag();
		}

		if(layViewOffline.offmap.size() >= position)
		{
			ContactLogModel logModel = (ContactLogModel) getItem(position);
			if(logModel.getUnread() > 0)
			{
				holder.imgVstate.setVisibility(View.VISIBLE); //设置显示小图标
			}
			else
			{
				holder.imgVstate.setVisibility(View.GONE); //隐藏小图标
			}

			holder.visitorTime.setVisibility(View.GONE);
			// The model is stored on the name view so the background name lookup can later check
			// that the recycled row still shows this same model.
			holder.txtVname.setTag(logModel);
			String name = logModel.getUname();
			// An empty name or the string "0" counts as no name, and the name is resolved off the
			// UI thread; the result is cached on the model, so later binds take this branch.
			if(name != null && !name.equals("") && !name.equals("0")){
				holder.txtVname.setText(name);
			} else{// 后台查询名称
				new GetVisitorNameAnsy(this, logModel, holder.txtVname).execute();
			}
			setLogSingle(holder, logModel);

			//处理点击事件
			convertView.setOnClickListener(new ItemOnclickListener(this, logModel));
		}
		return convertView;
	}

	/**
	 * Every refresh, including those from the async loads, also calls showLayNone on the owning
	 * view after the list is redrawn.
	 */
	@Override
	public void notifyDataSetChanged()
	{
		super.notifyDataSetChanged();
		layViewOffline.showLayNone();
	}

	/**
	 * 创建会话记录
	 * @param holder 视图
	 * @param log 记录
	 */
	public void setLogSingle(ViewHolder holder, ContactLogModel log)
	{
		// The preview is "[图片]" for images and "[语音]" for voice. Text containing "[:" is handed to
		// ToolClass.parseImgTag with the arguments 3 and 26; other text is set as is.
		if(log.isContentTypeImage())
		{
			holder.txtVcontent.setText("[图片]");
		}
		else if(log.isContentTypeText())
		{
			if(log.getContent().indexOf("[:") >= 0){
				ToolClass.parseImgTag(context, holder.txtVcontent, log.getContent(), 3, 26);
			}else{
				holder.txtVcontent.setText(log.getContent());
			}
		}
		else if(log.isContentTypeVoice())
		{
			holder.txtVcontent.setText("[语音]");
		}
	}
	
	/**
	 * Caches the views of one inflated row so recycled rows skip findViewById.
	 */
	class ViewHolder {
		TextView txtVname;//访客名称 
		TextView visitorTime;//访客时间 
		TextView txtVcontent;//访客内容
		ImageView imgVstate;//访客状态
	}
	
	/**
	 * 后台查询访客名称
	 * @param adapter 适配器
	 * @param mode 联系记录
	 * @param name 显示文本域
	 */
	private class GetVisitorNameAnsy extends AsyncTask<Void, Void, String>
	{
		private ContactLogModel mode;
		private TextView tvName;
		final VisitorOfflineAdapter adapter;
		
		public GetVisitorNameAnsy(VisitorOfflineAdapter adapter, ContactLogModel mode, TextView name) {
			super();
			this.adapter = adapter;
			this.mode = mode;
			tvName = name;
		}

		/**
		 * Name lookup order: GarreNiaUserNode by guid if a guid exists, then VisitorMode by guid
		 * or, without a guid, by uid. If a VisitorMode is found, its vname is used. When vname is
		 * empty or "0", the address is used, followed by the vip in brackets when the vip is
		 * non-empty, e.g. address A and vip B give "A(B)". With no VisitorMode at all, the name is
		 * "访客".
		 */
		@Override
		protected String doInBackground(Void... params) {
			String name = "";
			String guid = mode.getGuid();
			//获取访记录的guid
			if(guid != null && !guid.equals("")){
				//先查找网站浏览信息
				name = GarreNiaUserNode.getNameByGuid(adapter.context, guid);
			}
			if(name.equals("")){
				VisitorMode vmode = null;
				if(guid != null && !guid.equals("")){
					vmode = VisitorMode.getVisitorByGuid(adapter.context, guid);
				}else{
					vmode = VisitorMode.getVisitorByUid(adapter.context, mode.getUid());
				}
				if(vmode != null){
					name = vmode.getVname();
					if(name.equals("") || name.equals("0")){
						StringBuilder sb = new StringBuilder(vmode.getAddress());
						if(!vmode.getVip().equals("")){
							sb.append("(").append(vmode.getVip()).append(")");
						}
						name = sb.toString();
					}
				}else{
					name = "访客";
				}
			}
			// Stores the resolved name on the model itself, so getView shows it directly the next
			// time this row is bound.
			mode.setUname(name); //获取到相关访客信息
			return name;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Skips the update when the row's view has since been recycled for another model (its
			// tag no longer matches) or when the name came back empty.
			if(!result.equals("") && tvName.getTag() == mode){
				tvName.setText(result);
			}
		}
	}
	
	/**
	 * 聊天记录点击事件处理
	 * 单击事件跳转聊天界面
	*/
	private class ItemOnclickListener implements View.OnClickListener	{
		ContactLogModel mode;
		final VisitorOfflineAdapter adapter;
		public ItemOnclickListener(VisitorOfflineAdapter adapter, ContactLogModel mode) {
			super();
			this.adapter = adapter;
			this.mode = mode;
		}
		
		/**
		 * 单击事件处理
		*/
		@Override
		public void onClick(View v) {
			// Ignores clicks that CommonUtils.isFastDoubleClick reports as too quick. The
			// visitor's entry is cleared through LayViewContactLog before the VisitorMode lookup,
			// so it is cleared even when no chat is opened.
			if ( !CommonUtils.isFastDoubleClick()) { 
				Intent intent = new Intent();
				LayViewContactLog.clearVisitorItem(adapter.context, mode.getUid(), mode.getGuid());
				intent.setClass(adapter.context, ChatActivity.class);
				intent.putExtra("uInfo", new ContactInfo(mode.getUid(), 3, mode.getUname())); //传递用户信息
				intent.putExtra("guid", mode.getGuid());
				intent.putExtra("flag", 7);
				// The visitor is looked up by uid first and then by guid. ChatActivity starts only
				// when one is found, with vstate set to 99 on the VisitorMode passed as an extra.
				VisitorMode vMode = VisitorMode.getVisitorByUid(adapter.context, mode.getUid());
				if(vMode == null){
					vMode = VisitorMode.getVisitorByGuid(adapter.context, mode.getGuid());
				}
				if(vMode != null){
					vMode.setVstate(99);
					intent.putExtra("VisitorMode", vMode);
					AnimationUtil.tabActivityAnimation();
					adapter.context.startActivity(intent);
				}
			}
		}
	}
	
}
