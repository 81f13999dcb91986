/*
 * Shows the customers whose contact details duplicate existing records and lets the user act on
 * each one: a customer who already has a follower opens a share-request screen, and one without a
 * follower is claimed through an HTTP request. Both the share result and the claim response update
 * the same in-memory UserInfo list. A refreshed copy of that list reaches the adapter through
 * myHandler on the main thread. A claim's outcome travels from getCustomer to responseJson, which
 * may do list work on a background thread, and then to myHandler, which shows toasts and calls
 * renewList.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.garrenia.adapter.DuplicateContactAdapter;
import com.garrenia.asynchttp.HttpToolRequestShareCutestomer;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

import java.lang.ref.SoftReference;
import java.util.ArrayList;

import org.apache.http.Header;
import org.json.JSONObject;

import com.loopj.android.http.JsonHttpResponseHandler;

public class DuplicateContactListActivity extends BaseActivity {

	private ListView uploadListView;
	/**
	 * UserInfo items taken from the "list" intent extra; the click handler, onActivityResult and
	 * responseJson all read and change these same objects.
	 */
	ArrayList list;
	DuplicateContactAdapter duplicateContactAdapter;
	/**
	 * Values for Message.what; myHandler treats any other value as a request to close the screen.
	 */
	public static final int SUCCES = 0;
	public static final int FAILD = 1;

	CustLoadDialog custLoadDialog;
	Handler handler;
	/**
	 * Customer id of the last claim attempt; responseJson reads it when the reply arrives, not
	 * when the request is sent.
	 */
	int crmid;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.duplicatecontactlist);
		init();
	}

	/**
	 * 初始化
	 */

	private void init() {
		Intent intent = this.getIntent();
		list = (ArrayList) intent.getSerializableExtra("list");
		uploadListView = (ListView) findViewById(R.id.uploadListView);
		duplicateContactAdapter = new DuplicateContactAdapter(list,
				getApplicationContext());
		uploadListView.setAdapter(duplicateContactAdapter);
		custLoadDialog = ToolClass.getDialog(this, "提示");
		// Created on the main thread in onCreate, so handleMessage and posted runnables run on the
		// main thread.
		handler = new myHandler(this);
		uploadListView
				.setOnItemClickListener(new android.widget.AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

						UserInfo userInfo = (UserInfo) list.get(position);
						// Only a row whose claim and share both still show false reacts to a
						// click; once either flag is set, clicks on it are ignored.
						if (!(!userInfo.isGetsucess() && !userInfo
								.isSharesucess())) {
							return;
						}
						// A nonzero followid means another user follows this customer, so the user
						// asks to share it instead; the reply comes back through onActivityResult.
						if ((userInfo.getFollowid() != 0)) {
							Intent intent = new Intent(
									DuplicateContactListActivity.this,
									ClientRequestShareActivity.class);
							Bundle bundle = new Bundle();
							bundle.putInt("crmid", userInfo.getCmid());
							bundle.putString("followname",
									userInfo.getFollowname());
							Log.e("userInfo.getFollowname()",
									userInfo.getFollowname());
							bundle.putString("crmname", userInfo.getUname());
							intent.putExtras(bundle);
							startActivityForResult(intent, 0);

						}

						else if ((userInfo.getFollowid() == 0)) {
							// Stored in the field before the request so that responseJson can find
							// the row.
							crmid = userInfo.getCmid();
							getCustomer(crmid);

						}

					}
				});

	}

	/**
	 * Holds the activity through a SoftReference so that a pending message does not keep the
	 * activity reachable by a strong link.
	 */
	public static class myHandler extends Handler {
		SoftReference duplicateContactListActivityReference;

		public myHandler(DuplicateContactListActivity activity) {
			duplicateContactListActivityReference = new SoftReference(activity);
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			DuplicateContactListActivity duplicateContactListActivity = (DuplicateContactListActivity) duplicateContactListActivityReference
					.get();

			switch (msg.what) {
			case SUCCES:
				duplicateContactListActivity.showToast("领取成功");
				ArrayList list = (ArrayList) msg.getData().getSerializable(
						"list");
				duplicateContactListActivity.duplicateContactAdapter
						.renewList(list);
				break;
			case FAILD:
				String text = msg.getData().getString("msg");
				if (text != null) {
					duplicateContactListActivity.showToast(text);
				}
				// Code 102 means the customer already has a follower; that message carries an
				// updated list but no "msg" key, so no toast is shown for it.
				int ret = msg.getData().getInt("ret");
				if (ret == 102) {
					ArrayList list2 = (ArrayList) msg.getData()
							.getSerializable("list");
					duplicateContactListActivity.duplicateContactAdapter
							.renewList(list2);
				}
				break;
			// No message built in this file uses this branch.
			default:
				if (duplicateContactListActivity.custLoadDialog.isShowing()) {
					duplicateContactListActivity.custLoadDialog.dismiss();

				}
				duplicateContactListActivity.hideSoftInputFromWindow();
				duplicateContactListActivity.finish();
				break;

			}

		}

	}

	public void getCustomer(int crmid) {
		// All three callbacks pass control to responseJson, and both failure forms pass null, so
		// every network error ends as the same "connection failed" toast.
		HttpToolRequestShareCutestomer.getCustomer(crmid,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						responseJson(null);
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable,
								errorResponse);
						responseJson(null);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						responseJson(response);

					}
				});
	}

	/**
	 * 关闭键盘
	 */
	public void hideSoftInputFromWindow() {
		InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (inputMethodManager != null) {
			inputMethodManager.hideSoftInputFromWindow(
					getCurrentFocus().getWindowToken(), 0);

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (resultCode) {
		case RESULT_OK:
			int state = data.getIntExtra("state", 0);
			int crmid = data.getIntExtra("crmid", 0);

			// A result whose state is not 100 leaves the list unchanged.
			if (state != 100)
				return;
			// Builds a new list that holds the same objects, so a changed sharesucess flag is
			// visible in the list and in the adapter.
			ArrayList list = new ArrayList();
			for (int i = 0; i < DuplicateContactListActivity.this.list.size(); i++) {
				UserInfo userInfo = (UserInfo) DuplicateContactListActivity.this.list
						.get(i);
				if (userInfo.getCmid() == crmid) {
					userInfo.setSharesucess(true);

				}
				list.add(i, userInfo);

			}
			duplicateContactAdapter.renewList(list);
			break;

		default:
			break;
		}
	}

	final void showToast(String s) {
		Toast.makeText(DuplicateContactListActivity.this, s, Toast.LENGTH_SHORT)
				.show();

	}

	public void responseJson(JSONObject response) {

		if (response != null) {
			// A reply that has no "ret" key counts as a connection failure, like a null reply.
			if ((response.opt("ret") == null)) {
				Message msg = new Message();
				msg.what = DuplicateContactListActivity.FAILD;
				Bundle data = new Bundle();
				data.putString("msg", "网络异常，连接失败!");
				msg.setData(data);
				handler.sendMessage(msg);
			} else {

				int ret = response.optInt("ret");
				String obj = response.optString("msg");
				Log.e("ret", ret + "");
				if (ret == 100) {

					// A second success that arrives within the double-click window is dropped
					// before the list is marked.
					if (CommonUtils.isFastDoubleClick()) {
						return;
					}

					new Thread(new Runnable() {

						@Override
						public void run() {
							ArrayList list = new ArrayList();
							for (int i = 0; i < DuplicateContactListActivity.this.list
									.size(); i++) {
								UserInfo userInfo = (UserInfo) DuplicateContactListActivity.this.list
										.get(i);
								// Uses the crmid field as it stands when the thread runs.
								if (userInfo.getCmid() == crmid) {
									userInfo.setGetsucess(true);

								}
								list.add(i, userInfo);

							}
							Message msg = new Message();
							msg.what = DuplicateContactListActivity.SUCCES;
							Bundle data = new Bundle();
							data.putSerializable("list", list);
							msg.setData(data);
							handler.sendMessage(msg);

						}
					}).start();

				} else {
					// Code 102: the customer already has a follower. The follower's name is looked
					// up off the main thread, and the row is then changed into a share candidate,
					// so its next click opens ClientRequestShareActivity because followid is now
					// nonzero.
					if (ret == 102) {
						final int userid = response.optInt("userid");
						// Copies the field now, so a later click that changes crmid cannot
						// redirect this update.
						final int targetCrmid = crmid;

						new Thread(new Runnable() {

							@Override
							public void run() {
								final String followname = EcUserLiteNode
										.getEcUserLiteNodeNameByID(
												DuplicateContactListActivity.this,
												userid);
								// The row is changed on the handler's main thread after the name
								// lookup ends, so the list is never changed at the same time as
								// the adapter.
								handler.post(new Runnable() {

									@Override
									public void run() {
										ArrayList list = new ArrayList();
										for (int i = 0; i < DuplicateContactListActivity.this.list
												.size(); i++) {
											UserInfo userInfo = (UserInfo) DuplicateContactListActivity.this.list
													.get(i);
											if (userInfo.getCmid() == targetCrmid) {
												userInfo.setShare(true);
												userInfo.setGet(false);
												userInfo.setUserid(userid);
												userInfo.setFollowid(userid);
												userInfo.setFollowname(followname);

											}
											list.add(i, userInfo);

										}
										Message msg = new Message();
										msg.what = DuplicateContactListActivity.FAILD;
										Bundle data = new Bundle();
										data.putSerializable("list", list);
										data.putInt("ret", 102);
										msg.setData(data);
										handler.sendMessage(msg);
									}
								});

							}
						}).start();

					}

					// Any ret other than 100, including 102, also sends the server's "msg" text as
					// a FAILD toast.
					Message msg = new Message();
					msg.what = DuplicateContactListActivity.FAILD;
					Bundle data = new Bundle();

					data.putString("msg", obj);
					msg.setData(data);
					handler.sendMessage(msg);
				}

			}

		} else {
			Message msg = new Message();
			msg.what = DuplicateContactListActivity.FAILD;
			Bundle data = new Bundle();
			data.putString("msg", "网络异常，连接失败!");
			msg.setData(data);
			handler.sendMessage(msg);

		}
	}

}
