/*
 * Drives the contacts tab: it builds the menu rows and search header, wires the pull-to-refresh
 * list, and keeps local copies of colleagues, clients, shared clients, friends and groups in step
 * with the server. Each load is guarded by its own boolean flag. The flag is cleared before work
 * is queued on MainActivity.mainActivity.pool and set back when the work ends, mostly through
 * handler posts, so a second request of the same kind is ignored while one runs. stopLayLoading
 * ends the refresh only once enterFinish, L_getClients, L_getShare and L_getFriend are all true.
 * Worker loops compare GarreNiaApp.getMyUID with the uid they were started for and stop when it
 * differs.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.EcClientActivity;
import com.garrenia.activity.EcContactActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.EcFriendActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.activity.SynchrAddressBook;
import com.garrenia.activity.UploadPhoneContactsActivity;
import com.garrenia.animation.AnimationUtil;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetData;
import com.garrenia.conste.ConstSharedPrefeFunctGuide;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.control.sear.ISearView;
import com.garrenia.control.sear.ViewSearClient;
import com.garrenia.data.GarreNiaUserLiteDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.getdata.GetEcFriendData;
import com.garrenia.iface.ILayViewContacts;
import com.garrenia.iface.IMessage;
import com.garrenia.iface.IUploadPhoneContact;
import com.garrenia.main_menu.MainMenuLayoutBase;
import com.garrenia.model.EcInfoModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.JsonGarreNiaUserNodes;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.dalronex.imagelibs.DiskLruCache;
import com.dalronex.imagelibs.ImageWorker;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

/** 通讯录主控件 */
@SuppressLint({ "HandlerLeak", "UseSparseArrays", "NewApi" }) public class LayViewContacts extends MainMenuLayoutBase implements IMessage
{
	// Host activity; the constructor casts it to Activity, and uiType 1 depends on it being a
	// SelectClientActivity.
	Context context;
	public ViewContactData contactData;
	public View view;
	public View lay_Functguide_bottom;
	public RelativeLayout layTagTextHead;
	public LinearLayout layTagSearchHead;

	private final int FLAG_HEADLOGO = -1;// 头部标签
	// Flag of a spacer row; -2 inflates the space layout and gets no click listener.
	private final int FLAG_BLACK = -2;
	// Read only by the tab_clickbalbe listener: when null the search head is shown at once,
	// otherwise only after cancel() returns true.
	ISearView labelSearView;

	public TextView add_head_title;
	EcContactExListView exListView;

	LinearLayout tab_return;

	// 第一次是否进入获取数据
	public boolean L_getContants = true;
	// 是否能获取客户列表
	public boolean L_getClients = true;
	// 是否获取共享客户
	public boolean L_getShare = true;

	// 是否获取EC好友
	public boolean L_getFriend = true;
	// 是否能获取企业通讯录
	public boolean enterFinish = true;
	// 是否能获取企业信息
	public boolean L_getEcInfo = true;

	// Cleared by getClientGroup and set back by onPostGroupData.
	public boolean L_getClientGroup = true;
	public boolean L_getChanage = true; // 是否能获取客户变更日志
	public boolean L_crmUpdateChanage = true; // 是否能获取客户列表更新
	// Set from message 87; when true the flag-8 row shows the "new" badge.
	boolean L_hasNewContact = false;

	// Becomes true the first time stopLayLoading finds all four list loads finished.
	public boolean getPermission = false;
	public int uiType = 0; // 0,默认序列（联系人），1，客户选择序列
	// Mode passed to setData; 10 hands SelectClientActivity.crmidList to GarreNiaUserNode.copy.
	public int selectType = 0;

	View ivAddClient;
	public View btn_group_manage;

	public View viewSear;
	public ImageWorker mImageWorker;
	public ViewSearClient clientSearView;
	// Loading dialog owned by thrCopyData, opened only when the activity's own dialog is not
	// showing.
	CustLoadDialog loadDialog = null;

	ImageView imgAbURead;

	public TextView tab_clickbalbe;

	private LinearLayout lay_show_label, lay_add_recent, lay_contact_recent;
	// Sent as the "type" extra to EcLabelActivity by LayViewContacts$DispatchRequest.
	public static int LAY_SHOW_LABEL = 1;
	public static int LAY_ADD_RECENT = 2;
	public static int LAY_CONTACT_RECENT = 3;

	// May stay null; the list's onFinish checks it before calling.
	LayViewContacts$OnRefreshFinsh mOnRefreshFinsh;

	// 菜单行（同事、客户、EC好友，群、讨论组，同步通讯录），在搜索栏之下
	LinearLayout layMenuRows;
	// Stays null in the client picker, where layMenuRows is null too, so showMenuRows returns at
	// once.
	MyListAdpter myListAdpter;

	public void setOnRefreshFinsh(LayViewContacts$OnRefreshFinsh onRefreshFinsh)
	{
		mOnRefreshFinsh = onRefreshFinsh;
	}

	public void addPopwPrompt()
	{

	}

	// Builds the view in a fixed order: contacts layout, search header and menu rows, search
	// controller, button listeners, refresh list, then contactData. contactData is created last,
	// so code run earlier in the constructor must not use it; action_UPRefresh is called only
	// after it exists.
	@SuppressLint("HandlerLeak") public LayViewContacts(Context context)
	{
		super(context);

		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.lay_contacts, null);
		lay_Functguide_bottom = view.findViewById(R.id.lay_Functguide_bottom);

		tab_return = (LinearLayout) view.findViewById(R.id.tab_return);

		// In the client picker a back tab closes the activity, and uiType 1 turns the shortcut
		// rows into fragment swaps.
		if (context instanceof SelectClientActivity)
		{
			uiType = 1;
			tab_return.setVisibility(View.VISIBLE);

			tab_return.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					((SelectClientActivity) LayViewContacts.this.context).finish();
					BaseActivity.exitAnim((SelectClientActivity) LayViewContacts.this.context);
				}
			});
		}

		viewSear = ((Activity) context).getLayoutInflater().inflate(R.layout.lay_contact_search, null);
		imgAbURead = (ImageView) viewSear.findViewById(R.id.imgAbURead);
		// The list order is the screen order. "EC好友" and "讨论组" are each followed by a spacer and
		// "同步通讯录" is last, which is where the adapter puts its closing background.
		if (!(context instanceof SelectClientActivity))
		{
			List<MyListData> datas = new ArrayList<MyListData>();
			datas.add(new MyListData(FLAG_BLACK, 0, ""));
			datas.add(new MyListData(1, 0, "同事"));
			datas.add(new MyListData(FLAG_HEADLOGO, 0, ""));
			datas.add(new MyListData(2, 0, "客户"));
			datas.add(new MyListData(FLAG_HEADLOGO, 0, ""));
			datas.add(new MyListData(4, 0, "EC好友"));
			datas.add(new MyListData(FLAG_BLACK, 0, ""));
			datas.add(new MyListData(5, 0, "群"));
			datas.add(new MyListData(FLAG_HEADLOGO, 0, ""));
			datas.add(new MyListData(6, 0, "讨论组"));
			datas.add(new MyListData(FLAG_BLACK, 0, ""));
			datas.add(new MyListData(8, 0, "同步通讯录"));
			myListAdpter = new MyListAdpter(context, ((Activity) context).getLayoutInflater(), datas);
			layMenuRows = new LinearLayout(context);
			layMenuRows.setOrientation(LinearLayout.VERTICAL);
			((LinearLayout) viewSear).addView(layMenuRows);
			showMenuRows();
		}
		mImageWorker = ECPortraitView.initImageWork(context, "GarreNiaUserNode");

		init(view);
		initFunnelSearch();

		// The controller shares view and viewSear; headGone shows the search head and hides the
		// results list, while headVisible hides both heads and shows the results list.
		clientSearView = new ViewSearClient((Activity) context, 0, view, viewSear, new ILayViewContacts.ISearchState()
		{

			@Override
			public void OnEnterSearch()
			{
			}

			@Override
			public void OnExitSearch()
			{
			}

		}, new ISearToUIHead()
		{

			@Override
			public void headGone()
			{
				layTagSearchHead.setVisibility(View.VISIBLE);
				layTagTextHead.setVisibility(View.GONE);
				clientSearView.get_contacts_listview().setVisibility(View.GONE);
				clientSearView.addView(clientSearView.get_fatherOfListview());
				clientSearView.showDataNoKey();

			}

			@Override
			public void headVisible()
			{

				layTagSearchHead.setVisibility(View.GONE);
				layTagTextHead.setVisibility(View.GONE);

				addPopwPrompt();

				clientSearView.get_etClean().setVisibility(View.INVISIBLE);

				clientSearView.get_contacts_listview().setVisibility(View.VISIBLE);
				clientSearView.get_layNone().setVisibility(View.GONE);
			}
		});

		ivAddClient = view.findViewById(R.id.ivAddClient);
		ivAddClient.setOnClickListener(new LayViewContacts$IvAddClient(this));

		btn_group_manage = view.findViewById(R.id.btn_group_manage);
		btn_group_manage.setOnClickListener(new LayViewContacts$ClickManageGroup(this));

		lay_show_label = (LinearLayout) viewSear.findViewById(R.id.lay_show_label);
		lay_add_recent = (LinearLayout) viewSear.findViewById(R.id.lay_add_recent);
		lay_contact_recent = (LinearLayout) viewSear.findViewById(R.id.lay_contact_recent);

		lay_show_label.setOnClickListener(new LayViewContacts$DispatchRequest(this));
		lay_add_recent.setOnClickListener(new LayViewContacts$DispatchRequest(this));
		lay_contact_recent.setOnClickListener(new LayViewContacts$DispatchRequest(this));

		exListView = (EcContactExListView) view.findViewById(R.id.contacts_listview);

		exListView.setonRefreshListener(new EcContactExListView.OnRefreshListener()
		{

			@Override
			public void onRefresh()
			{
				// refresh returns true when it started no load, because search text is present, a
				// load is still running or isContactOnClick is true; the spinner is then closed
				// after a fixed 2000 ms instead of by stopLayLoading.
				if (refresh())
				{
					final int time = 2000;
					handler.postDelayed(new Runnable()
					{

						@Override
						public void run()
						{
							exListView.onRefreshComplete(); // 通知UI
							ControlBase.getViewContactLog().setLoadFinish();
						}
					}, time);
				}

			}

			@Override
			public void onFinish()
			{
				if (mOnRefreshFinsh != null)
				{
					mOnRefreshFinsh.finish();
				}

			}
		}, 1008);

		this.addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		// The result is sent as message 112 so the badge is changed on the handler's thread.
		UploadPhoneContactsActivity.searchNewContact(this.context, new IUploadPhoneContact.ISearNewContact()
		{

			@Override
			public void OnResult(boolean L_hasnew)
			{
				Message message = new Message();
				message.what = 112;
				message.obj = L_hasnew;
				handler.sendMessage(message);
			}
		});

		contactData = new ViewContactData((Activity) context, exListView, viewSear, this);

		// Only the main contacts tab starts a load here; the picker gets its data through setData.
		if (!(context instanceof SelectClientActivity))
		{
			exListView.action_UPRefresh();
		}

	}

	/** 分页获取企业通讯录并保存到本地 */
	public static void getEcContactList(final Context context, int startIndex, ArrayList<EcUserLiteNode> liteNodes)
	{
		// Pages 100 contacts at a time until a page holds fewer than 100, then inserts all of them
		// in one call; e.g. 250 contacts take requests at 0, 100 and 200 returning 100, 100 and
		// 50. An exact multiple of 100 costs one extra request that returns 0. Unlike
		// getLoaclEcContactList it never checks the user and posts nothing.
		int per = 100;
		List<EcUserLiteNode> jsonModels;
		while (true)
		{
			jsonModels = JsonAnaly.getEcContactListAnaly(context, startIndex, per);
			liteNodes.addAll(jsonModels);
			if (jsonModels.size() < per)
			{
				break;
			}
			startIndex = startIndex + per;
		}
		EcUserLiteNode.insertUserLiteList(context, liteNodes);

	}

	/** 启动页面并等待返回结果 */
	final void goToActivity(Intent intent)
	{
		((Activity) context).startActivityForResult(intent, 100);
		// Request code 100 is the code the host activity receives in onActivityResult.
		BaseActivity.enterAnim(context);
	}

	private void initFunnelSearch()
	{
		layTagTextHead = (RelativeLayout) view.findViewById(R.id.lay_contacts_tab);
		layTagSearchHead = (LinearLayout) view.findViewById(R.id.contact_tabSearch);

		add_head_title = (TextView) view.findViewById(R.id.add_head_title);
		tab_clickbalbe = (TextView) view.findViewById(R.id.tab_clickbalbe);

		tab_clickbalbe.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View arg0)
			{
				// When a label search exists, the text head returns only if its cancel() succeeds.
				// Unlike the constructor's callbacks, headGone here shows the text head and hides
				// the search head.
				if (labelSearView != null)
				{
					if (labelSearView.cancel())
					{
						clientSearView.get_layContainer().setHeadVisiable(new ISearToUIHead()
						{

							@Override
							public void headGone()
							{
								layTagSearchHead.setVisibility(View.GONE);
								layTagTextHead.setVisibility(View.VISIBLE);
								clientSearView.get_contacts_listview().setVisibility(View.GONE);
								clientSearView.addView(clientSearView.get_fatherOfListview());
								clientSearView.showDataNoKey();

							}

							@Override
							public void headVisible()
							{

								layTagSearchHead.setVisibility(View.GONE);
								layTagTextHead.setVisibility(View.GONE);

								addPopwPrompt();

								clientSearView.get_etClean().setVisibility(View.INVISIBLE);

								clientSearView.get_contacts_listview().setVisibility(View.VISIBLE);
								clientSearView.get_layNone().setVisibility(View.GONE);
							}
						});
					}
				} else
				{
					clientSearView.get_layContainer().setHeadVisiable(new ISearToUIHead()
					{

						@Override
						public void headGone()
						{
							layTagSearchHead.setVisibility(View.GONE);
							layTagTextHead.setVisibility(View.VISIBLE);
							clientSearView.get_contacts_listview().setVisibility(View.GONE);
							clientSearView.addView(clientSearView.get_fatherOfListview());
							clientSearView.showDataNoKey();

						}

						@Override
						public void headVisible()
						{

							layTagSearchHead.setVisibility(View.GONE);
							layTagTextHead.setVisibility(View.GONE);

							addPopwPrompt();

							clientSearView.get_etClean().setVisibility(View.INVISIBLE);

							clientSearView.get_contacts_listview().setVisibility(View.VISIBLE);
							clientSearView.get_layNone().setVisibility(View.GONE);
						}
					});
				}

			}
		});

	}

	final void setIcon(ImageView view, int flag)
	{
		// Flags with no case, such as 7 and the -1 and -2 separators, leave the image unchanged.
		switch (flag)
		{
			case 1: // 联系人
				view.setImageResource(R.drawable.fb_address_book);
				break;
			case 2:// 客户
				view.setImageResource(R.drawable.fb_client);
				break;
			case 3:
				view.setImageResource(R.drawable.fb_group);
				break;
			case 4: // EC好友
				view.setImageResource(R.drawable.fb_friend);
				break;
			case 5: // 订阅
				view.setImageResource(R.drawable.fb_subscribe);
				break;
			case 6: // 讨论组
				view.setImageResource(R.drawable.fb_discuss);
				break;
			case 8: // 同步通讯录
				view.setImageResource(R.drawable.fb_sync_address_book);
				view.setImageResource(R.drawable.fb_sync_address_book);
				break;
			default:
				break;
		}
	}

	@Override
	public void onExists()
	{

	}

	/** 获取企业信息 */
	public void GetEcInfo()
	{
		// The flag stays false until SetEcInfo posts it back, so calls in between do nothing.
		if (L_getEcInfo)
		{
			L_getEcInfo = false;
			MainActivity.mainActivity.pool.execute(SetEcInfo);
		}
	}

	// Saves the company name under "ec_name" and counts local enterprise users; L_getEcInfo is
	// posted back on both paths, including when the server returned nothing.
	Runnable SetEcInfo = new Runnable()
	{
		@Override
		public void run()
		{
			EcInfoModel emModel = JsonAnaly.getEcInfoModel();
			if (emModel != null)
			{
				GarreNiaSharedPreferences.setSharedPreferencesValueToString("ec_name", emModel.getName(), LayViewContacts.this.context);

				int count = EcUserLiteNode.getEcUserLiteNodeCount(LayViewContacts.this.context);
				emModel.setTotol_user(count);
				HashMap<Integer, Object> objects = new HashMap<Integer, Object>();
				objects.put(1, emModel.getTotol_user());
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						L_getEcInfo = true;
					}
				});
			} else
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						L_getEcInfo = true;
					}
				});
			}
		}
	};

	public void getEcShareCustomers(int uid)
	{
		// L_getShare is posted back by LayViewContacts$GetShareCustomer on every path.
		if (L_getShare)
		{
			L_getShare = false;
			MainActivity.mainActivity.pool.execute(new LayViewContacts$GetShareCustomer(this, uid));
		}
	}

	/** 从服务器获取共享客户 */
	public void getShareCustomerLists(int uid)
	{
		// Pages from index 0, advancing by each page's total. A full page (total above 0 and at
		// least per) asks for more; a short page is stored and sets the finish flag to 1. Example:
		// pages of 50, 50 and 20 with per 50 are requested at 0, 50 and 100.
		int index = 0;
		while (true)
		{
			JsonGarreNiaUserNodes jsonGarreNiaUserNodes = JsonAnaly.getClientsListAnaly(index, 5);
			// A user change ends the loop without storing the page or touching the finish flag.
			if (uid != GarreNiaApp.getMyUID())
				return;
			// A failed request stores flag 0, so the next load downloads from the start.
			if (jsonGarreNiaUserNodes == null)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETSHARECLIENTS_FINISH(), 0, context);
						L_getShare = true;
						stopLayLoading();
					}
				});
				break;
			}
			if (jsonGarreNiaUserNodes.getTotal() > 0 && jsonGarreNiaUserNodes.getTotal() >= jsonGarreNiaUserNodes.getPer())
			{

				GarreNiaUserNode.insertUserLiteList(context, jsonGarreNiaUserNodes.getList(), false, GarreNiaUserLiteDBHelper.InserUpdateType.type_nor);
				index += jsonGarreNiaUserNodes.getTotal();
			} else
			{
				GarreNiaUserNode.insertUserLiteList(context, jsonGarreNiaUserNodes.getList(), false, GarreNiaUserLiteDBHelper.InserUpdateType.type_nor);
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETSHARECLIENTS_FINISH(), 1, context);
				break;
			}
		}
	}

	/** 各列表都加载完成时开始刷新，返回 true 表示本次没有发起请求 */
	public boolean getData()
	{
		// Returns true when nothing started: a list load is still running or isContactOnClick is
		// true. Only company info and groups are requested here; the other lists load through
		// loadListData.
		boolean isIdle = true;
		if (enterFinish && L_getClients && L_getShare && L_getFriend)
		{
			// setLoadingState runs even when isContactOnClick then stops the request.
			ControlBase.getViewContactLog().setLoadingState();
			if (!CommonUtils.isContactOnClick())
			{
				startLayLoading();
				GetEcInfo();
				getClientGroup(GarreNiaApp.getMyUID());
				isIdle = false;
			}

		}
		return isIdle;
	}

	public void getEcContacts(int uid)
	{
		// Cleared here and posted back by LayViewContacts$GetEcContacts or getLoaclEcContactList
		// when the load ends.
		if (enterFinish)
		{
			enterFinish = false;
			MainActivity.mainActivity.pool.execute(new LayViewContacts$GetEcContacts(this, uid));
		}
	}

	/** 分页获取企业通讯录，获取完成后保存到本地 */
	public void getLoaclEcContactList(Context context, int startIndex, ArrayList<EcUserLiteNode> liteNodes, int uid)
	{
		// Same paging as getEcContactList, but the user is checked after every page; on a change
		// it returns before storing, leaving enterFinish false. When complete it stores the whole
		// list and posts enterFinish back.
		int per = 100;
		List<EcUserLiteNode> jsonModels;
		while (true)
		{
			jsonModels = JsonAnaly.getEcContactListAnaly(context, startIndex, per);
			liteNodes.addAll(jsonModels);
			if (uid != GarreNiaApp.getMyUID())
				return;
			if (jsonModels.size() < per)
			{
				break;
			}
			startIndex = startIndex + per;
		}
		EcUserLiteNode.insertUserLiteList(context, liteNodes);
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				enterFinish = true;
				stopLayLoading();
			}
		});
	}

	public void getClients(int uid)
	{
		if (L_getClients)
		{
			L_getClients = false;
			// 获取本地表记录条目
			int count = GarreNiaUserNode.getGarreniaUserCount(context);
			boolean notFinished = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETCLIENTS_FINISH(), context, 0) == 0;
			// Downloads when the last full download did not finish (flag 0) or the table is empty.
			// Otherwise the stored clients are shown, the change-log check starts and the client
			// load ends at once on this thread.
			if (notFinished)
			{
				MainActivity.mainActivity.pool.execute(new LayViewContacts$ThrGetClients(this, uid));
			} else
			{
				if (count == 0)
				{
					MainActivity.mainActivity.pool.execute(new LayViewContacts$ThrGetClients(this, uid));
				} else
				{
					setClientData(null);
					testCrmChanageLog(GarreNiaApp.getMyUID());

					L_getClients = true;
					stopLayLoading();
				}
			}
		}
	}

	public void getClientGroup(int myUID)
	{
		if (L_getClientGroup)
		{
			L_getClientGroup = false;
			MainActivity.mainActivity.pool.execute(new LayViewContacts$ThrClientGroup(this, myUID));
		}
	}

	public void onPostGroupData(List<GarreNiaUserNode> datas)
	{
		// Runs on the UI thread through ThrClientGroup's post. Changed groups set the group finish
		// flag to 1; with none, contactData is still reloaded with null. L_getClientGroup is reset
		// in both cases.
		if (datas.size() > 0)
		{
			GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GET_ECGROUP_FINISH(), 1, context);
			contactData.loadGoupData(datas, true);
		} else
		{
			contactData.loadGoupData(null, true);
		}
		L_getClientGroup = true;
	}

	/** 在线程中获取客户变更日志 */
	public void testCrmChanageLog(int uid)
	{
		// Set back by getCrmChanageLog's posts when the fetch ends or fails; after a user change
		// it stays false.
		if (L_getChanage)
		{
			L_getChanage = false;
			MainActivity.mainActivity.pool.execute(new LayViewContacts$ThrGetCrmChanage(this, uid));
		}
	}

	/** 在线程中获取客户列表更新 */
	public void testListUpdateChanage(int uid)
	{
		// Set back on every path of thrListUpdateChanage.
		if (L_crmUpdateChanage)
		{
			L_crmUpdateChanage = false;
			MainActivity.mainActivity.pool.execute(new LayViewContacts$ThrListUpdateChanage(this, uid));
		}
	}

	/**
	 * 批量获取更新日志并同步到本地
	 * 
	 * @param startIndex
	 *            开始获取的下标
	 * @param time
	 *            最新更改日志的时间
	 * @return 获取到的日志，用户已切换或请求失败时为 null
	 */
	public ArrayList<GarreNiaUserNode> getCrmChanageLog(int startIndex, ArrayList<GarreNiaUserNode> iList, String time, int uid)
	{
		final ArrayList<GarreNiaUserNode> list = iList;
		while (true)
		{
			// Each request starts at startIndex with the time saved from the last fetch.
			JsonGarreNiaUserNodes liteUserNodes = JsonAnaly.getCrmChanageLogAnaly(startIndex, time, 2);
			if (uid != GarreNiaApp.getMyUID())
				return null;
			if (liteUserNodes == null)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						L_getChanage = true;
						stopLayLoading();
					}
				});
				return null;
			}
			if (liteUserNodes.getList() != null)
				list.addAll(liteUserNodes.getList());
			// Same paging rule as the other loops: continue while total is above 0 and at least
			// per, advancing by total; e.g. totals 20, 20 and 7 with per 20 ask at 0, 20 and 40.
			if (liteUserNodes.getTotal() > 0 && liteUserNodes.getTotal() >= liteUserNodes.getPer())
			{
				startIndex = startIndex + liteUserNodes.getTotal();
			} else
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						L_getChanage = true;
						stopLayLoading();
					}
				});
				break;
			}
		}
		if (list.size() > 0)
		{
			// The time of the last entry becomes the start of the next fetch.
			String time2 = list.get(list.size() - 1).getTime();
			GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstSharedPrefeKey.SP_CRMCHANAGE_TIME(), time2, context);
		}
		for (GarreNiaUserNode liteUserNode : list)
		{
			// f_act_type 2 deletes the client, with delete type 5 when uDetialType is 8 and 2
			// otherwise, and marks it state false; 1 inserts or updates it with state true; any
			// other value is only passed on.
			if (liteUserNode.getF_act_type() == 2)
			{
				int type = liteUserNode.getuDetialType() == 8 ? 5 : 2;
				liteUserNode.setState(false);
				GarreNiaUserNode.delete(context, liteUserNode.getUid(), type);
			} else if (liteUserNode.getF_act_type() == 1)
			{
				liteUserNode.setState(true);
				GarreNiaUserNode.insertOrUpdate(context, liteUserNode);
			}
		}
		handler.sendMessage(handler.obtainMessage(5, list));
		return list;
	}

	public void thrListUpdateChanage(int uid)
	{
		ArrayList<GarreNiaUserNode> list = new ArrayList<GarreNiaUserNode>();
		String time = GarreNiaSharedPreferences.getSharedPreferencesValueToString(ConstSharedPrefeKey.SP_CRMLISTCHANAGE_TIME(), context, null);
		// Without a stored list-update time nothing is fetched and the flag is set back here. Both
		// calls share one list, so the second also stores the entries the first collected.
		if (time == null || time.equals(""))
		{
			L_crmUpdateChanage = true;
		} else
		{
			getListUpdateChanage(0, list, time, 2, uid);
			getListUpdateChanage(0, list, time, 5, uid);
		}
	}

	public boolean getListUpdateChanage(int startIndex, ArrayList<GarreNiaUserNode> iList, String time, int rType, int uid)
	{
		// Returns true when the shared list holds entries after paging, which also triggers the
		// store below; L_crmUpdateChanage is set back on every exit.
		boolean L_hasUpdate = false;
		final ArrayList<GarreNiaUserNode> list = iList;
		while (true)
		{
			JsonGarreNiaUserNodes liteUserNodes = JsonAnaly.getListUpdateChanage(time, startIndex, rType);

			// A user change or a failed request returns before anything is stored.
			if (uid != GarreNiaApp.getMyUID())
			{
				L_crmUpdateChanage = true;
				return L_hasUpdate;
			}
			if (liteUserNodes == null)
			{
				L_crmUpdateChanage = true;
				return L_hasUpdate;
			}
			if (liteUserNodes.getList() != null)
				list.addAll(liteUserNodes.getList());
			if (liteUserNodes.getTotal() > 0 && liteUserNodes.getTotal() >= liteUserNodes.getPer())
			{
				startIndex = startIndex + liteUserNodes.getTotal();
			} else
			{
				break;
			}
		}
		if (list.size() > 0)
		{
			// Any collected entry clears the in-memory image cache and the "http" disk cache
			// before the entries are stored.
			if (mImageWorker != null && mImageWorker.getImageCache() != null)
			{
				mImageWorker.getImageCache().clearCaches();
			}
			if (DiskLruCache.getDiskCacheDir(GarreNiaApp.instance, "http").exists())
			{
				DiskLruCache.clearCache(GarreNiaApp.instance, "http");
			}
			String time2 = list.get(list.size() - 1).getTime();
			// An empty or null last time keeps the stored time, so the next check starts from the
			// old one.
			if (time2 != null && !time2.equals(""))
			{
				GarreNiaSharedPreferences.setSharedPreferencesValueToString(ConstSharedPrefeKey.SP_CRMLISTCHANAGE_TIME(), time2, context);
			}
			Log.i("Showsort", "two");
			// Stored with the update-list type; the client list then reloads on the UI thread.
			GarreNiaUserNode.insertUserLiteList(context, list, true, GarreNiaUserLiteDBHelper.InserUpdateType.type_updateList);
			handler.post(new Runnable()
			{

				@Override
				public void run()
				{
					setClientData(null);

				}
			});

			L_crmUpdateChanage = true;
			L_hasUpdate = true;
		} else
		{
			L_crmUpdateChanage = true;
		}
		return L_hasUpdate;
	}

	public void getClientList(ArrayList<GarreNiaUserNode> iList, int uid)
	{
		// Pages from index 0 with the same rule as getShareCustomerLists, storing each page as it
		// arrives, so an interrupted download keeps earlier pages; the finish flag becomes 1 only
		// after the short last page.
		int index = 0;
		while (true)
		{
			JsonGarreNiaUserNodes jsonGarreNiaUserNodes = JsonAnaly.getClientsListAnaly(index, 2);
			if (uid != GarreNiaApp.getMyUID())
				return;
			// A failed page stores flag 0 so getClients downloads again next time; the break still
			// reaches the final post below.
			if (jsonGarreNiaUserNodes == null)
			{
				handler.post(new Runnable()
				{
					@Override
					public void run()
					{
						GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETCLIENTS_FINISH(), 0, context);
						L_getClients = true;
						setClientData(null);
						stopLayLoading();
					}
				});
				break;
			}
			System.out.println("jsonModels size : " + jsonGarreNiaUserNodes.getList().size());
			GarreNiaUserNode.insertUserLiteList(context, jsonGarreNiaUserNodes.getList(), false, GarreNiaUserLiteDBHelper.InserUpdateType.type_nor);
			if (jsonGarreNiaUserNodes.getTotal() > 0 && jsonGarreNiaUserNodes.getTotal() >= jsonGarreNiaUserNodes.getPer())
			{
				index += jsonGarreNiaUserNodes.getTotal();
			} else
			{
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETCLIENTS_FINISH(), 1, context);
				// L_getClients is still false here, so stopLayLoading's check cannot pass until
				// the post below sets it.
				stopLayLoading();
				break;
			}
		}
		handler.post(new Runnable()
		{
			@Override
			public void run()
			{
				L_getClients = true;
				stopLayLoading();
				setClientData(null);
			}
		});
	}

	/** 获取ec好友 */
	public void getEcFriendList(int uid)
	{
		if (L_getFriend)
		{
			L_getFriend = false;
			// Both callbacks set L_getFriend directly, so they run on whatever thread
			// GetEcFriendData calls them on.
			GetEcFriendData.getEcFriendList(context, uid, new GetEcFriendData.IResponse()
			{

				@Override
				public void onSuccedResult()
				{
					L_getFriend = true;
					stopLayLoading();
				}

				@Override
				public void onFailResult()
				{
					L_getFriend = true;
					stopLayLoading();
				}
			});
		}
	}

	/** 下拉刷新 */
	public boolean refresh()
	{
		// Search text that is not blank skips the reload and returns true, which makes onRefresh
		// close the spinner after 2000 ms.
		if (clientSearView.get_contact_searchEdit() != null && !clientSearView.get_contact_searchEdit().getText().toString().trim().equals(""))
		{
			stopLayLoading();
			return true;
		}
		return getData();
	}

	/** 把数据条目放到LIstView集合里面 并刷新列表 */
	public synchronized void setClientData(List<GarreNiaUserNode> list)
	{
		contactData.loadClientData(list);
	}

	public void setData(int selectType)
	{
		// Takes a fresh copy of the main contacts view's group list, so removing the trailing uid
		// -3 group here leaves the original intact. An empty list makes get(size - 1) throw.
		contactData.groupList = new ArrayList<GarreNiaUserNode>();
		contactData.groupList.addAll(ControlBase.getViewContacts().contactData.groupList);
		contactData.childMap = new LinkedHashMap<String, List<GarreNiaUserNode>>();
		this.selectType = selectType;
		if (((GarreNiaUserNode) contactData.groupList.get(contactData.groupList.size() - 1)).getUid() == -3)
		{
			contactData.groupList.remove(contactData.groupList.size() - 1);
		}
		// Any other mode passes null, so copy receives no id list.
		if (selectType == 10)
		{
			thrCopyData(((SelectClientActivity) context).crmidList);
		} else
		{
			thrCopyData(null);
		}

	}

	public void thrCopyData(final LinkedHashMap crmIdList)
	{
		// Copies the child map on the pool, with a loading dialog posted before and dismissed
		// after on the UI thread. clone() gives a shallow copy of the main view's map, so
		// GarreNiaUserNode.copy receives the same lists.
		MainActivity.mainActivity.pool.execute(new Runnable()
		{

			@Override
			public void run()
			{
				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						// A second dialog opens only when the activity's own one is not showing;
						// both are closed in the final post.
						if (((SelectClientActivity) context).loadDialog == null || !((SelectClientActivity) context).loadDialog.isShowing())
						{
							loadDialog = ToolClass.getDialog(context, "加载中...");
						}
					}
				});

				contactData.childMap = GarreNiaUserNode.copy((LinkedHashMap) ControlBase.getViewContacts().contactData.childMap.clone(), selectType, crmIdList);

				handler.post(new Runnable()
				{

					@Override
					public void run()
					{
						if (loadDialog != null && loadDialog.isShowing())
						{
							loadDialog.dismiss();
							loadDialog = null;
						}

						if (((SelectClientActivity) context).loadDialog != null && ((SelectClientActivity) context).loadDialog.isShowing())
						{
							((SelectClientActivity) context).loadDialog.dismiss();
							((SelectClientActivity) context).loadDialog = null;
						}

						if (contactData != null)
							contactData.setListViewAdapter();
					}
				});
			}
		});
	}

	@Override
	public void sendMessage(Object msg, int what)
	{

	}

	// Created in a field initializer, so it binds to the Looper of the thread running the
	// constructor, which is the UI thread since the constructor inflates views.
	@SuppressLint("HandlerLeak") public Handler handler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			if (msg.what == 68)
			{
				// 加载完成
				stopLayLoading();
			} else if (msg.what == 87)
			{
				// 手机通讯录是否有新联系人
				if (msg.obj != null && (Boolean) msg.obj)
				{
					L_hasNewContact = true;
				} else
				{
					L_hasNewContact = false;
				}
				// A missing object counts as false, so sendEmptyMessage(87) clears the badge; the
				// rows are rebuilt to show the result.
				showMenuRows();
			} else if (msg.what == 110)
			{
				// 插入新的子项
				if (msg.obj instanceof ArrayList)
				{
					// Only ArrayList payloads reach here; the element type is not checked.
					ArrayList<GarreNiaUserNode> liteUserNodes = (ArrayList<GarreNiaUserNode>) msg.obj;
					contactData.childInsert(liteUserNodes);
				}
			} else if (msg.what == 112)
			{
				// 手机通讯录更新状态
				if (msg.obj instanceof Boolean)
				{
					boolean hasUpdate = (Boolean) msg.obj;
					setPhoneContactUpdateState(hasUpdate);
				}

			}
		}

	};

	public void setPhoneContactUpdateState(boolean hasUpdate)
	{
		// INVISIBLE keeps the badge's space in the layout, so the header does not shift when it
		// toggles.
		if (hasUpdate)
		{
			imgAbURead.setVisibility(View.VISIBLE);
			return;
		}
		imgAbURead.setVisibility(View.INVISIBLE);
	}

	public void startLayLoading()
	{

	}

	public void stopLayLoading()
	{
		// Each load calls this when it ends; only the call made once all four flags are true
		// refreshes MainActivity's unread count and, 1000 ms later, closes the spinner and marks
		// the contact log loaded.
		if (enterFinish && L_getClients && L_getShare && L_getFriend)
		{
			// 数据加载完成调用
			if (context instanceof MainActivity)
			{
				((MainActivity) context).RefreshUIUnReadCount();
			}
			if (!getPermission)
				getPermission = true;
			final int time = 1000;
			handler.postDelayed(new Runnable()
			{

				@Override
				public void run()
				{

					exListView.onRefreshComplete(); // 通知UI

					LayViewContactLog contactLog = ControlBase.getViewContactLog();
					if (contactLog != null)
					{
						contactLog.setLoadFinish();
					}
				}
			}, time);
		}
	}

	/** 数据加载 */
	public void loadListData()
	{
		// Starts the four list loads and the server change check; each load skips itself while its
		// flag is false.
		getClients(GarreNiaApp.getMyUID());
		getEcShareCustomers(GarreNiaApp.getMyUID());
		getEcContacts(GarreNiaApp.getMyUID());
		getEcFriendList(GarreNiaApp.getMyUID());
		getDataChanage();
	}

	public void setVisibleFunctGuideBottom()
	{
		if (ConstSharedPrefeFunctGuide.FunchGuideBottomEnter.getFunctGuide_Bottom_enter(context) == 0)
		{
			// The guide hides for good, by storing 1, once there are more than 4 groups, any
			// children at group position 9, or isChildCount is true; until then it stays visible.
			int groupCount = contactData.contactsAdapter.getGroupCount();
			int childCount = contactData.contactsAdapter.getChildrenCount(9);
			if (contactData.contactsAdapter != null && (groupCount > 4 || childCount > 0 || contactData.isChildCount))
			{
				lay_Functguide_bottom.setVisibility(View.GONE);
				ConstSharedPrefeFunctGuide.FunchGuideBottomEnter.setFunctGuide_Bottom_enter(getContext(), 1);
			} else
			{
				lay_Functguide_bottom.setVisibility(View.VISIBLE);
			}
		} else
		{
			lay_Functguide_bottom.setVisibility(View.GONE);
		}
	}

	// 触屏事件分发
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev)
	{
		if (ev.getAction() == MotionEvent.ACTION_DOWN)
		{
			if (((Activity) context).getCurrentFocus() != null && ((Activity) context).getCurrentFocus().getWindowToken() != null)
			{
				int[] location = new int[2];
				clientSearView.get_contact_searchEdit().getLocationOnScreen(location);
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	public void getDataChanage()
	{
		// The returned time is saved before the types are handled, so the next request starts
		// after it even when an exception ends this loop early. Type 3 reloads groups and type 4
		// reloads friends after their finish flags are cleared.
		long ChanageTime = GarreNiaSharedPreferences.getSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ChanageTimeData(), context, 0L);
		// 开始获取数据
		HttpToolGetData.GetDataChanage(ChanageTime, new JsonHttpResponseHandler()
		{
			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response)
			{
				try
				{
					long LastTime = response.getLong("time");
					GarreNiaSharedPreferences.setSharedPreferencesValueToLong(ConstSharedPrefeKey.SP_ChanageTimeData(), LastTime, context);
					JSONArray dataPeer = response.getJSONArray("data");
					for (int i = 0; i < dataPeer.length(); i++)
					{
						int typeData = dataPeer.optInt(i);
						if (typeData == 3)
						{ // 更新分组数据
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GET_ECGROUP_FINISH(), 0, context);
							getClientGroup(GarreNiaApp.getMyUID());
						} else if (typeData == 4)
						{ // 更新好友
							GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_GETFRIENDS_FINISH(), 0, context);
							getEcFriendList(GarreNiaApp.getMyUID());
						}
					}

				} catch (Exception e)
				{
				}
			}
		});
	}

	/** 按 myListAdpter 重画菜单行（"new" 标记随消息 87 变化） */
	void showMenuRows()
	{
		if (layMenuRows == null)
			return;
		// Views are removed and rebuilt from the adapter each time, since it never reuses them.
		layMenuRows.removeAllViews();
		for (int i = 0; i < myListAdpter.getCount(); i++)
		{
			layMenuRows.addView(myListAdpter.getView(i, null, layMenuRows));
		}
	}

	// Same fields as LayViewContacts$MyListData without the outer reference; the constructor's
	// menu list and the adapter below use this type.
	class MyListData
	{
		private int currentItemFlag;
		private int count;
		private String titleName;

		public MyListData()
		{
		}

		public MyListData(int currentItemFlag, int count, String titleName)
		{
			this.currentItemFlag = currentItemFlag;
			this.count = count;
			this.titleName = titleName;
		}

		public int getCount()
		{
			return this.count;
		}

		public int getCurrentItemFlag()
		{
			return this.currentItemFlag;
		}

		public String getTitleName()
		{
			return this.titleName;
		}

		public void setCount(int count)
		{
			this.count = count;
		}

		public void setCurrentItemFlag(int currentItemFlag)
		{
			this.currentItemFlag = currentItemFlag;
		}

		public void setTitleName(String titleName)
		{
			this.titleName = titleName;
		}
	}

	// Row builder for showMenuRows, which adds each row to layMenuRows directly; it matches
	// LayViewContacts$MyListAdpter but uses resource names and reads the outer fields.
	public class MyListAdpter extends BaseAdapter
	{
		public Context context;
		public LayoutInflater inflater;
		public List datas;

		public MyListAdpter(Context context, LayoutInflater inflater, List datas)
		{
			this.context = context;
			this.inflater = inflater;
			if (datas == null)
				this.datas = new ArrayList();
			else
				this.datas = datas;
		}

		@Override
		public int getCount()
		{
			return this.datas.size();
		}

		@Override
		public Object getItem(int position)
		{
			return this.datas.get(position);
		}

		@Override
		public long getItemId(int position)
		{
			return 0L;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			MyListData item = (MyListData) getItem(position);
			View itemView;
			if (item.getCurrentItemFlag() == -1)
			{
				itemView = this.inflater.inflate(R.layout.item_contacts_menu_divider, null);
			} else if (item.getCurrentItemFlag() == -2)
			{
				itemView = this.inflater.inflate(R.layout.item_contacts_menu_space, null);
			} else
			{
				itemView = this.inflater.inflate(R.layout.item_contacts_menu, null);
				TextView titleView = (TextView) itemView.findViewById(R.id.txtEcContact);
				TextView memberView = (TextView) itemView.findViewById(R.id.txtEcContactCount);
				ImageView logoView = (ImageView) itemView.findViewById(R.id.ivEcContact);
				TextView newUserView = (TextView) itemView.findViewById(R.id.txtEcContactNew);
				LinearLayout backLayout = (LinearLayout) itemView.findViewById(R.id.rlay);
				// These are the rows followed by a spacer, or at the end, in the constructor's
				// list.
				if ((position == this.datas.size() - 1) || (item.getTitleName().equals("EC好友")) || (item.getTitleName().equals("讨论组")))
					backLayout.setBackgroundResource(R.drawable.contacts_menu_item_bg_last);
				titleView.setText(item.getTitleName());
				int flag = item.getCurrentItemFlag();
				setIcon(logoView, flag);
				int count = item.getCount();
				if ((flag == 6) || (flag == 5))
				{
					if (count > 0)
						memberView.setText(String.valueOf(count));
					else
						memberView.setText("");
				} else if (flag == 8)
				{
					if (L_hasNewContact)
					{
						newUserView.setVisibility(View.VISIBLE);
						newUserView.setBackgroundResource(R.drawable.contacts_menu_new_badge);
						newUserView.setTextColor(Color.WHITE);
						// Pixels to sp: e.g. 42 px at scaledDensity 3.0 gives (42 - 5) / 3 ≈ 12.3.
						newUserView.setTextSize((memberView.getTextSize() - 5.0F) / getResources().getDisplayMetrics().scaledDensity);
						newUserView.setPadding(15, 1, 15, 1);
						newUserView.setText("new");
					} else
					{
						memberView.setBackgroundResource(0);
						memberView.setText("");
					}
				} else if (flag != 7)
				{
					if (count > 0)
						memberView.setText(String.valueOf(count));
					else
						memberView.setText("");
				}
				itemView.setOnClickListener(new ListItemOnclickListener(item.getCurrentItemFlag()));
			}
			return itemView;
		}
	}

	// Same routing as LayViewContacts$ListItemOnclickListener, reading the outer fields directly.
	class ListItemOnclickListener implements View.OnClickListener
	{
		int flag;

		public ListItemOnclickListener(int flag)
		{
			this.flag = flag;
		}

		@Override
		public void onClick(View view)
		{
			if ((CommonUtils.isFastDoubleClick()) || (!MainActivity.mainActivity.isSetContacts()))
				return;
			Intent intent = new Intent();
			switch (this.flag)
			{
				default:
					break;
				case 1:
					if (!enterFinish)
						break;
					intent.setClass(context, EcContactActivity.class);
					context.startActivity(intent);
					AnimationUtil.tabActivityAnimation();
					break;
				case 2:
					if (!L_getClients)
						break;
					intent.setClass(context, EcClientActivity.class);
					context.startActivity(intent);
					AnimationUtil.tabActivityAnimation();
					break;
				case 4:
					if (!L_getFriend)
						break;
					intent.setClass(context, EcFriendActivity.class);
					context.startActivity(intent);
					AnimationUtil.tabActivityAnimation();
					break;
				case 5:
					intent.setClass(context, EcDiscussActivity.class);
					intent.putExtra("type", 0);
					context.startActivity(intent);
					AnimationUtil.tabActivityAnimation();
					break;
				case 6:
					intent.setClass(context, EcDiscussActivity.class);
					intent.putExtra("type", 1);
					context.startActivity(intent);
					AnimationUtil.tabActivityAnimation();
					break;
				case 7:
					intent.setClass(context, SynchrAddressBook.class);
					context.startActivity(intent);
					AnimationUtil.tabActivityAnimation();
					break;
				case 8:
					// The empty message 87 clears L_hasNewContact and redraws the rows before the
					// upload screen opens.
					handler.sendEmptyMessage(87);
					MainActivity.mainActivity.handler.sendEmptyMessage(87);
					intent.setClass(context, UploadPhoneContactsActivity.class);
					context.startActivity(intent);
					BaseActivity.enterAnim(context);
					break;
			}
		}
	}
}
