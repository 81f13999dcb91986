/*
 * Lets the user pick message recipients from five labelled contact groups or from a search list,
 * and hands the picked contacts back to the activity that started it. onCreate builds the views,
 * shows a loading dialog and starts QueryThread, which loads the five lists off the main thread
 * and posts them to handler as message 14; handler refreshes the grouped adapter and closes the
 * dialog. Typing in searchInput hides the grouped list, shows the search list and refills it
 * through search(). Ticking a search row adds it to expandAdapter.maps, keyed by number. The
 * confirm button returns that same map only when it holds 1 to 100 entries.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ExListAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comparator.UploadPinyinComparator;
import com.garrenia.control.ExListView;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.HanziToPinyin;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@SuppressLint({ "HandlerLeak", "HandlerLeak", "DefaultLocale" })
public class AddSmsContactActivity extends BaseActivity implements IMessage{
	SearchAdapter searchAdapter;
	ExListAdapter expandAdapter;
	ExListView exListView;	
	private ListView searchListView;
	public TextView txtAddPhoneContact;
	FrameLayout exFralayout,searchFralayout;
	EditText searchInput;
	LinearLayout searchClean;
	CustLoadDialog dialog;
	// Set in onCreate and cleared in finish; handler ignores any message while it is null, so a
	// query result that arrives after finish touches no views.
	public static AddSmsContactActivity instance=null;//短信联系人activity

	
	// Built during activity construction on the main thread, so handleMessage runs on the UI
	// thread even though QueryThread posts from a background thread.
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(instance!=null){
				switch (msg.what) {

				case 14:
					// obj is expandAdapter.mListData itself, so reNewList receives the adapter's
					// own list of five groups.
					if(msg.obj instanceof ArrayList){
						if(expandAdapter!=null){
							expandAdapter.reNewList((List) msg.obj);
						}
					}
					break;
				}
				// Runs for any message that arrives while the activity is live, not only for
				// message 14.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
			}
		}
	};
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// On each press, if a focused view is still attached, the raw screen point is tested
		// against searchInput's on-screen rectangle, edges included; with the input at x=20 and
		// width 300, any x from 20 to 320 counts as inside.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) { // 如果点击区域不包含该View，则隐藏键盘
			View v = getCurrentFocus();
			if (v != null) {
				if (v.getWindowToken() != null) {
					int[] location = new int[2];
					searchInput.getLocationOnScreen(location);
					if ((location[0] <= ev.getRawX()  && location[0]+searchInput.getWidth() >= ev.getRawX()) && (location[1] <= ev.getRawY() && location[1]+searchInput.getHeight() >= ev.getRawY())) {
						// 如果在输入框上点击，什么都不做
						
					}
					else{//在其他地方，隐藏输入法。
						ToolClass.hideInputMethod(this, searchInput);
					}
				}
			}
		}
		// Always passes the event on, so hiding the keyboard never swallows the touch.
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public void finish() {
		// Cleared before super.finish so a late message from QueryThread is dropped by handler.
		instance = null;
		super.finish();
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		setContentView(R.layout.smsa_add_send_uplode_list);
		instance = this;
		setupView();
		// dialog is created inside setupView, so this call must follow it; the dialog stays up
		// until handler receives the thread's result.
		dialog.show();
	
		
		(new QueryThread(this, handler)).start();
	}
	
	/**
	 * 创建一个线程去查询号码
	 */
	class QueryThread extends Thread{
		/**
		 * The activity's main-thread handler, which receives the loaded lists.
		 */
		private Handler handler;
		public QueryThread(AddSmsContactActivity activity,Handler handler) {
			this.handler = handler;
		}
		@Override
		public void run() {
			// Runs on the background thread: reads the phone address book and sorts it with
			// UploadPinyinComparator before it becomes the third group.
			ArrayList phoneContacts = (ArrayList) UserInfo
					.getPhoneContacts(getApplicationContext());
			Collections.sort(phoneContacts, new UploadPinyinComparator());
			// setupView normally builds the adapter before this thread starts; this branch builds
			// one only if it is missing.
			if(expandAdapter==null){
				expandAdapter = new ExListAdapter(AddSmsContactActivity.this, new String[] { "我的公司", "我的客户", "手机通讯录", "共享给我的客户","我的好友" }, null);
			}
			// The order of these five adds sets the group indices and matches the label array: 0
			// company, 1 customers, 2 converted phone contacts, 3 shared customers, 4 friends.
			// search() reads index 2.
			expandAdapter.mListData.add(EcUserLiteNode.getAllEmpList(AddSmsContactActivity.this));
			expandAdapter.mListData.add(GarreNiaUserNode.getAllContacts(AddSmsContactActivity.this, GarreNiaUserLiteDBHelper.str_queryAllList()));	
			expandAdapter.mListData.add(UserInfo.toGarreniaNodeList(phoneContacts));
			expandAdapter.mListData.add(GarreNiaUserNode.getAllContacts(AddSmsContactActivity.this, GarreNiaUserLiteDBHelper.str_queryShareCustomerList()));
			expandAdapter.mListData.add(GarreNiaUserNode.getAllContacts(AddSmsContactActivity.this, GarreNiaUserLiteDBHelper.str_queryEcFriendList()));
			Message msg = Message.obtain();
			msg.obj = expandAdapter.mListData;
			// 14 is the only case handler acts on.
			msg.what = 14;
			handler.sendMessage(msg);
			
		}
	}
	
	private void setupView(){
		
		exFralayout =(FrameLayout)findViewById(R.id.ex_listView_fralayout);
		
		exListView = (ExListView) this.findViewById(R.id.exList);
		exListView.setFadingEdgeLength(0);
		exListView.setCacheColorHint(Color.TRANSPARENT);
		exListView.setDivider(getResources().getDrawable(R.drawable.search_list_divider_bg));
		exListView.setChildDivider(getResources().getDrawable(R.drawable.search_list_divider_bg));
		exListView.setDividerHeight(1);
		// Same five labels as in QueryThread, so the groups line up with the lists added there.
		expandAdapter = new ExListAdapter(AddSmsContactActivity.this, new String[] { "我的公司", "我的客户", "手机通讯录", "共享给我的客户","我的好友" }, null);

		exListView.setAdapter(expandAdapter);
		exListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {
				// Collapses every other position, then toggles the tapped group, so at most one
				// group stays open at a time.
				int count = exListView.getAdapter().getCount();
				for (int i = 0; i < count; i++) {
					if (i != groupPosition)
						exListView.collapseGroup(i);
				}

				// collapseGroup returns true only if the group was expanded, so a second tap
				// closes an open group and a tap on a closed group opens it.
				if (exListView.collapseGroup(groupPosition)) {
					if (groupPosition == 0) exListView.collapse=true;
				} else {
					exListView.expandGroup(groupPosition);
				}
				exListView.setSelectedGroup(groupPosition);
				// Returning true consumes the click, so the list's own toggle does not undo the
				// one done here.
				return true;
			}
		});
		
		txtAddPhoneContact = (TextView)findViewById(R.id.txtAddPhoneContactbn);
		txtAddPhoneContact.setOnClickListener(new View.OnClickListener(){
			@Override
			public void onClick(View v) {
				// isFastDoubleClick filters repeated taps. An empty or null selection shows a
				// toast and returns nothing.
				if (!CommonUtils.isFastDoubleClick()) {
					if(expandAdapter.maps ==null || expandAdapter.maps.size() ==0){
						Toast.makeText(AddSmsContactActivity.this, "请选择要上传的联系人", Toast.LENGTH_SHORT).show();
						return;
					}
					// The cap is inclusive: 100 selected contacts are returned, 101 only produce a
					// toast and the activity stays open.
					if(expandAdapter.maps.size()>100){
						Toast.makeText(getApplicationContext(), "上传联系人过多，请重新上传", Toast.LENGTH_SHORT).show();
					}else{
						Intent intent = new Intent();
						intent.setClass(AddSmsContactActivity.this, SendSmsActivity.class);
						// The whole selection map goes back under the key "infos" with RESULT_OK,
						// and finish follows with the exit animation.
						intent.putExtra("infos", expandAdapter.maps);
						setResult(RESULT_OK,intent);
						AddSmsContactActivity.this.finish();
						exitAnim(AddSmsContactActivity.this);
						
					}
				}
			}
		});
		
		dialog = ToolClass.getDialog(AddSmsContactActivity.this, "加载中");
		
		searchInput = (EditText)this.findViewById(R.id.searchInput);
		searchInput.addTextChangedListener(new TextWatcher(){

			@Override
			public void afterTextChanged(Editable s) {
				// Text that trims to empty, such as "   ", restores the grouped list, hides the
				// clear button and empties the results; any other text shows the search panel and
				// reruns search() on every change.
				if(searchInput.getText().toString().trim().equals("")){
					if(searchFralayout.getVisibility()==View.VISIBLE){
						searchFralayout.setVisibility(View.GONE);
						exFralayout.setVisibility(View.VISIBLE);
					}
					searchClean.setVisibility(View.INVISIBLE);
					searchAdapter.clearList();
				}else{
					if(searchFralayout.getVisibility()==View.GONE){
						searchFralayout.setVisibility(View.VISIBLE);
						exFralayout.setVisibility(View.GONE);
					}
					searchClean.setVisibility(View.VISIBLE);
					search();
				}
				
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
		});
		// searchClean, searchFralayout and searchAdapter are assigned after the watcher is
		// attached; that works because its callbacks only fire once the user types.
		searchClean = (LinearLayout)this.findViewById(R.id.searchClean);
		searchClean.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// Acts only while the button is visible. Setting the text to "" also fires the
					// watcher, which repeats the same panel switch.
					if(v.getVisibility()==View.VISIBLE){
						ToolClass.hideInputMethod(AddSmsContactActivity.this, searchInput);
						searchInput.setText("");
						if(searchFralayout.getVisibility()==View.VISIBLE){
							searchFralayout.setVisibility(View.GONE);
							exFralayout.setVisibility(View.VISIBLE);
						}
						v.setVisibility(View.INVISIBLE);
						searchAdapter.clearList();
					}
				}
			}
			
		});
		searchFralayout =(FrameLayout)findViewById(R.id.search_listView_fralayout);
		searchListView = (ListView) this.findViewById(R.id.search_listview);
		searchListView.setFadingEdgeLength(0);
		searchListView.setCacheColorHint(Color.TRANSPARENT);
		searchListView.setDivider(getResources().getDrawable(R.drawable.search_list_divider_bg));
		searchListView.setDividerHeight(1);
		searchAdapter = new SearchAdapter(AddSmsContactActivity.this,AddSmsContactActivity.this, null);
		searchListView.setAdapter(searchAdapter);
	}
	
	public void search(){
		// Lowercased so it can match the pinyin strings compared below.
		String input = searchInput.getText().toString().trim().toLowerCase();
		// Keys are mobile numbers, so a person found by several sources appears once, and the
		// first source to add a number keeps it.
		HashMap searMaps = new HashMap();
		// Company entries go in first and win any clash.
		searMaps.putAll(EcUserLiteNode.getSearKeyToGarreniaUserNodeMap(this, input));
		List<GarreNiaUserNode> garreniaNodes = (List<GarreNiaUserNode>) GarreNiaUserNode.getGarreniaSearchList(this, input);
		for (GarreNiaUserNode garreNiaUserNode : garreniaNodes) {
			// Results from getGarreniaSearchList are added only for numbers not already present.
			if(!searMaps.containsKey(garreNiaUserNode.getMobile())){
				searMaps.put(garreNiaUserNode.getMobile(), garreNiaUserNode);
			}
		}
		// Index 2 holds the converted phone contacts that QueryThread added third.
		List<GarreNiaUserNode> sharedCustomers = (List<GarreNiaUserNode>) expandAdapter.mListData.get(2);
		for (GarreNiaUserNode garreNiaUserNode : sharedCustomers) {
			String uname = "";
			// getUname must not be null, since length() is called on it. An empty name gives an
			// empty pinyin string.
			if(garreNiaUserNode.getUname().length()>0){
				uname = garreNiaUserNode.getUname();
			}
			// A contact is kept only if the pinyin of its name or the raw name starts with the
			// input; for example "zh" matches a name whose pinyin begins with "zh".
			if(!(HanziToPinyin.hanziToPinyin(uname).indexOf(input)==0 ||
					garreNiaUserNode.getUname().indexOf(input)==0)){
				continue;
			}
			if(searMaps.containsKey(garreNiaUserNode.getMobile())){
				continue;
			}
			searMaps.put(garreNiaUserNode.getMobile(), garreNiaUserNode);
		}
		// Replaces the adapter's map with this new one rather than merging.
		searchAdapter.reNewList(searMaps);
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the search adapter and closes a showing dialog before releasing it, so no dialog
		// window outlives the activity.
		if(searchAdapter!=null){
			searchAdapter = null;
		}
		if(dialog!=null){
			if(dialog.isShowing()) dialog.dismiss();
			dialog=null;
		}
		
	}

	@Override
	protected void onRestart() {
		super.onRestart();		
	}

	// Rows come from a HashMap; a position indexes the map's values() order, which stays stable
	// only while the map is unchanged.
	class SearchAdapter extends BaseAdapter {
		Context context;
		final AddSmsContactActivity activity;
		/**
		 * The first argument is the activity whose shared selection is read and written; the
		 * second is used to inflate rows. A null map starts empty.
		 */
		public SearchAdapter(final AddSmsContactActivity context, Context context1, HashMap maps) {
			this.activity = context;
			this.context = context1;
			if (maps == null) {
				this.searMaps = new HashMap();
			} else {
				this.searMaps = maps;
			}
		}
		
		public void clearList(){
			searMaps.clear();
			notifyDataSetChanged();
		}
		
		@Override
		public int getCount() {
			return searMaps == null ? 0 : searMaps.size();
		}

		@Override
		public Object getItem(int position) {
			// Copies the values into a new array on each call, so a lookup costs time in
			// proportion to the map size.
			return searMaps.values().toArray()[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row gets its views looked up once and stored as its tag; a recycled row reuses
			// them. Either way the holder also becomes the adapter's cache field.
			if (convertView == null) {
				cache = new ViewHolder(this);
				LayoutInflater layoutInflater = LayoutInflater.from(context);
				convertView = layoutInflater.inflate(R.layout.item,
						null);
				cache.tvSearchUserName = (TextView) convertView
						.findViewById(R.id.tvSearchUserName);
				cache.tvUpload = (TextView) convertView
						.findViewById(R.id.tvUpload);
				cache.tvPhoneNumber = (TextView) convertView
						.findViewById(R.id.tvPhoneNumber);
				cache.UpLoadCbox = (CheckBox) convertView
						.findViewById(R.id.UpLoadCbox);

				cache.spareUserName = (TextView) convertView
			                		.findViewById(R.id.spareUserName);

				convertView.setTag(cache);
			} else
				cache = (ViewHolder) convertView.getTag();
			
			GarreNiaUserNode userNode = (GarreNiaUserNode) this.searMaps.values().toArray()[position];
			//当姓名为空时，显示号码。
			if(userNode.getUname().trim().equals("")){
				cache.spareUserName.setVisibility(View.VISIBLE);
				cache.tvSearchUserName.setVisibility(View.GONE);
				cache.tvPhoneNumber.setVisibility(View.GONE);
				if(!userNode.getMobile().equals("")) cache.spareUserName.setText(userNode.getMobile());
				else if(!userNode.getTel().equals("")) cache.spareUserName.setText(userNode.getTel());
				else cache.spareUserName.setText("");
			}else{
				// Undoes the blank-name layout when a recycled row is reused for a named contact.
				if(cache.spareUserName.getVisibility()==View.VISIBLE){
					cache.spareUserName.setVisibility(View.GONE);
					cache.tvSearchUserName.setVisibility(View.VISIBLE);
					cache.tvPhoneNumber.setVisibility(View.VISIBLE);
				}
				cache.tvSearchUserName.setText(userNode.getUname());
				if (!userNode.getMobile().equals("")) cache.tvPhoneNumber.setText(String.valueOf(userNode.getMobile()));
				else cache.tvPhoneNumber.setText(String.valueOf(userNode.getTel()));
			}
			// Detached before setChecked, so restoring a recycled row's state does not fire the
			// previous row's listener and change the selection.
			cache.UpLoadCbox.setOnCheckedChangeListener(null);
			
				// The selection key is the mobile number, or the landline when there is no mobile;
				// CheckBoxCheckedListener uses the same rule.
				String mobile = userNode.getMobile();
				if(mobile.equals("")){
					mobile = userNode.getTel();
				}
				if(mobile.equals("")){
					// With no number the checkbox is hidden and a notice shown; ItemClickListener
					// then does nothing because it only toggles a visible box.
					cache.UpLoadCbox.setVisibility(View.GONE);
					cache.tvUpload.setText("没有号码无法导入");
					cache.tvUpload.setVisibility(View.VISIBLE);
				}else {
					if(cache.tvUpload.getVisibility()==View.VISIBLE){
						cache.tvUpload.setVisibility(View.GONE);
					}
					if(cache.UpLoadCbox.getVisibility()==View.GONE){
						cache.UpLoadCbox.setVisibility(View.VISIBLE);
					}
					// The tick reflects the shared selection map, so a contact already chosen
					// through ExListAdapter's map appears ticked here as well.
					if(activity.expandAdapter!=null&&activity.expandAdapter.maps!=null&&activity.expandAdapter.maps.containsKey(mobile)){
						cache.UpLoadCbox.setChecked(true);
					}else{
						cache.UpLoadCbox.setChecked(false);
					}
				}
			// A fresh listener carries this row's position for the lookup when the box changes.
			cache.UpLoadCbox.setOnCheckedChangeListener(new CheckBoxCheckedListener(this, position));
			convertView.setOnClickListener(new ItemClickListener(this, cache));
			return convertView;
		}

		final class ViewHolder {
			final SearchAdapter adapter;
			TextView tvSearchUserName, tvPhoneNumber, tvUpload, spareUserName;
			CheckBox UpLoadCbox;
			ViewHolder(SearchAdapter adapter) {
				this.adapter = adapter;
			}

		}
		
		class ItemClickListener implements View.OnClickListener {
			final SearchAdapter adapter;
			ViewHolder cache;

			public ItemClickListener(SearchAdapter a,ViewHolder h) {
				adapter = a;
				cache = h;
			}

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					// Toggling the box fires CheckBoxCheckedListener, which updates the selection.
					if(cache.UpLoadCbox.getVisibility()==View.VISIBLE){
						if(cache.UpLoadCbox.isChecked()){
							cache.UpLoadCbox.setChecked(false);
						}else{
							cache.UpLoadCbox.setChecked(true);
						}
					}
				}
			}
		}
		
		class CheckBoxCheckedListener implements CompoundButton.OnCheckedChangeListener {
			final SearchAdapter adapter;
			private int position;

			public CheckBoxCheckedListener(SearchAdapter a, int position) {
				super();
				adapter = a;
				this.position = position;
			}

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Every row inflates the same layout, so each checkbox has the same id as the
				// cached one and the test passes for any row.
				if (buttonView.getId() == adapter.cache.UpLoadCbox.getId()) {
					// Resolves the contact by position in the current map, using the same
					// mobile-then-landline key as getView.
					GarreNiaUserNode userNode = (GarreNiaUserNode) adapter.searMaps.values().toArray()[position];
					String mobile = userNode.getMobile();
					if(mobile.equals("")){
						mobile = userNode.getTel();
					}
					// Ticking adds the contact if its key is absent; unticking removes it if
					// present.
					if(isChecked){
						if (activity.expandAdapter != null&&activity.expandAdapter.maps!=null) {
							if(!activity.expandAdapter.maps.containsKey(mobile)){
								activity.expandAdapter.maps.put(mobile, userNode);
							}
						}
					}else if(!isChecked){
						if (activity.expandAdapter != null&&activity.expandAdapter.maps!=null) {
							if(activity.expandAdapter.maps.containsKey(mobile)){
								activity.expandAdapter.maps.remove(mobile);
							}
						}
					}
					if (activity.expandAdapter != null&&activity.expandAdapter.maps!=null) {
						// The button shows the plain label with nothing chosen and a count
						// otherwise, for example "确定(3)" for three contacts.
						activity.txtAddPhoneContact.setText(activity.expandAdapter.maps.size() == 0 ? "确定" : "确定("+ activity.expandAdapter.maps.size()+")");
						activity.txtAddPhoneContact.postInvalidate();
					}
				}
			}
		}
		
		public void reNewList(HashMap searchMap) {
			// Adopts the caller's map directly; search() builds a new one for each call.
			this.searMaps = searchMap;
			notifyDataSetChanged();
		}

		/**
		 * The current search results, keyed by mobile number.
		 */
		HashMap searMaps;
		 /**
		  * Holder of the row bound most recently by getView.
		  */
		 ViewHolder cache = null;

	}

	// Implements IMessage with an empty body; this activity takes no action on these messages.
	@Override
	public void sendMessage(Object info, int type) {
		
	}
}
