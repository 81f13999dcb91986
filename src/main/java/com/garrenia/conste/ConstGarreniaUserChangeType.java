package com.garrenia.conste;

/**
 * 员工变化 类型标准
 */
public class ConstGarreniaUserChangeType {
	/**
	 * 添加
	 */
	public final static int add = 1;
	/**
	 * 删除
	 */
	public final static int delete = 2;
	/**
	 * 改变
	 */
	public final static int chanage = 3;
	/**
	 * 总量改变
	 */
	public final static int sum = 4;
	/**
	 * 获取联系人
	 */
	public final static int get_contact = 5;
	
	
	/**
	 * 服务器类型
	 */
	public final static int svr = 6;
	
	/**
	 * 组织架构
	 */
	public final static int group_chanage = 7;
	
	/**
	 * 操作提示
	 */
	public final static int trigger = 8;
	
	/**
	 * 异常
	 */
	public final static int exception =9;
	
}
