package com.garrenia.camcard;

import java.io.File;
import java.util.Locale;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Toast;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.CreateNewClientActivity;
import com.garrenia.activity.MainActivity;
import com.garrenia.dialog.DialogThreeButton;
import com.garrenia.model.UserInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaPath;
import com.pelrofen.openapilib.OpenApi;
import com.pelrofen.openapilib.OpenApiParams;

/**
 * 名片扫描：弹出选择框
 * <ul>
 * <li>拍照识别：相机拍到ScanCardParentActivity.path，请求码3返回后由界面上传云端识别</li>
 * <li>名片全能王识别：已安装支持OpenApi的名片应用时由它拍照识别，结果(vCard文本)经onActivityResult转成联系人资料，打开新建客户</li>
 * </ul>
 */
public class CamCardApiLib {
	/** 拍照后上传识别的请求码(ScanCardParentActivity按此处理) */
	public static final int REQUEST_CODE_CAPTURE = 3;
	/** 名片应用识别的请求码 */
	public static final int REQUEST_CODE_RECOGNIZE = 0x1001;
	/** 名片应用OpenApi的应用key(厂商分配) */
	private static final String APP_KEY = "YOUR_APP_KEY";

	MainActivity activity;
	OpenApi openApi;
	public DialogThreeButton dialogThreeButton;

	public CamCardApiLib(MainActivity activity) {
		this.activity = activity;
		this.openApi = OpenApi.instance(APP_KEY);
		dialogThreeButton = new DialogThreeButton(activity, "名片扫描", "请选择名片识别方式");
		if (dialogThreeButton.btn_1 == null) {
			// 已有一个选择框在显示
			dialogThreeButton = null;
			return;
		}
		dialogThreeButton.btn_1.setText("拍照识别");
		dialogThreeButton.btn_2.setText("名片全能王识别");
		dialogThreeButton.btn_3.setText("取消");
		dialogThreeButton.btn_1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismissDialog();
					capture();
				}
			}
		});
		dialogThreeButton.btn_2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					dismissDialog();
					recognizeByCamCard();
				}
			}
		});
		dialogThreeButton.btn_3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismissDialog();
			}
		});
		dialogThreeButton.setWindow();
	}

	final void dismissDialog() {
		if (dialogThreeButton != null) {
			dialogThreeButton.dismiss();
			dialogThreeButton = null;
		}
	}

	/**
	 * 相机拍名片，照片写到activity.path
	 */
	final void capture() {
		activity.path = GarreNiaPath.getImagePathPng("card_" + System.currentTimeMillis());
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(activity.path)));
		try {
			activity.startActivityForResult(intent, REQUEST_CODE_CAPTURE);
		} catch (ActivityNotFoundException e) {
			Toast.makeText(activity, "无法打开相机", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 交给已安装的名片应用拍照识别；没有安装时打开下载地址
	 */
	final void recognizeByCamCard() {
		if (openApi.isExistAppSupportOpenApi(activity)) {
			OpenApiParams params = new OpenApiParams().setRecognizeLanguage("")
					.setReturnCropImage(false).setSaveCard(false);
			openApi.recognizeCardByCapture(activity, REQUEST_CODE_RECOGNIZE, params);
		} else {
			Toast.makeText(activity, "请先安装名片全能王", Toast.LENGTH_SHORT).show();
			try {
				activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(openApi.getDownloadLink())));
			} catch (ActivityNotFoundException e) {
			}
		}
	}

	/**
	 * 名片应用识别的结果
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != REQUEST_CODE_RECOGNIZE) {
			return;
		}
		if (resultCode == Activity.RESULT_OK && data != null) {
			String vcf = data.getStringExtra(OpenApi.EXTRA_KEY_VCF);
			UserInfo info = parseVcf(vcf);
			if (info == null) {
				Toast.makeText(activity, "未能识别名片信息", Toast.LENGTH_SHORT).show();
				return;
			}
			info.setPhoto(new byte[0]);
			Intent intent = new Intent();
			intent.setClass(activity, CreateNewClientActivity.class);
			intent.putExtra("info", info);
			activity.startActivity(intent);
			BaseActivity.enterAnim(activity);
		} else if (data != null && data.getStringExtra(OpenApi.ERROR_MESSAGE) != null) {
			Toast.makeText(activity, data.getStringExtra(OpenApi.ERROR_MESSAGE), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * vCard文本转联系人资料，没有姓名和电话时返回null
	 */
	static UserInfo parseVcf(String vcf) {
		if (vcf == null) {
			return null;
		}
		UserInfo info = new UserInfo();
		// 折行(以空格或制表符开头的行)接到上一行
		String text = vcf.replace("\r\n", "\n").replace("\n ", "").replace("\n\t", "");
		for (String line : text.split("\n")) {
			int colon = line.indexOf(':');
			if (colon <= 0) {
				continue;
			}
			String[] head = line.substring(0, colon).split(";");
			String label = head[0].trim().toUpperCase(Locale.US);
			int dot = label.lastIndexOf('.');
			if (dot >= 0) {
				label = label.substring(dot + 1);
			}
			StringBuilder type = new StringBuilder();
			for (int i = 1; i < head.length; i++) {
				String p = head[i].trim();
				if (p.toUpperCase(Locale.US).startsWith("TYPE=")) {
					p = p.substring(5);
				} else if (p.indexOf('=') >= 0) {
					continue;
				}
				type.append(p).append(',');
			}
			// 结构化的值(N、ADR、ORG)各部分以空格连接
			StringBuilder data = new StringBuilder();
			for (String part : line.substring(colon + 1).split(";")) {
				if (part.trim().length() > 0) {
					if (data.length() > 0) {
						data.append(' ');
					}
					data.append(part.trim());
				}
			}
			UploadVcardUtil.setUserInfoItem(info, label, type.toString(), data.toString());
		}
		if (info.getUname().equals("") && info.getMobilePhone().equals("") && info.getTelePhone().equals("")) {
			return null;
		}
		return info;
	}
}
