/*
 * A selection bar that shows chosen items as a horizontal strip next to a confirm button whose
 * label counts them, such as 确定(3/50). Items live in the adapter's LinkedHashMap keyed by id, so
 * the strip follows insertion order and re-adding an id replaces that entry in place. Callers
 * first pick a mode with init, which sets the hint and the maximum through setUiValue and
 * setUploadPhoneParam. Items then arrive through chanage, which posts them to the handler, or
 * through the addPhoto and deletePhoto overloads, which addGroup and deleteGroup forward to.
 * Tapping an item removes it and reports its id to IUserOption if one is set.
 */
package com.garrenia.control;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.model.SelectedHorizaltalView;
import com.garrenia.tool.BitmapUtil;
import com.garrenia.tool.ToolClass;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * The child views are created in code in the constructor, with sizes converted from dp through
 * ToolClass.dip2px.
 */
public class ContactChoiceSelectView extends LinearLayout {

    /**
     * Optional listener that stays null until the three-argument init; tap-removal checks it
     * before calling.
     */
    IUserOption iUserOption = null;
    Context context;
    public TextView textview;
    public RecyclerView horizontalListView;
    public RecyclerViewAdapter horizontalListViewAdapter;
    /**
     * Hint laid over the strip, shown while nothing is selected and hidden by each add.
     */
    TextView text_msg;
    /**
     * Mode chosen by init; setUiValue maps it to the hint text and the maximum count, and the
     * default 0 gives the contact hint.
     */
    int type = 0;


    /**
     * Built with the no-argument constructor, so it runs on the looper of the thread that creates
     * the view, normally the UI thread; chanage posts here so callers on other threads do not
     * touch views directly. what 15 adds the item in obj, what 16 removes the id in arg1, and any
     * other code is ignored.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The instanceof check drops a 15 message whose payload is null or not an item instead
            // of failing the cast.
            if (msg.what == 15 && (msg.obj instanceof SelectedHorizaltalView)) {
                SelectedHorizaltalView horizaltalView = (SelectedHorizaltalView) msg.obj;
                addPhoto(horizaltalView);
            } else if (msg.what == 16) {
                deletePhoto(msg.arg1);
            }
        }
    };

    /**
     * 回调接口
     */
    public interface IUserOption {
        /**
         * 删除
         *
         * @param nAdJuncId
         */
        void onDelete(int nAdJuncId);
    }

    public ContactChoiceSelectView(final Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        FrameLayout frameLayout = new FrameLayout(context);
        text_msg = new TextView(context);
        LayoutParams lp_text_msg_conent = new LayoutParams(LayoutParams.MATCH_PARENT,
                ToolClass.dip2px(context, 35), 1f);
        lp_text_msg_conent.setMargins(ToolClass.dip2px(context, 10),
                ToolClass.dip2px(context, 8), ToolClass.dip2px(context, 15), ToolClass.dip2px(context, 8));// 设置间隔
        text_msg.setLayoutParams(lp_text_msg_conent);
        text_msg.setGravity(Gravity.CENTER_VERTICAL);

        horizontalListView = new RecyclerView(context, attrs);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // A LinearLayoutManager set to HORIZONTAL makes the RecyclerView a single scrolling row.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        horizontalListView.setLayoutManager(linearLayoutManager);

        ItemClickSupport.addTo(horizontalListView).setOnItemClickListener(new ItemClickSupport.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView recyclerView, View view, int position, long id) {
                // The tapped position is mapped back to an item by taking the map's values in
                // insertion order, so this relies on the adapter showing items in that same order;
                // the listener hears the id before the entry is removed.
                SelectedHorizaltalView horizaltalView = (SelectedHorizaltalView) horizontalListViewAdapter.getList().values().toArray()[position];
                if (iUserOption != null) {
                    iUserOption.onDelete(horizaltalView.getId());
                }
                // Removing by id and renewing the list refreshes the strip, and the label is
                // rebuilt from the new size, e.g. 2 left with a maximum of 50 gives 确定(2/50).
                horizontalListViewAdapter.getList().remove(horizaltalView.getId());
                horizontalListViewAdapter.renewList(horizontalListViewAdapter.getList());
                textview.setText(
                        "确定(" + (horizontalListViewAdapter.getList().size()
                                + "/" + countall + ")"));
                // When the last item goes, the hint reappears and the button switches to its
                // disabled background.
                if (horizontalListViewAdapter.getList().size() == 0) {
                    text_msg.setVisibility(View.VISIBLE);
                    textview.setBackgroundResource(R.drawable.choice_select_btn_ok_disabled);
                }
            }
        });
        LayoutParams layoutParams_photo = new LayoutParams(LayoutParams.MATCH_PARENT,
                ToolClass.dip2px(context, 50), 1f);
        layoutParams_photo.setMargins(ToolClass.dip2px(context, 10), ToolClass.dip2px(context, 5), ToolClass.dip2px(context, 5), ToolClass.dip2px(context, 10));// 设置间隔

        // Strip at index 0 and hint at index 1, so inside the FrameLayout the hint draws on top of
        // the strip.
        frameLayout.addView(horizontalListView, 0, layoutParams_photo);
        frameLayout.addView(text_msg, 1, lp_text_msg_conent);

        LinearLayout linearLayout = new LinearLayout(context);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundColor(getResources().getColor(R.color.white));
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                ToolClass.dip2px(context, 50), 80f);
        linearLayout.setLayoutParams(lp);
        linearLayout.addView(frameLayout, 0, lp_text_msg_conent);

        textview = new TextView(context);
        LayoutParams lp_tv = new LayoutParams(LayoutParams.MATCH_PARENT,
                ToolClass.dip2px(context, 35), 2f);
        lp_tv.setMargins(ToolClass.dip2px(context, 0),
                ToolClass.dip2px(context, 8), ToolClass.dip2px(context, 15), ToolClass.dip2px(context, 8));// 设置间隔
        textview.setLayoutParams(lp_tv);
        // The button starts with the enabled background and no label; setUiValue or
        // setUploadPhoneParam writes the first label.
        textview.setBackgroundResource(R.drawable.choice_select_btn_ok);
        textview.setGravity(Gravity.CENTER);
        textview.setTextColor(getResources().getColor(R.color.white));
        linearLayout.setBackgroundResource(R.drawable.choice_select_bar_bg);
        linearLayout.addView(textview, 1, lp_tv);
        addView(linearLayout);
    }

    /**
     * Maximum shown after the slash in every label; it is 0 until setUploadPhoneParam runs, so
     * labels read /0 before init.
     */
    public int countall;

    public void addGroup(LinkedHashMap linkedHashMap) {
        addPhoto(linkedHashMap);
    }

    /**
     * Merges the given entries into the current map: putAll replaces values for ids already
     * present without moving them and appends new ids. With no adapter yet, the given map becomes
     * the adapter's data. Afterwards the strip scrolls toward its end, the hint hides and the
     * button gets the enabled background, whatever the resulting size is.
     */
    synchronized public void addPhoto(LinkedHashMap linkedHashMap) {
        if (horizontalListViewAdapter != null) {
            horizontalListViewAdapter.linkedHashMap.putAll(linkedHashMap);
            horizontalListViewAdapter.notifyDataSetChanged();
        } else {
            horizontalListViewAdapter = new RecyclerViewAdapter(linkedHashMap);
            horizontalListView.setAdapter(horizontalListViewAdapter);
        }
        Log.e("arraylist", "arraylist" + horizontalListViewAdapter.linkedHashMap.size());
        horizontalListView.smoothScrollToPosition(horizontalListViewAdapter.linkedHashMap.size());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("确定(");
        stringBuffer.append(horizontalListViewAdapter.linkedHashMap.size());
        stringBuffer.append("/");
        stringBuffer.append(countall);
        stringBuffer.append(")");
        textview.setText(stringBuffer.toString());
        text_msg.setVisibility(View.GONE);
        textview.setBackgroundResource(R.drawable.choice_select_btn_ok);
    }

    /**
     * Single-item form of the same update, keyed by the item's id, so adding an id already present
     * swaps the item but keeps the count, e.g. the size stays 3 and the label stays 确定(3/50).
     */
    synchronized public void addPhoto(SelectedHorizaltalView horizaltalView) {
        if (horizontalListViewAdapter != null) {
            horizontalListViewAdapter.linkedHashMap.put(horizaltalView.getId(), horizaltalView);
            horizontalListViewAdapter.notifyDataSetChanged();
        } else {
            LinkedHashMap list_id = new LinkedHashMap();
            list_id.put(horizaltalView.getId(), horizaltalView);
            horizontalListViewAdapter = new RecyclerViewAdapter(list_id);
            horizontalListView.setAdapter(horizontalListViewAdapter);
        }
        Log.e("arraylist", "arraylist" + horizontalListViewAdapter.linkedHashMap.size());
        horizontalListView.smoothScrollToPosition(horizontalListViewAdapter.linkedHashMap.size());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("确定(");
        stringBuffer.append(horizontalListViewAdapter.linkedHashMap.size());
        stringBuffer.append("/");
        stringBuffer.append(countall);
        stringBuffer.append(")");
        textview.setText(stringBuffer.toString());
        text_msg.setVisibility(View.GONE);
        textview.setBackgroundResource(R.drawable.choice_select_btn_ok);
    }

    /**
     * Builds an item from a cache path and posts it: chf 15 queues an add, 16 queues removal of
     * adJuncId, and any other value posts nothing. A null or empty path gives an item with no
     * image through the three-argument constructor.
     */
    public void chanage(String cachepath, String name, int adJuncId, int chf) {
        SelectedHorizaltalView horizaltalView = null;
        if (cachepath != null && !cachepath.equals("")) {
            horizaltalView = new SelectedHorizaltalView(cachepath, name, adJuncId, 0);
        } else {
            horizaltalView = new SelectedHorizaltalView(null, name, adJuncId);
        }
        if (chf == 15) {
            Message msg = new Message();
            msg.what = chf;
            msg.obj = horizaltalView;
            handler.sendMessage(msg);
        } else if (chf == 16) {
            Message msg = new Message();
            msg.what = chf;
            msg.arg1 = adJuncId;
            handler.sendMessage(msg);
        }
    }

    /**
     * Same as the path form, but non-null bytes go through BitmapUtil.getimageToInStream with 100
     * and 100 before the item is built; null bytes give an item with no image.
     */
    public void chanage(byte[] data, String name, int adJuncId, int chf) {
        SelectedHorizaltalView horizaltalView = null;
        if (data != null) {
            horizaltalView = new SelectedHorizaltalView(BitmapUtil.getimageToInStream(data, 100, 100), name, adJuncId);
        } else {
            horizaltalView = new SelectedHorizaltalView(null, name, adJuncId);
        }
        if (chf == 15) {
            Message msg = new Message();
            msg.what = chf;
            msg.obj = horizaltalView;
            handler.sendMessage(msg);
        } else if (chf == 16) {
            Message msg = new Message();
            msg.what = chf;
            msg.arg1 = adJuncId;
            handler.sendMessage(msg);
        }
    }

    public void deleteGroup(List list) {
        deletePhoto(list);
    }

    /**
     * Removes one id if present; an unknown id or a missing adapter changes nothing, not even the
     * label. Unlike a tap, this does not call IUserOption.onDelete.
     */
    synchronized public void deletePhoto(int adJuncId) {
        if (horizontalListViewAdapter == null) return;
        if (horizontalListViewAdapter.linkedHashMap.containsKey(adJuncId)) {
            horizontalListViewAdapter.linkedHashMap.remove(adJuncId);
            horizontalListViewAdapter.notifyDataSetChanged();
            Log.e("arraylist", "arraylist" + horizontalListViewAdapter.linkedHashMap.size());
            horizontalListView.smoothScrollToPosition(horizontalListViewAdapter.linkedHashMap.size());
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("确定(");
            stringBuffer.append(horizontalListViewAdapter.linkedHashMap.size());
            stringBuffer.append("/");
            stringBuffer.append(countall);
            stringBuffer.append(")");
            textview.setText(stringBuffer.toString());
            if (horizontalListViewAdapter.linkedHashMap.size() == 0) {
                text_msg.setVisibility(View.VISIBLE);
                textview.setBackgroundResource(R.drawable.choice_select_btn_ok_disabled);
            }
        }
    }

    /**
     * Elements are cast to SelectedHorizaltalView and matched by getId, so any item with the same
     * id removes the entry. The removals happen on a copy of the map, then a new adapter built
     * from that copy is installed; no scroll is requested and the label is rebuilt even when
     * nothing matched.
     */
    synchronized public void deletePhoto(List adJuncIds) {
        if (horizontalListViewAdapter == null) return;
        LinkedHashMap linkedHashMap = new LinkedHashMap();
        linkedHashMap.putAll(horizontalListViewAdapter.linkedHashMap);
        for (int i = 0; i < adJuncIds.size(); i++) {
            SelectedHorizaltalView selectedHorizaltalView = (SelectedHorizaltalView) adJuncIds.get(i);
            if (linkedHashMap.containsKey(selectedHorizaltalView.getId())) {
                linkedHashMap.remove(selectedHorizaltalView.getId());
            }
        }
        horizontalListViewAdapter = new RecyclerViewAdapter(linkedHashMap);
        horizontalListView.setAdapter(horizontalListViewAdapter);

        Log.e("arraylist", "arraylist" + horizontalListViewAdapter.linkedHashMap.size());
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("确定(");
        stringBuffer.append(horizontalListViewAdapter.linkedHashMap.size());
        stringBuffer.append("/");
        stringBuffer.append(countall);
        stringBuffer.append(")");
        textview.setText(stringBuffer.toString());
        if (horizontalListViewAdapter.linkedHashMap.size() == 0) {
            text_msg.setVisibility(View.VISIBLE);
            textview.setBackgroundResource(R.drawable.choice_select_btn_ok_disabled);
        }
    }

    /**
     * Clears the selection and restores the empty state: the hint reappears only if something was
     * selected, then setUiValue resets the label to zero of the mode's maximum. The button
     * background is left as it was.
     */
    public void init() {
        if (horizontalListViewAdapter != null) {
            if (horizontalListViewAdapter.linkedHashMap.size() > 0) {
                text_msg.setVisibility(View.VISIBLE);
                horizontalListViewAdapter.linkedHashMap.clear();
                horizontalListViewAdapter.notifyDataSetChanged();
            }
        }
        setUiValue();
    }

    /**
     * Stores the listener and mode before setUiValue, since setUiValue reads type; reversing the
     * order would label the bar for the previous mode. Also wires the confirm button and makes the
     * strip visible.
     */
    public void init(IUserOption iUserOption, int type, View.OnClickListener onOkListener) {
        this.iUserOption = iUserOption;
        this.type = type;
        if (horizontalListViewAdapter != null) {
            if (horizontalListViewAdapter.linkedHashMap.size() > 0) {
                text_msg.setVisibility(View.VISIBLE);
                horizontalListViewAdapter.linkedHashMap.clear();
                horizontalListViewAdapter.notifyDataSetChanged();
            }
        }
        setUiValue();
        textview.setOnClickListener(onOkListener);
        horizontalListView.setVisibility(View.VISIBLE);
    }

    public void setContext(Context context) {
        this.context = context;
    }

    /**
     * Mode 6 allows up to 2000 items and every other listed mode 50, while modes 5, 8, 9, 10 and
     * 11 share one hint. An unlisted mode, such as 2 or 3, leaves the hint, the label and countall
     * as they were.
     */
    public void setUiValue() {
        switch (type) {
            case 0:
            {
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_contact_select);
            }
            break;
            case 1:
            {
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_qq_select);
            }
            break;
            case 4:
            {
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_group_select);
            }
            break;
            case 5:
            {
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_custormer_plan_select);
            }
            break;
            case 6:
            {
                text_msg.setText(R.string.str_share_select);
                setUploadPhoneParam(2000);
            }
            break;
            case 7:
            {
                text_msg.setText(R.string.str_sendmsg_select);
                setUploadPhoneParam(50);
            }
            break;
            case 8:
            {
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_custormer_plan_select);
            }
            break;
            case 9:
            {
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_custormer_plan_select);
            }
            break;
            case 10:
                setUploadPhoneParam(50);
                text_msg.setText(R.string.str_custormer_plan_select);
                break;
            case 11:
            {
                text_msg.setText(R.string.str_custormer_plan_select);
                setUploadPhoneParam(50);
            }
            break;
            case 18:
            {
                text_msg.setText(R.string.str_synch_address);
                setUploadPhoneParam(50);
            }
            break;

        }
    }

    /**
     * Resets the label to zero selected without looking at the map, so calling it while items are
     * selected shows 确定(0/n) until the next add or remove; the new maximum feeds every later
     * label.
     */
    public void setUploadPhoneParam(int countall) {
        StringBuffer stringBuffer = new StringBuffer();
        stringBuffer.append("确定(0/");
        stringBuffer.append(countall);
        stringBuffer.append(")");
        textview.setText(stringBuffer.toString());
        this.countall = countall;
    }
}
