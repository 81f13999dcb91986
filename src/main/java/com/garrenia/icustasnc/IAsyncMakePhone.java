package com.garrenia.icustasnc;

/**
 * 拨打电话记录已提交
 */
public interface IAsyncMakePhone {

	public void OnMakePhoneAddLog();
}
