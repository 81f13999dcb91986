/*
 * Builds the request URLs the app sends to its web service and runs plain HTTP GET and POST calls.
 * Most builders start from ConfigInfo.GARRENIA_WEB and add an API path. They add the user's uid
 * and key, taken either from GarreNiaApp's static state or from arguments, and usually finish with
 * the shared version suffix. The builders only return strings and do no network work. getHttpJson
 * sends a GET through one lazily built, pooled client kept in a static field, while doGet and
 * doPost each build a client per call and shut it down afterwards. getHtml opens a page twice,
 * first to find its character set and then to read it with that set.
 */
package com.garrenia.tool;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.AddPlanModel;
import com.garrenia.model.ContactInfo;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.params.HttpClientParams;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.CoreConnectionPNames;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;
import org.apache.http.util.EntityUtils;

@SuppressLint("DefaultLocale")
public class HttpCommcation {
	/**
	 * Suffix added to most URLs. It starts with '&', so it has to follow a query that already
	 * holds '?'. The field is public and not final, so assigning it changes every URL built after
	 * that.
	 */
	public static String version = "&version=4103";

	/**
	 * 验证Key值
	 * 
	 * @return
	 */
	public static String verifyKey() {
		// uid and key are read from GarreNiaApp at call time, so the URL reflects whoever is
		// signed in at that moment. No version suffix is added here.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/key/index/?");
		builder.append("&uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);

		return builder.toString();
	}

	// =========================================================================

	public static String getPlanListURL(String time, int pid) {
		// time goes through ToolClass.toUtf8 while pid, an int, goes in as digits. getPlanList_New
		// uses the same path but takes pid as a String and appends time unconverted.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plannew/getlist?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&time=").append((ToolClass.toUtf8(time)));
		builder.append("&pid=").append(pid);
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	// 新的日程列表
	public static String getNewPlanListURL(int start, String time) {
		// start and time become the start and time parameters, and only time is passed through
		// ToolClass.toUtf8.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plannew/getlistweek/?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&start=").append(start);
		builder.append("&time=").append((ToolClass.toUtf8(time)));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getSearchCLientURL(String key, int start) {
		// The keyword is converted with ToolClass.toUtf8 and placed first, then start, key, uid
		// and the version suffix; keyword k and start 20 give /api/crm/search?keyword=<k
		// converted>&start=20&key=...&uid=... followed by the suffix.
		String newKey = ToolClass.toUtf8(key);
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/search?keyword=").append(newKey)
				.append("&start=").append(start);
		builder.append("&key=").append(GarreNiaApp.myKey).append("&uid=")
				.append(GarreNiaApp.getMyUID());
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getModifyUserFaxURL(String fax) {
		// Each getModifyUser*URL method sends one field to the same saveinfo path: key and uid
		// first, then a single f_ field holding the value passed through ToolClass.toUtf8, then
		// the version suffix. This one sets f_work_fax.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/saveinfo/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());

		builder.append("&f_work_fax=").append(ToolClass.toUtf8(fax));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getModifyUserEmailURL(String email) {
		// Same shape as the fax builder, setting f_email.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/saveinfo/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());

		builder.append("&f_email=").append(ToolClass.toUtf8(email));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getModifyUserMobileURL(String fax) {
		// Same shape, setting f_mobile from its one argument.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/saveinfo/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());

		builder.append("&f_mobile=").append(ToolClass.toUtf8(fax));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getModifyUserTelURL(String tel) {
		// Same shape, setting f_phone.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/saveinfo/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());

		builder.append("&f_phone=").append(ToolClass.toUtf8(tel));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getModifyUserRemarkURL(String remark) {
		// Same shape, setting f_remark.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/saveinfo/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());

		builder.append("&f_remark=").append((ToolClass.toUtf8(remark)));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getModifyUserNameURL(String remark) {
		// Same shape, setting f_name from its one argument.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/saveinfo/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());

		builder.append("&f_name=").append(ToolClass.toUtf8(remark));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getRecordURL(int crmid) {
		// Points at the mobile index page rather than the api tree; crmid comes first, then key,
		// uid and the version suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/mobile/index/?crmid=").append(crmid);
		builder.append("&key=").append(GarreNiaApp.myKey).append("&uid=")
				.append(GarreNiaApp.getMyUID());
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	/**
	 * 建立新客户URL
	 * 
	 * @param conInfo
	 * @param type
	 * @return
	 */
	public static String createNewClientURL(ContactInfo conInfo, int type) {
		// Starts with key and uid, then appends the ContactInfo fields in a fixed order. Name,
		// call, address and company go through ToolClass.toUtf8; mobile, phone, email, qq,
		// classID, qqid and face_img are appended as their getters return them, so a null String
		// result becomes the text null.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);

		builder.append("/api/crm/new/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID()).append("&name=");
		/* 客户名 */
		builder.append(ToolClass.toUtf8(conInfo.getUname()));

		builder.append("&mobile=").append(conInfo.getMobilePhone());

		builder.append("&phone=").append(conInfo.getTelePhone());

		builder.append("&email=").append(conInfo.getEmail());

		builder.append("&call=").append(ToolClass.toUtf8(conInfo.getUcall()));

		builder.append("&company_addr=").append(
				ToolClass.toUtf8(conInfo.getAddress()));

		builder.append("&qq=").append(conInfo.getUqq());

		builder.append("&classID=").append(conInfo.getClassID());

		builder.append("&company=").append(
				ToolClass.toUtf8(conInfo.getCompany()));

		builder.append("&qqid=").append(conInfo.getQq_id());
		builder.append("&face_img=").append(conInfo.getF_face());
		// face_type is fixed to png.
		builder.append("&face_type=").append("png");

		// getGuid() must not be null, since equals is called on it whatever the type. guid is sent
		// only for type 3 with a non-empty value; for type 16 the same value is sent as openid
		// even when empty; other types send neither. Type 16 with guid abc gives
		// &openid=abc&type=16.
		if (conInfo.getGuid().equals("") == false && type == 3)
			builder.append("&guid=").append(conInfo.getGuid());
		else if (type == 16) {
			builder.append("&openid=").append(conInfo.getGuid());
		}

		// type is appended after the branch, so it is sent for every type value.
		builder.append("&type=").append(type);
		builder.append(HttpCommcation.version);
		// 新建客户
		return builder.toString();
	}

	public static String getClientGroups(String key, String uid) {
		// MessageFormat fills {0} and {1} with key and uid; the pattern holds no single quotes,
		// which MessageFormat would treat as quoting.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/getgroup?key={0}&uid={1}", key, uid);
		url = url + version;
		return url;
	}

	public static String getClientInfos(String key, String uid, int start,
			int share) {
		// key, uid, start and share come from the arguments rather than GarreNiaApp, so the caller
		// decides which account the list belongs to.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/getlistchange?key=").append(key).append("&");
		builder.append("uid=").append(uid).append("&");
		builder.append("start=").append(start).append("&");
		builder.append("&share=").append(share);
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getECcontactList(String key, int uid, int userid,
			int p_id) {
		// The ints are turned into Strings before formatting because MessageFormat formats numbers
		// by locale, where an Integer 12345 can come out as 12,345. userid is sent as start and
		// p_id as per.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/corp/stru?key={0}&uid={1}&start={2}&per={3}", key,
				String.valueOf(uid), String.valueOf(userid),
				String.valueOf(p_id));
		url = url + version;
		return url;
	}

	public static String getEcFirendList(String key, String uid, int userid) {
		// userid is sent as the start parameter.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/getfriend?key=").append(key).append("&");
		builder.append("uid=").append(uid).append("&");
		builder.append("start=").append(userid);
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getEcContactChanage(String key, int uid) {
		// As in the other MessageFormat builders, uid goes through String.valueOf so no digit
		// grouping reaches the query.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/corp/flag?key={0}&uid={1}", key, String.valueOf(uid));
		url = url + version;
		return url;
	}

	public static String getEcContactInfo(String key, int uid, int userid) {
		// userid names the member to fetch and is the only parameter beyond key and uid.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/corp/member?key={0}&uid={1}&userid={2}", key,
				String.valueOf(uid), String.valueOf(userid));
		url = url + version;
		return url;
	}

	public static String getEcInfo(String key, int uid) {
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/corp/info?key={0}&uid={1}", key, String.valueOf(uid));
		url = url + version;
		return url;
	}

	public static String getEcContacts(String key, int uid, int userid,
			int start) {
		// userid is sent as groupid and start as start.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);

		builder.append("/api/corp/group?key=").append(key).append("&");
		builder.append("uid=").append(uid).append("&");
		builder.append("groupid=").append(userid).append("&");
		builder.append("start=").append(start);
		builder.append(HttpCommcation.version);

		// 企业通讯录
		return builder.toString();
	}

	public static String getCrmChanage(String key, String uid, int remid,
			String once, int share) {

		// remid becomes start and once becomes time, the latter passed through ToolClass.toUtf8.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/crmchange?uid=").append(uid);
		builder.append("&key=").append(key);
		builder.append("&start=").append(String.valueOf(remid));
		builder.append("&time=").append((ToolClass.toUtf8(once)));
		builder.append("&share=").append(share);
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String getlistchange(String time, int start, int type) {
		// share=1 is added only when type is 5, after the version suffix; any other type leaves
		// share out.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/getlistchange?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&start=").append(start);
		builder.append("&time=").append(ToolClass.toUtf8(time));
		builder.append(HttpCommcation.version);
		if (type == 5) {
			builder.append("&share=1");
		}
		return builder.toString();
	}

	public static String getCrmInfoURL(String key, int uid, int crmid,
			int share, int crmType) {

		// Same query as the four-argument overload, plus crmType sent as qqid after the version
		// suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/getinfo/?key=").append(key);
		builder.append("&uid=").append(uid).append("&crmid=").append(crmid);
		builder.append("&share=").append(String.valueOf(share));
		builder.append(HttpCommcation.version);
		builder.append("&qqid=").append(crmType);
		return builder.toString();
	}

	public static String getCrmInfoURL(String key, int uid, int crmid, int share) {

		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/getinfo/?key=").append(key);
		builder.append("&uid=").append(uid).append("&crmid=").append(crmid);
		builder.append("&share=").append(String.valueOf(share));
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String verifyEmail(Context context) {
		// Any exception in the block returns an empty string. The stored loginPwd preference is
		// hashed with ToolClass.getMD5 and trimmed, then sent as key with the stored loginName as
		// account, against the GARRENIA_WEB_W base rather than GARRENIA_WEB.
		String url = "";
		try {
			String pwd = ToolClass
					.getMD5(GarreNiaSharedPreferences
							.getSharedPreferencesValueToString("loginPwd",
									context, ""));
			pwd = pwd.trim();
			String name = GarreNiaSharedPreferences
					.getSharedPreferencesValueToString("loginName", context, "");
			url = ConfigInfo.GARRENIA_WEB_W + "/service/im?account=" + name
					+ "&key=" + pwd + "&handle=bizmailcheck&datatype=json"
					+ version;
		} catch (Exception e) {

		}
		return url;
	}

	public static String getQQChatlog(String url) {
		// url is a caller-supplied path and query; key and uid are joined with '&', so url has to
		// contain '?' already.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append(url);
		builder.append("&key=").append(GarreNiaApp.myKey).append("&uid=")
				.append(GarreNiaApp.getMyUID());
		builder.append(HttpCommcation.version);

		// 查看QQ聊天记录
		return builder.toString();
	}

	public static String login(String account, String key, long timeflag) {
		// account, key and timeflag come from the caller. token and channel are the literal text
		// (null), and type, login_type, push_type and ls_push are fixed; logout and getVersion
		// send the same type value 4.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/login/check?account=").append(account);
		builder.append("&key=").append(key);
		builder.append("&timeflag=").append(timeflag);
		builder.append("&token=").append("(null)");
		builder.append("&channel=").append("(null)");
		builder.append("&type=").append("4");
		builder.append("&login_type=").append(String.valueOf(1));
		builder.append("&push_type=").append("1");
		builder.append("&ls_push=").append("1");
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	// 注销登录
	public static String logout(String key, int uid) {
		// uid is converted to a String first; the order is uid, key, type.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/login/out?uid={0}&key={1}&type={2}", String.valueOf(uid),
				key, "4");
		url = url + version;
		return url;
	}

	public static String getWeiXinUserList(int start, String key) {
		// A null key leaves out the mobile parameter; otherwise key is appended as mobile without
		// conversion.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/getweixin?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&start=").append(start);
		if (key != null) {
			builder.append("&mobile=").append(key);
		}
		builder.append(HttpCommcation.version);

		return builder.toString();
	}

	public static String cosPath(String accessId, String bucketId,
			String cosFile, String path, String secretId, String time,
			String sign) {
		// Returns only a path and query, with no base address and no version suffix; every value
		// is appended as given.
		StringBuilder bulder = new StringBuilder();
		bulder.append("/api/cos_multipart_upload?");
		bulder.append("accessId=").append(accessId);
		bulder.append("&bucketId=").append(bucketId);
		bulder.append("&cosFile=").append(cosFile);
		bulder.append("&path=").append(path);
		bulder.append("&secretId=").append(secretId);
		bulder.append("&time=").append(time);
		bulder.append("&sign=").append(sign);

		return bulder.toString();
	}

	public static String getUpdatePwdURL(String user_id, final int userid,
			final String oldPwd, final String newPwd) {
		// The base is appended inside the try, so an exception returns only what was built so far.
		// user_id is sent as key and userid as uid, and both passwords go through
		// ToolClass.toUtf8.
		StringBuilder builder = new StringBuilder();
		try {

			builder.append(ConfigInfo.GARRENIA_WEB);
			builder.append("/api/user/savepassword/?key=").append(user_id)
					.append("&");
			builder.append("uid=").append(userid).append("&");
			builder.append("old_password=").append(ToolClass.toUtf8(oldPwd))
					.append("&");
			builder.append("new_password=").append(ToolClass.toUtf8(newPwd));

			builder.append(HttpCommcation.version);
		} catch (Exception e) {

		}
		return builder.toString();
	}

	public static String getUserInfoURL(String key, int uid) {
		// key goes through ToolClass.toUtf8 here, while most builders append it as is.
		StringBuilder builder = new StringBuilder();
		try {
			builder.append(ConfigInfo.GARRENIA_WEB);
			builder.append("/api/user/getinfo/?key=")
					.append(ToolClass.toUtf8(key)).append("&uid=").append(uid);
			builder.append(HttpCommcation.version);
		} catch (Exception e) {

		}
		return builder.toString();
	}

	public static String getVersion(String user_id, final int userid) {
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/version?key={0}&uid={1}&type={2}", user_id,
				String.valueOf(userid), "4");
		url = url + version;
		return url;
	}

	// 拒绝接收短信

	public static String setBackSms(String user_id, final int userid,
			final int sms_id, final int type) {
		// sms_id is sent as id and type as type; the ints are converted to Strings before
		// MessageFormat runs.
		String url = MessageFormat
				.format(ConfigInfo.GARRENIA_WEB
						+ "/api/sms/setback?key={0}&uid={1}&id={2}&type={3}",
						user_id, String.valueOf(userid),
						String.valueOf(sms_id), String.valueOf(type));
		url = url + version;
		return url;
	}

	public static String unSendSmsData(String user_id, int userid, int p_id,
			int index) {
		// index is sent as the per parameter.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/sms/unsend?key={0}&uid={1}&per={2}", user_id,
				String.valueOf(userid), String.valueOf(index));
		url = url + version;
		return url;
	}

	// ======================工作管理=======================

	public static String getWorkManageURL() {
		// Mobile page URL with uid and key only; no version suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/mobile/job/index?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		return builder.toString();
	}

	public static String getchange(long time) {
		// Sends only time, a long, as digits, with no uid, key or version suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/change/getchange/?");
		builder.append("time=").append(time);
		return builder.toString();
	}

	// ================用户信息===================
	public static String getFriendInfo(String key, int uid, int friendID) {
		// friendID is sent as id.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/user/getfriendinfo?key=").append(key);
		builder.append("&uid=").append(uid).append("&id=").append(friendID);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	// ========以下是微占专用================
	public static String getWeiXinInfo() {
		// Carries uid and key only, with no version suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB
				+ "/mobile/weizhan/info/?");
		builder.append("&uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		return builder.toString();
	}

	// ========微信联系人================
	public static String getWeixinClient(int userid) {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		// userid is sent as crmid.
		builder.append("/api/crm/weixinmng?crmid=").append(userid);
		builder.append("&uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	// ========获取微信朋友圈内容================
	public static String getWXList(int userid, String time) {
		// time must not be null because equals is called on it. An empty time leaves out the time
		// parameter, and any other value goes through ToolClass.toUtf8. userid is sent as start,
		// and no version suffix is added.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/weixin/getshare/?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&start=").append(userid);
		if (time.equals("") == false) {
			builder.append("&time=").append(ToolClass.toUtf8(time));
		}
		return builder.toString();
	}

	// 设置朋友圈记录为已查看
	public static String settWXState(int userid, int state) {

		// userid is sent as Id and state as given; no version suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/weixin/setstate/?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&Id=").append(userid);
		builder.append("&state=").append(state);

		return builder.toString();
	}

	public static String WeiXinSetTop() {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/weixin/settop/?").append("key=")
				.append(GarreNiaApp.myKey).append("&uid=").append(GarreNiaApp.getMyUID());
		builder.append(HttpCommcation.version);
		return builder.toString();

	}

	public static String UpdatePlanState(String planid, int auth) {

		// UpdatePlanState and UpdatePlanNewState send the same pid and type pair to the plan and
		// plannew paths; neither adds the version suffix.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plan/setmailstate/?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&pid=").append(planid);
		builder.append("&type=").append(auth);
		return builder.toString();
	}

	// ======================日程设置状态

	public static String UpdatePlanNewState(String planid, int auth) {

		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plannew/setstate/?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&pid=").append(planid);
		builder.append("&type=").append(auth);
		return builder.toString();
	}

	public static String getNumber(String time) {

		// time is appended without ToolClass.toUtf8, unlike the plan builders.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/broadcast/getnum?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&time=").append(time);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String getBroadcasts(String time, int pid) {
		// pid is sent as p.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/broadcast/list/?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&time=").append(time);
		builder.append("&p=").append(pid);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String getBroadcastDetail(int bid) {
		// Targets /broadcast outside the api tree, with bid naming the item.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/broadcast?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&bid=").append(bid);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String getPlanDetailUrl(String key, String uid, String pid) {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plan/getplanbyid?key=").append(key).append("&");
		builder.append("uid=").append(uid).append("&");
		builder.append("pid=").append(pid);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String addlog() {
		// Carries only uid, key and the version suffix, with no log fields.
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/addlog?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String addSmsLog(String key, int uid, int crmid,
			String content, String mobile, int id) {
		String url = "";
		try {
			// act is 1 here, 2 in addPhoneLog and 3 in addRemarkLog, so the same addlog path gets
			// three query shapes. content goes through ToolClass.toUtf8 and the ints through
			// String.valueOf.
			url = MessageFormat
					.format(
							ConfigInfo.GARRENIA_WEB
									+ "/api/crm/addlog?key={0}&uid={1}&crmid={2}&act=1&content={3}&contact_num={4}&id={5}",
							key, String.valueOf(uid), String.valueOf(crmid),
							ToolClass.toUtf8(content), mobile,
							String.valueOf(id));
		} catch (Exception e) {

		}
		// This runs outside the try, so if formatting throws, url stays empty and the method
		// returns only the version suffix.
		url += HttpCommcation.version;
		return url;
	}

	public static String addPhoneLog(String key, int uid, int crmid,
			String length, String mobile, String start, String end,
			String calltype, int type) {

		StringBuilder builder = new StringBuilder();
		try {

			// The base is appended inside the try, so any exception returns what was built so far,
			// without the version suffix.
			builder.append(ConfigInfo.GARRENIA_WEB);
			builder.append("/api/crm/addlog?").append("key=").append(key);
			builder.append("&uid=").append(uid).append("&crmid=").append(crmid);
			builder.append("&act=2");
			builder.append("&static_time=").append(length);
			builder.append("&contact_num=").append(mobile);

			// start and end are encoded with URLEncoder as UTF-8; a null value throws and the URL
			// ends before this parameter.
			builder.append("&start_time=").append(
					URLEncoder.encode(start, "UTF-8"));
			builder.append("&end_time=")
					.append(URLEncoder.encode(end, "UTF-8"));

			// calltype must not be null, since equals is called on it; an empty value leaves out
			// the mobile parameter.
			if (calltype.equals("") == false) {
				builder.append("&mobile=").append(calltype);
			}
			// type is sent only when it equals 12.
			if (type == 12) {
				builder.append("&type=").append(type);
			}
			builder.append(HttpCommcation.version);
		} catch (Exception e) {

		}
		return builder.toString();
	}

	public static String addRemarkLog(String key, int uid, int crmid,
			String conetent, int schedule_id, String schedule_plan_time) {
		StringBuilder builder = new StringBuilder();
		try {

			builder.append(ConfigInfo.GARRENIA_WEB);
			builder.append("/api/crm/addlog?").append("key=").append(key);
			builder.append("&uid=").append(uid).append("&crmid=").append(crmid);
			builder.append("&act=3").append("&content=");
			// conetent is URL-encoded as UTF-8; a null value throws inside the try, and the URL
			// ends without content or version.
			builder.append(URLEncoder.encode(conetent, "UTF-8"));
			// operate_type and waste_id are added only for a positive schedule_id;
			// schedule_plan_time is then URL-encoded and must not be null.
			if (schedule_id > 0) {
				// 需要添加日程
				builder.append("&operate_type=").append(schedule_id);
				builder.append("&waste_id=").append(
						URLEncoder.encode(schedule_plan_time, "UTF-8"));
			}
			builder.append(HttpCommcation.version);
		} catch (Exception e) {

		}
		return builder.toString();
	}

	public static String addPlan(AddPlanModel planInfo) {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plannew/addplan?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&f_plan_type=").append(planInfo.getF_plan_type());
		builder.append("&f_call=").append(planInfo.getF_call());
		builder.append("&f_sign=").append(planInfo.getF_sign());
		// A null or empty detail is replaced by a default text built around planInfo.getName(),
		// which is converted with ToolClass.toUtf8 like a given detail.
		String f_plan_detail = planInfo.getF_plan_detail();
		if (f_plan_detail == null || f_plan_detail.equals(""))
			builder.append("&f_plan_detail=").append(
					ToolClass.toUtf8("给" + planInfo.getName() + "拨打电话"));
		else
			builder.append("&f_plan_detail=").append(
					ToolClass.toUtf8(f_plan_detail));
		// f_plan_time is converted; crmid and serial are appended as their getters return them.
		builder.append("&f_plan_time=").append(
				ToolClass.toUtf8(planInfo.getF_plan_time()));
		builder.append("&crmid=").append(planInfo.getCrmid());
		builder.append("&serial=").append(planInfo.getSerial());
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String telsearch(String key, int uid, String mobile) {
		// mobile is sent as callno without conversion, and no version suffix is added.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/telsearch?key={0}&uid={1}&callno={2}", key,
				String.valueOf(uid), mobile);
		return url;
	}

	public static String giveUpShare(int crmid) {
		// GarreNiaApp.myKey is sent under the name keyword rather than key, here and in
		// giveUpClient.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/giveupshare?crmid={0}&uid={1}&keyword={2}",
				String.valueOf(crmid),
				String.valueOf(GarreNiaApp.getMyUID()), GarreNiaApp.myKey);
		url += version;
		return url;
	}

	public static String giveUpClient(int crmid) {
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/giveupcrm?crmid={0}&uid={1}&keyword={2}",
				String.valueOf(crmid),
				String.valueOf(GarreNiaApp.getMyUID()), GarreNiaApp.myKey);
		url += version;
		return url;
	}

	public static String getPlanList_New(String time, String pid) {

		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plannew/getlist?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		builder.append("&time=").append(time);
		builder.append("&pid=").append(pid);
		builder.append(HttpCommcation.version);
		return builder.toString();
	}

	public static String weiXinSearch(final String key, int uid,
			final String uid_gid) {
		// uid_gid is sent as keyword with no conversion and no version suffix.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/searchwx?key={0}&uid={1}&keyword={2}", key,
				String.valueOf(uid), uid_gid);
		return url;
	}

	public static String getGroupSms(final String key, int uid, int groupid) {
		// groupid is sent as id.
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/sms/getfile/?key={0}&uid={1}&id={2}", key,
				String.valueOf(uid), String.valueOf(groupid));
		url += version;
		return url;
	}

	public static String getClientCount(String key, int uid) {
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/gettotal?key={0}&uid={1}", key, String.valueOf(uid));
		url += version;
		return url;
	}

	// ===========================异步返回数据
	/**
	 * 
	 * @param url
	 * @return 状态码 1:数据获取异常 2：网络不给力
	 */
	public static String getHttpJson(String url) {

		// Stays empty when the status is neither 200 nor 302, so callers see three failure
		// results: an empty string, 1 or 2.
		String retSrc = "";
		try {
			// Uses the shared client from getHttpClient, which has redirects turned off, so a 302
			// body is returned as is rather than the target page.
			HttpResponse response = getHttpClient().execute(new HttpGet(url));
			int responseCode = response.getStatusLine().getStatusCode();
			if (responseCode == HttpStatus.SC_OK
					|| responseCode == HttpStatus.SC_MOVED_TEMPORARILY) {
				String strResult = EntityUtils.toString(response.getEntity());
				retSrc = strResult;
			}
			// Consuming the entity releases the connection back to the pool, including for
			// statuses whose body was never read.
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}
		} catch (Exception e) {
			Log.i(ConfigInfo.GARRENIA_LOGTAG,"getHttpJson Exception "+e.getMessage());
			// Refused host connections and unknown hosts map to 2. Any other exception maps to 1,
			// including timeouts and read errors.
			if (e instanceof HttpHostConnectException
					|| e instanceof UnknownHostException) {
				retSrc = "2";
			} else {
				retSrc = "1";
			}
		}
		return retSrc;
	}

	/**
	 * Created once by getHttpClient and shared by every getHttpJson call; nothing here shuts it
	 * down or replaces it.
	 */
	private static HttpClient httpClient = null;

	private static synchronized HttpClient getHttpClient() {
		// Being synchronized on the class keeps the null check and creation to one run even when
		// several threads call getHttpJson at once.
		if (null == httpClient) {
			BasicHttpParams params = new BasicHttpParams();
			// Timeouts are in milliseconds: wait up to 1 s for a pooled connection, 3 s to connect
			// and 15 s between reads. The pool holds up to 100 connections in total.
			ConnManagerParams.setTimeout(params, 1000);
			HttpConnectionParams.setConnectionTimeout(params, 3 * 1000);// 设置连接超时
			HttpConnectionParams.setSoTimeout(params, 15 * 1000);// 设置请求超时
			ConnManagerParams.setMaxTotalConnections(params, 100);
			HttpProtocolParams.setUseExpectContinue(params, true);
			// With stale checking off, a pooled connection the server has closed is not tested
			// before reuse. With redirects off, 3xx replies reach getHttpJson unfollowed.
			HttpConnectionParams.setStaleCheckingEnabled(params, false);
			HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
			HttpProtocolParams.setContentCharset(params, "UTF-8");
			HttpClientParams.setRedirecting(params, false);
			HttpConnectionParams.setTcpNoDelay(params, true);
			HttpConnectionParams.setSocketBufferSize(params, 8192);

			// 设置我们的HttpClient支持HTTP和HTTPS两种模式
			SchemeRegistry schReg = new SchemeRegistry();
			// Maps http to port 80 and https to port 443 with the default socket factories.
			schReg.register(new Scheme("http", PlainSocketFactory
					.getSocketFactory(), 80));
			schReg.register(new Scheme("https", SSLSocketFactory
					.getSocketFactory(), 443));
			// 使用线程安全的连接管理来创建HttpClient
			ClientConnectionManager conMgr = new ThreadSafeClientConnManager(
					params, schReg);
			httpClient = new DefaultHttpClient(conMgr, params);
			conMgr.closeExpiredConnections();
		}
		return httpClient;
	}

	/**
	 * 获取HTML
	 * 
	 * @param url
	 * @return
	 */
	@SuppressLint("DefaultLocale")
	public static String getHtml(String url) {
		URL myURL;
		URLConnection httpsConn;
		// Collects the page text and is returned as is on failure, so a failure before the second
		// read yields an empty string.
		StringBuffer sf = new StringBuffer();
		try {
			myURL = new URL(url);
			URLConnection httpUrl = myURL.openConnection();

			// This first connection is used only to learn the charset.
			httpUrl.connect();
			String charset = httpUrl.getContentType();
			String newU = "";
			// Takes everything after charset= in the Content-Type header: text/html; charset=utf-8
			// gives utf-8.
			if (charset != null && charset.indexOf("charset=") >= 0) {
				CharSequence c = charset.subSequence(
						charset.indexOf("charset=") + 8, charset.length());
				newU = newU + c;
			}

			// 响应头未给出编码时，从页面前几行中查找charset
			if (newU == null || newU.equals("")) {
				int k = 0;
				StringBuffer sf2 = new StringBuffer();
				InputStream l_urlStream = httpUrl.getInputStream();
				BufferedReader br = new BufferedReader(new InputStreamReader(
						l_urlStream));
				while (true) {
					String line = br.readLine();
					if (line == null) {
						break;
					}
					k++;

					sf2.append(line).append("\n");
					if (k > 10) {
						break;
					}
				}
				newU = sf2.toString();
				if (newU != null && newU.indexOf("charset=") >= 0) {
					CharSequence c = newU.subSequence(
							newU.indexOf("charset=") + 8, newU.length());
					newU = "" + c;
					if (newU != null && newU.indexOf("\"") >= 0) {
						CharSequence c2 = newU.subSequence(0,
								newU.indexOf("\""));
						newU = "" + c2;

					} else if (newU != null && newU.indexOf("/") >= 0) {
						CharSequence c2 = newU.subSequence(0,
								newU.indexOf("/"));
						newU = "" + c2;

					} else if (newU != null && newU.indexOf(">") >= 0) {
						CharSequence c2 = newU.subSequence(0,
								newU.indexOf(">"));
						newU = "" + c2;
					}
				}
				l_urlStream.close();
			} else {
				// The header already gave the charset, so the first connection's body is closed
				// unread.
				httpUrl.getInputStream().close();
			}

			// The default is gb2312. Uppercasing makes the match below case-insensitive, so utf-8
			// becomes UTF-8.
			String $charset = "gb2312";

			if (newU != null) {
				$charset = newU.toUpperCase();
			}

			// Any name other than GB2312, GBK, UTF-8 or ISO-8859-1 falls back to gb2312, including
			// one with trailing text such as UTF-8;x.
			if ($charset == null || (!$charset.equals("GB2312"))
					&& (!$charset.equals("GBK"))
					&& (!$charset.equals("UTF-8"))
					&& (!$charset.equals("ISO-8859-1"))) {
				$charset = "gb2312";
			}

			// 设置Read编码方式
			sf.delete(0, sf.length());
			// A second connection reads the whole page with the chosen charset, one line at a
			// time, ending each line with a newline. The finally block closes the stream even if
			// reading fails.
			httpsConn = myURL.openConnection();
			InputStream l_urlStream = httpsConn.getInputStream();
			try {
				BufferedReader br = new BufferedReader(new InputStreamReader(
						l_urlStream, $charset));
				String sCurrentLine = "";
				while ((sCurrentLine = br.readLine()) != null) {
					sf.append(sCurrentLine).append("\n");
				}
			} finally {
				l_urlStream.close();
			}

		} catch (MalformedURLException e) {
			// Malformed URLs and I/O errors are printed, not thrown, and whatever sf holds is
			// returned.
			e.printStackTrace();

		} catch (IOException e) {
			e.printStackTrace();
		}
		return sf.toString();
	}

	public static String getAudioURL(String url) {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);

		builder.append("/api/crm/getmediafile?");
		// url is appended as file without conversion, and no version suffix is added.
		builder.append("&file=").append(url);
		builder.append("&uid=").append(String.valueOf(GarreNiaApp.getMyUID()));
		builder.append("&key=").append(GarreNiaApp.myKey);
		// 根据音频url获取音频URL地址
		return builder.toString();

	}

	public static String getUserInfoByMobile(String key, int uid,
			String mobilephone) {
		// mobilephone goes through ToolClass.toUtf8 before formatting.
		String newKey = ToolClass.toUtf8(mobilephone);
		String url = MessageFormat.format(ConfigInfo.GARRENIA_WEB
				+ "/api/crm/mobile?key={0}&uid={1}&mobile={2}", key,
				String.valueOf(uid), newKey);
		url = url + version;
		return url;
	}

	public static String getUploadPhoneClientURL() {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/crm/import/?key=").append(GarreNiaApp.myKey)
				.append("&uid=").append(GarreNiaApp.getMyUID());
		builder.append(HttpCommcation.version);

		return builder.toString();

	}

	public static String getplansign() {
		StringBuilder builder = new StringBuilder(ConfigInfo.GARRENIA_WEB);
		builder.append("/api/plannew/getplansign?");
		builder.append("uid=").append(GarreNiaApp.getMyUID());
		builder.append("&key=").append(GarreNiaApp.myKey);
		return builder.toString();
	}

	public static String doGet(String url) {
		String result = "";
		// Builds a fresh client with 30 s connect and read timeouts on every call instead of using
		// the shared one, so nothing is pooled between calls.
		BasicHttpParams httpParams = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(httpParams, 30000);
		HttpConnectionParams.setSoTimeout(httpParams, 30000);

		HttpClient httpClient = new DefaultHttpClient(httpParams);
		HttpGet request = new HttpGet(url);

		try {
			HttpResponse response = httpClient.execute(request);
			// Only status 200 returns the body; any other status is logged and leaves the result
			// empty, so a 302 counts as failure here, unlike in getHttpJson.
			if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
				Log.i("GET", "Bad Request!");
			} else {
				result = EntityUtils.toString(response.getEntity());
			}
			if (response.getEntity() != null) {
				response.getEntity().consumeContent();
			}

		} catch (IOException e) {
		} finally {
			// Runs on success and failure alike. IOExceptions were already swallowed above, so
			// network failures also return the empty string.
			httpClient.getConnectionManager().shutdown();
		}

		return result;
	}

	public static String doPost(String url, List list) throws IOException {
		// 向服务器发送请求
		HttpClient httpClient = new DefaultHttpClient();
		// Only the connect timeout is set here, to 5 s; reads use the client defaults.
		httpClient.getParams().setParameter(
				CoreConnectionPNames.CONNECTION_TIMEOUT, 5000);
		try {
		HttpPost httpPost = new HttpPost(url);
		HttpEntity entity = null;
		// A null or empty list sends the POST with no body; otherwise the pairs are form-encoded
		// in UTF-8. UrlEncodedFormEntity expects NameValuePair elements in the list.
		if (list != null && !list.isEmpty()) {
			entity = new UrlEncodedFormEntity(list, HTTP.UTF_8);
			httpPost.setEntity(entity);
		}
		HttpResponse httpResponse = httpClient.execute(httpPost);
		int code = httpResponse.getStatusLine().getStatusCode();
		// Only status 200 yields a body, and other statuses return an empty string. IOExceptions
		// propagate to the caller, unlike in doGet, while the finally block still shuts the
		// connection manager down.
		if (code == 200) {
			entity = httpResponse.getEntity();
		} else {
			entity = null;
		}
		String back = "";
		if (entity != null) {
			back = EntityUtils.toString(entity);
			Log.i("info", "entity==" + back);
		}
		return back;
		} finally {
			httpClient.getConnectionManager().shutdown();
		}
	}

}
