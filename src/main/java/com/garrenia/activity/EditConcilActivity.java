/*
 * Lets the user rename a group or discussion group passed in as a ConcilNode extra, with the title
 * chosen by isGroup. Saving runs the rename through Communication on a worker thread. The reply
 * arrives later as message 113 on MyHandler, which calls save to store the name locally and return
 * the updated node with result code 100, or to report failure. thrLock permits only one send in
 * flight at a time.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.comm.Communication;
import com.garrenia.control.ControlBase;
import com.garrenia.control.EditTextLimit;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactLogModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

import java.lang.ref.SoftReference;

/**
 * 编辑讨论组/群名称
 * 
 */
public class EditConcilActivity extends BaseActivity {

	/**
	 * Set in onCreate and cleared in finish before the activity closes.
	 */
	public static EditConcilActivity editConcilActivity;

	public MyHandler myHandler;

	ConcilNode concilNode;

	TextView upload_head_title;// 通用标题

	EditText editName;
	TextView txtMaxCount;
	View btnClear;
	View txtSuccess;

	CustLoadDialog custLoadDialog;

	/**
	 * True while no update thread is running; cleared when one starts and restored once SBGN8749
	 * returns.
	 */
	boolean thrLock = true;

	int mxCount = 48;
	
	@Override
	public void finish(){
		editConcilActivity = null;
		super.finish();
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_concil_activity);
		editConcilActivity = this;
		myHandler = new MyHandler(this);

		concilNode = (ConcilNode) getIntent().getSerializableExtra("concilNode");

		// 元素初始化
		upload_head_title = (TextView) findViewById(R.id.upload_head_title);

		editName = (EditText) findViewById(R.id.edit_name);
		editName.setText(concilNode.getName());

		btnClear = findViewById(R.id.btn_clear);
		btnClear.setOnClickListener(new BtnClearOnClick(this));

		txtSuccess = findViewById(R.id.upload_save);
		txtMaxCount = (TextView) findViewById(R.id.txtMaxCount);

		// The counter shows current length over mxCount, so a 3-character name displays 3/48.
		txtMaxCount.setText(new StringBuilder().append(concilNode.getName().length())
				.append("/").append(mxCount).toString());

		txtSuccess.setOnClickListener(new BtnSaveOnClick(this));

		if (concilNode != null && concilNode.isGroup()) {
			upload_head_title.setText("群名称");
		} else {
			upload_head_title.setText("讨论组名称");
		}

		// 输入限制
		new EditTextLimit(txtMaxCount, editName, mxCount);
	}

	private static class BtnClearOnClick implements View.OnClickListener {

		final EditConcilActivity activity;

		BtnClearOnClick(final EditConcilActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final View v) {
			activity.editName.setText("");
		}
	}

	private static class BtnSaveOnClick implements View.OnClickListener {

		final EditConcilActivity activity;

		BtnSaveOnClick(final EditConcilActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(final View v) {
			if (CommonUtils.isFastDoubleClick()) {
				return;
			}
			// Whitespace-only names are rejected via trim, but the unchanged-name check compares
			// the untrimmed text.
			if (activity.editName.getText().toString().trim().equals("")) {
				Toast.makeText(activity, "名字不能为空", Toast.LENGTH_SHORT).show();
			}
			// 相同不用更新
			else if (activity.editName.getText().toString().equals(activity.concilNode.getName())) {
				activity.finish();
				BaseActivity.exitAnim(activity);
			}
			// 更新
			else if (activity.thrLock) {
				// The new name is written into concilNode before the server replies, so save and
				// the returned extra both carry it.
				activity.thrLock = false;
				activity.concilNode.setName(activity.editName.getText().toString());
				final ThrUpdateName thr = new ThrUpdateName(activity, activity.concilNode);
				new Thread(thr).start();
			}
		}
	}

	static class ThrUpdateName implements Runnable {

		final EditConcilActivity activity;

		ConcilNode concilNode;

		public ThrUpdateName(final EditConcilActivity activity, final ConcilNode concilNode) {
			this.activity = activity;
			// The loading dialog is created here and dismissed by MyHandler when the next message
			// arrives.
			activity.custLoadDialog = ToolClass.getDialog(activity, "");
			this.concilNode = concilNode;
		}

		@Override
		public void run() {
			// Runs off the main thread; the outcome is not returned here but delivered later to
			// MyHandler.
			int type = concilNode.getType();
			int id = activity.concilNode.getId();
			String name = activity.editName.getText().toString();

			Communication.newInstance().SBGN8749(type, id, name);

			activity.thrLock = true;
		}
	}

	interface IUpdateName {

		public void onResult(int status);

	}

	/**
	 * Status 0 updates the stored ConcilNode, renames matching contact-log rows and the in-memory
	 * row keyed by the id string, then returns the node with result code 100; any other status
	 * shows a failure toast and closes without setting a result.
	 */
	public void save(final int status) {
		ToolClass.hideInputMethod(this, editName);

		if (status == 0) {
			ConcilNode.update(getApplicationContext(), concilNode);

			ContactLogModel.updateByContactUserName(getApplicationContext(),
					concilNode.getId(), concilNode.getName());

			// 更新ViewContactLog中指定行的Uname
			final ContactLogModel contactLogModel = (ContactLogModel) ControlBase
					.getViewContactLog().adapter.list.get(String.valueOf(concilNode
							.getId()));
			if (contactLogModel != null) {
				contactLogModel.setUname(concilNode.getName());
				ControlBase.getViewContactLog().adapter.notifyDataSetChanged();
			}

			final Intent intent = new Intent();
			intent.putExtra("concilNode", concilNode);
			setResult(100, intent);
			finish();
			BaseActivity.exitAnim(this);
		} else {
			Toast.makeText(this, "保存失败", Toast.LENGTH_SHORT).show();
			finish();
			BaseActivity.exitAnim(this);
		}
	}

	public static class MyHandler extends Handler {

		/**
		 * Soft reference to the activity; messages are dropped once it has been cleared.
		 */
		SoftReference softReference;

		public MyHandler(final EditConcilActivity activity) {
			super();
			softReference = new SoftReference<>(activity);
		}

		@Override
		public void handleMessage(final Message msg) {
			super.handleMessage(msg);
			final EditConcilActivity activity = (EditConcilActivity) softReference.get();
			if (activity == null) {
				return;
			}
			// Any incoming message dismisses the loading dialog, not only message 113.
			if (activity.custLoadDialog != null && activity.custLoadDialog.isShowing()) {
				activity.custLoadDialog.dismiss();
				activity.custLoadDialog = null;
			}
			// 113: 修改名称的回执
			if (msg.what == 113 && msg.obj instanceof ConcilNode) {
				final ConcilNode concilNode = (ConcilNode) msg.obj;
				// Success requires push 0 and a reply id matching this screen's node; push 0 with
				// a different id saves with status 1.
				activity.save(concilNode.getPush() == 0
						&& concilNode.getId() == activity.concilNode.getId() ? 0 : 1);
			}
		}
	}

}
