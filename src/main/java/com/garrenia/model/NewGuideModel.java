package com.garrenia.model;

import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.garrenia.pullxml.PullNewGuideParser;

/**
 * 新手指南的一项：编号（1001 添加客户，1002 添加计划，1003 购买升级）、标题和说明
 */
public class NewGuideModel implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * 读取指南列表的回调（主线程）
	 */
	public interface IGetAllData {
		public void onResult(List list);
	}

	/** 指南列表，由 PullNewGuideParser 解析 */
	static final String GUIDE_XML = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>"
			+ "<items>"
			+ "<item><id>1001</id><name>如何添加客户</name><content>手动录入、从手机通讯录导入、扫描名片等方式添加客户</content></item>"
			+ "<item><id>1002</id><name>如何添加计划</name><content>为客户安排电话、短信、QQ、邮件等销售计划并按时提醒</content></item>"
			+ "<item><id>1003</id><name>如何购买升级</name><content>了解购买和升级正式版的方法</content></item>"
			+ "</items>";

	private int id;
	private String name;
	private String content;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	/**
	 * 在子线程解析指南列表，结果在主线程交给 callback；解析失败时为空列表
	 */
	public static void getAllData(Context context, final IGetAllData callback) {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread() {
			public void run() {
				List list;
				try {
					list = new PullNewGuideParser().parse(new ByteArrayInputStream(GUIDE_XML.getBytes("UTF-8")));
				} catch (Exception e) {
					e.printStackTrace();
					list = new ArrayList();
				}
				final List result = list;
				handler.post(new Runnable() {
					public void run() {
						callback.onResult(result);
					}
				});
			}
		}.start();
	}
}
