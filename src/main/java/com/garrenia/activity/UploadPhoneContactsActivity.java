/*
 * Shows the phone's contacts in a searchable list with a letter side bar, so the user can pick
 * contacts to import as clients. A single-thread executor runs addNew before initData: the first
 * puts contacts added since the stored snapshot at the top, and the second reads every phone
 * contact, falling back to a backup query, and saves them when no snapshot exists. Both threads
 * report to the main-thread handler through the UPDATE, BACKUP_QUERY and SAVE_STATE messages. The
 * handler merges results into lists, rebuilds the index through refreshData and closes the loading
 * dialog. While a first save runs, back shows a saving dialog and the screen closes when the save
 * ends.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.FrameLayout.LayoutParams;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.UploadAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ContactChoiceSelectView;
import com.garrenia.control.ContactChoiceSelectView.IUserOption;
import com.garrenia.control.HorizontalListView;
import com.garrenia.control.SideBar;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IHorizotalList;
import com.garrenia.iface.IMessage;
import com.garrenia.iface.IUploadPhoneContact;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.ToolClass;
import com.dalronex.imagelibs.ImageWorker;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Also serves as the IUserOption and IHorizotalList callback target, and is reachable through the
 * static instance field while it is open.
 */
@SuppressLint({ "HandlerLeak", "DefaultLocale" })
@SuppressWarnings({ "unchecked" , "rawtypes" , "deprecation" })
public class UploadPhoneContactsActivity extends BaseActivity implements IUserOption , IHorizotalList,IMessage {

	/** 被选择的联系人 */
	public ContactChoiceSelectView contactChoiceView ;
	/** 截取联系人信息操作按钮 */
	public TextView  txtAddPhoneContact;
	/** 返回按钮 */
	public TextView  tab_clickbalbe ;
	/** 顶部输入框 */
	public EditText uploadInput ;
	/** 清除输入按钮 */
	LinearLayout uploadClean ;
	private FrameLayout uploadFralayout ;
	View laySearchText , laySearchEdit ;
	RelativeLayout layNone , layNoneContact ;
	LinearLayout upload_search ;
	/** 上传客户列表 */
	public ListView uploadListView ;
	public  UploadAdapter uploadAdater ;
	SideBar indexBar ;
	public ImageWorker mImageWorker ;
	private WindowManager mWindowManager;
	/** 弹出显示字符 */
	private TextView mDialogText;
	CustLoadDialog dialog ;
	public HorizontalListView horizontalListView;
	// Full list shown by the adapter, with contacts flagged new at its head and sorted contacts
	// after them; set to null in finish so queued main-thread work can see the screen is closing.
	public ArrayList lists = new ArrayList();
	// Contacts that addNew found since the last snapshot; UPDATE and BACKUP_QUERY remove these
	// from incoming results so they appear only once.
	ArrayList newLists = new ArrayList();
	private List  oldLists = new ArrayList();
	// Set in onCreate and cleared in finish, so it is non-null only while this screen is open.
	public static UploadPhoneContactsActivity instance  ;
	private ArrayList arSelectedHorizaltalViews; 
	
	// Side-bar letters in display order, created on the worker in initData before any result is
	// posted; refreshData rebuilds it.
	ArrayList charIndexs  ;
	// Maps an upper-case index letter to its row in lists; created lazily by refreshData and still
	// null when the adapter is built.
	HashMap pos ;
	final int UPDATE = 100;
	final int SAVE_STATE = 101 ;
	final int BACKUP_QUERY = 102 ;
	// Set by addNew from the stored snapshot; while false, contacts read from the phone are saved
	// and back waits for that save.
	boolean isExistData ;
	// Becomes true once a non-empty contact list was read; with isExistData false it makes back
	// show the saving dialog.
	boolean start = false ;
	// Row window passed to UserInfo.getdata; every text change resets it to 0..15.
	public int searchStart = 0;
	public int searchEnd = 15 ;
	// Single thread, so tasks run in submit order: addNew's job always ends before initData's
	// starts.
	public  ExecutorService  phoneThread;
	// Created while the activity is constructed on the main thread, so every message and posted
	// runnable runs there and may touch views.
	public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case UPDATE:
				
				if(lists!= null && null !=msg.obj && msg.obj instanceof ArrayList){
					ArrayList temp = (ArrayList)msg.obj ;
					if(temp!=null){
						if(temp.size()>0){
							
							// Removes from the result each entry equal to a contact already placed
							// at the head by addNew, so that contact is not listed twice.
							if(null !=newLists && newLists.size()>0){
								for(Object obj :newLists){
									temp.remove((UserInfo)obj);
								}
							}
							if(null !=temp && temp.size()>0){
								lists.addAll(temp);
							}
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							
							// Index letters and positions must be rebuilt before the adapter
							// refresh, since the adapter is given pos.
							refreshData(lists , newLists);
							layNoneContact.setVisibility(View.GONE);
							layNone.setVisibility(View.GONE);
							uploadAdater.refresh(lists, pos);
							//重置索引
							if(lists.size() > 0)
							{
								indexBar.init(UploadPhoneContactsActivity.this , charIndexs); 
							}
							indexBar.invalidate();
						}else if(temp.size()==0){
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							// An empty phone read shows the no-contacts panel and hides the search
							// bar.
							layNone.setVisibility(View.GONE);
							layNoneContact.setVisibility(View.VISIBLE);
							upload_search.setVisibility(View.GONE);
							indexBar.init(UploadPhoneContactsActivity.this , new ArrayList<String>()); 
						}else if(temp.size()==-1){
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							layNoneContact.setVisibility(View.GONE);
							layNone.setVisibility(View.VISIBLE);
							upload_search.setVisibility(View.GONE);
							indexBar.init(UploadPhoneContactsActivity.this , new ArrayList<String>()); 
						}
					}else{
						if (dialog.isShowing()) {
							dialog.dismiss();
						}
						layNoneContact.setVisibility(View.GONE);
						layNone.setVisibility(View.VISIBLE);
						upload_search.setVisibility(View.GONE);
						indexBar.init(UploadPhoneContactsActivity.this , new ArrayList<String>()); 
					}
				}else{
					if (dialog.isShowing()) {
						dialog.dismiss();
					}
					layNoneContact.setVisibility(View.GONE);
					layNone.setVisibility(View.VISIBLE);
					upload_search.setVisibility(View.GONE);
					indexBar.init(UploadPhoneContactsActivity.this , new ArrayList<String>()); 
				}
				
				break;
			// msg.obj carries the Boolean save flag. UPDATE is always queued before the false
			// message and closes the loading dialog, so a dialog still showing here is the saving
			// dialog opened by back; the screen then closes.
			case SAVE_STATE:
				if(null !=msg.obj){
					start = (Boolean)msg.obj ;
				}
				if(!start){
					if (dialog.isShowing()) {
						dialog.dismiss();
						finish();
						BaseActivity.exitAnim(UploadPhoneContactsActivity.this);
					}
				}
				break ;  
			// Same merge as UPDATE for the backup query, but the dialog is closed first, and a
			// null result leaves the views as they are.
			case BACKUP_QUERY:
				

				if (dialog.isShowing()) {
					dialog.dismiss();
				}
				
				if(lists!= null && null !=msg.obj && msg.obj instanceof ArrayList ){
					ArrayList temp = (ArrayList)msg.obj ;
					if(temp!=null){
						if(temp.size()>0){
							
							if(null != newLists && newLists.size()>0){
								for(Object obj :newLists){
									temp.remove((UserInfo)obj);
								}
							}
							if(null !=temp && temp.size()>0){
								lists.addAll(temp);
							}
							if(dialog.isShowing()){
								dialog.dismiss();
							}
							refreshData(lists ,newLists);
							layNoneContact.setVisibility(View.GONE);
							layNone.setVisibility(View.GONE);
							uploadAdater.refresh(lists, pos);
							if(lists.size() > 0)
							{
								indexBar.init(UploadPhoneContactsActivity.this , charIndexs); 
							}

							indexBar.invalidate();
						}else if(temp.size()==0){
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							layNone.setVisibility(View.GONE);
							layNoneContact.setVisibility(View.VISIBLE);
							upload_search.setVisibility(View.GONE);
							indexBar.init(UploadPhoneContactsActivity.this , new ArrayList<String>());
						}else if(temp.size()==-1){
							if (dialog.isShowing()) {
								dialog.dismiss();
							}
							layNoneContact.setVisibility(View.GONE);
							layNone.setVisibility(View.VISIBLE);
							upload_search.setVisibility(View.GONE);
							indexBar.init(UploadPhoneContactsActivity.this , new ArrayList<String>());
						}
					}
				}
				
				break ; 
			default:
				break;
			}
		}
	};

	// Order matters: setupView creates the executor, dialog and adapter that addNew and initData
	// use.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.uploadphonecontact);
		laySearchEdit =findViewById(R.id.laySearchEdit);
		laySearchText = findViewById(R.id.laySearchText);
		laySearchText.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				laySearchText.setVisibility(View.GONE);
				laySearchEdit.setVisibility(View.VISIBLE);
				uploadInput.setFocusable(true);
				ToolClass.showInputMethodForQuery(UploadPhoneContactsActivity.this, uploadInput);
			}
		});
		layNone = (RelativeLayout) findViewById(R.id.rlLayNone);
		layNoneContact = (RelativeLayout) findViewById(R.id.rlLayNoneContact);
		GarreNiaApp.currentPage = this;
		instance = this;

		//初始化
		setupView();
		//处理新添加
		addNew();
		initData();
		addListener();
		// Writes 1 to the contacts-state flag; searchNewContact reports true when it still reads
		// 0.
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_PHONECONTACTS_STATE(), 1,
				getApplicationContext());
	}

	private void addListener()
	{
		// Same rule as the back key: during a first save it shows the saving dialog instead of
		// closing.
		tab_clickbalbe.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (start && !isExistData) {
					dialog = ToolClass.getDialog(UploadPhoneContactsActivity.this, "保存数据中");
					dialog.show();
				} else {
					finish();
					BaseActivity.exitAnim(UploadPhoneContactsActivity.this);
				}
			}
		});
		uploadClean.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (v.getVisibility() == View.VISIBLE) {
					ToolClass.hideInputMethod(UploadPhoneContactsActivity.this, uploadInput);
					uploadInput.setText("");
					v.setVisibility(View.INVISIBLE);
					// Clearing the query restores the full list, not the last search result.
					uploadAdater.reNewList(lists);
				}
			}
		});
		uploadInput.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			// Every edit restarts the search window at 0..15; an empty or blank query shows lists
			// again.
			@Override
			public void afterTextChanged(Editable s) {
				if (uploadInput.getText().toString().trim().equals("")) {
					searchStart = 0;
					searchEnd = 15;
					uploadClean.setVisibility(View.INVISIBLE);
					uploadAdater.reNewList(lists);
				} else {
					searchStart = 0;
					searchEnd = 15;
					uploadClean.setVisibility(View.VISIBLE);
					search();
				}
			}
		});
	}

	private static byte[] bitmapToBytes(Bitmap bm) 
	{
		byte[] bytes = null;
		if( null ==bm) 
		{
			return bytes;  
		}
		
		ByteArrayOutputStream bao = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.PNG, 100, bao);
		bytes = bao.toByteArray();
		return bytes;
	}

	private boolean isCommon(char c) {
		// Only ASCII digits and upper-case letters become index letters: 'A' and '7' pass, while
		// '#' and lower-case letters fail, so callers upper-case first.
		return (('0' <= c && c <= '9') || ('A' <= c && c <= 'Z'));
	}

	/**索引栏名称*/
	final  void refreshData( ArrayList list , ArrayList  newLists ){
		// New contacts are taken off the head so positions count only the sorted contacts; each
		// stored position is then shifted by their count. Example: two new contacts, then sort
		// keys A, A, B gives A→2 and B→4, and the new contacts are put back at the head. It is
		// called with the lists field as list, and the loop reads that field directly.
		int size = 0 ;
		char temp = 0; 
		if (null == pos) {
			pos = new HashMap();
		}
		if (charIndexs.size() > 0) {
			charIndexs.clear();
		}

		if (pos.size() > 0) {
			pos.clear();
		}
		if(null !=newLists&&newLists.size()>0){
			list.removeAll(newLists);
			size = newLists.size();
		}
		for (int i = 0; i < list.size(); i++) {
			UserInfo info = (UserInfo) lists.get(i);
			char index = 0;
			// A contact with an empty name keeps index 0 and adds no letter.
			if (info.getUname().length() > 0) {
				index = String.valueOf(info.getSortKey()).toUpperCase().charAt(0);
			}
			if (index != 0 && index != temp) {
				if (isCommon(index)) {
					if (!charIndexs.contains(index)) {
						charIndexs.add(index);
					} else {
						charIndexs.remove(Character.valueOf(index));
						charIndexs.add(index);
					}
					pos.put(String.valueOf(index).toUpperCase(), (i + size));
					temp = index;
				}
			}
		}
		
		// '#' always closes the bar, even when no contact produced a letter.
		charIndexs.add('#');
		pos.put("#", charIndexs.size());
		if(null !=newLists&&newLists.size()>0){
			list.addAll(0, newLists);
		}
	}

	final    ArrayList getContacts(){
		// Runs on the worker thread. A non-empty read posts UPDATE and returns the list. If the
		// read throws, the backup query's result goes out as BACKUP_QUERY and the method returns
		// null, which stops initData. If the backup also throws, UPDATE is posted with null so the
		// empty panel shows.
		ArrayList querylists = null ;

		try {
			querylists = (ArrayList) UserInfo.getPhoneContacts(UploadPhoneContactsActivity.this);
			Log.e("querylists",querylists.size()+"");
			if(null != querylists && lists != null && querylists.size()>0){
				uploadAdater.setMapInfos(null);
				if(null !=querylists && querylists.size()>0 ){
					handler.sendMessage(handler.obtainMessage(UPDATE, querylists));
				}
			}
		} catch (Exception e) {
			Log.i("info", String.valueOf(e.getMessage()));
			try {
				ArrayList backUpLists = (ArrayList)UserInfo.getPhoneContactsBackUp(UploadPhoneContactsActivity.this);
				handler.sendMessage(handler.obtainMessage(BACKUP_QUERY, backUpLists));
				// Without a snapshot, the backup result is saved as the new one.
				if (!isExistData) {
					if (backUpLists !=null && backUpLists.size() > 0) {
						UserInfo.save(getApplicationContext(), backUpLists);
					}
				}	
			} catch (Exception e2) {
				handler.sendMessage(handler.obtainMessage(UPDATE, null));
				Log.i("info",String.valueOf(e2.getMessage()));
			}
			querylists = null ;
		}
		return querylists ;
	}


	private void initData() {
		// Runs after addNew's job on the same thread. An empty read posts UPDATE to show the
		// no-contacts panel. A non-empty read sends SAVE_STATE true, saves when no snapshot
		// exists, then sends SAVE_STATE false so a waiting back press can close the screen.
		phoneThread.execute(new Runnable() {

			@Override
			public void run() {
				charIndexs = new ArrayList();
				ArrayList querylists = getContacts() ; 
				if (querylists == null) {
					return;
				}

				if(null !=querylists && querylists.size()>0 ){
					start = true;	
					handler.sendMessage(handler.obtainMessage(SAVE_STATE, start));
				}else if(querylists.size()== 0){
					handler.sendMessage(handler.obtainMessage(UPDATE, querylists));
				}
				if (!isExistData) {
					if (querylists != null && querylists.size() > 0) {
						UserInfo.save(getApplicationContext(), querylists);
					}
				}

				if (start) {
					handler.sendMessage(handler.obtainMessage(SAVE_STATE, false));
				}
			}
		});
	}

	private void setupView() {
		// The executor must exist before onCreate calls addNew and initData; the loading dialog
		// stays up until a handler message closes it.
		phoneThread = Executors.newSingleThreadExecutor();
		dialog = ToolClass.getDialog(this, "加载中");
		dialog.show();
		txtAddPhoneContact = (TextView)findViewById(R.id.txtAddPhoneContact);
		tab_clickbalbe = (TextView) findViewById(R.id.tab_clickbalbe);
		uploadInput = (EditText) findViewById(R.id.upload_input);
		uploadInput.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if(!hasFocus){
					laySearchText.setVisibility(View.VISIBLE);
					laySearchEdit.setVisibility(View.GONE);
					uploadInput.setFocusable(false);
					ToolClass.hideInputMethod(UploadPhoneContactsActivity.this, uploadInput);
				}
				
			}
		});
		
		uploadClean = (LinearLayout)findViewById(R.id.upload_clean);
		uploadFralayout = (FrameLayout)findViewById(R.id.upload_fralayout);
		upload_search = (LinearLayout)findViewById(R.id.upload_search);
		uploadListView = (ListView) findViewById(R.id.upload_listview);
		uploadListView.setFadingEdgeLength(0);
		uploadListView.setCacheColorHint(Color.TRANSPARENT);
		
		contactChoiceView = (ContactChoiceSelectView) findViewById(R.id.contactChoiceView);
		contactChoiceView.init(this, 0 , new OnClickListener() {
			@SuppressWarnings("unchecked")
			@Override
			public void onClick(View v) {
				
				if(CommonUtils.isFastDoubleClick()){
					return;
				}
				
				// The adapter's maps holds the checked contacts; from 1 to 100 may be imported at
				// once, and 101 shows a too-many message.
				if(null != uploadAdater.maps && uploadAdater.maps.size() !=0){
					if(uploadAdater.maps.size() <= 100){
						UserInfo[] userInfos = new UserInfo[uploadAdater.maps.size()];
						userInfos = (UserInfo[]) uploadAdater.maps.values().toArray(userInfos);
						ArrayList infos  = new ArrayList();
						for(UserInfo info : userInfos){
							// A literal "(null)" company string is turned into a real null before
							// the contact is passed on.
							if(null !=info.getCompany() && info.getCompany().equals("(null)")){
								info.setCompany(null);
							}
							infos.add(info);
						}
						// One contact opens the single-client form under the key "info"; several
						// go to the group import screen as "infos".
						if(infos.size() == 1){
							
							Intent intent = new Intent(UploadPhoneContactsActivity.this, CreateNewClientActivity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("info", (Serializable)infos.get(0));
							intent.putExtras(bundle);
							startActivity(intent);
							BaseActivity.enterAnim(UploadPhoneContactsActivity.this);
							
						}else{
							Intent intent = new Intent(UploadPhoneContactsActivity.this, ChoiceGroupImportActvity.class);
							Bundle bundle = new Bundle();
							bundle.putSerializable("infos", infos);
							intent.putExtras(bundle);
							startActivity(intent);
							BaseActivity.enterAnim(UploadPhoneContactsActivity.this);
						}
						
						
					}else{
						Toast.makeText(getApplicationContext(), "添加的联系人过多，请重新选择", Toast.LENGTH_SHORT).show();
					}
				}else{
					Toast.makeText(UploadPhoneContactsActivity.this, "请选择要添加的联系人", Toast.LENGTH_SHORT).show();
				}
			}
		} );
		// Defaults to 0 when the caller gave no page type; the adapter receives it unchanged.
		int type = getIntent().getIntExtra("pagetype", 0);
		uploadAdater = new UploadAdapter(this, UploadPhoneContactsActivity.this, lists, pos ,type);

		uploadListView.setAdapter(uploadAdater);

		indexBar = new SideBar(this);
		// Side bar is 25 dp wide, rounded to the nearest pixel: at density 2.0 that is 50.5, cast
		// to 50 px.
		int w = (int) (25 * this.getResources().getDisplayMetrics().density + 0.5f);
		LayoutParams params = new LayoutParams(w, LayoutParams.WRAP_CONTENT);
		params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
		uploadFralayout.addView(indexBar, params);
		// The side bar scrolls this list and shows the touched letter in the overlay text view
		// added below.
		indexBar.setListView(uploadListView);
		mDialogText = (TextView) LayoutInflater.from(this).inflate(R.layout.list_position, null);
		mDialogText.setVisibility(View.INVISIBLE);
		mWindowManager = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
		// The letter overlay is neither focusable nor touchable, so it never takes input from the
		// list. It must be removed when the screen closes or the window is leaked.
		WindowManager.LayoutParams lp = new WindowManager.LayoutParams(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.TYPE_APPLICATION,
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
				PixelFormat.TRANSLUCENT);
		mWindowManager.addView(mDialogText, lp);
		indexBar.setTextView(mDialogText);
	}

	public static void searchNewContact(final Context context,
			final IUploadPhoneContact.ISearNewContact contact) {
		new Thread() {
			@Override
			public void run() {
				int count = UserInfo.queryNearUser(context);
				if (count > 0) {
					boolean f = false;
					Uri uri = Uri
							.parse("content://com.android.contacts/contacts");
					ContentResolver resolver = context.getContentResolver();
					Cursor cursor = resolver.query(uri, new String[] { "_id",
							"display_name", "sort_key" },
							android.provider.BaseColumns._ID + ">?",
							new String[] { String.valueOf(count) },
							"sort_key COLLATE LOCALIZED  ASC ");
					while (cursor.moveToNext()) {
						// 创建实例对象填充 uname
						UserInfo info = new UserInfo();
						// Column 0 is _id, the first column of the projection.
						int id = cursor.getInt(0);
						info.setUid(id);
						String sortkey = cursor.getString(cursor
								.getColumnIndex("sort_key"));
						if (sortkey != null && sortkey.length() > 0) {
							// Only the first character of the sort key is kept; it is what
							// refreshData indexes by.
							info.setSortKey(sortkey.charAt(0));
						}
						String name = cursor.getString(cursor
								.getColumnIndex("display_name"));
						if (name != null && name.length() > 0) {
							info.setUname(name);
						}
						// 根据contact_id查询该联系人的详细信息
						Cursor data = resolver.query(
								Uri.parse("content://com.android.contacts/contacts/"
										+ id + "/data"), new String[] {
										android.provider.ContactsContract.CommonDataKinds.Phone.NUMBER,
										"data2", "mimetype" }, null, null, null);
						while (data.moveToNext()) {
							f = true;
						}
						data.close();
					}
					Log.e("result", "result" + f);
					cursor.close();
					contact.OnResult(f);
				} else {
					if (GarreNiaSharedPreferences
							.getSharedPreferencesValueToInt(ConstSharedPrefeKey
									.SP_PHONECONTACTS_STATE(), context, 0) == 0) {
						contact.OnResult(true);
					}
				}
			}
		}.start();
	}

	/**处理新添加用户*/
	public void addNew() {
		// Runs on the worker thread. When a snapshot exists, contacts after the stored count are
		// flagged new and saved, then a main-thread runnable puts them at the head of lists and
		// newLists. Old entries are then cleared out on the worker.
		phoneThread.execute(new Runnable() {

			@Override
			public void run() {
				if (uploadAdater != null) {
					isExistData = UserInfo.getNearUser(getApplicationContext());
					final List list = new ArrayList();
					if (isExistData) {
						int count = UserInfo.queryNearUser(getApplicationContext());
						List list2 = UserInfo.getNewUserInfos(getApplicationContext(), count);
						if (list2 != null && list2.size() > 0) {
							for (Object obj : list2) {
								UserInfo info = (UserInfo) obj;
								info.setNew(true);
								list.add(info);
							}
							if (list.size() > 0) {
								UserInfo.save(getApplicationContext(), list);
							}
						}
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// lists is null once finish has run, so a runnable that arrives late
							// does nothing.
							if (lists == null || uploadAdater == null) {
								return;
							}
							// containsAll of an empty list is true, so with no new contacts
							// nothing is added, but the list is still redrawn.
							if (!lists.containsAll(list)) {
								lists.addAll(0, list);
								newLists.addAll(list);
							}
							uploadAdater.reNewList(lists);
							uploadListView.setSelection(0);
							// 搜索内容不为空，执行搜索此项
							String str = uploadInput.getText().toString().trim().toLowerCase();
							// Re-runs an active query so new contacts appear in the filtered view.
							if (str != null && str.length() > 0) {
								search();
							}
						}
					});
					deleteInvalidContact();
				}
			}
		});
	}

	/**删除无效连接人*/
	final  void deleteInvalidContact() {
		// Deletes from storage each entry of oldLists whose uid no longer appears in lists.
		List deleteLists = new ArrayList();
		for (Object obj : oldLists) {
			UserInfo info = (UserInfo) obj;
			if (!isExistClient(lists, info)) {
				deleteLists.add(info);
			}
		}
		if (deleteLists != null && deleteLists.size() > 0) {
			UserInfo.delete(getApplicationContext(), deleteLists);
		}
	}

	/**判断列表中是否存在该联系人*/
	public static boolean  isExistClient(List lists , UserInfo  info){
		// Linear scan comparing uid only; it returns at the first match and returns false for an
		// empty list.
		for(Object obj : lists){
			UserInfo temp = (UserInfo)obj ;
			if(temp.getUid() == info.getUid()){
				return true ;
			}
		}
		return false ;
	}


	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// A press anywhere outside the input's screen bounds hides the keyboard, and the touch is
		// still passed on. Example: an input at x=40 that is 600 px wide hides it for taps left of
		// 40 or right of 640.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (this.getCurrentFocus() != null) {
				if (this.getCurrentFocus().getWindowToken() != null) {
					int[] location = new int[2];
					uploadInput.getLocationOnScreen(location);
					if (location[0] > event.getRawX() || location[0] + uploadInput.getWidth() < event.getRawX()
							|| location[1] > event.getRawY()
							|| location[1] + uploadInput.getHeight() < event.getRawY()) {
						ToolClass.hideInputMethod(this, uploadInput);
					}

				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void finish() {
		instance = null;
		// shutdownNow interrupts a running job and drops a queued one.
		phoneThread.shutdownNow();
		newLists = null;
		lists = null;
		oldLists = null;
		if (mWindowManager != null && mDialogText != null) {
			// The window manager and overlay are nulled after removal so onDestroy does not remove
			// the overlay a second time.
			mWindowManager.removeView(mDialogText);
			mWindowManager = null;
			mDialogText = null;
		}
		if (uploadAdater != null) {
			uploadAdater = null;

		}
		charIndexs = null;
		pos = null;
		super.finish();
	}

	@Override
	protected void onDestroy() {
		// Covers a destroy that happens without finish, which would otherwise leave the overlay
		// attached.
		if (mWindowManager != null && mDialogText != null) {
			mWindowManager.removeView(mDialogText);
			mWindowManager = null;
			mDialogText = null;
		}
		if (phoneThread != null) {
			phoneThread.shutdownNow();
		}
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is always consumed; while saving, it only opens the saving dialog if none is
		// showing, and SAVE_STATE later closes the screen.
		if (keyCode == android.view.KeyEvent.KEYCODE_BACK) {
			if (start && !isExistData) {
				if (!dialog.isShowing()) {
					dialog = ToolClass.getDialog(this, "保存数据中");
					dialog.show();
				}
			} else {
				finish();
				BaseActivity.exitAnim(this);
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	public void search() {
		// Results come from UserInfo.getdata for the trimmed, lower-cased query within the current
		// window; they replace what the adapter shows but leave lists unchanged.
		String str = uploadInput.getText().toString().trim().toLowerCase();
		List list = UserInfo.getdata(getApplicationContext(), str, searchStart, searchEnd);
		uploadAdater.reNewList(list);
		uploadListView.setSelection(0);
	}

	@Override
	public void onDelete(int position) {
		// Removal is handled by the adapter at the given row position.
		uploadAdater.deleteid(position);
	}

	@Override
	public void setList(ArrayList lists) {}
	
}
