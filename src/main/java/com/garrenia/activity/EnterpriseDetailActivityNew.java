/*
 * Shows the details of one colleague, whose uid comes from the intent extra "uid" and defaults to
 * 0. The name from the cached lite node is shown first and the data fragment is added. loadData is
 * then called with the key "colleague_stamp" plus the uid. loadLocalData applies a ContactInfo
 * from the local store, loadContactInfo fetches one through JsonAnaly, and dispatchData applies a
 * fresh one. dispatchData also records the update time, drops stale avatar caches, updates the
 * lite node and the open contact list row, and saves the contact locally.
 */
package com.garrenia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.ECPortraitView;
import com.garrenia.model.ContactInfo;
import com.garrenia.model.GarreNiaUserNode;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.JsonAnaly;
import com.dalronex.imagelibs.DiskLruCache;

import java.util.ArrayList;
import java.util.List;

public class EnterpriseDetailActivityNew extends BaseDetailActivity {

    /**
     * Prefix of the update-time key; for uid 42 the key is "colleague_stamp42".
     */
    public static final String UPDATESTAMP = "colleague_stamp";

    private ECPortraitView head_icon;
    private TextView colleague_name;
    private Button sendMsg;
    private TextView head_more;
    int uid = 0;
    /**
     * Null until local or fresh data arrives, so the "More" screen receives whatever is held at
     * tap time.
     */
    ContactInfo mContactInfo;
    private GarreNiaUserNode mGarreNiaUserNode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.colleague_detail_layout);
        uid = getIntent().getIntExtra("uid", 0);
        mGarreNiaUserNode = EcUserLiteNode.getGarreNiaUserNodeByUid(uid);
        initUI();
        loadData(UPDATESTAMP + uid);
    }

    private void initUI() {
        colleague_name = (TextView) findViewById(R.id.colleague_name);
        sendMsg = (Button) findViewById(R.id.send_msg);
        head_icon = (ECPortraitView) findViewById(R.id.head_icon);
        // INVISIBLE keeps the button's space in the layout; the button is hidden when enter_state
        // is 1 or when the colleague is the current user.
        if (enter_state == 1 || uid == GarreNiaApp.getMyUID())
            sendMsg.setVisibility(View.INVISIBLE);

        head_more = (TextView) findViewById(R.id.head_more);
        head_more.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (CommonUtils.isFastDoubleClick())
                    return;
                Intent intent = new Intent();
                intent.setClass(EnterpriseDetailActivityNew.this, EcMoreInfoActivity.class);
                intent.putExtra("utype", 1);
                intent.putExtra("model", mContactInfo);
                startActivity(intent);
                enterAnim(EnterpriseDetailActivityNew.this);
            }
        });
        // The lite node may not exist for this uid; the name and avatar then wait for loaded data.
        if (mGarreNiaUserNode != null) {
            setName(mGarreNiaUserNode.getUname(), null);
        }
        addFragment(GarreNiaUserNode.getContactInfo(mGarreNiaUserNode), BaseDataFragment.Classify.COLLEAGUE, R.id.fragment_container);
    }

    /**
     * Needs mContactInfo to be non-null. It is called only from setData, so the send button does
     * nothing until data has been applied.
     */
    private void setCallBack() {
        sendMsg.setOnClickListener(new SendMsgOnClick(this, uid, mContactInfo.getUname()));
    }

    /**
     * Fills the fragment first, then the header, and only then binds the send button, which reads
     * mContactInfo.
     */
    private void setData(ContactInfo mContactInfo) {
        mBaseDataFragment.setData(mContactInfo);
        mBaseDataFragment.fillData();
        setName(mContactInfo.getUname(), mContactInfo.getF_face());
        setCallBack();
    }

    private void setName(String name, String f_face) {
        if (!TextUtils.isEmpty(name))
            colleague_name.setText(name);
        // The image worker is created once and reused on later calls.
        if (mImageWorker == null) {
            mImageWorker = ECPortraitView.initImageWork(this, "BaseDetailActivity");
        }
        // On the first call from initUI the face URL is null, so the portrait is drawn from the
        // name alone.
        head_icon.showImage(f_face, name, mImageWorker, true);
    }

    @Override
    protected void dispatchData(final ContactInfo contactInfo) {
        mContactInfo = contactInfo;
        setData(contactInfo);
        // The update time is recorded only after the new data has been applied to the screen.
        insertUpdateTime(UPDATESTAMP + uid);
        // 一旦详情刷新后，原先的头像缓存文件就没有用了，故清除http
        DiskLruCache.clearCache(getApplicationContext(), "http");
        // Runs only when the contact list screen is open and its adapter already has an image
        // worker. The memory cache is cleared, and the entry for this colleague's face URL is
        // deleted so the list loads it again.
        if (EcContactActivity.instance != null && EcContactActivity.instance.viewEcContact.get_contactAdapter().mImageWorker != null) {
            EcContactActivity.instance.viewEcContact.get_contactAdapter().mImageWorker.getImageCache().clearMemoryCahce();
            EcContactActivity.instance.viewEcContact.get_contactAdapter().mImageWorker.delete(contactInfo.getF_face());
        }
        // Keeps the in-memory lite node, used for the first header display, in step with the fresh
        // name, face and job.
        EcUserLiteNode.updateDetail(contactInfo.getUname(), contactInfo.getF_face(), contactInfo.getJob(), uid);
        //如果在通讯录中,则刷新通讯录中此项重新渲染，滑动时就不会出现，都重新加载了
        if (EcContactActivity.instance != null) {
            // A copy of the list is scanned off the main thread. Changes to the matching node and the
            // adapter refresh are posted to the app handler so they run on the UI thread. Only the
            // first node with this uid is updated.
            final List<EcUserLiteNode> nodes = new ArrayList<EcUserLiteNode>((List<EcUserLiteNode>) EcContactActivity.instance.viewEcContact.get_contactAdapter().list);
            new Thread() {
                @Override
                public void run() {
                    for (final EcUserLiteNode node : nodes) {
                        if (node.getUid() != uid) {
                            continue;
                        }
                        GarreNiaApp.instance.handler.post(new Runnable() {
                            @Override
                            public void run() {
                                node.setNodeName(contactInfo.getUname());
                                node.setF_face(contactInfo.getF_face());
                                node.setJob(contactInfo.getJob());
                                try {
                                    EcContactActivity.instance.viewEcContact.get_contactAdapter().notifyDataSetChanged();
                                } catch (Exception ex) {
                                }

                            }
                        });
                        break;//查到对象了停止循环
                    }
                }
            }.start();

        }
        // Saved last, after the screen and the in-memory copies have been updated.
        ContactInfo.insertOrUpdate(this, contactInfo);

    }

    @Override
    protected ContactInfo loadContactInfo() {
        // Fetches this uid's details through JsonAnaly; the result is passed back as a
        // ContactInfo.
        return JsonAnaly.getUserInfoAnaly(uid);
    }

    @Override
    protected void loadLocalData() {
        // Returns null when the colleague is not stored locally, and the screen then keeps its
        // initial header.
        mContactInfo = ContactInfo.getContactInfo(getApplicationContext(), uid);
        if (mContactInfo != null) {
            setData(mContactInfo);
        }
    }


}
