/*
 * Lists either groups or discussion groups, chosen by the "type" intent extra, in a ViewDiscuss
 * list inside the search scroll container. Tapping a row opens a chat through viewContentClick,
 * which also clears that conversation's unread mark. Key events are handed to ViewDiscuss. The add
 * button appears only in discussion mode and opens the contact picker.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.conste.ConstGroupType;
import com.garrenia.control.LayViewContactLog;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.LoadingLinearLayout;
import com.garrenia.control.ViewDiscuss;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.iface.IMessage;
import com.garrenia.model.ConcilNode;
import com.garrenia.model.ContactInfo;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

@SuppressLint({"UseSparseArrays", "HandlerLeak"})
public class EcDiscussActivity extends BaseActivity implements IMessage {
    // Set in onCreate and cleared in finish; layLoadingInit passes it to the loading view, so it
    // must run while the screen is open.
    public static EcDiscussActivity instance;
    public ViewDiscuss viewDiscuss;
    public View layHome, layAddClient;
    public TextView txtHome, head_title;
    LoadingLinearLayout layLoading;
    TextView ivAddClient;
    private RelativeLayout layHead;
    private LinearLayoutScrollView layContainer;

    // Static so any Context can open a chat. A null model is ignored, as is a fast double click.
    // The chat gets a ContactInfo built from the model's id, 0 and its name, with flag 6 for a
    // discussion group and 5 for any other type.
    public static void viewContentClick(Context con, ConcilNode model, int posi) {
        if (!CommonUtils.isFastDoubleClick()) {
            if (model == null)
                return;
            Intent intent = new Intent();
            int id = model.getId();
            ContactInfo info = new ContactInfo(id, 0, model.getName());
            intent.setClass(con, ChatActivity.class);
            if (model.getType() == ConstGroupType.T_DICUSS) {//讨论组
                intent.putExtra("flag", 6);
            } else {//群
                intent.putExtra("flag", 5);
            }
            intent.putExtra("uInfo", info);
            con.startActivity(intent);
            enterAnim(con);
            // Unread state is cleared after the chat starts, keyed by both id and type, since
            // group and discussion ids are told apart by type.
            LayViewContactLog.setClearUnReadItem(id, model.getType());
        }
    }

    @Override
    public void finish() {
        ToolClass.hideInputMethod(this, viewDiscuss.get_ecclient_searchEdit());
        instance = null;
        super.finish();
    }

    // Starts the loading indicator under the title with the text "加载中..." and passes 5000 to
    // AnimationStart.
    public void layLoadingInit() {
        layLoading.init(instance, head_title, -1, "加载中...");
        layLoading.AnimationStart(5000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        instance = this;
        setContentView(R.layout.com_ep_c_discuss_main);
        layAddClient = findViewById(R.id.discuss_addclient);
        layLoading = (LoadingLinearLayout) findViewById(R.id.loadinglinear);
        layHome = findViewById(R.id.discuss_relhome);
        txtHome = (TextView) findViewById(R.id.discuss_txthome);
        txtHome.setOnClickListener(new ReturnMainOnClickListener());
        head_title = (TextView) findViewById(R.id.com_ep_head_title);
        ivAddClient = (TextView) findViewById(R.id.title_btnadd);
        ivAddClient.setOnClickListener(new IvAddClient());
        layContainer = (LinearLayoutScrollView) findViewById(R.id.l_layout);

        // Defaults to 0 when the extra is absent. ViewDiscuss keeps it, and get_type() later picks
        // the title: 0 gives the group list without the add button, and any other value gives the
        // discussion list.
        int msg = getIntent().getIntExtra("type", 0);
        viewDiscuss = new ViewDiscuss(this, layContainer, msg, 0);
        layHead = (RelativeLayout) findViewById(R.id.dis_upload_head);

        viewDiscuss.add(layContainer);
        layContainer.init(viewDiscuss.get_ecclient_searchEdit(),
                viewDiscuss.get_laySearchEditText(),
                viewDiscuss.get_layGray(),
                layHead,
                viewDiscuss.get_layCancel(),
                viewDiscuss.get_laySearchButton(),
                viewDiscuss.get_noResult(), viewDiscuss.get_fatherOfListview(), new ISearToUIHead() {

                    // Both callbacks are empty, so switching search mode never moves the head view
                    // on this screen.
                    @Override
                    public void headVisible() {

                    }

                    @Override
                    public void headGone() {

                    }
                });

        if (viewDiscuss.get_type() == 0) {
            head_title.setText("群列表");
            ivAddClient.setVisibility(View.GONE);
        } else {//讨论组
            head_title.setText("讨论组列表");
            ivAddClient.setVisibility(View.VISIBLE);
        }
        viewDiscuss.get_listView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap position is shifted down by 1 before indexing the adapter list, so
                // position 1 reads element 0.
                int i = position - 1;
                ConcilNode node = (ConcilNode) viewDiscuss.get_clientAdapter().list.get(i);
                viewContentClick(EcDiscussActivity.this, node, i);
            }

        });
    }

    // Every key goes to ViewDiscuss, and its return value decides whether the event is consumed;
    // the activity's default key handling is not called here.
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return viewDiscuss.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // If the search box is still visible when the screen stops, the container restores the head,
    // here with no-op callbacks.
    @Override
    protected void onStop() {
        super.onStop();
        if (viewDiscuss.get_laySearchEditText().getVisibility() == View.VISIBLE) {
            layContainer.setHeadVisiable(new ISearToUIHead() {

                @Override
                public void headVisible() {

                }

                @Override
                public void headGone() {
                }
            });
        }
    }

    /**
     * 返回首页方法
     *
     */
    class ReturnMainOnClickListener implements View.OnClickListener {

        /**
         * Closes the screen with the exit animation, ignoring fast double clicks.
         */
        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                finish();
                exitAnim(EcDiscussActivity.this);
            }
        }

    }

    //创建讨论组
    class IvAddClient implements View.OnClickListener {
        /**
         * Opens the contact picker with type 4 to create a discussion group, ignoring fast double
         * clicks.
         */
        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                Intent intent = new Intent();
                intent.setClass(EcDiscussActivity.this, ChoiceContactActivity.class);
                intent.putExtra("type", 4);
                startActivity(intent);
                enterAnim(EcDiscussActivity.this);
            }
        }
    }

}
