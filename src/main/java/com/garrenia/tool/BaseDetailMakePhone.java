/*
 * Lets a contact's number be dialed either directly or as a company-paid call, and the
 * company-paid choice is offered only when a per-user shared preference equals 2. A company-paid
 * call runs CommpanyMakeCall, which arms a 10-second timeout, fetches the caller's own profile in
 * the background, then sends a request stamped with timeToken. The reply arrives as a broadcast
 * that ReceiveBroadCast forwards to handler as message 71. handler checks the token, then either
 * opens CompanyCallActivity or shows the error; message 53 from the timeout shows a failure toast.
 * The constructor registers the receiver, so onDestroy must be called to unregister it and stop
 * the timer.
 */
package com.garrenia.tool;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.CompanyCallActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.dialog.DialogPhoneCallback;
import com.garrenia.model.CommucationModel;
import com.garrenia.model.CompanyCallModel;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.MakeCallInfo;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class BaseDetailMakePhone {
	Context context;  //当前上下文
	int uid=0;      //联系人的UID
	ContactInfo contactInfo=null;  //被叫联系人资料
	private ReceiveBroadCast receiveBroadCast;  //广播设置
	public String phone="";   //需要拨打电话的号码
	CompanyCallModel callModel;  
	public static final String flag="Broad_Eccall";
	/**
	 * Pending timeout for the latest company-paid request; it is cancelled and replaced each time
	 * a new CommpanyMakeCall is created.
	 */
	TimerTask task;
	DialogPhoneCallback dialogPhoneCallback;
	Timer timer=new Timer();
	int timeToken=0;  //当前时间戳
	/**
	 * 选择拨打电话界面
	 */
	final void ShowCallDialog(String[] tempArr,ArrayList dataArr)
	{
	     AlertDialog.Builder  dialog=new AlertDialog.Builder(new ContextThemeWrapper(context, R.style.callDialogTheme))
	     .setTitle("拨打电话");
	     // The position passed to onClick indexes dataArr directly, so tempArr must list its
	     // labels in the same order as dataArr.
	     dialog.setItems(tempArr, new MakeCallDialogOnClick(this,context, dataArr));
	     dialog.show();
	}
	static class MakeCallDialogOnClick implements DialogInterface.OnClickListener
	{
		Context context;
		ArrayList telList;
		final BaseDetailMakePhone outer;//处理外部类对象
		public MakeCallDialogOnClick(BaseDetailMakePhone outer,Context con,ArrayList alist){
			this.outer=outer;
			telList=alist;
			context=con;
		}
		public void onClick(DialogInterface dialog, int which) {
			if(outer.contactInfo!=null){
				// Type 0 entries go through the company-paid request; any other type dials
				// directly with the contact's user node.
				MakeCallInfo callInfo=(MakeCallInfo)telList.get(which);
				if(callInfo.getType()==0){//代表是企业付费拨号
					new CommpanyMakeCall(outer,callInfo.getNumber()).execute();
				}else{//代表普通拨号
					ToolClass.MakingCall(context, callInfo.getNumber(), outer.contactInfo.getGarreNiaUserNode());
				}
			}else{
				Toast.makeText(context, "用户资料不存在!", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public BaseDetailMakePhone(Context c,String number,int j,ContactInfo contactInfo) {
		context=c;
		phone=number;
		uid=j;
		this.contactInfo=contactInfo;
		registerReceiveBroad();
	}
	
	//向服务端发送申请，调用广播拨打电话
	static class CommpanyMakeCall extends  AsyncTask<Void, Void, ContactInfo>{
		ArrayList callList;
		String callNumber="";
		final BaseDetailMakePhone outer;//处理外部类对象
		public CommpanyMakeCall(BaseDetailMakePhone outer,String tonumber) {
			callNumber=tonumber;
			this.outer=outer;
			if(this.outer.task!=null){
				this.outer.task.cancel();//如果任务存在取消掉
			}
			// The timeout is armed before the request is even sent: if no reply cancels it within
			// 10,000 ms, the task from getTask posts message 53.
			this.outer.task=this.outer.getTask();	
			this.outer.timer.schedule(this.outer.task, 1000*10);
		}
		@Override
		protected ContactInfo doInBackground(Void... params) {
			ContactInfo cInfoRes=null;
			// A freshly fetched profile is saved locally. When the fetch yields null, the stored
			// profile for the current user is used, so null here means neither source had one.
			cInfoRes=JsonAnaly.getContactInfoAnaly();
			if(cInfoRes!=null){
				ContactInfo.insertOrUpdate(outer.context, cInfoRes);
			}else{
				//获取本地保存的资料
				cInfoRes=ContactInfo.getContactInfo(outer.context, GarreNiaApp.getMyUID());
			}
			return cInfoRes;
		}

		@Override
		protected void onPostExecute(ContactInfo result) {
			super.onPostExecute(result);
			if(result!=null){
				if(!result.getMobilePhone().equals("")){
					// The caller's own mobile number is the calling party and the contact's number
					// is the called party. timeToken is set just before sending so the reply can
					// be matched to this request.
					outer.callModel=new CompanyCallModel();				
					outer.callModel.setCalledPartName(outer.contactInfo.getUname());
					outer.callModel.setCalledPartNum(callNumber);
					outer.callModel.setCallingPartNum(result.getMobilePhone());
					outer.timeToken=TimeDateFunction.getCurrTimeInSec();
					Communication.sendServiceModel(ConstCommRequest.REQUEST_ENTERPRISES_MAKE_CALL, new CommucationModel.CommuCompanyCall(result.getMobilePhone(),callNumber,outer.timeToken,outer.uid),outer.context);								
				}else{	
					Toast.makeText(outer.context, "拨打失败，没有设置主叫号码", Toast.LENGTH_SHORT).show();
				}
			}else{
				// Reports the failure through the same message 71 path as a server reply, with
				// code -1 and the current timeToken, so the token check passes and the text
				// appears as a toast.
				callList=new ArrayList();
				callList.add(-1);
				callList.add(outer.timeToken);
				callList.add("没有获取到当前用户信息，请检查网络");
				outer.handler.sendMessage(outer.handler.obtainMessage(71, callList));
			}
		}	
	}
	
	//控制超时任务
	final TimerTask getTask(){
		return new TimerTask() {			
			public void run() {
				// This runs on the Timer's own thread, so it only posts to handler, which shows
				// the toast on the thread handler is bound to.
				handler.sendEmptyMessage(53);//发送拨打失败提示
			}
		};
	}
		
	/**
	 * 处理拨打电话前选择
	 */
     static class MakeCallOnClick implements View.OnClickListener{
		Context context;	
		final BaseDetailMakePhone outer;		
		public MakeCallOnClick(BaseDetailMakePhone outer,Context con){
			this.outer=outer;			
			context=con;
		}
		@Override
		public void onClick(View v) {
			if(!CommonUtils.isFastDoubleClick()){//防止快速点击
				ArrayList telList=new ArrayList();	
				// Same preference check as makePhone: value 2 adds the company-paid entry first.
				// Unlike makePhone, an empty phone here just leaves the list empty and no dialog
				// appears.
				int isAddCompay=GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_CompanyMakeCall_Key(GarreNiaApp.getMyUID()), context, 0);
				if (isAddCompay == 2&&!outer.phone.equals("")) {// 如果号码存在而且申请了企业付费电话功能
					telList.add(new MakeCallInfo(outer.phone+"\t\t企业付费拨号", outer.phone, 0));
				}
				if(!outer.phone.equals("")){
					telList.add(new MakeCallInfo(outer.phone+"\t\t直接拨号", outer.phone, 1));
				}
				if(telList.size()>0){
					String strArray[]=new String[telList.size()];
					for(int i=0;i<=telList.size()-1;i++){
						strArray[i]=((MakeCallInfo)telList.get(i)).getItemName();
					}
					outer.ShowCallDialog(strArray, telList);
				}
			}
		}    	
    }
    
	/**
	 * 注册广播接收者
	 */
	public void registerReceiveBroad(){
		receiveBroadCast=new ReceiveBroadCast(this);
		IntentFilter intentFilter=new IntentFilter();
		intentFilter.addAction(flag);
		// From API level 33 a dynamically registered receiver must declare whether it is exported;
		// it is kept unexported here.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			context.registerReceiver(receiveBroadCast, intentFilter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			context.registerReceiver(receiveBroadCast, intentFilter);
		}
	}
	/**
	 * 取消广播接收者注册
	 */
	public void unRegisterReceiveBroad(){
		context.unregisterReceiver(receiveBroadCast);
	}
	
	public static class ReceiveBroadCast extends  BroadcastReceiver{
		final BaseDetailMakePhone outer;//处理外部类对象
		public ReceiveBroadCast(BaseDetailMakePhone outer){
			this.outer=outer;
		}
		@Override
		public void onReceive(Context context, Intent intent) {
			String flag=intent.getAction();
			if(flag.equals("Broad_Eccall")){//代表是回复企业拨打电话的消息	
				// The list is read by handler as the result code, the request's timeToken and a
				// message text, in that order.
				ArrayList aList=(ArrayList)intent.getSerializableExtra("list");			
				if(aList!=null){
					Message msg=new Message();
					msg.what=71;
					msg.obj=aList;
					outer.handler.sendMessage(msg);
				}		
			}						
		}		
	}
	
	Handler handler=new Handler(){		
		public void handleMessage(Message msg){
			if(msg.what==71&&msg.obj instanceof ArrayList){
				ArrayList callList=(ArrayList)msg.obj;
				// Every message 71 cancels the timeout, even one with a stale token, because this
				// runs before the token comparison.
				if(task!=null){
					task.cancel();//无论结果如何，第一时间拿到了消息，就取消任务				 
				}
				if(callList!=null&&callList.size()>=3){
					int iCallBack=(Integer)callList.get(0);
					int currTimeToken=(Integer)callList.get(1);
					String strErrCallBack=(String)callList.get(2);
					// Only a reply stamped with the latest request's timeToken acts. Code 0 opens
					// CompanyCallActivity with callModel and returns without dismissing progress;
					// any other code shows the text from element 2.
					if(currTimeToken==timeToken){//判断时间戳是否一致
						if(task!=null){//如果任务存在取消掉
							task.cancel();
						}
						if(iCallBack==0){//回复成功！
							if(callModel!=null){
								CompanyCallActivity.startActivity(context, callModel);   
							}
							return;
						}
						//其他错误，电话没有拨出去
						Toast.makeText(context, strErrCallBack, Toast.LENGTH_SHORT).show();
					}
				}
				if(dialogPhoneCallback!=null){//关闭进度
					dialogPhoneCallback.dismiss();
				}								
			}else if(msg.what==53){//超时，通知拨打电话失败
				Toast.makeText(context, "拨打失败", Toast.LENGTH_SHORT).show();
			}
			else if(msg.what==74&&msg.obj instanceof String){//错误提示
				String strErr=(String)msg.obj;
				Toast.makeText(context, strErr, Toast.LENGTH_SHORT).show();
				if(dialogPhoneCallback!=null){//关闭进度
					dialogPhoneCallback.dismiss();
				}
			}
		};
	};
	
	public void makePhone() {
		if (phone.equals("") || contactInfo == null) {
			Toast.makeText(context, "电话号码或用户资料不存在!", Toast.LENGTH_SHORT).show();
			return;
		}
		int isAddCompay=GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstSharedPrefeKey.SP_CompanyMakeCall_Key(GarreNiaApp.getMyUID()), context, 0);
		ArrayList telList = new ArrayList();
		if(isAddCompay==2){//企业付费拨号可用时让用户选择拨号方式
			telList.add(new MakeCallInfo(phone+"\t\t企业付费拨号", phone, 0));
			telList.add(new MakeCallInfo(phone+"\t\t直接拨号", phone, 1));
			String strArray[]=new String[telList.size()];
			for(int i=0;i<=telList.size()-1;i++){
				strArray[i]=((MakeCallInfo)telList.get(i)).getItemName();
			}
			ShowCallDialog(strArray, telList);
			
		}else{
			// Without company-paid dialing there is nothing to choose, so the number is dialed at
			// once.
			ToolClass.MakingCall(context, phone, contactInfo.getGarreNiaUserNode());
		}
	}
	   
	   public void onDestroy(){
   	       // Pairs with the registration made in the constructor; cancelling the timer also
   	       // discards any pending timeout so it cannot post after teardown.
   	       unRegisterReceiveBroad();
   	       timer.cancel();
       }
}
