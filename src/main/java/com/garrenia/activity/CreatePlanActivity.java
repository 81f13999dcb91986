package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.asynchttp.HttpToolPlan;
import com.garrenia.conste.ConstPermissSPKey;
import com.garrenia.control.LayViewSellPlan;
import com.garrenia.control.ViewContactData;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.model.AddPlanModel;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ConfigInfo;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.TimeDateFunction;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * 创建计划：短信(3)、电话(5)、提醒(7)、QQ(2)、微信(6)。
 * 新企业(f_is_vplan)走 /api/remind/add，旧企业走 /api/plannew/addplan；保存成功返回 6。
 */
public class CreatePlanActivity extends BaseActivity {

	/** 当前界面，退出登录时由 GarreNiaApp 关闭 */
	public static CreatePlanActivity instance;

	static final int REQUEST_SELECT_CLIENT = 1;

	int type;// 计划类型
	int crmid;// 从客户详情进入时的客户
	long scheTime;// 计划时间(毫秒)
	boolean forceUpdate;// 从客户详情菜单进入
	int createType;// 2: 功能引导带入的新客户
	LinkedHashMap maps = new LinkedHashMap();// 选中的联系人 uid -> GarreNiaUserNode

	TextView txtTitle, txtReceiver;
	View layReceiver, laySmsOption;
	EditText edtTime, edtContent;
	CheckBox chkCall, chkSign;
	CustLoadDialog saveDialog;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		setContentView(R.layout.screen_create_plan);
		type = getIntent().getIntExtra("type", 3);
		crmid = getIntent().getIntExtra("crmid", 0);
		scheTime = getIntent().getLongExtra("scheTime", 0);
		forceUpdate = getIntent().getBooleanExtra("tag_forceupdate", false);
		createType = getIntent().getIntExtra("create_type", 0);
		Object extraMaps = getIntent().getSerializableExtra("maps");
		if (extraMaps instanceof java.util.Map) {
			maps.putAll((java.util.Map) extraMaps);
		}
		if (crmid != 0) {
			GarreNiaUserNode node = ViewContactData.getGarreniaUserNode(crmid);
			if (node != null) {
				maps.put(node.getUid(), node);
			}
		}
		if (scheTime == 0) {
			scheTime = TimeDateFunction.getCurrTime();
		}

		txtTitle = (TextView) findViewById(R.id.create_plan_title);
		txtReceiver = (TextView) findViewById(R.id.create_plan_receiver);
		layReceiver = findViewById(R.id.create_plan_lay_receiver);
		laySmsOption = findViewById(R.id.create_plan_lay_sms_option);
		edtTime = (EditText) findViewById(R.id.create_plan_time);
		edtContent = (EditText) findViewById(R.id.create_plan_content);
		chkCall = (CheckBox) findViewById(R.id.create_plan_call);
		chkSign = (CheckBox) findViewById(R.id.create_plan_sign);

		txtTitle.setText(getTitleText(type));
		edtTime.setText(TimeDateFunction.toDateTime(scheTime));
		// 提醒与微信计划没有接收人；从客户详情进入时接收人已定
		if (type == 7 || type == 6 || forceUpdate) {
			layReceiver.setEnabled(false);
		}
		if (type == 7 || type == 6) {
			layReceiver.setVisibility(View.GONE);
		}
		laySmsOption.setVisibility(type == 3 ? View.VISIBLE : View.GONE);
		setReceiverText();

		layReceiver.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					Intent intent = new Intent(CreatePlanActivity.this, SelectClientActivity.class);
					// QQ计划只能选QQ客户
					if (type == 2) {
						intent.putExtra(SelectClientActivity.INTENT_TAG_OPTIONTYPE, 10);
					}
					if (createType == 2) {
						intent.putExtra(SelectClientActivity.INTENT_TAG_PAGETYPE, 17);
					}
					intent.putExtra("list", new ArrayList(maps.values()));
					startActivityForResult(intent, REQUEST_SELECT_CLIENT);
					enterAnim(CreatePlanActivity.this);
				}
			}
		});
		findViewById(R.id.create_plan_save).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!CommonUtils.isFastDoubleClick()) {
					save();
				}
			}
		});
		findViewById(R.id.create_plan_back).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
				exitAnim(CreatePlanActivity.this);
			}
		});
	}

	static String getTitleText(int type) {
		switch (type) {
		case 2:
			return "QQ定时消息";
		case 5:
			return "电话定时计划";
		case 6:
			return "微信定时计划";
		case 7:
			return "提醒计划";
		default:
			return "短信定时计划";
		}
	}

	void setReceiverText() {
		StringBuilder names = new StringBuilder();
		for (Object obj : maps.values()) {
			if (names.length() > 0)
				names.append("、");
			names.append(((GarreNiaUserNode) obj).getUname());
		}
		txtReceiver.setText(names.toString());
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == REQUEST_SELECT_CLIENT && resultCode == RESULT_OK && data != null) {
			Object nodeList = data.getSerializableExtra("nodeList");
			if (nodeList instanceof java.util.Map) {
				maps.clear();
				maps.putAll((java.util.Map) nodeList);
				setReceiverText();
			}
		}
	}

	/**
	 * 校验后保存到服务器
	 */
	void save() {
		final String content = edtContent.getText().toString().trim();
		final String time = edtTime.getText().toString().trim();
		if (type != 7 && type != 6 && maps.size() == 0) {
			Toast.makeText(this, "请选择联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		if (maps.size() > ConfigInfo.CHOICE_CONTACT_MAX_TO_PLAN) {
			Toast.makeText(this, "最多只能选择" + ConfigInfo.CHOICE_CONTACT_MAX_TO_PLAN + "个联系人", Toast.LENGTH_SHORT).show();
			return;
		}
		if (TimeDateFunction.getTime(time) == null) {
			Toast.makeText(this, "请输入正确的时间", Toast.LENGTH_SHORT).show();
			return;
		}
		// 电话计划可不填内容(服务器端默认"给某某拨打电话")，其它计划须填写
		if (type != 5 && content.equals("")) {
			Toast.makeText(this, "请输入计划内容", Toast.LENGTH_SHORT).show();
			return;
		}
		final AddPlanModel model = new AddPlanModel();
		model.setF_plan_type(type);
		model.setF_plan_time(time);
		model.setF_plan_detail(content);
		model.setF_call(type == 3 && chkCall.isChecked() ? 1 : 0);
		model.setF_sign(type == 3 && chkSign.isChecked() ? 1 : 0);
		StringBuilder crmids = new StringBuilder();
		String name = "";
		for (Object obj : maps.values()) {
			GarreNiaUserNode node = (GarreNiaUserNode) obj;
			if (crmids.length() > 0)
				crmids.append(",");
			crmids.append(node.getUid());
			if (name.equals(""))
				name = node.getUname();
		}
		model.setCrmid(crmids.toString());
		model.setName(name);
		model.setSerial(String.valueOf(TimeDateFunction.getCurrTime()));

		saveDialog = ToolClass.getDialog(this, "正在保存...");
		saveDialog.show();
		if (ConstPermissSPKey.isNewEc()) {
			HttpToolPlan.addPlan(model, maps, new JsonHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
					if (response.optInt("ret") == 100) {
						saveSucced();
					} else {
						saveFailed(response.optString("msg"));
					}
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
					saveFailed("");
				}

				@Override
				public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
					saveFailed("");
				}
			});
		} else {
			new Thread() {
				public void run() {
					final ArrayList result = JsonAnaly.addPlan(model);
					handler.post(new Runnable() {
						@Override
						public void run() {
							if ((Boolean) result.get(0)) {
								saveSucced();
							} else {
								saveFailed((String) result.get(1));
							}
						}
					});
				}
			}.start();
		}
	}

	void closeDialog() {
		if (saveDialog != null && saveDialog.isShowing()) {
			saveDialog.dismiss();
		}
		saveDialog = null;
	}

	void saveSucced() {
		closeDialog();
		Toast.makeText(getApplicationContext(), "计划创建成功", Toast.LENGTH_SHORT).show();
		if (LayViewSellPlan.instance != null) {
			LayViewSellPlan.instance.loadData();
		}
		setResult(6);
		finish();
		exitAnim(this);
	}

	void saveFailed(String msg) {
		closeDialog();
		Toast.makeText(this, msg == null || msg.equals("") ? "计划创建失败" : msg, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void finish() {
		instance = null;
		super.finish();
	}
}
