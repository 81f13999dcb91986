package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.AddClientActivity;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.ChoiceContactActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.PcExitActivity;
import com.garrenia.activity.ScanCardParentActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.camcard.CamCardApiLib;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.data.ContactLogDBHelper;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.NetWorkPromptModel;
import com.garrenia.model.UtypeModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolMTA;

import java.util.LinkedHashMap;

/**
 * 主界面“会话”选项卡：tb_contactlog 的会话列表（每页15条），网络提示条，电脑在线提示条，网站访客入口
 */
public class LayViewContactLog extends LinearLayout {

	public Context mContext;
	public ContactLogAdapter adapter;
	/** 列表所在布局，无会话时隐藏 */
	public View layParent;
	/** 上次手动登录时间 */
	public long curLoginTime = 0;
	View view;
	private ListView listView;
	private View layNone;
	private View layNetWorkPrompt;
	private TextView txtNetWork;
	private View layPcOnline;
	private TextView txtMsgPrompt;
	private View layVisitorHead;
	private TextView txtVisitorCount;
	private boolean loading = false;

	/**
	 * 27 网络提示，45 电脑在线状态，54 登录中，55 离线消息收取结束，63 收取进度
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 27:
				if (msg.obj instanceof NetWorkPromptModel) {
					NetWorkPromptModel model = (NetWorkPromptModel) msg.obj;
					layNetWorkPrompt.setVisibility(model.isPromptVisible() ? View.VISIBLE : View.GONE);
					txtNetWork.setText(model.getPromptMsg());
				}
				break;
			case 45:
				if (msg.obj instanceof CommucationModel.CommuFriendStatus) {
					boolean pcOnline = ((CommucationModel.CommuFriendStatus) msg.obj).isPcOnLine(GarreNiaApp.getMyUID());
					layPcOnline.setVisibility(pcOnline ? View.VISIBLE : View.GONE);
				}
				break;
			case 54:
				showPrompt("登录中...");
				break;
			case 55:
				txtMsgPrompt.setVisibility(View.GONE);
				loadData();
				break;
			case 63:
				showPrompt(String.valueOf(msg.obj));
				break;
			default:
				break;
			}
		}
	};

	public LayViewContactLog(Context context) {
		super(context);
		mContext = context;
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.lay_view_contact_log, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		layParent = view.findViewById(R.id.laylistView);
		listView = (ListView) view.findViewById(R.id.lvContactLog);
		layNone = view.findViewById(R.id.none);
		layNetWorkPrompt = view.findViewById(R.id.layNetWorkPrompt);
		txtNetWork = (TextView) view.findViewById(R.id.txtNetWork1);
		layPcOnline = view.findViewById(R.id.layPcOnline);
		txtMsgPrompt = (TextView) view.findViewById(R.id.txtMsgPrompt);
		layVisitorHead = view.findViewById(R.id.layVisitorHead);
		txtVisitorCount = (TextView) view.findViewById(R.id.txtVisitorCount);

		layNetWorkPrompt.setOnClickListener(new ViewNetworkOnClick(this));
		layPcOnline.setOnClickListener(new LayPCOnlineOnClick(this));
		layVisitorHead.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (CommonUtils.isFastDoubleClick()) {
					return;
				}
				MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_ONLINERTEAM;
				mContext.startActivity(new Intent(mContext, WebCustomerActivity.class));
				BaseActivity.enterAnim(mContext);
			}
		});
		view.findViewById(R.id.ivAdd).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				View popView = ((Activity) mContext).getLayoutInflater().inflate(R.layout.pop_contact_log_add, null);
				MyPopupWindow popupWindow = MyPopupWindow.getInstance(mContext, popView, 0, true);
				OperatePopup operate = new OperatePopup(LayViewContactLog.this, popupWindow);
				popView.findViewById(R.id.layCreateDiscusion).setOnClickListener(operate);
				popView.findViewById(R.id.layAddContact).setOnClickListener(operate);
				popView.findViewById(R.id.layAddCardScan).setOnClickListener(operate);
				popupWindow.showAsDropDown(v);
			}
		});
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
				adapter.onItemClick(adapter.getItem(position));
			}
		});
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
				adapter.onItemLongClick(adapter.getItem(position));
				return true;
			}
		});
		// 滑到底部且有“更多”占位行时加载下一页
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView v, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView v, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount
						&& adapter.list.containsKey(String.valueOf(-100))) {
					adapter.list.remove(String.valueOf(-100));
					adapter.notifyDataSetChanged();
					loadPage(adapter.list.size());
				}
			}
		});
		ControlBase.setListViewPara(listView);

		setListViewAdapter(new LinkedHashMap());
		setLayNoneVisible();
		sendMessage(new NetWorkPromptModel(!GarreNiaNetwork.isNetworkAvailable(context), "无网络，请重新连接"), 27);
		setHeaderData(false);
		loadData();
	}

	private void showPrompt(String text) {
		txtMsgPrompt.setText(text);
		txtMsgPrompt.setVisibility(View.VISIBLE);
	}

	public void sendMessage(Object obj, int what) {
		handler.sendMessage(handler.obtainMessage(what, obj));
	}

	/** 重新加载第一页 */
	public void loadData() {
		if (adapter != null) {
			adapter.list.clear();
			adapter.notifyDataSetChanged();
			setLayNoneVisible();
		}
		loadPage(0);
	}

	private void loadPage(int begin) {
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.pool.execute(new ThrRefreshData(this, begin));
		}
	}

	public void setListViewAdapter(LinkedHashMap list) {
		adapter = new ContactLogAdapter((Activity) mContext, ((Activity) mContext).getLayoutInflater(), list);
		listView.setAdapter(adapter);
	}

	public void setLayNoneGone() {
		layNone.setVisibility(View.GONE);
		layParent.setVisibility(View.VISIBLE);
	}

	public void setLayNoneVisible() {
		layNone.setVisibility(View.VISIBLE);
		layParent.setVisibility(View.GONE);
	}

	/** 新会话或有新消息的会话移到最前面；keepPlace 为 true 时已有的会话留在原处。键同加载（ContactLogDBHelper.getLinkedHashMap）：内容替换类为uid，其余（如 uid 为 0 的QQ记录）为时间 */
	public void addAdapterItem(ContactLogModel model, boolean keepPlace) {
		String key = String.valueOf(model.isContentReplace() ? model.getUid() : model.getTime());
		if (keepPlace && adapter.list.containsKey(key)) {
			adapter.list.put(key, model);
		} else {
			LinkedHashMap map = new LinkedHashMap();
			map.put(key, model);
			adapter.list.remove(key);
			map.putAll(adapter.list);
			adapter.list.clear();
			adapter.list.putAll(map);
		}
		setLayNoneGone();
		adapter.notifyDataSetChanged();
	}

	/** 更新已显示的会话（如讨论组改名），不改变位置 */
	public void updateAdapterItem(ContactLogModel model, boolean keepPlace) {
		String key = String.valueOf(model.getUid());
		if (adapter.list.containsKey(key)) {
			adapter.list.put(key, model);
			adapter.notifyDataSetChanged();
		}
	}

	public void deleteAdapterItem(ContactLogModel model) {
		adapter.list.remove(String.valueOf(model.getUid()));
		adapter.notifyDataSetChanged();
		if (adapter.list.size() == 0) {
			setLayNoneVisible();
		}
	}

	/** 收到不在聊天界面显示的消息：更新会话记录及未读数并显示 */
	public void addModelToView(ChatlogModel chat, boolean replace) {
		int uid = (chat.getFlag() == 5 || chat.getFlag() == 6) ? chat.getGroupID() : chat.getUid();
		ContactLogModel dbModel = ContactLogModel.getContactLogModelByMsgType(mContext, uid, chat.getFlag());
		if (dbModel == null) {
			dbModel = new ContactLogModel(uid, chat.getFlag(), chat.getUserName());
			// 新的单聊会话取已知的联系人类型：IsMyContact 的结果可能先于本行到达，之后不再更新它
			dbModel.setuType(UtypeModel.getSendIdOrUtype(mContext, uid, chat.getuType()).getUtype());
			// 群和讨论组的新会话取本地群资料的名称和人数（同 ContactLogModel.addContactLogModel）
			ConcilNode node = (chat.getFlag() == 5 || chat.getFlag() == 6) ? ConcilNode.getModelByID(mContext, uid, chat.getFlag() == 6 ? ConstGroupType.T_DICUSS : ConstGroupType.T_GROUP) : null;
			if (node != null) {
				dbModel.setUname(node.getName());
				dbModel.setGroup_count(node.getCounts());
			}
		}
		ContactLogModel model = ContactLogModel.toContactLogModel(chat, dbModel);
		model.setUnread(chat.isChatSendState() ? dbModel.getUnread() : dbModel.getUnread() + 1);
		// 先存入会话记录再统计未读数：下一条消息和选项卡的未读数都从表中读
		model.setId(dbModel.getId());
		if (model.getId() > 0) {
			ContactLogDBHelper.update(model);
		} else {
			model.setId(ContactLogDBHelper.insert(model));
		}
		addAdapterItem(model, replace);
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.RefreshUIUnReadCount();
		}
	}

	public void updateByContactType(int uid, int utype) {
		ContactLogModel.updateByContactType(mContext, uid, utype);
		ContactLogModel model = (ContactLogModel) adapter.list.get(String.valueOf(uid));
		if (model != null) {
			model.setuType(utype);
			adapter.notifyDataSetChanged();
		}
	}

	/** 网站访客入口显示访客的未读消息总数（同 ChatlogModel.getVTotalUrCount） */
	public void setHeadCount(int count) {
		txtVisitorCount.setText(String.valueOf(count));
		txtVisitorCount.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
	}

	/** 从会话记录重新统计访客；visible 为 true 时总显示网站访客入口 */
	public void setHeaderData(final boolean visible) {
		MainActivity main = MainActivity.mainActivity;
		if (main == null) {
			return;
		}
		main.pool.execute(new Runnable() {
			@Override
			public void run() {
				final int count = ChatlogModel.getVTotalUrCount(mContext);
				final boolean hasVisitor = ContactLogModel.getVisitorLog(mContext).size() > 0;
				handler.post(new Runnable() {
					@Override
					public void run() {
						layVisitorHead.setVisibility(visible || hasVisitor ? View.VISIBLE : View.GONE);
						setHeadCount(count);
					}
				});
			}
		});
	}

	public void setLoadingState() {
		loading = true;
		showPrompt("加载中...");
	}

	public void setLoadFinish() {
		if (loading) {
			loading = false;
			txtMsgPrompt.setVisibility(View.GONE);
		}
	}

	/** 清除会话未读数（进入该会话时） */
	public static void setClearUnReadItem(int uid, int type) {
		ContactLogModel.updateUnReadCount(GarreNiaApp.instance, uid, 0);
		LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
		if (viewContactLog != null && viewContactLog.adapter != null) {
			ContactLogModel model = viewContactLog.adapter.getItemByUid(uid, type);
			if (model != null) {
				model.setUnread(0);
				viewContactLog.adapter.notifyDataSetChanged();
			}
		}
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.RefreshUIUnReadCount();
		}
	}

	/** 清除访客会话的未读数（进入访客聊天时） */
	public static void clearVisitorItem(Context context, int uid, String guid) {
		if (guid != null && !guid.equals("")) {
			ContactLogModel.updateUnReadCountByGUID(context, guid, 0);
		} else {
			ContactLogModel.updateUnReadCount(context, uid, 0);
		}
		LayViewContactLog viewContactLog = ControlBase.getViewContactLog();
		if (viewContactLog != null) {
			viewContactLog.setHeaderData(false);
		}
		if (MainActivity.mainActivity != null) {
			MainActivity.mainActivity.RefreshUIUnReadCount();
		}
	}

    static class LayPCOnlineOnClick implements View.OnClickListener {
        final LayViewContactLog owner;

        LayPCOnlineOnClick(LayViewContactLog contactLog) {
            this.owner = contactLog;
        }

        public void onClick(View view) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                // The fast-double-click guard keeps a quick second tap from opening the PC exit screen
                // twice; the transition animation runs after the launch.
                intent.setClass(this.owner.mContext, PcExitActivity.class);
                this.owner.mContext.startActivity(intent);
                BaseActivity.enterAnim(this.owner.mContext);
            }
        }
    }

    static class OperatePopup implements View.OnClickListener {
        final LayViewContactLog owner;

        Intent intent;
        MyPopupWindow popupWindow;

        /**
         * The intent is created once and reused for every click, so extras put by one click stay on it
         * for later launches.
         */
        public OperatePopup(LayViewContactLog contactLog, MyPopupWindow myPopupWindow) {
            this.owner = contactLog;
            this.intent = new Intent();
            if (myPopupWindow != null) {
                this.popupWindow = myPopupWindow;
                return;
            }
        }

        /**
         * The popup is dismissed after any click on an unknown id too, unless the click is dropped as
         * a fast double click.
         */
        public void onClick(View view) {
            if (!CommonUtils.isFastDoubleClick()) {
                switch (view.getId()) {
                    default:
                        break;
                    case R.id.layCreateDiscusion:
                        this.intent.setClass(this.owner.mContext, ChoiceContactActivity.class);
                        this.intent.putExtra("title", "创建讨论组");
                        this.intent.putExtra("type", 4);
                        this.owner.mContext.startActivity(this.intent);
                        BaseActivity.enterAnim(this.owner.mContext);
                        break;
                    case R.id.layAddContact:
                        this.intent.setClass(this.owner.mContext, AddClientActivity.class);
                        this.owner.mContext.startActivity(this.intent);
                        BaseActivity.enterAnim(this.owner.mContext);
                        break;
                    // Requires mContext to be a MainActivity that is also a ScanCardParentActivity, or
                    // the casts throw ClassCastException.
                    case R.id.layAddCardScan:
                        ((ScanCardParentActivity) this.owner.mContext).cardApiLib = new CamCardApiLib((MainActivity) this.owner.mContext);
                        ToolMTA.bandMTACustEvent((MainActivity) this.owner.mContext, "scanCard", "名片扫描");
                        break;
                }
                popupWindow.dismiss();
            }

        }
    }

    static class ViewNetworkOnClick implements View.OnClickListener {
        final LayViewContactLog owner;

        ViewNetworkOnClick(LayViewContactLog contactLog) {
            this.owner = contactLog;
        }

        public void onClick(View view) {
            // When offline, opens system settings: the general page above API level 10, wireless
            // settings otherwise.
            if (!GarreNiaNetwork.isNetworkAvailable(this.owner.mContext)) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.GINGERBREAD_MR1) {
                    ((Activity) this.owner.mContext).startActivity(new Intent("android.settings.SETTINGS"));
                } else {
                    ((Activity) this.owner.mContext).startActivity(new Intent("android.settings.WIRELESS_SETTINGS"));
                }
            } else if (TimeDateFunction.getCurrTime() - 60000L > this.owner.curLoginTime) {
                // at most one login attempt per minute
                this.owner.curLoginTime = TimeDateFunction.getCurrTime();
                ((MainActivity) this.owner.mContext).loginServer();
                Toast.makeText(this.owner.mContext, "正在登录...", Toast.LENGTH_SHORT).show();
            }
        }
    }

    static class ThrRefreshData implements Runnable {
        final LayViewContactLog owner;
        private int begin;

        public ThrRefreshData(LayViewContactLog contactLog, int begin) {
            this.owner = contactLog;
            this.begin = begin;
        }

        /**
         * Loads one page of 15 rows from offset begin; the size must match the full-page check in the
         * posted task.
         */
        public void run() {
            Log.i("begin", new StringBuilder(String.valueOf(this.begin)).toString());
            // System rows are left out; the first page carries them as one 系统消息 row (getSysLog).
            LinkedHashMap linkedHashMap = ContactLogModel.getLinkedHashMap_2(this.owner.mContext, this.begin, 15, new LinkedHashMap(), this.begin == 0 ? ContactLogModel.getSysLog() : null);
            // Adapter updates are posted to the owner's handler instead of running here.
            this.owner.handler.post(new ShowPage(this, linkedHashMap));
        }
    }

    static class ShowPage implements Runnable {
        final ThrRefreshData refresher;
        private final LinkedHashMap list;

        ShowPage(ThrRefreshData thrRefreshData, LinkedHashMap linkedHashMap) {
            this.refresher = thrRefreshData;
            this.list = linkedHashMap;
        }

        /**
         * Drops the -100 placeholder row before merging the new page, so at most one placeholder
         * exists and it stays last.
         */
        public void run() {
            if ((this.refresher.owner.adapter != null) && (this.refresher.owner.adapter.list != null) && (this.refresher.owner.adapter.list.size() > 0))
                this.refresher.owner.adapter.list.remove(String.valueOf(-100));
            if (this.list.size() > 0) {
                this.refresher.owner.setLayNoneGone();
                // A full page of 15 suggests more rows may follow, so a placeholder with uid -100 is
                // appended at the end.
                if (this.list.size() == 15) {
                    ContactLogModel contactLogModel = new ContactLogModel();
                    contactLogModel.setUid(-100);
                    this.list.put(String.valueOf(contactLogModel.getUid()), contactLogModel);
                }
                if ((this.refresher.owner.adapter != null) && (this.refresher.owner.adapter.list != null)) {
                    // Keys are uid strings, so a uid already shown gets its value replaced but keeps
                    // its position.
                    this.refresher.owner.adapter.list.putAll(this.list);
                    this.refresher.owner.adapter.notifyDataSetChanged();
                    return;
                }
                this.refresher.owner.setListViewAdapter(this.list);
                return;
            }
            // An empty page shows the empty view only while the parent layout is hidden.
            if (this.refresher.owner.layParent.getVisibility() == View.GONE) {
                this.refresher.owner.adapter.notifyDataSetChanged();
                this.refresher.owner.setLayNoneVisible();
            }
        }
    }
}
