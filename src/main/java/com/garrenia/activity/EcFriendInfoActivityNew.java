/*
 * Shows one friend's detail page. onCreate reads the friend id from the intent, uses the locally
 * stored user node to show a name at once and adds a FRIEND data fragment, then calls loadData
 * with a per-friend timestamp key. The base class hooks fill in the rest: loadLocalData reads a
 * stored ContactInfo, loadContactInfo fetches one through JsonAnaly, and dispatchData stores the
 * fetched one with a new timestamp. Every path with data goes through setData, which fills the
 * header and fragment and wires the send-message button.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.garrenia.control.ECPortraitView;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;

/**
 * 好友详情页面
 */
public class EcFriendInfoActivityNew  extends BaseDetailActivity {
	public static final String TAG_FORCEUPDATE="tag_forceupdate";
	/**
	 * This string is the intent extra key under which EcFriendActivity passes the friend id.
	 */
	public static final String TAG_FRIENDID="firendID";
	private View sendMsg;
	private TextView head_more;
	private TextView friend_name;
	private ECPortraitView head_icon; //头像
	/**
	 * Stays 0 when the intent carries no friend id.
	 */
	private int friendID = 0;
    private GarreNiaUserNode mGarreNiaUserNode;
    ContactInfo mContactInfo;

    /**
	 * 更新时间戳
	 */
    public static final String UPDATESTAMP = "friend_stamp";

	/**
	 * 初始化主界面
	 */
	private void initUI() {
		friend_name=(TextView) findViewById(R.id.ec_friendinfo_name);
		sendMsg=findViewById(R.id.ec_friend_info_send);
		head_icon=(ECPortraitView) findViewById(R.id.ec_friend_info_icon);
		head_more=(TextView) findViewById(R.id.ec_friend_tv_head_more);
		head_more.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(!CommonUtils.isFastDoubleClick()){
					Intent intent = new Intent();
					intent.setClass(EcFriendInfoActivityNew.this, EcMoreInfoActivity.class);
					intent.putExtra("utype", 6);
					intent.putExtra("model", mContactInfo);
					startActivity(intent); 
					enterAnim(EcFriendInfoActivityNew.this); 
				}
			}
		});
        // The lite node can be null, so the header name is only set early when a local record
        // exists.
        if (mGarreNiaUserNode!=null){
        	setName(mGarreNiaUserNode.getUname(), null);
        }
        // This creates mBaseDataFragment, which setData uses later, so initUI has to run before
        // any data arrives.
        addFragment(GarreNiaUserNode.getContactInfo(mGarreNiaUserNode),BaseDataFragment.Classify.FRIEND, R.id.ec_friend_body);
	}
 
	/**
	 * The listener needs mContactInfo's name, so it is only attached once contact data exists;
	 * until then a tap on sendMsg does nothing here.
	 */
	private void setCallBack(){
		sendMsg.setOnClickListener(new SendMsgOnClick(this, friendID, mContactInfo.getUname()));
	}

	/**
	 * Shared by the local and the fetched data paths, so a local copy can show first and a fetched
	 * copy can overwrite it.
	 */
	private void setData(){ 
		setName(mContactInfo.getUname(), mContactInfo.getF_face()); 
		mBaseDataFragment.setData(mContactInfo); 
		mBaseDataFragment.fillData(); 
		setCallBack();
	}
	
	/**
	 * An empty or null name leaves the old text in place, while the portrait is always redrawn
	 * with the given url, which initUI passes as null.
	 */
	private void setName(String name,String url){
		if (!TextUtils.isEmpty(name))
			friend_name.setText(name);
		// The image worker is built on first use and reused on later calls.
		if(mImageWorker == null)
			mImageWorker = ECPortraitView.initImageWork(this, "BaseDetailActivity");
		head_icon.showImage(url, name, mImageWorker, true);
	}

	/**
	 * Fetches the friend's info through JsonAnaly by id.
	 */
	@Override
	protected ContactInfo loadContactInfo() {
		return JsonAnaly.getFriendInfoAnaly(friendID);
	}

	@Override
	protected void loadLocalData() {
		mContactInfo = ContactInfo.getContactInfo(
				getApplicationContext(), friendID);
		if(mContactInfo!=null)
			setData();
	}

	/**
	 * The fetched model gets utype 2 before it is shown and saved, so the stored copy carries that
	 * type.
	 */
	@Override
	protected void dispatchData(ContactInfo mContactInfo) {
		this.mContactInfo=mContactInfo;
		this.mContactInfo.setUtype(2);
		setData();
		// The key is UPDATESTAMP plus the id, e.g. friend 42 uses "friend_stamp42", the same key
		// onCreate hands to loadData.
		insertUpdateTime(UPDATESTAMP+friendID);
		ContactInfo.insertOrUpdate(this, mContactInfo);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.act_ecfriendinfo_new);
		friendID = getIntent().getIntExtra(TAG_FRIENDID, 0);
		// Reads a local node by friend id, which may be null when nothing is stored for it.
		mGarreNiaUserNode = GarreNiaUserNode.getUserLiteModelByFriendId(this, friendID);
		initUI();
		// The same per-friend key that dispatchData refreshes after a fetch.
		loadData(UPDATESTAMP+friendID); 
	}

}
