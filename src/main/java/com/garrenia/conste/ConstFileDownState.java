/*
 * File transfer constants: download states 0 to 7, a flag telling download progress from upload
 * progress, picker request codes, and byte size units.
 */
package com.garrenia.conste;

/**
 * @category 描述：文件下载状态
 * @category 描述：文件下载进度
 */
public class ConstFileDownState {

	public final static int FILE_LOAD_STATE_UNSTART =0;//未开始下载
	public final static int FILE_LOAD_STATE_START = 1;//开始下载
	public final static int FILE_LOAD_STATE_PAUSE = 2;//暂停下载
	public final static int FILE_LOAD_STATE_SUCCESS = 3;//下载完成
	public final static int FILE_LOAD_STATE_FAIL = 4;//下载失败
	public final static int FILE_LOAD_STATE_WAIT = 5;//等待下载
	public final static int FILE_LOAD_STATE_DELETE = 6;//文件已删除
	public final static int FILE_LOAD_STATE_CANCEL = 7;//取消下载

	/**
	 * 文件下载进度
	 */
	public final static int FILE_PROGRESS_DOWNLOAD = 0; //下载进度
	/**
	 * The progress flags 0 and 1 share numbers with the state codes, so keep each in its own
	 * field.
	 */
	public final static int FILE_PROGRESS_UPLOAD = 1; //上传进度
	
	
	public static final int REQUEST_FILE_PICTURE = 1001;
	public static final int REQUEST_FILE_PHOTOT = 1002;
	public static final int REQUEST_FILE_FILE = 1003;
	
	public static final int KB = 1024;
	public static final int MG = 1024 * KB;
	/**
	 * 1024 * 1024 * 1024 = 1073741824, which still fits in an int; one more factor of 1024 would
	 * overflow.
	 */
	public static final int GB = 1024 * MG;
}
