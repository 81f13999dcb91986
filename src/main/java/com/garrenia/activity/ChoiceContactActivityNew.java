/*
 * Lets the user pick colleagues to share the CRM client identified by the intent extra "crmid",
 * preselecting whoever the server says already shares it. The contact list in ViewEcContact loads
 * first; its completion callback reads the local contact map, then asks the server for the current
 * share list, and each returned uid found locally is put into maps and into select_view. Row views
 * built by getCompanyView and getCompanySearchView read maps to set checkboxes and write it on
 * clicks, and onDelete removes entries from it. The confirm button validates the selection size
 * and posts maps' keys as a comma-joined id list through updateShareRelation, which closes the
 * screen when the server replies with ret 100.
 */
package com.garrenia.activity;

import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.EcContactAdapter;
import com.garrenia.adapter.SearchListAdpter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolShareRecord;
import com.garrenia.asynctask.DepartCountAnsy;
import com.garrenia.control.ContactChoiceSelectView;
import com.garrenia.control.ContactChoiceSelectView.IUserOption;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewEcContact;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IEcUserLiteData.IOnGetHashMap;
import com.garrenia.iface.IgetClientOver;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalronex.imagelibs.ImageWorker;

import java.util.HashMap;
import java.util.Set;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 新的选择同事界面
 */
public class ChoiceContactActivityNew extends BaseActivity implements IUserOption{
	/**
	 * Loading dialog shown from initView, dismissed and set to null once the preselection request
	 * finishes; updateShareRelation recreates it when it is null.
	 */
	CustLoadDialog dialog=null;
	/**
	 * Set in onCreate and cleared in closeActivity; the row click handlers and the image worker
	 * setup read selection state through it.
	 */
	public static ChoiceContactActivityNew instance;
	private TextView tab_return;
	private LinearLayoutScrollView layContainer;
	private RelativeLayout upload_head;// 上面的布局
	private TextView upload_head_title;// title
	private FrameLayout company_view;// 通讯录
	public ContactChoiceSelectView select_view;
	/** 最多能够选择多少人 */
	int choice_contact_max=2000;
	public ViewEcContact viewEcContact;// 框架类
	/**
	 * Created lazily by the first row that shows a portrait, then shared by both row builders.
	 */
	public ImageWorker mImageWorker;
	/**
	 * Current selection: keys are uids as Strings, values are EcUserLiteNode objects; every add
	 * and remove here is paired with a select_view.chanage call (15 on add, 16 on remove).
	 */
	public HashMap maps=new HashMap();
	//是否点击了确定的按钮
	boolean isMakeSure=false;
	/**
	 * Client id from the intent; 0 when the extra is absent.
	 */
	int crmid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_contact_compatible);
		instance=this;
		// initView must run first because it assigns tab_return, which addListener dereferences.
		initView();
		addListener();
	}
	
	private void addListener() {
		// Back goes through the overridden finish, so it may step back inside the contact tree
		// instead of closing.
		tab_return.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
	}
	
	/**
	 * 从网络拿东西
	 */
	final void getClientShareRelation(int crmid, final HashMap alldata){
		HttpToolShareRecord.checkShareRelation(crmid, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				int ret=response.optInt("ret");
				JSONArray array=response.optJSONArray("userids");
				// Only ret 100 preselects anything; other codes and an empty local map leave the
				// selection untouched.
				if(ret==100){
					if(alldata!=null&&alldata.size()>0){
						for (int i = 0; i < array.length(); i++) {
							int short_f_uid=array.optInt(i);
							// alldata is looked up with the boxed int uid, while maps is keyed by
							// its String form, so the two maps use different key types.
							if(alldata.containsKey(short_f_uid)){
								EcUserLiteNode node=(EcUserLiteNode) alldata.get(short_f_uid);
								maps.put(String.valueOf(short_f_uid), node);
								select_view.chanage(node.getF_face(), node.getNodeName(), short_f_uid,15);
							}
						}
						// Refreshing the adapter makes visible rows re-read maps and tick the
						// preselected colleagues.
						if(viewEcContact!=null&&viewEcContact.get_contactAdapter()!=null){
							viewEcContact.get_contactAdapter().notifyDataSetChanged();
						}
					}
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Nulling the dialog here is why updateShareRelation checks for null before
				// showing it.
				if (instance != null && dialog != null&&dialog.isShowing()){
					dialog.dismiss();
					dialog=null;
				}
			}
			
		});

	}
	
	/***
	 * 得到本地的通讯录信息
	 */
	final void getLocalAllData(){
		// Runs only after ViewEcContact reports its client load is over, so the server
		// preselection is applied once the list exists.
		EcUserLiteNode.getPartDataLinkedHashMap(new IOnGetHashMap() {
			
			@Override
			public void OnGetHashMap(HashMap alldata) {
				getClientShareRelation(crmid, alldata);
			}
		});
	}

	private void initView() {
		// Shown immediately and kept up until the preselection request finishes.
		dialog=ToolClass.getDialog(this, "加载中");
		dialog.show();
		crmid=getIntent().getIntExtra("crmid", 0);
		tab_return = (TextView) this.findViewById(R.id.back);
		layContainer = (LinearLayoutScrollView) this.findViewById(R.id.ll_content);
		// 上面的布局
		upload_head=(RelativeLayout)findViewById(R.id.upload_head);
		upload_head_title=(TextView)findViewById(R.id.upload_head_title);
		
		company_view=(FrameLayout)findViewById(R.id.company_view);
		select_view=(ContactChoiceSelectView)findViewById(R.id.contactChoiceSelectView);
		// The listener is the confirm action: over the limit or an empty selection shows a toast,
		// otherwise the selection is submitted.
		select_view.init(this,6,new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if(maps!=null){
					// Strictly greater: exactly 2000 selected still passes; row clicks normally
					// stop additions at the limit anyway.
					if(maps.size()>choice_contact_max){
						Toast.makeText(getApplicationContext(), "最多只能选择"+choice_contact_max+"人，请重新选择", Toast.LENGTH_SHORT).show();
					}else{
						if(maps.size()==0){
							Toast.makeText(getApplicationContext(), "请选择要共享的同事", Toast.LENGTH_SHORT).show();
						}else{
							updateShareRelation(crmid);
						}
					}
				}
				
			}
		});
		// Builds the contact list and registers the callback that starts the preselection chain.
		setLayoutEnterprise();
	}
	
	/***
	 * 关闭
	 */
	public void closeActivity(){
		if(instance!=null){
			instance=null;
		}
		// super.finish is used because this class's own finish only closes conditionally.
		super.finish();
		BaseActivity.exitAnim(this);
	}
	
	@Override
	public void finish() {
		// After a successful share the screen closes directly; otherwise backOnClick decides, and
		// when it returns false, or viewEcContact is null, the call returns without closing.
		if(isMakeSure){
			closeActivity();
		}else{
			if (viewEcContact!=null&&viewEcContact.backOnClick()) {
				closeActivity();
			}
		}
	}
	
	public int getChoiceContactMax() {
		return choice_contact_max;
	}



	/**
	 * Called by select_view when a chosen person is removed there; the adapter refresh unticks
	 * that person's row.
	 */
	@Override
	public void onDelete(int short_f_uid) {
		if(maps!=null&&maps.containsKey(String.valueOf(short_f_uid))){
			maps.remove(String.valueOf(short_f_uid));
			if(viewEcContact!=null&&viewEcContact.get_contactAdapter()!=null){
				viewEcContact.get_contactAdapter().notifyDataSetChanged();
			}
		}
	}

	/**
	 * 生成企业通讯录对象
	 */
	public void setLayoutEnterprise() {
		upload_head_title.setText("选择我的同事");
		// Guarded so the list and its search wiring are created only once.
		if (viewEcContact == null) {
			viewEcContact = new ViewEcContact(ChoiceContactActivityNew.this, null, tab_return, layContainer, upload_head_title, 2);
			layContainer.init(
					viewEcContact.get_eccontact_searchEdit(),
					viewEcContact.get_laySearchEditText(),
					viewEcContact.get_layGray(), upload_head,
					viewEcContact.get_layCancel(),
					viewEcContact.get_laySearchButton(),
					viewEcContact.get_noResult(),
					viewEcContact.get_fatherOfListview(), new ISearToUIHead() {

						// The search container swaps the header: headGone moves it out of the list
						// into the standalone head view, and headVisible reverses that.
						@Override
						public void headGone() {
							viewEcContact.get_listView().removeHeaderView(
									viewEcContact.getHeadView());
							viewEcContact.getLLHeadView().setVisibility(View.VISIBLE);
						}

						@Override
						public void headVisible() {
							viewEcContact.getLLHeadView().setVisibility(View.GONE);
							viewEcContact.get_listView().addHeaderView(
									viewEcContact.getHeadView());
						}
					});
			viewEcContact.add(company_view);
			viewEcContact.isGetClientOver(new IgetClientOver() {
				@Override
				public void iGetClientOver() {
					getLocalAllData();
				}
			});
		}

	}

	/**
	 * 获取企业通讯录searchview
	 * 
	 * @param convertView
	 * @param node
	 * @param position
	 * @return
	 */
	public View getCompanySearchView(View convertView, final EcUserLiteNode node, final int position, final SearchListAdpter adpter) {
		// Builds one row of the search result list; the signed-in user's own row becomes an empty
		// View, so the user cannot select themselves.
		PlanViewHolder viewHolder;
		if(node.getUid()==GarreNiaApp.getMyUID()){
			convertView=new View(this);
			return convertView;
		}
		if (convertView == null) {
			viewHolder = new PlanViewHolder();
			convertView = adpter.inflater.inflate(
					R.layout.ecclite_contact_item_group, null);
			viewHolder.arrow_to_right = (ImageView) convertView
					.findViewById(R.id.arrow_to_right);
			viewHolder.tvGroupName = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			viewHolder.indicator = (ImageView) convertView
					.findViewById(R.id.iv_groupIndicator);
			viewHolder.indicator.setVisibility(View.GONE);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.lay_face_img = (ECPortraitView) convertView
					.findViewById(R.id.upload_head_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlanViewHolder) convertView.getTag();
			// A recycled view may be the tagless empty View returned for the user's own row, so a
			// fresh row is inflated instead of casting its missing tag.
			if (viewHolder == null) {
				viewHolder = new PlanViewHolder();
				convertView = adpter.inflater
						.inflate(R.layout.ecclite_contact_item_group,null);
				viewHolder.arrow_to_right = (ImageView) convertView
						.findViewById(R.id.arrow_to_right);
				viewHolder.tvGroupName = (TextView) convertView
						.findViewById(R.id.tvGroupName);
				viewHolder.indicator = (ImageView) convertView
						.findViewById(R.id.iv_groupIndicator);
				viewHolder.indicator.setVisibility(View.GONE);
				viewHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				viewHolder.lay_face_img = (ECPortraitView) convertView
						.findViewById(R.id.upload_head_img);
				convertView.setTag(viewHolder);
			}
		}
		final CheckBox box = (CheckBox) convertView.findViewById(R.id.checkbox);
		if (node.getUid()==GarreNiaApp.getMyUID()) {
			viewHolder.lay_face_img.setImage(BitmapUtil.getimage(GarreNiaPath.getportraitfilePath()), node.getNodeName());
		} else {
			if(mImageWorker==null){
				mImageWorker=ECPortraitView.initImageWork(instance, "EcUserLiteNode");
			}
			viewHolder.lay_face_img.showImage(
					node.getF_face(), node.getNodeName(), mImageWorker, false);
		}
		viewHolder.tvGroupName.setText(node.getNodeName());
		viewHolder.tv_number.setVisibility(View.GONE);
		viewHolder.arrow_to_right.setVisibility(View.GONE);
		viewHolder.tv_number.setText("");
		// Binding the last row with a nonzero searchBegin requests the next page of results for
		// the same key.
		if (position == adpter.getCount() - 1&&viewEcContact!=null) {
			if(adpter!=null&&adpter.searchBegin!=0){
				viewEcContact.search(
						adpter.key, adpter.searchBegin);
			}
		}
		// The checkbox is set on every bind because recycled rows carry the previous person's
		// state.
		if(maps!=null&&maps.containsKey(String.valueOf(node.getUid()))){
			box.setChecked(true);
		}else{
			box.setChecked(false);
		}
		box.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				// A CheckBox has already toggled when its click listener runs, so unchecked here
				// means the user just cleared it.
				if(!box.isChecked()){
					if(maps!=null&&maps.containsKey(String.valueOf(node.getUid()))){
						maps.remove(String.valueOf(node.getUid()));
						select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),16);
					}
				}else{
					// With the limit at 2000, a selection of 2000 gives 2000 > 1999 and the new
					// tick is undone; at 1999 the 2000th is accepted.
					if(maps!=null&&maps.size()>getChoiceContactMax()-1){
						box.setChecked(false);
						Toast.makeText(ChoiceContactActivityNew.this, "选择人数超过了"+getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
					}else{
						maps.put(String.valueOf(node.getUid()), node);
						select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),15);
					}
				}
			}
		});
		convertView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A tap elsewhere on the row toggles the box by hand and applies the same add,
				// remove and limit rules.
				if (box.isChecked()) {
					box.setChecked(false);
					if(instance.maps.containsKey(String.valueOf(node.getUid()))){
						instance.maps.remove(String.valueOf(node.getUid()));
						select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),16);
					}
				} else {
					if(instance.maps.size()>instance.getChoiceContactMax()-1){
						box.setChecked(false);
						Toast.makeText(ChoiceContactActivityNew.this, "选择人数超过了"+instance.getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
					}else{
						box.setChecked(true);
						instance.maps.put(String.valueOf(node.getUid()), node);
						select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),15);
					}
				}
			}
		});
		return convertView;
	}

	/**
	 * 获取企业通讯录view
	 * 
	 * @param convertView
	 * @param node
	 * @param position
	 * @return
	 */
	public View getCompanyView(View convertView, 
			final EcUserLiteNode node, final int position, final EcContactAdapter adapter) {
		// Builds a row of the browsable contact tree: node type 0 is a selectable person, and type
		// 1 is a group that shows its member count and opens when tapped.
		PlanViewHolder viewHolder;
		if(node.getUid()==GarreNiaApp.getMyUID()){
			convertView=new View(this);
			return convertView;
		}
		if (convertView == null) {
			viewHolder = new PlanViewHolder();
			convertView = adapter.getInflater().inflate(
					R.layout.ecclite_contact_item_group, null);
			viewHolder.arrow_to_right = (ImageView) convertView
					.findViewById(R.id.arrow_to_right);
			viewHolder.tvGroupName = (TextView) convertView
					.findViewById(R.id.tvGroupName);
			viewHolder.indicator = (ImageView) convertView
					.findViewById(R.id.iv_groupIndicator);
			viewHolder.tv_number = (TextView) convertView
					.findViewById(R.id.tv_number);
			viewHolder.lay_face_img = (ECPortraitView) convertView
					.findViewById(R.id.upload_head_img);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (PlanViewHolder) convertView.getTag();
			if (viewHolder == null) {
				viewHolder = new PlanViewHolder();
				convertView = adapter.getInflater()
						.inflate(R.layout.ecclite_contact_item_group,null);
				viewHolder.arrow_to_right = (ImageView) convertView
						.findViewById(R.id.arrow_to_right);
				viewHolder.tvGroupName = (TextView) convertView
						.findViewById(R.id.tvGroupName);
				viewHolder.indicator = (ImageView) convertView
						.findViewById(R.id.iv_groupIndicator);
				viewHolder.tv_number = (TextView) convertView
						.findViewById(R.id.tv_number);
				viewHolder.lay_face_img = (ECPortraitView) convertView
						.findViewById(R.id.upload_head_img);
				convertView.setTag(viewHolder);
			}
		}
		final CheckBox box = (CheckBox) convertView.findViewById(R.id.checkbox);
		viewHolder.tvGroupName.setText(node.getNodeName());
		viewHolder.tv_number.setText("");
		// Attached before setChecked below; setChecked does not fire click listeners, so restoring
		// state here does not change maps.
		box.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Group rows hide their checkbox, and this check also ignores clicks on them.
				if (node.getNodeType() == 0) {
					if (!box.isChecked()) {
						if(maps!=null&&maps.containsKey(String.valueOf(node.getUid()))){
							maps.remove(String.valueOf(node.getUid()));
							select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),16);
						}
					} else {
						if(maps!=null&&maps.size()>getChoiceContactMax()-1){
							Toast.makeText(ChoiceContactActivityNew.this, "选择人数超过了"+getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
							box.setChecked(false);
						}else{
							maps.put(String.valueOf(node.getUid()), node);
							select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),15);
						}
					}
				}
			}
		});
		if(maps!=null&&maps.containsKey(String.valueOf(node.getUid()))){
			box.setChecked(true);
		}else{
			box.setChecked(false);
		}
		if (node.getNodeType() == 1) {// 群
			viewHolder.indicator.setVisibility(View.GONE);
			viewHolder.arrow_to_right.setVisibility(View.VISIBLE);
			viewHolder.tv_number.setVisibility(View.VISIBLE);
			viewHolder.lay_face_img.setVisibility(View.GONE);
			box.setVisibility(View.GONE);
			int group_num = node.getPcount();
			viewHolder.tv_number.setText("" + group_num);
			// The uid tag lets the async count callback find this TextView; if the row is recycled
			// meanwhile, the tag changes and findViewWithTag returns null, so the late count is
			// dropped.
			viewHolder.tv_number.setTag(Integer.valueOf(node.getUid()));
			// A count of 0 triggers an async fetch, which replaces the "0" already shown.
			if (node.getPcount() == 0) {
				DepartCountAnsy dca = new DepartCountAnsy(this, node,
						new DepartCountAnsy.Callback() {

							@Override
							public void getDepartCount(Integer id, Integer count) {
								TextView tv = (TextView) adapter.listView
										.findViewWithTag(id);
								if (tv != null) {
									tv.setText("" + count);
								}
							}
						});
				dca.execute();
			}
		} else {
			viewHolder.tv_number.setVisibility(View.GONE);
			// Clearing the tag keeps a recycled person row from matching a pending group count.
			viewHolder.tv_number.setTag(null);
			viewHolder.arrow_to_right.setVisibility(View.GONE);
			viewHolder.indicator.setVisibility(View.GONE);
			viewHolder.lay_face_img.setVisibility(View.VISIBLE);
			box.setVisibility(View.VISIBLE);
			if (node.getUid() == GarreNiaApp.getMyUID()) {
				viewHolder.lay_face_img.setImage(BitmapUtil.getimage(GarreNiaPath.getportraitfilePath()), node.getNodeName());
			} else {
				if(mImageWorker==null){
					mImageWorker=ECPortraitView.initImageWork(instance, "EcUserLiteNode");
				}
				viewHolder.lay_face_img.showImage(
						node.getF_face(), node.getNodeName(), mImageWorker, false);
			}
		}
		convertView.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (node.getNodeType() == 0) {
					if (box.isChecked()) {
						box.setChecked(false);
						if(maps!=null&&maps.containsKey(String.valueOf(node.getUid()))){
							maps.remove(String.valueOf(node.getUid()));
							select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),16);
						}
					} else {
						if(maps!=null&&maps.size()>getChoiceContactMax()-1){
							Toast.makeText(ChoiceContactActivityNew.this, "选择人数超过了"+getChoiceContactMax()+",请重新选择", Toast.LENGTH_LONG).show();
							box.setChecked(false);
						}else{
							box.setChecked(true);
							maps.put(String.valueOf(node.getUid()), node);
							select_view.chanage(node.getF_face(), node.getNodeName(), node.getUid(),15);
						}
					}
				} else if (node.getNodeType() == 1) {
					// Group taps navigate into that group through the contact framework, passing
					// the row position.
					viewEcContact.itemSelectFolder(node, position);
				}
			}
		});
		return convertView;
	}
	
	/**
	 * Both loading helpers do nothing when the dialog is null.
	 */
	public void startLoading() {
		if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
	}

	public void stopLoading() {
		if(dialog!=null&&dialog.isShowing()){
			dialog.dismiss();
		}
	}
	
	/***
	 * 反向修改共享
	 */
	public void updateShareRelation(final int crmid){
		// The dialog may be null after the preselection request, so it is rebuilt before showing.
		if(dialog==null){
			dialog=ToolClass.getDialog(ChoiceContactActivityNew.this, "加载中");
			dialog.show();
		}else if(dialog!=null&&!dialog.isShowing()){
			dialog.show();
		}
		// Joins maps' keys in HashMap iteration order: keys "12" and "34" build "12,34," and the
		// trailing comma is cut to give "12,34"; with no keys userids stays empty.
		String userids="";
		if(maps!=null){
			StringBuilder sb=new StringBuilder();
			for (String id : (Set<String>)maps.keySet()) {
				sb.append(id).append(",");
			}
			if(sb.lastIndexOf(",")>0){
				userids=sb.substring(0, sb.length()-1);
			}
		}
		HttpToolShareRecord.doShareClient(crmid, userids, new JsonHttpResponseHandler(){
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				String msg=response.optString("msg");
				int ret=response.optInt("ret");
				// isMakeSure is set before finish so finish closes at once instead of asking
				// backOnClick.
				if(ret==100){
					isMakeSure=true;
					Toast.makeText(getApplicationContext(),"共享成功", Toast.LENGTH_LONG).show();
					finish();
					BaseActivity.exitAnim(ChoiceContactActivityNew.this); 
				}else if(JsonAnaly.isReLogin(ret)){
					if(ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())){
						updateShareRelation(crmid);
					}
				}else{
					Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_LONG).show();
				}
			}

			@Override
			public void onFinish() {
				super.onFinish();
				// Runs after success or failure, so the dialog is hidden on every outcome; unlike
				// the preselection handler it is not nulled.
				if(dialog!=null&&dialog.isShowing()){
					dialog.dismiss();
				}
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				// The three failure overloads cover string, JSON array and JSON object error
				// bodies, and each shows the same toast.
				Toast.makeText(getApplicationContext(),"共享失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONArray errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(),"共享失败", Toast.LENGTH_LONG).show();
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				Toast.makeText(getApplicationContext(),"共享失败", Toast.LENGTH_LONG).show();
			}
			
		});
	}

	/**
	 * Caches the row's subviews under the view tag; the checkbox is not cached and is found again
	 * on each bind.
	 */
	public class PlanViewHolder {
		// 群指示牌
		public ImageView indicator;
		// 群名字
		public TextView tvGroupName;
		public ImageView arrow_to_right;
		// 这个组里一共有多少人
		public TextView tv_number;
		/** 头像 */
		public ECPortraitView lay_face_img;
	}

}
