package com.dalronex.imagelibs;

/**
 * 图片库的公共设置
 */
class Utils {
	/** 为true时输出调试日志 */
	static final boolean DEBUG = false;
}
