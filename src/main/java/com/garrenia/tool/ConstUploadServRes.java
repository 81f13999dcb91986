/*
 * Result codes for uploads to the server: 1 is success, 2–5 name which log or report failed, and
 * SMS feedback uses its own 1–3 scale.
 */
package com.garrenia.tool;

public class ConstUploadServRes {
	
	public static final int RES_SUCCED = 1;
	public static final int RES_ERROR_SMS_LOG = 2;
	public static final int RES_ERROR_SMS_REPORT = 3;
	public static final int RES_ERROR_PHONE_LOG = 4;
	public static final int RES_ERROR_REMARK_LOG = 5;
	
	public static final int SMS_BACK_SUCCED = 1;
	public static final int SMS_BACK_FAIL = 2;
	public static final int SMS_BACK_DELETE = 3;
}
