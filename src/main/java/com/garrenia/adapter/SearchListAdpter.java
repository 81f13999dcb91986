/*
 * Backs a search result list whose items are GarreNiaUserNode or EcUserLiteNode objects. getView
 * lets a hosting ChoiceContactActivity or ChoiceContactActivityNew build each row. In any other
 * context it inflates contact_item, fills it through a cached SearchListViewHolder and attaches a
 * click listener. baseLType picks what a click does: onClick_NOR opens a detail or chat screen,
 * and onClickChanageMsg hands a ContactInfo back to SelContactActivity. Binding the last row while
 * searchBegin is nonzero asks viewEcContact for the next page with key. renewList swaps the data,
 * and the overridden notifyDataSetChanged shows or hides the noResult view.
 */
package com.garrenia.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.ChoiceContactActivityNew;
import com.garrenia.activity.ClientInfoActivityNew;
import com.garrenia.activity.EcFriendInfoActivityNew;
import com.garrenia.activity.EnterpriseDetailActivityNew;
import com.garrenia.activity.SelContactActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.iface.IBaseCustLayout;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.dalronex.imagelibs.ImageWorker;

import java.util.ArrayList;
import java.util.List;

/**
 * Search result adapter for GarreNiaUserNode and EcUserLiteNode items. When the context is
 * ChoiceContactActivity or ChoiceContactActivityNew, that activity builds each row; otherwise the
 * row comes from contact_item here.
 */
public class SearchListAdpter extends BaseAdapter {

	public LayoutInflater inflater;
	/**
	 * Mixed list of GarreNiaUserNode and EcUserLiteNode. The constructor and renewList replace a
	 * null argument with an empty ArrayList and otherwise keep the caller's list itself, not a
	 * copy.
	 */
	public List datas;
	/**
	 * Hidden when datas has items and shown when it is empty, each time notifyDataSetChanged runs.
	 */
	public LinearLayout noResult;
	public Context context;
	/**
	 * Click mode: 0 calls onClick_NOR, 1 calls onClickChanageMsg, and any other value makes row
	 * clicks do nothing.
	 */
	int baseLType;

	/**
	 * Used only to fetch the next page from getView, so it must be non-null whenever searchBegin
	 * is nonzero.
	 */
	IBaseCustLayout viewEcContact;// 搜索的时候
	/**
	 * Created on the first row that needs a remote portrait and reused for all later rows,
	 * whichever item type created it.
	 */
	public ImageWorker mImageWorker;

	// 不为0时，滚动到最后一项会继续搜索
	public int searchBegin;
	/**
	 * Query passed to viewEcContact.search when more results are loaded. Only the three-argument
	 * renewList sets it.
	 */
	public String key;

	/**
	 * 只用上下文的子类（自己持有数据和行视图）用
	 */
	public SearchListAdpter(Context context) {
		// Starts with an empty list, no noResult view, no search callback and click mode 0.
		this(context, LayoutInflater.from(context), null, null, null, 0);
	}

	public SearchListAdpter(Context context, LayoutInflater inflater, List datas, LinearLayout noResult, IBaseCustLayout view, int type) {
		super();
		this.context = context;
		baseLType = type;
		this.inflater = inflater;
		if (datas == null) {
			this.datas = new ArrayList();
		} else {
			this.datas = datas;
		}
		viewEcContact = view;
		this.noResult = noResult;
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public Object getItem(int position) {
		// A position at or past the end returns null instead of throwing. A negative position
		// still reaches datas.get and throws.
		return datas.size() > position ? datas.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0, so ids cannot tell rows apart.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		final Object item = getItem(position);
		// Here, items that are not EcUserLiteNode are cast to GarreNiaUserNode, while
		// ChoiceContactActivityNew treats every item as EcUserLiteNode.
		if(context instanceof ChoiceContactActivity){
			// Any item that is not an EcUserLiteNode, null included, goes down the
			// GarreNiaUserNode path.
			if(item instanceof EcUserLiteNode)
				return ((ChoiceContactActivity)context).getCompanySearchView(convertView, (EcUserLiteNode) item, position,this);
			else
				return  ((ChoiceContactActivity)context).getEcFriendSearchView(convertView, (GarreNiaUserNode) item, position, this);
		}else if(context instanceof ChoiceContactActivityNew){
			return  ((ChoiceContactActivityNew)context).getCompanySearchView(convertView, (EcUserLiteNode) item, position,this);
		}else{
			final SearchListViewHolder holder;
			// Inflates and looks up the child views only for a new row and stores them in its tag.
			// Recycled rows read the holder back instead.
			if (convertView == null) {
				holder = new SearchListViewHolder(this);
				convertView = inflater.inflate(R.layout.contact_item, null);
				holder.layMember = (LinearLayout) convertView.findViewById(R.id.ll_contact);
				holder.lay_face_img = (ECPortraitView) convertView.findViewById(R.id.lay_face_img);		
				holder.layGroup = (LinearLayout) convertView.findViewById(R.id.ll_group);
				holder.txtgroup = (TextView) convertView.findViewById(R.id.group_txtgroup);
				holder.name = (TextView) convertView.findViewById(R.id.txtSimple_NO);
				holder.content = (TextView) convertView.findViewById(R.id.contact_txtName);
				holder.txtBackup = (TextView) convertView.findViewById(R.id.contact_txt_czz);
				convertView.setTag(holder);
			} else {
				holder = (SearchListViewHolder) convertView.getTag();
			}

			// A null item leaves a recycled row with its previous text, image and click listener.
			if (item != null) {
				String name = "", group = "", content = "";
				if (item instanceof GarreNiaUserNode) {
					GarreNiaUserNode node = (GarreNiaUserNode) item;
					name = node.getUname();// 姓名
					// uType 5 gets a fixed group label instead of a lookup by pid.
					if(5==node.getuType()){
						group="共享给我的客户";
					}else {
						group = GarreNiaUserNode.getNameByPid(context, node.getPid());//分组名
					}
					if(mImageWorker == null)
						mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");

					holder.lay_face_img.showImage(node.getF_face(), name, mImageWorker,false);

					content = node.getMobile();
					setTextView(holder, name, group, content);
				} else if (item instanceof EcUserLiteNode) {
					EcUserLiteNode node = (EcUserLiteNode) item;
					name = node.getNodeName();
					node.getNodeType();
					group = EcUserLiteNode.getEcUserGroupNameByPid(context,node.getPid());
					content = node.getJob();
					// For the signed-in user, the portrait comes from the local portrait file
					// rather than the image worker.
					if(node.getUid() == GarreNiaApp.getMyUID()){// 是自己时显示本地头像
						holder.lay_face_img.setImage(BitmapUtil.getimage(GarreNiaPath.getportraitfilePath()), group);
					}else {
						if(mImageWorker == null)
							mImageWorker = ECPortraitView.initImageWork(context, "EcUserLiteNode");
						holder.lay_face_img.showImage(node.getF_face(), name, mImageWorker,false);
					}
					setTextView(holder, name, group, content);
				}
				
				// Set again on every bind so that a recycled row's listener captures its current
				// item rather than the one it showed before.
				convertView.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						if (!CommonUtils.isFastDoubleClick()) {// 防止重复点击
							
							// Mode 0 opens a detail or chat screen; mode 1 returns the choice to
							// SelContactActivity.
							if (baseLType == 0) {
								onClick_NOR(item);
							} else if (baseLType == 1) {
								onClickChanageMsg(item);
							}
						}
					}
				});
				
				// Example: with 20 results, binding position 19 while searchBegin is nonzero calls
				// search(key, searchBegin) to load more.
				if(position==getCount()-1){
					if(searchBegin!=0){
						viewEcContact.search(key,searchBegin);
					}
				}
				
			}
			
			return convertView;
		}
		
		
	}

	/**
	 * Shows name, hides the content line when content is empty, and puts group into txtBackup.
	 * content must be non-null because equals is called on it.
	 */
	private void setTextView(SearchListViewHolder holder, String name, String group, String content) {
		holder.name.setText(name);
		if (content.equals("")) {
			holder.content.setVisibility(View.GONE);
		} else {
			holder.content.setVisibility(View.VISIBLE);
			holder.content.setText(content);
		}
		holder.txtBackup.setText(group);
	}
	
	
	/**
	 * Calls the base notification first, then toggles noResult. noResult must be non-null before
	 * this runs.
	 */
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		if(datas.size()>0){
			noResult.setVisibility(View.GONE);
		}else{
			noResult.setVisibility(View.VISIBLE);
			
		}
	}
	
	/**
	 * Builds a ContactInfo with flag 4 by default. A GarreNiaUserNode with uType -2 gets flag 5,
	 * uType -1 gets flag 6, and an EcUserLiteNode gets type 1 with flag 4. Only a
	 * SelContactActivity context receives it; anything else is ignored.
	 */
	public void onClickChanageMsg(Object item) {
		ContactInfo ci = null;
		int flag = 4;
		if (item instanceof GarreNiaUserNode) {
			GarreNiaUserNode node = (GarreNiaUserNode) item;
			ci = new ContactInfo(node.getF_friend_id(), node.getuType(), node.getUname());
			

			if (node.getuType() == -2) {
				flag = 5;
			}else if(node.getuType() == -1){
				flag = 6;
			}
		}else if (item instanceof EcUserLiteNode){
			EcUserLiteNode node = (EcUserLiteNode) item;
			ci = new ContactInfo(node.getUid(), 1, node.getNodeName());
		}

		if (ci != null) {
			if (context instanceof SelContactActivity) {
				SelContactActivity.setActivityResult((SelContactActivity)context, ci, flag);
			}
		}
	}

	/**
	 * Opens the screen that matches the item. For GarreNiaUserNode, uType picks the target screen
	 * and its extras.
	 */
	public void onClick_NOR(Object item) {
		Intent intent = new Intent();
		if (item instanceof GarreNiaUserNode) {

			GarreNiaUserNode node = (GarreNiaUserNode) item;
			int uid = 0;
			switch (node.getuType()) {

			// Resolves a uid from the friend id. A positive uid opens the client screen as utype
			// 2; otherwise the friend screen opens as utype 6.
			case 6:

				uid = GarreNiaUserNode.getUidByFriendId(context, node.getF_friend_id());
				if (uid > 0) {
					intent.setClass(context, ClientInfoActivityNew.class);
					intent.putExtra("tag_forceupdate", true);
					intent.putExtra("utype", 2);
					intent.putExtra("uid", uid);
					intent.putExtra("firendID", node.getF_friend_id());
					intent.putExtra("uname", node.getUname());
					intent.putExtra("number", node.getMobile());
					intent.putExtra("company", node.getCompany());
				}else{
                    intent.setClass(context, EcFriendInfoActivityNew.class);
                    intent.putExtra("utype", 6);
					intent.putExtra("firendID", node.getF_friend_id());
					intent.putExtra("uname", node.getUname());
				}
				context.startActivity(intent);
				BaseActivity.enterAnim(context);
				return;
			// Opens chat with flag 5 and clears that conversation's unread mark under the same
			// flag. Case -1 below does the same with flag 6.
			case -2:
				intent.setClass(context, ChatActivity.class);
				intent.putExtra("uInfo", new ContactInfo(node.getF_friend_id(), 0, node.getUname()));
				intent.putExtra("flag", 5);
				context.startActivity(intent);
				BaseActivity.enterAnim(context);
				LayViewContactLog.setClearUnReadItem(node.getF_friend_id(), 5);
				return;
			case -1:
				intent.setClass(context, ChatActivity.class);
				intent.putExtra("uInfo", new ContactInfo(node.getF_friend_id(), 0, node.getUname()));

				intent.putExtra("flag", 6);
				context.startActivity(intent);
				BaseActivity.enterAnim(context);
				LayViewContactLog.setClearUnReadItem(node.getF_friend_id(), 6);
				return;
			// Starts for a result with request code 0, so context must be an Activity. Unlike the
			// other cases, it also passes pid.
			case 2:
				intent.setClass(context, ClientInfoActivityNew.class);
				intent.putExtra("tag_forceupdate", true);
				intent.putExtra("uid", node.getUid());
				intent.putExtra("uname", node.getUname());
				intent.putExtra("utype", 2);
				intent.putExtra("firendID", node.getF_friend_id());
				intent.putExtra("number", node.getMobile());
				intent.putExtra("company", node.getCompany());
				intent.putExtra("pid", node.getPid());
				((Activity)context).startActivityForResult(intent, 0);
				BaseActivity.enterAnim(context);
				return;
			// Breaks rather than returns, so the shared startActivity at the end launches it. The
			// company goes under the key "tv_company" here.
			case 5:
				intent.setClass(context, ClientInfoActivityNew.class);
				intent.putExtra("tag_forceupdate", true);
				intent.putExtra("uid", node.getUid());
				intent.putExtra("uname", node.getUname());
				intent.putExtra("utype", 5);
				intent.putExtra("firendID", node.getF_friend_id());
				intent.putExtra("number", node.getMobile());
				intent.putExtra("tv_company", node.getCompany());
				break;

			// Any other uType looks up the uid, opens the client screen as utype 5 and clears
			// unread under flag 4.
			default:
				uid = GarreNiaUserNode.getUidByFriendId(context, node.getF_friend_id());
				intent.setClass(context, ClientInfoActivityNew.class);
				intent.putExtra("tag_forceupdate", true);
				intent.putExtra("utype", 5);
				intent.putExtra("uid", uid);
				intent.putExtra("firendID", node.getF_friend_id());
				intent.putExtra("uname", node.getUname());
				intent.putExtra("number", node.getMobile());
				intent.putExtra("company", node.getCompany());
				context.startActivity(intent);
				BaseActivity.enterAnim(context);
				LayViewContactLog.setClearUnReadItem(node.getF_friend_id(), 4);
				return;
			}

		} else if (item instanceof EcUserLiteNode) {
			EcUserLiteNode node = (EcUserLiteNode) item;
			// Only usertype 1 opens the enterprise screen; every other usertype ignores the click.
			if (node.getUsertype() != 1)// 不是企业用户不能点击
				return;
			intent = new Intent();
			intent.setClass(context, EnterpriseDetailActivityNew.class);
			intent.putExtra("tag_forceupdate", true);
			intent.putExtra("uid", node.getUid());
			intent.putExtra("uname", node.getNodeName());
			intent.putExtra("utype", 1);
			// The number extra is added only when nodeType is 0.
			int currentLevel = node.getNodeType();
			if (currentLevel == 0)
				intent.putExtra("number", node.getNoshow());
		} else {
			return;
		}

		
		// Reached only by uType 5 and by an EcUserLiteNode with usertype 1; every other path has
		// returned.
		context.startActivity(intent);
		BaseActivity.enterAnim(context);
	}

	/**
	 * Replaces noResult and the data reference, then refreshes. A null obj gives an empty list,
	 * which shows noResult.
	 */
	public void renewList(Object obj,LinearLayout noResult) {
		this.noResult = noResult;
		if (obj == null){
			this.datas = new ArrayList();
		}else{
			this.datas = (List) obj;
		}
		notifyDataSetChanged();
	}
	
	/**
	 * key changes only when obj is non-null. A null obj empties the list but keeps the previous
	 * key.
	 */
	public void renewList(Object obj,LinearLayout noResult ,String key) {
		this.noResult = noResult;
		if (obj == null){
			this.datas = new ArrayList();
		}else{
			this.datas = (List) obj;
			this.key = key; 
		}
		notifyDataSetChanged();
	}

}
