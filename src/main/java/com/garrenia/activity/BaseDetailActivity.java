/*
 * Base for detail screens that show one contact. onCreate reads the launch extras and builds an
 * image worker, and a subclass then calls loadData with an id. loadData either runs
 * GetEcContactInfo or falls back to the subclass's loadLocalData. GetEcContactInfo calls
 * loadContactInfo on a worker thread, updates the shared contact list with the result and hands it
 * to dispatchData. Per-id refresh times live in this activity's private preferences, and
 * addFragment shows a contact in a BaseDataFragment.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;

import com.garrenia.R;
import com.garrenia.control.ControlBase;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;
import com.dalronex.imagelibs.ImageCache;
import com.dalronex.imagelibs.ImageCache.ImageCacheParams;
import com.dalronex.imagelibs.ImageFetcher;
import com.dalronex.imagelibs.ImageWorker;

public abstract class BaseDetailActivity extends BaseActivity {
	public static final String TAG = BaseDetailActivity.class.getName();
	public static final boolean DEBUG = true;
	protected ImageWorker mImageWorker;
	public CustLoadDialog dialog;

	public static final String TAG_FORCEUPDATE = "tag_forceupdate";
	public static final String TAG_ENTER_STATE = "enter_state";
	/**
	 * Set from the launch intent; when true, loadData fetches remotely whatever refresh times are
	 * stored.
	 */
	protected boolean forceUpdate = false;
	protected int enter_state = 0;
	protected int utype = 0;
	protected int f_friend_id = 0;
	
	protected BaseDataFragment mBaseDataFragment;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Extras are read before the image worker is built. utype defaults to 2 and is later put
		// into the chat ContactInfo by SendMsgOnClick. The friend id is read under the exact key
		// "firendID".
		forceUpdate = getIntent().getBooleanExtra(TAG_FORCEUPDATE, false);
		enter_state = getIntent().getIntExtra(TAG_ENTER_STATE, 0);
		utype = getIntent().getIntExtra("utype", 2);
		f_friend_id = getIntent().getIntExtra("firendID", 0);

		initImageWork();
	}

	private void initImageWork() {
		ImageCacheParams cacheParams = new ImageCacheParams(
				"BaseDetailActivity");
		// The fetcher is bound to a cache found or created under this class's name, and fade-in is
		// turned off so images appear at once.
		mImageWorker = new ImageFetcher(this, 720);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this,
				cacheParams));
		mImageWorker.setImageFadeIn(false);
	}

	protected abstract ContactInfo loadContactInfo();

	protected abstract void dispatchData(ContactInfo info);

	protected abstract void loadLocalData();

	/**
	 * loadData compares this against the stored per-id time. With the fixed 1, an id whose stored
	 * time is 0 (never recorded) fetches remotely. Any recorded millisecond timestamp is larger,
	 * so that id keeps to local data unless forceUpdate is set.
	 */
	protected long getSystemUpdateTime() {
		return 1;
	}

	protected long getUpdateTime(String id) {
		// Returns 0 when nothing has been saved under id.
		return getPreferences(Context.MODE_PRIVATE).getLong(id, 0);
	}

	protected void insertUpdateTime(String id) {
		SharedPreferences.Editor editor = getPreferences(Context.MODE_PRIVATE).edit();
		editor.putLong(id, System.currentTimeMillis());
		// commit writes synchronously on the calling thread.
		editor.commit();
	}

	/**
	 * 添加详情 fragment
	 */
	protected void addFragment(ContactInfo info,
			BaseDataFragment.Classify classify, int resId) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		// The fragment is rebuilt before the replace, so each call puts a fresh BaseDataFragment
		// holding info and classify into container resId, and mBaseDataFragment points at the one
		// last shown.
		initDetailFragment(info, classify);
		ft.replace(resId, mBaseDataFragment);
		ft.commit();
	}

	protected void initDetailFragment(ContactInfo info,
			BaseDataFragment.Classify classify) {
		// 设置基本数据
		mBaseDataFragment = new BaseDataFragment();
		mBaseDataFragment.setClassify(classify);
		mBaseDataFragment.setContactInfo(info);
	}

	/**
	 * 加载数据（异步方式）
	 */
	protected void loadData(String id) {
		// Example: stored time 0 gives 1 > 0, so the async task runs; a stored time of
		// 1700000000000 gives false, so local data loads.
		if (forceUpdate || getSystemUpdateTime() > getUpdateTime(id)) {
			new GetEcContactInfo(this).execute();

		} else {
			loadLocalData();
		}
	}
	
	/**
	 * Opens a one-to-one chat with uid. As an inner class it reads the outer utype, so the chat
	 * carries the type this detail screen was launched with.
	 */
	public class SendMsgOnClick implements View.OnClickListener{
		private int uid=0;
		private String uname;
		private Context mContext;
		
		public SendMsgOnClick(Context mContext,int uid,String uname)
		{
			this.mContext=mContext;
			this.uid=uid;
			this.uname=uname;
		}
		
		@Override
		public void onClick(View view) {
			
			// Rapid repeat taps are ignored. Open group members, discussion info, group info and
			// chat screens are finished first, so an earlier ChatActivity does not stay beneath
			// the new one.
			if(CommonUtils.isFastDoubleClick()==false)
			{
				if(com.garrenia.activity.GroupMembersActivity.instance != null){
					com.garrenia.activity.GroupMembersActivity.instance.finish();
				}
				if(com.garrenia.activity.DisTalkInfoActivity.disTalkInfoActivity != null){
					com.garrenia.activity.DisTalkInfoActivity.disTalkInfoActivity.finish();
				}
				if(com.garrenia.activity.GroupTalkInfoActivity.groupTalkInfoActivity != null){
					com.garrenia.activity.GroupTalkInfoActivity.groupTalkInfoActivity.finish();
				}
					
				if(com.garrenia.activity.ChatActivity.chatActivity !=null)
					com.garrenia.activity.ChatActivity.chatActivity.finish();
				Intent intent = new Intent();
				intent.setClass(mContext,com.garrenia.activity.ChatActivity.class);
				intent.putExtra("uInfo", new ContactInfo(uid,utype,uname));
				startActivity(intent);
				enterAnim(mContext);
				// After the chat starts, the contact log clears the unread marker for uid.
				com.garrenia.control.LayViewContactLog.setClearUnReadItem(uid, 4);
			}
		}
		
	}

	protected void showLoadDialog() {
		// A dialog still referenced is dismissed first, so a second call does not leave the
		// earlier one showing.
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
		dialog = ToolClass.getDialog(this, getString(R.string.hsmain_setting_clickpull));
		// Back or a touch outside cancels it, and the cancel listener adds nothing.
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

	public class GetEcContactInfo extends
			AsyncTask<Void, Void, ContactInfo> {
		final BaseDetailActivity activity;

		public GetEcContactInfo(BaseDetailActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		protected ContactInfo doInBackground(Void... params) {
			// Runs off the UI thread, so the subclass loader may block but must not touch views.
			return activity.loadContactInfo();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(ContactInfo ecContactInfo) {
			// Runs on the UI thread. A null result falls back to local data. Otherwise the user
			// node is written into the shared contacts cache under its uid before dispatchData
			// receives the result.
			if (ecContactInfo==null) {
				activity.loadLocalData();
			} else {
				Log.d(TAG, "model = " + ecContactInfo.toString());
				GarreNiaUserNode item = ecContactInfo.getGarreNiaUserNode();
				ControlBase.getViewContacts().contactData
						.childUpdate(item.getUid(), item);
				activity.dispatchData(ecContactInfo);
			}
		}

	}
}
