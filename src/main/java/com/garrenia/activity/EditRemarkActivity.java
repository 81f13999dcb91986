/*
 * Lets the user write a note for one contact, received as the serializable extra "model", and
 * upload it. The soft keyboard is requested when the screen is created, and again 300 ms after
 * each resume through the shared Timer. Tapping the finish view hides the keyboard, rejects an
 * empty note, shows a progress dialog and starts AddRemarkLog. AddRemarkLog calls JsonAnaly off
 * the main thread and then, on the main thread, dismisses the dialog. It either closes the screen
 * with the server's message or keeps the note locally for a later upload.
 */
package com.garrenia.activity;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class EditRemarkActivity extends BaseActivity implements IMessage {
    public static EditRemarkActivity instance;
    EditText et_remark;
    TextView txtSuccess;
    /**
     * One Timer serves every resume; onDestroy cancels it, and a cancelled java.util.Timer accepts
     * no further tasks.
     */
    Timer timer = new Timer();
    ContactInfo contactInfo;
    CustLoadDialog saveDialog;

    @Override
    public void finish() {
        // Cleared before super.finish() so code that checks the static instance stops using this
        // screen once it starts closing.
        instance = null;
        ToolClass.hideInputMethod(this, et_remark);
        super.finish();
    }

    @Override
    public void sendMessage(Object obj, int type) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit_remark_layout);
        GarreNiaApp.currentPage = this;
        instance = this;
        et_remark = (EditText) findViewById(R.id.et_remark);

        et_remark.setFocusableInTouchMode(true);
        et_remark.requestFocus();

        txtSuccess = (TextView) findViewById(R.id.txtfinish);
        txtSuccess.setOnClickListener(new TxtSuccessOnClinck(this));
        contactInfo = (ContactInfo) getIntent().getSerializableExtra("model");

        ToolClass.showInputMethodForQuery(this, et_remark);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The task runs on the Timer's own thread, not the main thread, 300 ms after the resume,
        // so the keyboard is requested again once the window has settled.
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) et_remark.getContext()
                                .getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(et_remark, 0);
            }

        }, 300);
    }

    @Override
    protected void onDestroy() {
        timer.cancel();
        super.onDestroy();
    }

    class TxtSuccessOnClinck implements View.OnClickListener {
        final EditRemarkActivity activity;

        TxtSuccessOnClinck(EditRemarkActivity editremarkactivity) {
            activity = editremarkactivity;
        }

        public void onClick(View v) {
            // Taps that come too quickly after the previous one are ignored, so a burst of taps
            // starts at most one upload.
            if (!CommonUtils.isFastDoubleClick()) {
                ToolClass.hideInputMethod(activity, et_remark);
                // Only an exactly empty string is rejected; a note of spaces passes and is
                // uploaded.
                if (et_remark.getText().toString().equals("")) {
                    Toast.makeText(activity, "备注内容不能为空!", Toast.LENGTH_SHORT).show();
                }else{
                    // The dialog is kept in the activity field so AddRemarkLog can dismiss it when
                    // the reply arrives.
                    saveDialog = ToolClass.getDialog(instance, "正在保存...");
                    saveDialog.show();
                    // The contact's uid and the note text are captured now, so later edits to the
                    // field do not change this upload.
                    new AddRemarkLog(activity,contactInfo.getUid(),et_remark.getText().toString())
                            .execute();
                }

            }
        }
    }

    class AddRemarkLog extends AsyncTask<Void, Void, ArrayList> {
        final EditRemarkActivity activity;
        int id = 0;
        String content = "";

        public AddRemarkLog(EditRemarkActivity activity, int id, String content) {
            super();
            this.activity = activity;
            this.id = id;
            this.content = content;
        }

        @Override
        protected ArrayList doInBackground(Void... params) {
            // Runs on a background thread; the two extra arguments are always 0 and the empty
            // string here.
            return JsonAnaly.getAddRemarkLogResult(id, content, 0, "");
        }

        @Override
        protected void onPostExecute(ArrayList result) {
            super.onPostExecute(result);

            // The field is nulled after dismissing, so a later tap builds a fresh dialog.
            if (saveDialog != null && saveDialog.isShowing()) {
                saveDialog.dismiss();
                saveDialog = null;
            }

            // A usable reply holds an Integer status at index 0 and a String message at index 1;
            // anything shorter counts as a failure.
            if (result != null && result.size() > 1) {
                // Only status 100 sets result code 127 for the caller; other statuses still show
                // the message and close the screen without setting a result.
                if (((Integer) result.get(0)).intValue() == 100) {
                    activity.setResult(127);
                }
                String sToastToS = (String) result.get(1);
                Toast.makeText(activity, sToastToS, Toast.LENGTH_SHORT).show();
                activity.finish();
                // The exit animation is applied after finish() so the closing transition uses it.
                BaseActivity.exitAnim(activity);
            } else {
                // When the reply is null or too short, the contact is stored locally with res 5
                // and the note as its remark, which ContactLogModel.reUploadFailLog sends after the
                // next login. The screen stays open so the user can retry.
                contactInfo.setRemark(content);
                contactInfo.setRes(5);
                contactInfo.update(getApplicationContext());
                Toast.makeText(activity, "上传失败，请重试", Toast.LENGTH_SHORT).show();
            }
        }


    }
}
