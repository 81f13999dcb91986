package com.garrenia.model;

import java.io.Serializable;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.tool.GarreNiaSharedPreferences;

/**
 * 向 IM 服务申请 COS 上传签名的请求（请求 83）：跟进记录的图片（40）或语音（41）。
 * 文件名是申请时的时间，桶取自登录后保存的 COS 配置（cos_strBucketId）。
 */
public class CosSignModel implements Serializable {

	private static final long serialVersionUID = 1L;

	private int type;
	private String fileName;
	private String bucket;

	/**
	 * @param type 40 图片，41 语音
	 * @param fileName 文件名（当前时间）
	 */
	public CosSignModel(int type, String fileName) {
		this.type = type;
		this.fileName = fileName;
		this.bucket = GarreNiaSharedPreferences.getSharedPreferencesValueToString(
				ConstSharedPrefeKey.SP_COS_strBucketId, GarreNiaApp.instance, "");
	}

	public int getType() {
		return type;
	}

	public String getFileName() {
		return fileName;
	}

	/** COS 桶 */
	public String getBucket() {
		return bucket;
	}

	/** 上传后的文件名：图片 .png，语音 .amr */
	public String getName() {
		return fileName + (type == 40 ? ".png" : ".amr");
	}

	/** 桶内路径：/uid/文件名 */
	public String getPath() {
		return "/" + GarreNiaApp.getMyUID() + "/" + getName();
	}

	/** 附加信息：文件类型 */
	public String getOther() {
		return String.valueOf(type);
	}
}
