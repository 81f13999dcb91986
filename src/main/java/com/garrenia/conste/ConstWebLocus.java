/*
 * Holds one phone-call type code, 12, for enterprise calls.
 */
package com.garrenia.conste;

public class ConstWebLocus {
	public static final int Phone_ENTERPRISECALL = 12;			//电话拨打类型企业电话
}
