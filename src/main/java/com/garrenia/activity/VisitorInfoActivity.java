/*
 * Shows one visitor's card and lets the user invite the visitor to chat or link them to a client.
 * initView reads the serialized "model" extra and draws it with setData. When neither a client id
 * nor a backup id is known, it also starts a name lookup that BNameCallback answers. Replies
 * passed to sendMessage reach the handler, which replaces the model, tracks the invite state or
 * applies backup data, then stores the model and redraws the title. The package-level fields
 * context, dialog, model and clientId are shared with the click listeners.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.animation.AnimationUtil;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolGetVisiterName;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.dialog.BackLogDialog;
import com.garrenia.dialog.InviteVisitorDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.VisitorMode;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.TimeDateFunction;

import java.util.ArrayList;

/**
 * 
 * 访客名片
 */
@SuppressLint("HandlerLeak")
public class VisitorInfoActivity extends BaseActivity implements IMessage {
	/**
	 * Holds the live instance from onCreate until finish clears it.
	 */
	public static VisitorInfoActivity visitorInfoActivity;
	BackLogDialog backLogDialog;
	Context context;
	InviteVisitorDialog dialog;
	public TextView tvTitle;
	private TextView tvBackUp;
	private TextView visitorId;
	private TextView visitorAddress;
	private TextView visitorTime;
	private TextView visitorFrom;
	private TextView visitorCount;
	private TextView visitorKeyword;
	private TextView visitorPage;
	public Button btnConversation;
	int clientId;
	public VisitorMode model;
	private boolean notInvite;
	private String backName = "";
	/**
	 * Created during construction, so it is bound to the constructing thread's looper. Messages
	 * arrive through sendMessage, with what as the request type and obj as the payload.
	 */
	public Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 36
					&& msg.obj instanceof VisitorMode) {
				// The field model takes the new data, which is then drawn and stored.
				model = (VisitorMode) msg.obj;
				if (model != null) {
					setData(model);
				}
				VisitorMode.insertOrUpdate(context, model);
			} else if (msg.what == ConstCommRequest.REQUEST_INVITE_VISITOR
					&& msg.obj instanceof Integer) {
				// An Integer result of 1 shows success and opens the chat, 2 disables the button
				// while pending, and 0 re-enables it with a failure toast. Other values change
				// nothing.
				int result = (Integer) msg.obj;
				if (result == 1) {
					btnConversation.setText("邀请成功");
					// The chat opens 300 ms later, after the success text has been set on the
					// button.
					handler.postDelayed(new Runnable() {
						public void run() {
							Intent intent = new Intent();
							intent.setClass(VisitorInfoActivity.this,
									ChatActivity.class);
							String name = model.getVname();
							if (name.equals("") || name.equals("0")) {
								StringBuilder builder = new StringBuilder();
								String ip = model.getVip();
								if (!model.getAddress().equals("")) {
									builder.append(model.getAddress());
									if (!ip.equals("")) {
										builder.append("(").append(ip)
												.append(")");
									}
									name = builder.toString();
								} else if (!ip.equals("")) {
									name = ip;
								}
							}
							Log.i("info", "name==" + name);
							ContactInfo cf = new ContactInfo(model.getVid(),
									3, name);
							intent.putExtra("uInfo", cf);
							intent.putExtra("guid", model.getGuid());
							// State 1 is written before the model goes into the extras; initView
							// hides the invite button for this state.
							model.setVstate(1);
							intent.putExtra("isInvited", true);
							intent.putExtra("VisitorMode", model);
							// Removes this visitor's contact log entry, matched by uid and guid,
							// before the chat opens.
							LayViewContactLog.clearVisitorItem(context,
									cf.getUid(), model.getGuid());
							AnimationUtil.tabActivityAnimation();
							startActivity(intent);
							finish();
						}
					}, 300);

				} else if (result == 2) {
					btnConversation.setEnabled(false);
					btnConversation.setText("邀请中");
				} else if (result == 0) {
					btnConversation.setEnabled(true);
					btnConversation.setText("邀请会话");
					Toast.makeText(context, "邀请失败", Toast.LENGTH_SHORT).show();
				}
			} else if (msg.what == 38
					&& msg.obj instanceof ArrayList) {
				@SuppressWarnings("unchecked")
				ArrayList<Object> list = (ArrayList<Object>) msg.obj;
				// Only a five-item list is read. Indices 2, 3 and 4 must hold an Integer backup
				// id, a String name and an Integer client id.
				if (list != null && list.size() == 5) {
					int backUpId = (Integer) list.get(2);
					String vName = (String) list.get(3);
					int clientID = (Integer) list.get(4);
					// Applies when any of the three carries a value. Backup 0, client 0 and name
					// "" leave everything untouched, while a non-empty name alone also writes the
					// zero ids.
					if (backUpId != 0 || clientID != 0
							|| (vName != null && !vName.equals(""))) {
						model.setBackUpId(backUpId);
						model.setClientId(clientID);
						clientId = clientID;
						if (vName != null && !vName.equals(""))
							model.setVname(vName);
						VisitorMode.insertOrUpdate(context, model);
						setBackUpInfo();
					}
				}

			}

		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GarreNiaApp.currentPage = this;
		visitorInfoActivity = this;
		context = this;
		setContentView(R.layout.visitor_info_activity_lay);
		initView();
		// Must follow initView, because the listeners attach to tvBackUp and btnConversation,
		// which initView assigns.
		addListener();

	}

	private void addListener() {
		tvBackUp.setOnClickListener(new BackUpClickListener(this));
		btnConversation.setOnClickListener(new InviteClickListener(this));

	}

	private void initView() {
		tvTitle = (TextView) findViewById(R.id.tv_client_title);
		tvBackUp = (TextView) findViewById(R.id.tv_right);
		visitorId = (TextView) findViewById(R.id.visitor_id);
		visitorAddress = (TextView) findViewById(R.id.visitor_address);
		visitorTime = (TextView) findViewById(R.id.visitor_time);
		visitorFrom = (TextView) findViewById(R.id.visitor_from);
		visitorCount = (TextView) findViewById(R.id.visitor_num);
		visitorKeyword = (TextView) findViewById(R.id.visitor_keyword);
		visitorPage = (TextView) findViewById(R.id.visitor_page);
		btnConversation = (Button) findViewById(R.id.client_info_conversation);
		// Without a "model" extra nothing is drawn and no lookup is sent. The dialog also stays
		// null, so InviteClickListener ignores taps.
		model = (VisitorMode) this.getIntent()
				.getSerializableExtra("model");
		if (model != null) {
			setData(model);
			dialog = new InviteVisitorDialog(this,
					findViewById(R.id.activity_main), model);
			getVisotrInfoAnsy(model);
			// Vstate 2 keeps the button disabled with the pending text, and 1 or 99 hide it. Other
			// values keep the layout default.
			if (model.getVstate() == 2) {
				btnConversation.setEnabled(false);
				btnConversation.setText("邀请中");
			} else if (model.getVstate() == 1 || model.getVstate() == 99) {
				btnConversation.setVisibility(View.GONE);
			}

		}
	}

	public void getVisotrInfoAnsy(VisitorMode model) {
		if (model != null) {
			// The server lookup runs only when both the client id and the backup id are 0.
			clientId = model.getClientId();
			if (clientId == 0 && model.getBackUpId() == 0)
				sendServerToGetInfo(model);
		}
	}

	/**
	 * Runs renewVisitor on a background thread, then refreshes the adapter of the list it changed.
	 * A result of -1 refreshes nothing.
	 */
	class ReNewVisitor extends AsyncTask<Void, Void, Integer> {
		int clientId;
		String name, vid;

		public ReNewVisitor(String vid, int clientId, String name) {
			super();
			this.vid = vid;
			this.clientId = clientId;
			this.name = name;
		}

		@Override
		protected Integer doInBackground(Void... params) {
			return renewVisitor(vid, clientId, name);
		}

		@Override
		protected void onPostExecute(Integer type) {
			super.onPostExecute(type);
			if (type == 1) {
				if (ControlBase.getViewConversation() != null) {
					ControlBase.getViewConversation().conAdatper
							.notifyDataSetChanged();
				}
			} else if (type == 2) {
				if (ControlBase.getViewBrowse() != null) {
					ControlBase.getViewBrowse().adapter.notifyDataSetChanged();
				}
			} else if (type == 3) {
				if (ControlBase.getViewOffline() != null) {
					ControlBase.getViewOffline().adapter.notifyDataSetChanged();
				}
			}
		}
	}

	/**
	 * Searches the conversation list, then the browse list, then the offline list, and updates the
	 * first match. A match in the first two gets the current user as backup, plus the client id
	 * and name, and returns 1 or 2. An offline match gets only the name and returns 3. It returns
	 * -1 when any view is missing or no list holds the guid.
	 */
	final Integer renewVisitor(String vid, int clientId, String name) {
		LayViewConversation conView = ControlBase.getViewConversation();
		LayViewBrowse browseView = ControlBase.getViewBrowse();
		LayViewVisitorOffline linesView = ControlBase.getViewOffline();
		VisitorMode vm = null;
		ContactLogModel conModel = null;
		if (conView != null && browseView != null && linesView != null) {
			vm = conView.conAdatper.getVisitorModeByGuid(vid);
			if (vm != null) {
				vm.setBackUpId(GarreNiaApp.getMyUID());
				vm.setClientId(clientId);
				vm.setVname(name);
				return 1;
			}
			vm = browseView.adapter.getVisitorByGuid(vid);
			if (vm != null) {
				vm.setBackUpId(GarreNiaApp.getMyUID());
				vm.setClientId(clientId);
				vm.setVname(name);
				return 2;
			}
			conModel = linesView.adapter.getItemById(vid);
			if (conModel != null) {
				conModel.setUname(name);
				return 3;
			}
		}
		return -1;
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the client creation started by BackUpClickListener. A missing or zero
		// "clientId" extra changes nothing.
		if (requestCode == 0 && resultCode == RESULT_OK) {
			int id = Integer.valueOf(data.getIntExtra("clientId", 0));
			if (id != 0) {
				model.setClientId(id);
				model.setBackUpId(GarreNiaApp.getMyUID());
				clientId = id;
				// When no stored contact exists, the name, contact log and list adapters keep
				// their old values. The open chat still receives the id and backup.
				ContactInfo contactInfo = ContactInfo.getContactInfo(this, id);
				if (contactInfo != null) {
					String name = contactInfo.getUname();
					model.setVname(name);
					ContactLogModel contactLogModel = ContactLogModel
							.getContactLogModelByGUID(this, model.getGuid());
					if (contactLogModel != null) {
						contactLogModel.setUname(name);
						contactLogModel.insertOrUpdateChat(this,
								contactLogModel.getMsgType());
					}
					new ReNewVisitor(model.getGuid(), id, name).execute();
				}
				reNewChatView(id, contactInfo);
				setBackUpInfo();
				// The model is stored after the title and backup text are redrawn.
				VisitorMode.insertOrUpdate(context, model);
			}
		}
	}

	private void reNewChatView(int id, ContactInfo contactInfo) {
		// Touches the open chat only when it shows this visitor and holds visitorInfo.
		if (ChatActivity.chatActivity != null
				&& ChatActivity.chatActivity.uid == model.getVid()
				&& ChatActivity.chatActivity.visitorInfo != null) {
			ChatActivity.chatActivity.visitorInfo.setClientId(id);
			ChatActivity.chatActivity.visitorInfo.setBackUpId(GarreNiaApp
					.getMyUID());
			if (contactInfo != null) {
				String uName = contactInfo.getUname();
				ChatActivity.chatActivity.visitorInfo.setVname(uName);
				ChatActivity.chatActivity.uInfo.setUname(uName);
				ChatActivity.chatActivity.head_title.setText(uName);
			}
		}
	}

	private void sendServerToGetInfo(VisitorMode model) {
		if (model != null) {
			// The reply arrives later through BNameCallback.onResult, which writes into this same
			// model instance.
			HttpToolGetVisiterName.getWebServName(model.getGuid(),
					new BNameCallback(this, model));
		}
	}

	final void setData(VisitorMode model) {
		visitorId.setText(String.valueOf(model.getVid()));
		StringBuilder addrBuilder = new StringBuilder();
		// Builds "address(ip)" when both are present and the address alone when ip is empty.
		// Otherwise it uses the ip, which may be empty.
		if (!model.getAddress().equals("")) {
			addrBuilder.append(model.getAddress());
			if (!model.getVip().equals("")) {
				addrBuilder.append("(").append(model.getVip()).append(")");
			}
		} else {
			addrBuilder.append(model.getVip());
		}
		visitorAddress.setText(addrBuilder.toString());
		// A count of 3 is shown as "3次".
		visitorCount.setText(new StringBuilder(String.valueOf(model.getVcount()))
				.append("次").toString());
		visitorFrom.setText(model.getVfrom());
		visitorKeyword.setText(model.getKeyword());
		// Vtime is in seconds. The 1000L literal makes the product a long, so 3,000,000 seconds
		// become 3,000,000,000 ms even if vtime is an int.
		visitorTime.setText(TimeDateFunction.toDateTime(model.getVtime() * 1000L));
		visitorPage.setText(model.getVpage());
		setBackUpInfo();
	}

	/**
	 * Finds the stored client by the clientId field, not by the model's client id.
	 */
	final void setBackUpInfo() {
		if (model != null) {
			GarreNiaUserNode clientModel = GarreNiaUserNode.getUserLiteModelByUid(
					context, clientId);
			// The button text changes only when a positive clientId has a stored client; otherwise
			// it keeps its current text.
			if (clientId > 0 && clientModel != null) {
				tvBackUp.setText("备注信息");
			}
			// The name shows only when it is neither empty nor "0" and a stored client was found.
			// A named visitor without a client still gets the default title.
			if (model.getVname().equals("") || model.getVname().equals("0")) {
				tvTitle.setText("访客名片");
			} else if (model != null && clientModel != null) {
				tvTitle.setText(model.getVname());
			} else {
				tvTitle.setText("访客名片");
			}
			// When another user holds the backup, that user's non-empty name replaces the backName
			// field.
			if (model.getBackUpId() != GarreNiaApp.getMyUID()) {
				String backName = EcUserLiteNode.getEcUserLiteNodeNameByID(
						context, model.getBackUpId());
				if (backName != null && !backName.equals("")) {
					this.backName = backName;
				}
			}

		}
	}

	@Override
	public void sendMessage(Object obj, int type) {
		super.sendMessage(obj, type);
		// The handler's looper thread runs handleMessage, with type as the message code.
		handler.sendMessage(handler.obtainMessage(type, obj));
	};

	@Override
	public void finish() {
		visitorInfoActivity = null;
		super.finish();
	}

}
