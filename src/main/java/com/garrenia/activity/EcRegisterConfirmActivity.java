/*
 * Runs a registration form for name, position, company name, short company name, password, a
 * province-city pair and a two-level industry, then submits them with HttpToolEcRegister and
 * reacts to the reply's "ret" code. onCreate starts a background thread that parses the
 * JsonArrayLogin province/city and block/caree strings into the lookup maps and name arrays. The
 * province and industry fields open a SelectPicPopupWindow fed with those maps, and the choice
 * comes back through setProviceText or setGroupText. Every text change re-runs comfirmcommit,
 * which enables the commit button only when all seven fields are non-empty. On commit, the chosen
 * names are turned back into numeric keys through the same maps.
 */
package com.garrenia.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnFocusChangeListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.asynchttp.HttpToolEcRegister;
import com.garrenia.control.SelectPicPopupWindow;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.dialog.DialogSingleButton;
import com.garrenia.iface.ISetText;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonArrayLogin;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.json.JSONObject;

public class EcRegisterConfirmActivity extends BaseLoginActivity implements
		TextWatcher, OnClickListener, OnFocusChangeListener, ISetText {

	 /**
	  * Tapping this view asks whether to leave registration and finishes the activity on confirm.
	  */
	 private TextView tab_clickbalbe;
	private EditText name;
	private EditText posotion;
	private EditText companyname;
	private EditText companyname_no;
	
	/**
	 * Each of the four "bitian" labels belongs to one input. The label is hidden the first time
	 * its input gains focus and is never shown again.
	 */
	private TextView name_bitian;
	private TextView posotion_bitian;
	private TextView companyname_bitian;
	private TextView companyname_no_bitian;

	private TextView group;
	private TextView provice;

	private Context context;
	
	private TextView commit;
	/**
	 * Static handle to the running screen, used as the owner of dialogs and cleared in onDestroy.
	 */
	static EcRegisterConfirmActivity instant;
	/**
	 * Loading dialog created on commit and dismissed by each branch of responseJson.
	 */
	CustLoadDialog custLoadDialog;
	/**
	 * Selector values passed to jsonSpinnerProviceanalyze and SelectPicPopupWindow: 0 means
	 * province/city data, and GROUP_CLARY (equal to 1) means industry data.
	 */
	public final static int PROVICE_INT = 0;
	private final static int PROVICE = PROVICE_INT+6;
	private final static int CITY = PROVICE_INT+8;
	/**
	 * 行业
	 */
	public final static int GROUP_INT = 1;
	private final static int GROUP_CLARY = GROUP_INT;
	private final static int GROUP = 0;
	
	//省份
	private String[] provice_array;
	//行业
	private String[] group_array;
	/**
	 * The two key maps map numeric keys to names. provice_hashkey and group_hashkey hold the
	 * top-level entries, while city_hashkey and group_clasfy_hashkey hold the second level. They
	 * are filled on the background parse thread and read when the user commits.
	 */
	private Map provice_hashkey = new HashMap();
	private Map group_hashkey = new HashMap();
	private Map city_hashkey = new HashMap();
	private Map group_clasfy_hashkey = new HashMap();
	/**
	 * Each of these maps takes a top-level name to the array of its second-level names and feeds
	 * the popup selector.
	 */
	private HashMap provice_city_all = new HashMap();
	private HashMap group_all = new HashMap();
	/**
	 * 弹出框
	 */
	SelectPicPopupWindow menuWindow; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ec_register_confirm_lay);
		init();
		// Both parses run one after the other on a single worker thread, so the selectors may be
		// opened before their data is filled.
		new Thread(new Runnable() {
			@Override
			public void run() {
				jsonSpinnerProviceanalyze(JsonArrayLogin.provice,JsonArrayLogin.city,PROVICE_INT);
		    	jsonSpinnerProviceanalyze(JsonArrayLogin.block,JsonArrayLogin.caree,GROUP_CLARY);
			}
        }).start();
	}
	
	/**
	 * 解析一级、二级数据：select_var为PROVICE_INT时为省份城市，为GROUP_CLARY时为行业分类
	 */
	final void jsonSpinnerProviceanalyze(String json,String json_city,int select_var){
		// Top-level names collected in the parsed map's iteration order. That order also fixes the
		// order of provice_array and group_array.
		List<String> array = new ArrayList<String>();
		Map city_all = new HashMap();// =key--->provice;value = array;
		Map city_analyze;
		// Top-level map of key to name. Its size sets the length of the name array for the chosen
		// selector.
		city_analyze = JsonArrayLogin.JsonArrayProvice(json);
		if(select_var == PROVICE_INT){
			provice_array = new String[city_analyze.size()];
			provice_hashkey.putAll(city_analyze);
		}else if(select_var == GROUP_CLARY){
			group_array= new String[city_analyze.size()];
			group_hashkey.putAll(city_analyze);
		}
		List<Integer> integers =  new ArrayList<Integer>();
		Set< Map.Entry< Integer, String> > setMap =  city_analyze.entrySet();
		Iterator< Map.Entry< Integer, String> > it = setMap.iterator();
		Map.Entry< Integer, String> entry;
		while (it.hasNext()) {
			entry = it.next();
			integers.add(entry.getKey());// 省份的索引
			array.add(entry.getValue());
		}
		Map city_json = new TreeMap();
		// Second-level entries (key to name). Each one is later assigned to a parent by key range.
		city_json = JsonArrayLogin.JsonArrayCity(json_city);
		int int_array_size = array.size();
		if(int_array_size == city_analyze.size()){
			if(select_var == PROVICE_INT){
				for(int i = 0;i<provice_array.length;i++){
					provice_array[i] = array.get(i);
				}
				city_hashkey.putAll(city_json);
			}else if(select_var == GROUP_CLARY){
				for(int i = 0;i<group_array.length;i++){
					group_array[i] = array.get(i);
				}
				group_clasfy_hashkey.putAll(city_json);
			}
		}
		List<String> city_select_array = new ArrayList<String>();
		String[] group_clasfy = null;
		// For each parent key, collect the children whose key lies from begin to begin+9999. For
		// example, parent 110000 takes 110100 and 119999 but not 120000.
		for(Map.Entry< Integer, String> entry_json: (Set< Map.Entry< Integer, String> >) city_analyze.entrySet()){
			int begin = entry_json.getKey();
			// The list is reused across parents, so it is cleared before each one.
			city_select_array.clear();
			for(Iterator< Map.Entry< Integer, String> > it_city = (Iterator<Map.Entry<Integer, String>>) city_json.entrySet().iterator();it_city.hasNext();){
				Map.Entry< Integer, String> lo = it_city.next();
				int end = lo.getKey();
				if(end > (begin-1) && end < (begin+10000)){
					city_select_array.add((String) city_json.get(end));
				}
				// The array is rebuilt only when at least one child matched. The result is stored
				// under the parent's name, not its key.
				if(city_select_array.size()!=0){
					group_clasfy = new String[city_select_array.size()];
					for(int i = 0;i<city_select_array.size();i++){
						group_clasfy[i] = city_select_array.get(i);
					}
				}
			}
			city_all.put(city_analyze.get(begin), group_clasfy);
		}
		if(select_var == PROVICE_INT){
			provice_city_all.putAll(city_all);
		}else if(select_var == GROUP_CLARY){
			group_all.putAll(city_all);
		}
	}
	/**
	 * Binds the views and wires this activity as click, text and focus listener. It also installs
	 * the password-specific listeners and sets the initial commit-button state.
	 */
	private void init() {
		context = this;
		name = (EditText) findViewById(R.id.ec_register_confirm_name);
		posotion = (EditText) findViewById(R.id.ec_register_confirm_position);
		companyname = (EditText) findViewById(R.id.ec_register_confirm_companyname);
		companyname_no= (EditText) findViewById(R.id.ec_register_confirm_companyname_no);
		password = (EditText) findViewById(R.id.ec_register_confirm_password);
		name_bitian = (TextView) findViewById(R.id.ec_register_confirm_bt_tv_name);
		posotion_bitian = (TextView) findViewById(R.id.ec_register_confirm_bt_tv_position);
		companyname_bitian = (TextView) findViewById(R.id.ec_register_confirm_bt_tv_companyname);
		companyname_no_bitian = (TextView) findViewById(R.id.ec_register_confirm_bt_tv_companyname_no);
		commit = (TextView) findViewById(R.id.ec_register_confirm_commit);
		group = (TextView) findViewById(R.id.ec_register_confirm_group);
		provice = (TextView) findViewById(R.id.ec_register_confirm_provice);
		provice.setOnClickListener(this);
		group.setOnClickListener(this);
		tab_clickbalbe = (TextView) findViewById(R.id.bt_click_able);
		commit.setOnClickListener(this);
		tab_clickbalbe.setOnClickListener(this);
		instant = this;
		// The password also gets a second watcher below. This one only keeps the commit button's
		// state current.
		password.addTextChangedListener(this);
		name.addTextChangedListener(this);
		posotion.addTextChangedListener(this);
		companyname.addTextChangedListener(this);
		companyname_no.addTextChangedListener(this);
		provice.addTextChangedListener(this);
		group.addTextChangedListener(this);
		name.setOnFocusChangeListener(this);
		posotion.setOnFocusChangeListener(this);
		companyname.setOnFocusChangeListener(this);
		companyname_no.setOnFocusChangeListener(this);
		passwordWait = (TextView) findViewById(R.id.ec_register_confirm_wait_tv_password);
		// The password's "wait" label is shown while the field is unfocused and hidden while it
		// has focus.
		password.setOnFocusChangeListener(new OnFocusChangeListener() {
			
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				
				if(hasFocus){
					passwordWait.setVisibility(View.GONE);
				}else{
					passwordWait.setVisibility(View.VISIBLE);
				}
			}
		});
		
		// 密码中不允许输入汉字，输入后恢复为修改前的内容
		password.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				// Keeps the text before each edit so afterTextChanged can restore it.
				old = String.valueOf(s);
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				String regex = "[\u4e00-\u9fa5]"; 
				Pattern p = Pattern.compile(regex);
				for(int i=0;i< password.length();i++){
				char a=password.getText().toString().charAt(i);
				Matcher m = p.matcher(String.valueOf(a));
				boolean b = m.matches();
				if(b == true){
					password.setText(old);
					password.setSelection(password.getText().toString().length());
				}
			}
				
			}
		});
		// Sets the button's initial state; it is disabled here because every field starts empty.
		comfirmcommit();
	}
	
	
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		// Called for every watched field, including provice and group, when the popup writes its
		// choice into them.
		comfirmcommit();
	}

	/**
	 * 确定是否能够提交
	 */
	private void comfirmcommit() {
		// This check only tests for non-empty fields. Length and suffix rules are checked later,
		// in judgeCommit on click.
		if (!name.getText().toString().equals("")
				&& !posotion.getText().toString().equals("")
				&& !companyname.getText().toString().equals("")
				&& !companyname_no.getText().toString().equals("")
				&& !password.getText().toString().equals("")
				&& !provice.getText().toString().equals("")
				&& !group.getText().toString().equals("")) {// 所有项都已输入
			commit.setTextColor(getResources().getColor(
					R.color.login_button_word_r));
			commit.setClickable(true);
		} else {
			commit.setTextColor(getResources().getColor(
					R.color.login_center_quick));
			commit.setClickable(false);
		}
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instant = null;
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Each branch hides the matching required-field label once its input is focused. The views
		// are told apart by id because one listener serves all four.
		if(v.getId() == R.id.ec_register_confirm_name){
			if(v.isFocused())
				name_bitian.setVisibility(View.GONE);
		}else if(v.getId() == R.id.ec_register_confirm_position){
			if(v.isFocused())
			posotion_bitian.setVisibility(View.GONE);
		}else if(v.getId() == R.id.ec_register_confirm_companyname){
			if(v.isFocused())
			companyname_bitian.setVisibility(View.GONE);
		}else if(v.getId() == R.id.ec_register_confirm_companyname_no){
			if(v.isFocused())
			companyname_no_bitian.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View view) {
		if(view.getId() == R.id.ec_register_confirm_commit){
			hideSoftInputFromWindow();
			
			// When every rule passes, the selected names are turned back into keys and sent.
			// Otherwise the first failing rule is reported in the order below.
			if(judgeCommit()){
				custLoadDialog=ToolClass.getDialog(this, "正在注册...");
				custLoadDialog.show();
				int provice_key;
				List<String> provi = new ArrayList<String>();
				String pro_city = provice.getText().toString();
				// The province text is split on "-". Part 0 is taken as the province and part 1 as
				// the city, so the text must contain both parts.
				for(String s : pro_city.split("-")){
					provi.add(s);
				}
				
				int city_key;
				provice_key = getProviceKey(provi.get(0));
				city_key = getCityKey(provi.get(1));
				
				List<String> grou = new ArrayList<String>();
				String gro = group.getText().toString();
				for(String s : gro.split("-")){
					grou.add(s);
				}
				int group_key;
				// Only the second part of the industry text, the sub-category, is looked up; the
				// top-level industry name is not sent.
				group_key = getGroupKey(grou.get(1));
				
				// The phone number comes from the launching Intent's extras. The keys are passed
				// in the order group_key, provice_key, city_key.
				EcRegister(getIntent().getExtras().getString("phone"),
						name.getText().toString(),
						posotion.getText().toString(), 
						companyname.getText().toString(),
						companyname_no.getText().toString(),
						group_key,provice_key,city_key, 
						password.getText().toString());
			}else{
				// This chain covers the same six rules as judgeCommit, so any failure matches
				// exactly one message. The length checks enforce only the lower bound shown in
				// each message.
				if(!judgeName(name.getText().toString())){
					showDialogSingleButton("请输入长度为2-10位的姓名");
				}else if(!judgePosition(posotion.getText().toString())){
					showDialogSingleButton("请输入长度为2-10位的职位");
				}else if(!judgeCorporation(companyname.getText().toString())){
					showDialogSingleButton("请输入长度为6-80位的企业名称");
				}else if(!judgeCorporationShort(companyname_no.getText().toString())){
					showDialogSingleButton("请输入长度为2-6位的公司企业简称");
				}else if(!judgePassword(password.getText().toString())){
					showDialogSingleButton("请输入长度为6-16位的密码");
				}else if(!judgeCorporationStandard(companyname.getText().toString())){
					showDialogSingleButton("企业名称必须包含('公司', '集团', '厂', '店', '部', '中心', '所', '室', '社', '行', '院', '局', '学')");
				}
			}
		}else if(view.getId() == R.id.bt_click_able){
			// Hides the soft keyboard using the focused view of the current screen before the exit
			// dialog appears.
			InputMethodManager imm = (InputMethodManager) ((Activity) context)
			.getSystemService(Context.INPUT_METHOD_SERVICE);
			// 得到InputMethodManager的实例
			if (imm != null) {
				// 隐藏软件盘
				imm.hideSoftInputFromWindow(instant.getCurrentFocus()
						.getWindowToken(), 0);
			}
			final DialogDoubleButton button = new DialogDoubleButton(instant,"提示","是否退出注册!");
			if(button.btnOk !=null){
				button.btnOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						instant.finish();
						button.dismiss();
					}
				});
			}
		}else if(view.getId() == R.id.ec_register_confirm_provice){
			hideSoftInputFromWindow();
			// The popup receives the parent-to-children map and the parent names. The selector
			// constant tells it which setter of ISetText to call back.
			menuWindow = new SelectPicPopupWindow(this,EcRegisterConfirmActivity.this,itemsOnClick,provice_city_all,provice_array,PROVICE_INT);
			//显示窗口 
			menuWindow.showAtLocation((View) findViewById(R.id.rl_main), 
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
		}else if(view.getId() == R.id.ec_register_confirm_group){
			hideSoftInputFromWindow();
			menuWindow = new SelectPicPopupWindow(this,EcRegisterConfirmActivity.this,itemsOnClick,group_all,group_array,GROUP_CLARY);
			//显示窗口 
			menuWindow.showAtLocation((View) findViewById(R.id.rl_main), 
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); //设置layout在PopupWindow中显示的位置
		}
	}
	
	/**
	 * Passed to every popup as its item listener; its only job is to close the popup.
	 */
	private OnClickListener itemsOnClick  = new OnClickListener() { 
        public void onClick(View v) {  
        	menuWindow.dismiss();  
        }
    }; 

	/**
	 * 获取行业分类的key
	 */
	private int getGroupKey(String group2) {
		// Returns a value derived from the key of the first sub-category whose name equals group2,
		// or 0 if none matches. Keys below 330100 yield their last two digits, so 110105 gives 5.
		// Larger keys yield their last three digits, so 330101 gives 101.
		Set< Map.Entry<Integer, String> > setMap = group_clasfy_hashkey.entrySet();
		for (Iterator< Map.Entry< Integer, String> > it = setMap.iterator(); it.hasNext();) {
			Map.Entry< Integer, String> entry = it.next();
			Integer integer = entry.getKey();
			if (group_clasfy_hashkey.get(integer).equals(group2)) {
				if (integer < 330100) {
					String int_string = String.valueOf(integer);
					return Integer.valueOf(int_string.substring(
									int_string.length() - 2,int_string.length()));
				} else {
					String int_string = String.valueOf(integer);
					return Integer.valueOf(int_string.substring(
									int_string.length() - 3,int_string.length()));
				}
			}
		}
		return 0;
	}
	
	/**
	 * 获取城市的key
	 */
	private int getCityKey(String group2) {
		// Returns the full key of the first city whose name equals group2, or 0 if none matches.
		// For the two cities named in the check, the key is lowered by 1, so a stored key k is
		// sent as k-1.
		Set< Map.Entry<Integer, String> > setMap = city_hashkey.entrySet();
		for (Iterator< Map.Entry< Integer, String> > it = setMap.iterator(); it.hasNext();) {
			Map.Entry< Integer, String> entry = it.next();
			Integer integer = entry.getKey();
			if (city_hashkey.get(integer).equals(group2)) {
				// 香港、澳门的key需减1
				if(group2.equals("香港") || group2.equals("澳门")){
					integer = integer - 1;
				}
				return integer;
			}
		}
		return 0;
	}

	
	/**
	 * 获取省份的key
	 */
	private int getProviceKey(String prov) {
		// Linear search over the top-level province map. It returns the key whose name equals
		// prov, or 0 if none matches.
		Set< Map.Entry<Integer, String> > setMap = provice_hashkey.entrySet();
		for (Iterator< Map.Entry< Integer, String> > it = setMap.iterator(); it.hasNext();) {
			Map.Entry< Integer, String> entry = it.next();
			Integer integer = entry.getKey();
			if (provice_hashkey.get(integer).equals(prov)) {
				return integer;
			}
		}
		return 0;
	}
	/**
	 * 提交注册
	 */
	private void EcRegister(String phone, String name, String posotion,
			String companyname, String companyname_no, int group, int group_clasfy,
			int provice_city, String password) {
		// Every branch of the handler, apart from the plain-string success, ends in responseJson.
		// A null argument there stands for a failed request.
		HttpToolEcRegister.RegisterEc(phone,name,posotion,companyname,companyname_no,
				group,group_clasfy,provice_city,password,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString, throwable);
						// Failure that carries a text body: the status is logged and the result is
						// treated as a network error.
						Log.e("statusCode", "" + statusCode);
						responseJson(null);
					}
					
					// A failure with no reply body (no connection, a timeout) arrives here.
					@Override
					public void onFailure(int statusCode, Header[] headers,
							Throwable throwable, JSONObject errorResponse) {
						super.onFailure(statusCode, headers, throwable, errorResponse);
						responseJson(null);
					}
					
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						// A JSON body is passed on unchanged; responseJson decides success from
						// its "ret" field.
						super.onSuccess(statusCode, headers, response);
						responseJson(response);
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							String responseString) {
						super.onSuccess(statusCode, headers, responseString);
						// A non-JSON success body is only logged and is not passed on to
						// responseJson.
						Log.e("responseString", "" + responseString);
					}
				});
		
	}

	
	public void responseJson(JSONObject obj) {

		// A null reply, or one with no "ret" field, is shown as a network failure. The dialog only
		// closes itself.
		if (obj == null || obj.opt("ret") == null) {
			if(custLoadDialog.isShowing())
				custLoadDialog.dismiss();
			DialogSingleButton singlebutton = new DialogSingleButton(instant,"提示","网络异常，注册失败!");
			if(singlebutton.btnOk !=null){
				singlebutton.btnOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						singlebutton.dismiss();
					}
				});
			}
			return;
		}
		int ret = obj.optInt("ret");
		final String msg = obj.optString("msg");
		
		switch (ret) {
        // ret 100 is success. Confirming the dialog opens LoginActivity with the enter animation
        // and closes this screen, unless CommonUtils reports a fast double click.
        case 100:
        	if(custLoadDialog.isShowing())
				custLoadDialog.dismiss();
        	Log.e("ret", "" +ret);
        	Log.e("msg", "" +msg);
			DialogSingleButton singlebutton = new DialogSingleButton(instant,"提示","注册成功！");
			if(singlebutton.btnOk !=null){
				singlebutton.btnOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						singlebutton.dismiss();
						if (CommonUtils.isFastDoubleClick()) {
							return;
						}
						Intent intent = new Intent(EcRegisterConfirmActivity.this, LoginActivity.class);
						startActivity(intent);
						BaseActivity.enterAnim(EcRegisterConfirmActivity.this);
						instant.finish();
					}
				});
			}
			
			break;

		// Any other code shows the server's "msg" text as is and keeps the user on the form.
		default:
			Log.e("ret", "" +ret);
        	Log.e("msg", "" +msg);
			if(custLoadDialog.isShowing())
				custLoadDialog.dismiss();
			DialogSingleButton singlebutton2 = new DialogSingleButton(instant,"提示",msg);
			if(singlebutton2.btnOk !=null){
				singlebutton2.btnOk.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						singlebutton2.dismiss();
					}
				});
			}
			
			break;
		}
	}

	/**
	 * Password text as it was before the latest edit, used to undo edits that contain rejected
	 * characters.
	 */
	String old;
	EditText password;
	TextView passwordWait;
	/******************************校验*****************************************/
	private boolean judgeCommit(){
		// All six rules must hold: password of at least 6 characters, position and name of at
		// least 2, company name of at least 6, and short name of at least 2. The company name must
		// also end with one of the accepted suffixes.
		if(judgePassword(password.getText().toString()) 
			&& judgePosition(posotion.getText().toString())
			&& judgeName(name.getText().toString()) 
			&& judgeCorporation(companyname.getText().toString())
			&& judgeCorporationShort(companyname_no.getText().toString())
			&& judgeCorporationStandard(companyname.getText().toString())
			)
			return true;
		else
			return false;
	}
	
	private boolean judgeCorporationStandard(String setText) {
		// The name must be at least 6 characters and end with one of the listed words. A word in
		// the middle does not count, so a name ending in "有限公司" passes while "公司名称" fails.
		return judgeCorporation(setText)&&(
			setText.endsWith("公司")||setText.endsWith("集团")
			||setText.endsWith("厂")||setText.endsWith("店")
			||setText.endsWith("部")||setText.endsWith("中心")
			||setText.endsWith("所")||setText.endsWith("室")
			||setText.endsWith("社")||setText.endsWith("行")
			||setText.endsWith("院")||setText.endsWith("局")
			||setText.endsWith("学"));
	}

	private boolean judgeCorporationShort(String setText) {
		// The short company name passes at any length of two or more characters.
		return setText.length()>1;
	}

	private boolean judgeCorporation(String setText) {
		// The company name passes at any length of six or more characters.
		return setText.length()>5;
	}

	private boolean judgeName(String setText) {
		return setText.length()>1;
	}

	private boolean judgePosition(String setText) {
		return setText.length()>1;
	}

	private boolean judgePassword(String setText) {
		// The password passes at any length of six or more characters; its character set is
		// limited by the watcher in init.
		return setText.length()>5;
	}
	
	/**
	 * 提示dialog
	 */
	private DialogSingleButton showDialogSingleButton(String msg) {
		// Builds a one-button notice owned by the current screen. OK only dismisses it, and the
		// dialog is returned to the caller.
		final DialogSingleButton button = new DialogSingleButton(instant,"提示",msg);
		if(button.btnOk !=null){
			button.btnOk.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					button.dismiss();
				}
			});
		}
		return button;
	}
	@Override
	public void setProviceText(String str) {
		// Setting this text fires this activity's TextWatcher, which re-checks whether commit can
		// be enabled.
		provice.setText(str);		
	}

	@Override
	public void setGroupText(String str) {
		// Same as the province setter: the text change triggers comfirmcommit.
		group.setText(str);
	}
}
