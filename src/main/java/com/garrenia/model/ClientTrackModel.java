/*
 * Serializable record of one tracking log entry, with string fields for ids, contact, content and
 * times plus an integer operate type. Besides plain accessors, it chooses display resources:
 * getImageID maps the operate type, and for type 0 also f_style, to an icon family. The what
 * argument then picks the variant, where 0 gives the _0 drawable and any other value the _1
 * drawable. getTextColor and getTitleTextColor use the same what test to choose between two colors
 * each.
 */
package com.garrenia.model;

import java.io.Serializable;

import com.garrenia.R;

/**
 * 客户跟踪model
 * 
 */

public class ClientTrackModel implements Serializable{
	
	public static final String TAG = ClientTrackModel.class.getName();

	private static final long serialVersionUID = 1L;
	
	private String f_log_id;
	private String url;
	private String f_waste_id;
	private String f_style;
	private String f_stype;
	private String f_user_id;
	private String path;
	
	private String f_provice;
	private String f_contact_num;
	private String f_content;
	private String f_send_time;
	private String f_creat_time;
	private String f_static_time;
	/**
	 * Defaults to 0, the one case where getImageID also looks at f_style.
	 */
	private int f_operate_type;
	private String f_name;

	public ClientTrackModel() {
		super();
	}

	private int getCallPic(int what) {
		return getSpecialType(what) ? R.drawable.track_call_0 : R.drawable.track_call_1;
	}
	private int getChatPic(int what) {
		return getSpecialType(what) ? R.drawable.track_chat_0 : R.drawable.track_chat_1;
	}
	
	private int getMailPic(int what) {
		return getSpecialType(what) ? R.drawable.track_mail_0 : R.drawable.track_mail_1;
	}
	
	private int getRemarkPic(int what) {
		return getSpecialType(what) ? R.drawable.track_remark_0 : R.drawable.track_remark_1;
	}
	
	private int getReportPic(int what) {
		return getSpecialType(what) ? R.drawable.track_report_0 : R.drawable.track_report_1;
	}
	
	private int getSMSPic(int what) {
		return getSpecialType(what) ? R.drawable.track_sms_0 : R.drawable.track_sms_1;
	}
	
	private int getSoundPic(int what) {
		return getSpecialType(what) ? R.drawable.track_sound_0 : R.drawable.track_sound_1;
	}
	
	private int getqqPic(int what) {
		return getSpecialType(what) ? R.drawable.track_qq_0 : R.drawable.track_qq_1;
	}
	
	/**
	 * Shared test for every icon and color chooser: only what == 0 selects the first variant;
	 * negatives and all other values select the second.
	 */
	private boolean getSpecialType(int what) {
		return what == 0;
	}
	
	private int getWeiXinPic(int what) {
		return getSpecialType(what) ? R.drawable.track_weixin_0 : R.drawable.track_weixin_1;
	}
	
	public String getF_contact_num() {
		return f_contact_num;
	}

	public String getF_content() {
		return f_content;
	}

	public String getF_creat_time() {
		return f_creat_time;
	}

	public String getF_log_id() {
		return f_log_id;
	}

	public String getF_name() {
		return f_name;
	}


	public int getF_operate_type() {
		return f_operate_type;
	}

	public String getF_provice() {
		return f_provice;
	}

	public String getF_send_time() {
		return f_send_time;
	}

	public String getF_static_time() {
		return f_static_time;
	}



	public String getF_style() {
		return f_style;
	}

	public String getF_stype() {
		return f_stype;
	}

	public String getF_user_id() {
		return f_user_id;
	}

	public String getF_waste_id() {
		return f_waste_id;
	}
	
	/**
	 * Every case, default included, assigns id, so the initial -1 is never returned. Example:
	 * f_operate_type 14 with what 0 falls into the call group and yields track_call_0; an unlisted
	 * type such as 7 reaches default and yields the sound icon.
	 */
	public int getImageID(int what) {
		int id = -1;
		switch (f_operate_type) {
		case 1:
		case 12:
			id = getSMSPic(what);
			break;
		case 2:
		case 4:
		case 14:
		case 16:
		case 19:
		case 20:
		case 21:
		case 30:
		case 31:
		case 32:
		case 33:
			id = getCallPic(what);
			break;
		case 3:
		case 5:
		case 11:
		case 13:
		case 15:
			id = getMailPic(what);
			break;
		case 6:
			id = getSoundPic(what);
			break;
		case 8:
		case 10:
			id = getChatPic(what);
			break;
		case 9:
			id = getqqPic(what);
			break;
		case 17:
		case 18:
			id = getWeiXinPic(what);
			break;
		case 0:
			//f_style 7是工作报告    3是短信
			if("7".equalsIgnoreCase(f_style)) {
				id = getReportPic(what);
			} else if ("3".equalsIgnoreCase(f_style)) {
				id = getSMSPic(what);
			} else {
				//录音  默认显示录音图标
				id = getSoundPic(what);
			}
			break;
		case 41:
			//录音
			id = getSoundPic(what);
			break;
		default :
			//默认显示录音图标
			id = getSoundPic(what);
			break;
		}
		
		return id;
	}

	public String getPath() {
		return path;
	}
	
	public int getTextColor(int what) {
		// Colors are ARGB ints with alpha ff, so they are fully opaque.
		return getSpecialType(what) ? 0xff94B0C6 : 0xffA4A4A7; 
	}
	
	public int getTitleTextColor(int what) {
		// Same what test as the icons, so titles and icons switch variant together.
		return getSpecialType(what) ? 0xff4B80AA : 0xff727171; 
	}
	
	public String getUrl() {
		return url;
	}

	public void setF_contact_num(String f_contact_num) {
		this.f_contact_num = f_contact_num;
	}

	public void setF_content(String f_content) {
		this.f_content = f_content;
	}

	public void setF_creat_time(String f_creat_time) {
		this.f_creat_time = f_creat_time;
	}

	public void setF_log_id(String f_log_id) {
		this.f_log_id = f_log_id;
	}

	public void setF_name(String f_name) {
		this.f_name = f_name;
	}


	public void setF_operate_type(int f_operate_type) {
		this.f_operate_type = f_operate_type;
	}

	public void setF_provice(String f_provice) {
		this.f_provice = f_provice;
	}

	public void setF_send_time(String f_send_time) {
		this.f_send_time = f_send_time;
	}

	public void setF_static_time(String f_static_time) {
		this.f_static_time = f_static_time;
	}

	

	public void setF_style(String f_style) {
		this.f_style = f_style;
	}

	public void setF_stype(String f_stype) {
		this.f_stype = f_stype;
	}

	public void setF_user_id(String f_user_id) {
		this.f_user_id = f_user_id;
	}

	public void setF_waste_id(String f_waste_id) {
		this.f_waste_id = f_waste_id;
	}

	public void setPath(String path) {
		this.path = path;
	}
	
	public void setUrl(String url) {
		this.url = url;
	}
}
