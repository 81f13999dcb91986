package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.adapter.WeixinWaitShareAdapter;
import com.garrenia.cla.R;
import com.garrenia.data.WeixinShareDBHelper;
import com.garrenia.dialog.DialogWeixinShare;
import com.garrenia.main_menu.MainMenuLayoutBase;
import com.garrenia.model.WeixinShareModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;
import java.util.List;

/**
 * 微信待执行分享: 从服务器拉取分享任务存到本地, 列出待执行的(f_state=1); 点击后分享到微信,
 * 分享成功后标为已执行(f_state=3)
 */
@SuppressLint("SimpleDateFormat")
public class LayViewWeixinWaitShare extends MainMenuLayoutBase {

	/** 待执行 */
	private static final int STATE_WAIT = 1;
	/** 已执行 */
	private static final int STATE_DONE = 3;

	View view;
	Context context;
	TextView text;
	LinearLayout noResource;
	WeixinWaitShareAdapter adapter;
	/** 正在分享的任务 */
	WeixinShareModel model;
	MyListView listView;
	public List list = new ArrayList();
	public DialogWeixinShare dialog;

	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 消息2带来新读到的列表
			if (msg.what == 2) {
				list = (List) msg.obj;
				listView.onRefreshComplete();
				showList();
			}
		}
	};

	public LayViewWeixinWaitShare(Context context) {
		super(context);
		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.weixin_wait_share, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		noResource = (LinearLayout) view.findViewById(R.id.noWeixinResourceLayout);
		text = (TextView) findViewById(R.id.WXnoResourceTextView);
		text.setText("没有待执行的分享计划");
		listView = (MyListView) view.findViewById(R.id.weixinWaitList);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				if (CommonUtils.isFastDoubleClick())
					return;
				if (adapter == null || adapter.list.size() <= 0)
					return;
				// 第0项是下拉刷新的头部
				WeixinShareModel item = adapter.getItem(arg2 - 1);
				if (item.getF_id() == -100)
					return;
				model = item;
				// 状态1: 分享成功后 WXEntryActivity 回调 changeWeixinShare
				dialog.setContent(model.getF_title(), model.getF_describe(), model.getF_content(), STATE_WAIT, 2);
				dialog.show();
			}
		});
		listView.setonRefreshListener(new MyListView.OnRefreshListener() {
			@Override
			public void onRefresh() {
				getWeixinWaitShare();
			}
		}, 0);

		dialog = new DialogWeixinShare(context, view.findViewById(R.id.rootView), findViewById(R.id.del_view));
		getWeixinWaitShare();
	}

	/** 按 list 显示列表或无数据的提示 */
	private void showList() {
		if (list == null || list.size() <= 0) {
			noResource.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			if (adapter != null) {
				adapter.start = 0;
				adapter.refrushList(list);
			} else {
				adapter = new WeixinWaitShareAdapter((Activity) context, ((Activity) context).getLayoutInflater(), list,
						listView);
				listView.setAdapter(adapter);
			}
			noResource.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 从服务器拉取分享任务存到本地, 再读出第一页待执行的任务
	 */
	public void getWeixinWaitShare() {
		new Thread() {
			@Override
			public void run() {
				int start = 0;
				while (true) {
					List result = JsonAnaly.getWXList(start, "");
					// [任务列表, total, per]; 失败或没有数据时只读本地
					if (result == null || result.size() < 3) {
						break;
					}
					List page = (List) result.get(0);
					WeixinShareModel.insertOrUpdateData(context, page);
					int per = (Integer) result.get(2);
					if (per <= 0 || page.size() < per) {
						break;
					}
					start += page.size();
				}
				List tempList = WeixinShareModel.getPartList(context, STATE_WAIT, 0);
				// 满10条时加一行"加载更多"(f_id -100)
				if (tempList.size() >= 10) {
					WeixinShareModel more = new WeixinShareModel();
					more.setF_id(-100);
					tempList.add(more);
				}
				handler.sendMessage(handler.obtainMessage(2, tempList));
			}
		}.start();
	}

	/**
	 * 微信分享结束
	 * @param isSucceed 是否分享成功; 成功时当前任务标为已执行并移出列表
	 */
	public void changeWeixinShare(boolean isSucceed) {
		final WeixinShareModel shared = model;
		model = null;
		if (!isSucceed || shared == null) {
			return;
		}
		new Thread() {
			@Override
			public void run() {
				// 先同步到服务器; 失败时 setWXState 存为备份稍后再传
				JsonAnaly.setWXState(shared.getF_id(), STATE_DONE);
				shared.setF_state(STATE_DONE);
				WeixinShareDBHelper.updateByF_id(shared);
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (list != null) {
							list.remove(shared);
							// 只剩"加载更多"时也去掉
							if (list.size() == 1 && ((WeixinShareModel) list.get(0)).getF_id() == -100) {
								list.clear();
							}
						}
						showList();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
					}
				});
			}
		}.start();
	}
}
