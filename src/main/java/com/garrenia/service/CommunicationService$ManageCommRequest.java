package com.garrenia.service;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.garrenia.activity.BaseGroupDisActivity;
import com.garrenia.activity.ChatActivity;
import com.garrenia.activity.ChatPhoneInfoActivity;
import com.garrenia.activity.DisTalkInfoActivity;
import com.garrenia.activity.EcDiscussActivity;
import com.garrenia.activity.EcGroupDiscussActivity;
import com.garrenia.activity.FriendsFileUploadActivity;
import com.garrenia.activity.GroupTalkInfoActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.MsgWarnActivity;
import com.garrenia.activity.VisitorInfoActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.adapter.ContactLogAdapter;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.control.ControlBase;
import com.garrenia.control.LayViewBrowse;
import com.garrenia.control.LayViewContacts;
import com.garrenia.control.LayViewConversation;
import com.garrenia.control.LayViewVisitor;
import com.garrenia.control.LayViewVisitorOffline;
import com.garrenia.dialog.DownLoadAppDialog;
import com.garrenia.model.ChatShotrcutModel;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.ContactLogModel;
import com.garrenia.model.GarreNiaMessageTip;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.model.VisitorMode;
import com.garrenia.record.EcMediaRecorder;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.ConstCommRequest;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.Regular;
import com.garrenia.tool.ToolClass;
import com.tencent.android.tpush.XGPushConfig;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 *         用线程池来调用ecliteCommunication返回值。统一管理 1.动作,由ConstCommRequest里面传过来的
 *         2.通过上面指定的动作返回相应的结果
 */
class CommunicationService$ManageCommRequest
extends AsyncTask<Void, Void, Object> {

	final CommunicationService this$0;
	int what;
	Object obj;

    public CommunicationService$ManageCommRequest(CommunicationService service, int what, Object obj)
    {
      this.this$0 = service;
      this.what = what;
      this.obj = obj;
    }
    
    /**
     * Runs off the main thread. Branches are tried in order on what plus the payload type, and the
     * first match wins. An unmatched request returns null. onPostExecute reacts to the same what
     * with the value returned here.
     */
    protected Object doInBackground(Void... params)
    {
      Object response = null;
      
      if (this.what == ConstCommRequest.REQUEST_LOGIN) {
    	  System.out.println("ConstCommRequest.REQUEST_LOGIN");
          int i = this.this$0.reStartLogin();
 	         // reStartLogin result 1 maps to false and 2 to true; any other value leaves the
 	         // response null. onPostExecute starts the heartbeat only on false.
 	         if(i == 1){
 	        	 response = false;
 	         } else if( i == 2){
 	        	 response = true;
 	         }
      } else if( this.what == ConstCommRequest.RESPONSE_LOGIN  && obj instanceof Integer ){
    	  // Login response codes: 6 retries login when reLogin allows it, 0 loads the post-login
    	  // data before starting the heartbeat, anything else is only logged.
    	  int i = (Integer)obj;
    	  if(i == 6 ){
    		  if(ToolClass.reLogin(this.this$0.getApplication())){
    			  Log.i(ConfigInfo.GARRENIA_LOGTAG,"重新登录");
    			  this.this$0.reStartLogin();
    		  }
    		  Log.i(ConfigInfo.GARRENIA_LOGTAG,"RESPONSE_LOGIN::"+"重新使用web 登录");
    	  }  else if(i ==0){
	    		  this.this$0.loginSuccedGetData();
	    		  this.this$0.startHeartBeat();
    	  } else {
    		  Log.i(ConfigInfo.GARRENIA_LOGTAG,"重登失败 :"+ i);
    	  }
      } else if (this.what == ConstCommRequest.REQUEST_RELOGIN) {
        response = this.this$0.getComm().Relogin(GarreNiaApp.myKey,GarreNiaApp.getMyUID());
        } else if(this.what == ConstCommRequest.REQUEST_SENDTALK_TEXT && obj instanceof CommucationModel.SendTalkText) {
	          CommucationModel.SendTalkText sendtalktext =  ( CommucationModel.SendTalkText ) obj;
	          response = this.this$0.SendTalk(sendtalktext.getPlatform(), sendtalktext.getFlag(),
	  	        		  sendtalktext.getType() ,sendtalktext.getSender() ,sendtalktext.getSenderName() ,sendtalktext.getReceiver() , sendtalktext.getMsg());
	          // SendTalk must return a non-null Integer, because this line unboxes it. A result of
	          // 1 restarts login, and the value still reaches ChatActivity in onPostExecute.
	          int i = (Integer)response;
	           if(i == 1){
	        	  System.out.println("ConstCommRequest.REQUEST_SENDTALK_TEXT");
	        	  this.this$0.reStartLogin();
	          }
        } else if(this.what == ConstCommRequest.REQUEST_RESTART_LOGIN) {
  	         System.out.println("ConstCommRequest.REQUEST_RESTART_LOGIN");
  	         int i = this.this$0.reStartLogin();
  	         if(i == 1){
  	        	 response = false;
  	         } else if( i == 2){
  	        	 response = true;
  	         }
        } else if ( this.what == ConstCommRequest.REQUEST_SLEEP_MODEL ) {
        	Log.i(ConfigInfo.GARRENIA_LOGTAG, "销毁心跳 进入后台");
        	// Going to the background passes false to sNA422 before calling eB739. Coming to the
        	// foreground passes true only.
        	this.this$0.getComm().sNA422(false);
        	this.this$0.getComm().eB739();
        } else if ( this.what == ConstCommRequest.REQUEST_ACTIVE_MODEL ) {
        	this.this$0.getComm().sNA422(true);
        	Log.i(ConfigInfo.GARRENIA_LOGTAG, "进入前台");
        	System.out.println("前台登录");
        }else if ( this.what == ConstCommRequest.REQUEST_SENDTALK_IMAGE && obj instanceof  CommucationModel.SendTalkImage) {
        	 CommucationModel.SendTalkImage ssi = (CommucationModel.SendTalkImage)obj;
        	 File file = new File(ssi.getPath());
        	 if(file.exists()) {
        		 String filename = file.getName();
        		 String msg = ssi.getMsg();
        		  response = this.this$0.sendImage(ssi.getUid() , ssi.getFlag() , ssi.getType(), ssi.getPath(),  filename, msg,ssi.getSendTime());
        	 }  else {
        		 // A missing image file yields -1 without calling sendImage. The chat screen still
        		 // receives it as the send result.
        		 response = -1;
        	 }
		} else if(this.what == ConstCommRequest.REQUEST_SENDTALK_VOICE &&  obj instanceof  CommucationModel.SendTalkVoice){
			 CommucationModel.SendTalkVoice sv = (CommucationModel.SendTalkVoice)obj;
			 response = this.this$0.sendVoice(sv.getPath(), sv.getUid() , sv.getFlag() , sv.getType());
		} else if( this.what == ConstCommRequest.REQUEST_EXEC_HEARTBEAT ) { 
			this.this$0.exeHeartBeat();
        } else if (this.what == ConstCommRequest.REQUEST_VISITORS_GETLIST) {
          // With a scheme set already known, LCV537 is called. Otherwise gMCS762 is called, which
          // the log describes as pulling the set count and the list.
          if(  GarreNiaApp.myCSSet != null && GarreNiaApp.myCSSet.length > 0) {
        	  Log.i(ConfigInfo.GARRENIA_LOGTAG,"调用communication 接口LCV537()拉取 访客列表");
        	  this.this$0.getComm().LCV537();
          } else {
        	  Log.i(ConfigInfo.GARRENIA_LOGTAG,"调用communication 接口gMCS762()拉取 访客套数和列表");
        	  this.this$0.getComm().gMCS762();
          }
        } else if (this.what == ConstCommRequest.RESPONSE_VISITORS_GETLIST && obj instanceof ArrayList) {
        	ArrayList<VisitorMode> modes = (ArrayList<VisitorMode>) obj;
        	// Only visitors whose scheme is in myCSSet count. The break below stops at the first
        	// matching scheme, so each visitor is handled once.
        	if (GarreNiaApp.myCSSet != null && GarreNiaApp.myCSSet.length > 0 && modes.size() > 0) {
				LinkedHashMap<String, VisitorMode> browsemap = new LinkedHashMap<String, VisitorMode>();
				List<VisitorMode> chatlist = new ArrayList<VisitorMode>();
				LinkedHashMap<String, ContactLogModel> offmaps = ContactLogModel.getVisitorLog(this.this$0.getApplicationContext());
				for (VisitorMode model : modes) {
					for (int aa : GarreNiaApp.myCSSet) {
						if (aa == model.getScheme()) {
							this.this$0.guidMaps.put(model.getVid(), model.getGuid());
							// vstate 0 or 2 goes to the browse map. vstate 1 served by this user
							// goes to the chat list and is persisted. Every visitor found in
							// either is dropped from offmaps, so the offline map ends up holding
							// only the remaining log entries.
							if (model.getVstate() == 0 || model.getVstate() == 2) {
								browsemap.put(model.getGuid(), model);
								offmaps.remove(model.getGuid());
							} else if (model.getVstate() == 1 && model.getCsid() == GarreNiaApp.getMyUID()) {
								chatlist.add(model);
								offmaps.remove(model.getGuid());
								VisitorMode.insertOrUpdate(this.this$0.getApplicationContext(), model);
							}
							break;
						}
					}
				}
				// The three view collections are replaced wholesale rather than merged.
				// onPostExecute then posts message 25 whether or not this block ran.
				if(WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null){
					WebCustomerActivity.instance.layViewPlan.layBrowse.brmap = browsemap;
					WebCustomerActivity.instance.layViewPlan.layConversation.list = chatlist;
					WebCustomerActivity.instance.layViewPlan.layOffline.offmap = offmaps;
				}
				response = 1;
			}
		} else if(this.what == ConstCommRequest.REQUEST_INVITE_VISITOR  && obj instanceof ArrayList<?>) {
			 ArrayList<?> list = (ArrayList<?>)obj;
			 // Needs at least five elements, in this order: Integer, String, String, Integer,
			 // String. Shorter lists are ignored silently.
			 if(list.size() > 4) {
				 this.this$0.getComm().IV774( 
						                (Integer)list.get(0), 
						                 (String)list.get(1),
						                 (String)list.get(2), 
						                 (Integer)list.get(3), 
						                 (String)list.get(4));
			 }
		} else if(this.what == 37 && obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>)obj;
			// Exactly [vid Integer, guid String]. Any other size is ignored.
			if(list !=null && list.size() == 2) {
				int vid = (Integer)list.get(0);
				String guid = (String)list.get(1);
				this.this$0.getComm().gVD255(vid ,guid);
			}
		} else if(this.what == 38 && obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>)obj;
			// Expects exactly five elements: index 1 guid, 2 backupid, 3 vname, 4 clientid. Index
			// 0 is not read here, but the whole list is forwarded to the open page.
			if(list !=null && list.size() == 5) {
				String guid =(String)list.get(1);
				int backupid =(Integer)list.get(2);
				String vname = (String) list.get(3);
				int clientid = (Integer)list.get(4);
				if (GarreNiaApp.currentPage instanceof VisitorInfoActivity) {
					((VisitorInfoActivity) GarreNiaApp.currentPage).sendMessage(
							list, 38);
				} else if (GarreNiaApp.currentPage instanceof ChatActivity
						&& ((ChatActivity) GarreNiaApp.currentPage).uInfo
								.getUtype() == 3) {
					((ChatActivity) GarreNiaApp.currentPage).sendMessage(
							list, 38);
				}
			// -1 means the visitor was in neither list. 1 means it was found in the conversation
			// adapter and always persisted. 2 means it was found in the browse map. onPostExecute
			// refreshes the matching adapter.
			response = -1;
			if( WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null 
					&& WebCustomerActivity.instance.layViewPlan.layConversation != null) {
				VisitorMode model = WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper.getVisitorModeByGuid(guid);
				if (model != null) {
					// A zero id or an empty vname means the field was not supplied, so the
					// existing value is kept.
					if(backupid != 0) 
						model.setBackUpId(backupid);
					if(clientid !=0)
					    model.setClientId(clientid);
					// Name precedence: the supplied vname, then the stored name for the guid
					// unless it is empty or "0". Otherwise an empty name is normalised to "0".
					if(vname !=null && !vname.equals(""))
					    model.setVname(vname);
					else{
						String name= VisitorMode.getNameByGuid(this.this$0.getApplicationContext(), model.getGuid());
						if( name !=null && !name.equals("") && !name.equals("0"))
							model.setVname(name);
						else if(model.getVname().equals("") || model.getVname().equals("0"))
							model.setVname("0");
					}
					VisitorMode.insertOrUpdate(this.this$0.getApplicationContext(), model);
					response = 1;
				} else {
					model = WebCustomerActivity.instance.layViewPlan.layBrowse.brmap.get(guid);
					if(model != null) {
						if(backupid != 0)
						   model.setBackUpId(backupid);
						if(clientid !=0)
							model.setClientId(clientid);
						if(vname !=null && !vname.equals(""))
						    model.setVname(vname);
						else{
							String name= VisitorMode.getNameByGuid(this.this$0.getApplicationContext(), model.getGuid());
							if( name !=null && !name.equals("") && !name.equals("0"))
								model.setVname(name);
							else if(model.getVname().equals("") || model.getVname().equals("0"))
								model.setVname("0");
						}
						// Browse-map visitors are persisted only when something non-empty or
						// non-zero actually arrived.
						if ((vname != null && !vname.equals(""))
								|| backupid != 0
								|| clientid != 0) {
							VisitorMode.insertOrUpdate(this.this$0.getApplicationContext(), model);
						}
						response = 2;
					}
				}
			 }
		   }
		} else if(this.what == 36 && obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>)obj;
			if(list !=null && list.size() == 2) {
			int vid = (Integer)list.get(0);
			String guid = (String)list.get(1);
			this.this$0.getComm().gVI336(vid ,guid);
			}
		} else if (this.what == 44 && obj instanceof ArrayList) {
			ArrayList<?> modes = (ArrayList<?>) obj;
			if (GarreNiaApp.myCSSet != null && GarreNiaApp.myCSSet.length > 0	&& modes.size() > 0) {
				VisitorMode model = (VisitorMode)modes.get(0);
				// Response codes read by onPostExecute: 0 means the scheme is not in myCSSet, 1
				// moved to browse, 2 moved to conversation, 3 moved to offline, -1 no scheme set
				// or empty list. Only the first element of the list is used.
				response = 0;
				for (int aa : GarreNiaApp.myCSSet) {
					if (aa == model.getScheme()) {
						/**
						 * 1、更新chatlogmodel guid
						 * 2、更新ContactLogModel guid
						 * 3、更新visitormode guid
						 * 4、判断ContactLogModel 中名称是否需要更新
						 * 5、更新map
						 */
						/*******************更新chatlogmodel*********************/
						ChatlogModel chatlogmodel = ChatlogModel
								.getChatlogModelByUID(
										this.this$0.getApplicationContext(),
										model.getVid());
						if (chatlogmodel != null) {
							chatlogmodel.setGuid(model.getGuid());
							chatlogmodel
									.updateGuidByVid(this.this$0.getApplicationContext());
						}
						/*******************更新contactlogmodel*********************/
						ContactLogModel contactlogmodel = ContactLogModel
								.getContactLogModelByUID(
										this.this$0.getApplicationContext(),
										model.getVid());
						/*******************更新visitormode*********************/
						VisitorMode.insertOrUpdate(this.this$0.getApplicationContext(),
								model);
						/*******************更新contactlogmodel 的 显示名称*********************/
						if (contactlogmodel != null) {
							// The contact-log row is rewritten only when its guid is empty or
							// differs from the visitor's. Its display name is recomputed at the
							// same time.
							if (contactlogmodel.getGuid().equals("")
									|| !contactlogmodel.getGuid().equals(
											model.getGuid())) {
								String vname = VisitorMode.getNameByGuid(
										this.this$0.getApplicationContext(),
										model.getGuid());
								// Fallback display name: the address, followed by the vip in
								// parentheses when both are present. With no address it is the
								// bare vip. Address "A" with vip "B" gives "A(B)".
								if (vname.equals("") || vname.equals("0")) {
									StringBuilder builder = new StringBuilder();
									if (!model.getAddress().equals("")) {
										builder.append(model.getAddress());
										if (!model.getVip().equals(""))
											builder.append("(")
													.append(model.getVip())
													.append(")");
									} else {
										builder.append(model.getVip());
									}
									contactlogmodel.setUname(builder.toString());
								} else if (!contactlogmodel.getUname().equals(
										vname)) {
									contactlogmodel.setUname(vname);
								}
								contactlogmodel.setGuid(model.getGuid());
								contactlogmodel.update(this.this$0
										.getApplicationContext());
							}
						}
						this.this$0.guidMaps.put(model.getVid(), model.getGuid());
						LayViewVisitorOffline offView = ControlBase
								.getViewOffline();
						if (model.getVstate() == 0 || model.getVstate() == 2) { // 留客
							LayViewBrowse browView = ControlBase
									.getViewBrowse();
							if (offView != null && browView != null) {
								browView.brmap.put(model.getGuid(), model);
								offView.adapter.delete(model);
								response = 1;
							}
						} else if (model.getVstate() == 1
								&& model.getCsid() == GarreNiaApp
										.getMyUID()) { // 对话
							LayViewConversation conView = ControlBase
									.getViewConversation();
							if (offView != null && conView != null) {
								conView.conAdatper.add(model);
								offView.adapter.delete(model);
								response = 2;
							}
						} else {
							if (offView != null
									&& !offView.offmap
											.containsKey(model.getGuid())
									&& contactlogmodel != null) {
								// The offline map may still hold this visitor under its uid as a
								// string key. That entry is replaced by one keyed by guid so the
								// visitor is not listed twice.
								if (offView.offmap
										.containsKey(String
												.valueOf(contactlogmodel
														.getUid()))) {
									offView.offmap
											.remove(String
													.valueOf(contactlogmodel
															.getUid()));
								}
								offView.offmap.put(model.getGuid(),
										contactlogmodel);

								VisitorMode.getVisitorByGuid(
										this.this$0.getApplicationContext(),
										model.getGuid());
								VisitorMode.insertOrUpdate(this.this$0
										.getApplicationContext(), model);
								// Returning 3 here skips the ChatActivity notification below.
								// onPostExecute then refreshes only the offline list.
								return 3;
							}
						}
						if (GarreNiaApp.currentPage instanceof ChatActivity
								&& model.getVid() == ((ChatActivity) GarreNiaApp.currentPage).uid) {
							((ChatActivity) GarreNiaApp.currentPage)
									.sendMessage(model, 44);
						}
						break;
					}
				}
			} else {
				response = -1;
			}
		} else if (this.what == 39 && obj instanceof ArrayList) {
			ArrayList<?> modes = (ArrayList<?>) obj;
			/**
			 * 用户发言，更新状态
			 * 1、更新访客状态
			 * 更新对话列表，如果不在对话列表则寻找
			 * 2、更新浏览列表
			 * 如果在对话列表则移动到浏览列表
			 */
			LayViewBrowse browView = ControlBase.getViewBrowse();
			LayViewConversation conView = ControlBase.getViewConversation();
			LayViewVisitorOffline offView = ControlBase
					.getViewOffline();
			if (browView != null && conView != null && offView!=null) {
				ArrayList<VisitorMode> list = (ArrayList<VisitorMode>)modes;
				for(VisitorMode model:list){
					// A visitor in conversation with another agent is rewritten to csid = me and
					// vstate 99. Since 99 is none of 0, 1 or 2, it falls into the offline branch
					// further down.
					if( model.getVstate() == 1 && model.getCsid() != GarreNiaApp.getMyUID())	{ //更新为被其他客服接待
						model.setCsid(GarreNiaApp.getMyUID());
						model.setVstate(99);
					}
					// The guid comes only from guidMaps, which the visitor-list and guid-update
					// branches fill. An empty guid makes the lookup below go by vid instead.
					if(this.this$0.guidMaps.containsKey(model.getVid()))
						model.setGuid((String) this.this$0.guidMaps.get(model.getVid()));
					else
						model.setGuid("");
					// Remove from the conversation adapter first, then from the browse adapter,
					// and reuse the removed instance. This way the visitor ends up in exactly one
					// list after the state change.
					VisitorMode tmodel = conView.conAdatper.delete(
							model);
					if (tmodel == null) {
						tmodel = browView.adapter.delete(model);
						if (tmodel == null) {
							if (!model.getGuid().equals(""))
								tmodel = VisitorMode.getVisitorByGuid(this.this$0.getApplicationContext(),
										model.getGuid());
							else
								tmodel = VisitorMode.getVisitorByUid(this.this$0.getApplicationContext(),
										model.getVid());
							// Visitors in neither list are loaded from the database. gVI336
							// refetches when no row exists or when vtime is older than
							// 12*60*60*1000 = 43,200,000 ms. A stale row is still used below until
							// the refetch answers.
							if (tmodel == null
									|| (System.currentTimeMillis() - tmodel.getVtime() > 12*60*60*1000))//超过12小时需要从后台获取
								this.this$0
										.getComm().gVI336(
												model.getVid(),
												model.getGuid());
							offView.adapter.delete(model);
						}
					}
					if (tmodel != null) {
						tmodel.setVstate(model.getVstate());
						if (model.getVstate() == 0
								|| model.getVstate() == 2) { // 留客
							browView.brmap.put(tmodel.getGuid(),
									tmodel);
						} else if (model.getVstate() == 1 ) { // 对话
							VisitorMode.insertOrUpdate(this.this$0
									.getApplicationContext(), tmodel);
							conView.conAdatper.add(tmodel);
						} else {
							if(!tmodel.getGuid().equals("")){
								ContactLogModel conmodel = ContactLogModel.getContactLogModelByGUID(this.this$0.getApplicationContext(), tmodel.getGuid());
								if(conmodel!=null){
									// The stored name is kept unless it is null, empty or "0".
									// Across this class "0" is the placeholder for no visitor
									// name.
									if (conmodel.getUname() == null
											|| conmodel.getUname().equals("")
											|| conmodel.getUname().equals("0")) {
										if (tmodel.getVname().equals("")
												|| tmodel.getVname().equals("0")) {
											StringBuilder builder = new StringBuilder();
											String address = tmodel.getAddress();
											String vip = tmodel.getVip();
											if(address != null && !address.equals("")) {
												builder.append(address);
											}
											// Unlike the guid-update branch, vip is always wrapped
											// here, even without an address. Address "A" with vip
											// "B" gives "A(B)"; no address with vip "B" gives
											// "(B)"; neither gives "访客".
											if(vip != null && !vip.equals("")) {
												builder.append("(").append(vip).append(")");
											}
											String showName = builder.toString();
											if (showName.equals("")) {
												showName = "访客";
											}
											conmodel.setUname(showName);
										} else {
											conmodel.setUname(tmodel.getVname());
										}
										conmodel.setUid(tmodel.getVid());
										conmodel.update(this.this$0.getApplicationContext());
									}
									offView.adapter.add(conmodel);
								}
							}
						}
						if(GarreNiaApp.currentPage instanceof  VisitorInfoActivity
								&& ((VisitorInfoActivity)GarreNiaApp.currentPage).model.getVid() == model.getVid() ){
							((VisitorInfoActivity)GarreNiaApp.currentPage).sendMessage(model.getVstate(), ConstCommRequest.REQUEST_INVITE_VISITOR);
						} else if(GarreNiaApp.currentPage instanceof ChatActivity
								&& ((ChatActivity)GarreNiaApp.currentPage).uid== model.getVid()) {
							((ChatActivity)GarreNiaApp.currentPage).sendMessage(model.getVstate(), 33);
						}
					}
				}
			}
		} else if (this.what ==59 && obj instanceof ArrayList) {
			ArrayList<?> list = (ArrayList<?>)obj;
			ArrayList<GarreNiaMessageTip> notifylist = new ArrayList<GarreNiaMessageTip>();
			boolean iscrm = false;
			// iscrm becomes true if any tip with an account has status 1. onPostExecute then
			// refreshes the CRM change log.
			for (GarreNiaMessageTip tip : (ArrayList<GarreNiaMessageTip>)list) {
				if(!tip.getWxAccount().equals("")){
					if(tip.getTipStatus()==1)
						  iscrm = true;
					tip.setWarntype(0);
					// The creation time is multiplied by 1000, so a stored value of 1500 becomes
					// 1,500,000.
					tip.setuCreatTime(Long.valueOf(tip.getuCreatTime()) * 1000L);
				}else
					notifylist.add(tip);
			}
			// The incoming list is filtered in place: tips with an empty WeChat account are
			// removed. Only tips with an account are stored and returned.
			list.removeAll(notifylist);
			GarreNiaMessageTip.insertWeiXinList(this.this$0.getApplicationContext(), list);
			// Exactly 10 kept tips after filtering triggers another gWXN888 request. Any other
			// count does not.
			if(list.size() == 10) {  
				this.this$0.getComm().gWXN888();
			}
			ArrayList<Object> re = new ArrayList<Object>();
			re.add(list);
			re.add(iscrm);
			// The response is [filtered list, iscrm]. onPostExecute reads it by those two indices.
			response = re;
		} else if (this.what ==58) {
			this.this$0.getComm().gWXN888();
	   } else if(this.what==43){
		   this.this$0.getComm().gMCS762();
	   } else if(this.what == ConstCommRequest.REQUEST_IsMyContact) {
		   if (obj instanceof Integer) {
				this.this$0.getComm().IMC753((Integer)obj);
		   }
	   } else if (this.what == ConstCommRequest.REQUEST_ONLOAD_IMAGE && this.obj instanceof CommucationModel.DownLoadImage) {
 		   CommucationModel.DownLoadImage dimage =( CommucationModel.DownLoadImage)obj;
 		   // The uid string must parse as an int, or valueOf throws.
 		   int chatid = Integer.valueOf(dimage.getUid());
 		   String seq = dimage.getSeq();
 		   String token = dimage.getToken();
 		   String path = dimage.getPath();
 		   // seq and token must match Regular.regInt before parsing. Otherwise the response stays
 		   // null and onPostExecute logs a download error.
 		   if(Regular.exeRegular(Regular.regInt, seq) && Regular.exeRegular(Regular.regInt, token)){
 			 response = this.this$0.getComm().gTS924((short)1, chatid, Integer.parseInt(seq), Integer.parseInt(token),path);
 		   }
	   } else if (this.what == ConstCommRequest.REQUEST_ONLOAD_VOICE && this.obj instanceof CommucationModel.DownLoadVoice) {
		   CommucationModel.DownLoadVoice dvoice =( CommucationModel.DownLoadVoice)obj;
		   String seq = dvoice.getSeq();
		   String token = dvoice.getToken();
		   String path = dvoice.getPath();
		   if(Regular.exeRegular(Regular.regInt, seq) && Regular.exeRegular(Regular.regInt, token)){
			   // gA707 takes token before seq, the opposite of gTS924 above. Keep the argument
			   // order when editing either call.
			   response = this.this$0.getComm().gA707(dvoice.getUid(), Integer.parseInt(token), Integer.parseInt(seq), path);
		   }
	   } else if(this.what == ConstCommRequest.REQUEST_GetOfflineMsgs ) {
		   Log.i(ConfigInfo.GARRENIA_LOGTAG, "拉取离线信息");
		   this.this$0.getOfflineMsg();
	   } else if(this.what == ConstCommRequest.RESPONSE_OnMyOfflineMsgs  && obj instanceof CommucationModel.MyOfflineMsgs) {
		   
	   } else if(this.what == ConstCommRequest.RESPONSE_OnMyOfflineXferMsgs && obj instanceof CommucationModel.MyOfflineXferMsgs ) {
		   
	   } else if( this.what == ConstCommRequest.REQUEST_GetPcOnLineState && obj instanceof Integer ) {
		   this.this$0.getComm().gPS155((Integer)obj);
	   } else  if(this.what == ConstCommRequest.REQUEST_SetNetworkAvailable  && obj instanceof Boolean  ){
		   boolean bln = ((Boolean)this.obj).booleanValue();
		   Log.i(ConfigInfo.GARRENIA_LOGTAG, "网络"+(((Boolean)this.obj).booleanValue()?"可用":"不可用"));
		   this.this$0.getComm().sNA422(bln);
	 } else if (this.what == 40) {
		   response = this.this$0.getComm().kPCO153();
	 } else if(this.what ==41) {
		 this.this$0.getComm().gMCRW355((short)0);
	 } else if (this.what == 42 && obj instanceof ArrayList) { //捷径
		 ArrayList<?> list = (ArrayList<?>)obj;
		 ChatShotrcutModel.delete(this.this$0.getApplicationContext());
		 ChatShotrcutModel.inserList(this.this$0.getApplicationContext() ,(ArrayList<ChatShotrcutModel>)list);
	 } else if (this.what == 50) { /*** 上传信鸽token***/
		 String xgToken = XGPushConfig.getToken(this.this$0
					.getApplicationContext());
		 if(xgToken!=null&&!xgToken.equals("")){
				Log.i(ConfigInfo.GARRENIA_LOGTAG,"xgtoken "+xgToken);
				this.this$0.getComm().rA443(true, xgToken, "", 2);
		 }
	 } else if (this.what == 52 && obj instanceof Integer) {
		int cvflag = (Integer)obj;
		this.this$0.getComm().cV371((short)cvflag);
	 }else if (this.what == 53 && obj instanceof Integer) {
		int intetverDialog = (Integer)obj;
		// Passed through unchanged; onPostExecute decides whether to show the dialog.
		return intetverDialog;
	} else if (this.what == 54 && obj instanceof ContactLogModel) {
		ContactLogModel clModel = (ContactLogModel) obj;
		// In all LG142 branches the first argument is 1 for discussion or type-6 targets and 0
		// otherwise. The kicked-out handling below pairs 6 with 1 and 5 with 0 the same way.
		if (clModel.isTypeDiscussChat())
			this.this$0.getComm().LG142(1, 0, clModel.getUid(), (short) 0);
		else
			this.this$0.getComm().LG142(0, 0, clModel.getUid(), (short) 0);
	} else if (this.what == 87 && obj instanceof ConcilNode) {
		ConcilNode model = (ConcilNode) obj;
		this.this$0.getComm().LG142(model.getType(), 0, model.getId(),
				(short) 0);
	} else if(this.what == 54 && obj instanceof ArrayList<?>) {
		ArrayList<?> list = (ArrayList<?>)obj;
		if(list !=null && list.size() >0 &&list.size() == 3) {
			int platform = (Integer)list.get(0);
			int type = (Integer)list.get(1);
			int groupId = (Integer)list.get(2);
			// The list is [platform, type, groupId]. A platform-only request requires type 6 and
			// groupId 0; a group request requires platform 0. Any other mix sends nothing.
			if(platform >0  && groupId == 0 && 
					type == 6) {
				Log.i("info", String.valueOf(platform));
				this.this$0.getComm().LG142(1, 0, 0, (short)platform);
			} else if (platform == 0 && groupId > 0) {
				if(type == 6)
					this.this$0.getComm().LG142(1, 0, groupId, (short)0);
				else
					this.this$0.getComm().LG142(0, 0, groupId, (short)0);
			}
		}
	} else if(this.what == 54 && obj instanceof Integer) {
		int platform = (Integer)obj;
		// Only 6 and 5 send anything; every other value is ignored.
		if(platform == 6) {
			this.this$0.getComm().LG142(1, 0, 0, (short)0);
		} else if(platform == 5) {
			this.this$0.getComm().LG142(0, 0, 0, (short)0);
		}
	} else if(this.what == 88 && obj instanceof Integer) {
		int type = (Integer)obj;
		this.this$0.getComm().LG142(type, 0, 0, (short)0);
	} else if(this.what == 55 && obj instanceof ArrayList<?>) {
		ArrayList<?> list = (ArrayList<?>)obj;
		response = list;
		// The list is [actionType, isBuildNow, unused here, ArrayList<ConcilNode>], and the whole
		// list is returned for onPostExecute.
		if(list != null &&  list.size() > 0 && list.size() ==4){
			ArrayList<ConcilNode> clist = (ArrayList<ConcilNode>)list.get(3);
			// A single changed node is pushed straight to its open group or discussion info page.
			// isGroup picks which page.
			if(clist.size() ==1) {
				/*** 如果正在群或讨论组的资料界面则直接更新ui*/
				ConcilNode cm = clist.get(0); 
				if(cm.isGroup() && GroupTalkInfoActivity.groupTalkInfoActivity !=null &&
						GroupTalkInfoActivity.groupTalkInfoActivity.concilNode.getId() == cm.getId() ) {
					final BaseGroupDisActivity gtc = GroupTalkInfoActivity.groupTalkInfoActivity;
					Message msg = new Message();
					msg.what=55;
					msg.obj =cm;
					gtc.handler.sendMessage(msg);
				} else if (!cm.isGroup() && DisTalkInfoActivity.disTalkInfoActivity !=null &&
						DisTalkInfoActivity.disTalkInfoActivity.concilNode.getId()== cm.getId() ) {
					final BaseGroupDisActivity dis = DisTalkInfoActivity.disTalkInfoActivity;
					Message msg = new Message();
					msg.what=55;
					msg.obj =cm;
					dis.handler.sendMessage(msg);
				}
			}
			   int type =(Integer)list.get(0); 
			   
			   if(clist != null && clist.size() > 0) {
				   // actionType 0 stores the nodes. 14 deletes the contact log and chat log of the
				   // first node only.
				   if(type ==0)
				   ConcilNode.insertUpdate(GarreNiaApp.instance.getApplicationContext(),clist);
				   else if(type ==14) {
					   ConcilNode model = clist.get(0);
					   if(model != null) {
						   ContactLogModel.deleteByUid(GarreNiaApp.instance.getApplicationContext(),model.getId());
						   ChatlogModel.deleteByGroupId(GarreNiaApp.instance.getApplicationContext(),model.getId());
					   }
				   }
			   }
			   
			   int isBuildNow =(Integer)list.get(1);
			   if(EcGroupDiscussActivity.instant != null) {
					Message msg = new Message();
					msg.what = 47;
					msg.arg1 = isBuildNow; 
					EcGroupDiscussActivity.instant.myHandle.sendMessage(msg);
				}
			}
	} else if(this.what == 56) {
		if(obj instanceof ConcilNode){
			ConcilNode md =(ConcilNode)obj;
			if( md.getId() > 0) {
				// When members are already stored, the node's time is passed; with no stored
				// members, 0 is passed.
				if(md.getMemberJson().length() > 0)
					this.this$0.getComm().LGM345(md.getType(), md.getId(), md.getTime());
				else
					this.this$0.getComm().LGM345(md.getType(), md.getId(), 0);
			}
		}
	} else if(this.what ==57 &&  obj instanceof ArrayList) {
		// Passed through unchanged; onPostExecute applies the member change.
		return (ArrayList<?>)obj;
	} else if(this.what ==60 &&  obj instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>)obj;
		// Expects [Boolean, Integer, int[], String], with at least four elements.
		if(list.size() >=4) {
			Log.i("info","create discuss group:"+ list.get(0) +" type:"+ list.get(1) +" member size:"+ ((int[])list.get(2)).length);
			int[] member = (int[])list.get(2);
			this.this$0.getComm().CB237((Boolean)list.get(0),(Integer)list.get(1),member,(String)list.get(3));
		}
	} else if (this.what == 61 && obj instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>) obj;
		int result = (Integer) list.get(0);
		if (result == 0)
			this.this$0.getComm().LG142(1, 0, (Integer)list.get(1), (short) 0);
	} else if (this.what == 62 && obj instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>) obj;
		if (list != null && list.size() == 2) {
			int result = (Integer) list.get(0);
			int gid = (Integer) list.get(1);
			if (result == 0) {
				// Only when the result is 0 and this user created the group is 3 sent to QB666.
				// Every other case passes the result through as a byte.
				ConcilNode model = ConcilNode.getModelByID(
						GarreNiaApp.instance.getApplicationContext(), gid, 0);
				if (model != null
						&& model.getCreateID() == GarreNiaApp.getMyUID()) {
					Log.i("info","退出群或讨论组 type:"+ result  +" groupId:"+  gid);
					this.this$0.getComm().QB666((byte) 3, gid,
							GarreNiaApp.getMyUID());
				} else{
					Log.i("info","退出群或讨论组 type:"+  result  +" groupId:"+  gid);
					this.this$0.getComm().QB666((byte) result, gid,
						GarreNiaApp.getMyUID());
				}
			} else {
					Log.i("info","退出群或讨论组 type:"+  result  +" groupId:"+  gid);
				this.this$0.getComm().QB666((byte) result, gid,
						GarreNiaApp.getMyUID());
			}
		}
	} else if (this.what == 63 && obj instanceof ArrayList<?>) {
		return (ArrayList<?>) obj;
	} else if (this.what == 64 && obj instanceof CommucationModel.CommuShieldGrpDcsMsg) {
		CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg) obj;
	    return this.this$0.getComm().uGPS123(shieldModel.getType(),
						shieldModel.getGroupId(), shieldModel.getPushType());
	} else if(this.what == 65 && obj instanceof ArrayList<?> ){
		ArrayList<?> list = (ArrayList<?>)obj;
		if(list !=null && list.size() == 2){
			int result = (Integer)list.get(0);
			CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg)list.get(1);
			// The database and the message-mode preference change only after the server result is
			// 0.
			if(result ==0) {//响应成功后再更新本地数据库
				ConcilNode.updatePushType(this.this$0.getApplicationContext(), shieldModel.getPushType(), shieldModel.getGroupId());
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_MsgMode(shieldModel.getGroupId()) , shieldModel.getPushType(), this.this$0.getApplicationContext());
			}
		}
	}  else if(this.what == 66 && obj instanceof ArrayList<?> ) {
		ArrayList<?> list = (ArrayList<?>)obj;
		if(list !=null && list.size() >= 2){
			int type = (Integer)list.get(0);
			int gid= (Integer)list.get(1);
			this.this$0.getComm().uGPS223((byte)type, gid);
		}
	} else if(this.what ==67 && obj instanceof ArrayList) { //被踢
		ArrayList<?> list = (ArrayList<?>)obj;
		response = list;
		if(list !=null && list.size() >= 2){
			int tid = (Integer)list.get(0);
			int gid= (Integer)list.get(1);
			// tid 6 deletes with type 1; any other tid deletes with type 0.
			if (tid == 6) 
				ConcilNode.delete(GarreNiaApp.instance.getApplicationContext(), gid, 1);
			else
				ConcilNode.delete(GarreNiaApp.instance.getApplicationContext(), gid, 0);
		}
	} else if(this.what == 70  && obj instanceof CommucationModel.CommuCompanyCall) {//公司电话
		CommucationModel.CommuCompanyCall cmodel =(CommucationModel.CommuCompanyCall)obj ;
			response = this.this$0.getComm().MCB312(cmodel.getTimeToken(),cmodel.getCrmid(),cmodel.getCaller(),cmodel.getCallee());
	} else if(this.what == 71 && obj instanceof ArrayList) { 
		ArrayList<?> obmodel =(ArrayList<?> ) obj;
		if(obmodel !=null && obmodel.size() >= 4) {
			int rc = (Integer)obmodel.get(0);
			// The list is [rc, time in seconds, message, tel]. rc 19 returns the message string,
			// which onPostExecute shows with code 74.
			if(rc ==19){
				return   (String)obmodel.get(2);
			}
			else if(rc==0){
				String tel =(String)obmodel.get(3);
				if(tel !=null && !tel.equals("")){
				  // The phone number is looked up in three places in turn: user nodes, then phone
				  // contacts, then EcUserLiteNode. If none has it, null is returned and no call
				  // log is written.
				  GarreNiaUserNode node = GarreNiaUserNode.getUserLiteModelByTel(this.this$0.getApplicationContext() ,tel);
				  if(node == null) {
					 ContactInfo coninfo =ContactInfo.getContactInfoByMobile(this.this$0.getApplicationContext(), tel);
					 if(coninfo != null){
						 node =coninfo.getGarreNiaUserNode(); 
					 } else {
						EcUserLiteNode ecnode = EcUserLiteNode.getEcUserLiteNodeByTel(this.this$0.getApplicationContext(), tel);
						if(ecnode !=null)
							node = ecnode.getGarreNiaUserNode();
						else return null;
					 } 
				  }
				  if(node !=null){
					  ContactLogModel model = new ContactLogModel();
					  model.setChatState(1);
					  model.setContent("--");
					  model.setMsgType(12);
					  // Widen to long before multiplying seconds by 1000. An int of 1,500,000,000
					  // times 1000 would overflow int, but as a long it gives 1,500,000,000,000
					  // ms.
					  model.setTime(((long)(Integer)obmodel.get(1))*1000L);
					  model.setUid(node.getUid());
					  model.setUname(node.getUname());
					  model.setTel(String.valueOf(tel));
					  model.setRes(1);
					  model.insert(this.this$0.getApplicationContext());
					  return model;
				  }
				}
			}
		}
	} else if(this.what == 75 && obj instanceof CommucationModel.CommuTransferFile) {//文件传输发送方
		CommucationModel.CommuTransferFile model = (CommucationModel.CommuTransferFile)obj;
		RecvFileInfo info =model.getInfo();
		int result = this.this$0.sendFile(model.getFlag(), model.getType(), model.getPlatform(), info);
		// setFileData records the transfer result on the file info before it is returned.
		this.this$0.setFileData(info, result);
		response = result;
	} else if(this.what == 79 && obj instanceof RecvFileInfo) {//传输接收方
		RecvFileInfo info = (RecvFileInfo)obj;
		int result = this.this$0.getFile(info);
		this.this$0.setFileData(info, result);
		response = result;
	}
	  return response;
    }
    
    /**
     * Runs on the main thread. Each branch pairs with the doInBackground branch of the same what
     * and payload type.
     */
    protected void onPostExecute(Object response){
    	try {
      // Only Boolean false from reStartLogin starts the heartbeat here.
      if ((this.what == ConstCommRequest.REQUEST_LOGIN) && (response instanceof Boolean)) {
    	  boolean f = ((Boolean) response).booleanValue();
        if(!f )
        	this.this$0.startHeartBeat();
      } else if (( this.what == ConstCommRequest.REQUEST_SENDTALK_TEXT ) && this.obj instanceof CommucationModel.SendTalkText && response instanceof Integer) {
    	  CommucationModel.SendTalkText model = (CommucationModel.SendTalkText)obj;
    	  // The chat id is a string that must parse as an int.
    	  int chatID =Integer.valueOf( model.getChatID());
    	  if(ChatActivity.chatActivity!=null){
    		  ChatActivity.chatActivity.sendResponse(chatID,model.getFlag(),(Integer)response);
    	  }
      } else if (( this.what == ConstCommRequest.REQUEST_SENDTALK_IMAGE ) && this.obj instanceof CommucationModel.SendTalkImage && response instanceof Integer) {
    	  CommucationModel.SendTalkImage model = (CommucationModel.SendTalkImage)obj;
    	  if(ChatActivity.chatActivity!=null){
    		  ChatActivity.chatActivity.sendResponse(model.getChatID(),model.getFlag(),(Integer)response);
    	  }
      } else if ( (this.what == ConstCommRequest.REQUEST_SENDTALK_VOICE) && this.obj instanceof CommucationModel.SendTalkVoice && response instanceof Integer) {
    	  CommucationModel.SendTalkVoice model = (CommucationModel.SendTalkVoice)obj;
    	  int chatID =model.getChatID();
    	  if(ChatActivity.chatActivity!=null){
    		  ChatActivity.chatActivity.sendResponse(chatID,model.getFlag(),(Integer)response);
    	  }
      } else if (this.what == ConstCommRequest.RESPONSE_VISITORS_GETLIST && this.obj instanceof ArrayList) {
    	  if(WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan!=null)
			  WebCustomerActivity.instance.layViewPlan.handler.sendEmptyMessage(25);
	} else if (this.what == 44 && obj instanceof ArrayList && response instanceof Integer) {
		int result = ((Integer) response).intValue();
		if (result == 2) {
			if (WebCustomerActivity.instance != null
					&& WebCustomerActivity.instance.layViewPlan != null
					&& WebCustomerActivity.instance.layViewPlan.layConversation != null
					&& WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper != null) {
				WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper.notifyDataSetChanged();
			}
		} else if (result == 1) {
			if (WebCustomerActivity.instance != null
					&& WebCustomerActivity.instance.layViewPlan != null
					&& WebCustomerActivity.instance.layViewPlan.layBrowse != null
					&& WebCustomerActivity.instance.layViewPlan.layBrowse.adapter != null) {
				WebCustomerActivity.instance.layViewPlan.layBrowse.adapter.notifyDataSetChanged();
			}
		}
		if (WebCustomerActivity.instance != null
				&& WebCustomerActivity.instance.layViewPlan != null
				&& WebCustomerActivity.instance.layViewPlan.layOffline != null
				&& WebCustomerActivity.instance.layViewPlan.layOffline.adapter != null) {
			WebCustomerActivity.instance.layViewPlan.layOffline.adapter.notifyDataSetChanged();
		}
	}     else if (this.what == 38 && obj instanceof ArrayList && response instanceof Integer) {
		int result = ((Integer) response).intValue();
		if (result == 1) {
			WebCustomerActivity.instance.layViewPlan.layConversation.conAdatper.notifyDataSetChanged();
		} else if (result == 2) {
			WebCustomerActivity.instance.layViewPlan.layBrowse.adapter.notifyDataSetChanged();
		}
	} else if (this.what == 39 && obj instanceof ArrayList) { //用户发言
		// Message 25 is only sent while the PC-online prompt is hidden.
		if(MainActivity.mainActivity != null && WebCustomerActivity.instance.layViewPlan!=null && WebCustomerActivity.instance.layViewPlan.layPCOnlinePrompt.getVisibility()!=View.VISIBLE)
			  WebCustomerActivity.instance.layViewPlan.handler.sendEmptyMessage(25);
	} else if(this.what ==59 && this.obj instanceof ArrayList && response instanceof ArrayList ) {//回转过来的msgwarn列表
		ArrayList<?> listvo = (ArrayList<?>)response;
		ArrayList<GarreNiaMessageTip> list =(ArrayList<GarreNiaMessageTip>)listvo.get(0);
		boolean iscrm = (Boolean)listvo.get(1);
		if(list.size() >0){
			// Only the newest tip is shown, together with the total count.
			this.this$0.addWeiXinMsgWarnToView(list.get(list.size() - 1), list.size());
		}
		LayViewContacts contactView = ControlBase.getViewContacts();
		if(iscrm && contactView !=null) {
			contactView.testCrmChanageLog(GarreNiaApp.getMyUID());
		}
		if( GarreNiaApp.currentPage instanceof MsgWarnActivity)
			((MsgWarnActivity) GarreNiaApp.currentPage).sendMessage(null, 59);
	} else if (this.what == ConstCommRequest.REQUEST_ONLOAD_IMAGE && obj instanceof CommucationModel.DownLoadImage ) {
		  CommucationModel.DownLoadImage dimage =( CommucationModel.DownLoadImage)obj;
		  String seq = dimage.getSeq();
		  String token = dimage.getToken();
		  String path = dimage.getPath();
		  int chatid = dimage.getChatID();
		  // The send state is reset to 0 before the result is checked, so it is cleared on failure
		  // too.
		  ChatlogModel.updateSendState(this.this$0.getApplicationContext(), chatid, 0);
			   if(response ==null){
				   Log.i(ConfigInfo.GARRENIA_LOGTAG, "下载图片出错,seq:"+seq+" token:"+token+" path:"+path);
			   }else if(GarreNiaApp.currentPage instanceof  ChatActivity){
					ChatActivity currentPageActivity = null;
					currentPageActivity = (ChatActivity)GarreNiaApp.currentPage;
					if(chatid > 0 && 
							currentPageActivity.adapter !=null){
						ChatlogModel model =currentPageActivity.adapter.getChatlogModelByID(chatid);
						model.setSendState(0);
						currentPageActivity.adapter.notifyDataSetChanged();
					}  
			   }
	  } else if (this.what == ConstCommRequest.REQUEST_ONLOAD_VOICE && obj instanceof CommucationModel.DownLoadVoice) {
		  CommucationModel.DownLoadVoice dimage =( CommucationModel.DownLoadVoice)obj;
		  String seq = dimage.getSeq();
		  String token = dimage.getToken();
		  String path = dimage.getPath();
		  int chatid = dimage.getChatID();
		  // Success is an int[] of length 2 with element 0 equal to 0. Only then is the recording
		  // duration appended to the stored content.
		  if(!(response instanceof  int[])){
			   Log.i(ConfigInfo.GARRENIA_LOGTAG, "下载语音出错,seq:"+seq+" token:"+token+" path:"+path);
		   } else {
			  int[] arrs = (int[])response;
			  StringBuilder builder  = new StringBuilder();
			  System.out.println("arrs.length "+arrs.length);
			  if(arrs.length ==2 ){
				  if(arrs[0] ==0){
					  System.out.println("arrs[0] "+arrs[0]);
					  System.out.println("arrs[1] "+arrs[1]);
					   ChatlogModel model = ChatlogModel.getChatlogModelByID(this.this$0.getApplicationContext(), chatid);
					   if(model ==null) {
						   this.this$0.handler.sendEmptyMessage(this.this$0.handlerRefreshChatActivity);
						   // When the chat row is gone, the chat screen is refreshed and the
						   // callback ends here.
						   return;
					   }
					   model.setSendState(0);
					   String voicePath = GarreNiaPath.getVoicePath(model.getUid(),model.getChatDate());
					   String timelonString = EcMediaRecorder.getRecordTime(voicePath);
					   builder.append(model.getContent()).append(" ").append(String.valueOf(timelonString));
					   model.setContent(builder.toString());
					   model.update(this.this$0.getApplicationContext());
				  }
			   }
			   if(ChatActivity.chatActivity!=null && chatid >=0 && 
					   ChatActivity.chatActivity.adapter !=null){
					ChatlogModel model =ChatActivity.chatActivity.adapter.getChatlogModelByID(chatid);
					if(model !=null) {
						// An empty builder means the database was not updated, so only a refresh
						// is requested.
						if(!builder.toString().equals("")){
							model.setSendState(0);
							System.out.println("content "+builder.toString());
							model.setContent(builder.toString());
						}
						System.out.println("ChatActivity.chatActivity update");
						this.this$0.handler.sendEmptyMessage(this.this$0.handlerRefreshChatActivity);
					}
			   }
		   }
	} else if (this.what == 40 && response instanceof Integer) {
			// 0 switches the open chat via modelChat and clears the PC-online state. Any other
			// value starts the helper thread, and only while a chat is open.
			if ((Integer)response == 0) {
				if (ChatActivity.chatActivity != null)
					ChatActivity.chatActivity.modelChat();
				LayViewVisitor viewVisitor  = ControlBase.getViewVisitor();
				if (viewVisitor != null)
					viewVisitor.setPCOnlineState(false);
			} else {
				if (ChatActivity.chatActivity != null)
					new CommunicationService$ManageCommRequest$1(this).start();
			}
	} else if (this.what == 53 && obj instanceof Integer) {
		int intetverDialog =( Integer)obj;
		// The dialog needs a value above 4103 and an open page to attach to.
		if (intetverDialog > 4103 && GarreNiaApp.currentPage != null){
			new DownLoadAppDialog((Activity) GarreNiaApp.currentPage, 2131361824,intetverDialog).show();
		}
	} else if (this.what == 55 && this.obj instanceof ArrayList && response instanceof ArrayList) {
		ArrayList list = (ArrayList) response;
		if (list.size() > 0 && list.size() == 4) {
			int actiontype = (Integer) list.get(0);
			int isbulidgroup = (Integer) list.get(1);
			ArrayList inlist = (ArrayList) list.get(3);
			this.this$0.addDiscussAndGroupToView(actiontype, isbulidgroup, inlist);
		}
	} else if (this.what == 57 && this.obj instanceof ArrayList && response instanceof ArrayList) {
		// 群和讨论组成员变化: 更新成员并刷新资料界面和会话列表
		ArrayList list = (ArrayList) response;
		// The list is [type, gid, members, time]. Note that time is at index 3 and members at
		// index 2.
		if (list.size() > 0 && list.size() >= 4) {
			int type = (Integer) list.get(0);
			int gid = (Integer) list.get(1);
			int time = (Integer) list.get(3);
			ArrayList members = (ArrayList) list.get(2);
			if (gid > 0 && members != null && members.size() > 0) {
				ConcilNode model = ConcilNode.getModelByID(GarreNiaApp.instance.getApplicationContext(), gid, type);
				model.setTime(time);
				model.createConcilMemberList(this.this$0.getApplicationContext(), members);
				ConcilNode.update(this.this$0.getApplicationContext(), model);
				// Type 0 is looked up in the contact log with 5, and its rename is saved on a
				// helper thread. Other types use 6 and also update the member count.
				if (type == 0) {
					if (GroupTalkInfoActivity.groupTalkInfoActivity != null
							&& GarreNiaApp.currentPage instanceof GroupTalkInfoActivity) {
						((GroupTalkInfoActivity) GarreNiaApp.currentPage).updateDataToUI(members);
					}
					if (ControlBase.getViewContactLog() != null
							&& ControlBase.getViewContactLog().adapter != null
							&& ControlBase.getViewContactLog().adapter.list != null
							&& ControlBase.getViewContactLog().adapter.list.size() > 0) {
						ContactLogModel item = ControlBase.getViewContactLog().adapter.getItemByUid(model.getId(), 5);
						if (item != null) {
							item.setUname(model.getName());
							new CommunicationService$ManageCommRequest$2(this, item).start();
							if (ControlBase.getViewContactLog() != null)
								ControlBase.getViewContactLog().updateAdapterItem(item, false);
						}
					}
				} else {
					if (DisTalkInfoActivity.disTalkInfoActivity != null
							&& GarreNiaApp.currentPage instanceof DisTalkInfoActivity) {
						((DisTalkInfoActivity) GarreNiaApp.currentPage).updateDataToUI(members);
					}
					if (ControlBase.getViewContactLog() != null
							&& ControlBase.getViewContactLog().adapter != null
							&& ControlBase.getViewContactLog().adapter.list != null
							&& ControlBase.getViewContactLog().adapter.list.size() > 0) {
						ContactLogModel item = ControlBase.getViewContactLog().adapter.getItemByUid(model.getId(), 6);
						if (item != null) {
							item.setUname(model.getName());
							item.setGroup_count(members.size());
							if (ControlBase.getViewContactLog() != null)
								ControlBase.getViewContactLog().updateAdapterItem(item, false);
						}
					}
				}
			}
		}
	} else if (this.what == 63 && this.obj instanceof ArrayList && response instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>) this.obj;
		if (list != null && list.size() == 2) {
			// The request list is [Byte type, Integer gid]. Type 1 targets the discussion page,
			// anything else the group page.
			byte type = (Byte) list.get(0);
			int gid = (Integer) list.get(1);
			if (type == 1) {
				if (DisTalkInfoActivity.disTalkInfoActivity != null
						&& GarreNiaApp.currentPage instanceof DisTalkInfoActivity
						&& DisTalkInfoActivity.disTalkInfoActivity.dialogExitDiscuss != null
						&& gid == DisTalkInfoActivity.disTalkInfoActivity.uid) {
					DisTalkInfoActivity.disTalkInfoActivity.dialogExitDiscuss.updateDataToUI();
				}
			} else if (GroupTalkInfoActivity.groupTalkInfoActivity != null
					&& GarreNiaApp.currentPage instanceof GroupTalkInfoActivity
					&& GroupTalkInfoActivity.groupTalkInfoActivity.dialogExitDiscuss != null
					&& gid == GroupTalkInfoActivity.groupTalkInfoActivity.uid) {
				GroupTalkInfoActivity.groupTalkInfoActivity.dialogExitDiscuss.updateDataToUI();
			}
		}
	} else if (this.what == 64 && this.obj instanceof CommucationModel.CommuShieldGrpDcsMsg && response instanceof Integer) {
		// A non-zero result tells the open page that the change failed, using code 65.
		if ((Integer) response != 0) {
			CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg) this.obj;
			if (shieldModel.getType() == 1) {
				if (GarreNiaApp.currentPage instanceof DisTalkInfoActivity
						&& DisTalkInfoActivity.disTalkInfoActivity != null) {
					((DisTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(false, 65);
				}
			} else if (shieldModel.getType() == 0 && GarreNiaApp.currentPage instanceof GroupTalkInfoActivity
					&& GroupTalkInfoActivity.groupTalkInfoActivity != null) {
				((GroupTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(false, 65);
			}
		}
	} else if (this.what == 65 && this.obj instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>) this.obj;
		if (list != null && list.size() == 2) {
			int result = (Integer) list.get(0);
			CommucationModel.CommuShieldGrpDcsMsg shieldModel = (CommucationModel.CommuShieldGrpDcsMsg) list.get(1);
			if (shieldModel.getType() == 1) {
				if (GarreNiaApp.currentPage instanceof DisTalkInfoActivity
						&& DisTalkInfoActivity.disTalkInfoActivity != null) {
					((DisTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(result == 0, 65);
				}
			} else if (shieldModel.getType() == 0 && GarreNiaApp.currentPage instanceof GroupTalkInfoActivity
					&& GroupTalkInfoActivity.groupTalkInfoActivity != null) {
				((GroupTalkInfoActivity) GarreNiaApp.currentPage).sendMessage(result == 0, 65);
			}
		}
	} else if (this.what == 67 && this.obj instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>) this.obj;
		if (list != null && list.size() > 0) {
			int tid = (Integer) list.get(0);
			if (GarreNiaApp.currentPage instanceof ChatActivity && ChatActivity.chatActivity != null) {
				ChatActivity.chatActivity.sendMessage(list, 67);
			}
			// tid 6 matches a discussion view of type 1, and tid 5 matches one of type 0.
			if (EcDiscussActivity.instance != null
					&& (tid == 6 && EcDiscussActivity.instance.viewDiscuss.get_type() == 1
					|| tid == 5 && EcDiscussActivity.instance.viewDiscuss.get_type() == 0)) {
				EcDiscussActivity.instance.viewDiscuss.myHandler.sendEmptyMessage(47);
			}
			if (EcGroupDiscussActivity.instant != null) {
				Message msg = new Message();
				msg.what = 47;
				msg.arg1 = tid;
				EcGroupDiscussActivity.instant.myHandle.sendMessage(msg);
			}
		}
	} else if (this.what == 70 && this.obj instanceof CommucationModel.CommuCompanyCall) {
		// The broadcast list is [response, timeToken, failure text], and the phone info page
		// receives the same list.
		ArrayList<Object> list = new ArrayList<Object>();
		list.add(response);
		list.add(Integer.valueOf(((CommucationModel.CommuCompanyCall) this.obj).getTimeToken()));
		list.add("连线失败，请检查网络");
		Intent intent = new Intent();
		intent.putExtra("list", list);
		intent.setAction("Broad_Eccall");
		this.this$0.sendBroadcast(intent);
		if (GarreNiaApp.currentPage instanceof ChatPhoneInfoActivity && ChatPhoneInfoActivity.instance != null) {
			ChatPhoneInfoActivity.instance.sendMessage(list, 71);
		}
	} else if (this.what == 71 && this.obj instanceof ArrayList) {
		ArrayList<?> list = (ArrayList<?>) this.obj;
		if (response instanceof String) {
			if (GarreNiaApp.currentPage instanceof ChatPhoneInfoActivity && ChatPhoneInfoActivity.instance != null) {
				ChatPhoneInfoActivity.instance.sendMessage(response, 74);
			}
			return;
		}
		// A new call-log model goes to the adapter. A null result instead forwards the request
		// list to the phone info page.
		if (response != null && response instanceof ContactLogModel) {
			ContactLogAdapter.addAdapterData((ContactLogModel) response);
		} else if (GarreNiaApp.currentPage instanceof ChatPhoneInfoActivity
				&& ChatPhoneInfoActivity.instance != null) {
			ChatPhoneInfoActivity.instance.sendMessage(list, 71);
		}
	} else if (this.what == 75 && this.obj instanceof CommucationModel.CommuTransferFile) {
		if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
			ChatActivity.chatActivity.adapter.notifyDataSetChanged();
		}
		if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.adapter != null) {
			FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
		}
		// goOnFileDownLoad runs after every send or receive finishes, whatever the result.
		this.this$0.goOnFileDownLoad();
	} else if (this.what == 79 && this.obj instanceof RecvFileInfo) {
		if (ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
			ChatActivity.chatActivity.adapter.notifyDataSetChanged();
		}
		if (FriendsFileUploadActivity.instance != null && FriendsFileUploadActivity.instance.adapter != null) {
			FriendsFileUploadActivity.instance.adapter.notifyDataSetChanged();
		}
		this.this$0.goOnFileDownLoad();
	} else if (this.what == 73 && this.obj instanceof CommucationModel.FileProgress && response instanceof Boolean
			&& (Boolean) response && ChatActivity.chatActivity != null && ChatActivity.chatActivity.adapter != null) {
		ChatActivity.chatActivity.adapter.handler.sendEmptyMessage(1);
	}
    	// Every branch runs inside this try. An exception ends the callback without propagating.
    	super.onPostExecute(response);
    	} catch(Exception e) { }
  }
}
