package com.garrenia.iface;

/**
 * 微信分享数据回调
 */
public interface IWeixinShare {

	public interface IOnGetInteger {
		public void OnGetInteger(Integer count);
	}
}
