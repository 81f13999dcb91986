/*
 * Throttles repeated user actions and checks phone and email text. Each throttle method reads
 * System.currentTimeMillis and compares it with a static timestamp, then says whether the call
 * falls inside a fixed window. Most of these methods return true while inside the window and move
 * their timestamp only when a call is accepted; changeIP follows a different rule. The timestamps
 * are static, so they are shared by every caller in the process. The two validators reject null or
 * empty text before handing the string to Regular.
 */
package com.garrenia.tool;

import android.text.TextUtils;

public class CommonUtils {
	/**
	 * Each timestamp starts at 0, so the first call sees a huge elapsed time and is accepted.
	 * lastClickTime is shared by isFastDoubleClick_tag and isFastDoubleClick, so an accepted call
	 * to either restarts the window for both.
	 */
	private static long lastClickTime;
	private static long lastClickAddTime;
	private static long lastClickItemTime;
	private static long changeIP;
	private static long contactClickTime;
	private static long planRefreshTime;
	private static long planCLickTime;
	private static long planChanageTime;
	private static long loadEcContactData;
	private static long refreshCountTime;
	private static long webloginverfy;
	
	/**
     * 
     * @Title: loadEcContactData
     * @Description: 更新通讯录
     * @return boolean    返回类型 是否在等待时间内
     */
    public static boolean loadEcContactData(){
    	long now=System.currentTimeMillis();
    	boolean isWait=false;
    	// Returns true only when 0 < elapsed < 5000 ms. The timestamp moves only on an accepted
    	// call, so the window counts from the last accepted call, not the last attempt. Example:
    	// accepted at 10000, a call at 13000 gives 3000, so true; a call at 15000 gives 5000, so
    	// false, and the timestamp resets to 15000.
    	long time=now-loadEcContactData;
        // An elapsed time of 0 (two calls in the same millisecond) or a negative one (clock set
        // back) falls outside the window and is accepted.
        if(0<time&&time<5000)
        {
        	isWait=true;
        }else
        {
        	loadEcContactData=now;
        }
        return isWait;
    }
    
    /**
     * 
     * @Title: isRefreshCount
     * @Description: 刷新统计数据
     * @return boolean    返回类型 是否在等待时间内
     */
    public static boolean isRefreshCount(){
    	long now=System.currentTimeMillis();
    	boolean isWait=false;
    	// Same accept rule as loadEcContactData with a 10000 ms window.
    	long time=now-refreshCountTime;
        if(0<time&&time<10000)
        {
        	isWait=true;
        }else
        {
        	refreshCountTime=now;
        }
        return isWait;
    }

    /**
     * 
     * @Title: isPlanChanage
     * @Description: 计划修改判断5秒内快速频繁点击
     * @return boolean    返回类型 
     */
    public static boolean isPlanChanage(){
    	long now=System.currentTimeMillis();
    	long time=now-planChanageTime;
    	// 5000 ms window; rejected calls leave planChanageTime unchanged.
    	int timeD=1000*5;
     	if(timeD>time && time>0)
    	{
    		return true;
    	}else
    	{
    		planChanageTime=now;
    	}
    	return false;
    }
    
    /**
     * 
     * @Title: isFastDoubleClickItem
     * @Description: item 快速双击 0.8秒
     * @return boolean    返回类型 
     */
    public static boolean isFastDoubleClickItem(){
    	long now=System.currentTimeMillis();
    	long time=now-lastClickItemTime;
    	// 800 ms window with its own timestamp, independent of the other click checks.
    	int timeD=800;
        if(timeD>time && time>0)
    	{
    		return true;
    	}else
    	{
    		lastClickItemTime=now;
    	}
    	return false;
    }
    
    
    /**
     * 
     * @Title: isFastDoubleClick_tag
     * @Description: 0.2秒内多次点击
     * @return boolean    返回类型 
     */
    public static boolean isFastDoubleClick_tag(){
    	long now=System.currentTimeMillis();
    	long time=now-lastClickTime;
    	// 200 ms window on the shared lastClickTime, so a call accepted here also makes
    	// isFastDoubleClick reject calls for the next 500 ms.
    	int timeD=200;
    	if(timeD>time && time>0)
    	{
    		return true;
    	}else
    	{
    		lastClickTime=now;
    	}
    	return false;
    }
    /**
     * 
     * @Title: isFastDoubleClick
     * @Description: 快速双击 防止弹出多个activity
     * @return boolean    返回类型 
     */
    public static boolean isFastDoubleClick(){
    	long now=System.currentTimeMillis();
    	long time=now-lastClickTime;
    	boolean isClick=false;
    	// 500 ms window; an accepted call here also blocks isFastDoubleClick_tag for 200 ms.
    	int timeD=500;
        if(timeD>time &&  time>0)
    	{
    		isClick=true;
    	}else
    	{
    		lastClickTime=now;
    	}
    	return isClick;
    }    
    /**
     * 
     * @Title: isFastDoubleAddClick 
     * @Description:  快速双击添加 防止连续点击
     * @return boolean    返回类型 
     */
    public static boolean isFastDoubleAddClick(){
    	boolean isClick=false;
    	long now=System.currentTimeMillis();
    	long time=now-lastClickAddTime;
    	int timeD=600;
        if(timeD>time &&  time>0)
    	{
    		isClick=true;
    	}else
    	{
    		lastClickAddTime=now;
    	}
    	return isClick;
    }    
    /**
     * 
     * @Title: changeIP
     * @Description: 快速 ip切换
     * @return boolean    返回类型 
     */
    public static boolean changeIP(){
    	long now=System.currentTimeMillis();
    	boolean isClick=false;
    	long time=now-changeIP;
    	int timeD=800;
        // The sense differs from the other methods: true means the first call ever, or a call
        // under 800 ms after the previous one, and the timestamp moves on every call. Example:
        // calls at 1000, 1500 and 2100 give true (first), true (500) and true (600); a call at
        // 3000 gives false (900). Calls kept under 800 ms apart never get false.
        if(0!=changeIP&&timeD<=time )
    	{
    		changeIP=now;
    	}else
    	{
    		changeIP=now;  
    		isClick=true;
    	}
    	return isClick;
    }    
    /**
     * 
     * @Title: isContactOnClick
     * @Description: 主帐号子帐号点击效验
     * @return boolean    返回类型 
     */
    public static boolean isContactOnClick(){
    	boolean isClick=false;
    	long now=System.currentTimeMillis();
    	long time=now-contactClickTime;
    	int timeD=1000*5;
        // 5000 ms window, same accept rule as loadEcContactData.
        if(0<time && time<timeD)
    	{
    		isClick=true;
    	}else
    	{
    		contactClickTime=now;
    	}
    	return isClick;
    }    
    
    /**
     * 
     * @Title: isPlanFastDoubleClick
     * @Description: 计划1.5秒内快速频繁点击
     * @return boolean    返回类型 
     */
    public static boolean isPlanFastDoubleClick(){
    	long now=System.currentTimeMillis();
    	boolean isClick=false;
    	long time=now-planCLickTime;
    	// 1500 ms window.
    	int timeD=1500;
     	if(timeD>time && time>0)
    	{
    		isClick=true;
    	}else
    	{
    		planCLickTime=now;
    	}
    	return isClick;
    }    
    
    /**
     * 
     * @Title: isPlanRefresh
     * @Description: 计划5秒内快速频繁刷新
     * @return boolean    返回类型 
     */
    public static boolean isPlanRefresh(){
    	long now=System.currentTimeMillis();
    	boolean isClick=false;
    	long time=now-planRefreshTime;
    	// 5000 ms window, kept apart from the plan click and plan change timestamps.
    	int timeD=1000*5;
     	if(timeD>time && time>0)
    	{
    		isClick=true;
    	}else
    	{
    		planRefreshTime=now;
    	}
    	return isClick;
    } 
    
    /**
     * 
     * @Title: isWebLoginVerfy
     * @Description: 扫一扫验证1分钟内快速频繁scanLogin
     * @return boolean    返回类型 
     */
    public static boolean isWebLoginVerfy(){
    	long now=System.currentTimeMillis();
    	boolean isClick=false;
    	long time=now-webloginverfy;
    	// 60000 ms, one minute.
    	int timeD=1000*60;
     	if(timeD>time && time>0)
    	{
    		isClick=true;
    	}else
    	{
    		webloginverfy=now;
    	}
    	return isClick;
    } 
    /**
     * 
     * @Title: isValidMobile
     * @Description: 验证手机号码
     * @return boolean    返回类型 
     */
    public static final boolean isValidMobile(CharSequence str) {
    	// TextUtils.isEmpty is true for null or zero length, so those give false without calling
    	// Regular; text of only spaces still reaches the pattern.
    	boolean is = false;
    	is = !TextUtils.isEmpty(str)
                && Regular.exeRegular(Regular.regMobilePhone, str
                        .toString());
        return is ;
        
    }
    
    /**
     * 
     * @Title: isValidEmail
     * @Description: 验证邮箱
     * @return boolean    返回类型 
     */
    
    public static final boolean isValidEmail(CharSequence str) {
    	// Same null and empty guard, then the checkEmail pattern.
    	boolean is = false;
    	is = !TextUtils.isEmpty(str)&& Regular.exeRegular(Regular.checkEmail, str.toString());
        return is ;
        
    }
    
}
