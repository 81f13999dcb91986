/*
 * Lets the user edit the labels attached to a contact. Labels from the launching intent's "tags"
 * extra appear selected in an upper flow layout and are also marked in a lower layout, which holds
 * every label fetched by HttpToolContactLabel. Tapping a lower tag toggles it through
 * changeAddedView; tapping an upper tag opens a popup whose touch-up removes it. Saving sends the
 * upper layout's label IDs to the server, writes them into the intent's ContactInfo locally, and
 * returns that contact with result code 129. Network results reach the views only through handler
 * messages, and the change flag decides whether leaving asks to save.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolContactLabel;
import com.garrenia.control.FlowLayout;
import com.garrenia.control.MyPopupWindow;
import com.garrenia.dialog.ChoiceGroupSuccessDialog;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IContactLabelResponse;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddTagActivity extends BaseActivity {
	/**
	 * Only broadcasts with this action reach ReceiveBroadCast.onReceive, which also checks the
	 * action again.
	 */
	public static final String flag = "Broad_Get_Label_ID";
	ScrollView slAddedTag;
	FlowLayout fixGridLayoutAdded;
	FlowLayout fixGridLayoutAll;
	private TextView tvBack, tvSave;
	private CustLoadDialog dialog;
	/**
	 * Set on the first tag click or popup tap; back() and the save button send anything only while
	 * it is true, otherwise they just finish.
	 */
	boolean change = false;
	/**
	 * Message codes handled by handler; the save flow's one-second background thread must report
	 * through UPDATE_TAG_SUCCESS, because it cannot touch views itself.
	 */
	private final int INIT_SUCCESS = 1, INIT_FAIL = 2, UPDATE_TAG_SUCCESS = 3, UPDATE_TAG_FAIL = 4, CHECK_NETWORK = 5;
	public ReceiveBroadCast receiveBroadCast;
	/**
	 * Stays -1 until a broadcast supplies "labelID"; changeAddedView compares toggled label IDs
	 * against it.
	 */
	long label = -1;
	GarreNiaUserNode clickModel;
	/**
	 * Null until a broadcast arrives, then a new empty list; changeAddedView adds clickModel only
	 * when the list is empty, so it holds at most that one entry.
	 */
	ArrayList labelList;
	/**
	 * Tag in the added layout that was tapped last; the popup's listeners recolor and toggle this
	 * view.
	 */
	View currentView;
	public ChoiceGroupSuccessDialog successdialog;

	@SuppressLint("HandlerLeak")
	Handler handler = new Handler() {
		@SuppressWarnings("unchecked")
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case INIT_SUCCESS:
				stopDialog();
				ArrayList<ContactLabelModel> addedData = null;
				// addedData is read only when the fetch delivered a list. Preselected tags go red
				// into both layouts; fetched labels whose ID is already preselected are skipped,
				// e.g. extra {3} and fetched {1,3} give a red 3 and a gray 1.
				if (msg.obj != null && msg.obj instanceof ArrayList) {
					addedData = (ArrayList<ContactLabelModel>) getIntent().getSerializableExtra("tags");
					if (addedData != null && addedData.size() > 0) {
						for (ContactLabelModel model : addedData) {
							model.setSelect(true);
							addFixGridLayoutView(fixGridLayoutAdded, model);
							addFixGridLayoutView(fixGridLayoutAll, model);
						}
					}
					List<ContactLabelModel> allData = (List<ContactLabelModel>) msg.obj;
					if (allData != null && allData.size() > 0) {
						for (ContactLabelModel model : allData) {
							if (!isContains(addedData, model)) {
								addFixGridLayoutView(fixGridLayoutAll, model);
							}
						}
					} else {
						// A null or empty fetch only shows a tip; preselected tags stay.
						showTips("公司暂无标签");
					}
				}
				break;
			case INIT_FAIL:
				// On failure only the upper layout is filled, so no other label can be picked.
				@SuppressWarnings("unchecked")
				ArrayList<ContactLabelModel> data = (ArrayList<ContactLabelModel>) getIntent().getSerializableExtra(
						"tags");
				if (data != null && data.size() > 0) {
					for (ContactLabelModel model : data) {
						model.setSelect(true);
						addFixGridLayoutView(fixGridLayoutAdded, model);
					}
				}
				stopDialog();
				showTips("获取标签失败,请稍后重试");
				break;
			case UPDATE_TAG_SUCCESS:
				stopDialog();
				Intent intent = new Intent();
				// Extras are added only for a ContactInfo; changeTagData returns null without a
				// "contactInfo" extra, and then the result carries no extras.
				if (msg.obj != null && msg.obj instanceof ContactInfo) {
					ContactInfo model = (ContactInfo) msg.obj;
					Bundle bundle = new Bundle();
					if (model != null) {
						bundle.putSerializable("contactInfo", model);
					}
					if (labelList != null) {
						bundle.putSerializable("labelList", labelList);
					}
					intent.putExtras(bundle);
				}
				// The success dialog is dismissed before finishing.
				setResult(129, intent);
				stopSuccessdialog();
				finish();
				break;
			case UPDATE_TAG_FAIL:
				stopDialog();
				showTips("更新标签失败,请稍后重试");
				// Failure closes the screen without a result, while CHECK_NETWORK below keeps it
				// open so the user can save again.
				finish();
				break;
			case CHECK_NETWORK:
				stopDialog();
				showTips("更新标签失败,请检查网络");
				break;
			default:
				break;
			}
		}
	};

	/**
	 * The inflated tag is always red in the added layout; in the full layout it is red when the
	 * model is selected and gray otherwise. The model stored as the view tag is what getResult,
	 * operateView and changeAddedView read back, and the TagClick bound to this layout decides
	 * what a click does.
	 */
	final TextView addFixGridLayoutView(FlowLayout layout, ContactLabelModel model) {
		LinearLayout tag = (LinearLayout) getLayoutInflater().inflate(R.layout.tag, null);
		LinearLayout tagBox = (LinearLayout) tag.findViewById(R.id.tagBox);
		TextView tvTag = (TextView) tag.findViewById(R.id.tvTag);
		if (layout.getId() == R.id.fceAddedTag) {
			tagBox.setBackgroundResource(R.drawable.tag_red_shape);
			tvTag.setTextColor(getResources().getColor(R.color.red));
		} else if (layout.getId() == R.id.fceAllTag) {
			if (model.isSelect()) {
				tagBox.setBackgroundResource(R.drawable.tag_red_shape);
				tvTag.setTextColor(getResources().getColor(R.color.red));
			} else {
				tagBox.setBackgroundResource(R.drawable.tag_gray_shape);
				tvTag.setTextColor(getResources().getColor(R.color.gray_tag_text));
			}
		}
		tvTag.setText(model.getStrValue());
		tag.setTag(model);
		tag.setOnClickListener(new TagClick(AddTagActivity.this, layout, model));
		layout.addView(tag);
		return tvTag;
	}

	private void addListener() {
		tvBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				back();
			}
		});
		tvSave.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (change) {
					saveData();
				} else {
					finish();
				}
			}
		});
	}

	/**
	 * With unsaved changes, DialogOnclickDialog either saves or finishes.
	 */
	final void back() {
		if (change) {
			new DialogOnclickDialog(this).show(this, "保存此次修改?", "保存", "不保存");
		} else {
			finish();
		}
	}

	/**
	 * v holds a ContactLabelModel tag, either a full-layout tag or currentView from the popup.
	 * Selecting adds a red copy to the added layout and turns v red; deselecting removes the copy
	 * and turns the full-layout tag gray, both matched by label ID.
	 */
	final void changeAddedView(View v) {
		TextView tvAdded;
		LinearLayout tagBox;
		ContactLabelModel model = (ContactLabelModel) v.getTag();
		if (model != null) {
			if (!model.isSelect()) {
				// When the toggled ID equals the broadcast label, selecting removes clickModel
				// from labelList and deselecting puts it back with state false, if the list is
				// empty.
				if (model.getLabelID() == label) {
					if (labelList != null && labelList.size() > 0) {
						labelList.remove(clickModel);
					}
				}
				model.setSelect(true);
				addFixGridLayoutView(fixGridLayoutAdded, model);
				tvAdded = (TextView) v.findViewById(R.id.tvTag);
				tvAdded.setTextColor(getResources().getColor(R.color.red));
				tagBox = (LinearLayout) v.findViewById(R.id.tagBox);
				tagBox.setBackgroundResource(R.drawable.tag_red_shape);
				// Queued on the handler rather than called directly, so the scroll runs after this
				// click has been handled and the new child is in place.
				handler.post(new Runnable() {
					public void run() {
						slAddedTag.fullScroll(ScrollView.FOCUS_DOWN);
					}
				});
			} else {
				if (model.getLabelID() == label) {
					if (labelList != null && labelList.size() == 0) {
						clickModel.setState(false);
						labelList.add(clickModel);
					}
				}
				// Both layouts are searched by label ID, because the added tag is a separate view
				// inflated from the same model.
				operateView(model, fixGridLayoutAdded);
				operateView(model, fixGridLayoutAll);
				if (model.isSelect()) {
					model.setSelect(false);
				}
			}
		}
	}

	/**
	 * IDs 4 and 7 become f_tags [{"f_id":4,...},{"f_id":7,...}] for the contact and "4#7" for
	 * GarreNiaUserNode.updateTagsByUid. A null list clears f_tags and passes an empty ID string.
	 * Returns the intent's contact, or null when it has none, in which case nothing is stored.
	 */
	final ContactInfo changeTagData(ArrayList list) {
		StringBuilder builder = new StringBuilder();
		ContactInfo contactInfo = (ContactInfo) getIntent().getSerializableExtra("contactInfo");
		if (contactInfo != null) {// 修改tags
			if (list != null) {
				JSONArray jsonArray = new JSONArray();
				JSONObject json;
				for (@SuppressWarnings("unchecked")
				Iterator<ContactLabelModel> it = list.iterator(); it.hasNext();) {
					ContactLabelModel model = it.next();
					builder.append(model.getLabelID()).append("#");
					json = new JSONObject();
					try {
						json.put("f_id", model.getLabelID());
						json.put("f_name", model.getStrValue());
						jsonArray.put(json);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Drops the trailing '#'.
				builder.deleteCharAt(builder.length() - 1);
				contactInfo.setF_tags(jsonArray.toString());
			} else {
				contactInfo.setF_tags("");
			}
			ContactInfo.insertOrUpdate(getApplicationContext(), contactInfo);
			// 更新EcLiteUserNode数据库
			GarreNiaUserNode.updateTagsByUid(getApplicationContext(), contactInfo.getUid(), builder.toString());
		}
		return contactInfo;
	}

	/**
	 * Flag 0 posts INIT_SUCCESS with the list, flag 1 posts INIT_FAIL, and any other flag posts
	 * nothing.
	 */
	private void getData() {
		HttpToolContactLabel.getListData(getApplicationContext(), new IContactLabelResponse() {
			@Override
			public void OnResponseGetData(int flag, List data) {
				if (flag == 0) {
					handler.sendMessage(handler.obtainMessage(INIT_SUCCESS, data));
				} else if (flag == 1) {
					handler.sendEmptyMessage(INIT_FAIL);
				}
			}
		});
	}

	/**
	 * Models are read in display order; an empty added layout gives null rather than an empty
	 * list, which getString and changeTagData treat as no tags.
	 */
	private ArrayList getResult() {
		ArrayList list = null;
		int count = fixGridLayoutAdded.getChildCount();
		if (count > 0) {
			list = new ArrayList<ContactLabelModel>();
			View v;
			ContactLabelModel model;
			for (int i = 0; i < count; i++) {
				v = fixGridLayoutAdded.getChildAt(i);
				model = (ContactLabelModel) v.getTag();
				if (model != null) {
					list.add(model);
				}
			}
		}
		return list;
	}

	/**
	 * IDs are comma-joined, e.g. [4,7] gives "4,7"; a null or empty list gives null, which is what
	 * updateTagData then receives.
	 */
	private String getString(ArrayList list) {
		String s = null;
		if (list != null && list.size() > 0) {
			StringBuilder builder = new StringBuilder();
			for (int i = 0; i < list.size(); i++) {
				builder.append(((ContactLabelModel) list.get(i)).getLabelID());
				if (i != (list.size() - 1)) {
					builder.append(",");
				}
			}
			s = builder.toString();
		}
		return s;
	}

	/**
	 * The loading dialog stays up until a fetch result reaches handler; the added area is capped
	 * at three rows.
	 */
	private void initView() {
		dialog = ToolClass.getDialog(AddTagActivity.this, "加载中");
		startDialog();
		slAddedTag = (ScrollView) findViewById(R.id.slAddedTag);
		tvBack = (TextView) findViewById(R.id.tvBack);
		tvSave = (TextView) findViewById(R.id.tvSave);
		fixGridLayoutAdded = (FlowLayout) findViewById(R.id.fceAddedTag);
		fixGridLayoutAll = (FlowLayout) findViewById(R.id.fceAllTag);
		setHeight(slAddedTag, fixGridLayoutAdded, 3);
	}

	// 判断集合中是否包含某个对象
	@SuppressWarnings("unchecked")
	final boolean isContains(List data, ContactLabelModel model) {
		if (data != null && model != null) {
			if (data.size() != 0) {
				for (Iterator iterator = data.iterator(); iterator.hasNext();) {
					ContactLabelModel model1 = (ContactLabelModel) iterator.next();
					if (model1.getLabelID() == model.getLabelID()) {
						return true;
					}
				}
			}

		}
		return false;
	}

	/**
	 * Handles only the first child with the model's ID. In the added layout it removes that child;
	 * in the full layout it recolors it gray. The break is needed after removeView, because count
	 * no longer matches the child list.
	 */
	private void operateView(ContactLabelModel model, FlowLayout layout) {
		TextView tvTag;
		LinearLayout tagBox;
		int count = layout.getChildCount();
		for (int i = 0; i < count; i++) {
			View childView = layout.getChildAt(i);
			if (childView != null) {
				ContactLabelModel childModel = (ContactLabelModel) childView.getTag();
				if (childModel != null) {
					if (model.getLabelID() == childModel.getLabelID()) {
						if (layout.getId() == fixGridLayoutAdded.getId()) {
							fixGridLayoutAdded.removeView(childView);
							break;
						} else if (layout.getId() == fixGridLayoutAll.getId()) {
							tvTag = (TextView) childView.findViewById(R.id.tvTag);
							tvTag.setTextColor(getResources().getColor(R.color.gray_tag_text));
							tagBox = (LinearLayout) childView.findViewById(R.id.tagBox);
							tagBox.setBackgroundResource(R.drawable.tag_gray_shape);
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * The selection is collected before the submitting dialog replaces the loading one.
	 */
	final void saveData() {
		ArrayList list = getResult();
		dialog = ToolClass.getDialog(AddTagActivity.this, "提交中");
		startDialog();
		update(list);
	}

	/**
	 * @param scroll
	 *            ScrollView
	 * @param fce
	 *            FlowLayout
	 * @param count
	 *            显示的行数
	 */
	private void setHeight(final ScrollView scroll, final FlowLayout fce, final int count) {
		// Runs on every layout pass and takes the first child's height as the row height. If the
		// layout is taller than count rows, the ScrollView gets count and a half rows, e.g. 40 px
		// rows and count 3 give 140 px; otherwise it wraps its content.
		fce.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@SuppressWarnings("deprecation")
			@SuppressLint("NewApi")
			public void onGlobalLayout() {
				int height = 0;
				ViewGroup.LayoutParams para = scroll.getLayoutParams();
				int before = para.height;
				if (fce.getChildCount() > 0) {
					height = fce.getChildAt(0).getHeight();
				}
				if (fce.getHeight() > (height * count)) {
					para.height = (height * count) + (height / 2);
				} else {
					para.height = ViewGroup.LayoutParams.WRAP_CONTENT;
				}
				// Set only on a change: setLayoutParams asks for another layout pass, which calls
				// this listener again.
				if (para.height != before) {
					scroll.setLayoutParams(para);
				}
			}
		});
	}

	/**
	 * On touch-up the popup sets change, toggles currentView, which deselects and removes it, and
	 * dismisses itself. Returning false lets the popup handle the touch too. On dismiss,
	 * currentView gets its red colors back.
	 */
	final void setPopUp(View v) {
		final MyPopupWindow instance = MyPopupWindow.getInstance(this, null, 0, true);
		instance.showPopUp(v, 0, 0);
		instance.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				((LinearLayout) currentView.findViewById(R.id.tagBox)).setBackgroundResource(R.drawable.tag_red_shape);
				((TextView) currentView.findViewById(R.id.tvTag)).setTextColor(getResources().getColor(R.color.red));
			}

		});
		instance.setTouchInterceptor(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (!change) {
						change = true;
					}
					if (currentView != null) {
						changeAddedView(currentView);
					}
					instance.dismiss();
				}
				return false;
			}
		});
	}

	private void showTips(String str) {
		Toast.makeText(getApplicationContext(), str, Toast.LENGTH_SHORT).show();
	}

	/**
	 * Show and stop each check isShowing, so repeated calls do nothing.
	 */
	private void startDialog() {
		if (dialog != null && !dialog.isShowing()) {
			dialog.show();
		}
	}

	// 停止dialog
	final void stopDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();

		}

	}

	// 停止dialog
	final void stopSuccessdialog() {
		// Dropped after dismissing, so a later call does nothing.
		if (successdialog != null && successdialog.isShowing()) {
			successdialog.dismiss();
			successdialog = null;
		}

	}

	/**
	 * A missing or zero "crmid" fails at once and finishes the screen; offline posts CHECK_NETWORK
	 * and keeps the screen open. On flag 0, local data is written before the success dialog shows,
	 * and a thread waits one second before posting UPDATE_TAG_SUCCESS.
	 */
	private void update(final ArrayList list) {
		String s = getString(list);
		int contactID = getIntent().getIntExtra("crmid", 0);
		if (contactID != 0) {
			if (GarreNiaNetwork.isNetworkAvailable(getApplicationContext())) {
				HttpToolContactLabel.updateTagData(getApplicationContext(), contactID, s, new IContactLabelResponse() {
					@Override
					public void OnResponseGetData(int flag, List data) {
						if (flag == 0) {
							final ContactInfo info = changeTagData(list);
							stopDialog();
							successdialog = new ChoiceGroupSuccessDialog(AddTagActivity.this,
									R.style.updateGroupProgressDlg);
							successdialog.show();
							new Thread() {
								@Override
								public void run() {
									try {
										Thread.sleep(1000);
									} catch (InterruptedException e) {
										e.printStackTrace();
									}
									handler.sendMessage(handler.obtainMessage(UPDATE_TAG_SUCCESS, info));
								}
							}.start();

						} else if (flag == 1) {
							handler.sendEmptyMessage(UPDATE_TAG_FAIL);
						}
					}
				});
			} else {
				handler.sendEmptyMessage(CHECK_NETWORK);
			}
		} else {
			handler.sendEmptyMessage(UPDATE_TAG_FAIL);
		}
	}

	@Override
	public void finish() {
		unRegisterReceiveBroadCast();
		super.finish();
		exitAnim(AddTagActivity.this);
	}

	@Override
	public void onBackPressed() {
		back();
	}

	@Override
	protected void onDestroy() {
		unRegisterReceiveBroadCast();
		super.onDestroy();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_tag);
		initView();
		addListener();
		getData();

		registerReceiveBroadCast();
		ScreeningClientActivity.sendReceiveBroadCast(this);
	}

	/**
	 * 注册广播
	 */
	public void registerReceiveBroadCast() {
		receiveBroadCast = new ReceiveBroadCast(AddTagActivity.this);
		IntentFilter filter = new IntentFilter();
		filter.addAction(flag);
		registerReceiver(receiveBroadCast, filter);
	}

	/**
	 * 取消注册广播
	 */
	public void unRegisterReceiveBroadCast() {
		// unregisterReceiver throws IllegalArgumentException for a receiver that is not
		// registered; catching it lets finish and onDestroy both call this.
		if (receiveBroadCast != null) {
			try {
				unregisterReceiver(receiveBroadCast);
			} catch (IllegalArgumentException e) {
			}
		}
	}

	/**
	 * Static and holding the activity explicitly. On a matching action it stores "labelID"
	 * (default -1) and "clickModel", and replaces labelList with a new empty list.
	 */
	public static class ReceiveBroadCast extends BroadcastReceiver {

		final AddTagActivity activity;

		public ReceiveBroadCast(AddTagActivity activity) {
			super();
			this.activity = activity;
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(AddTagActivity.flag)) {
				activity.label = intent.getLongExtra("labelID", -1);
				activity.clickModel = (GarreNiaUserNode) intent.getSerializableExtra("clickModel");
				activity.labelList = new ArrayList();
			}
		}

	}

}
