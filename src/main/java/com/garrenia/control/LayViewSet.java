package com.garrenia.control;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.BroadcastMessageActivity;
import com.garrenia.activity.CommunicationActivity;
import com.garrenia.activity.EmailActivity;
import com.garrenia.activity.FileActivity;
import com.garrenia.activity.FunctionIntroductionActivity;
import com.garrenia.activity.FunctionLeadActivity;
import com.garrenia.activity.GarreNiaAboutActivity;
import com.garrenia.activity.GuideBuyUpdate;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.MessageNotiActivity;
import com.garrenia.activity.ModifyMyInfoActivity;
import com.garrenia.activity.ModifyPwdActivity;
import com.garrenia.activity.MyAccountInfoActivity;
import com.garrenia.activity.PlanSummaryActivity;
import com.garrenia.activity.R;
import com.garrenia.activity.SellAdviserActivity;
import com.garrenia.activity.SetActivity;
import com.garrenia.activity.SmsActivity;
import com.garrenia.activity.WebCustomerActivity;
import com.garrenia.activity.WorkManageActivity;
import com.garrenia.activity.wxapi.WXEntryActivity;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolPermission;
import com.garrenia.comm.Communication;
import com.garrenia.conste.ConstSharedPrefeKey;
import com.garrenia.dialog.DialogLoginOff;
import com.garrenia.model.GarreNiaPermission;
import com.garrenia.permission.LayViewSetPermission;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConstMenuIndex;
import com.garrenia.tool.GarreNiaPath;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.MD5Util;

import java.io.File;

/**
 * 主界面“我”选项卡：账号、功能入口、设置、退出
 */
public class LayViewSet extends LinearLayout implements View.OnClickListener {

	Context mContext;
	View view;
	public View qq_perssion;
	public View email_perssion;
	public View contact_permission;
	public View vip_customer_lay;
	public View layWebCustomer;
	private View layWeiXinShare;
	private TextView tvWeiXinShareCount;
	private TextView tvName;
	private ImageView ivPortrait;

	/** 124：微信权限变更 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 124) {
				setWeiXinFuncation(GarreNiaSharedPreferences.getSharedPreferencesValueToInt(
						ConstSharedPrefeKey.SP_WEIXINGET_Permission(), mContext, 0) != 0);
			}
		}
	};

	public LayViewSet(Context context) {
		super(context);
		mContext = context;
		view = ((Activity) context).getLayoutInflater().inflate(R.layout.lay_view_set, null);
		addView(view, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		qq_perssion = view.findViewById(R.id.qq_perssion);
		email_perssion = view.findViewById(R.id.email_perssion);
		contact_permission = view.findViewById(R.id.contact_permission);
		vip_customer_lay = view.findViewById(R.id.vip_customer_lay);
		layWebCustomer = view.findViewById(R.id.web_customer_lay);
		layWeiXinShare = view.findViewById(R.id.weixin_share_btn);
		tvWeiXinShareCount = (TextView) view.findViewById(R.id.weixin_share_UnRead);
		tvName = (TextView) view.findViewById(R.id.tv_myAccout_name);
		ivPortrait = (ImageView) view.findViewById(R.id.user_portrait);

		int[] rows = { R.id.layMyAccout, R.id.myAccount, R.id.layModifyPWD, R.id.commication_lay, R.id.sms_asst_lay,
				R.id.web_customer_lay, R.id.email_lay, R.id.file_lay, R.id.work_manage_lay, R.id.sale_lay,
				R.id.weixin_share_btn, R.id.layPlanSummary, R.id.broadcast_message, R.id.vip_customer_lay,
				R.id.layMessageNotify, R.id.laySet, R.id.help_lay, R.id.layFunctionLead, R.id.layAbout, R.id.btnLogout };
		for (int id : rows) {
			view.findViewById(id).setOnClickListener(this);
		}

		updateUname(GarreNiaApp.myName);
		getUserAvatar();
		setWeiXinFuncation(GarreNiaApp.isRegistWeiXin == 2);
		checkSecurity();
	}

	@Override
	public void onClick(View v) {
		if (CommonUtils.isFastDoubleClick()) {
			return;
		}
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.layMyAccout:// 个人资料与头像
			intent.setClass(mContext, ModifyMyInfoActivity.class);
			break;
		case R.id.myAccount:// 我的账号
			intent.setClass(mContext, MyAccountInfoActivity.class);
			break;
		case R.id.layModifyPWD:// 修改密码
			intent.setClass(mContext, ModifyPwdActivity.class);
			break;
		case R.id.commication_lay:// QQ、手机通讯录、邮箱绑定
			intent.setClass(mContext, CommunicationActivity.class);
			break;
		case R.id.sms_asst_lay:// 待办短信
			MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_BACKLOG;
			intent.setClass(mContext, SmsActivity.class);
			break;
		case R.id.web_customer_lay:// 网站客服
			MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_ONLINERTEAM;
			intent.setClass(mContext, WebCustomerActivity.class);
			break;
		case R.id.email_lay:// 邮件
			MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_EMAIL;
			intent.setClass(mContext, EmailActivity.class);
			break;
		case R.id.file_lay:// 文件
			MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_FILEMANAGER;
			intent.setClass(mContext, FileActivity.class);
			break;
		case R.id.work_manage_lay:// 工作管理
			MainActivity.selectMenuID = ConstMenuIndex.MAIN_MENU_ID_WORKMANAGE;
			intent.setClass(mContext, WorkManageActivity.class);
			break;
		case R.id.sale_lay:// 销售顾问
			intent.setClass(mContext, SellAdviserActivity.class);
			break;
		case R.id.weixin_share_btn:// 微信分享
			intent.setClass(mContext, WXEntryActivity.class);
			break;
		case R.id.layPlanSummary:// 计划统计
			intent.setClass(mContext, PlanSummaryActivity.class);
			break;
		case R.id.broadcast_message:// 公告
			intent.setClass(mContext, BroadcastMessageActivity.class);
			break;
		case R.id.vip_customer_lay:// 升级
			intent.setClass(mContext, GuideBuyUpdate.class);
			intent.putExtra("title", mContext.getString(R.string.set_vip_customer));
			break;
		case R.id.layMessageNotify:// 消息通知
			intent.setClass(mContext, MessageNotiActivity.class);
			break;
		case R.id.laySet:// 设置
			intent.setClass(mContext, SetActivity.class);
			break;
		case R.id.help_lay:// 功能介绍
			intent.setClass(mContext, FunctionIntroductionActivity.class);
			break;
		case R.id.layFunctionLead:// 功能体验
			intent.setClass(mContext, FunctionLeadActivity.class);
			intent.putExtra("type", FunctionLeadActivity.FUNCTION_LEAD_CREADE_CLIENT);
			break;
		case R.id.layAbout:// 关于
			intent.setClass(mContext, GarreNiaAboutActivity.class);
			break;
		case R.id.btnLogout:// 退出帐号
			new DialogLoginOff(mContext, v, null).show();
			return;
		default:
			return;
		}
		mContext.startActivity(intent);
		BaseActivity.enterAnim(mContext);
	}

	/** 按权限刷新各入口 */
	public void checkSecurity() {
		LayViewSetPermission.checkLayWebCustomer(HttpToolPermission.webSvrPermission(mContext), this);
		LayViewSetPermission.checkLayoutSet(this, GarreNiaPermission.getGarreNiaPermission(mContext));
	}

	public void setWeiXinFuncation(boolean open) {
		layWeiXinShare.setVisibility(open ? View.VISIBLE : View.GONE);
	}

	/** 微信待分享数量 */
	public void setWXShareCount(Integer count) {
		int c = count == null ? 0 : count;
		tvWeiXinShareCount.setText(String.valueOf(c));
		tvWeiXinShareCount.setVisibility(c > 0 ? View.VISIBLE : View.GONE);
	}

	public void updateUname(String name) {
		tvName.setText(name);
	}

	/** 取头像：本地头像文件与服务器不一致时由通讯层下载 */
	public void getUserAvatar() {
		new Thread() {
			@Override
			public void run() {
				try {
					final String path = GarreNiaPath.getportraitfilePath();
					final int result = Communication.newInstance().gUA422(GarreNiaApp.getMyUID(), path,
							MD5Util.getFileMD5String(new File(path)));
					handler.post(new Runnable() {
						@Override
						public void run() {
							Bitmap bitmap = result == 0 ? BitmapFactory.decodeFile(path) : null;
							if (bitmap != null) {
								ivPortrait.setImageBitmap(bitmap);
							} else {
								ivPortrait.setImageResource(R.drawable.head_normal);
							}
						}
					});
				} catch (Exception e) {
				}
			}
		}.start();
	}
}
