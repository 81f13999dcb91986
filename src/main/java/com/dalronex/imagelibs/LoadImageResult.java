package com.dalronex.imagelibs;

/**
 * Load status codes. The loaders here report only succed or fail.
 */
public interface LoadImageResult {
	/**
	 * 未加载
	 */
	public static final int nor = 0;
	/**
	 * 加载成功
	 */
	public static final int succed = 1;
	/**
	 * 加载失败
	 */
	public static final int fail = 2;

	/**
	 * @param status
	 *            0 = 未加载, 1 = 加载成功, 2 = 加载失败
	 */
	void onResult(int status);
}
