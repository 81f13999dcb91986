/*
 * Lets the user reorder, rename, add and delete contact groups, and saves the new order when the
 * screen closes. onCreate reads the group list from the intent and getGroupList sets aside the
 * four nodes with uid -6, -4, -1 and -3, so only the remaining groups go to the drag-sort adapter.
 * Rename, add and delete each send an HTTP request; on success they update the adapter, persist
 * the node on a background thread and push the change to MainActivity's contact data. finish puts
 * the set-aside nodes back around the reordered list and stores that order.
 */
package com.garrenia.activity;

import android.app.ListActivity;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.adapter.ManageGroupAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeGroupIndex;
import com.garrenia.control.ControlBase;
import com.garrenia.control.ViewContactData;
import com.garrenia.control.dragsort.DragSortListView;
import com.garrenia.control.dragsort.DragSortListView.DropListener;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDeleteMenu;
import com.garrenia.dialog.DialogEditText;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.HttpToolGarreNiaNode;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class GroupManagementActivity extends ListActivity {
	private LinearLayout tab_return, lay_add_group;
	ManageGroupAdapter adapter;
	GarreNiaUserNode node1, node2, node3, node4;
	public static GroupManagementActivity instance;
	private List list;
	private CustLoadDialog custLoadDialog;
	public DialogDeleteMenu dialog = null;

	@Override
	public void finish() {
		super.finish();
		// The saved order is rebuilt as node1, node2, the user-sorted groups, node3, node4, so the
		// fixed nodes keep their positions.
		List list = addOtherNode(adapter.getList());
		ConstSharedPrefeGroupIndex.setList(getApplicationContext(), list);
		ControlBase.getViewContacts().contactData.setGroupSort(list);
		// Clears the static reference to this screen.
		this.instance = null;
		BaseActivity.exitAnim(this);
	}

	/**
	 * Builds a new list rather than changing the argument; any fixed node that is null is skipped.
	 * Example: node1=A, node3=C and list [X, Y] give [A, X, Y, C].
	 */
	public List addOtherNode(List list) {
		List tttList = new ArrayList();
		if (node1 != null)
			tttList.add(node1);
		if (node2 != null)
			tttList.add(node2);
		if (list != null)
			tttList.addAll(list);
		if (node3 != null)
			tttList.add(node3);
		if (node4 != null)
			tttList.add(node4);
		return tttList;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.group_management);
		list = (List) getIntent().getSerializableExtra("list");
		lay_add_group = (LinearLayout) findViewById(R.id.lay_add_group);// 添加分组布局
		tab_return = (LinearLayout) findViewById(R.id.tab_return);
		tab_return.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
		getGroupList(list);
		lay_add_group.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Each tap on the add row opens a new input dialog; OK calls changeGroup with a
				// null node, which means create.
				final DialogEditText edig = new DialogEditText(
						GroupManagementActivity.this, "添加分组", "");
				edig.btnOk.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						changeGroup("", edig.edit_content.getText().toString(),
								null, edig);
					}
				});
			}
		});
		// The delete menu is given the header and content views of this layout.
		dialog = new DialogDeleteMenu(this, this.findViewById(R.id.head),
				this.findViewById(R.id.content));
	}

	/**
	 * A null node means create; a non-null node means rename it. The name must be 1 to 8
	 * characters. If it is too long, the method returns early and the dialog stays open for
	 * correction. An empty name shows a toast and then closes the dialog.
	 */
	public void changeGroup(String studiId, String name, GarreNiaUserNode node,
			DialogEditText edig) {
		if (name.equals("")) {
			Toast.makeText(this, "请输入分组名称", Toast.LENGTH_LONG).show();
		} else {
			if (name.length() <= 0 || name.length() > 8) {
				Toast.makeText(this, "请输入长度为1-8位的分组名称", Toast.LENGTH_LONG)
						.show();
				return;
			}
			// Renaming to the current name sends no request and only closes the dialog.
			if (node != null) {
				if (!node.getUname().equals(name)) {
					startPlayLoadDialog("正在修改...");
					updateClientGroup(node, name);
				}
			} else {
				node = new GarreNiaUserNode();
				node.setUname(name);
				startPlayLoadDialog("正在创建...");
				addClientGroup(node);
			}
		}
		edig.dismiss();
	}

	/**
	 * Removes the fixed nodes from the given list in place, so the caller's list is changed.
	 */
	public void removeOthreNode(List list) {
		if (node1 != null)
			list.remove(node1);
		if (node2 != null)
			list.remove(node2);
		if (node3 != null)
			list.remove(node3);
		if (node4 != null)
			list.remove(node4);
	}

	/**
	 * A null list returns before the adapter is created.
	 */
	public void getGroupList(List list) {
		if (list == null) {
			return;
		}
		for (Iterator iterator = list.iterator(); iterator.hasNext();) {
			GarreNiaUserNode node = (GarreNiaUserNode) iterator.next();
			// Only the last node seen with each of these uids is kept; other uids stay in the
			// list.
			if (node.getUid() == -6)
				this.node1 = node;
			else if (node.getUid() == -4)
				this.node2 = node;
			else if (node.getUid() == -1)
				this.node3 = node;
			else if (node.getUid() == -3)
				this.node4 = node;
		}
		// The fixed nodes are taken out before the adapter is built, so they are never shown or
		// dragged.
		removeOthreNode(list);
		adapter = new ManageGroupAdapter(this, list);
		this.setListAdapter(adapter);
		DragSortListView dgv = getListView();
		dgv.setFadingEdgeLength(0);
		dgv.setCacheColorHint(Color.TRANSPARENT);
		dgv.setDivider(getResources().getDrawable(R.drawable.group_list_divider));
		dgv.setDividerHeight(1);
		dgv.setDropListener(onDrop);
		dgv.getAdapter();
		dgv.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}

	/**
	 * Reorders the adapter after a drag ends.
	 */
	private DropListener onDrop = new DropListener() {
		@Override
		public void drop(int from, int to) {
			// Dropping an item back on its own position does nothing.
			if (from != to) {
				DragSortListView list = getListView();
				GarreNiaUserNode item = adapter.getItem(from);
				// The item is removed before it is inserted, so `to` counts positions in the
				// shortened list. Example: drop(0, 2) on [A, B, C] removes A to give [B, C], then
				// inserts at 2 to give [B, C, A].
				adapter.remove(item);
				adapter.insert(item, to);
				// Moves the single-choice checked position along with the item so the selection
				// follows it.
				list.moveCheckState(from, to);
			}
		}
	};

	@Override
	public DragSortListView getListView() {
		return (DragSortListView) super.getListView();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * 更新分组
	 */
	public void updateClientGroup(final GarreNiaUserNode node,
			final String groupName) {
		// The loading dialog shown by changeGroup stays up until one of the callbacks below closes
		// it.
		HttpToolGarreNiaNode.updateClientGroup(groupName, node.getUid(),
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						stopPlayLoadDialog();
						Toast.makeText(getApplicationContext(), "修改失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						stopPlayLoadDialog();
						Toast.makeText(getApplicationContext(), "修改失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int ret = response.optInt("ret");
						String gname = response.optString("gname");
						// ret 100 is the value treated as success. The name is then taken from the
						// server's gname, not from the text the user typed.
						if (ret == 100) {
							node.setUname(gname);
							adapter.notifyDataSetChanged();
							new Thread(new Runnable() {
								@Override
								public void run() {
									// The database write runs on a new thread so the UI thread
									// does not wait for it.
									GarreNiaUserNode.updateUid(
											getApplicationContext(), node);
								}
							}).start();
							stopPlayLoadDialog();
							Toast.makeText(getApplicationContext(), "修改成功",
									Toast.LENGTH_LONG).show();
							if (MainActivity.mainActivity.viewContacts != null
									&& MainActivity.mainActivity.viewContacts.contactData != null) {
								MainActivity.mainActivity.viewContacts.contactData
										.groupUpdate(node);
							}
						} else if (JsonAnaly.isReLogin(ret)) {
							if (ToolClass.reLogin(GarreNiaApp.instance
									.getApplicationContext())) {
								updateClientGroup(node, groupName);
							} else {
								stopPlayLoadDialog();
								Toast.makeText(getApplicationContext(), "修改失败",
										Toast.LENGTH_LONG).show();
							}
						} else {
							stopPlayLoadDialog();
							Toast.makeText(getApplicationContext(), "修改失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * 添加分组
	 */
	public void addClientGroup(final GarreNiaUserNode node) {
		String groupName = node.getUname();
		HttpToolGarreNiaNode.addClientGroup(groupName,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						stopPlayLoadDialog();
						Toast.makeText(getApplicationContext(), "创建失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						stopPlayLoadDialog();
						Toast.makeText(getApplicationContext(), "创建失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int ret = response.optInt("ret");
						String gname = response.optString("gname");
						// The server's gid becomes the node's uid. The group key is then derived
						// from type 2 and that uid and stored through setCompany.
						int gid = response.optInt("gid");
						if (ret == 100) {
							Toast.makeText(getApplicationContext(), "创建成功",
									Toast.LENGTH_LONG).show();
							node.setUname(gname);
							node.setNodeType(1);
							node.setuType(2);
							node.setState(true);
							node.setUid(gid);
							String key = ViewContactData.getGroupKey(
									2, node.getUid());
							node.setCompany(key);
							// New groups are added after the existing user groups. finish still
							// places node3 and node4 after them.
							adapter.getList().add(node);
							adapter.notifyDataSetChanged();
							new Thread(new Runnable() {
								@Override
								public void run() {
									GarreNiaUserNode.insertOrUpdate(
											getApplicationContext(), node);
								}
							}).start();
							stopPlayLoadDialog();
							if (MainActivity.mainActivity.viewContacts != null
									&& MainActivity.mainActivity.viewContacts.contactData != null) {
								// Only the new node is passed to the contacts view, with true as
								// the second argument.
								List list = new ArrayList();
								list.add(node);
								MainActivity.mainActivity.viewContacts.contactData
										.loadGoupData(list, true);
							}
						} else if (JsonAnaly.isReLogin(ret)) {
							if (ToolClass.reLogin(GarreNiaApp.instance
									.getApplicationContext())) {
								addClientGroup(node);
							} else {
								stopPlayLoadDialog();
								Toast.makeText(getApplicationContext(), "创建失败",
										Toast.LENGTH_LONG).show();
							}
						} else {
							stopPlayLoadDialog();
							Toast.makeText(getApplicationContext(), "创建失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	/**
	 * 删除分组
	 */
	public void delClientGroup(final GarreNiaUserNode node) {
		// Closes the delete menu before the request is sent.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
		Log.i("delClientGroup",
				new StringBuilder().append(node.getUid()).toString());
		HttpToolGarreNiaNode.deleteClientGroup(node.getUid(),
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						stopPlayLoadDialog();
						Toast.makeText(getApplicationContext(), "删除失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						stopPlayLoadDialog();
						Toast.makeText(getApplicationContext(), "删除失败",
								Toast.LENGTH_LONG).show();
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						int ret = response.optInt("ret");
						if (ret == 100) {
							Toast.makeText(getApplicationContext(), "删除成功",
									Toast.LENGTH_LONG).show();
							new Thread(new Runnable() {
								@Override
								public void run() {
									GarreNiaUserNode.delete(
											getApplicationContext(),
											node.getUid());
								}
							}).start();
							// Removes the row at adapter.clickPostion, not the node looked up by
							// value. That index must still point at the deleted group when the
							// response arrives.
							adapter.getList().remove(adapter.clickPostion);
							adapter.notifyDataSetChanged();
							stopPlayLoadDialog();
							if(adapter.getList().size()==0){
								// Once no user groups are left, the delete menu reference is set
								// to null.
								dialog =null;
							}
							if (MainActivity.mainActivity.viewContacts != null
									&& MainActivity.mainActivity.viewContacts.contactData != null) {
								// The deleted node is passed to the contacts view with its state
								// set to false.
								node.setState(false);
								List list = new ArrayList();
								list.add(node);
								MainActivity.mainActivity.viewContacts.contactData
										.loadGoupData(list, true);
							}
						} else if (JsonAnaly.isReLogin(ret)) {
							if (ToolClass.reLogin(GarreNiaApp.instance
									.getApplicationContext())) {
								delClientGroup(node);
							} else {
								stopPlayLoadDialog();
								Toast.makeText(getApplicationContext(), "删除失败",
										Toast.LENGTH_LONG).show();
							}
						} else {
							stopPlayLoadDialog();
							Toast.makeText(getApplicationContext(), "删除失败",
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}
	
	
	/**
	 * 等待框
	 * 
	 * @param showString
	 *            显示文字
	 */
	public void startPlayLoadDialog(String showString) {
		// The dialog is created only once, so showString is applied only on creation and ignored
		// while an earlier dialog is still held.
		if (custLoadDialog == null) {
			custLoadDialog = ToolClass.getDialog(this, showString);
		}
		custLoadDialog.show();
	}

	/**
	 * 功能:关闭等待框
	 * 
	 */
	public void stopPlayLoadDialog() {
		// Any exception from dismissing is swallowed. The field is cleared only after a showing
		// dialog is dismissed, so the next start builds a new dialog with new text.
		try {
			if (custLoadDialog != null) {
				if (custLoadDialog.isShowing()) {
					custLoadDialog.dismiss();
					custLoadDialog = null;
				}
			}
		} catch (Exception e) {
		}
	}

}
