package com.garrenia.conste;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 账号权限（/api/auth/role）和 QQ 绑定的 SharedPreferences 键。
 * 键都带当前登录用户的 uid，每个账号各存一份。
 */
public class ConstPermissSPKey {

	private static String userKey(String name) {
		return new StringBuilder().append(String.valueOf(GarreNiaApp.getMyUID())).append("_").append(name).toString();
	}

	private static String userKey(int uid, String name) {
		return new StringBuilder().append(String.valueOf(uid)).append("_").append(name).toString();
	}

	/** 是否为新版企信（f_is_vplan 为 1） */
	public static boolean isNewEc() {
		return GarreNiaSharedPreferences.getSharedPreferencesValueToInt(SP_NEW_ENTERPRISE(), GarreNiaApp.instance, 0) == 1;
	}

	/** 我的功能权限（f_cs_my） */
	public static void setWebServ(int webServ) {
		GarreNiaSharedPreferences.setSharedPreferencesValueToInt(userKey("perm_web_serv"), webServ, GarreNiaApp.instance);
	}

	/** 是否上新版企信（f_is_vplan） */
	public static String SP_NEW_ENTERPRISE() {
		return userKey("perm_new_enterprise");
	}

	/** QQ 管家是否绑定（f_qq_qid） */
	public static String SP_AUTH_QQ() {
		return userKey("perm_auth_qq");
	}

	/** 本机 QQ 是否已授权登录 */
	public static String SP_PERMISSION_QQ() {
		return userKey("perm_qq_login");
	}

	/** 授权 QQ 的昵称 */
	public static String SP_QQ_NICKNAME() {
		return userKey("perm_qq_nickname");
	}

	/** 授权 QQ 的头像文件路径 */
	public static String SP_QQ_PHOTO() {
		return GarreNiaPath.getQQPortraitfilePath();
	}

	/** QQ 绑定是否超时（f_qq_lost，1 为超时） */
	public static String SP_f_qq_lost() {
		return userKey("perm_f_qq_lost");
	}

	/** f_plu_uid */
	public static String SP_f_plu_uid() {
		return userKey("perm_f_plu_uid");
	}

	/** f_plu_mail */
	public static String SP_f_plu_mail() {
		return userKey("perm_f_plu_mail");
	}

	/** 账号状态（f_is_free） */
	public static String SP_f_account_state() {
		return userKey("perm_f_account_state");
	}

	/** 商务邮 uid（f_biz_uid） */
	public static String SP_EMAIL_BINDUID() {
		return userKey("perm_email_binduid");
	}

	/** 商务邮权限：2 开通，1 未开通 */
	public static String SP_Email_Key(int uid) {
		return userKey(uid, "perm_email");
	}

	/** 同步手机通讯录权限（f_crm_mobile） */
	public static String SP_SYNCHCONTACT_KEY(int uid) {
		return userKey(uid, "perm_synch_contact");
	}

	/** 聊天时间已更新为13位 */
	public static String SP_ChatUpdate() {
		return userKey("chat_time_update");
	}
}
