/*
 * Background step started when the server accepts an edit. It reloads the contact by uid,
 * overwrites all edited fields and saves it. It then loads the matching user node and copies the
 * fields whose change flags are set, plus guid, portrait and department. Last, it posts
 * UpdateContactDoneRunnable to the app handler, which reads updateInfo and msg from this object.
 */
package com.garrenia.activity;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;

class UpdateContactThread implements Runnable {
    final EditContactInfoActivity activity;// 所属界面
    /**
     * Assigned in run before the done runnable is posted, which then reads it.
     */
    ContactInfo updateInfo;
    private String address, email, mobile, tel, call, uname, company, portraitPath, job;
    private int pid;
    private GarreNiaUserNode garreNiaUserNode;
    /**
     * Server message that the done runnable toasts.
     */
    String msg;
    private boolean upName;
    private boolean upCall;
    private boolean upPhone;
    private boolean upTel;
    private boolean upEmail;
    private boolean upCompany;
    private boolean upJob;

    public UpdateContactThread(EditContactInfoActivity activity, String address, String email,
                               String mobile, String tel, String call, String uname, String company,
                               String portraitPath, String job, int pid, String msg, boolean upName,
                               boolean upCall, boolean upPhone, boolean upTel, boolean upEmail,
                               boolean upCompany, boolean upJob) {
        this.activity = activity;
        this.address = address;
        this.email = email;
        this.mobile = mobile;
        this.tel = tel;
        this.call = call;
        this.uname = uname;
        this.company = company;
        this.portraitPath = portraitPath;
        this.job = job;
        this.pid = pid;
        this.msg = msg;

        this.upName = upName;
        this.upCall = upCall;
        this.upPhone = upPhone;
        this.upTel = upTel;
        this.upEmail = upEmail;
        this.upCompany = upCompany;
        this.upJob = upJob;
    }

    @Override
    public void run() {
        // Uses the uid of the contact the screen was opened with.
        int uid = activity.contactInfo.getUid();
        updateInfo = ContactInfo.getContactInfo(activity, uid); // 获取联系人信息
        // Every value is written here, whatever the change flags say, including portrait and
        // department.
        updateInfo.setAddress(address);
        updateInfo.setEmail(email);
        updateInfo.setMobilePhone(mobile);
        updateInfo.setTelePhone(tel);
        updateInfo.setUcall(call);
        updateInfo.setUname(uname);
        updateInfo.setCompany(company);
        updateInfo.setF_face(portraitPath);
        updateInfo.setJob(job);
        updateInfo.setUid(activity.contactInfo.getUid());
        updateInfo.setPid(pid);
        ContactInfo.insertOrUpdate(activity, updateInfo);
        // When no user node exists for this uid, only the contact record is saved.
        garreNiaUserNode = GarreNiaUserNode.getUserLiteModelByUid(activity, uid);
        if (garreNiaUserNode != null) {
            if (upEmail)
                garreNiaUserNode.setF_email(email);
            if (upName)
                garreNiaUserNode.setUname(uname);
            if (upTel)
                garreNiaUserNode.setTel(tel);
            if (upPhone)
                garreNiaUserNode.setMobile(mobile);
            // The guid is copied only when the contact has a non-empty one.
            if (updateInfo.getGuid() != null
                    && !updateInfo.getGuid().equals("")) {
                garreNiaUserNode.setGuid(updateInfo.getGuid());
            }
            if (upCompany)
                garreNiaUserNode.setCompany(company);
            // Any non-empty portrait path is written, whether it changed or not.
            if (!portraitPath.equals(""))
                garreNiaUserNode.setF_face(portraitPath);
            if (upJob)
                garreNiaUserNode.setTitle(job);
            if (upCall)
                garreNiaUserNode.setF_call(call);
            // The department is written every time; the handler has already turned ids of zero or
            // below into -1.
            garreNiaUserNode.setPid(pid);
            GarreNiaUserNode.insertOrUpdate(
                    activity.getApplicationContext(), garreNiaUserNode);
        }
        GarreNiaApp.instance.handler.post(new UpdateContactDoneRunnable(UpdateContactThread.this));
    }
}
