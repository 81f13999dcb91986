/*
 * Holds the int codes that screens and handlers pass to each other to say what a message or an
 * activity result means, plus the QQ app id. Each one is a static final compile-time constant, so
 * its value is copied into every class that reads it, and a change only takes effect once those
 * classes are rebuilt. The codes are picked by hand across several declaration lists, and nothing
 * checks that a number is free, so a new constant must be checked against every list here.
 */
package com.garrenia.tool;

/**
 * 在View之间传递的常量
 */
public class ConstViewMutual {
	/**
	 * Application id for the QQ interface, read wherever that interface is set up. It is also a
	 * compile-time String constant, so the same inlining applies to it.
	 */
	public static final String APPID = "YOUR_QQ_APP_ID";
	
	/**
	 * QQ interface codes. UNBIND and BIND are 0 and 1, and the other QQ codes sit between 114 and
	 * 121.
	 */
	public static final int UNBIND=0,BIND=1,QQ_NUM_LOCAL=121,IMAGE_PHOTO_LOCAL=120,QQ_NUM=115,IMAGE_PHOTO=114,QQ_LAGOUT=116,QQ_BIND=117,GROUP_LISTALL=118,GROUP_LISTSEARCH=119;									//QQ接口常量
	/**
	 * Message codes 13 to 24, all in one declaration. A code can be moved to its own line without
	 * changing its value.
	 */
	public static final int UNSENDSMS_UPDATE_SMS_STATE=13,CLOSE_LOADDIALOG=14,CHATSMSINFO_LOAD_MEMBERS=15,CREATENEWCLIENT_SET_CLIENTINFO=16,MODIFYCONTACTINFO_UPDATE_INFO=17,Record_PLAY_AUDIO=18,EXECUTORY_LOAD_MORE=19,ChatActivity_SendRecord=20,ChatActivity_PC_LOGIN=21,ChatActivity_Show_Input=22,PcExitActivity_Exit_PC=23,GetPcOnLineState=24;
	/**
	 * This declaration runs to the semicolon after CHAT_AUDIO_TIMER. It covers 1, 2, 5 to 7 and 25
	 * to 113, leaving gaps at 43, 66, 69 and 78, and ends with 151 and 152.
	 */
	public static final int VIEW_VISITOR_REFLESH=25,VIEW_OFFLINE_REFLESH=26,ContactLog_SetNetWorkPromptVisible=27,ChatActivity_SetChatShotrcut=28,LayViewExecutory_UpdateSuccedSMS=29,LayViewExecutory_RefreshByList=30,Handle_SetLoginState=31,Handler_VisitorLoading=32,Handler_Chat_VisitorState=33,
	RequestCode_BackCode_Refactor=34,RequestCode_BackCode_MoreInfo=35,BASEACTIVITY_HomeKey_GETUNSENDSMS=36,BASEACTIVITY_ExitKey_GETUNSENDSMS=37,Handler_Group_Change=38,Executory_Remove_Item=39,ECLITEAPP_LOGOUT=40,ECLITEAPP_EXIT=41,WEIXIN_MODIFY_INFO=42,Handle_UpdateVersion=44,LayContactLog_PcOnLine=45,
	EC_FRIEND_LIST_REFRESH=46,HANDLER_DISCUSS_OR_GROUP_LIST=47,HANDLER_PLANINFO_OPERATE=48,HANDLER_PLANINFO_DELETE=49,BASEACTIVITY_PLAN_EXE=50,HANDLER_PLANINFO_SENDSMS=51,HANDLER_REGISTER_ACTIVITY_TITLE_CHANGE=52,HANDLER_DIALOG_DISMISS=53,
	CONTACTLOG_LOGIN_START=54,CONTACTLOG_LOGIN_FINISH=55,MAIN_PLAN_INFORM=56,FILE_LOAD_DATA=57,FILE_CREATE_LOG=58,SET_UserAvatar_SUCCED=59,SET_UserAvatar_FAILD=60,ExecFalse_Remove_Item=61,Exe_PlanSms_OnClick=62,ECCLOG_VISIBLE_TXTXTITLE=63,ECCLOG_GONE_TXTXTITLE=64,
	REFRESH_ListView=65,LayContactLog_addItem=67,CONTACTS_Stop_LoadDialog=68,CONTACTS_REFRESH_CHANAGE_DATA=5,CONTACTS_SETDATA_CHANAGE=6,CONTACTS_SetListView_PROMPT=7,CONTACTS_REFRESH_LISTVIEW=70,UpdaVsersion=71,ECCONTACT_LISTVIEW_RefreshComplete=72,
	EcContactActivity_RefreshData=73,CHAT_SETICON_NoReceiveAndNoPush=74,CHAT_SETICON_ReceiveButNoPush=75,CHAT_SETICON_GONE=76,ContactlogAddAdapterData=1,ContactlogOnRefreshComplete=2,PLAN_InsertDataToDBOnPostExecute=77,
	PLAN_GetData=79,HANDLER_PLANINFO_SETDATA=80,Refresh_SMS_UNREAD=81,AddFollowLog_CosSingnCallback=82,WEIXIN_Notification=83,Notice_Notification=84,AddFollowLog_CloseDialog=85,AddFollowLog_Fail=86,HAS_NEW_CONTACT=87,HAS_NEW_BROADCAST=88,
	BASE_SMS_BACKCALL=89,HANDLER_CHOICE_COMPLETE=90,HANDLER_RENEW_CONTACTS=91,HANDLER_ADD_EMAIL_CONTACTS=92,ECLITEAPP_AddLogSucced=93,ECLITEAPP_AddLogFail=94,RESPONSE_UI_VISITADDR_CINFO=95,UPLOADPORTRAIT_SUCCEED=96,
	UPLOADPORTRAIT_DEFEAT=97,GET_CLIENT_FROM_WEIXIN_TRUE=98,GET_CLIENT_FROM_WEIXIN_FALSE=99,GET_CLIENT_FROM_WEIXIN_SEARCH=100,GET_WEIXINCLIENT_RESULT=101,VOICE_DIALOG_STOP=102,VOICE_DIALOG_RESTART=103,RequestCode_Tag_Operate=104,
	IMPORT_UPDATE=105,IMPORT_FAILED=106,IMPORT_INSERT=107,CHAT_SEND_IMG=108,WEB_RELOGIN=109,INSERT_CONTACTS=110,UPDATE_CONTACT=111,PHONECONTACT_UPDATE=112,UI_UPDATECONCILNAME=113,CHAT_AUDIO_PROGRESS=151,CHAT_AUDIO_TIMER=152;
	
	/**
	 * The codes declared one per line from here down take 11 and the range from 122 to 150, which
	 * the lists above leave free.
	 */
	public static final int EXECUTORY_REFRESH_ADAPTER=11;
	public static final int SET_WeixinServ=124;
	public static final int NEW_PLAN_SET_SINGLE_STATE=122;
	public static final int NEW_PLAN_SET_ALL_STATE=123;
	
	public static final int REQUESTCODE_BACKCODE_ADDNOTE=127;
	public static final int REQUESTCODE_INTO_ADDNOTE=128;
	public static final int QQ_NUM_CHANGE=125;
	public static final int IMAGE_PHOTO_CHANGE=127;
	public static final int RESPONSECODE_DELETE_CLIENT=126;
	public static final int ResponseCode_Tag_Operate=129;					//回传标签的返回值
	public static final int RequestCode_Change_Group=125;				//修改分组的回传值
														
	public static final int SENDMESSAGE=140;
	public static final int MOBILECONTACT=141;
	public static final int ECCOMUNICATIONCONTACT=144;
	
	public static final int VISTITCUSTOMER=145;
	public static final int QQCONMUNICATION=146;
	public static final int REMARK=147;
	
	public static final int UPDATECUSTOMERFILE=148;
	public static final int QQMESSAGE=149;
	public static final int DUPLICATECONTACT=149;
	public static final int DUPLICATECONTACT_ADD_CLIENT=150;
	
}
