/*
 * Shows one client's details on two pages of a ViewPager: page 0 is the track fragment and page 1
 * is the base-data fragment. A RadioGroup mirrors the current page. onCreate reads the client uid
 * from the intent, builds the views and pages, then calls loadData with a key for that client. The
 * overridden loadLocalData, loadContactInfo and dispatchData feed contact data into the header and
 * the base-data fragment. A visit starts with a location request, goes through the Handler to a
 * dialog and an upload, and ends in a refresh; screens opened for results trigger reloads, and
 * finish hands edits back to the caller.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstOnActivityResultCode;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.DrawableCenterTextView;
import com.garrenia.control.ECPortraitView;
import com.garrenia.dialog.AddVisitRecordDialog;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolMTA;
import com.garrenia.tool.WeixinJustChat;
import com.dalronex.imagelibs.DiskLruCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 新版详细资料介绍
 */
public class ClientInfoActivityNew extends BaseDetailActivity implements BaseDataFragment.DetailCallBack{
	/**
	 * Prefix for the per-client update-time key; the uid is appended, so uid 42 gives
	 * "client_stamp42".
	 */
	public static final String UPDATESTAMP = "client_stamp";
	public int uid;
	private ViewPager mPager;
	RadioGroup mGroup;
	private View bottom_area;
	private View person_view;
	private View track_view;
	private MyPagerAdapter mAdapter;
	private List mList;
	private Button sendMsg, addNote, addPlan;
	DrawableCenterTextView goVisit;
	private ECPortraitView head_icon;
	private TextView head_more;
	private ClientTrackFragment mTrackFragment;
	private GarreNiaUserNode mGarreNiaUserNode;
	private TextView client_name, nick_name;
	/**
	 * Set by both reFreshData methods, so the next dispatchData only refills the header and the
	 * fragment instead of calling initData, which binds all listeners again.
	 */
	private boolean needRefresh = false;
	public ContactInfo mContactInfo;
	/**
	 * Read from the intent extra "firendID", default 0; a value of 0 hides the send-message
	 * button.
	 */
	private int firendID = 0;
	/**
	 * Set only when the more-info screen returns a non-null edited contact; finish then passes the
	 * updated user node back to the caller.
	 */
	private boolean isHasUpdate = false;
	/**
	 * Static reference set in onCreate and cleared in onDestroy.
	 */
	public static ClientInfoActivityNew instance;
	/**
	 * Labels returned with result code 129; finish broadcasts them when the list is not empty.
	 */
	private ArrayList labelList;

	/**
	 * 切换到轨迹界面
	 */
	final void changeToTrackPage() {
		// The track page removes the bottom bar entirely (GONE), while the person page leaves the
		// choice to showBottomArea.
		bottom_area.setVisibility(View.GONE);
		person_view.setVisibility(View.INVISIBLE);
		track_view.setVisibility(View.VISIBLE);
		// Index 0 is the track fragment because initFragment adds it first.
		mPager.setCurrentItem(0);
	}

	/**
	 * 切换到详细资料界面
	 */
	final void changeToPersonPage() {
		showBottomArea();
		person_view.setVisibility(View.VISIBLE);
		track_view.setVisibility(View.INVISIBLE);
		mPager.setCurrentItem(1);
	}

	/**
	 * Looks up three chat ids by mobile number, each under a different MIME type, and stores them
	 * on the given contact; a null or empty number leaves the contact unchanged.
	 */
	private void getWeixinID(ContactInfo mContacInfoTemp) {
		String phoneNo = mContacInfoTemp.getMobilePhone();
		if (phoneNo != null && !"".equals(phoneNo)) {
			int id = WeixinJustChat.getChattingID(getApplicationContext(),
					phoneNo, "vnd.android.cursor.item/vnd.com.tencent.mm.chatting.profile");
			int friendId = WeixinJustChat.getChattingID(getApplicationContext(),
					phoneNo, "vnd.android.cursor.item/vnd.com.tencent.mm.plugin.sns.timeline");
			int qqVoiceCall = WeixinJustChat.getChattingID(getApplicationContext(),
					phoneNo, "vnd.android.cursor.item/vnd.com.tencent.mobileqq.voicecall.profile");
			mContacInfoTemp.setWeixinID(id);
			mContacInfoTemp.setWeixinFriendID(friendId);
			mContacInfoTemp.setQqVoiceCall(qqVoiceCall);
		}

	}

	/**
	 * 初始化底部分页
	 */
	
	private void initBottomUI() {
		// initFragment must run first because it fills mList, which the adapter uses as its pages.
		initFragment();
		mAdapter = new MyPagerAdapter(this, getSupportFragmentManager());
		mAdapter.setList(mList);
		mPager.setAdapter(mAdapter);
		changeToPersonPage();
	}


	/**
	 * Fills the header and the base-data fragment from mContactInfo, then binds every click and
	 * page listener; the caller must ensure mContactInfo is non-null.
	 */
	private void initData() {
		setName(mContactInfo.getUname(), mContactInfo.getUcall(), mContactInfo.getF_face());
		mBaseDataFragment.setData(mContactInfo);
		mBaseDataFragment.fillData();
		setCallBack();
	}
	

	
	/**
	 * The order of adds fixes the page indices (track at 0, base data at 1) that
	 * changeToTrackPage, changeToPersonPage and onPageSelected rely on.
	 */
	private void initFragment(){
		mList = new ArrayList();
		initDetailFragment(GarreNiaUserNode.getContactInfo(mGarreNiaUserNode), BaseDataFragment.Classify.CLIENT);
		mTrackFragment = new ClientTrackFragment();
		mTrackFragment.setUid(uid);
		mList.add(mTrackFragment);
		mList.add(mBaseDataFragment);
	}

	private void initUI() {
		mPager = (ViewPager) findViewById(R.id.viewpager);
		client_name = (TextView) findViewById(R.id.ec_client_name);
		nick_name = (TextView) findViewById(R.id.head_nick_name);
		mGroup = (RadioGroup) findViewById(R.id.info_radiogroup);
		person_view = findViewById(R.id.contact_info_person_view);
		track_view = findViewById(R.id.contact_info_track_view);
		sendMsg = (Button) findViewById(R.id.contact_info_send_message);
		if(firendID == 0){
			sendMsg.setVisibility(View.GONE);
		}
		addNote = (Button) findViewById(R.id.contact_info_add_view_note);
		goVisit = (DrawableCenterTextView) findViewById(R.id.contact_info_add_view_visit_msg);
		addPlan = (Button) findViewById(R.id.contact_info_add_plan_msg);
		head_icon = (ECPortraitView) findViewById(R.id.ec_client_image);
		head_more = (TextView) findViewById(R.id.head_view_more);
		bottom_area = findViewById(R.id.ll_bottom_area);
		// The locally cached node may be null; the header then stays blank until contact data
		// arrives through initData.
		if(mGarreNiaUserNode != null){
			setName(mGarreNiaUserNode.getUname(), mGarreNiaUserNode.getF_call(), null);
		}
		initBottomUI();
	}
	/**
	 * Handles three message codes: 93 is a successful visit upload with a guid string, 94 is a
	 * failed upload with an error string, and 95 is a located position. A message whose obj has a
	 * different type is ignored.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 93 && msg.obj instanceof String) {
				// 上传成功
				reFreshData();
				goVisit.setText(getString(R.string.contacter_visit));
				ToolMTA.bandMTACustEvent(ClientInfoActivityNew.this,
						"visit",
						"拜访客户");
				playMsg(ClientInfoActivityNew.this,
						4, false,
						true);
				// The upload guid tags a local contact-log entry of message type 14 for this
				// client.
				String guid = (String) msg.obj;
				ContactLogModel mModel = new ContactLogModel();
				mModel.setUid(uid);
				mModel.setContent(getString(R.string.contacer_left_record));
				mModel.setUname(mContactInfo.getUname());
				mModel.setMsgType(14);
				mModel.setTime(TimeDateFunction.getCurrTime());
				mModel.setGuid(guid);
				// Flags a red prompt for this uid's visit records.
				GarreNiaSharedPreferences.setSharedPreferencesValueToBoolean(
						ConstSharedPrefeKey.SHOW_RED_PROMPT_VISIT_RECORD(uid), true,
						getApplicationContext());
				// The visit log entry is always stored; it is shown only when the contact log view exists.
				if (ControlBase.getViewContactLog() != null) {
					ControlBase.getViewContactLog().addAdapterItem(mModel,
							false);
				}
				// The log entry is saved whether or not the contact log view exists.
				mModel.insert(getApplicationContext());
			} else if (msg.what == 94 && msg.obj instanceof String) {
				// 上传失败
				if (dialog != null) {
					dialog.dismiss();
					dialog = null;
				}
				String errorMsg = (String) msg.obj;
				goVisit.setText(getString(R.string.contacter_go_visit));
				Toast.makeText(ClientInfoActivityNew.this, errorMsg,
						Toast.LENGTH_SHORT).show();
			} else if (msg.what == 95
					&& msg.obj instanceof BDLocation) {
				// 获得地址当前，弹出框
				BDLocation location = (BDLocation) msg.obj;
				double lontitude = location.getLongitude();
				double latitude = location.getLatitude();
				// The position is passed as "longitude|latitude"; for example, longitude 116.4 and
				// latitude 39.9 give "116.4|39.9".
				new AddVisitRecordDialog(ClientInfoActivityNew.this,
						location.getAddrStr(), lontitude + "|" + latitude);
			}
		};
	};

	private void setCallBack() {
		mGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.info_track_radio:
					changeToTrackPage();
					break;
				case R.id.info_person_radio:
					changeToPersonPage();
					break;
				}

			}
		});

		// Keeps the radio group in step with swipes. mGroup.check also fires onCheckedChanged, so
		// one swipe can run the page-switch code twice, but both calls target the same index.
		mPager.setOnPageChangeListener(new OnPageChangeListener() {

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageSelected(int arg0) {
				mGroup.check(arg0 == 0 ? R.id.info_track_radio : R.id.info_person_radio);
				if (arg0 == 0) {
					changeToTrackPage();
				} else {
					changeToPersonPage();
				}
			}
		});

		addNote.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// isFastDoubleClick drops rapid repeat taps; the same guard is used on every
				// button below.
				if (!CommonUtils.isFastDoubleClick()) {
					if (mContactInfo != null) {
						Intent intent3 = new Intent();
						intent3.putExtra("model",
								mContactInfo);
						intent3.setClass(ClientInfoActivityNew.this,
								EditRemarkActivity.class);
						// Request code 1 pairs with result code 127 in onActivityResult, which
						// triggers a full reload.
						startActivityForResult(intent3, 1);
						enterAnim(ClientInfoActivityNew.this);
					}
				}
			}
		});
		
		// The listener captures the name when it is bound, so mContactInfo must be non-null when
		// setCallBack runs.
		sendMsg.setOnClickListener(new SendMsgOnClick(this, uid, mContactInfo.getUname()));
		
		goVisit.setOnClickListener(new OnClickListener(){
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					playMsg(ClientInfoActivityNew.this,
							4, false, true);
					// The loading dialog stays open until the failure branch of the Handler or
					// updateLocation dismisses it.
					showLoadDialog();
					// 开始获取当前位置
					getLocalContent();
				}
				
			}
		});
		
		addPlan.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					Intent intent = new Intent(ClientInfoActivityNew.this,
							ChoicePlanActivity.class);
					intent.putExtra("crmid", uid);
					intent.putExtra("phoneNum", mContactInfo.getMobilePhone());
					intent.putExtra("telNum", mContactInfo.getTelePhone());
					intent.putExtra("f_qq_friend", mContactInfo.getQq_id());
					startActivity(intent);
					enterAnim(ClientInfoActivityNew.this);
				}
			}
		});

		head_more.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					Intent intent = new Intent(ClientInfoActivityNew.this, EcMoreInfoActivity.class);
		            Bundle mBundle =new Bundle();
		            mBundle.putSerializable("model", mContactInfo);
		            mBundle.putInt("crmid", uid);
		            mBundle.putInt("utype", utype);
		            mBundle.putInt("f_friend_id", f_friend_id);
		            mBundle.putInt("groupPos", getIntent().getIntExtra("groupPos", 0));
		            mBundle.putInt("childPos", getIntent().getIntExtra("childPos", 0));
		            mBundle.putString("phoneNum", mContactInfo.getMobilePhone());
					mBundle.putString("telNum", mContactInfo.getTelePhone());
					mBundle.putInt("f_qq_friend", mContactInfo.getQq_id());
		            intent.putExtras(mBundle);
		            // A matching response code in onActivityResult returns the edited contact
		            // under "model".
		            startActivityForResult(intent, ConstOnActivityResultCode.REQUESTCODE_EDIT_CLIENT_MORE);
		            enterAnim(ClientInfoActivityNew.this);
				}
			}
		});
	}
	
	/**
	 * An empty name or call leaves the existing text. The image worker is created on first use and
	 * then reused for later portraits.
	 */
	private void setName(String uName, String ucall, String url){
		if(!TextUtils.isEmpty(uName)){
			client_name.setText(uName);
		}
		if(!TextUtils.isEmpty(ucall)){
			nick_name.setText(ucall);
		}
		if(mImageWorker == null){
			mImageWorker = ECPortraitView.initImageWork(this, "BaseDetailActivity");
		}
		head_icon.showImage(url, uName, mImageWorker, true);
	}
	
	private void showBottomArea(){
    	// The bar is INVISIBLE, which keeps its space, when isShowAddPlan is true, and VISIBLE
    	// otherwise or when there is no contact.
    	if(mContactInfo != null && EcMoreInfoActivity.isShowAddPlan(this, mContactInfo.getTelePhone(), mContactInfo.getMobilePhone(), mContactInfo.getQq_id(), utype)){
    		bottom_area.setVisibility(View.INVISIBLE);
    	}else{
    		bottom_area.setVisibility(View.VISIBLE);
    	}
    }

	/**
	 * Stores the contact and refreshes the UI, partly or fully depending on needRefresh. It clears
	 * the http disk cache and the contact list's cached face image so a changed portrait loads
	 * again, records this client's update time and saves the contact locally.
	 */
	@Override
	protected void dispatchData(ContactInfo mContactInfo) {
		this.mContactInfo = mContactInfo;
		if (needRefresh) {
			setName(mContactInfo.getUname(), mContactInfo.getUcall(), mContactInfo.getF_face());
			needRefresh = false;
			mBaseDataFragment.setData(mContactInfo);
			mBaseDataFragment.fillData();
		} else {
			initData();
		}
		// Only the person page shows the bottom bar; the track page keeps it GONE.
		if (mPager.getCurrentItem() == 1) {
			showBottomArea();
		}
		DiskLruCache.clearCache(getApplicationContext(), "http");
		// The list cache is cleared only when the main activity's contacts view and its image
		// worker both exist.
		if (MainActivity.mainActivity.viewContacts != null && MainActivity.mainActivity.viewContacts.mImageWorker != null) {
			MainActivity.mainActivity.viewContacts.mImageWorker
					.getImageCache().clearMemoryCahce();
			MainActivity.mainActivity.viewContacts.mImageWorker
					.delete(mContactInfo.getF_face());
		}
		DiskLruCache.clearCache(getApplicationContext(), "http");
		insertUpdateTime(UPDATESTAMP + uid);
		ContactInfo.insertOrUpdate(this,mContactInfo);
	}
	
	@Override
	public void finish() {
		if(labelList != null && labelList.size() > 0){
			ScreeningClientActivity.sendReceiveBroadCast(getApplicationContext(), labelList);
		}
		// mContactInfo is non-null here in the usual flow, because isHasUpdate is set only after a
		// non-null check.
		if (isHasUpdate) {
			Intent intent = new Intent();
			intent.putExtra("model", mContactInfo.getGarreNiaUserNode());
			setResult(ConstOnActivityResultCode.RESPONECODE_OUT_CLIENT_INFO, intent);
		}
		super.finish();
	}
	


	public void getLocalContent() {
		((GarreNiaApp) getApplication()).startGetLoaction();
	}

	@Override
	protected ContactInfo loadContactInfo() {
		// A utype of 5 requests type 1; every other utype requests type 0.
		int type = utype == 5 ? 1 : 0;
		int authqq = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(), this, 0);
		List list = JsonAnaly.getCrmInfoAnaly(uid, type, authqq);
		ContactInfo contactInfo = null;
		// An empty result returns null; otherwise the first entry gets its chat ids filled in and
		// is returned.
		if(list.size() > 0) {
			getWeixinID((ContactInfo) list.get(0));
			contactInfo = (ContactInfo) list.get(0);
		} 
		return contactInfo;
	}

	@Override
	protected void loadLocalData() {
		// A missing cached contact leaves the UI unfilled until data comes from the network.
		mContactInfo = ContactInfo.getContactInfo(getApplicationContext(), uid);
		if(mContactInfo != null) {
			initData();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Returning from the remark editor with 127 reloads both the contact and the track.
		if (requestCode == 1 && resultCode == 127) {
			 //从编辑备注界面，判断用户返回
			 reFreshData();
		}else if(requestCode == ConstOnActivityResultCode.REQUESTCODE_EDIT_CLIENT_MORE && resultCode == ConstOnActivityResultCode.RESPONECODE_EDIT_CLIENT_MORE){
			 mContactInfo = (ContactInfo) data.getSerializableExtra("model");
			 if(mContactInfo != null){
				isHasUpdate = true;
	            reFreshData(mContactInfo);
			 }
		}else if(resultCode == 129){
			labelList = (ArrayList) data.getSerializableExtra("labelList");
		}
	}
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered before any views are built.
		GarreNiaApp.currentPage = this;
		instance = this;
		setContentView(R.layout.client_info_detail_new);
		firendID = getIntent().getIntExtra("firendID", 0);
		// A missing extra gives uid 0, which is then used for every lookup and key.
		uid = getIntent().getIntExtra("uid", 0);
		mGarreNiaUserNode = GarreNiaUserNode.getUserLiteModelByUid(this, uid);
		initUI();
		loadData(UPDATESTAMP + uid);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}
	
	/**
	 * Reloads the contact through a GetEcContactInfo task and reloads the track. needRefresh makes
	 * the resulting dispatchData skip rebinding the listeners.
	 */
	@Override
	public void reFreshData() {
		needRefresh = true;
		new GetEcContactInfo(this).execute();
		mTrackFragment.reLoadTrack();
	}
	
	/**
	 * Uses the given contact directly, with no network reload, and still reloads the track.
	 */
	public void reFreshData(ContactInfo mContactInfo){
		needRefresh = true;
		dispatchData(mContactInfo);
		mTrackFragment.reLoadTrack();
	}
	
	/**
	 * Called with the chosen visit location. It closes the loading dialog, shows the uploading
	 * label and starts the upload; Handler codes 93 and 94 later reset that label.
	 */
	public void updateLocation(String address, String latitude){
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		goVisit.setText(getString(R.string.contacter_uploading));
		uploadLocalContent(address, latitude);
	}
	
	public void uploadLocalContent(String address, String latitude){
		((GarreNiaApp) getApplication()).upLoadVisitSer(String.valueOf(uid),
				address, latitude);
	}
	
	/**
	 * Serves pages straight from the list given to setList, with the count equal to its size.
	 */
	public class MyPagerAdapter extends FragmentPagerAdapter {

		final ClientInfoActivityNew activity;
		private List mList = new ArrayList();

		public MyPagerAdapter(ClientInfoActivityNew activity, FragmentManager fm) {
			super(fm);
			this.activity = activity;
		}

		@Override
		public int getCount() {
			return mList.size();
		}

		@Override
		public Fragment getItem(int position) {
			return (Fragment) mList.get(position);
		}

		public void setList(List list) {
			// Keeps the caller's list rather than a copy, so the page order is exactly the
			// activity's mList.
			mList = list;
		}

	}

}
