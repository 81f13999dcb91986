/*
 * Shows a menu of plan kinds (SMS, phone, warning, QQ, WeChat, template) and opens the creation
 * screen for the one tapped. onCreate binds the views, gives each one its own click dispatcher,
 * then sets visibility from the intent extras, the f_is_vplan flag on MainActivity.mainActivity
 * and a stored QQ permission value. Each choice forwards crmid or scheTime through setExtra and
 * starts the next screen with request code 100. A result of 6 reloads LayViewSellPlan.instance, if
 * one exists, and closes this menu.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaSharedPreferences;

public class ChoicePlanActivity extends BaseActivity{
	private RelativeLayout laySmsPlan;
	private RelativeLayout layPhonePlan;
	private RelativeLayout layQQPlan;
	private RelativeLayout QQPlanLine;
	private RelativeLayout layWeiXinPlan;
	private RelativeLayout weiXinPlanLine;
	private RelativeLayout layPlanTemplate;
	private RelativeLayout layWarnPlan;
	private LinearLayout tabReturn;
	
	private String phoneNum;
	private String telNum;
	private int f_qq_friend;
	private int crmid;
	private long scheTime;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pop_plan);
		initView();
		addListener();
		// Must run after initView, because it changes the visibility of the fields bound there;
		// addListener depends on them in the same way.
		initData();
	}
	
	private void initView(){
		laySmsPlan = (RelativeLayout) findViewById(R.id.laySmsPlan);
		layPhonePlan = (RelativeLayout) findViewById(R.id.layPhonePlan);
		layWarnPlan = (RelativeLayout)findViewById(R.id.layWarnPlan);
		layQQPlan = (RelativeLayout) findViewById(R.id.layQQPlan);
		QQPlanLine = (RelativeLayout) findViewById(R.id.QQPlanLine);
		layWeiXinPlan = (RelativeLayout)findViewById(R.id.layWeixinPlan);
		weiXinPlanLine = (RelativeLayout) findViewById(R.id.weiXinPlanLine);
		layPlanTemplate = (RelativeLayout) findViewById(R.id.layPlanTemplate);
		tabReturn = (LinearLayout) findViewById(R.id.tab_return);
		
	}
	
	private void addListener(){
		laySmsPlan.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
		layPhonePlan.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
		layWarnPlan.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
		layQQPlan.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
		layWeiXinPlan.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
		layPlanTemplate.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
		tabReturn.setOnClickListener(new DispatchRequest(ChoicePlanActivity.this));
	}
	
	/**
	 * 初始化数据
	 */
	private void initData(){
		if(MainActivity.mainActivity.f_is_vplan==1){
			layWeiXinPlan.setVisibility(View.VISIBLE);
		}else{
			layWeiXinPlan.setVisibility(View.GONE);
		}
		// A missing extra gives 0, which is handled as a new plan with no customer.
		crmid = getIntent().getIntExtra("crmid", 0);
		// 读取QQ权限值
		int f_qq_auth = GarreNiaSharedPreferences.getSharedPreferencesValueToInt(ConstPermissSPKey.SP_AUTH_QQ(),this,0);
		if (crmid == 0) {// 新建计划不出现模板,计划时间要传过来
			layPlanTemplate.setVisibility(View.GONE);
			// scheTime is read only in this branch, so it stays 0 whenever crmid is non-zero.
			scheTime = getIntent().getLongExtra("scheTime", 0);
			// VIP客户,开通QQ服务且QQ权限开放(f_qq_auth)
			if (MainActivity.mainActivity.f_is_vplan == 1&&f_qq_auth>0) {
				layQQPlan.setVisibility(View.VISIBLE);
				QQPlanLine.setVisibility(View.VISIBLE);
				weiXinPlanLine.setVisibility(View.VISIBLE);
			}
		} else {
			phoneNum = getIntent().getStringExtra("phoneNum");
			telNum=getIntent().getStringExtra("telNum");
			// This may hide the phone option; the VIP branch below can show it again for a
			// landline.
			renewPhoneNum(phoneNum);
			layWeiXinPlan.setVisibility(View.GONE);
			// VIP客户
			if (MainActivity.mainActivity.f_is_vplan == 1) {//VIP客户
				f_qq_friend = getIntent().getIntExtra("f_qq_friend", 0);
				renewQQNum(f_qq_friend, f_qq_auth);
				layPlanTemplate.setVisibility(View.GONE);
				layWarnPlan.setVisibility(View.GONE);
				// Example: phoneNum is null and telNum is non-empty, so renewPhoneNum hides SMS
				// and phone, and this line shows the phone option alone.
				if(telNum!=null&&!telNum.equals("")&&layPhonePlan.getVisibility()!=View.VISIBLE){//电话号码为座机且只允许一个
					layPhonePlan.setVisibility(View.VISIBLE);//电话计划可用
				}
			}else{//非VIP客户
				// QQ visibility is not changed in this branch, so it keeps whatever state the
				// layout gives it.
				layPlanTemplate.setVisibility(View.VISIBLE);//提供计划模板
			}
			
		}
	}
	
	/**
	 *处理手机和QQ计划显示
	 *phoneNumThis为电话号码的格式
	 *renew开头的方法是处理业主详情跳转的时候，是否显示短信计划和电话计划，因为不一定是手机号码，为了实现按钮，
	 *此处也用了同样方法，重复代码。
	 * @param phoneNumThis
	 */
	private void renewPhoneNum(String phoneNumThis) {
		// An empty or null number hides both the SMS and the phone options together.
		if(phoneNumThis!=null&&!phoneNumThis.equals("")){//电话号码为手机且只允许一个
			laySmsPlan.setVisibility(View.VISIBLE);//短信可用
			layPhonePlan.setVisibility(View.VISIBLE);//电话计划可用
		}else{
			laySmsPlan.setVisibility(View.GONE);
			layPhonePlan.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 处理业主详情跳转的时候，是否显示QQ计划，因为不一定是QQ号码，为了实现按钮，此处也用了同样方法，重复代码。
	 * @param qq_friend_num
	 * @param qq_auth_num
	 */
	private void renewQQNum(int qq_friend_num,int qq_auth_num){
		// Both values must be positive; for example, a friend value of 1 with an auth value of 0
		// hides QQ.
		if (qq_friend_num > 0 && qq_auth_num > 0) {
			layQQPlan.setVisibility(View.VISIBLE);
			QQPlanLine.setVisibility(View.VISIBLE);
		}else{
			layQQPlan.setVisibility(View.GONE);
			QQPlanLine.setVisibility(View.GONE);
		}
	}

	final void goToActivity(Intent intent) {
		// The code 100 must match the check in onActivityResult, or a finished child will not
		// refresh the list or close this screen.
		startActivityForResult(intent, 100);
		enterAnim(this);
	}

	/**
	 * 传递一些必要的参数
	 */
	final void setExtra(Intent intent){
		// Zero values are left out, so the child sees the extra as absent. Since scheTime is only
		// set when crmid is 0, at most one of the two is ever sent.
		if(crmid!=0){
			intent.putExtra("crmid", crmid);
		}
		if(scheTime!=0){
			intent.putExtra("scheTime", scheTime);
		}
	}
	@Override
	public void finish() {
		super.finish();
		// Runs after super.finish so the closing animation applies to this screen; back presses
		// also route here.
		exitAnim(this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		System.out.println("requestCode "+requestCode);
		// Only a result of 6 from a screen opened by goToActivity triggers the reload and the
		// close.
		if(requestCode== 100 && resultCode == 6) {
			if (LayViewSellPlan.instance != null) {
				LayViewSellPlan.instance.loadData();
			}
			finish();
		}
		// The superclass still receives every result, including ones this method does not handle.
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public void onBackPressed() {
		finish();
	}
	
	/**
	 * 处理请求的类
	 */
	private class DispatchRequest implements View.OnClickListener{
		private final ChoicePlanActivity activity;
		
		DispatchRequest(ChoicePlanActivity activity){
			this.activity = activity;
		}
		@Override
		public void onClick(View view) {
			// Ignores taps that CommonUtils reports as too close together, so one tap does not
			// open two screens.
			if(!CommonUtils.isFastDoubleClick()){
				Intent intent=new Intent();
				// Each option sends its own type code to CreatePlanActivity: SMS 3, phone 5,
				// warning 7, QQ 2, WeChat 6. The template screen gets 0.
				switch(view.getId()){
				case R.id.laySmsPlan:
					intent.setClass(ChoicePlanActivity.this,CreatePlanActivity.class);
					intent.putExtra("type", 3);
					setExtra(intent);
					goToActivity(intent);
					break;
				case R.id.layPhonePlan:
					intent.setClass(ChoicePlanActivity.this,CreatePlanActivity.class);
					intent.putExtra("type", 5);
					setExtra(intent);
					goToActivity(intent);
					break;
				case R.id.layWarnPlan:
					intent.setClass(ChoicePlanActivity.this,CreatePlanActivity.class);
					intent.putExtra("type", 7);
					setExtra(intent);
					goToActivity(intent);
					break;
				case R.id.layQQPlan:
					// When the lost flag is 1, the login screen is opened with startActivity and
					// no extras, so its result never reaches onActivityResult.
					if(HttpToolPermission.isF_qq_lost(getApplicationContext())==1){//QQ号码丢失
						intent.setClass(ChoicePlanActivity.this, QqLoginActivity.class);
						startActivity(intent);
						enterAnim(ChoicePlanActivity.this);
					}else{
						intent.setClass(ChoicePlanActivity.this,CreatePlanActivity.class);
						intent.putExtra("type", 2);
						setExtra(intent);
						goToActivity(intent);
					}
					break;
				case R.id.layWeixinPlan:
					intent.setClass(ChoicePlanActivity.this,CreatePlanActivity.class);
					intent.putExtra("type", 6);
					setExtra(intent);
					goToActivity(intent);
					break;
				case R.id.layPlanTemplate:
					intent.setClass(ChoicePlanActivity.this,EcSellTempletActivity.class);
					intent.putExtra("type", 0);
					setExtra(intent);
					goToActivity(intent);
					break;
				case R.id.tab_return:
					// activity is the same instance as the outer ChoicePlanActivity, so this goes
					// through the overridden finish and its animation.
					activity.finish();
					break;
				}
			}
		}
	}
}
