/*
 * Shows the most recently created contacts in a list panel that is attached to and detached from a
 * host FrameLayout shared by several search panels. It mirrors the recent-contact panel but
 * fetches rows through GarreNiaUserNode.getContactByCreateTime, without passing the activity. It
 * also builds its adapter with type 5 and has no no-result text. showDataNoKey loads the first 20
 * rows and either refills the adapter or clears it and shows the empty panel. Head visibility
 * calls are forwarded to the given ISearToUIHead.
 */
package com.garrenia.control.sear;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.EcLabelActivity;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.control.MyListView;
import com.garrenia.iface.IGarreniaUserData;
import com.garrenia.model.GarreNiaUserNode;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class ViewSearRecentCreate implements ISearView {
    public View view;
    public MyListView visit_listview;
    Activity activity;
    /**
     * Created empty in the constructor; later loads refresh it through renewList, and setAdapter
     * can swap it out.
     */
    UserListAdpter adapter;
    ISearToUIHead iSearToUIHead;
    RelativeLayout lay_nocontact;
    LinearLayout lay_recent;

    @SuppressLint("InflateParams")
    public ViewSearRecentCreate(Activity activity, ISearToUIHead iSearToUIHead) {
        this.activity = activity;
        LayoutInflater inflater = activity.getLayoutInflater();
        // Inflated with a null parent, so its layout params come from addView rather than the
        // layout file.
        view = inflater.inflate(R.layout.search_recent_contact, null);


        if (activity instanceof EcLabelActivity) {
            ((EcLabelActivity) this.activity).upload_head_title.setText("最近添加");
        }

        // The back header appears only for a SelectClientActivity host and returns it to the
        // client state.
        if (activity instanceof SelectClientActivity) {
            View title_root = view.findViewById(R.id.title_root);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText("最近添加");
            title_root.setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((SelectClientActivity) activity).replaceFragment(SelectClientActivity.REPLACE_STATE_CLIENT);
                }
            });
        }
        // lay_recent is the child moved in and out of the host frame; the inflated root itself is
        // never attached there.
        lay_recent = (LinearLayout) view.findViewById(R.id.lay_recent);
        lay_nocontact = (RelativeLayout) view.findViewById(R.id.lay_nocontact);
        lay_nocontact.setVisibility(View.GONE);
        visit_listview = (MyListView) view.findViewById(R.id.visit_listview);
        // Removes the fading edge, keeps the cache colour hint transparent, and uses a 1-pixel
        // list_line divider between rows.
        visit_listview.setFadingEdgeLength(0);
        visit_listview.setCacheColorHint(Color.TRANSPARENT);
        visit_listview.setDivider(activity.getResources().getDrawable(
                R.drawable.list_line));
        visit_listview.setDividerHeight(1);
        // The null map leaves the list empty until showDataNoKey delivers rows.
        adapter = new UserListAdpter(activity, 5, null);
        visit_listview.setAdapter(adapter);
        this.iSearToUIHead = iSearToUIHead;
    }

    @Override
    public void headVisible() {
        iSearToUIHead.headVisible();
    }

    @Override
    public void headGone() {
        iSearToUIHead.headGone();
    }

    @Override
    public void removeView(FrameLayout frameLayout) {
        // Must precede adding lay_recent to another frame, since a view that still has a parent
        // cannot be added again.
        frameLayout.removeView(lay_recent);
    }

    @Override
    public void addView(FrameLayout frameLayout) {
        frameLayout.addView(lay_recent,
                new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        // Brings the panel to the top of the frame's z-order over other attached panels.
        lay_recent.bringToFront();
    }

    @Override
    public void clearInput() {
        // Rows are cleared first, so the hidden panel holds no old data when it is shown again.
        adapter.renewList(new LinkedHashMap<Integer, GarreNiaUserNode>());
        lay_recent.setVisibility(View.GONE);
    }

    @Override
    public void search(String key, ISearchExe iSearchExe) {
    }

    @Override
    public void search(String strData, int searchType, int begin) {
    }

    @Override
    public void goBackListHead() {

    }

    @Override
    public boolean cancel() {
        return true;
    }

    @Override
    public void showDataNoKey() {
        // Outside SelectClientActivity, no crmids filter is sent and optionType stays 0; inside
        // it, crmids is filled only for option type 10.
        HashMap crmids = null;
        int optionType = 0;
        if (activity instanceof SelectClientActivity) {
            optionType = ((SelectClientActivity) activity).option_type;
            if (optionType == 10) { //QQ邀请好友
                crmids = ((SelectClientActivity) activity).getQQCrmids();
            }
        }
        // Fetches 20 rows from offset 0 ordered by creation time; the result arrives in the
        // callback below.
        GarreNiaUserNode.getContactByCreateTime(20, 0, crmids, optionType, new IGarreniaUserData.IOnGetIntegerLinkedHashMap() {

            @Override
            public void OnGetIntegerLinkedHashMap(LinkedHashMap usermap) {
                if (usermap != null && usermap.size() > 0) {
                    lay_recent.setVisibility(View.VISIBLE);
                    // A null adapter is possible only after setAdapter(null); then a new one is
                    // built with this data and attached to the list.
                    if (adapter == null) {
                        adapter = new UserListAdpter(activity, 5, usermap);
                        visit_listview.setAdapter(adapter);
                    } else {
                        adapter.renewList(usermap);
                    }
                    // A full page of 20 means more rows may exist, so the next page starts at 20.
                    // Each load restarts at offset 0, so searchBegin is set rather than raised.
                    if (usermap.size() == 20) {
                        adapter.searchBegin = 20;
                    }
                    lay_nocontact.setVisibility(View.GONE);
                } else {
                    // Unlike the recent-contact panel, no message text is set. Rows shown by an
                    // earlier load are cleared so only the empty panel remains.
                    if (adapter != null) {
                        adapter.renewList(new LinkedHashMap<Integer, GarreNiaUserNode>());
                    }
                    lay_nocontact.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Exposes the current adapter, including its searchBegin offset set after a full page.
     */
    public UserListAdpter getAdapter() {
        return adapter;
    }

    public void setAdapter(UserListAdpter adapter) {
        this.adapter = adapter;
    }

}
