package com.garrenia.iface;

/**
 * 手机通讯录导入的回调
 */
public interface IUploadPhoneContact {

	/**
	 * 是否有新的手机联系人
	 */
	public interface ISearNewContact {
		public void OnResult(boolean hasNew);
	}
}
