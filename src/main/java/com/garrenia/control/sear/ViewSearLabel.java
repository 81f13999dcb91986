/*
 * Builds a panel that lists contact labels as tappable tags and slots into a host FrameLayout that
 * other search panels share. The constructor inflates the layout once, and addView and removeView
 * then move only lay_label in and out of the host. showDataNoKey shows a loading dialog, clears
 * old tags, and fetches labels through HttpToolContactLabel. Its callback adds one tag per label
 * and dismisses the dialog. A tapped tag either hands its label to SelectClientActivity or opens
 * ScreeningClientActivity with the label attached. Head visibility calls are forwarded to the
 * ISearToUIHead given at construction.
 */
package com.garrenia.control.sear;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.activity.BaseActivity;
import com.garrenia.activity.EcLabelActivity;
import com.garrenia.activity.ScreeningClientActivity;
import com.garrenia.activity.SelectClientActivity;
import com.garrenia.asynchttp.HttpToolContactLabel;
import com.garrenia.control.FlowLayout;
import com.garrenia.dialog.CustLoadDialog;
import com.garrenia.iface.IContactLabelResponse;
import com.garrenia.model.ContactLabelModel;
import com.garrenia.tool.ToolClass;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class ViewSearLabel implements ISearView {
    /**
     * Created lazily by startPlayLoadDialog and set back to null once dismissed, so a load that
     * follows a dismissal gets a fresh dialog.
     */
    public CustLoadDialog custLoadDialog;
    public long labelId;
    /**
     * Gains one true entry each time a label response arrives, whether the list was empty or not.
     */
    List stateList = new ArrayList();
    Activity activity;
    ISearToUIHead iSearToUIHead;
    MyHandler myHandler;
    RelativeLayout lay_nocontact;
    FlowLayout flow_layout;
    public View view = null;
    private LinearLayout lay_label;

    /**
     * name is used only as the header title, and only when the host is a SelectClientActivity.
     */
    public ViewSearLabel(Activity activity,
                         ISearToUIHead iSearToUIHead, String name) {
        this.activity = activity;
        this.iSearToUIHead = iSearToUIHead;
        myHandler = new MyHandler(this, activity);
        LayoutInflater mInflater = activity.getLayoutInflater();
        // Inflated with a null parent, so the root's layout params are not applied; addView
        // supplies MATCH_PARENT params itself.
        view = mInflater.inflate(R.layout.labellayout, null);


        // Only SelectClientActivity gets the in-panel header, whose back button sends that
        // activity back to its client state.
        if (activity instanceof SelectClientActivity) {
            View title_root = view.findViewById(R.id.title_root);
            TextView tv_title = (TextView) view.findViewById(R.id.tv_title);
            tv_title.setText(name);
            title_root.setVisibility(View.VISIBLE);
            view.findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    ((SelectClientActivity) activity).replaceFragment(SelectClientActivity.REPLACE_STATE_CLIENT);
                }
            });
        }

        lay_nocontact = (RelativeLayout) view.findViewById(R.id.lay_nocontact);
        lay_nocontact.setVisibility(View.GONE);
        flow_layout = (FlowLayout) view.findViewById(R.id.flow_layout);
        // lay_label, not the inflated root, is the child that addView and removeView move in and
        // out of the host frame.
        lay_label = (LinearLayout) view.findViewById(R.id.lay_label);
        if (activity instanceof EcLabelActivity) {
            ((EcLabelActivity) this.activity).upload_head_title
                    .setText("标签");
        }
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
        // Must run before lay_label is added to another frame, because ViewGroup.addView throws
        // for a child that still has a parent.
        frameLayout.removeView(lay_label);
    }

    @Override
    public void addView(FrameLayout frameLayout) {
        frameLayout.addView(lay_label, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        lay_label.setVisibility(View.VISIBLE);
        // Moves the panel to the top of the frame's z-order so it covers any sibling panels still
        // attached.
        lay_label.bringToFront();
    }

    @Override
    public void clearInput() {
        // Only hides the panel; existing tags stay in flow_layout until the next showDataNoKey
        // clears them.
        lay_label.setVisibility(View.GONE);
    }

    @Override
    public void search(String key, ISearchExe iSearchExe) {

    }

    @Override
    public void search(String strData, final int searchType, int begin) {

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
        // The dialog is shown before the request starts and is closed in the callback, on both the
        // filled and the empty path.
        startPlayLoadDialog();
        lay_label.setVisibility(View.VISIBLE);
        // Without this, each call would append a second copy of every label to the tags already
        // shown.
        flow_layout.removeAllViews();
        HttpToolContactLabel.getListData(
                activity.getApplicationContext(),
                new IContactLabelResponse() {

                    @Override
                    public void OnResponseGetData(int state, List labelList) {

                        // A null or empty list shows the no-contact panel; the state argument
                        // plays no part in the choice.
                        if (labelList != null && labelList.size() > 0) {
                            for (int i = 0; i < labelList.size(); i++) {
                                // Elements are cast to ContactLabelModel, and the final local lets
                                // each click listener keep its own label.
                                final ContactLabelModel labelModel = (ContactLabelModel) labelList
                                        .get(i);
                                View view = activity.getLayoutInflater()
                                        .inflate(R.layout.labels, null);
                                TextView ct_labels = (TextView) view
                                        .findViewById(R.id.ct_labels);
                                ct_labels.setText(labelModel.getStrValue());
                                flow_layout.addView(view);
                                // Hides a no-contact panel left visible by an earlier empty
                                // response.
                                lay_nocontact.setVisibility(View.GONE);
                                ct_labels
                                        .setOnClickListener(new View.OnClickListener() {

                                            @Override
                                            public void onClick(View v) {
                                                // Inside SelectClientActivity the label replaces the
                                                // current fragment content; any other host starts a
                                                // new screen instead.
                                                if (activity instanceof SelectClientActivity) {
                                                    ((SelectClientActivity) activity).replaceLabelContact(labelModel);
                                                } else {
                                                    Intent intent = new Intent(
                                                            activity, ScreeningClientActivity.class);
                                                    // The model travels as an intent extra, so
                                                    // ContactLabelModel has to match a putExtra overload
                                                    // for this line to compile.
                                                    intent.putExtra("labelModel", labelModel);
                                                    activity.startActivity(intent);
                                                    BaseActivity.enterAnim(activity);
                                                }
                                            }
                                        });
                            }
                        } else {
                            lay_nocontact.setVisibility(View.VISIBLE);
                        }
                        stateList.add(true);
                        stopPlayLoadDialog();
                    }
                });
    }

    /**
     * Holds its host only through a weak reference and is bound to the main looper;
     * dispatchMessage just passes each message to Handler's own dispatch.
     */
    static class MyHandler extends Handler {
        WeakReference weakReference;

        public MyHandler(ViewSearLabel host, Context context) {
            // The main looper makes any message posted here run on the UI thread, whichever thread
            // built the view.
            super(context.getMainLooper());
            weakReference = new WeakReference(host);
        }

        @Override
        public void dispatchMessage(Message msg) {

            super.dispatchMessage(msg);

        }

    }

    /**
     * Reuses the dialog while the field is still set; the hint text is passed to
     * ToolClass.getDialog unchanged.
     */
    public void startPlayLoadDialog() {
        if (custLoadDialog == null) {
            custLoadDialog = ToolClass.getDialog(activity, "加载中...");
        }
        custLoadDialog.show();
    }

    public void stopPlayLoadDialog() {
        // Any exception from the check or the dismissal is swallowed, so stopping never throws; in
        // that case the field keeps its old dialog.
        try {
            if (custLoadDialog != null && custLoadDialog.isShowing()) {
                custLoadDialog.dismiss();
                // Clearing the field makes the next startPlayLoadDialog build a new dialog instead
                // of reusing a dismissed one.
                custLoadDialog = null;
            }
        } catch (Exception e) {
        }
    }
}
