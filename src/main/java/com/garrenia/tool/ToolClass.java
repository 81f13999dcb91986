/*
 * Static helpers for the app's Android layer: placing phone calls, some of them first recorded
 * through ThrAddPhoneLog; building RecvFileInfo records for received and sent files; converting
 * emoticon markup in both directions; the login, re-login and logout steps; and conversions
 * between bytes, strings, pixels and hashes. The class holds no state of its own, and the shared
 * state it changes lives in GarreNiaApp static fields, ConfigInfo.DATABASE_NAME and shared
 * preferences. filterImgTag turns img tags that carry a drawable id into "[:NN)]" codes, and
 * parseImgTag turns those codes back into inline images by adding R.drawable.gif_000, so both
 * directions depend on the same base id. Both login setup methods set the user id first and then
 * derive the per-user database name from it.
 */
package com.garrenia.tool;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Instrumentation;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.PowerManager;
import android.os.Vibrator;
import android.provider.CallLog;
import android.provider.ContactsContract;
import android.telephony.TelephonyManager;
import android.text.ClipboardManager;
import android.text.Html;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.activity.LoginActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolCos;
import com.garrenia.asynchttp.HttpToolLogin;
import com.garrenia.asynctask.ThrAddPhoneLog;
import com.garrenia.comm.Communication;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.model.ChatlogModel;
import com.garrenia.model.DoUploadFileModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.LoginReturnModel;
import com.garrenia.model.PhoneLog;
import com.garrenia.model.PlanDetail;
import com.garrenia.model.RecvFileInfo;
import com.garrenia.service.CommunicationService;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * @ClassName: ToolClass 
 * @Description: app的功能类 
 */
@SuppressLint({"DefaultLocale", "ParserError"})
public class ToolClass {
	
	/** 
	 * @Title: Bytes2HexString
	 * @Description: 将byte数组转换成大写的十六进制字符串
	 */
	public static String Bytes2HexString(byte[] b) {
		// Builds the result by repeated string concatenation. Each byte is masked with 0xFF so
		// that negative bytes map to 0..255, and single digits get a leading zero. Example: {0x0A,
		// (byte)0xFF} gives "0AFF". A null array throws NullPointerException.
		String ret = "";
		for (int i = 0; i < b.length; i++) {
			String hex = Integer.toHexString(b[i] & 0xFF);
			if (hex.length() == 1) {
				hex = '0' + hex;
			}
			ret += hex.toUpperCase();
		}
		return ret;
	}

	/** 
	 * @Title: 过滤html标签
	 * @Description: 除了图片标签，其余全部过滤掉
	 */
	public static String FilterHtml(String htmlStr, String InputShow){
		// The negative lookahead keeps any tag whose text starts with "img" and removes every
		// other tag. Example: "<b>hi</b><img src=\"5\">" becomes "hi<img src=\"5\">".
		String regxpForHtml ="<(?!img)([^>]+)>";
		htmlStr=htmlStr.replaceAll(regxpForHtml, "").trim();//过滤除图片外的所有html标签
		// The img conversion and entity decoding run only when the `">` ending of a tag appears
		// after the first character. Otherwise the filtered text is discarded and the caller's
		// InputShow text is returned in its place.
		int imgFlag = htmlStr.indexOf("\">");//判断是否有图片标签的尾内容
		if(imgFlag > 0){
			htmlStr = filterImgTag(htmlStr); //过滤img标签
			htmlStr = UnicodeToGBK2(htmlStr); //转换unicode
		}else{
			htmlStr = InputShow;
		}
		return htmlStr;
	}
	
	/** 
	 * @Title: GetDevicesScreenPixel
	 * @Description: 获取屏幕宽度的十分之七
	 */
	public static int GetDevicesScreenPixel(Context context){
		// Integer math truncates the scaled width: a width of 1080 pixels gives 1080*7/10 = 756.
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		Log.i("info", "offleft:"+dm.widthPixels);
		int menuWidth = dm.widthPixels*7/10;
		return menuWidth ;
	}
	
	/** 
	 * @Title: MakingCall
	 * @Description: 拨打电话
	 */
	public static void MakingCall(Context context,String phoneNo) {
		// ACTION_CALL starts the call directly instead of opening the dialer. An exception from
		// startActivity, such as a missing activity or a missing call permission, is caught and
		// shown as a short toast. A null context does nothing.
		try{
			if(context!=null){
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ phoneNo));
				context.startActivity(intent);
			}
					
		}catch(Exception e){
			Toast.makeText(context,"拨打失败，电话号码无效！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 
	 * @Title: MakingCall
	 * @Description: 拨打电话
	 */
	public static void MakingCall(Context context,String phoneNo,GarreNiaUserNode user) {
		// Works like the two-argument overload, but the log call runs before the intent is
		// started, so the log call has already been made if starting the call then fails.
		try{
			if(context!=null){
				//点击拨打电话,先将电话号码添加到通话记录表.
				ThrAddPhoneLog.mackCallAddLog(context, 1, phoneNo, user, null);
				Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ phoneNo));
				context.startActivity(intent);
			}
					
		}catch(Exception e){
			Toast.makeText(context,"拨打失败，电话号码无效！", Toast.LENGTH_SHORT).show();
		}
	}
	
	/** 
	 * @Title: MakingPlanCall
	 * @Description: 拨打电话 
	 */
	public static void MakingPlanCall(Context context,PlanDetail detail) {
		try{
			// The receiver string is resolved into members, and a call is placed only when exactly
			// one member is found. The loop returns on its first pass. A null map, any other
			// member count, a null context or an exception all end in the same invalid-number
			// toast.
			LinkedHashMap<String, GarreNiaUserNode> hmap=GarreNiaSmsOperate.setMembers(context,detail.getF_receiver());
			if(hmap != null && hmap.size()==1 && context!=null){
				for (GarreNiaUserNode receiveUser : hmap.values()) {
					//点击拨打电话,先将电话号码添加到通话记录表.
					ThrAddPhoneLog.mackCallAddLog(context, 1, detail.getF_receiver(),receiveUser, detail);
					
					// The dialed number is the raw receiver field, not a number read from the
					// resolved member.
					String s = detail.getF_receiver().toString();
					Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ s));
					context.startActivity(intent);
					return;
				}
			}
		}catch(Exception e){
			Toast.makeText(context,"拨打失败，电话号码无效！", Toast.LENGTH_SHORT).show();
			return;
		}
		Toast.makeText(context,"拨打失败，电话号码无效！", Toast.LENGTH_SHORT).show();
	}
	
	/** 
	 * @Title: MakingPlanCallNoAddLog
	 * @Description: 拨打电话 
	 */
	public static void MakingPlanCallNoAddLog(Context context,PlanDetail detail) {
				
		// Unlike MakingPlanCall, this method does no member lookup and writes no log, and it does
		// not catch exceptions. An empty receiver shows the toast, and any other receiver is
		// dialed exactly as stored.
		if(detail.getF_receiver().toString().equals("") ){
			Toast.makeText(context,"拨打失败，电话号码无效！", Toast.LENGTH_SHORT).show();
		
		}else{		
			String s = detail.getF_receiver().toString();
			Intent intent = new Intent(Intent.ACTION_CALL,Uri.parse("tel:"+ s));
			context.startActivity(intent);
		}
					
	}

	
	/** 
	 * @Title: RecvContentConvertObject
	 * @Description: 接收到的文件内容对象转换成RecvFileInfo对象的方法,返回转换后的载体
	 */
	public static RecvFileInfo RecvContentConvertObject(ChatlogModel chatlogModel){
		RecvFileInfo rtNfi = new RecvFileInfo();
		// The content is a ";"-separated record. Index 6 is a path, and only its last name part is
		// kept. Index 5 is the size, 7 is the state, and 2 to 4 form a token triple. Fewer than
		// eight tokens makes the method return null.
		String[] fileTokens = chatlogModel.getContent().split(";");
		// 判断数组是否正确
		if (fileTokens.length >= 8) {
			String fName = new File(fileTokens[6]).getName();
			String name="";
			// The last dot splits the name into base and extension, so a counter can be inserted
			// before the extension.
			int maxLength = fName.lastIndexOf(".");
			int state = 0;
			if (maxLength != -1) 
			{
				name = fName.substring(0, maxLength);
				String fileEnd = fName.substring(maxLength, fName.length());

				int repeatcount = 0;

				// Each pass asks RecvFileInfo whether the name is already recorded, and if so
				// tries the next counter. Example: "a.txt" becomes "a(1).txt", then "a(2).txt",
				// until a free name is found. Every test is a separate lookup through the
				// application context.
				while (RecvFileInfo.GetCountByFileName(GarreNiaApp.instance.getApplicationContext(), fName) == true) {
					repeatcount++;
					fName = name + "(" + repeatcount + ")" + fileEnd;
				}
			}
			else 
			{
				// With no extension, the counter goes at the end, so "readme" becomes "readme(1)".
				name = fName.substring(0, fName.length());
				int repeatcount = 0;

				while (RecvFileInfo.GetCountByFileName(GarreNiaApp.instance.getApplicationContext(), fName) == true) {
					repeatcount++;
					fName = name + "(" + repeatcount + ")";
				}
			}

			// parseInt throws NumberFormatException when the size or state token is not numeric,
			// and this method does not catch it.
			int fSize = Integer.parseInt(fileTokens[5]);
			
			state = Integer.parseInt(fileTokens[7]);
			
			StringBuilder recvStr = new StringBuilder();
			// The three tokens are joined with commas and stored as the receive token. Example:
			// tokens "u", "h", "p" give "u,h,p".
			recvStr.append(fileTokens[2]).append(",").append(
					fileTokens[3]).append(",").append(fileTokens[4]);

			rtNfi.setfName(fName);
			rtNfi.setSize(fSize);
			rtNfi.setfState(state);
			rtNfi.setFtime(TimeDateFunction.getCurrTime());
			rtNfi.setRecvToken(recvStr.toString());
			// Type 2 marks a received file. SendFilePathConvertObject uses type 1.
			rtNfi.setfType(2);
			rtNfi.setPath(GarreNiaPath.getrecvfilePath(fName));
			// Maps the chat uid to the chat-log row id, turns the map into JSON with
			// RecvFileInfo.FileMapToJson, and stores it as the chat id.
			Map chatMap=new HashMap();
			chatMap.put(chatlogModel.getUid(), chatlogModel.get_id());
			rtNfi.setChatID(RecvFileInfo.FileMapToJson(chatMap));
			rtNfi.setRecID(String.valueOf(chatlogModel.getUid()));
			rtNfi.setfFrom(chatlogModel.getUserName());
			rtNfi.setDirectory(false);
		} else 
		{
			rtNfi = null;
		}
		return rtNfi;
	}
	
	/** 
	 * @Title: RecvContentConvertObjectCOS
	 * @Description: 接收到的文件内容对象（云存储）转换成RecvFileInfo对象
	 */
	public static RecvFileInfo RecvContentConvertObjectCOS(ChatlogModel chatlogModel){
		RecvFileInfo rtNfi = new RecvFileInfo();
		// Variant for cloud-stored files. Token 0 holds the file path and token 1 the size, and at
		// least four tokens are required. Tokens 2 and 3 are not read.
		String[] fileTokens = chatlogModel.getContent().split(";");
		// 判断数组是否正确
		if (fileTokens.length >= 4) {
			String fName = new File(fileTokens[0]).getName();
			String name="";
			int maxLength = fName.lastIndexOf(".");
			if (maxLength != -1) 
			{
				name = fName.substring(0, maxLength);
				String fileEnd = fName.substring(maxLength, fName.length());

				int repeatcount = 0;

				// Uses the same de-duplication as RecvContentConvertObject: "a.txt" is tried as
				// "a(1).txt", then "a(2).txt", and so on.
				while (RecvFileInfo.GetCountByFileName(GarreNiaApp.instance.getApplicationContext(), fName) == true) {
					repeatcount++;
					fName = name + "(" + repeatcount + ")" + fileEnd;
				}
			}
			else 
			{
				name = fName.substring(0, fName.length());
				int repeatcount = 0;

				while (RecvFileInfo.GetCountByFileName(GarreNiaApp.instance.getApplicationContext(), fName) == true) {
					repeatcount++;
					fName = name + "(" + repeatcount + ")";
				}
			}

			int fSize = Integer.parseInt(fileTokens[1]);
			// The chat date is stored as decimal text in the receive token, and the state starts
			// at 0 instead of being read from the content.
			long cDate = chatlogModel.getChatDate();
			
			rtNfi.setfName(fName);
			rtNfi.setSize(fSize);
			rtNfi.setfState(0);
			rtNfi.setFtime(TimeDateFunction.getCurrTime());
			rtNfi.setRecvToken(""+cDate);
			rtNfi.setfType(2);
			rtNfi.setPath(GarreNiaPath.getrecvfilePath(fName));
			Map chatMap=new HashMap();
			chatMap.put(chatlogModel.getUid(), chatlogModel.get_id());
			rtNfi.setChatID(RecvFileInfo.FileMapToJson(chatMap));
			rtNfi.setRecID(String.valueOf(chatlogModel.getUid()));
			rtNfi.setfFrom(chatlogModel.getUserName());
			rtNfi.setDirectory(false);
		} else 
		{
			rtNfi = null;
		}
		return rtNfi;
	}

	/** 
	 * @Title: SendFilePathConvertObject
	 * @Description: 根据文件路径生成发送的RecvFileInfo,返回转换后的载体
	 */
	public static RecvFileInfo SendFilePathConvertObject(String path,String userId,String userName) {
		// Returns null unless the path names an existing regular file, so a directory also gives
		// null. Name, size and path come from the file itself, and type 1 marks an outgoing file.
		RecvFileInfo info = new RecvFileInfo();
		File file= new File(path);
		if(file.exists() && file.isFile()){
			info.setfName(file.getName());
			info.setSize(file.length());
			info.setFtime(TimeDateFunction.getCurrTime());
			info.setfState(0);
			info.setfType(1);
			info.setPath(file.getPath());
			info.setDirectory(false);
			info.setRecID(userId);
			info.setfFrom(userName);
		}else{
			info=null;
		} 
		return info;	
	}
	
	/** 
	 * @Title: UnicodeToGBK2
	 * @Description: unicode字符转gbk
	 */
	public static String UnicodeToGBK2(String unicode) {
		// Decodes decimal entities "&#N;" into single characters. Splitting on ";" removes the
		// terminator, so "x&#65;y" becomes "x", 'A', "y". Any other ";" in the text is kept.
		// Each piece may hold only one entity, and it must be followed by digits only, or
		// parseInt throws NumberFormatException.
		String[] strs = unicode.split(";", -1);
		String val = "";
		for (int i = 0; i < strs.length; i++) {
			int position = strs[i].indexOf("&#");

			String str_start = strs[i];
			if (position >= 0) 
			{
				if (position > 0) 
				{
					String str_start2 = str_start.substring(0, position);
					val += str_start2;

					str_start = str_start.substring(position);
				}

				int _code = Integer.parseInt(str_start.replace("&#", ""));
				val += (char) _code;
			}
			else 
			{
				val += strs[i];
				if (i < strs.length - 1) {
					val += ";";
				}
			}
		}
		return val;
	}
	
	public static void Vibrate(final Activity activity, long milliseconds) {
		// The activity is used only to reach the vibrator service. The one-shot vibrate(long)
		// overload runs for the given number of milliseconds.
		Vibrator vib = (Vibrator) activity
				.getSystemService(Context.VIBRATOR_SERVICE);
		vib.vibrate(milliseconds);
	}
	
	/**   
	 * @Title: byte2String  
	 * @Description: 将二进制转换成字符串 
	 */
	public static String byte2String(byte[] data){
		// Integer.toBinaryString works on the widened int, so a negative byte produces 32 digits
		// and only the low 8 are kept. Shorter results are left-padded to 8 digits. Example:
		// (byte)-1 gives "11111111" and 5 gives "00000101". A null array returns null.
		if(data!=null){
			StringBuilder builders = new StringBuilder();
			for(int i=0;i<data.length;i++){
			  String str = Integer.toBinaryString(data[i]);
			  if(str.length() > 8){
			   str = str.substring(str.length()-8);
			  }else if(str.length() < 8){
			   String s = "00000000";
			   str = s.substring(str.length()) + str;
			 }
			 builders.append(str);
			}
	      return builders.toString();
	    }
	    return null;  
	}
	
	/** 
	 * @Title: clearNotification 
	 * @Description: 清除所有panel 
	 */
	public static void clearNotification(Context context) {
		((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
	}
	
	/** 
	 * @Title: copyText
	 * @Description: 复制内容到剪贴板 
	 */
	public static void copyText(Context context,String sourceBody) {
		// Uses the legacy android.text.ClipboardManager. Because of the cast, a context that is
		// not an Activity throws ClassCastException.
		ClipboardManager cmb = (ClipboardManager)((Activity) context).getSystemService(Context.CLIPBOARD_SERVICE); 		
		cmb.setText(sourceBody);
	}
	
    /** 
     * @brief dip2px描述:根据手机的分辨率从 dp 的单位 转成为 px(像素)
     */
    public static int dip2px(Context context, float dpValue) {
        // Adding 0.5 before truncating rounds half up. Example: 11 dp at density 1.5 gives
        // (int)(16.5 + 0.5) = 17.
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }
    
	/** 
	 * @Title: doUploadFile
	 * @Description: 上传文件到 COS（accessId type，secretId first，桶 second，本地文件 third，签名 fourth，签名时间 fifth），返回上传结果与文件地址
	 */
	public static DoUploadFileModel doUploadFile(Context context, int type, String first, String second, String third,
			String fourth, int flag, String fifth) {
		// Delegates straight to HttpToolCos.upload and returns its result unchanged.
		return HttpToolCos.upload(type, first, second, third, fourth, fifth);
	}
	
	/** 
	 * @Title: garreniaLogOff
	 * @Description: 注销登录，清除密码并返回登录界面
	 */
	public static void garreniaLogOff(Context context, final int uid, final String key) {
		if (context != null) {
			// The stored password is cleared before anything else, so any later reLogin reads an
			// empty "loginPwd".
			GarreNiaSharedPreferences.setSharedPreferencesValueToString("loginPwd", "", context);
			System.out.println("garreniaLogOff注销推送");
			// The server logout request runs on its own thread. Nothing waits for it, and a
			// failure is not reported to the caller.
			new Thread() {
				@Override
				public void run() {
					HttpCommcation.getHttpJson(HttpCommcation.logout(key, uid));
				}
			}.start();
			// After the service is asked to log out, the calling thread sleeps for 200 ms before
			// resetApp runs. The pause does not wait for the service to confirm the logout.
			Communication.sendService(ConstCommRequest.REQUEST_LOGOUT, context);
			try {
				Thread.sleep(200);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			GarreNiaApp.resetApp(context);
			Intent intent = new Intent();
			intent.setClass(context, LoginActivity.class);
			intent.putExtra("logout", true);
			context.startActivity(intent);
		}
	}
	
	/** 
	 * @Title: fileChannelCopy
	 * @Description: 使用文件通道复制文件
	 */
	public static void fileChannelCopy(File source, File target) {
		FileInputStream fi = null;
		FileOutputStream fo = null;
		FileChannel in = null;
		FileChannel out = null;
		try {
			// transferTo copies the source from position 0 for its whole size. FileOutputStream
			// creates the target or truncates an existing one. An IOException is only printed, so
			// the method returns normally and callers cannot tell that the copy failed.
			fi = new FileInputStream(source);
			fo = new FileOutputStream(target);
			in = fi.getChannel();
			out = fo.getChannel();
			in.transferTo(0, in.size(), out);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (fi != null) {
					fi.close();
				}
				if (in != null) {
					in.close();
				}
				if (fo != null) {
					fo.close();
				}
				if (out != null) {
					out.close();
				}
			} catch (IOException e) {
			}
		}
	}
    
    /** 
     * @Title: filterImgTag 
     * @Description: 过滤图片信息
     * @Return: String 
     */
    public static String filterImgTag(String content){
    	// The content is split on the opening `<img src="`, so every piece after the first starts
    	// with a src value. A piece that has `">` and a numeric src inside the gif_000..gif_089 id
    	// range becomes a two-digit code followed by its trailing text. Example: a src of gif_000
    	// + 7 gives "[:07)]". Pieces without `">` are kept as they are.
    	String stdval = "";
		String[] imgStrs = content.split("<img src=\"");
		for(int i=0;i<imgStrs.length;i++){
			int position = imgStrs[i].indexOf("\">");
			String str_start = imgStrs[i];
				if(position >= 0){
				if(position > 0){
					String str_start_int = str_start.substring(0,position);
					
					// 判断是否数字,是数字的话就去表示表情的数字与存储的表情数字比较
					if(Regular.exeRegular(Regular.regInt, str_start_int)){
					
						int num = Integer.valueOf(str_start_int);
						if(num >= R.drawable.gif_000 && num <= R.drawable.gif_089){
							num = num - R.drawable.gif_000;
							String str_num="";
							// Values 0 to 9 get a leading zero, so every code has two digits,
							// matching what parseImgTag parses back.
							if(num > 9){
								str_num = "[:"+num+")]";
							}else{
								str_num = "[:0"+num+")]";
							}
							stdval += str_num;
							str_start = str_start.substring(position+2);
							stdval += str_start;
						}else{
							stdval += imgStrs[i];
						}
					}else{
						// A non-numeric src ends the conversion, and the original content is
						// returned unchanged.
						stdval = content;
						break;
					}
				}
			}else{
				stdval += imgStrs[i];
			}
		}
    	return stdval;
    	
    }
    
	/** 
	 * @Title: getAddressByHostName
	 * @Description: 转换域名返回ip地址
	 */
	public static void getAddressByHostName(final Context context){
		
		// Each lookup runs on its own background thread because InetAddress.getByName blocks on
		// the network. Resolved addresses are stored in preferences under "IpAddress" and
		// "IpAddressFileSvr". If a name cannot be resolved, nothing is written and any earlier
		// stored value stays.
		new Thread(){
			@Override
			public void run() {
				try {
					String adName = ConfigInfo.GARRENIA_ADDRESS_IM;
					InetAddress address = InetAddress.getByName(adName);
					String ip=address.getHostAddress().toString();
					if(!ip.equals("")){
						GarreNiaSharedPreferences.setSharedPreferencesValueToString("IpAddress",ip,context);
					}
					
				} catch (UnknownHostException e) {
				}

			}
		}.start();
		new Thread(){
			@Override
			public void run() {
				try {
					String filesvr = "f1.files.example";
					InetAddress address = InetAddress.getByName(filesvr);
					String ip=address.getHostAddress().toString();
					if(!ip.equals("")){
						GarreNiaSharedPreferences.setSharedPreferencesValueToString("IpAddressFileSvr",ip,context);
					}
					
				} catch (UnknownHostException e) {
				}

			}
		}.start();
	}
	
	/**
	 * 转换位图为二进制字节
	 * @param bitmap bitmap图片
	 * @return 二进制字节数据
	 */
	public static byte[] getBitmapByte(Bitmap bitmap){
		// PNG is lossless, so the quality value 100 has no effect. Closing a ByteArrayOutputStream
		// does not discard its buffer, so toByteArray still returns the bytes.
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}
	
	/** 
	 * @Title: getAndroidSDKVersion
	 * @Description: 获取android系统版本号 
	 * @Return: int 
	 */
	public static int getAndroidSDKVersion() {
		// Returns Build.VERSION.SDK_INT, the platform API level. Integer.valueOf only boxes the
		// int here.
		int version = 0;
		try {
			version = Integer.valueOf(android.os.Build.VERSION.SDK_INT);
		} catch (NumberFormatException e) {} 
		return version;
	}
	
	/** 
	 * @Title: getCharacterPosition 
	 * @Description: 判断@符号在文本的哪个位置 
	 * @Return: int 
	 */
	public static int getCharacterPosition(String string, String regx,int index){
		
		//这里是获取"@"符号的位置
		Matcher slashMatcher = Pattern.compile(regx).matcher(string);

		// index is 1-based: the loop stops at the index-th match. Example: "a@b@c" with regx "@"
		// and index 2 gives 3. If the pattern occurs fewer than index times, the last find fails
		// and start() throws IllegalStateException.
		int indexNum = 0;

		while(slashMatcher.find()) {
		    indexNum++;

		    if(indexNum == index){
		        //当"@"符号第index次出现的位置
		        break;
		    }
		}
		return slashMatcher.start();
	}
	
	/** 
	 * @Title: getContactNameByPhoneNumber
	 * @Description: 根据手机号获取名字
	 * @Return: String 
	 */
	public static String getContactNameByPhoneNumber(Context context, String phoneNumber) {
	    // 获取手机联系人
	    String[] projection = new String[] {
	        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER };

	    // The number must equal the stored NUMBER text exactly, because no formatting is
	    // normalized here. The method returns the display name of the first matching row, or ""
	    // for a null cursor or no rows, and it closes the cursor whenever one is returned.
	    Cursor cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
	        projection, ContactsContract.CommonDataKinds.Phone.NUMBER + " = ?", new String[] { String.valueOf(phoneNumber) }, null);

	    if (cursor == null) {
	        return "";
	    }

	    if (cursor.getCount() > 0) {
	        cursor.moveToPosition(0); // 将光标移动到第一个位置
	        int idColumn = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
	        String contactName = cursor.getString(idColumn);
	        cursor.close();
	        return contactName;
	    }

	    cursor.close();
	    return "";
	}
	
	/** 
	 * @Title: getDialog
	 * @Description: 读取加载对话框 
	 */
	public static CustLoadDialog getDialog(Context context, String msg) {
		
		// The layout is inflated through the Activity, so the context must be an Activity. An
		// empty msg shows the default loading text, and a null msg throws NullPointerException.
		@SuppressWarnings("deprecation")
		CustLoadDialog dialog = new CustLoadDialog(context,R.style.loadingDialog);
		
		View view = ((Activity)context).getLayoutInflater().inflate(R.layout.dialog_loading, null);
		dialog.setContentView(view);
		TextView tv = (TextView) view.findViewById(R.id.msgTextView);
		tv.setVisibility(View.VISIBLE);
		if (msg.equals("")) {
			tv.setText("加载中...");
		} else {
			tv.setText(msg);
		}

		dialog.getWindow().getAttributes().gravity = Gravity.CENTER_HORIZONTAL;
		dialog.setCanceledOnTouchOutside(false);
		
		// The spinner image rotates from 0 to 360 degrees about its own centre (0.5, 0.5 relative)
		// every 800 ms. The linear interpolator and infinite repeat keep it turning at a constant
		// speed with no easing between turns.
		ImageView imageView = (ImageView) dialog.findViewById(R.id.progressBar);
		RotateAnimation anim = new RotateAnimation(0f, 360f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		LinearInterpolator lir = new LinearInterpolator();
		anim.setInterpolator(lir);
		anim.setRepeatCount(Animation.INFINITE);
		anim.setDuration(800);
		
		imageView.startAnimation(anim);
		anim.startNow();
		return dialog;
	}
	
	/** 
	 * @Title: getFileFromBytes
	 * @Description: 根据byte数组，生成文件到指定路径
	 * @Return: File 
	 */
	public static File getFileFromBytes(byte[] b, String outputFile) {
		BufferedOutputStream stream = null;
		File file = null;
		try {
			// FileOutputStream replaces any existing file at this path, and it is closed in
			// finally through the buffered stream. If the constructor throws, stream stays null
			// and there is nothing to close.
			file = new File(outputFile);
			FileOutputStream fstream = new FileOutputStream(file);
			stream = new BufferedOutputStream(fstream);
			stream.write(b);
		} catch (Exception e) {
			e.printStackTrace();
			file = null;
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		// Returns null when writing failed.
		return file;
	}
		
	public static String getGreet(Context context) {
		// The greeting depends on the value toTimeMM returns: 6–11, 12–14 and 15–18 each get their
		// own greeting, and every other value gets the evening one.
		int timeMM = TimeDateFunction.toTimeMM(TimeDateFunction.getCurrTime());
		String greet = "";
		if (timeMM >= 6 && timeMM <=11) {
			greet = "早上好";
		} else if (timeMM > 11 && timeMM <= 14) {
			greet = "中午好";
		} else if (timeMM > 14 && timeMM <= 18) {
			greet = "下午好";
		} else {
			greet = "晚上好";
		}
		// The third argument is the default, so when "my_name" is not stored, the greeting text is
		// used as the name as well.
		String myName = GarreNiaSharedPreferences.getSharedPreferencesValueToString("my_name", context, greet);
		StringBuilder sb = new StringBuilder();
		sb.append(greet).append("，").append(myName).append("！");
		return sb.toString();
	}
	
	/**   
	 * @Title: getLocalMobile   
	 * @Description: 获取本地手机号 
	 */
	public static String getLocalMobile(Context context) {
		
		// Removes every "+86" occurrence, so "+8613800000000" becomes "13800000000". A null line
		// number gives "".
		TelephonyManager phoneMgr = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
		if(phoneMgr.getLine1Number() != null){
			return phoneMgr.getLine1Number().replace("+86","");
		}else return "";		
	}
	
	/**   
	 * @Title: getLoginKey  
	 * @Description: 获取key  
	 */
	public static String getLoginKey(String loginName, String loginPwd, long currentTime) {
		// The key is an MD5 over the login name, the password's MD5 and the time, joined in that
		// order. The same credentials therefore give a different key for each currentTime, and
		// only the password's hash enters the final input.
		String md5 = MD5Util.getStringMD5(loginPwd);
		StringBuilder sb = new StringBuilder();
		sb.append(loginName).append(md5).append(currentTime);
		String key = MD5Util.getStringMD5(sb.toString()); 
		return key;
	}
	
	/**
	 * 获得md5加密
	 */
	public static String getMD5(final String s) throws NoSuchAlgorithmException {
	    // The 16 digest bytes are returned as Base64, not hex. getBytes uses the platform default
	    // charset, and trim removes the line break that Base64.DEFAULT appends.
	    MessageDigest md = MessageDigest.getInstance("MD5");  
        byte[] digest = md.digest(s.getBytes());  
        return Base64.encodeToString(digest, Base64.DEFAULT).trim();
	}
	
	public static String getPhone(String phoneNumber){
		String phone ;

		// Trims the number, then removes spaces and dashes. Example: " 138-0000 0000 " becomes
		// "13800000000". Null or empty input gives "".
		if (phoneNumber != null && phoneNumber.length()>0 ) 
		{
			phone = phoneNumber.trim();

			if (phone.indexOf(" ") != -1) {
				phone = phone.replaceAll(" ", "");
			}
			if (phone.indexOf("-") != -1) {
				phone = phone.replaceAll("-", "");
			}
		}
		else
		{
			phone = "";
		}
		return phone;
	}
	
	/** 
	 * @Title: getPhoneLogToLast 
	 * @Description: 获取最后一次记录 
	 * @Return: PhoneLog 
	 */
	public static PhoneLog getPhoneLogToLast(Context ctx,String phoneNo) {
		PhoneLog pLog;
		Cursor cur;
		ContentResolver cr = ctx.getContentResolver();
		String[] str = { CallLog.Calls.NUMBER, CallLog.Calls.CACHED_NAME,
				CallLog.Calls.TYPE, CallLog.Calls.DATE,
				CallLog.Calls.DURATION };
		// Appending " limit 1" to the sort order means only the newest call for the exact number
		// is read. The date column is read as a string and parsed into a long.
		cur = cr.query(CallLog.Calls.CONTENT_URI, str, CallLog.Calls.NUMBER
				+ "=?", new String[] { phoneNo }, CallLog.Calls.DATE
				+ " desc limit 1");

		if (cur.getCount() > 0) {
			cur.moveToPosition(0);
			int _type = cur.getInt(cur.getColumnIndex(CallLog.Calls.TYPE));
			String _cName = cur.getString(cur
					.getColumnIndex(CallLog.Calls.CACHED_NAME));
			long _duration = cur.getLong(cur
					.getColumnIndex(CallLog.Calls.DURATION));
			long _date = Long.parseLong(cur.getString(cur
					.getColumnIndex(CallLog.Calls.DATE)));
			// When no call to or from that number exists, the method returns null.
			pLog = new PhoneLog(phoneNo, _type, _date, _cName, _duration);
			cur.close();
			return pLog;
		}
		cur.close();
		return null;
	}
	

	@SuppressLint("DefaultLocale")
	public static char getStringFirst(String str) {

		// Only the first character is converted to pinyin, and the first letter of the result is
		// returned in whatever case HanziToPinyin produces. An empty string, or an empty pinyin
		// result, gives '\0'.
		char firstLetter = '\0';
		if (str.length() > 0) {
			String hanzi = str.substring(0, 1);
			String pinyin = HanziToPinyin.hanziToPinyin(hanzi);

			if (pinyin.length() > 0) {
				firstLetter = pinyin.charAt(0);
			}

		}
		return firstLetter;
	}

	/**
	 * 把存有多个号码的字段拆成列表（以逗号、分号、顿号或斜杠分隔），略去空项
	 */
	public static ArrayList<String> getStringArrayListFromString(String str) {
		ArrayList<String> list = new ArrayList<String>();
		if (str != null) {
			// The character class splits on ASCII and full-width commas and semicolons, the
			// ideographic enumeration comma, and "/". Example: "a， b;;c" gives [a, b, c]. Null
			// input gives an empty list.
			for (String item : str.split("[,，;；、/]")) {
				if (!item.trim().equals("")) {
					list.add(item.trim());
				}
			}
		}
		return list;
	}

	/**
	 * 获取版本号
	 */
	public static float getVersionName(Context context)
	{
		//(0)获取PackageManager
		PackageManager pm=context.getPackageManager();
		float versionCode=0;
		//(1)PackageManager.getPackageInfo
		PackageInfo pi;
		try {
			pi = pm.getPackageInfo(context.getPackageName(), 0);
			// The version name is parsed as a float, so "1.2" gives 1.2f, but a name like "1.2.3"
			// throws NumberFormatException, which this method does not catch. A package that is
			// not found leaves the result at 0.
			versionCode=Float.parseFloat(pi.versionName);
		} catch (PackageManager.NameNotFoundException e) {
		}
		return versionCode;
	}
	
	/**
	 * @Description: 获取游客头像
	 */
	public static String getVisitorImg(String content){
		String visitorImg="";
		// Extracts the text between a leading "[@" and the last ")]". Example: "[@a.png)]" gives
		// "a.png". Content of five characters or fewer, or content not starting with "[@", gives
		// "".
		if(content.length()>5){
			int start=content.indexOf("[@");
			int end=content.lastIndexOf(")]");
			if(start==0&&end>2){
				String imgAddress=content.substring(start+2, end);
				visitorImg=imgAddress;
			}
			
				
		}
		return visitorImg;
	}
	
	/**   
	 * @Title: hideCurrentSoftInput
	 * @Description: 隐藏输入键盘
	 */
	public static void hideCurrentSoftInput(Activity context) {
		InputMethodManager imm = (InputMethodManager) context
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The keyboard is hidden only when a focused view is attached to a window. HIDE_NOT_ALWAYS
		// leaves it open if it was shown with SHOW_FORCED.
		if (imm.isActive() && context.getCurrentFocus() != null) {
			if (context.getCurrentFocus().getWindowToken() != null) {
				imm.hideSoftInputFromWindow(context.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
	}
	
	/**
	 * 隐藏输入键盘
	 */
	public static void hideInputMethod(Context context, EditText ed) {
		// Hides the keyboard for the window that holds ed. The cast requires the context to be an
		// Activity.
		InputMethodManager imm = (InputMethodManager) ((Activity) context)
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (imm != null) {
			imm.hideSoftInputFromWindow(ed.getWindowToken(), 0); // 隐藏键盘
		}
	}
	
	/**
	 * @Title: isGroupSmsSymbol
	 * @Description: 判断群发短信的短信符，根据手机型号调整。
	 */
	public static boolean isGroupSmsSymbol(){
		String phoneBrand = android.os.Build.BRAND;
		String phoneModel = android.os.Build.MODEL;
		// Returns true only for API level 12 and below. Every other device gets false, whatever
		// its brand or model.
		if(ToolClass.getAndroidSDKVersion() <= 12){
			return true;
		}else if(phoneBrand.equals("OPPO") &&phoneModel.equals("R807")){
			return false;
		}else{
			return false;
		}
	}
	
	/**
	 * @Description: 是否锁屏
	 */
	public static final boolean isScreenLocked(Context c) {
		android.app.KeyguardManager mKeyguardManager = (KeyguardManager) c.getSystemService(Context.KEYGUARD_SERVICE);
		return mKeyguardManager.inKeyguardRestrictedInputMode();
	}
	
	/**
	 * @Description: 屏幕是否打开
	 */
	public static boolean isScreenOn(Context c) {
		android.os.PowerManager mPowerManager = (PowerManager) c.getSystemService(Context.POWER_SERVICE);
		return mPowerManager.isScreenOn();
	}
	
	/**   
	 * @Title: isTencentMta  
	 * @Description: 是否参与腾讯数据统计
	 */
	public static boolean isTencentMta(){
		// Returns the constant true; no setting is read.
		return true;
	}
	
	/**
	 * @Description: 是否本身拥有图片
	 */
	public static boolean isVisitorImg(String content){
		// Unlike getVisitorImg, this uses the first ")]" and only checks that one exists after a
		// leading "[@". Example: "[@x)]abc" is true. The content must be longer than five
		// characters.
		boolean isImg=false;
		if(content.length()>5){
			int start=content.indexOf("[@");
			int end=content.indexOf(")]");
			if(start==0&&end>0){
				isImg=true;
			}
			
				
		}
		return isImg;
	}
	
	/** 
	 * @Title: islogOffBaiduPush 
	 * @Description: 注销百度推送后记录注销标志,0表示成功注销百度推送
	 */
	public static void islogOffBaiduPush(final Context context,int inum,String method) {
		// Only "method_unbind" results are stored: a result of 0 stores push_logoff 0, and any
		// other value stores 1. Other methods leave the flag unchanged.
		if (method.equals("method_unbind")) {
			if (inum == 0) {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_logoff",0, context);
			} else {
				GarreNiaSharedPreferences.setSharedPreferencesValueToInt("push_logoff",1, context);
			}
		} 
	}
	
	/** 
	 * @Title: loginToWeb 
	 * @Description: 如果web登录验证失败，重新登录
	 */
	public static void loginToWeb(final Context context){
		// String literals are interned, so every call locks the same object and one caller at a
		// time runs the verify-then-relogin check. Any other code that locks the literal "lock"
		// shares this monitor.
		String lock="lock"; 
		synchronized (lock){
			if(!CommonUtils.isWebLoginVerfy()){
				GarreNiaApp.reLogin(context);
			}
		 }
		
		
	}
	
	/** 
	 * @Title: offlineLoginInitData 
	 * @Description: 离线登录初始化数据
	 */
	public static synchronized void offlineLoginInitData(Context context){		
		// Restores the uid and name from preferences, using 0 and "" when they are absent, and
		// derives the database name from the uid. Example: uid 42 gives "42_db". The method is
		// synchronized on the ToolClass class object.
		int myUID=GarreNiaSharedPreferences.getSharedPreferencesValueToInt("my_uid",context,0);
		GarreNiaApp.setMyUID(myUID);
		String myName=GarreNiaSharedPreferences.getSharedPreferencesValueToString("my_name",context,"");
		GarreNiaApp.myName=myName;
		ConfigInfo.DATABASE_NAME = myUID + "_db";
		
	}
	
	/** 
	 * @Title: onlineLoginInitData 
	 * @Description: 在线登录初始化数据
	 */
	public static void onlineLoginInitData(int uid,String key,String name){
		// DATABASE_NAME is built after setMyUID, from the value GarreNiaApp then reports. Example:
		// uid 7 gives "7_db".
		GarreNiaApp.setMyUID(uid);
		GarreNiaApp.myKey=key;
		GarreNiaApp.myName = name;
		Log.i("info","在线登录的uid-->"+GarreNiaApp.getMyUID());
		ConfigInfo.DATABASE_NAME = GarreNiaApp.getMyUID() + "_db";
	}
	
	/**
	 * 处理表情 ( 将[:表情] 转为表情 )
	 */
	public static String parseImgTag(final Context context, TextView textview, String msg) {
		try {
			String[] sb = {};
			String msgImgStr = "";
			// Splitting on "[:" puts each emoticon code at the start of a piece. Example:
			// "hi[:05)]there" gives "hi" and "05)]there". A numeric code from 0 to 104 becomes an
			// img tag whose src is gif_000 plus the code. It is rendered through the ImageGetter
			// and followed by the rest of the piece.
			sb = msg.split("\\[:"); // 消除表情的特殊字符
			// The TextView serves as both output and buffer: pieces are appended to it, and its
			// final text is what the method returns.
			textview.setText("");
			for (int i = 0; i < sb.length; i++) {
				int position = sb[i].indexOf(")]");
				String str_start = sb[i];
				
				if (position >= 0) {
					if (position > 0) {
						String str_start_int = str_start.substring(0, position);
						// 判断是否数字,是数字的话就去表示表情的数字与存储的表情数字比较
						if (Regular.exeRegular(Regular.regInt, str_start_int)) {
							int num = Integer.valueOf(str_start_int);
							// A numeric code outside 0–104 does not become an image; the piece is
							// appended as plain text.
							if (num >= 0 && num <= 104) {
								msgImgStr = "<img src='" + Integer.valueOf(num + R.drawable.gif_000) + "'/>";
								textview.append(Html.fromHtml(msgImgStr, new Html.ImageGetter() {
									@Override
									public Drawable getDrawable(String source) {
										int id = Integer.parseInt(source);
										Drawable d = context.getResources().getDrawable(id);
										if (d != null) {
											// Each image side is capped at 32 × MainActivity's
											// proportion and is never larger than the drawable's
											// intrinsic size. Example: proportion 1.5 caps sides
											// at 48. fromHtml calls this during parsing, so
											// MainActivity.mainActivity must already exist. If any
											// exception occurs, it is swallowed and the original
											// msg is returned.
											d.setBounds(0,0,Math.min((int) (MainActivity.mainActivity.proportion*32.0),d.getIntrinsicWidth()),
													Math.min((int) (MainActivity.mainActivity.proportion*32.0), d.getIntrinsicHeight()));
										}// 自适应
										return d;
									}
								}, null));

								str_start = str_start.substring(position + 2);
								textview.append(str_start);
							} else {
								textview.append(sb[i]);
							}
						} else {
							// A non-numeric code stops parsing and returns the input unchanged,
							// while the TextView keeps whatever was already appended to it.
							return msg;
						}
					}
				} else {
					textview.append(sb[i]);
				}
			}
			// The returned string is the TextView's text, in which each image is an object
			// replacement character rather than its code.
			msg = textview.getText().toString();
		} catch (Exception e) {

		}
		return msg;
	}

	public static String parseImgTag(final Context context, TextView view, String msg, final int len, final int size) {

		// Does the same conversion as the three-argument overload, with two differences: only the
		// first len pieces are rendered, and images are capped at ceil(size × proportion).
		// Exceptions are not caught here.
		String[] sb = msg.split("\\[:"); // 消除表情的特殊字符
		view.setText("");
		// len counts split pieces, not characters. Example: with len 2, "a[:01)]b[:02)]c" renders
		// only "a", the first image and "b".
		int loop = sb.length <= len ? sb.length : len;
		for (int i = 0; i < loop; i++) {
			int position = sb[i].indexOf(")]");
			String str_start = sb[i];
			
			if (position >= 0) {
				if (position > 0) {
					String str_start_int = str_start.substring(0, position);
					// 判断是否数字,是数字的话就去表示表情的数字与存储的表情数字比较
					if (Regular.exeRegular(Regular.regInt, str_start_int)) {

						int num = Integer.valueOf(str_start_int);
						if (num >= 0 && num <= 104) {

							String img_str = "<img src='" + Integer.valueOf(num + R.drawable.gif_000) + "'/>";
							view.append(Html.fromHtml(img_str, new Html.ImageGetter() {

								@Override
								public Drawable getDrawable(String source) {
									int id = Integer.parseInt(source);
									Drawable d = context.getResources().getDrawable(id);

									// Example: size 20 at proportion 1.5 gives ceil(30) = 30 as
									// the cap for each side.
									d.setBounds(0, 0, Math.min((int) Math.ceil(size * MainActivity.mainActivity.proportion), d.getIntrinsicWidth()),
											Math.min((int) Math.ceil(size * MainActivity.mainActivity.proportion), d.getIntrinsicHeight()));// 自适应
									return d;
								}
							}, null));
							str_start = str_start.substring(position + 2);
							view.append(str_start);
						} else {
							view.append(sb[i]);
						}
					} else {
						return msg;
					}
				}
			} else {
				view.append(sb[i]);
			}
		}

		msg = view.getText().toString();
		return msg;
	}

	/**
	 * 将消息按[@...)]标记拆分成普通文本与标记两部分
	 */
	public static ArrayList parseMsg(final String content) {
		// Splits the content, in order, into plain runs and "[@ ... )]" markers. Example:
		// "x[@a)]y" gives ["x", "[@a)]", "y"]. Once no complete marker remains, the rest of the
		// content is added as one plain piece.
		ArrayList result = new ArrayList();
		int start = 0;
		int end = 0;
		int end2 = 0;
		int index = 0;

		// When start reaches the content length the loop stops, so content that ends with a marker
		// gets no trailing empty piece.
		while (start != -1 && start < content.length()) {
			index = content.indexOf("[@", start);
			if (index == -1) {
				result.add(content.substring(start, content.length()));
				return result;
			}
			end = content.indexOf(")]", index);
			if (end == -1) {
				result.add(content.substring(start, content.length()));
				return result;
			}

			end2 = 0;
			// 取结束标记前最后一个"[@"
			while (end2 < end && end2 != -1) {
				end2 = content.indexOf("[@", index + 2);
				if (end2 < end && end2 != -1) {
					index = end2;
				}
			}

			// Empty text between two adjacent markers is not added.
			if (start != index)
				result.add(content.substring(start, index));
			result.add(content.substring(index, end + 2));
			start = end + 2;
		}
		return result;
	}

	/** 
	 * @Title: px2dip 
	 * @Description: 根据手机的分辨率从 px(像素) 的单位 转成为 dp 
	 * @Return: int 
	 */
	public static int px2dip(Context context, float pxValue) {
		// This is the inverse of dip2px, with the same half-up rounding. Example: 46 px at density
		// 1.5 gives (int)(30.67 + 0.5) = 31.
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (pxValue / scale + 0.5f);
	}
	
	/** 
	 * @Title: reLogin 
	 * @Description: 重新登录
	 * @Return: boolean 
	 */
	public static boolean reLogin(final Context context){
		
		// The push channel id and token are reloaded into GarreNiaApp before verifying.
		// verifyLogin then checks the stored name and password on the calling thread.
		GarreNiaApp.channelid=GarreNiaSharedPreferences.getSharedPreferencesValueToString("channelid",context,"");
		GarreNiaApp.token=GarreNiaSharedPreferences.getSharedPreferencesValueToString("token",context,"");
		
		String loginName=GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginName",context,"");
		String loginPwd=GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd",context,"");
		boolean isKickOff = false;

		LoginReturnModel loginReturnModel = HttpToolLogin.verifyLogin(context,loginName,loginPwd);
		int rtCode = loginReturnModel.getRes();
		
		// Result codes 201 and 202 post the expiry dialog and return false. Code 1 returns false.
		// Every other code returns true.
		if(rtCode == 201 || rtCode == 202){
			if(GarreNiaApp.instance!=null){
					// The dialog work is posted to GarreNiaApp's handler and skipped when the app
					// instance is null. This method does not wait for the posted work to run.
					GarreNiaApp.instance.handler.post(new Runnable() {
						
						@Override
						public void run() {
							if(MainActivity.mainActivity!=null){
								// 发送退出信息给后台service
								Communication.sendService(ConstCommRequest.SET_SERVER_MODEL_SLEEP, true, MainActivity.mainActivity);
								// The server is put into sleep mode and the kick-off flag is set
								// before the user is asked to log in again.
								CommunicationService.isOnKickoff=true;
								// A dialog is built only while no DialogSingleButton.view is attached to a
								// window, so repeated calls do not stack dialogs.
								if(DialogSingleButton.view == null || DialogSingleButton.view.getParent() == null){
									DialogSingleButton dialog = new DialogSingleButton(MainActivity.mainActivity,"身份过期","账号身份已过期，请重新登录。");
									dialog.btnOk.setOnClickListener(new View.OnClickListener() {
										@Override
										public void onClick(View view) {
											// Pressing OK stores logout=1 and then logs off with
											// the current uid and key, which clears the stored
											// password and opens LoginActivity.
											GarreNiaSharedPreferences.setSharedPreferencesValueToInt("logout", 1, GarreNiaApp.instance.getApplicationContext());
											int uid=GarreNiaApp.getMyUID();
											String key=GarreNiaApp.myKey;
											ToolClass.garreniaLogOff(MainActivity.mainActivity, uid, key); 
										}
									});
								}
							}
						}
					});
			}
			isKickOff = false;
		}else if(rtCode != 1){
			isKickOff = true;
		}
		return isKickOff;
	}
	
	/**
	 * 设置时间日期
	 * @param lastChatDate
	 * @param tv_date
	 * @param findDetail
	 */
	public static void setData(long lastChatDate,TextView tv_date,String findDetail){
		// Chooses the date label: the same calendar date shows the time, an isYeaterday result of
		// 0 shows the word for yesterday, the same year shows month and day, and anything older
		// shows the full date.
		int DateCha = TimeDateFunction.isYeaterday(lastChatDate,null);
		long today = TimeDateFunction.getCurrTime();

		if (TimeDateFunction.toDate(lastChatDate).equals(TimeDateFunction.toDate(today))) 
		{
			tv_date.setText(TimeDateFunction.toTimeM(lastChatDate));
			if (findDetail.length() > 12) {
				findDetail = findDetail.substring(0, 12) + "...";
			}
		} 
		else if (DateCha == 0) 
		{
			tv_date.setText("昨天");
			if (findDetail.length() > 12) {
				findDetail = findDetail.substring(0, 12) + "...";
			}
		} 
		else if (TimeDateFunction.custTimeReplace(lastChatDate, "yyyy").equals(TimeDateFunction.custTimeReplace(today, "yyyy"))) 
		{
			tv_date.setText(TimeDateFunction.custTimeReplace(lastChatDate, "MM-dd"));
			if (findDetail.length() > 10) {
				findDetail = findDetail.substring(0, 10) + "...";
			}
		} 
		else 
		{
			tv_date.setText(TimeDateFunction.custTimeReplace(lastChatDate, "yyyy-MM-dd"));
			if (findDetail.length() > 5) {
				findDetail = findDetail.substring(0, 5) + "...";
			}
		}
	}
	
	/**   
	* @Title: showInputMethodForQuery
	* @Description: 显示输入法（用于查询，选择用户与发起群聊）
	*/
	public static void showInputMethodForQuery(Context context,EditText et) {
		// Focus is requested before showSoftInput because the input method attaches to the focused
		// view. A null field does nothing.
		if (et != null) {
			et.requestFocus();
			InputMethodManager imm = (InputMethodManager) ((Activity) context)
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			if (imm != null) {
				imm.showSoftInput(et, 0);
			}
		}

	}
	
	/**   
	 * @Title: simulateKey
	 * @Description: 模拟按键
	 * */
	public static void simulateKey(final int KeyCode) {
		// Instrumentation.sendKeyDownUpSync may not be called from the main thread, so it runs on
		// a new thread. Any exception it throws is ignored.
		new Thread() {
			public void run() {
				try {
					Instrumentation inst = new Instrumentation();
					inst.sendKeyDownUpSync(KeyCode);
				} catch (Exception e) {
				}
			}
		}.start();
	} 
	
	/**   
	 * @Title: toUtf8 
	 * @Description: 将文字转成UTF8编码
	 */
	public static String toUtf8(String str) {
		String result = "";
		try {
			// The UTF-8 to ISO-8859-1 round trip gives back the same text for well-formed input,
			// because ISO-8859-1 maps each byte to one char and back. The trimmed result is
			// URL-encoded with the default charset, so "a b" becomes "a+b". If the round trip
			// throws, result stays "" and an empty string is encoded.
			String strUTF8 = new String(str.getBytes("UTF-8"), "ISO-8859-1");// 以UTF-8编码转换成字符串，再已ISO-8859-1进行编码
			result = new String(strUTF8.getBytes("ISO-8859-1"), "UTF-8");// 以ISO-8859-1编码转换成字符串，再已UTF-8进行编码
		} catch (Exception ex) {}

		return URLEncoder.encode(result.trim());
	}
	
	
}
