/*
 * Shows the enterprise contacts screen: a ViewEcContact list inside a pull-to-search scroll
 * container, plus a drop-down panel of branch organizations. Tapping a list row either opens the
 * node as a folder or starts the enterprise detail screen. The branch panel is filled on a
 * background thread: initSectBranch seeds a root entry and sectBranch walks child nodes
 * depth-first, posting each row to the view's handler so layGroups is only changed on the UI
 * thread. Tapping the header title toggles the panel; while it is shown the contact list is
 * disabled, and picking a branch or tapping the backdrop hides it again.
 */
package com.garrenia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.app.GarreNiaApp;
import com.garrenia.control.LinearLayoutScrollView;
import com.garrenia.control.ViewEcContact;
import com.garrenia.control.sear.ISearToUIHead;
import com.garrenia.iface.IMessage;
import com.garrenia.model.EcUserLiteNode;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录界面
 */
@SuppressLint("UseSparseArrays")
public class EcContactActivity extends BaseActivity implements IMessage {
    /**
     * Set in onCreate and cleared in finish, so other code can reach the running screen; null when
     * none is open.
     */
    public static EcContactActivity instance;
    public TextView eccontantBack, head_title;
    public ImageView btnGoups;
    public LinearLayoutScrollView layContainer;
    /**
     * Branch nodes in the order they were added to the panel: the root entry first, then
     * depth-first descendants. It is shared by the background loader and the back button, and
     * while it is empty initSectBranch will load.
     */
    public List branchList = new ArrayList();//分支机構名稱
    ViewEcContact viewEcContact;
    View layHeadTitle;
    View layRootGroup;
    LinearLayout layGroups;
    private RelativeLayout layHead;
    String TAG = "EcContactActivity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        GarreNiaApp.currentPage = this;
        instance = this;
        setContentView(R.layout.com_ep_contact_main);
        final RelativeLayout layMain = (RelativeLayout) this.findViewById(R.id.com_ep_msgbox__rel_rootview);
        layRootGroup = findViewById(R.id.com_ep_contact_rootgroups);
        layGroups = (LinearLayout) findViewById(R.id.com_ep_contact_grouplist);
        eccontantBack = (TextView) findViewById(R.id.com_ep_contact_back);
        eccontantBack.setOnClickListener(new ViewEccontantBack());
        head_title = (TextView) findViewById(R.id.com_ep_head_title);
        btnGoups = (ImageView) findViewById(R.id.contact_groups);
        layHeadTitle = findViewById(R.id.com_ep_contact_headlay);
        layHeadTitle.setOnClickListener(new HeadTitleOnClick());
        layHead = (RelativeLayout) findViewById(R.id.l_head_layout);
        layContainer = (LinearLayoutScrollView) findViewById(R.id.l_layout);
        // ViewEcContact gets the back button, container and title so it can update them while it
        // navigates folders; its search widgets are then handed to the container.
        viewEcContact = new ViewEcContact(this, null, eccontantBack, layContainer,
                head_title, 0);
        // The callback moves the head view between two places: headVisible hides the standalone
        // head and adds it as a list header, and headGone reverses that.
        layContainer.init(viewEcContact.get_eccontact_searchEdit(),
                viewEcContact.get_laySearchEditText(),
                viewEcContact.get_layGray(),
                layHead,
                viewEcContact.get_layCancel(),
                viewEcContact.get_laySearchButton(),
                viewEcContact.get_noResult(), viewEcContact.get_fatherOfListview(), new ISearToUIHead() {

                    @Override
                    public void headVisible() {

                        viewEcContact.getLLHeadView().setVisibility(View.GONE);
                        viewEcContact.get_listView().addHeaderView(viewEcContact.getHeadView());
                    }

                    @Override
                    public void headGone() {
                        viewEcContact.get_listView().removeHeaderView(viewEcContact.getHeadView());
                        viewEcContact.getLLHeadView().setVisibility(View.VISIBLE);
                    }

                });
        viewEcContact.add(layMain);
        viewEcContact.get_listView().setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.i(TAG, "listview item");
                // Tap positions are shifted down by 2 before indexing the adapter list, so
                // position 2 reads element 0 and position 5 reads element 3.
                int i = position - 2;
                EcUserLiteNode node = (EcUserLiteNode) viewEcContact.get_contactAdapter().list.get(i);
                onClickViewContent(node, i);

            }

        });
        // Raised above the list so the panel draws on top and gets touches; a tap on its
        // background hides it.
        layRootGroup.bringToFront();
        layRootGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inVisibleGroupView();
            }
        });
        // Loading runs off the main thread; rows reach the UI through the handler in
        // sectBranchAddView.
        new Thread() {
            @Override
            public void run() {
                initSectBranch();
            }
        }.start();

    }

    /**
     * On each touch-down, if a focused view is attached to a window, the keyboard is hidden when
     * the touch lands outside the search box. The event is then dispatched normally, so the touch
     * still reaches its target.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            if (getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    int[] location = new int[2];
                    viewEcContact.get_eccontact_searchEdit().getLocationOnScreen(location);
                    // Raw screen coordinates match getLocationOnScreen; for a box at x=20 and
                    // width 300, any touch with x below 20 or above 320 hides the keyboard.
                    if (location[0] > ev.getRawX() || (location[0] + viewEcContact.get_eccontact_searchEdit().getWidth()) < ev.getRawX()
                            || location[1] > ev.getRawY() || (location[1] + viewEcContact.get_eccontact_searchEdit().getHeight()) < ev.getRawY()) {
                        ToolClass.hideInputMethod(this, viewEcContact.get_eccontact_searchEdit());
                    }
                }
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void finish() {
        ToolClass.hideInputMethod(this, viewEcContact.get_eccontact_searchEdit());
        instance = null;
        super.finish();
    }

    /**
     * Does nothing when the panel is already gone. Otherwise it resets the arrow, clears the
     * backdrop, plays the upward animation, hides the panel and re-enables the list that
     * HeadTitleOnClick disabled.
     */
    public void inVisibleGroupView() {
        if (layRootGroup.getVisibility() != View.GONE) {
            btnGoups.setImageResource(R.drawable.com_ep_contact_grouparrow);
            layRootGroup.setBackgroundResource(R.color.transparent);
            Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.com_ep_contact_up);
            layRootGroup.setAnimation(animation);
            layRootGroup.setVisibility(View.GONE);
            viewEcContact.get_listView().setEnabled(true);
            viewEcContact.get_listView().setItemsCanFocus(true);
        }
    }

    /**
     * Only a call that finds branchList empty loads anything. The check and the add share a lock
     * on the activity, so the background thread and the back button can't both seed the root. The
     * root has id -1 and rank 0; its children are read with parent id 0 at floor 1.
     */
    public void initSectBranch() {
        EcUserLiteNode mode = null;
        synchronized (this) {
            if (branchList.size() == 0) {
                mode = new EcUserLiteNode();
                mode.setId(-1);
                mode.setNodeName("我的企业");
                mode.setRank(0);
                branchList.add(mode);
            }
        }
        // mode stays null when another call had already filled the list, so no second load starts.
        if (mode != null) {
            sectBranchAddView(mode);
            sectBranch(this, 0, 1);
        }
    }

    //读取分支机构
    public void sectBranch(Context con, int pid, int floor) {
        // Loads the children of pid, gives them rank floor, then appends each to branchList and
        // the panel. It recurses into that child's uid at floor+1 before moving to the next
        // sibling, so the order is pre-order: A (floor 1), A1 (floor 2), then B (floor 1).
        // Recursion stops where getList returns an empty list. Java monitors are reentrant, so the
        // nested calls re-enter this lock without blocking.
        synchronized ("lock") {
            EcUserLiteNode model = null;
            List<EcUserLiteNode> list = EcUserLiteNode.getList(con, pid, 1);
            for (int i = 0; i < list.size(); i++) {
                model = list.get(i);
                model.setRank(floor);
                branchList.add(model);
                sectBranchAddView(model);
                sectBranch(con, model.getUid(), floor + 1);
            }
            model = null;
        }
    }


    /**
     * May be called from the background thread, so inflating and adding the row are posted to the
     * handler. Posts run in order, which keeps the panel in branchList order.
     */
    public void sectBranchAddView(final EcUserLiteNode model) {
        viewEcContact.myHandler.post(new Runnable() {
            @Override
            public void run() {
                final View item = getLayoutInflater().inflate(
                        R.layout.com_ep_contact_list_item, null);
                RelativeLayout layList = (RelativeLayout) item.findViewById(R.id.com_ep_contact_list_parent);
                LinearLayout linNoLoading = (LinearLayout) item.findViewById(R.id.com_ep_contact_list_noloading);
                LinearLayout linLoading = (LinearLayout) item.findViewById(R.id.com_ep_contact_list_loadingrel);
                // Only the name is left showing: the loading layout is shown, and the image, check
                // box and right arrow are hidden.
                linNoLoading.setVisibility(View.GONE);
                linLoading.setVisibility(View.VISIBLE);
                layList.setOnClickListener(new GroupItemOnClick(model));
                layList.setClickable(true);
                layList.setBackgroundResource(R.drawable.com_ep_contact_listitem_bgcolor);
                TextView txtContent = (TextView) item.findViewById(R.id.com_ep_contact_contact_item_name);
                txtContent.setText(model.getNodeName());
                // Indent grows with depth: rank 2 gives 60 px of left padding, and the root at
                // rank 0 gets none.
                txtContent.setPadding(model.getRank() * 30, 0, 0, 0);
                (item.findViewById(R.id.com_ep_contact_contact_item_img)).setVisibility(View.GONE);
                item.findViewById(R.id.com_ep_contact_contact_item_check).setVisibility(View.GONE);
                item.findViewById(R.id.com_ep_contact_contact_right).setVisibility(View.GONE);

                layGroups.addView(item);

            }
        });

    }

    /**
     * A node of type 1 opens inside the list as a folder. Any other type starts the enterprise
     * detail screen, but only if the tap isn't a fast double click.
     */
    public void onClickViewContent(EcUserLiteNode node, int posi) {
        if (node.getNodeType() == 1) {
            viewEcContact.itemSelectFolder(node, posi);
        } else {//点击企业详情
            if (!CommonUtils.isFastDoubleClick()) {
            	Intent intent = new Intent();
                intent.setClass(this, EnterpriseDetailActivityNew.class);
                intent.putExtra("tag_forceupdate", true);
            	intent.putExtra("utype", 1);
            	intent.putExtra("uid", node.getUid());
            	intent.putExtra("uname", node.getNodeName());
            	intent.putExtra("position", node.getJob());
            	
                
                // The number extra is added only when getNoshow() is 0; otherwise the detail
                // screen receives no number.
                if(node.getNoshow() == 0){
            		intent.putExtra("number", node.getRightNode());
            	}
                startActivity(intent);
                enterAnim(this);
            }
        }
    }

    /**
     * If the search box is still visible when the screen stops, the container is asked to restore
     * the head. It uses the same head-swap callbacks as onCreate.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (viewEcContact.get_laySearchEditText().getVisibility() == View.VISIBLE) {
            layContainer.setHeadVisiable(new ISearToUIHead() {

                @Override
                public void headVisible() {
                    viewEcContact.getLLHeadView().setVisibility(View.GONE);
                    viewEcContact.get_listView().addHeaderView(viewEcContact.getHeadView());
                }

                @Override
                public void headGone() {
                    viewEcContact.getLLHeadView().setVisibility(View.VISIBLE);
                    viewEcContact.get_listView().removeHeaderView(viewEcContact.getHeadView());
                }

            });
        }
    }

    /**
     * Calls initSectBranch first, which reloads the panel only if branchList is empty, then lets
     * the view handle the back navigation.
     */
    class ViewEccontantBack implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            if (!CommonUtils.isFastDoubleClick()) {
                initSectBranch();
                viewEcContact.backOnClick();
            }
        }

    }

    /**
     * 返回首页方法
     *
     */
    class ReturnMainOnClickListener implements View.OnClickListener {

        /**
         * Jumps to the top level only once the adapter exists.
         */
        @Override
        public void onClick(View v) {
            if (viewEcContact.get_contactAdapter() != null)
                viewEcContact.itemSelectHomePage();
        }

    }

    /**
     * Messages sent through IMessage are ignored here.
     */
    @Override
    public void sendMessage(Object body, int requestCode) {

    }

    /**
     * Holds the branch node for one panel row. The root seed (id -1) opens the home level, and any
     * other node opens as a folder at position 0. Either way the panel is hidden without animation
     * and the list is re-enabled. Nothing happens before the adapter exists.
     */
    class GroupItemOnClick implements View.OnClickListener {
        EcUserLiteNode model;

        public GroupItemOnClick(EcUserLiteNode model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            if (viewEcContact.get_contactAdapter() != null) {
                if (model.getId() == -1) {
                    viewEcContact.itemSelectHomePage();
                    btnGoups.setImageResource(R.drawable.com_ep_contact_grouparrow);
                    layRootGroup.setVisibility(View.GONE);
                } else {
                    viewEcContact.itemSelectFolder(model, 0);
                    btnGoups.setImageResource(R.drawable.com_ep_contact_grouparrow);
                    layRootGroup.setVisibility(View.GONE);
                }
                viewEcContact.get_listView().setEnabled(true);
                viewEcContact.get_listView().setItemsCanFocus(true);
            }
        }

    }

    /**
     * Toggles the branch panel. When it is gone, it shows it with the downward animation and
     * disables the list so taps don't fall through to it. When it is shown, it hands off to
     * inVisibleGroupView.
     */
    class HeadTitleOnClick implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            if (layRootGroup.getVisibility() == View.GONE) {
                btnGoups.setImageResource(R.drawable.com_ep_contact_grouparrow_up);
                layRootGroup.setVisibility(View.VISIBLE);
                layRootGroup.setBackgroundResource(R.color.transparent);
                Animation animation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.com_ep_contact_down);
                layRootGroup.setAnimation(animation);
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {
                        // The backdrop drawable is applied only after the slide finishes; until
                        // then the background stays transparent.
                        layRootGroup.setBackgroundResource(R.drawable.com_ep_contact_rootgroups);
                    }
                });
                viewEcContact.get_listView().setEnabled(false);
                viewEcContact.get_listView().setItemsCanFocus(false);
            } else {
                inVisibleGroupView();
            }
        }

    }
}
