/*
 * Shows a welcome screen whose login and register buttons slide up into place, and on launch tries
 * to skip that screen by logging in with the account name and password kept in shared preferences.
 * onCreate picks the path. With no stored credentials the screen stays up. When offline it
 * restores local data and jumps to the main screen. When online it either reuses a stored uid, key
 * and name, or posts a message to handler, which calls exeLogin to reach the server. Every login
 * callback builds a LoginReturnModel for onLoginPostExecute, and the static instant field points
 * at this activity from onCreate until finish.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.app.GarreNiaApp;
import com.garrenia.asynchttp.HttpToolLogin;
import com.garrenia.iface.IMessage;
import com.garrenia.model.LoginReturnModel;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.GarreNiaNetwork;
import com.garrenia.tool.GarreNiaSharedPreferences;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.garrenia.tool.ToolMTA;
import com.loopj.android.http.JsonHttpResponseHandler;

import org.apache.http.Header;
import org.json.JSONObject;

import java.util.ArrayList;

@SuppressLint("HandlerLeak")
public class AppStartActivity extends Activity implements OnClickListener, IMessage {
    private LinearLayout welcome; // 欢迎界面布局
    private LinearLayout button_linear; // 欢迎界面按钮部分的布局对象(登录 注册)
    private TextView login, register; // 登录,注册按钮
    private final static int RET = 0;
    /**
     * Hold the credentials read from preferences in onCreate, or the ones most recently passed to
     * exeLogin.
     */
    String account = "";
    String pwd = "";
    /**
     * Set just before finish on the back key or when the app is in the background; onDestroy reads
     * it to decide whether to end the process.
     */
    boolean isExit = false;
    /**
     * Assigned in onCreate only after the background check passes, and cleared in finish.
     */
    public static AppStartActivity instant;

    @Override
    public void finish() {
        // Clearing before super.finish keeps instant null whenever this activity is finishing,
        // including the early finish in onCreate, which happens before instant is ever assigned.
        instant = null;
        super.finish();
    }

    /**
     * Created with no looper argument while the activity is being constructed, so messages are
     * handled on the main thread. what 1 expects a String payload and what 2 expects an ArrayList;
     * any other combination is ignored.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1 && msg.obj instanceof String) {
                GarreNiaSharedPreferences.setSharedPreferencesValueToString("apiKey", "1", getApplicationContext());
                String[] ret = JsonAnaly.analyBaiDuPushContent(msg.obj.toString());
                // A toast appears only when ret[2] is empty and ret[0] has text; otherwise the
                // parsed content is dropped silently.
                if (ret[2].equals("")) {
                    if (!ret[0].equals(""))
                        Toast.makeText(AppStartActivity.this, ret[0], Toast.LENGTH_SHORT).show();
                }
            } else if (msg.what == 2 && msg.obj instanceof ArrayList) {
                ArrayList<String> arrayList = (ArrayList<String>) msg.obj;
                // Expects [loginName, password], as built in onCreate; a shorter list starts no
                // login.
                if (arrayList.size() >= 2) {
                    String loginName = arrayList.get(0);
                    String pwd = arrayList.get(1);
                    exeLogin(loginName, pwd);
                }
            }
        }
    };

    private void init() { // 初始化界面
        login = (TextView) findViewById(R.id.welcome_login_button);
        register = (TextView) findViewById(R.id.welcome_register_button);
        welcome = (LinearLayout) findViewById(R.id.ecli_walcome_activity_bg);
        // The background layout is hidden, so only the button bar is animated into view.
        welcome.setVisibility(View.GONE);
        button_linear = (LinearLayout) findViewById(R.id.ec_walcom_activity_buttonlinear);
        login.setOnClickListener(this);
        register.setOnClickListener(this);
        // Offsets are in pixels: the bar starts 1000 px below its laid-out position and moves up
        // to it over 800 ms, easing in and out.
        TranslateAnimation slideUp = new TranslateAnimation(0.0F, 0.0F, 1000.0F, 0.0F);
        slideUp.setDuration(800L);
        slideUp.setInterpolator(new AccelerateDecelerateInterpolator());
        button_linear.startAnimation(slideUp);
    }

    public void exeLogin(String account, String pwd) {
        // The fields are overwritten before the request is sent, so they hold these values even if
        // the login fails.
        this.account = account;
        this.pwd = pwd;
        HttpToolLogin.toHttpLogin(account, pwd, new JsonHttpResponseHandler() {
            @Override
            public void onFailure(final int statusCode, final Header[] headers, final String responseBody,
                                  final Throwable error) {
                // Both failure overloads give the same result: state 1 and code 1 with a fixed
                // connection-failure text.
                LoginReturnModel loginModel = new LoginReturnModel(1, "网络连接失败！", 1);
                onLoginPostExecute(loginModel);
            }

            @Override
            public void onFailure(final int statusCode, final Header[] headers, final Throwable e,
                                  final JSONObject errorResponse) {
                super.onFailure(statusCode, headers, e, errorResponse);
                LoginReturnModel loginModel = new LoginReturnModel(1, "网络连接失败！", 1);
                onLoginPostExecute(loginModel);
            }

            @Override
            public void onSuccess(final int statusCode, final Header[] headers,
                                  final JSONObject statusCodeJson) {
                String ret[] = null;
                ret = JsonAnaly.loginAnaly(getApplicationContext(), statusCodeJson);
                LoginReturnModel loginModel = null;
                // The code "100" in ret[0] means success. In that case the current process id is
                // stored under "pid" and the model gets state 0. Any other code becomes state 1
                // and carries the server text from ret[1]. Either way, Integer.parseInt needs
                // ret[0] to be numeric.
                if (ret != null && ret[0].equals("100")) {
                    GarreNiaSharedPreferences.setSharedPreferencesValueToInt("pid", android.os.Process.myPid(),
                            GarreNiaApp.instance);
                    loginModel = new LoginReturnModel(0, ret[1], Integer.parseInt(ret[0]));
                } else if (ret != null) {
                    loginModel = new LoginReturnModel(1, ret[1], Integer.parseInt(ret[0]));
                } else {
                    // A null parse result is reported the same way as a network failure.
                    loginModel = new LoginReturnModel(1, "网络连接失败！", 1);
                }
                onLoginPostExecute(loginModel);
            }
        });
    }

    @Override
    public void onClick(View v) { // 各按钮事件点击
        switch (v.getId()) {
            case R.id.welcome_login_button: // 登录
                // isFastDoubleClick drops rapid repeat taps, so a double tap opens only one
                // screen; finish afterwards takes the welcome screen off the back stack.
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, LoginActivity.class));
                BaseActivity.enterAnim(this);
                finish(); // 结束欢迎界面
                break;
            case R.id.welcome_register_button: // 注册
                if (CommonUtils.isFastDoubleClick()) {
                    return;
                }
                startActivity(new Intent(this, EcRegisterActivity.class));
                BaseActivity.enterAnim(this);
                finish(); // 结束欢迎界面
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ec_activity_walcome); // 设置欢迎界面
        init(); // 欢迎界面初始化
        // When the app is already in the background, the activity closes at once with isExit set,
        // so onDestroy ends the process.
        if (BaseActivity.isBackground(GarreNiaApp.instance)) {
            isExit = true;
            finish();
            return;
        }
        GarreNiaApp.currentPage = this;
        instant = this;
        // 统计
        ToolMTA.startMta(getApplicationContext());
        ToolClass.getVersionName(getApplicationContext());
        Intent intent = getIntent();
        int ret = intent.getIntExtra("ret", 1);
        account = GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginName", AppStartActivity.this, "");
        pwd = GarreNiaSharedPreferences.getSharedPreferencesValueToString("loginPwd", AppStartActivity.this, "");

        // If either value is empty, the welcome screen stays up and waits for a button press.
        if (account.equals("") || pwd.equals("")) return;

        if (!GarreNiaNetwork.isNetworkAvailable(getApplicationContext())) {
            // Offline, no request is made and local data is loaded before entering the main
            // screen.
            ToolClass.offlineLoginInitData(getApplicationContext());
            BaseActivity.loginJumpMainActivity(this);
        } else {
            int uid = 0;
            String key = "";
            String name = "";
            uid = GarreNiaSharedPreferences.getSharedPreferencesValueToInt("my_uid", getApplicationContext(), 0);
            key = GarreNiaSharedPreferences.getSharedPreferencesValueToString("my_key", getApplicationContext(), "");
            name = GarreNiaSharedPreferences.getSharedPreferencesValueToString("my_name", getApplicationContext(), "");
            // Example: with my_key set but my_name empty, the list [account, pwd] is posted as
            // what 2, and exeLogin runs after onCreate returns rather than inside it.
            if (key.equals("") || name.equals("")) {
                ArrayList<String> arrayList = new ArrayList<String>();
                arrayList.add(account);
                arrayList.add(pwd);
                handler.sendMessage(handler.obtainMessage(2, arrayList));
            } else {
                // With a cached uid, key and name, the session is restored without contacting the
                // server.
                ToolClass.onlineLoginInitData(uid, key, name);
                BaseActivity.loginJumpMainActivity(this);
            }

            String channelid = GarreNiaSharedPreferences.getSharedPreferencesValueToString("channelid", getApplicationContext(), "");
            String token = GarreNiaSharedPreferences.getSharedPreferencesValueToString("token", getApplicationContext(), "");
            // The token and channel id are copied to GarreNiaApp only when both are stored.
            if (token.equals("") || channelid.equals("")) {
                String sign = GarreNiaSharedPreferences.getSharedPreferencesValueToString("apiKey", getApplicationContext(), "");
            } else {
                GarreNiaApp.token = token;
                GarreNiaApp.channelid = channelid;
            }
        }
    }

    @Override
    protected void onDestroy() { // 关闭欢迎界面
        super.onDestroy();
        // The process ends only on the paths that set isExit: the back key or a background start.
        if (isExit == true) {
            System.exit(0);
        }
    }

    @Override
    public void onExists() {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // There is no break, so after finish the key event still goes on to super.onKeyDown.
            case KeyEvent.KEYCODE_BACK:
                isExit = true;
                finish();
        }
        return super.onKeyDown(keyCode, event);
    }

    public void onLoginPostExecute(LoginReturnModel loginModel) {
        // Only state 0 leads anywhere. Any other state leaves the welcome screen showing, with no
        // message at this point.
        switch (loginModel.getState()) {
            case 0: // success
                BaseActivity.loginJumpMainActivity(this);
                break;
        }
    }

    @Override
    public void sendMessage(Object obj, int what) {
    }
}
