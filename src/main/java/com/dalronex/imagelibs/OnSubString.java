package com.dalronex.imagelibs;

/**
 * 把加载数据(如图片地址)转换成下载用的地址，由ImageWorker.setOnSubString设置
 */
public interface OnSubString {
	String onSubString(String data);
}
