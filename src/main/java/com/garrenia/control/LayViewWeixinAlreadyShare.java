/*
 * Shows the WeChat share records that have already run, inside a main-menu layout.
 * getWeixinAlreadyShare loads the records on a worker thread and sends them to the handler as
 * message 2. The handler builds the adapter or refreshes it, then shows either the list or the
 * empty notice. A tap opens the share dialog for that record. A long press asks for confirmation,
 * then a worker thread calls JsonAnaly.setWXState with state 2 and, only if that succeeds, deletes
 * the local row and updates the shared list on the handler.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.activity.wxapi.WXEntryActivity;
import com.garrenia.adapter.WeixinAlreadyShareAdapter;
import com.garrenia.cla.R;
import com.garrenia.data.WeixinShareDBHelper;
import com.garrenia.dialog.DialogWeixinShare;
import com.garrenia.main_menu.MainMenuLayoutBase;
import com.garrenia.model.WeixinShareModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("SimpleDateFormat")
public class LayViewWeixinAlreadyShare extends MainMenuLayoutBase {
	View view;
	Context context;
	TextView text;
	LinearLayout noResource;
	WeixinAlreadyShareAdapter adapter;
	WeixinShareModel model;
	MyListView listView;
	List list = new ArrayList();
	public DialogWeixinShare dialog;

	/**
	 * Runs on the thread that created this view. Message 2 carries the loaded List, which replaces
	 * the shared list field that the delete step later removes from.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {

			super.handleMessage(msg);

			if (msg.what == 2) {
				list = (List) msg.obj;
				if (list == null || list.size() <= 0) {
					noResource.setVisibility(View.VISIBLE);
					listView.setVisibility(View.GONE);
				} else {
					// The adapter is built only on the first non-empty load and refreshed on later
					// loads; the casts require the context to be an Activity.
					if (adapter != null)
						adapter.refrushList(list);
					else {
						adapter = new WeixinAlreadyShareAdapter(
								(Activity) context,
								((Activity) context).getLayoutInflater(), list,
								listView);
						listView.setAdapter(adapter);
					}
					noResource.setVisibility(View.GONE);
					listView.setVisibility(View.VISIBLE);
				}

			}
		}
	};

	public LayViewWeixinAlreadyShare(Context context) {
		super(context);
		this.context = context;
		view = ((Activity) context).getLayoutInflater().inflate(
				R.layout.weixin_wait_share, null);
		addView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT,
				LinearLayout.LayoutParams.FILL_PARENT));
		noResource = (LinearLayout) view
				.findViewById(R.id.noWeixinResourceLayout);
		text = (TextView) findViewById(R.id.WXnoResourceTextView);
		text.setText("没有已执行的分享计划");
		listView = (MyListView) view.findViewById(R.id.weixinWaitList);
		listView.setFadingEdgeLength(0);
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.setDivider(getResources().getDrawable(R.drawable.line));
		listView.setDividerHeight(1);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				if (CommonUtils.isFastDoubleClick())
					return;
				if (adapter == null || adapter.list.size() <= 0)
					return;
				// The position is shifted down by one before lookup, the same shift the long-click
				// handler uses.
				model = adapter.getItem(arg2 - 1);
				dialog.setContent(model.getF_title(), model.getF_describe(),
						model.getF_content(), 3, 2);
				
				dialog.show();
			}
		});

		listView.setOnItemLongClickListener(new ItemLongClickDelete());

		// The dialog is created at the end of the constructor, and the tap handler reads it only
		// when a row is clicked.
		dialog = new DialogWeixinShare(context, view
				.findViewById(R.id.rootView), findViewById(R.id.del_view));
	}

	/**
	 * 获取微信已执行分享数据
	 */
	public void getWeixinAlreadyShare() {
		GetWeixinShareData getData = new GetWeixinShareData(this);
		Thread th = new Thread(getData);
		th.start();
	}

	class GetWeixinShareData implements Runnable {

		LayViewWeixinAlreadyShare share;

		GetWeixinShareData(LayViewWeixinAlreadyShare share) {
			this.share = share;
		}

		@Override
		public void run() {
			List tempList = new ArrayList();
			tempList = WeixinShareModel.getPartList(context, 3, 0);
			// When 10 or more records come back, a placeholder with id -100 is appended; for
			// example, 10 records become a list of 11. The long-click handler ignores that
			// placeholder.
			if (tempList.size() >= 10) {
				WeixinShareModel model = new WeixinShareModel();
				model.setF_id(-100);
				tempList.add(model);
			}
			// The result goes through the handler so that every view change happens on the
			// handler's thread.
			share.handler.sendMessage(share.handler.obtainMessage(2, tempList));
		}
	}

	/**
	 * 删除分享记录
	 */
	class DeleteWeixinData implements Runnable {

		LayViewWeixinAlreadyShare share;
		WeixinShareModel model;
		ProgressDialog progressDialog;

		public DeleteWeixinData(LayViewWeixinAlreadyShare share,
				WeixinShareModel model, ProgressDialog progressDialog) {
			this.share = share;
			this.model = model;
			this.progressDialog = progressDialog;
		}

		@Override
		public void run() {
			// 先同步到服务器
			if (JsonAnaly.setWXState(model.getF_id(), 2)) {// 已删除
				WeixinShareDBHelper.delete(model.getF_id());
				// The success toast, the list update and the progress dismissal run only when the
				// adapter exists and still has rows.
				if (share.adapter != null && share.adapter.getCount() > 0) {
					share.handler.post(new Runnable() {
						@Override
						public void run() {
							if (share.list != null && share.list.size() > 0) {
								// The model came from adapter.getItem, so it is removed from the
								// same shared list by equals.
								share.list.remove(model);
								if (share.adapter != null
										&& share.adapter.getCount() > 0) {
									share.adapter.notifyDataSetChanged();
								} else {
									share.noResource
											.setVisibility(View.VISIBLE);
									share.listView.setVisibility(View.GONE);
								}
							}
							Toast.makeText(WXEntryActivity.instance, "删除成功",
									Toast.LENGTH_SHORT).show();
							// Lowers the adapter's start field by one for each deleted record.
							share.adapter.start--;
							if (progressDialog != null
									&& progressDialog.isShowing()) {
								progressDialog.dismiss();
							}
						}
					});
				}
			} else {
				share.handler.post(new Runnable() {// 同步到服务器失败，显示删除失败
					@Override
					public void run() {
						Toast.makeText(WXEntryActivity.instance, "删除失败",
								Toast.LENGTH_SHORT).show();
						if (progressDialog != null
								&& progressDialog.isShowing()) {
							progressDialog.dismiss();
						}
					}
				});
			}
		}
	}

	class ItemLongClickDelete implements
			android.widget.AdapterView.OnItemLongClickListener {

		public boolean onItemLongClick(AdapterView<?> adapt, View view,
				int index, long arg3) {
			// Uses the same one-off shift as the tap handler. Returning true consumes the long
			// press, including for the -100 placeholder, which cannot be deleted.
			final WeixinShareModel model = adapter.getItem(index - 1);
			if (model.getF_id() == -100)
				return true;
			new AlertDialog.Builder(getContext()).setTitle("删除计划").setMessage(
					"确定要删除该计划吗？").setPositiveButton("确定",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The progress dialog is handed to the delete runnable, which
							// dismisses it on the handler after success or failure.
							ProgressDialog progressDialog = ProgressDialog
									.show(getContext(), "删除计划",
											"正在删除微信分享计划...");
							DeleteWeixinData data = new DeleteWeixinData(
									LayViewWeixinAlreadyShare.this, model,
									progressDialog);
							Thread th = new Thread(data);
							th.start();
						}
					}).setNegativeButton("取消",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					}).show();
			return true;
		}

	}
}
