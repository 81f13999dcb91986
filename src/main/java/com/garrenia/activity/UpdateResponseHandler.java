/*
 * Response handler for the edit request sent by SaveInfo. It keeps the submitted values, change
 * flags and original list, so each outcome can be handled without reading the inputs again. When
 * ret is 100 it clears the portrait flag and starts UpdateContactThread. On a re-login code it
 * logs in again and resubmits the same list; any other result or failure shows a toast and
 * dismisses the saving dialog.
 */
package com.garrenia.activity;

import android.widget.Toast;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.tool.JsonAnaly;
import com.garrenia.tool.ToolClass;
import com.loopj.android.http.JsonHttpResponseHandler;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

class UpdateResponseHandler extends JsonHttpResponseHandler {
    final EditContactInfoActivity activity;
    /**
     * Department id as text from slot 15, parsed in onSuccess.
     */
    private final String pidText;
    private final String address;
    private final String email;
    private final String mobile;
    private final String tel;
    private final String call;
    private final String uname;
    private final String company;
    private final String portraitPath;
    private final String job;
    private final boolean upName;
    private final boolean upCall;
    private final boolean upPhone;
    private final boolean upTel;
    private final boolean upEmail;
    private final boolean upCompany;
    private final boolean upJob;
    /**
     * Original list, kept so a re-login can resubmit identical input.
     */
    private final List list;

    UpdateResponseHandler(EditContactInfoActivity activity, String pidText,
                                 String address, String email, String mobile, String tel, String call,
                                 String uname, String company, String portraitPath, String job,
                                 boolean upName, boolean upCall, boolean upPhone, boolean upTel,
                                 boolean upEmail, boolean upCompany, boolean upJob, List list) {
        this.activity = activity;
        this.pidText = pidText;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.tel = tel;
        this.call = call;
        this.uname = uname;
        this.company = company;
        this.portraitPath = portraitPath;
        this.job = job;
        this.upName = upName;
        this.upCall = upCall;
        this.upPhone = upPhone;
        this.upTel = upTel;
        this.upEmail = upEmail;
        this.upCompany = upCompany;
        this.upJob = upJob;
        this.list = list;
    }

    /**
     * The two failure overloads differ in whether the body came back as JSON. Both toast and drop
     * the dialog, so the next save builds a new one.
     */
    @Override
    public void onFailure(int statusCode, Header[] headers,
                          String responseString, Throwable throwable) {
        super.onFailure(statusCode, headers, responseString, throwable);
        Toast.makeText(activity.getApplicationContext(), "修改失败!!!",
                Toast.LENGTH_SHORT).show();
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

    @Override
    public void onFailure(int statusCode, Header[] headers,
                          Throwable throwable, JSONObject errorResponse) {
        super.onFailure(statusCode, headers, throwable, errorResponse);
        Toast.makeText(activity.getApplicationContext(), "修改失败!",
                Toast.LENGTH_SHORT).show();
        if (activity.dialog != null && activity.dialog.isShowing()) {
            activity.dialog.dismiss();
            activity.dialog = null;
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers,
                          JSONObject response) {
        super.onSuccess(statusCode, headers, response);
        // Missing keys give 0 for ret and an empty msg.
        int ret = response.optInt("ret");
        String msg = response.optString("msg");
        if (ret == 100) {
            activity.upFaceImg = false;
            // Ids of zero or below become -1 before the local save: "0" gives -1, while "12" stays
            // 12.
            int pid = Integer
                    .valueOf(pidText);
            if (pid <= 0) {
                pid = -1;
            }
            // The database writes run on a new thread, and that thread posts back to close the
            // screen.
            new Thread(new UpdateContactThread(activity, address, email, mobile, tel, call,
                    uname, company, portraitPath, job, pid, msg, upName, upCall, upPhone, upTel,
                    upEmail, upCompany, upJob)).start();
        } else if (JsonAnaly.isReLogin(ret)) {
            // After a successful re-login the same list is sent again while the saving dialog
            // stays up.
            if (ToolClass.reLogin(GarreNiaApp.instance.getApplicationContext())) {
                activity.SaveInfo(list);
            } else {
                Toast.makeText(activity.getApplicationContext(), "修改失败",
                        Toast.LENGTH_SHORT).show();
                if (activity.dialog != null && activity.dialog.isShowing()) {
                    activity.dialog.dismiss();
                    activity.dialog = null;
                }
            }
        } else {
            // Any other code shows the server's msg.
            Toast.makeText(activity.getApplicationContext(), msg,
                    Toast.LENGTH_SHORT).show();
            if (activity.dialog != null && activity.dialog.isShowing()) {
                activity.dialog.dismiss();
                activity.dialog = null;
            }
        }
    }
}
