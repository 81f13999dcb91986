package com.garrenia.camcard;

import java.util.List;
import java.util.Locale;

import android.content.Context;

import com.garrenia.iface.IVCardUtileRet;
import com.garrenia.model.UserInfo;
import com.garrenia.vcard.IUploadVcardResponse;
import com.pelrofen.BCR_Service_SDK.BCR_Service;

/**
 * 名片图片识别：交给云端识别(vcard.UploadVcardUtil)，识别出的名片项转成联系人资料UserInfo。
 * 在子线程调用，结果经IVCardUtileRet返回：state 0 识别成功，1 识别失败，2 图片不存在。
 */
public class UploadVcardUtil {

	public static void test(Context context, final String path, final IVCardUtileRet ret) {
		com.garrenia.vcard.UploadVcardUtil.getVcardResult(context, path, new IUploadVcardResponse() {
			@Override
			public void OnResponseGetData(int status, BCR_Service.ResultCard rs_card) {
				if (status == 0 && rs_card != null) {
					UserInfo info = new UserInfo();
					for (BCR_Service.CardItem item : rs_card.getCardItems()) {
						setUserInfoItem(info, item.getLabel(), item.getType(), item.getData());
					}
					if (info.getUname().equals("") && info.getMobilePhone().equals("")
							&& info.getTelePhone().equals("")) {
						ret.onResult(null, 1, "未能识别名片信息", path);
					} else {
						ret.onResult(info, 0, "", path);
					}
				} else if (status == 2) {
					ret.onResult(null, 2, "名片图片不存在", path);
				} else {
					ret.onResult(null, 1, "名片识别失败", path);
				}
			}
		});
	}

	/**
	 * 一个名片项(vCard属性)填入联系人资料：FN/N 姓名，TEL 手机(CELL)或座机，EMAIL，ORG 公司，
	 * TITLE 职位，ADR 地址；同类项只取第一个
	 */
	static void setUserInfoItem(UserInfo info, String label, String type, String data) {
		if (label == null || data == null) {
			return;
		}
		data = data.trim();
		if (data.equals("")) {
			return;
		}
		String l = label.toUpperCase(Locale.US);
		String t = type == null ? "" : type.toUpperCase(Locale.US);
		if (l.equals("FN")) {
			info.setUname(data);
		} else if (l.equals("N")) {
			if (info.getUname().equals("")) {
				info.setUname(data);
			}
		} else if (l.equals("TEL")) {
			if (t.contains("FAX")) {
				return;
			}
			if (t.contains("CELL") || t.contains("MOBILE")) {
				if (info.getMobilePhone().equals("")) {
					info.setMobilePhone(data);
				}
			} else if (info.getTelePhone().equals("")) {
				info.setTelePhone(data);
			}
		} else if (l.equals("EMAIL")) {
			if (info.getEmail() == null || info.getEmail().equals("")) {
				info.setEmail(data);
			}
		} else if (l.equals("ORG")) {
			if (info.getCompany().equals("")) {
				info.setCompany(data);
			}
		} else if (l.equals("TITLE")) {
			if (info.getJob() == null || info.getJob().equals("")) {
				info.setJob(data);
			}
		} else if (l.equals("ADR")) {
			if (info.getAddress() == null || info.getAddress().equals("")) {
				info.setAddress(data);
			}
		}
	}
}
