/*
 * Save button handler for the edit screen. It reads and trims every input, checks them in a fixed
 * order and toasts the first failure, then compares each value with the loaded contact to set one
 * change flag per field. If nothing changed, the portrait included, it asks the user to edit
 * something. Otherwise it shows the saving dialog and passes a 19-slot list of flags and values to
 * SaveInfo.
 */
package com.garrenia.activity;

import android.view.View;
import android.widget.Toast;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.Regular;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;

class SaveClickListener implements View.OnClickListener {
    final EditContactInfoActivity activity;

    SaveClickListener(EditContactInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (CommonUtils.isFastDoubleClick()) {
            return;
        }
        // Without a loaded contact there is no baseline to compare against, so the tap is ignored.
        if (activity.contactInfo == null) {
            return;
        }

        String name = activity.et_name.getText().toString().trim();
        // The limits for name and pinyin count bytes in the platform default charset, not
        // characters. Under UTF-8, eleven three-byte Chinese characters make 33 bytes and fail the
        // 32-byte limit, while 32 ASCII letters pass.
        byte[] name_1 = name.getBytes();

        String phone = activity.et_phone.getText().toString().trim();

        String tel = activity.et_tel.getText().toString().trim();

        String email = activity.et_email.getText().toString().trim();

        String company = activity.et_update_company.getText().toString()
                .trim();

        String job = activity.et_job.getText().toString().trim();

        String call = activity.et_call.getText().toString().trim();
        byte[] call_1 = call.getBytes();

        String address = activity.et_address.getText().toString().trim();
        ToolClass.hideCurrentSoftInput(activity);

        // Only the first failing rule shows a toast. The order is: empty name, name over 32 bytes,
        // pinyin over 32 bytes, a non-empty phone that fails the mobile pattern, company over 80
        // characters, Regular.exeRegularClientTel returning true for tel, and last a non-empty
        // email that fails the email pattern.
        if (name.trim().equals("")) {
            Toast.makeText(activity, "请输入姓名", Toast.LENGTH_SHORT).show();
        } else if (!name.trim().equals("") && name_1.length > 32) {
            Toast.makeText(activity, activity.getString(R.string.name_length),
                    Toast.LENGTH_SHORT).show();
        } else if (!call.trim().equals("") && call_1.length > 32) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.call_length),
                    Toast.LENGTH_SHORT).show();
        } else if (!phone.trim().equals("")
                && !Regular.exeRegular(Regular.regMobilePhone,
                phone.trim())) {
            Toast.makeText(activity, "请输入正确的手机号码", Toast.LENGTH_SHORT)
                    .show();
        } else if (!company.equals("") && company.length() > 80) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.company_length),
                    Toast.LENGTH_SHORT).show();
        } else if (Regular.exeRegularClientTel(tel)) {
            Toast.makeText(activity.getApplicationContext(),
                    activity.getString(R.string.telePhone), Toast.LENGTH_SHORT)
                    .show();
        }

        else if (!email.trim().equals("")
                && !Regular.exeRegular(Regular.regEmail, email)) {
            Toast.makeText(activity, "请输入正确的邮箱", Toast.LENGTH_SHORT).show();
        } else {
            // Each flag is false when the input equals the stored value. Name, phone, tel, email,
            // pinyin and company are compared with the stored value trimmed; address and job are
            // compared as stored. All stored getters must be non-null.
            boolean upName = true;
            if (name.equals(activity.contactInfo.getUname().trim())) {
                upName = false;
            }
            boolean upPhone = true;
            if (phone.equals(activity.contactInfo.getMobilePhone().trim())) {
                upPhone = false;
            }
            boolean upTel = true;
            if (tel.equals(activity.contactInfo.getTelePhone().trim())) {
                upTel = false;
            }
            boolean upEmail = true;
            if (email.equals(activity.contactInfo.getEmail().trim())) {
                upEmail = false;
            }

            boolean upAddress = true;
            if (address.equals(activity.contactInfo.getAddress())) {
                upAddress = false;
            }
            // 呼叫拼音
            boolean upCall = true;
            if (call.equals(activity.contactInfo.getUcall().trim())) {
                upCall = false;
            }
            // 企业所属公司
            boolean upCompany = true;
            if (company.equals(activity.contactInfo.getCompany().trim())) {
                upCompany = false;
            }
            // 部门ID
            boolean upPid = true;
            // Department ids are compared as their string forms.
            if (String.valueOf(activity.pid).equals(String.valueOf(activity.contactInfo.getPid()))) {
                upPid = false;
            }
            // 联系人职位
            boolean upJob = true;
            if (job.equals(activity.contactInfo.getJob())) {
                upJob = false;
            }
            // A save needs at least one change, and the portrait flag set by a crop counts.
            if (!upName && !upPhone && !upTel && !upEmail && !upJob
                    && !upAddress && !upCall && !upCompany && !upPid
                    && !activity.upFaceImg) {// 如果什么都没修改
                Toast.makeText(activity, "资料无修改，请修改资料",
                        Toast.LENGTH_SHORT).show();
                activity.et_name.requestFocus();
            } else {
                // The handlers null the dialog after dismissing it, so it is rebuilt here when
                // missing.
                if (activity.dialog == null) {
                    activity.dialog = ToolClass.getDialog(activity, "保存中");
                    activity.dialog.show();
                } else if (activity.dialog != null && !activity.dialog.isShowing()) {
                    activity.dialog.show();
                }

                // SaveInfo reads this slot order by index.
                List list = new ArrayList();
                list.add(upName);// 0
                list.add(name);// 1
                list.add(upCall);// 2
                list.add(call);// 3
                list.add(upPhone);// 4
                list.add(phone);// 5
                list.add(upTel);// 6
                list.add(tel);// 7
                list.add(email);// 8
                list.add(upEmail);// 9
                list.add(upAddress);// 10
                list.add(address);// 11
                list.add(upCompany);// 12
                list.add(company);// 13
                list.add(upPid);// 14
                list.add(String.valueOf(activity.pid));// 15
                list.add(activity.portraitPath);// 16
                list.add(job);// 17
                list.add(upJob);// 18
                activity.SaveInfo(list);// 提交修改资料
            }
        }
    }
}
