/*
 * Settings screen that looks up its rows and the logout button, builds the logout dialog and gives
 * each clickable view its own DispatchRequestListener. Those listeners open sub-screens through
 * goToActivity or finish the activity. Because finish is overridden, every finish, whether from
 * the back key or the back row, plays the exit animation.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.dialog.DialogLoginOff;

/**
 * 设置
 */
public class SetActivity extends BaseActivity{

    private LinearLayout lay_return;
    private TextView btn_exit;
    private RelativeLayout layAccountSafe;
    private RelativeLayout layMessageNotify;
    private RelativeLayout lay_call;

    DialogLoginOff dialogLoginOff;//退出账号dialog

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_call_set);

        // initView must run first, since addListener sets listeners on the views it looks up.
        initView();
        addListener();

    }

    private void addListener() {
        layAccountSafe.setOnClickListener(new DispatchRequestListener(this));
        layMessageNotify.setOnClickListener(new DispatchRequestListener(this));
        lay_return.setOnClickListener(new DispatchRequestListener(this));
        btn_exit.setOnClickListener(new DispatchRequestListener(this));
        lay_call.setOnClickListener(new DispatchRequestListener(this));
    }

    private void initView() {
        layAccountSafe = (RelativeLayout) findViewById(R.id.lay_account_safe);
        layMessageNotify = (RelativeLayout) findViewById(R.id.lay_message_noti);
        lay_call = (RelativeLayout) findViewById(R.id.lay_call);
        lay_return = (LinearLayout) findViewById(R.id.lay_return);
        btn_exit = (TextView) findViewById(R.id.btn_exit);

        // A second copy of the same layout is inflated to supply the dialog's list view, while the
        // dialog's other view comes from the live content view.
        View viewLoginOff = getLayoutInflater().inflate(R.layout.activity_call_set, null);
        //退出账号
        dialogLoginOff = new DialogLoginOff(SetActivity.this, viewLoginOff.findViewById(R.id.adapter_list_view),findViewById(R.id.lay_set_view));
    }

    /**
     * Activity的跳转
     * @param intent
     */
    public void goToActivity(Intent intent) {
        startActivity(intent);
        enterAnim(SetActivity.this);
    }


    @Override
    public void onBackPressed() {
        // Goes through the overridden finish so the back key also gets the exit animation.
        finish();

    }

    @Override
    public void finish() {
        super.finish();
        exitAnim(SetActivity.this);
    }
}
