/*
 * Transfer kind flags: 0 for normal files, 1 for cloud storage files.
 */
package com.garrenia.conste;

/**
 *  云存储文件操作
 *  文件上传或下载时
 */
public class ConstFileDownType {

	public  static int FILEDOWNTYPE_NOR = 0;
	public  static int FILEDOWNTYPE_COS = 1;
}
