/*
 * Lets the user pick people from several sources (a tree of client groups, the colleague
 * directory, friends and keyword search) into one shared selection map. That map is then either
 * returned to the caller or used to create or extend a discussion group. onCreate reads the intent
 * extras and runs initView, which sets up the layout and creates a single-thread executor.
 * Depending on type it then loads QQ crmids over HTTP, the members of an existing discussion, or
 * the client tree on that executor. Background results come back as Messages to the handler, which
 * builds adapters on the UI thread. The row builders called by the adapters all toggle the same
 * map against choice_contact_max. finish is overridden to step back out of sub-views before the
 * activity really closes.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ChoiceContactAdapter;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.model.BundleMapModel;
import com.garrenia.model.ChoiceContactGroupModel;
import com.garrenia.adapter.EcContactAdapter;
import com.garrenia.adapter.EcFriendAdapter;
import com.garrenia.adapter.SearchListAdpter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.asynctask.DepartCountAnsy;
import com.garrenia.control.ContactChoiceSelectView;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ContactChoiceSelectView.IUserOption;
import com.garrenia.control.ECPortraitView;
import com.garrenia.control.ExListView;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewEcContact;
import com.garrenia.control.ViewFriend;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.GroupMemmberInfo;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.ToolClass;
import com.dalronex.imagelibs.ImageWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.garrenia.iface.IGarreniaUserData.IOnGetObjectList;

public class ChoiceContactActivity extends BaseActivity implements
		IUserOption {

	/**
	 * Set in onCreate and cleared in closeActivity and onDestroy. Handler case 61 reads it to tell
	 * whether the activity is still open, and the image workers use it as their context.
	 */
	public static ChoiceContactActivity instance = null;
	/**
	 * Created in initView, so initData and search must not run before initView. Being
	 * single-threaded, getGroup and SearchAnsy tasks run one at a time in the order they were
	 * queued.
	 */
	private ExecutorService workThread;
	/**
	 * Codes for Message.what, dispatched by handler. Code 61, which handles the discussion-group
	 * receipt, has no constant here.
	 */
	private final int INIT_ADAPTER = 1;
	private final int SEARCH_RESULT = 2;
	private final int SEARCH_MORE = 3;
	private final int INIT_CHAT_ADAPTER = 4;
	private final int GET_DATA_DEFAULT_TO_UPDATE_UI = 5;

	/**
	 * Values for searchRange. setSearchData uses them to decide which lists a keyword search
	 * covers and in what order.
	 */
	public static final int SEARCH_ENTERPRISE_CLIENT_FRIEND = 0;
	public static final int SEARCH_ENTERPRISE_FRIEND = 1;
	public static final int SEARCH_CLIENT = 2;
	public static final int ADD_DISCUSS_GROUP = 9;
	ExListView exListView;
	/**
	 * Offset of the next search page. setSearchData adds the size of each returned page to it and
	 * sets it back to 0 when a page comes back short. The worker thread writes it and
	 * getSearchBegin reads it.
	 */
	int searchBegin;
	/**
	 * The kind of list searched next: 1 is the colleague key search, while 2 and 6 are passed as
	 * the type flag of the GarreNiaUserNode search. setSearchData changes it when one kind runs
	 * out.
	 */
	int searchType;
	LinearLayout layNone;
	FrameLayout exFrameLayout;
	EditText upload_searchEdit;
	LinearLayout upload_btnSearchClean;
	public TextView txtAddPhoneContact;
	FrameLayout upload_framelayout;
	ListView upload_schListView;
	ChoiceContactAdapter adapter;
	SearchAdapter searchAdapter;
	/**
	 * onCreate reads this from the "type" extra with a default of 3. getGroup later overwrites it
	 * with its own reading of the same extra. Values 4, 7 and 18 choose the chooser layout in
	 * initView.
	 */
	int type = -1;// -1表示默认，2表示qq, 3表示企业
	/**
	 * Written by the entry tiles, initView and finish. The text watcher reads it to pick the first
	 * searchType.
	 */
	int searchRange = SEARCH_ENTERPRISE_CLIENT_FRIEND;
	int choiceType = 0;// 0表示可以选择，-100表示接受到转发消息，需要打开单个的聊天界面
	/**
	 * Upper bound on maps.size() that every checkbox handler checks before adding. getGroup may
	 * lower it to 1 or 10.
	 */
	int choice_contact_max = 50;
	/**
	 * The current selection, keyed by String uid; friend rows use the friend id as the uid. The
	 * whole map goes back to the caller under the "maps" extra and is also used to create a
	 * discussion group.
	 */
	public HashMap maps = new HashMap();
	public int choiceEnterCount = 0;
	CustLoadDialog dialog = null;
	/**
	 * From the "functionLead" extra. When the chooser layout applies, it skips the three entry
	 * tiles and opens the client tree straight away.
	 */
	private boolean isFunctionLeade;
	/**
	 * True when the three entry tiles (lay_enter) are shown first. Computed once in initView;
	 * finish reads it to decide whether back returns to the tiles.
	 */
	private boolean isShowNewLay = false;
	public ImageWorker mImageWorker;

	public ViewEcContact viewEcContact;// 企业通讯录
	public ViewFriend viewFriend;// 企业好友
	public ContactChoiceSelectView select_view;// 底部转发布局
	FrameLayout company_view;
	FrameLayout friend_view;// 企业内部好友
	LinearLayout lay_enter;// 总布局，里边有三个分类
	private LinearLayout lay_company, lay_client, lay_friend;// 企业通讯录,企业好友,QQ\微信哟\飞信好友
	LinearLayout lay_list_null;
	private LinearLayout laySearchBg;
	private int userType;
	private LinearLayoutScrollView layContainer;// 下拉刷新
	private RelativeLayout upload_head;
	private TextView upload_head_title;
	CustLoadDialog custLoadDialog;
	private TextView tab_return;
	// 增加群组成员时，传过来的目标生产的群组节点
	ConcilNode concilNode = null;
	/**
	 * 0 while a new group is being created. It is the group's id once InitDataAnsy has loaded an
	 * existing group, or once a create receipt has arrived. Handler case 61 uses it to decide
	 * between the add and create paths.
	 */
	int groupUid = 0;
	/**
	 * Starts as the members of the existing group, filled by InitDataAnsy. It is replaced by the
	 * list returned from createDiscussGroup or addDiscussGroup when the user confirms.
	 */
	ArrayList members = new ArrayList();
	String discussTitle = "";// 目标生产的群组名字
	/**
	 * Set by makesureAddContace so that the overridden finish closes at once instead of stepping
	 * back through sub-views.
	 */
	private boolean isMakeSure = false;// 是否已确认选择

	/**
	 * Every intent extra is read before initView, because initView and select_view.init both
	 * depend on type.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_to_send_contact);
		instance = this;
		choiceType = getIntent().getIntExtra("choiceType", 0);
		type = getIntent().getIntExtra("type", 3);

		isFunctionLeade = getIntent().getBooleanExtra("functionLead", false);
		// With userType 1, none of the loading branches below run; only the listeners get
		// attached.
		userType = getIntent().getIntExtra("userType", 2);

		initView();
		if (userType != 1) {
			// Each loading branch except the discussion one shows the "加载中" dialog first. The
			// dialog is dismissed when the handler receives INIT_ADAPTER or
			// GET_DATA_DEFAULT_TO_UPDATE_UI.
			if (type == 2) {// qq好友
				dialog = ToolClass
						.getDialog(ChoiceContactActivity.this, "加载中");
				dialog.show();
				loadQQFriendList();
			} else if (type == 4) {// 讨论组
				lay_client.setVisibility(View.GONE);

				// Hides the client tile and loads no client tree, so adapter stays null in this
				// mode.
				initDiscussData();

			} else {

				dialog = ToolClass
						.getDialog(ChoiceContactActivity.this, "加载中");
				dialog.show();
				// Queues getGroup on workThread; its result comes back as INIT_ADAPTER.
				initData();
			}

		}

		addListener();

	}

	/** 点击事件 */
	private void addListener() {
		upload_btnSearchClean.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				upload_searchEdit.setText("");
			}
		});

		// Each text change starts a new search from offset 0. Clearing the text switches the view
		// back from results to the list.
		upload_searchEdit.addTextChangedListener(new TextWatcher() {
			public void afterTextChanged(Editable s) {

			}

			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				String key = s.toString();
				if (!"".equals(key)) {
					searchBegin = 0;
					// 搜索类型，与setSearchData中的分类对应
					searchType = searchRange == SEARCH_CLIENT ? 2 : 1;
					// For example, in SEARCH_CLIENT range the search starts at searchType 2; in
					// any other range it starts at 1, the colleague keys.
					search(key, searchBegin, searchType, searchRange);
					upload_framelayout.setVisibility(View.VISIBLE);
					exFrameLayout.setVisibility(View.GONE);
				} else {
					upload_framelayout.setVisibility(View.GONE);
					exFrameLayout.setVisibility(View.VISIBLE);
				}

			}
		});

		tab_return.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				finish();

			}
		});

		// The text button and the confirm action of select_view both end in makesureAddContace.
		txtAddPhoneContact.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				makesureAddContace();
			}
		});

	}

	private void initData() {
		// Runs on the worker thread. The UI is updated only when the handler receives the posted
		// message.
		workThread.execute(new getGroup());
	}

	public ChoiceContactActivity() {
		super();
	}

	public int getChoiceContactMax() {
		return choice_contact_max;
	}

	/**
	 * Builds the client tree off the main thread: the departments (client groups) with their
	 * members, then "其他" and "共享给我的客户". Only choiceType 0 loads it. Message INIT_ADAPTER
	 * carries [0] group models, [1] members per group key, [2] type.
	 */
	class getGroup implements Runnable {
		public void run() {
			if (choiceType == 0) {
				// The default here is 5, unlike onCreate's default of 3 for the same extra. The
				// value read here also drives the member filter, the cap and the adapter type.
				int noprivalage_type = getIntent().getIntExtra("type", 5);
				LinkedHashMap linkedhm = new LinkedHashMap();
				linkedhm.putAll(GarreNiaUserNode.getDepartLikedHashMap(getApplicationContext()));
				GarreNiaUserNode departModel = new GarreNiaUserNode(-1, "其他", 1, 99999999);
				GarreNiaUserNode sharedCustomerModel = new GarreNiaUserNode(-3, "共享给我的客户", 1, 99999998);// 添加共享客户的分组项
				List<GarreNiaUserNode> departList = new ArrayList();
				LinkedHashMap hashAllContactInfo = new LinkedHashMap();
				// Added after putAll, so these two groups come after the departments.
				linkedhm.put(-1, departModel);
				// Members of each group are collected into hashAllContactInfo under
				// String.valueOf(key). hashModels gets an entry, with its count, only for groups
				// that have members.
				linkedhm.put(-3, sharedCustomerModel);
				LinkedHashMap<String, ChoiceContactGroupModel> hashModels = new LinkedHashMap<String, ChoiceContactGroupModel>();
				ChoiceContactGroupModel childModel = null;// 分组模型，只用来显示组名和行数
				LinkedHashMap hashPersonList = null;
				for (Object key : linkedhm.keySet()) {
					childModel = new ChoiceContactGroupModel();
					childModel.setGroupName(((GarreNiaUserNode) linkedhm.get(key)).getUname());
					// -1 and -3 come last, so departList holds every department with members by
					// then.
					if ((Integer) key == -1) {
						// 与组无关的其他联系人
						hashPersonList = GarreNiaUserNode.getHashMapOtherMember(ChoiceContactActivity.this, departList, noprivalage_type, 2);
					} else if ((Integer) key == -3) {
						// 共享给我的客户
						hashPersonList = GarreNiaUserNode.getHashMapOtherMember(ChoiceContactActivity.this, departList, noprivalage_type, 5);
					} else {
						// type不一样达到过滤效果
						hashPersonList = GarreNiaUserNode.getHashMapGroup(getApplicationContext(), (Integer) key, 0, noprivalage_type);
					}
					// Only groups with members have their count set. A department enters
					// departList only if it has members, and departList is then passed to both
					// lookups for the "其他" and shared groups.
					if (hashPersonList != null && hashPersonList.size() > 0) {
						hashAllContactInfo.put(String.valueOf(key), hashPersonList);
						childModel.setCount(hashPersonList.size());
						if ((Integer) key != -1 && (Integer) key != -3) {
							departList.add((GarreNiaUserNode) linkedhm.get(key));// 平级部门
						}
					}
					// Groups with no members are left out.
					if (childModel.getCount() > 0)
						hashModels.put(String.valueOf(key), childModel);
				}
				// With f_is_vplan 1, type 5 allows 1 contact and type 2 allows 10.
				if (MainActivity.mainActivity.f_is_vplan == 1) {
					// Worked case: when f_is_vplan is 1 and the type is 5, at most 1 contact can
					// be chosen; with type 2 the limit is 10. Any other type keeps the default of
					// 50.
					if (noprivalage_type == 5) {
						choice_contact_max = 1;
					} else if (noprivalage_type == 2) {
						choice_contact_max = 10;
					}
				}
				// This runs on the worker thread. type and choice_contact_max are read later on
				// the UI thread.
				type = noprivalage_type;
				List<Object> reList = new ArrayList<Object>();
				reList.add(hashModels);
				reList.add(hashAllContactInfo);
				reList.add(noprivalage_type);
				// Goes through the overridden sendMessage, which posts to handler.
				sendMessage(reList, INIT_ADAPTER);
			}
		}
	}

	/**
	 * Created during field initialisation, so it belongs to the looper of the thread that
	 * constructs the activity. Every message from the worker thread, the AsyncTasks and the HTTP
	 * callbacks is processed here on that thread.
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {

			case INIT_ADAPTER:
				// [0] group models, [1] members per group key, [2] type (see getGroup)
				if (msg.obj instanceof List && ((List) msg.obj).size() > 0) {
					// The list only reaches here from getGroup. A missing or empty obj goes to
					// initEnd instead.
					List objs = (List) msg.obj;
					LinkedHashMap pmaps = (LinkedHashMap) objs.get(1);
					// Example: if no group had members, pmaps is empty, and while exListView is
					// visible the "no data" layout is shown; otherwise it is hidden.
					lay_list_null.setVisibility(pmaps.size() == 0 && exListView.getVisibility() == View.VISIBLE ? View.VISIBLE : View.GONE);
					adapter = new ChoiceContactAdapter(ChoiceContactActivity.this, (LinkedHashMap) objs.get(0), pmaps, (Integer) objs.get(2), choiceType);
					exListView.setAdapter(adapter);
					// People chosen earlier arrive as a BundleMapModel under "addedMaps"; they are
					// marked once the adapter is attached.
					Object addMapsObj = getIntent().getExtras() == null ? null : getIntent().getExtras().get("addedMaps");
					// This happens after setAdapter so that addDataToUI can mark rows in the
					// attached adapter. setCount then updates the confirm label.
					if (choiceType == 0 && addMapsObj instanceof BundleMapModel && ((BundleMapModel) addMapsObj).getMap() != null) {
						adapter.addDataToUI(((BundleMapModel) addMapsObj).getMap());
						setCount();
					}
				} else {
					initEnd();
				}
				// The dialog is dismissed whether the adapter was built or initEnd ran.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
				}
				break;

			case SEARCH_RESULT:

				// A first page replaces the previous results with a new adapter. The current text
				// is stored as the adapter key for paging.
				searchAdapter = new SearchAdapter(
						ChoiceContactActivity.this, (List) msg.obj);
				searchAdapter.key = upload_searchEdit.getText().toString();
				upload_schListView.setAdapter(searchAdapter);
				upload_framelayout.setVisibility(View.VISIBLE);

				break;
			case SEARCH_MORE:

				// Later pages are appended to the existing adapter's list; they are dropped if no
				// first page has built an adapter yet.
				if (searchAdapter != null) {
					searchAdapter.addAll((List) msg.obj);
					searchAdapter.notifyDataSetChanged();
				}
				break;
			case GET_DATA_DEFAULT_TO_UPDATE_UI:// 获取数据完毕，默认刷新界面
				if (dialog != null) {
					dialog.dismiss();
				}
				break;
			// 61: 创建讨论组或添加成员的回执，states[0]为0表示成功，states[1]为群组key
			case 61:
				// A receipt that arrives after closeActivity is ignored.
				if (instance == null) {
					return;
				}
				if (custLoadDialog != null && custLoadDialog.isShowing()) {
					custLoadDialog.dismiss();
					custLoadDialog = null;
				}
				// The receipt list holds [0] the state (0 means success), [1] the group key and
				// [2] a value passed on to updateGroupAnsy.
				ArrayList<Object> states = (ArrayList<Object>) msg.obj;
				int state = (Integer) states.get(0);
				if (state == 0) {
					int groupKey = (Integer) states.get(1);
					// In add mode, receipts for any other group key are ignored and the screen
					// stays open.
					if (groupUid > 0) {
						// 添加成员：只处理同一个群组的回执，保存成员后打开讨论
						if (groupUid == groupKey) {
							concilNode.addConcilMemberList(getApplicationContext(), members);
							ConcilNode node = ConcilNode.getModelByID(getApplicationContext(), groupUid, concilNode.getType());
							if (node != null) {
								Intent intent = new Intent();
								ContactInfo uinfo = new ContactInfo(groupUid, 0, node.getName());
								String uname = node.getName();
								// Any old "[n人]" prefix is replaced by the current count.
								if (uname.contains("]") && uname.startsWith("[")) {
									// Example: a stored name "[3人]Team" with 4 members becomes
									// "[4人]Team"; a name without the bracket prefix just gets one
									// added.
									uinfo.setUname(String.format("[%s人]%s", String.valueOf(node.getCounts()), uname.substring(uname.indexOf("]") + 1)));
								} else {
									uinfo.setUname(String.format("[%s人]%s", String.valueOf(node.getCounts()), uname));
								}
								intent.putExtra("uInfo", uinfo);
								intent.putExtra("flag", 6);
								intent.setClass(getApplicationContext(), ChatActivity.class);
								startActivity(intent);
								BaseActivity.enterAnim(ChoiceContactActivity.this);
							}
							// The contact log view is updated only when its list is already
							// populated.
							ContactLogModel contactLog = ContactLogModel.getContactLogModelByUID(GarreNiaApp.instance.getApplicationContext(), groupUid);
							if (contactLog != null && ControlBase.getViewContactLog() != null
									&& ControlBase.getViewContactLog().adapter != null && ControlBase.getViewContactLog().adapter.list != null
									&& ControlBase.getViewContactLog().adapter.list.size() > 0) {
								ControlBase.getViewContactLog().addAdapterItem(contactLog, false);
							}
							if (node != null && EcDiscussActivity.instance != null && EcDiscussActivity.instance.viewDiscuss.get_clientAdapter() != null
									&& EcDiscussActivity.instance.viewDiscuss.get_clientAdapter().list != null
									&& EcDiscussActivity.instance.viewDiscuss.get_clientAdapter().list.size() > 0) {
								EcDiscussActivity.instance.viewDiscuss.updateUI();
							}
							// 关闭该讨论组的信息和成员界面
							if (DisTalkInfoActivity.disTalkInfoActivity != null) {
								DisTalkInfoActivity.disTalkInfoActivity.finish();
							}
							if (GroupMembersActivity.instance != null) {
								GroupMembersActivity.instance.finish();
							}
							// closeActivity is called directly, bypassing the overridden finish
							// and its step-back logic.
							closeActivity();
						}
					} else {
						// 新建的讨论组：保存key后由updateGroupAnsy保存成员并打开讨论
						groupUid = groupKey;
						// In create mode, storing the key means a later receipt with the same key
						// takes the add path above.
						AddDiscussGroupActivity.updateGroupAnsy(members, discussTitle, (Integer) states.get(2), concilNode,
								ChoiceContactActivity.this, groupUid);
					}
				} else if (groupUid > 0) {
					// The failure message depends on mode: a positive groupUid means members were
					// being added.
					Toast.makeText(ChoiceContactActivity.this, "添加成员失败!", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(ChoiceContactActivity.this, "创建讨论组失败!", Toast.LENGTH_SHORT).show();
				}
				break;
			}
		}
	};

	private void initView() {
		txtAddPhoneContact = (TextView) findViewById(R.id.txtAddPhoneContact);
		// setCount changes this label, but nothing in initView makes it visible.
		txtAddPhoneContact.setVisibility(View.GONE);
		tab_return = (TextView) findViewById(R.id.tab_return);
		exListView = (ExListView) findViewById(R.id.exListView);
		exListView.setFadingEdgeLength(0);
		exListView.setCacheColorHint(Color.TRANSPARENT);
		exListView.setDivider(getResources().getDrawable(R.drawable.divider));
		exListView.setChildDivider(getResources().getDrawable(
				R.drawable.divider));
		exListView.setDividerHeight(1);

		layNone = (LinearLayout) findViewById(R.id.layNone);
		upload_btnSearchClean = (LinearLayout) findViewById(R.id.upload_btnSearchClean);
		upload_searchEdit = (EditText) findViewById(R.id.upload_searchEdit);
		upload_schListView = (ListView) findViewById(R.id.upload_schListView);
		upload_schListView.setFadingEdgeLength(0);
		upload_schListView.setCacheColorHint(Color.TRANSPARENT);
		upload_schListView
				.setDivider(getResources().getDrawable(R.drawable.divider));
		upload_schListView.setDividerHeight(1);
		upload_framelayout = (FrameLayout) findViewById(R.id.upload_framelayout);

		exFrameLayout = (FrameLayout) findViewById(R.id.exFrameLayout);

		layContainer = (LinearLayoutScrollView) findViewById(R.id.lay_container);
		upload_head = (RelativeLayout) findViewById(R.id.upload_head);
		upload_head_title = (TextView) findViewById(R.id.upload_head_title);
		laySearchBg = (LinearLayout) findViewById(R.id.lay_search_bg);
		lay_list_null = (LinearLayout) findViewById(R.id.lay_list_null);
		lay_enter = (LinearLayout) findViewById(R.id.lay_enter);
		friend_view = (FrameLayout) findViewById(R.id.friend_view);
		lay_company = (LinearLayout) findViewById(R.id.lay_company);
		lay_client = (LinearLayout) findViewById(R.id.lay_client);
		lay_friend = (LinearLayout) findViewById(R.id.lay_friend);
		lay_company.setOnClickListener(new ChoiceContactClick());
		lay_client.setOnClickListener(new ChoiceContactClick());
		lay_friend.setOnClickListener(new ChoiceContactClick());
		company_view = (FrameLayout) findViewById(R.id.company_view);

		// The click callback passed here is the confirm action of the bottom selection bar.
		select_view = (ContactChoiceSelectView) findViewById(R.id.select_view);
		select_view.init(ChoiceContactActivity.this, type,
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (type == 4) {// 讨论组：创建或添加成员，结果见handler的61
							custLoadDialog = ToolClass.getDialog(ChoiceContactActivity.this, "创建中");
							custLoadDialog.show();
							List result;
							// With no concilNode, groupUid is reset to 0 so that the handler
							// treats the coming receipt as a create.
							if (concilNode == null) {
								groupUid = 0;
								result = AddDiscussGroupActivity.createDiscussGroup(ChoiceContactActivity.this, maps, groupUid);
							} else {
								result = AddDiscussGroupActivity.addDiscussGroup(ChoiceContactActivity.this, maps, concilNode);
							}
							// A non-null result holds [0] the group title and [1] the member list.
							// A null result only closes the "创建中" dialog.
							if (result != null) {
								discussTitle = (String) result.get(0);
								members = (ArrayList) result.get(1);
							} else if (custLoadDialog != null && custLoadDialog.isShowing()) {
								custLoadDialog.dismiss();
								custLoadDialog = null;
							}
						} else {
							makesureAddContace();
						}
					}
				});
		// Worked cases: when f_is_vplan is 1, types 3 and 5 show the tiles and type 2 does not.
		// Types 7, 4 and 18 show the tiles whatever f_is_vplan is.
		if (MainActivity.mainActivity.f_is_vplan == 1) {
			if (type == 5 || type == 3) {
				isShowNewLay = true;
			} else {
				isShowNewLay = false;
			}
		} else {
			isShowNewLay = false;
		}
		if (type == 7 || type == 4 || type == 18) {
			isShowNewLay = true;
		}
		// The search range for discussion (4) and type 7 is set here. finish restores the same
		// values when it returns to the tiles.
		if (type == 4) {
			searchRange = SEARCH_ENTERPRISE_FRIEND;
		} else if (type == 7) {
			searchRange = SEARCH_ENTERPRISE_CLIENT_FRIEND;
		}
		if (isShowNewLay) {

			// With functionLead set, the tiles are skipped and the client tree with client search
			// is shown directly.
			if (isFunctionLeade) {
				exListView.setVisibility(View.VISIBLE);
				lay_enter.setVisibility(View.GONE);
				friend_view.setVisibility(View.GONE);
				company_view.setVisibility(View.GONE);
				searchRange = SEARCH_CLIENT;
			} else {
				lay_enter.setVisibility(View.VISIBLE);
				exListView.setVisibility(View.GONE);
				friend_view.setVisibility(View.GONE);
				company_view.setVisibility(View.GONE);
			}
		} else {

			lay_enter.setVisibility(View.GONE);
			exListView.setVisibility(View.VISIBLE);
			friend_view.setVisibility(View.GONE);
			company_view.setVisibility(View.GONE);
		}

		if (choiceType == -100) {
			txtAddPhoneContact.setVisibility(View.GONE);
		}

		// Only one executor is ever created per activity; closeActivity and onDestroy set it back
		// to null.
		if (workThread == null) {
			workThread = Executors.newSingleThreadExecutor();
		}
	}

	/**
	 * Each row builder fills only the fields it uses when it inflates a view. Rows from
	 * getEcFriendGroupView leave txt_choice_no_number and lay_face_img unset.
	 */
	public final class PlanViewHolder {
		public ImageView arrow_to_right;
		public TextView tv_number;
		public ImageView indicator;
		public TextView tvGroupName;
		public TextView txt_choice_no_number;
		public ECPortraitView lay_face_img;
	}

	/**
	 * An empty key is ignored. Otherwise the search runs on workThread and its result comes back
	 * through searchExecutor.
	 */
	final void search(String key, int begin, int typeFlag, int range) {
		if (!"".equals(key)) {
			workThread.execute(new SearchAnsy(key, begin, typeFlag, range));
		}
	}

	/**
	 * Runs on the worker thread. A begin of 0 posts SEARCH_RESULT, which replaces the results; any
	 * other begin posts SEARCH_MORE, which appends.
	 */
	public void searchExecutor(String key, int begin, int typeFlag,
			int range) {
		ArrayList results = new ArrayList();
		setSearchData(range, results, key, begin, typeFlag);
		if (begin == 0) {
			handler.sendMessage(handler.obtainMessage(SEARCH_RESULT, results));
		} else {
			handler.sendMessage(handler.obtainMessage(SEARCH_MORE, results));
		}
	}

	/**
	 * Captures the key, offset, type and range at the moment the task is queued, so later edits to
	 * the fields do not change a queued search.
	 */
	public class SearchAnsy implements Runnable {
		String key;
		int begin;
		int typeFlag;
		int range;

		public SearchAnsy(String key, int begin, int typeFlag, int range) {
			this.key = key;
			this.begin = begin;
			this.typeFlag = typeFlag;
			this.range = range;
		}

		@Override
		public void run() {
			searchExecutor(key, begin, typeFlag, range);
		}

	}

	/** 按范围和类型分页搜索，不足一页时切换到下一类型继续搜索 **/
	public void setSearchData(int range, List list, String key, int begin,
			int typeFlag) {
		// Trace for range 0 starting at type 1: up to 10 colleague keys are fetched from begin. If
		// only 4 come back, searchBegin is set to 0 and searchType becomes 2. Type 2 results are
		// then added to the same list from offset 0, a short type 2 page moves on to type 6, and a
		// short type 6 page stops the chain.
		if (range == SEARCH_ENTERPRISE_CLIENT_FRIEND) {
			if (typeFlag == 1) {
				ArrayList searchKeyList = EcUserLiteNode
						.getSearKeyListWithOutDBClose_1(key, begin, 10);
				if (searchKeyList.size() > 0) {
					list.addAll(searchKeyList);
				}
				// A full page of 10 leaves searchBegin at begin plus 10 and keeps searchType, so
				// the next request continues the same kind.
				searchBegin += searchKeyList.size();
				if (searchKeyList.size() < 10) {
					searchBegin = 0;
					searchType = 2;
					setSearchData(range, list, key, searchBegin, searchType);
				}
			} else if (typeFlag == 2 || typeFlag == 6) {
				ArrayList searchList = GarreNiaUserNode
						.getSearchListWithOutDBClose(key, begin, 10, typeFlag,
								0, null);
				if (searchList.size() > 0) {
					list.addAll(searchList);
				}
				searchBegin += searchList.size();
				if (searchList.size() < 10) {
					searchBegin = 0;
					if (typeFlag == 2) {
						searchType = 6;
						setSearchData(range, list, key, searchBegin,
								searchType);
					}
				}
			}
		} else if (range == SEARCH_ENTERPRISE_FRIEND) {
			// Range 1 searches colleagues first and then type 6. It never uses type 2.
			if (typeFlag == 1) {
				ArrayList searchKeyList = EcUserLiteNode
						.getSearKeyListWithOutDBClose_1(key, begin, 10);
				if (searchKeyList.size() > 0) {
					list.addAll(searchKeyList);
				}
				searchBegin += searchKeyList.size();
				if (searchKeyList.size() < 10) {
					searchBegin = 0;
					searchType = 6;
					setSearchData(range, list, key, searchBegin, searchType);
				}
			} else if (typeFlag == 6) {
				ArrayList searchList = GarreNiaUserNode
						.getSearchListWithOutDBClose(key, begin, 10, typeFlag,
								0, null);
				if (searchList.size() > 0) {
					list.addAll(searchList);
				}
				searchBegin += searchList.size();
				if (searchList.size() < 10) {
					searchBegin = 0;
				}
			}
		} else {
			// Client range issues a single type 2 query. A short page sets searchType to 6 but
			// does not search again.
			ArrayList searchList = GarreNiaUserNode.getSearchListWithOutDBClose(
					key, begin, 10, 2, 0, null);
			if (searchList.size() > 0) {
				list.addAll(searchList);
			}
			searchBegin += searchList.size();
			if (searchList.size() < 10) {
				searchBegin = 0;
				searchType = 6;
			}
		}
	}

	/**
	 * Only discussion mode (type 4) blocks rows: the current user and anyone already in the group
	 * cannot change state. Every other type returns true.
	 */
	public boolean isChangeState(GarreNiaUserNode node) {
		if (type == 4 && GarreNiaApp.getMyUID() == node.getUid()) {// 讨论组，默认选中自己
			return false;
		}
		if (type == 4 && tempMaps != null
				&& tempMaps.containsKey(String.valueOf(node.getUid()))) {// 讨论组，已在组内的成员
			return false;
		}
		return true;
	}

	/**
	 * Uids of the people already in the group, filled by InitDataAnsy and read by isChangeState
	 * and setGroup_cbox.
	 */
	public HashMap tempMaps = new HashMap();

	public void initDiscussData() {
		// With a group, its members are loaded asynchronously. Without one, a new group is being
		// created and the current user is put into maps first.
		concilNode = (ConcilNode) getIntent().getSerializableExtra("concilNode");
		if (concilNode != null) {
			new InitDataAnsy(concilNode).execute();
		} else if (maps != null) {
			GarreNiaUserNode temp = EcUserLiteNode
					.getGarreNiaUserNodeByUid(GarreNiaApp.getMyUID());
			maps.put(String.valueOf(GarreNiaApp.getMyUID()), temp);
		}
	}

	public class InitDataAnsy extends AsyncTask<Void, Void, Void> {

		ConcilNode concilNode;
		ArrayList memberUids;

		/**
		 * Keeps its own copy of the group reference, separate from the activity's concilNode
		 * field.
		 */
		public InitDataAnsy(ConcilNode concilNode) {
			super();
			this.concilNode = concilNode;
		}

		@Override
		protected Void doInBackground(Void... params) {
			// Runs off the UI thread. Only the member list is read here; groupUid, members and
			// tempMaps are filled and the adapter is refreshed in onPostExecute.
			memberUids = GroupMemmberInfo.getMemmberUidsWithDBClose(
					ChoiceContactActivity.this, concilNode.getId());
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			// Setting groupUid here switches handler case 61 into add mode for this group.
			groupUid = concilNode.getId();
			for (int i = 0; i < memberUids.size(); i++) {
				GarreNiaUserNode tempNode = (GarreNiaUserNode) memberUids.get(i);
				members.add(tempNode);
				if (tempMaps != null) {
					tempMaps.put(String.valueOf(tempNode.getUid()), tempNode);
				}
			}
			// Reading the members runs no loading dialog, so stopLoading only dismisses one if
			// some other path showed it.
			stopLoading();
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}
	}

	/**
	 * Each tile hides the tiles, shows its own sub-view and sets searchRange, so searches match
	 * the visible list.
	 */
	public class ChoiceContactClick implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.lay_company:// 企业通讯录
				lay_list_null.setVisibility(View.VISIBLE);
				setLayoutEnterprise();
				lay_enter.setVisibility(View.GONE);
				exListView.setVisibility(View.GONE);
				friend_view.setVisibility(View.GONE);
				searchRange = SEARCH_ENTERPRISE_CLIENT_FRIEND;
				company_view.setVisibility(View.VISIBLE);
				laySearchBg.setVisibility(View.GONE);
				break;
			case R.id.lay_client:// 我的客户
				upload_head_title.setText("选择我的客户");
				lay_enter.setVisibility(View.GONE);
				exListView.setVisibility(View.VISIBLE);
				searchRange = SEARCH_CLIENT;
				// The empty layout appears only when the client tree has already been built with
				// zero groups. While loading is still under way, adapter is null and nothing is
				// shown.
				if (adapter != null && adapter.getGroupCount() == 0) {
					lay_list_null.setVisibility(View.VISIBLE);
				}
				break;
			case R.id.lay_friend:// 企业好友
				lay_list_null.setVisibility(View.VISIBLE);
				exListView.setVisibility(View.GONE);
				setLayoutFriend();
				lay_enter.setVisibility(View.GONE);
				searchRange = SEARCH_ENTERPRISE_FRIEND;
				friend_view.setVisibility(View.VISIBLE);
				laySearchBg.setVisibility(View.GONE);
				break;
			}
		}
	}

	/**
	 * The colleague directory view is built on the first open only, and layContainer is pointed at
	 * its search controls. Later opens reuse the same view.
	 */
	public void setLayoutEnterprise() {
		upload_head_title.setText("选择我的同事");
		laySearchBg.setVisibility(View.GONE);
		if (viewEcContact == null) {
			viewEcContact = new ViewEcContact(ChoiceContactActivity.this,
					null, tab_return, layContainer, upload_head_title, 1);
			layContainer.init(viewEcContact.get_eccontact_searchEdit(),
					viewEcContact.get_laySearchEditText(),
					viewEcContact.get_layGray(), upload_head,
					viewEcContact.get_layCancel(),
					viewEcContact.get_laySearchButton(),
					viewEcContact.get_noResult(),
					viewEcContact.get_fatherOfListview(), new ISearToUIHead() {

						// The head view moves between the list header and the separate head
						// layout, never shown in both.
						@Override
						public void headGone() {
							viewEcContact.get_listView().removeHeaderView(viewEcContact.getHeadView());
							viewEcContact.getLLHeadView().setVisibility(View.VISIBLE);
						}

						@Override
						public void headVisible() {
							viewEcContact.getLLHeadView().setVisibility(View.GONE);
							viewEcContact.get_listView().addHeaderView(viewEcContact.getHeadView());
						}
					});
			viewEcContact.add(company_view);
		}
	}

	/**
	 * Same lazy build as setLayoutEnterprise, for the friend list. The layout callbacks here do
	 * nothing.
	 */
	public void setLayoutFriend() {
		upload_head_title.setText("选择我的好友");
		laySearchBg.setVisibility(View.GONE);
		if (viewFriend == null) {
			viewFriend = new ViewFriend(ChoiceContactActivity.this,
					layContainer, 1);
			layContainer.init(viewFriend.get_ecclient_searchEdit(),
					viewFriend.get_laySearchEditText(),
					viewFriend.get_layGray(), upload_head,
					viewFriend.get_layCancel(),
					viewFriend.get_laySearchButton(),
					viewFriend.get_noResult(),
					viewFriend.get_fatherOfListview(),
					new LinearLayoutScrollView.OnLayoutListener() {

						@Override
						public void initSearch() {

						}

						@Override
						public void initData() {

						}
					});
			viewFriend.add(friend_view);
		}

	}

	public void expandGroup(int groupPosition) {
		exListView.expandGroup(groupPosition);
	}

	/**
	 * Back and the return button both end here. Order: a confirmed selection closes the screen. An
	 * open colleague view first gets the back event, and only when backOnClick returns true does
	 * the screen return to the tiles. Any other sub-view goes back to the tiles. Only a screen
	 * already on the tiles, or one without them, closes.
	 */
	@Override
	public void finish() {
		if (isMakeSure) {
			closeActivity();
		} else if (company_view.getVisibility() == View.VISIBLE
				&& viewEcContact != null) {
			if (viewEcContact.backOnClick()) {
				lay_list_null.setVisibility(View.GONE);
				upload_head_title.setText("选择联系人");
				lay_enter.setVisibility(View.VISIBLE);
				exListView.setVisibility(View.GONE);
				exListView.letGroupLayoutGone();
				company_view.setVisibility(View.GONE);
				friend_view.setVisibility(View.GONE);
				laySearchBg.setVisibility(View.VISIBLE);
			}
		} else {
			if (lay_enter.getVisibility() != View.VISIBLE && isShowNewLay) {
				if (type == 4) {
					// searchRange is restored only for types 4 and 7; other types keep whatever
					// the last tile set.
					searchRange = SEARCH_ENTERPRISE_FRIEND;
				} else if (type == 7) {
					searchRange = SEARCH_ENTERPRISE_CLIENT_FRIEND;
				}
				lay_list_null.setVisibility(View.GONE);
				upload_head_title.setText("选择联系人");
				lay_enter.setVisibility(View.VISIBLE);
				exListView.setVisibility(View.GONE);
				exListView.letGroupLayoutGone();
				company_view.setVisibility(View.GONE);
				friend_view.setVisibility(View.GONE);
				laySearchBg.setVisibility(View.VISIBLE);
			} else {
				closeActivity();
			}
		}

	}

	/**
	 * Marking the selection as confirmed first means the finish reached through setActivityResult
	 * closes the screen instead of stepping back.
	 */
	public void makesureAddContace() {
		ToolClass.hideInputMethod(ChoiceContactActivity.this, upload_searchEdit);
		isMakeSure = true;
		Intent i = new Intent();
		i.putExtra("maps", maps);
		setActivityResult(i);
	}

	/**
	 * Called by the bottom selection bar when a chip is removed. All three list adapters are
	 * refreshed so their checkboxes match maps.
	 */
	@Override
	public void onDelete(int uid) {
		if (maps != null && maps.containsKey(String.valueOf(uid))) {
			maps.remove(String.valueOf(uid));
			if (viewEcContact != null && viewEcContact.get_contactAdapter() != null) {
				viewEcContact.get_contactAdapter().notifyDataSetChanged();
			}
			if (viewFriend != null && viewFriend.get_clientAdapter() != null) {
				viewFriend.get_clientAdapter().notifyDataSetChanged();
			}
			if (adapter != null) {
				adapter.notifyDataSetChanged();
			}
		}

	}

	public void setActivityResult(Intent i) {

		// 转发时只取第一个选中的联系人，直接打开单人聊天
		if (choiceType == -100) {
			// Forwarding takes whichever entry the HashMap iterator yields first. If maps is
			// empty, no result is set and the screen stays open.
			HashMap<String, GarreNiaUserNode> allNode = (HashMap<String, GarreNiaUserNode>) i
					.getSerializableExtra("maps");
			Iterator<Map.Entry<String, GarreNiaUserNode>> iter = allNode
					.entrySet().iterator();
			if (iter.hasNext()) {
				Map.Entry<String, GarreNiaUserNode> entry = iter.next();
				GarreNiaUserNode node = entry.getValue();
				Intent intent = new Intent();
				int StartType = 4;
				int friend_id = node.getF_friend_id();
				// A uType 1 node is addressed by its uid; any other node by its friend id.
				if (node.getuType() == 1) {
					friend_id = node.getUid();
				}
				ContactInfo contactInfoNode = new ContactInfo(friend_id,
						node.getuType(), node.getUname());
				ChatlogModel node1 = (ChatlogModel) getIntent()
						.getSerializableExtra("chatModel");
				intent.putExtra("flag", StartType);
				intent.putExtra("model", contactInfoNode);
				intent.putExtra("chatModel", node1);
				// Result code 5 in both branches. Forwarding replaces the selection with a single
				// contact and carries the forwarded "chatModel" extra through.
				setResult(5, intent);
				finish();
			}
		} else {
			setResult(5, i);
			finish();
		}
	}

	public void setCount() {
		// Example: an empty map shows "确定"; three picks show "确定(3)".
		txtAddPhoneContact.setText(maps.size() == 0 ? "确定" : "确定("
				+ maps.size() + ")");
		txtAddPhoneContact.postInvalidate();
	}

	/**
	 * Friend rows are keyed by friend id. The bottom bar gets code 15 on add and 16 on remove.
	 * Example: with the cap at 10 and 10 already chosen, the tick is undone and a toast is shown.
	 */
	public void setEcFriendChildBoxState(CheckBox box, GarreNiaUserNode node) {
		if (maps != null) {
			if (box.isChecked()) {
				if (maps.size() >= getChoiceContactMax()) {
					box.setChecked(false);
					Toast.makeText(ChoiceContactActivity.this,
							"选择人数超过" + getChoiceContactMax() + "，请重新选择",
							Toast.LENGTH_SHORT).show();
				} else if (!maps.containsKey(String.valueOf(node
						.getF_friend_id()))) {
					maps.put(String.valueOf(node.getF_friend_id()), node);
					select_view.chanage(node.getF_face(), node.getUname(),
							node.getUid(), 15);
				}
			} else if (maps.containsKey(String.valueOf(node.getF_friend_id()))) {
				maps.remove(String.valueOf(node.getF_friend_id()));
				select_view.chanage(node.getF_face(), node.getUname(),
						node.getUid(), 16);
			}
			setCount();
		}
	}

	/** 讨论组中自己和已在组内的成员不可再选 **/
	public void setGroup_cbox(CheckBox box, GarreNiaUserNode node,
			PlanViewHolder holder) {
		// Outside discussion mode this leaves the box's visibility as the caller set it.
		if (type == 4) {
			if (GarreNiaApp.getMyUID() != node.getUid()
					&& (tempMaps == null || !tempMaps.containsKey(String
							.valueOf(node.getUid())))) {
				box.setVisibility(View.VISIBLE);
				holder.txt_choice_no_number.setVisibility(View.GONE);
			} else {
				box.setVisibility(View.GONE);
				holder.txt_choice_no_number.setText("已添加");
				holder.txt_choice_no_number.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * A recycled row reuses the holder stored in its tag. The portrait comes from the local file
	 * for the current user, and from the shared, lazily created mImageWorker for everyone else.
	 */
	public View getCompanySearchView(View view, final EcUserLiteNode node,
			int position, SearchListAdpter adpter) {
		PlanViewHolder holder;
		if (view == null) {
			holder = new PlanViewHolder();
			view = adpter.inflater.inflate(R.layout.item_search_company, null);
			holder.tvGroupName = (TextView) view.findViewById(R.id.grouptext);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			holder.indicator.setVisibility(View.GONE);
			holder.arrow_to_right = (ImageView) view.findViewById(R.id.arrow_to_right);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.txt_choice_no_number = (TextView) view
					.findViewById(R.id.txt_choice_no_number);
			holder.lay_face_img = (ECPortraitView) view
					.findViewById(R.id.lay_face_img);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		final CheckBox box = (CheckBox) view.findViewById(R.id.group_upload_cbox);
		if (node.getUid() == GarreNiaApp.getMyUID()) {
			holder.lay_face_img.setImage(
					BitmapUtil.getimage(GarreNiaPath.getportraitfilePath()),
					node.getNodeName());
		} else {
			if (mImageWorker == null) {
				mImageWorker = ECPortraitView.initImageWork(instance,
						"EcUserLiteNode");
			}
			holder.lay_face_img.showImage(node.getF_face(),
					node.getNodeName(), mImageWorker, false);
		}
		holder.tvGroupName.setText(node.getNodeName());
		holder.arrow_to_right.setVisibility(View.GONE);
		holder.tv_number.setVisibility(View.GONE);
		holder.tv_number.setText("");
		// Binding the last row while the adapter's own offset is non-zero asks the colleague view
		// for the next page.
		if (adpter != null && position == adpter.getCount() - 1
				&& adpter.searchBegin != 0) {
			viewEcContact.search(adpter.key, adpter.searchBegin);
		}
		// The checked state is restored from maps on every bind, because the row view may have
		// been recycled from another person.
		if (maps != null && maps.containsKey(String.valueOf(node.getUid()))) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
		setGroup_cbox(box, node.getGarreNiaUserNode(), holder);
		// The listener is set again on every bind so that it captures the current node rather than
		// the one the recycled view last showed.
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key_uid = String.valueOf(node.getUid());
				if (box.isChecked()) {
					if (maps.size() >= getChoiceContactMax()) {
						box.setChecked(false);
						checkNumber();
					} else if (!maps.containsKey(key_uid)) {
						maps.put(key_uid, node.getGarreNiaUserNode());
						select_view.chanage(node.getF_face(),
								node.getNodeName(), node.getUid(), 15);
					}
				} else if (maps.containsKey(key_uid)) {
					maps.remove(key_uid);
					select_view.chanage(node.getF_face(), node.getNodeName(),
							node.getUid(), 16);
				}
				setCount();
			}
		});
		// Tapping the row acts like tapping its box, but only when the box is visible; hidden
		// boxes, such as existing members, cannot be toggled.
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (box.getVisibility() == View.VISIBLE) {
					box.performClick();
				}
			}
		});
		return view;
	}

	public View getCompanyView(View view, final EcUserLiteNode node,
			final int position, final EcContactAdapter adapter) {
		PlanViewHolder holder;
		if (view == null) {
			holder = new PlanViewHolder();
			view = adapter.getInflater().inflate(R.layout.item_search_company, null);
			holder.arrow_to_right = (ImageView) view.findViewById(R.id.arrow_to_right);
			holder.tvGroupName = (TextView) view.findViewById(R.id.grouptext);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.txt_choice_no_number = (TextView) view
					.findViewById(R.id.txt_choice_no_number);
			holder.lay_face_img = (ECPortraitView) view
					.findViewById(R.id.lay_face_img);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		final CheckBox box = (CheckBox) view.findViewById(R.id.group_upload_cbox);
		holder.tvGroupName.setText(node.getNodeName());
		holder.tv_number.setText("");
		// CheckBox.setChecked below does not fire an OnClickListener, so restoring the state here
		// never changes maps.
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key_uid = String.valueOf(node.getUid());
				if (box.isChecked()) {
					if (maps.size() >= getChoiceContactMax()) {
						box.setChecked(false);
						checkNumber();
					} else if (!maps.containsKey(key_uid)) {
						maps.put(key_uid, node.getGarreNiaUserNode());
						select_view.chanage(node.getF_face(),
								node.getNodeName(), node.getUid(), 15);
					}
				} else if (maps.containsKey(key_uid)) {
					maps.remove(key_uid);
					select_view.chanage(node.getF_face(), node.getNodeName(),
							node.getUid(), 16);
				}
				setCount();
			}
		});
		if (maps != null && maps.containsKey(String.valueOf(node.getUid()))) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
		// Department rows have no checkbox or portrait. They show a member count and an arrow, and
		// tapping opens the folder.
		if (node.getNodeType() == 1) {// 部门
			holder.txt_choice_no_number.setVisibility(View.GONE);
			holder.indicator.setVisibility(View.GONE);
			holder.tv_number.setVisibility(View.VISIBLE);
			holder.arrow_to_right.setVisibility(View.VISIBLE);
			box.setVisibility(View.GONE);
			holder.lay_face_img.setVisibility(View.GONE);
			int pcount = node.getPcount();
			holder.tv_number.setText("" + pcount);
			// A count of 0 starts DepartCountAnsy, whose callback refreshes the adapter so the row
			// is bound again.
			if (node.getPcount() == 0) {
				new DepartCountAnsy(this, node, new DepartCountAnsy.Callback() {
					public void getDepartCount(Integer pid, Integer count) {
						adapter.notifyDataSetChanged();
					}
				}).execute();
			}
		} else {
			box.setVisibility(View.VISIBLE);
			holder.tv_number.setVisibility(View.GONE);
			holder.arrow_to_right.setVisibility(View.GONE);
			holder.indicator.setVisibility(View.GONE);
			holder.lay_face_img.setVisibility(View.VISIBLE);
			if (node.getUid() == GarreNiaApp.getMyUID()) {
				holder.lay_face_img.setImage(
						BitmapUtil.getimage(GarreNiaPath.getportraitfilePath()),
						node.getNodeName());
			} else {
				if (mImageWorker == null) {
					mImageWorker = ECPortraitView.initImageWork(instance,
							"EcUserLiteNode");
				}
				holder.lay_face_img.showImage(node.getF_face(),
						node.getNodeName(), mImageWorker, false);
			}
			setGroup_cbox(box, node.getGarreNiaUserNode(), holder);
		}
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Tapping a department row opens it and never toggles a selection.
				if (node.getNodeType() != 1
						&& box.getVisibility() == View.VISIBLE) {
					box.performClick();
				} else if (node.getNodeType() == 1) {
					viewEcContact.itemSelectFolder(node, position);
				}
			}
		});
		return view;
	}

	public View getEcFriendChildView(View view, final GarreNiaUserNode node,
			int groupPosition, int childPosition, EcFriendAdapter adapter) {
		// The node's uid is overwritten with the friend id. setGroup_cbox and the bottom bar then
		// compare friend ids; the node object itself is changed.
		node.setUid(node.getF_friend_id());
		PlanViewHolder holder;
		if (view == null) {
			holder = new PlanViewHolder();
			view = adapter.getInflater().inflate(R.layout.item_search_company, null);
			holder.tvGroupName = (TextView) view.findViewById(R.id.grouptext);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.arrow_to_right = (ImageView) view.findViewById(R.id.arrow_to_right);
			holder.txt_choice_no_number = (TextView) view
					.findViewById(R.id.txt_choice_no_number);
			holder.lay_face_img = (ECPortraitView) view
					.findViewById(R.id.lay_face_img);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		final CheckBox box = (CheckBox) view.findViewById(R.id.group_upload_cbox);
		// Checked state comes from maps under the friend id, the same key setEcFriendChildBoxState
		// uses.
		if (maps != null) {
			if (maps.containsKey(String.valueOf(node.getF_friend_id()))) {
				box.setChecked(true);
			} else {
				box.setChecked(false);
			}
		}
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEcFriendChildBoxState(box, node);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (box.getVisibility() == View.VISIBLE) {
					box.performClick();
				}
			}
		});
		holder.tvGroupName.setText(node.getUname());
		holder.lay_face_img.setVisibility(View.VISIBLE);
		if (mImageWorker == null) {
			mImageWorker = ECPortraitView.initImageWork(instance,
					"GarreNiaUserNode");
		}
		holder.lay_face_img.showImage(node.getF_face(), node.getUname(),
				mImageWorker, false);
		holder.tv_number.setVisibility(View.INVISIBLE);
		holder.indicator.setVisibility(View.INVISIBLE);
		holder.arrow_to_right.setVisibility(View.INVISIBLE);
		setGroup_cbox(box, node, holder);
		return view;
	}

	/**
	 * Group header for the friend list. Its indicator follows the expansion state, and its
	 * checkbox is visible only for nodeType 0.
	 */
	public View getEcFriendGroupView(View view, GarreNiaUserNode node,
			int groupPosition, EcFriendAdapter adapter) {
		PlanViewHolder holder;
		if (view == null) {
			holder = new PlanViewHolder();
			view = adapter.getInflater().inflate(R.layout.item_search_company, null);
			holder.arrow_to_right = (ImageView) view.findViewById(R.id.arrow_to_right);
			holder.tvGroupName = (TextView) view.findViewById(R.id.grouptext);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		CheckBox box = (CheckBox) view.findViewById(R.id.group_upload_cbox);
		holder.tvGroupName.setText(node.getUname());
		if (adapter.listView.isGroupExpanded(groupPosition)) {
			holder.indicator.setImageResource(R.drawable.choice_group_expanded);
		} else {
			holder.indicator.setImageResource(R.drawable.choice_group_collapsed);
		}
		if (node.getNodeType() == 0) {
			box.setVisibility(View.VISIBLE);
		} else {
			box.setVisibility(View.GONE);
		}
		holder.tvGroupName.setTextSize(18.0F);
		holder.arrow_to_right.setVisibility(View.INVISIBLE);
		holder.tv_number.setVisibility(View.VISIBLE);
		// The count view is tagged with the group's uid and shows node.getCount().
		holder.tv_number.setTag(Integer.valueOf(node.getUid()));
		int count = node.getCount();
		holder.tv_number.setText("" + count);
		holder.tvGroupName.setText(node.getUname());
		return view;
	}

	/** A search row (friend or client): its holder set up as the tag, the face shown. */
	private View getSearchRowView(View view, GarreNiaUserNode node,
			SearchListAdpter adpter) {
		PlanViewHolder holder;
		if (view == null) {
			holder = new PlanViewHolder();
			view = adpter.inflater.inflate(R.layout.item_search_company, null);
			holder.arrow_to_right = (ImageView) view.findViewById(R.id.arrow_to_right);
			holder.tvGroupName = (TextView) view.findViewById(R.id.grouptext);
			holder.indicator = (ImageView) view.findViewById(R.id.indicator);
			holder.indicator.setVisibility(View.GONE);
			holder.tv_number = (TextView) view.findViewById(R.id.tv_number);
			holder.txt_choice_no_number = (TextView) view
					.findViewById(R.id.txt_choice_no_number);
			holder.lay_face_img = (ECPortraitView) view
					.findViewById(R.id.lay_face_img);
			view.setTag(holder);
		} else {
			holder = (PlanViewHolder) view.getTag();
		}
		// The image worker is shared by every row builder and created by whichever builds the
		// first portrait.
		if (mImageWorker == null) {
			mImageWorker = ECPortraitView.initImageWork(instance,
					"GarreNiaUserNode");
		}
		holder.lay_face_img.showImage(node.getF_face(), node.getUname(),
				mImageWorker, false);
		return view;
	}

	/**
	 * Works like getEcFriendChildView but for search results, with paging triggered from the last
	 * row.
	 */
	public View getEcFriendSearchView(View view, final GarreNiaUserNode node,
			int position, SearchListAdpter adpter) {
		node.setUid(node.getF_friend_id());
		view = getSearchRowView(view, node, adpter);
		PlanViewHolder holder = (PlanViewHolder) view.getTag();
		final CheckBox box = (CheckBox) view.findViewById(R.id.group_upload_cbox);
		if (maps != null
				&& maps.containsKey(String.valueOf(node.getF_friend_id()))) {
			box.setChecked(true);
		} else {
			box.setChecked(false);
		}
		holder.tvGroupName.setText(node.getUname());
		holder.arrow_to_right.setVisibility(View.GONE);
		holder.tv_number.setVisibility(View.GONE);
		holder.tv_number.setText("");
		setGroup_cbox(box, node, holder);
		if (adpter != null && position == adpter.getCount() - 1
				&& adpter.searchBegin != 0) {
			viewEcContact.search(adpter.key, adpter.searchBegin);
		}
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setEcFriendChildBoxState(box, node);
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (box.getVisibility() == View.VISIBLE) {
					box.performClick();
				}
			}
		});
		return view;
	}

	/**
	 * A client found by the search, picked by its uid. Type 7 can always pick it, type 2 needs its
	 * QQ id, other types its mobile; in a discussion (type 4) members already in are marked.
	 */
	public View getClientSearchView(View view, final GarreNiaUserNode node,
			int position, SearchListAdpter adpter) {
		// getSearchRowView fills and returns the holder as the view's tag, which is read back
		// straight away.
		view = getSearchRowView(view, node, adpter);
		PlanViewHolder holder = (PlanViewHolder) view.getTag();
		final CheckBox box = (CheckBox) view.findViewById(R.id.group_upload_cbox);
		holder.tvGroupName.setText(node.getUname());
		holder.arrow_to_right.setVisibility(View.GONE);
		holder.tv_number.setVisibility(View.GONE);
		// Worked cases: type 2 with a QQ id of 0 hides the box and shows "非QQ好友". Type 5 with an
		// empty mobile hides the box and shows an empty label. Type 7 always shows the box.
		boolean pickable = type == 7 || (type == 2 ? node.getF_qq_id() > 0
				: node.getMobile() != null && !node.getMobile().equals(""));
		box.setVisibility(pickable ? View.VISIBLE : View.GONE);
		holder.txt_choice_no_number.setText(type == 2 ? "非QQ好友" : "");
		holder.txt_choice_no_number.setVisibility(pickable ? View.GONE : View.VISIBLE);
		box.setChecked(maps != null && maps.containsKey(String.valueOf(node.getUid())));
		// setGroup_cbox runs last, so in discussion mode it can override the visibility chosen
		// above.
		setGroup_cbox(box, node, holder);
		box.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String key_uid = String.valueOf(node.getUid());
				if (box.isChecked()) {
					if (maps.size() >= getChoiceContactMax()) {
						box.setChecked(false);
						checkNumber();
					} else if (!maps.containsKey(key_uid)) {
						// The node's state flag is updated together with maps whenever a pick is
						// added or removed.
						node.setState(true);
						maps.put(key_uid, node);
						select_view.chanage(node.getF_face(), node.getUname(),
								node.getUid(), 15);
					}
				} else if (maps.containsKey(key_uid)) {
					node.setState(false);
					maps.remove(key_uid);
					select_view.chanage(node.getF_face(), node.getUname(),
							node.getUid(), 16);
				}
				setCount();
			}
		});
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (box.getVisibility() == View.VISIBLE) {
					box.performClick();
				}
			}
		});
		return view;
	}

	public int getSearchBegin() {
		return searchBegin;
	}

	public void setSearchBegin(int searchBegin) {
		this.searchBegin = searchBegin;
	}

	/**
	 * Calls the superclass finish directly so that the overridden back handling is skipped.
	 * ExecutorService.shutdown accepts no new tasks but lets queued ones finish.
	 */
	public void closeActivity() {
		if (instance != null) {
			instance = null;
		}
		if (workThread != null) {
			workThread.shutdown();
			workThread = null;
		}
		ChoiceContactActivity.super.finish();
		exitAnim(ChoiceContactActivity.this);
	}

	@Override
	protected void onDestroy() {
		// instance is cleared only if it still points to this activity, so a newer screen's
		// reference is left alone.
		if (instance == this) {
			instance = null;
		}
		if (workThread != null) {
			workThread.shutdown();
			workThread = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows the current cap, which getGroup may have lowered.
	 */
	final void checkNumber() {
		Toast.makeText(ChoiceContactActivity.this,
				"选择人数超过" + choice_contact_max + "，请重新选择",
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * The message goes to the superclass first and then, as a Message with the same code and
	 * object, to this activity's handler. That lets worker-thread code reach the UI thread.
	 */
	@Override
	public void sendMessage(Object obj, int nowStatus) {
		super.sendMessage(obj, nowStatus);
		Message msg = new Message();
		msg.what = nowStatus;
		msg.obj = obj;
		handler.sendMessage(msg);

	}

	/** 根据crmid列表获取联系人并加入已选 **/
	final void getDataByCrmidList(final List crmidList) {

		// The lookup reports back through a callback. Each returned person is added to maps under
		// its uid, and the label is updated only when something came back.
		GarreNiaUserNode
				.getListByCrmidList(getApplicationContext(), crmidList,
						new IOnGetObjectList() {

							@Override
							public void OnGetObjectList(List list) {
								if (list != null && list.size() > 0) {
									for (int i = 0; i < list.size(); i++) {
										String key_uid = String.valueOf(((GarreNiaUserNode) list
												.get(i)).getUid());
										maps.put(key_uid, list.get(i));
									}
									setCount();
								}
							}
						});

	}

	/**
	 * Shown when INIT_ADAPTER arrives without a usable list.
	 */
	final void initEnd() {
		stopLoading();
		layNone.setVisibility(View.VISIBLE);
	}

	public void startLoading() {

		// Both loading helpers do nothing when no dialog was created.
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}

	}

	public void stopLoading() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	/** 获取QQ好友的crmid列表 **/
	public void loadQQFriendList() {

		// Both failure overloads dismiss the dialog and post GET_DATA_DEFAULT_TO_UPDATE_UI, so the
		// screen leaves its loading state whichever way the request fails.
		HttpToolGetData.GetQQCrmidList(new JsonHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers,
					String responseString, Throwable throwable) {
				super.onFailure(statusCode, headers, responseString, throwable);
				stopLoading();
				handler.sendEmptyMessage(GET_DATA_DEFAULT_TO_UPDATE_UI);
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				stopLoading();
				handler.sendEmptyMessage(GET_DATA_DEFAULT_TO_UPDATE_UI);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				// The dialog closes before the second lookup, whether or not anything was
				// returned. Only ret 100 counts as success. optInt yields 0 for a missing ret, which
				// falls to the failure branch.
				stopLoading();
				// Each entry of "data" is read with optInt, which yields 0 for an entry that is
				// not a number.
				if (response.optInt("ret") == 100) {
					List<Integer> listmember = new ArrayList<Integer>();
					JSONArray array = response.optJSONArray("data");
					if (array != null && array.length() > 0) {
						for (int i = 0; i < array.length(); i++) {
							listmember.add(array.optInt(i));
						}
						getDataByCrmidList(listmember);
					} else {
						handler.sendEmptyMessage(GET_DATA_DEFAULT_TO_UPDATE_UI);
					}
				} else {
					handler.sendEmptyMessage(GET_DATA_DEFAULT_TO_UPDATE_UI);
				}
			}
		});

	}

	/**
	 * Results for the search list. addAll appends into the same list object given at construction,
	 * so SEARCH_MORE pages extend the first page's list.
	 */
	public class SearchAdapter extends SearchListAdpter {
		private List list;

		public SearchAdapter(Context context, List list) {
			super(context);
			this.list = list;
		}

		public void addAll(List more) {
			if (list != null && more != null) {
				list.addAll(more);
			}
		}

		@Override
		public int getCount() {
			// A null list counts as no rows.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return list.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int pos, View v, ViewGroup parent) {
			Object item = getItem(pos);
			// Search results mix three kinds. EcUserLiteNode items use the company row, clients
			// (utype 2) the client row keyed by uid, and the rest the friend row.
			if (item instanceof EcUserLiteNode) {
				// The checks are made in order, so an EcUserLiteNode never reaches the cast to
				// GarreNiaUserNode below.
				return getCompanySearchView(v, (EcUserLiteNode) item, pos,
						this);
			}
			if (((GarreNiaUserNode) item).getuType() == 2) {
				return getClientSearchView(v, (GarreNiaUserNode) item, pos, this);
			}
			return getEcFriendSearchView(v, (GarreNiaUserNode) item, pos, this);
		}
	}

}
