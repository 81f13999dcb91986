/*
 * Lets the user pick where a chat message should go: a colleague, client, friend, group or
 * discussion group, chosen by the "selType" intent extra. onCreate wires the header, and addLayout
 * then builds one list view, hands its search widgets to the scroll container and sets its click
 * handler. Each click turns the chosen row into a ContactInfo and calls setActivityResult. That
 * method reads the "chatModel" extra from this activity's intent and shows a confirmation dialog
 * whose OK button is a BtnSendOnClick. The static instant field lets BtnSendOnClick finish this
 * screen once the message is sent.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ExpandableListView;
import android.widget.ExpandableListView.OnChildClickListener;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.BaseLayoutView;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewClient;
import com.garrenia.control.ViewDiscuss;
import com.garrenia.control.ViewEcContact;
import com.garrenia.control.ViewFriend;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.CommonUtils;

import org.json.JSONObject;

public class SelContactActivity extends BaseActivity{
	LinearLayoutScrollView layContainer;		//视图容器LinearLayout
	/**
	 * Set in onCreate and cleared in onDestroy; BtnSendOnClick finishes this screen through it.
	 */
	public static SelContactActivity instant;
	
	/**
	 * Holds whichever list view a setLayout method built; onKeyDown forwards key events to it.
	 */
	BaseLayoutView baseLayoutView;
	View layHead;
	View tab_return1;
	TextView forward_head_title;
	TextView tab_clickbalbe;
	TextView tv_cancel;
	ViewClient viewClient;
	ViewFriend viewFriend;
	public ViewEcContact viewEcContact;
	ViewDiscuss viewDiscuss;
	
	//表明选择客户或者选择同事
	int selType=0;//同事-1，客户-2，好友-3，群-4，讨论组-5
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instant=this;
		setContentView(R.layout.selectcontact);
		layHead = findViewById(R.id.layHeadrelative);
		tab_return1 = findViewById(R.id.tab_return_for_copy);
		layContainer = (LinearLayoutScrollView) findViewById(R.id.ecclient_scrl_view_container);
		forward_head_title=(TextView) findViewById(R.id.forward_head_title);
		tab_clickbalbe=(TextView) findViewById(R.id.tab_clickbalbe);
		tv_cancel=(TextView) findViewById(R.id.tv_cancel);
		tv_cancel.setOnClickListener(new OnClickListener() {
			
			public void onClick(View v) {
				finish();
				exitAnim(SelContactActivity.this);
			}
		});
		// The default is 0 when the extra is absent, and 0 matches no branch in addLayout, so no
		// list is built.
		selType=getIntent().getIntExtra("selType", 0);
		
		addLayout();//添加视图
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The default Activity key handling runs only when the current view returns true;
		// otherwise false is returned and super is not called.
		boolean ifNeedFinish=baseLayoutView.onKeyDown(keyCode, event);
		if(ifNeedFinish)
			return super.onKeyDown(keyCode, event);
		return ifNeedFinish;
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Acts only when a list view exists and the container is still in search mode. It then
		// calls setHeadVisiable with callbacks whose bodies are empty.
		boolean flag = (viewEcContact!=null || viewClient!=null || viewFriend!=null || viewDiscuss!=null);
		if(flag && layContainer!=null && layContainer.isSearching())
			layContainer.setHeadVisiable(new ISearToUIHead(){
				public void headVisible() {
				}
				public void headGone() {
				}
			});
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The check stops an older instance being destroyed from wiping the reference a newer
		// instance has already set.
		if(instant==this)
			instant=null;
	}
	
	//直接返回选中的联系人
	public static void setActivityResult(Context self,ContactInfo contactInfo,int flag){
		// self must be an Activity because it is cast. When the uid is the user's own, nothing
		// happens. When the intent carries no chatModel, nothing is shown either.
		if(contactInfo.getUid()!=GarreNiaApp.getMyUID()){//不能转发给自己 
			// A uid of 0 gets a toast instead of a dialog.
			if(contactInfo.getUid()==0){//客户无会话权限
				Toast.makeText(self, "客户\""+contactInfo.getUname()+"\"没有会话权限", Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = ((Activity) self).getIntent();
				ChatlogModel chatModel = (ChatlogModel) intent.getSerializableExtra("chatModel");
				if(null!=chatModel){//发送
					String sendData = "";
					DialogDoubleButton myDialog;
					// Image messages show their image path in the dialog, file messages show their
					// file name, and all others show the raw content.
					if(chatModel.isMsgImage()){
						String imgPath=chatModel.getImgPath();
						myDialog = new DialogDoubleButton((Activity)self, "发送到 "+contactInfo.getUname(), imgPath,0);
					}else{
						if(chatModel.isMsgFile())
						{
							try{
								// File content is parsed as JSON and its "name" field is read; for
								// example {"name":"a.txt"} becomes "已选择a.txt。". If parsing fails,
								// the dialog text is empty.
								sendData=new JSONObject(chatModel.getContent()).getString("name");
								sendData="已选择"+sendData+"。";
							}catch (Exception e) {
								sendData="";
							}
						}
						else
						{
							sendData = chatModel.getContent();
						}
						myDialog = new DialogDoubleButton((Activity)self, "发送到 "+contactInfo.getUname(), sendData);
					}
					// The send action is attached only when the dialog exposes an OK button.
					if(myDialog.btnOk!=null)
						myDialog.btnOk.setOnClickListener(new BtnSendOnClick(self,myDialog,chatModel,contactInfo,flag));
				}
			}
		}
	}

	private void addLayout() {
		// The selType values run -1 to -5 for colleague, client, friend, group and discussion
		// group.
		if(this.selType==-1){
			this.forward_head_title.setText("选择我的同事");
			setLayoutEnterprise();
		}else{//选择客户或选择好友
			// The colleague view installs its own return handler in setLayoutEnterprise, so this
			// plain finish handler is set only for the other types.
			tab_return1.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					finish();
					exitAnim(SelContactActivity.this);
				}
			});
			if(this.selType==-2){//选择客户
				this.forward_head_title.setText("选择我的客户");
				setLayoutClient();
			}else if(this.selType==-3){
				this.forward_head_title.setText("选择我的好友");
				setLayoutFriend();
			}else if(this.selType==-4){//群
				this.forward_head_title.setText("选择我的群");
				setLayoutGroup();
			}else if(this.selType==-5){//讨论组
				this.forward_head_title.setText("选择我的讨论组");
				// Groups and discussion groups share setLayoutGroup, which reads selType again to
				// tell them apart.
				setLayoutGroup();
			}
		}
	}
	
	public void setLayoutClient() {
		// All four setLayout methods follow the same sequence: build the view, store it as
		// baseLayoutView, pass its search widgets and the shared layHead to layContainer.init, add
		// the view to the container, then set the list click handler.
		viewClient = new ViewClient(this, layContainer,1);
		baseLayoutView = viewClient;
		layContainer.init(viewClient.get_ecclient_searchEdit(),
				viewClient.get_laySearchEditText(),
				viewClient.get_layGray(),
				layHead,
				viewClient.get_layCancel(),
				viewClient.get_laySearchButton(),
				viewClient.get_noResult(),
				viewClient.get_fatherOfListview(),
				new ISearToUIHead() {
					
					@Override
					public void headVisible() {
						
					}
					
					@Override
					public void headGone() {
						
					}
				});
		viewClient.add(layContainer);

		//listview点击
		viewClient.get_listView().setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				GarreNiaUserNode node=viewClient.get_clientAdapter().getChild(groupPosition, childPosition);
				// Clients are addressed by their friend id with type 1, and flag 4 is passed on.
				ContactInfo contactInfo=new ContactInfo(node.getF_friend_id(), 1, node.getUname());
				setActivityResult(SelContactActivity.this,contactInfo, 4);
				// Returning false tells the ExpandableListView that this listener did not consume
				// the click.
				return false;
			}
		});
	}
	
	public void setLayoutEnterprise() {
		viewEcContact = new ViewEcContact(this,null,tab_clickbalbe,layContainer, forward_head_title,1);
		baseLayoutView = viewEcContact;
		layContainer.init(viewEcContact.get_eccontact_searchEdit(),
				viewEcContact.get_laySearchEditText(),
				viewEcContact.get_layGray(),
				layHead,
				viewEcContact.get_layCancel(),
				viewEcContact.get_laySearchButton(),
				viewEcContact.get_noResult(),
				viewEcContact.get_fatherOfListview(),
				new ISearToUIHead() {
					
					@Override
					public void headVisible() {
						
					}
					
					@Override
					public void headGone() {
						
					}
				});
		viewEcContact.add(layContainer);
		
		tab_return1.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// A second tap arriving too soon after the first is ignored, so one press does not
				// step back twice.
				if(!CommonUtils.isFastDoubleClick())
					viewEcContact.backOnClick();
			}
		});
		viewEcContact.get_listView().setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
				// The list reports positions two higher than the adapter index, so tapping
				// position 5 reads list index 3.
				int i=position-2;//position多2
				EcUserLiteNode node=(EcUserLiteNode) viewEcContact.get_contactAdapter().list.get(i);
				// Node type 1 opens that folder in place at index i; any other node type is
				// treated as a person and offered as the target.
				if(node.getNodeType()==1)//点击打开文件夹
					viewEcContact.itemSelectFolder(node, i);
				else{
					if(!CommonUtils.isFastDoubleClick()){
						ContactInfo contactInfo=new ContactInfo(node.getUid(), 1, node.getNodeName());
						setActivityResult(SelContactActivity.this,contactInfo, 4);
					}
				}
			}
		});
	}
	
	public void setLayoutFriend() {
		viewFriend = new ViewFriend(this, layContainer,1);
		baseLayoutView = viewFriend;
		layContainer.init(viewFriend.get_ecclient_searchEdit(),
				viewFriend.get_laySearchEditText(),
				viewFriend.get_layGray(),
				layHead,
				viewFriend.get_layCancel(),
				viewFriend.get_laySearchButton(),
				viewFriend.get_noResult(),
				viewFriend.get_fatherOfListview(),
				new ISearToUIHead() {
					
					@Override
					public void headVisible() {
						
					}
					
					@Override
					public void headGone() {
						
					}
				});
		viewFriend.add(layContainer);
		
		//listview点击
		viewFriend.get_listView().setOnChildClickListener(new OnChildClickListener() {
			public boolean onChildClick(ExpandableListView parent, View v,
										int groupPosition, int childPosition, long id) {
				GarreNiaUserNode node=viewFriend.get_clientAdapter().getChild(groupPosition, childPosition);
				ContactInfo contactInfo=new ContactInfo(node.getF_friend_id(), 1, node.getUname());
				setActivityResult(SelContactActivity.this,contactInfo, 4);
				return false;
			}
		});
	}
	
	public void setLayoutGroup() {
		// Groups use viewType 0 and flag 5, while selType -5 switches to viewType 1 and flag 6.
		// The flag reaches ChatActivity through BtnSendOnClick.
		int viewType=0,flag=5;//群：viewType=0，讨论组：viewType=1
		if(this.selType==-5){
			viewType=1;
			flag=6;
		}
		viewDiscuss = new ViewDiscuss(this, layContainer,viewType,1);
		baseLayoutView = viewDiscuss;
		layContainer.init(viewDiscuss.get_ecclient_searchEdit(),
				viewDiscuss.get_laySearchEditText(),
				viewDiscuss.get_layGray(),
				layHead,
				viewDiscuss.get_layCancel(),
				viewDiscuss.get_laySearchButton(),
				viewDiscuss.get_noResult(),
				viewDiscuss.get_fatherOfListview(),
				new ISearToUIHead() {
					
					@Override
					public void headVisible() {
						
					}
					
					@Override
					public void headGone() {
						
					}
				});
		viewDiscuss.add(layContainer);
		
		// flag is reassigned above, so the anonymous listener needs this final copy to capture it.
		final int flag1=flag;
		//item点击
		viewDiscuss.get_listView().setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				// Here the offset is one, so position 1 reads list index 0.
				ConcilNode node=(ConcilNode)viewDiscuss.get_clientAdapter().list.get(position-1);
				// Groups and discussion groups are both sent with contact type 1, the same type
				// used for single contacts.
				int getCurrType=1;
				ContactInfo contactInfo=new ContactInfo(node.getId(), getCurrType, node.getName());
				setActivityResult(SelContactActivity.this, contactInfo, flag1);
			}
		});
	}

	
}
