/*
 * Shows one share record passed in the launch intent and lets the user agree to or reject a share
 * request. onCreate reads the record, initUI picks the request or share layout from its type and
 * fills a flow of customer chips, and setCallBack wires the two buttons to doOperate. doOperate
 * sends the choice and maps the server's ret code onto a message for mHandler. On agree or miss it
 * also stores the new status locally, so mHandler can redraw the state button. The static instance
 * and mHandler are nulled on finish and destroy, so late network callbacks stop early.
 */
package com.garrenia.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolShareRecord;
import com.garrenia.control.FlowLayout;
import com.garrenia.data.ShareRecordDBHelper;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ShareCRMModel;
import com.garrenia.model.ShareRecordModel;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.List;

public class ShareRequestActivity extends BaseActivity {

	private static final boolean DEBUG = true;

	static final String TAG = ShareRequestActivity.class.getName();
	public static ShareRequestActivity instance = null;
	private Button btn_agree;
	private Button btn_disagree;

	private Button btn_state;
	public CustLoadDialog dialog;

	private EditText et_remark;

	/*
	 * Controls
	 */
	private TextView head_title;

	/*
	 * 共享请求、共享 来自哪个用户
	 */
	private TextView requestor;

	public ShareRecordModel model;

	/**
	 * The four Response_ values serve both as the server's ret codes and as mHandler message
	 * codes, so they must stay distinct from EVENT_OPERATE_ERROR.
	 */
	private static final int Response_Success = 100;

	private static final int Response_Error = 101;

	private static final int Response_Handled = 102;

	private static final int Response_Miss = 103;

	private TextView opr_tag;

	private View view_request;

	FlowLayout fixGridLayout; // 流布局

	ScrollView scrolView; // 滚动区域

	/*
	 * 添加TextView
	 */
	private TextView addFixGridLayoutView(final ShareCRMModel model) {
		View view = getLayoutInflater().inflate(R.layout.calendar_fixgridlayout_item, null);
		TextView btn = (TextView) view.findViewById(R.id.time_text);

		btn.setText(model.getF_name());
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent it = new Intent();
				it.setClass(ShareRequestActivity.this, ClientInfoActivityNew.class);
				it.putExtra("uid", model.getF_crm_id());
				it.putExtra("utype", 5);
				it.putExtra("tag_forceupdate", true);
				startActivity(it);
				BaseActivity.enterAnim(ShareRequestActivity.this);
			}
		});
		fixGridLayout.addView(view);

		return btn;
	}

	/*
	 * 添加多个客户文本
	 */
	private void addTitleText() {
		View view = getLayoutInflater().inflate(R.layout.calendar_fixgridlayout_item, null);
		TextView btn = (TextView) view.findViewById(R.id.time_text);

		btn.setText(getString(R.string.request_cusmsg2));
		fixGridLayout.addView(view);

	}

	/**
	 * Action 1 comes from the agree button and 2 from the reject button; the loading dialog stays
	 * up until a reply arrives or the user cancels it.
	 */
	final void doOperate(int req_id, int action) {
		showLoadDialog();

		HttpToolShareRecord.operateShare(req_id, action, new JsonHttpResponseHandler() {
			@Override
			public void onFailure(int statusCode, Header[] headers, Throwable throwable,
					JSONObject errorResponse) {
				if (DEBUG)
					Log.d(TAG, "errorResponse");
				// mHandler is null once onDestroy has run, so a failure after the screen closed is
				// dropped.
				if (mHandler == null)
					return;
				mHandler.sendEmptyMessage(EVENT_OPERATE_ERROR);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				if (DEBUG)
					Log.d(TAG, "request onSuccess");
				// instance is cleared in finish, so a reply arriving after the screen closed is
				// ignored and the local record is left unchanged.
				if (instance == null)
					return;

				if (response == null)
					mHandler.sendEmptyMessage(EVENT_OPERATE_ERROR);
				else {
					hideDialog();

					if (DEBUG)
						Log.d(TAG, "response = " + response.toString());
					// A missing ret reads as 0 and falls to default, which leaves the dialog
					// closed with no message shown.
					switch (response.optInt("ret")) {
					// Agreed: status 1 goes into the model and the local table, the share list is
					// flagged to reload, and mHandler redraws the state button from that status.
					case Response_Success:
						if (ShareRecordActivity.instance != null)
							ShareRecordActivity.instance.needRefresh = true;
						mHandler.sendEmptyMessage(Response_Success);
						model.setF_status(1);
						ShareRecordDBHelper.update(model);
						break;
					case Response_Error:
						mHandler.sendEmptyMessage(Response_Error);
						break;
					case Response_Handled:
						mHandler.sendEmptyMessage(Response_Handled);
						break;
					// Rejected: handled like success but with status 2, which initStateButton
					// shows as the disagree text.
					case Response_Miss:
						if (ShareRecordActivity.instance != null)
							ShareRecordActivity.instance.needRefresh = true;
						mHandler.sendEmptyMessage(Response_Miss);
						model.setF_status(2);
						ShareRecordDBHelper.update(model);
						break;
					default:
						break;
					}
				}
			}

		});
	}

	/*
	 * 添加多个客户名字
	 */
	private void fillRequestor(List lis) {
		// An empty list hides the agree, reject and state buttons, so no action can be taken, and
		// shows one placeholder chip instead.
		if (lis.size() == 0) {
			btn_disagree.setVisibility(View.GONE);
			btn_agree.setVisibility(View.GONE);
			btn_state.setVisibility(View.GONE);
			addTitleText();
		} else {
			for (int i = 0; i < lis.size(); i++) {
				addFixGridLayoutView((ShareCRMModel) lis.get(i));
			}
		}
	}

	final void hideDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}

	final void initRequestUI() {
		et_remark.setVisibility(View.VISIBLE);

		if (TextUtils.isEmpty(model.getF_msg())) {
			et_remark.setHint(getString(R.string.contacts_info_share_remark));
			head_title.setText(getString(R.string.my_share_request)); // 请求共享我的客户
		} else {
			et_remark.setHint(model.getF_msg());
			head_title.setText(getString(R.string.share_request)); // 我的共享请求
		}

		initStateButton();
	}

	private void initShareUI() {
		et_remark.setVisibility(View.GONE);
		view_request.setVisibility(View.GONE);
		opr_tag.setText(getString(R.string.contact_info_share_to)); // 把我的客户共享给
		head_title.setText(getString(R.string.my_share_request));
	}

	/**
	 * Status 0 means still pending and shows the agree and reject row; 1 and 2 replace that row
	 * with a fixed state label; any other value changes nothing.
	 */
	private void initStateButton() {
		switch (model.getF_status()) {
		case 0:
			view_request.setVisibility(View.VISIBLE);
			break;
		case 1:
			setStateText(getString(R.string.request_agree));
			break;
		case 2:
			setStateText(getString(R.string.request_disagree));
			break;
		default:
			break;
		}
	}

	private void initUI() {
		head_title = (TextView) findViewById(R.id.title_text);
		requestor = (TextView) findViewById(R.id.txt_request);
		requestor.setText(model.getF_name() + "");
		opr_tag = (TextView) findViewById(R.id.tv_opr_tag);
		et_remark = (EditText) findViewById(R.id.et_remark);
		view_request = findViewById(R.id.ly_request);
		btn_disagree = (Button) findViewById(R.id.btn_disagree);
		btn_agree = (Button) findViewById(R.id.btn_agree);
		btn_state = (Button) findViewById(R.id.btn_state);
		scrolView = (ScrollView) findViewById(R.id.scroll_share_name);
		fixGridLayout = (FlowLayout) findViewById(R.id.fixGridLayout);
		// The listener stays attached and runs on every layout pass, so the scroll height follows
		// the chip count as it changes.
		scrolView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			/*
			 * 超过三行时限制滚动区域的高度
			 */
			@Override
			public void onGlobalLayout() {
				int itemWidth = 0;
				if (fixGridLayout.getChildCount() > 0) {
					// Despite its name, itemWidth holds the first chip's height, which serves as
					// the row height.
					itemWidth = fixGridLayout.getChildAt(0).getHeight();
				}
				int viewHeigth = fixGridLayout.getHeight();
				ViewGroup.LayoutParams layoutParams = scrolView.getLayoutParams();
				int oldHeight = layoutParams.height, oldWidth = layoutParams.width;
				// Example: chips 30 px high in a 120 px flow exceed 90, so the height becomes 10 +
				// 90 = 100, showing three full rows and a third of the next as a hint to scroll;
				// at 90 or less the area wraps its content.
				if (viewHeigth > itemWidth * 3) {
					layoutParams.height = (itemWidth / 3 + itemWidth * 3);
				} else {
					layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
					layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				// Re-set only on a change: every set asks for a new layout, which calls this again.
				if (layoutParams.height != oldHeight || layoutParams.width != oldWidth)
					scrolView.setLayoutParams(layoutParams);
			}
		});
		// 根据数据的获取，决定界面的显示
		if (model.getF_type() == 1) {
			// 请求共享
			initRequestUI();
		} else if (model.getF_type() == 2) {
			// Type 2 is an outgoing share with no remark field and no action row; any type other
			// than 1 or 2 keeps the layout's defaults, but the customers are still listed below.
			initShareUI();
		}
		fillRequestor(model.getF_crm_list());

	}

	@Override
	public void finish() {
		// Clearing the static before finishing makes doOperate's success callback return early.
		instance = null;
		super.finish();
	}

	private void setCallBack() {
		btn_agree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doOperate(model.getF_req_id(), 1);
			}
		});

		btn_disagree.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				doOperate(model.getF_req_id(), 2);
			}
		});

	}

	private void setStateText(String str) {
		btn_state.setVisibility(View.VISIBLE);
		view_request.setVisibility(View.GONE);
		btn_state.setText(str);
	}

	private void showLoadDialog() {
		// Any earlier dialog is dismissed first, so repeated clicks leave only one dialog on
		// screen.
		hideDialog();
		dialog = ToolClass.getDialog(this, getString(R.string.info_pro0));
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		// Cancelling only closes the dialog; the request keeps running and its reply is still
		// handled.
		dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

			@Override
			public void onCancel(DialogInterface dialog) {
			}
		});
		dialog.show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.share_request);
		instance = this;
		model = (ShareRecordModel) getIntent().getSerializableExtra(ShareRecordModel.TAG);
		if (DEBUG) {
			if (model == null) {
				Log.e(TAG, "Model data error !!!");
				return;
			}
		}
		initUI();
		setCallBack();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Nulling the handler lets doOperate's failure path drop late replies.
		mHandler = null;
		hideDialog();
	}

	private final static int EVENT_OPERATE_ERROR = 1;

	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case EVENT_OPERATE_ERROR:
				// Only the error path closes the dialog here, because onSuccess already closed it
				// before posting the other codes.
				hideDialog();

				Toast.makeText(ShareRequestActivity.this, getString(R.string.info_pro12),
						Toast.LENGTH_SHORT).show();
				break;
			// Success and miss redraw through initRequestUI so the state label replaces the action
			// row; error and handled only show a message and leave the buttons for another try.
			case Response_Success: // 同意成功

				Toast.makeText(ShareRequestActivity.this, getString(R.string.str_share_handle_success),
						Toast.LENGTH_SHORT).show();
				initRequestUI();
				break;
			case Response_Error:
				Toast.makeText(ShareRequestActivity.this, getString(R.string.request_error),
						Toast.LENGTH_SHORT).show();
				break;
			case Response_Handled:
				Toast.makeText(ShareRequestActivity.this, getString(R.string.request_handled),
						Toast.LENGTH_SHORT).show();
				break;
			case Response_Miss: // 拒绝成功
				Toast.makeText(ShareRequestActivity.this, getString(R.string.str_share_handle_miss),
						Toast.LENGTH_SHORT).show();
				initRequestUI();
				break;

			}
		}
	};
}
