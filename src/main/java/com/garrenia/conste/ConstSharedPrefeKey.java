/*
 * Supplies the key strings under which the app stores values through GarreNiaSharedPreferences.
 * Fixed keys are string constants used the same way whatever account is logged in. Per-account
 * keys are built on each call by putting a uid in front of a suffix. That uid comes from
 * GarreNiaApp.getMyUID() or from a parameter, so a value written under one uid is not read back
 * after another uid logs in. For a uid of 0 or below, depending on the method, a builder returns
 * null, returns an empty string, or still builds the key with that number. getWorkRemidTime and
 * setWorkRemidTime read and write one long under the same per-account key.
 */
package com.garrenia.conste;

import android.content.Context;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 
 * <br>types:常量集合
 */
public class ConstSharedPrefeKey {
	/**
	 * Fixed keys from here through SP_PID carry no uid, so one stored value serves every account;
	 * the literal text is what gets stored, so changing it leaves earlier saved values
	 * unreachable.
	 */
	public static final String SP_LOGIN_NAME = "loginName";
	public static final String SP_LOGIN_PWD = "loginPwd";
	public static final String SP_MYUID = "my_uid";
	public static final String SP_MYNAME = "my_name";
	public static final String SP_EC_NAME = "ec_name";
	public static final String SP_APIKEY = "apiKey";
	public static final String SP_MYKEY = "my_key";
	public static final String SP_VERSION = "version";
	public static final String SP_UPLOAD_VERSION = "upload_version";
	//请求服务器时保存的ServerAddress
	public static final String SP_IpAddress = "IpAddress" ;
	//请求服务器时保存的Server备份地址
	public static final String SP_IpAddressFileSvr = "IpAddressFileSvr" ;
	public static final String SP_channelid = "channelid";
	public static final String SP_IPChanage_BOOL = "ip_chanage";
	public static final String SP_TOKEN = "token";
	//登录信息
	public static final String SP_V3000 = "V3000";

	public static final String SP_PID = "pid";
	//是否是后台的状态
	public static final String SP_CURRENT_RUNNING_STATE = "isCurrentRunningForeground";
	//软件是否在休眠状态
	public static final String SP_APPSTATE_SLEEP = "app_sleep";
	
	//消息聊天原型
	public static final String SP_MESSAGE_MODEL = "Message_Model";
	//消息聊天声音播放
	public static final String SP_PlayVoice_Model = "headphone_model";
	//静音模式
	public static final String SP_SOUNDOFF_MODEL = "SoundOff_Model";
	//震动模式
	public static final String SP_VIBRATE_MODEL = "Vibrate_Model";
	
	//推送消息
	public static final String SP_PUSHMSG = "push_msg";
	//聊天推送消息
	public static final String SP_CHAT_PUSHMSG = "chat_push_msg";
	//计划推送消息类型
	public static final String SP_PLAN_PUSHMSG_TYPE = "plan_push_msg_type";
	//计划删除时间
	public static final String SP_PLAN_DELETETIME = "plan_delete_time";
	//短信权限
	public static final String SP_SMS_Permission = "sp_sms_permission";
	
	//COS存储参数
	public static final String SP_COS_strAccessId = "cos_strAccessId";
	public static final String SP_COS_strBucketId = "cos_strBucketId";
	public static final String SP_COS_strSecretId = "cos_strSecretId";
	
	/**
	 * Built without a uid check: uid 1024 gives "1024_chanagetime_tag", and uid 0 still gives
	 * "0_chanagetime_tag" rather than null.
	 */
	public static String SP_ChanageTimeTag() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_chanagetime_tag").toString();
	}
	
	/**
	 * Same unguarded form with the "_chanagetime_data" suffix, so tag and data for one account sit
	 * under two keys with the same uid prefix.
	 */
	public static String SP_ChanageTimeData() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_chanagetime_data").toString();
	}
	
	//记录*后面账号为什么
	public static final String SP_AccountRole_Key(int uid){
		// Starts as null and stays null unless uid is positive, so uid 0 or -1 returns null and
		// callers must check before using it as a key; uid 1024 gives "1024_accountrole".
		String str = null;
		if (uid>0) {
			str = new StringBuilder().append(String.valueOf(uid)).append("_accountrole").toString();
		}
		return str;
	}
	
	//记录是否继续查看推送信息0关闭1打开
	public static final String SP_PUSH_LOOK_UP = "push_look_up";
	//记录是否注销修改标识
	public static final String SP_LOGOUT = "logout";
	//记录什么时候退出登录修改标识
	public static final String SP_PUSH_LOGOFF = "push_logoff";
	
	//记录消息页面小广播打开方式0：小弹窗1：广播
	public static final String SP_PUSH_BROADCAST = "sp_push_broadcast";
	//记录小广播开关0关闭1打开
	public static final String SP_PUSH_BROADCAST_ALARM_DIALOG = "push_broadcast_alarm_dialog";
	
	//记录企业电话拨打
	public static final String SP_CompanyMakeCall_Key(int uid){
		// Same null rule as SP_AccountRole_Key, taking the uid as a parameter instead of the
		// logged-in one, so a key can be built for any account.
		String str = null;
		if (uid>0) {
			str = new StringBuilder().append(String.valueOf(uid)).append("_compnycall").toString();
		}
		return str;
	}
	
	//记录web服务器
	public static final String SP_WebSvr_Key(int uid){
		// Passed uid 1024 yields "1024_websvr"; uid 0 or below yields null.
		String str = null;
		if (uid>0) {
			str = new StringBuilder().append(String.valueOf(uid)).append("_websvr").toString();
		}
		return str;
	}
	
	//记录是否获取企业通讯录
	public static final String SP_Ec_Key(int uid){
		// uid 7 gives "7_ec"; a uid that is not positive gives null.
		String str = null;
		if (uid>0) {
			str = new StringBuilder().append(String.valueOf(uid)).append("_ec").toString();
		}
		return str;
	}
	
	//记录kingluan标识
	public static final String SP_Kingluan_Key(int uid){
		// Same pattern with its own suffix; null for uid 0 or below.
		String str = null;
		if (uid>0) {
			str = new StringBuilder().append(String.valueOf(uid)).append("_kingluan").toString();
		}
		return str;
	}
	
	//记录是否来提示用户（客户界面）如果没有绑定QQ无法使用QQ消息和添加
	public static final String SHOW_QQ_FRIEND_PROMPT(){
		// Uses the current logged-in uid rather than a parameter and returns null when that uid is
		// 0 or below.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_qq_friend_prompt").toString() : null;
	}
	//记录是否来提示用户（客户界面）如果开启了不用检测号码存在功能
	public static final String SHOW_SCAN_CARD_PROMPT(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_scan_card_prompt").toString() : null;
	}
	
	//记录是否显示访问记录红点提示
	public static final String SHOW_RED_PROMPT_VISIT_RECORD(int type){
		String typeStr = String.valueOf(type);
		// The type goes after a trailing underscore, so each type value gets its own key: uid 1024
		// and type 2 give "1024_show_red_prompt_visit_record_2"; null when the uid is not
		// positive.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_show_red_prompt_visit_record_").append(typeStr).toString() : null;
	}
	
	//记录是否显示3400界面添加引导层
	public static final String SP_PROMPT_UI3400 = "prompt_ui3400";
	
	//发送邮件获取签名
	public static final String getEmailSign(){
		// Unlike the null-returning builders, this returns an empty string when the uid is 0 or
		// below.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_email_sign").toString() : "";
	}
	
	//发送短信获取签名
	public static final String getSmsSign(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_sms_sign").toString() : "";
	}
	
	//邮件模块
	public static final String SP_EMAIL_ACCOUNT(){
		// From here through SP_EMAIL_SSL, except SP_EMAIL_BG_KEY, keys use the logged-in uid and
		// fall back to an empty string for uid 0 or below.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_EmailAccount").toString() : "";
	}
	
	public static final String SP_EMAIL_BG_KEY(String addr){
		// Has no uid check and appends addr as given, so uid 1024 with addr "x" gives
		// "1024_emailbg_x"; StringBuilder appends a null addr as the text "null".
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_emailbg_").append(addr).toString();
	}
	
	//邮件登录密码
	public static final String SP_EMAIL_PWD_Crypt(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_EmailPwd").toString() : "";
	}
	//邮件smtp服务器
	public static final String SP_EMAIL_SMPT(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_EmailSmpt").toString() : "";
	}
	//邮件端口
	public static final String SP_EMAIL_PORT(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_EmailPort").toString() : "";
	}
	//ssl是否开启0没开启,1开启
	public static final String SP_EMAIL_SSL(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_EmailSSL").toString() : "";
	}
	
	
	//登录用户的组织架构是否获取结束
	public static final String SP_GET_ECGROUP_FINISH(){
		// The four fetch-finished keys here use the empty-string fallback, so flags for different
		// accounts stay apart only while a positive uid is logged in.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_ecgroup_finish").toString() : "";
	}
	//保存客户界面是否获取数据（从服务器）结束IF
	public static final String SP_GETCLIENTS_FINISH(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_clients_finish").toString() : "";
	}
	//保存好友界面是否获取数据（从服务器）结束IF
	public static final String SP_GETFRIENDS_FINISH(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_friends_finish").toString() : "";
	}
	//保存协作客户界面是否从服务器获取数据
	public static final String SP_GETSHARECLIENTS_FINISH(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_share_clients_finish").toString() : "";
	}
	
	//是否同步过通讯录
	public static final String SP_SYNCHR_ADDRESSBOOK(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_synchr_addressbook").toString() : "";
	}
	
	//手机通讯录状态
	public static String SP_PHONECONTACTS_STATE() {
		// No uid check, so uid 0 still yields "0_phonecontacts_state".
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_phonecontacts_state").toString();
	}
	
	//记录微信服务器
	public static String SP_WeiXinSvr_Key(int uid) {
		// Same parameter-uid pattern as SP_WebSvr_Key, with null for uid 0 or below.
		String str = null;
		if (uid>0) {
			str = new StringBuilder().append(String.valueOf(uid)).append("_weixinsvr").toString();
		}
		return str;
	}
	
	//保存微信推送开关
	public static String SP_PUSH_WXPRT(){
		// Null when the logged-in uid is not positive.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_push_wxprt").toString() : null;
	}
	
	//微信获取权限的时间
	public static String SP_WEIXINGET_Permission(){
		// Always puts the uid in front, whatever its value, as SP_PHONECONTACTS_STATE does.
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_weixinget_permission").toString();
	}
	
	//记录消息模式
	public static String SP_MsgMode(int seqid) {
		// Has no suffix word: uid 1024 and seqid 7 give "1024_7", so each sequence id has one key
		// per account; null when the uid is not positive.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_").append(seqid).toString() : null;
	}
	
	//记录未发送的sms
	public static String SP_UNSMS_SEND(){
		// SP_UNSMS_SEND, SP_SHARE_UID and SP_SHARE_COUNT all put the uid in front with no check.
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_unsms_send").toString();
	}
	
	//获取协作客户的共享人信息
	public static String SP_SHARE_UID(){
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_share_uid").toString();
	}
	
	//登录用户的共享人数量
	public static String SP_SHARE_COUNT(){
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_get_share_count").toString();
	}
	
	//登录用户的微信是否已经获取过名字和头像
	public static String SP_WEIXIN_CHANAGE_TIME(){
		// Null when the logged-in uid is 0 or below, as with the other time-flag keys that follow.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_weixin_chanage_time").toString() : null;
	}
	
	//记录当前工作提醒时间
	public static String SP_CURRENTWORKLOG(){
		// Key shared by getWorkRemidTime and setWorkRemidTime; it has no uid check, so both use
		// "0_currentworklog" when the uid is 0.
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_currentworklog").toString();
	}
	
	//协作账号是否已经获取过名字和头像
	public static String SP_SHARE_CRMCHANAGE_TIME(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_share_crmchanage_time").toString() : null;
	}
	
	//协作账号客户是否已经获取过名字和头像
	public static String SP_SHARE_CRMLISTCHANAGE_TIME(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_share_crmlistchanage_time").toString() : null;
	}
	
	//是否已经获取过头像
	public static String SP_CRMCHANAGE_TIME(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_crmchanage_time").toString() : null;
	}
	//是否已经获取过客户
	public static String SP_CRMLISTCHANAGE_TIME(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_crmlistchanage_time").toString() : null;
	}
	
	//记录广播时间
	public static String SP_BROADCAST_TIME(){
		// The broadcast keys from here through SP_BROADCAST_PER all return null when the uid is
		// not positive.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_broadcast_time").toString() : null;
	}
	//记录广播总数
	public static String SP_BROADCAST_TOTAL(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_broadcast_total").toString() : null;
	}
	public static String SP_BROADCAST_POSITION(){
		// The stored suffix reads "_broadcast_postion" and must stay exactly as written for saved
		// values to be found.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_broadcast_postion").toString() : null;
	}
	public static String SP_BROADCAST_PAGE(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_broadcast_page").toString() : null;
	}
	public static String SP_BROADCAST_PER(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_broadcast_per").toString() : null;
	}
	
	//记录是否显示过企业等级界面
	public static String SP_ECCHANAGE_TIME(){
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_ecchanage_time").toString() : null;
	}
	
	//记录列表刷新时间
	public static String SP_lv_refresh_time(){
		// No uid check, so a key is built even for uid 0.
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_lv_refresh_time").toString();
	}
	
	//记录待处理计划数量
	public static String getPlanWaitCount() {
		// Empty string, not null, when the uid is 0 or below.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_planwait_count").toString() : "";
	}
	
	//获取工作提醒的时间标识
	public static long getWorkRemidTime(Context context) {
		// Reads the long stored under the current uid's work-log key and gives 0L when nothing was
		// stored; the key is rebuilt on each call, so after a uid change this reads the new
		// account's value.
		long workRemidTime = GarreNiaSharedPreferences.getSharedPreferencesValueToLong(SP_CURRENTWORKLOG(), context, 0L);
		return workRemidTime;
	}
	
	//保存工作提醒的时间标识
	public static void setWorkRemidTime(Context context, long workRemidTime) {
		// Writes under the same key getWorkRemidTime reads, so a later read with the same uid
		// returns this value.
		GarreNiaSharedPreferences.setSharedPreferencesValueToLong(SP_CURRENTWORKLOG(), workRemidTime, context);
	}
	
	//登录用户设置中设置过添加客户
	public static String SP_SET_ADD_CLIENT() {
		// The settings keys from here through SP_WORKRREMID_DEFAULT_SET put the uid in front with
		// no check.
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_set_add_client").toString();
	}
	
	//用户设置过计划提醒
	public static String SP_SET_WORKPLAN() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_set_workplan").toString();
	}
	
	//用户设置中设置过添加QQ好友参数
	public static String SP_SET_SEND_QQ_MSG() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_set_send_qq_msg").toString();
	}
	
	//登录用户设置中设置短信提醒信息
	public static String SP_SET_SEND_SMS() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_set_send_sms").toString();
	}
	
	//保存记录访客人数
	public static String SP_VISITOR_COUNT() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_visitor_count").toString();
	}
	
	//工作提醒默认设置
	public static String SP_WORKRREMID_DEFAULT_SET() {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_workremid_default_set").toString();
	}
	
	//保存记录最近搜索
	public static String getRecentSearch() {
		// The two recent-search keys return an empty string for a uid that is not positive.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_recent_search_all").toString() : "";
	}
	
	//保存记录最近客户搜索
	public static String getRecentClientSearch() {
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_recent_client_search").toString() : "";
	}
	
	//记录智能搜索上次相应的参数
	public static String SEARCH_LAST_KEY() {
		// The two last-search keys return null for a uid that is not positive.
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_search_last_key").toString() : null;
	}
	
	//记录客户智能搜索上次相应的参数
	public static String SEARCH_CLIENT_LAST_KEY() {
		return GarreNiaApp.getMyUID() > 0 ? new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_search_client_last_key").toString() : null;
	}
	
	//保存smsid
	public static String SP_SMSID_KEY(int userid) {
		// Puts the fixed prefix before the uid, the reverse of the other builders: userid 1024
		// gives "smsid_1024", and 0 or below gives null.
		return userid > 0 ? new StringBuilder().append("smsid_").append(String.valueOf(userid)).toString() : null;
	}
	
}
