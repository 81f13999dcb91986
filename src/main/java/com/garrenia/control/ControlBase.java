/*
 * Static lookups that reach the inner layout views of MainActivity, WebCustomerActivity and
 * SmsActivity through their static fields, plus two helpers that configure a ListView. Getters
 * that read a nested field check each link of the chain and return null when the static instance
 * or the plan view is null, so callers must handle null. getViewBackLog passes
 * SmsActivity.layViewPlan through unchanged.
 */
package com.garrenia.control;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garrenia.R;
import com.garrenia.activity.MainActivity;
import com.garrenia.activity.SmsActivity;
import com.garrenia.activity.WebCustomerActivity;

public class ControlBase {

    /**
     * All members are static; the constructor does nothing.
     */
    public ControlBase() {
    }

    /**
     * 获取界面
     *
     * @return
     */
    public static LayViewVisitor getViewVisitor() {
        // Yields null when instance is null and otherwise layViewPlan itself, null or not.
        return WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan != null ? WebCustomerActivity.instance.layViewPlan : null;
    }

    /**
     * 获取通联录界面
     *
     * @return
     */
    public static LayViewContacts getViewContacts() {
        // Only the activity reference is checked, so the returned view may still be null; the set
        // and contact-log getters work the same way.
        return MainActivity.mainActivity != null ? MainActivity.mainActivity.viewContacts : null;
    }

    /**
     * 获取会话界面
     *
     * @return
     */
    public static LayViewConversation getViewConversation() {
        return WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan != null && WebCustomerActivity.instance.layViewPlan.layConversation != null ? WebCustomerActivity.instance.layViewPlan.layConversation : null;
    }

    /**
     * 获取软件设置界面
     *
     * @return
     */
    public static LayViewSet getViewSet() {
        return MainActivity.mainActivity != null ? MainActivity.mainActivity.viewSet : null;
    }

    /**
     * 获取联系记录界面
     *
     * @return
     */
    public static LayViewContactLog getViewContactLog() {
        return MainActivity.mainActivity != null ? MainActivity.mainActivity.viewContactLog : null;
    }

    /**
     * 获取待办（计划执行）界面
     *
     * @return
     */
    public static LayViewBackLog getViewBackLog() {
        // The static field is the result itself, so it is null whenever SmsActivity.layViewPlan
        // is.
        return SmsActivity.layViewPlan;
    }

    /**
     * 获取已执行界面
     *
     * @return
     */
    public static LayViewExecTrue getViewExecTrue() {
        return SmsActivity.layViewPlan != null && SmsActivity.layViewPlan.viewExec_true != null ? SmsActivity.layViewPlan.viewExec_true : null;
    }

    /**
     * 获取浏览界面
     *
     * @return
     */
    public static LayViewBrowse getViewBrowse() {
        return WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan != null && WebCustomerActivity.instance.layViewPlan.layBrowse != null ? WebCustomerActivity.instance.layViewPlan.layBrowse : null;
    }

    /**
     * 获取未执行界面
     *
     * @return
     */
    public static LayViewExecFalse getViewExecFalse() {
        return SmsActivity.layViewPlan != null && SmsActivity.layViewPlan.viewExec_false != null ? SmsActivity.layViewPlan.viewExec_false : null;
    }

    /**
     * 获取离线消息界面
     *
     * @return
     */
    public static LayViewVisitorOffline getViewOffline() {
        return WebCustomerActivity.instance != null && WebCustomerActivity.instance.layViewPlan != null && WebCustomerActivity.instance.layViewPlan.layOffline != null ? WebCustomerActivity.instance.layViewPlan.layOffline : null;
    }

    /**
     * 获取正在执行界面
     *
     * @return
     */
    public static LayViewExecutory getViewExecutory() {
        return SmsActivity.layViewPlan != null && SmsActivity.layViewPlan.viewExecutory != null ? SmsActivity.layViewPlan.viewExecutory : null;
    }

    /**
     * 设置 listView 无overrscroll效果，只用于api 层级为 9 及以上的系统
     *
     * @param mListView
     */
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static void setListViewOverScrollModeNever(ListView mListView) {
        // @TargetApi only silences lint; this runtime check keeps the call from running below API
        // 9, where the method is absent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
            mListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
    }

    /**
     * 为 listView 设置参数
     *
     * @param mListView
     */
    public static void setListViewPara(ListView mListView) {
        // Blocking descendant focus keeps focusable row children from taking clicks away from the
        // list's own item handling.
        mListView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        // A transparent cache color hint stops the list from drawing a solid color behind rows
        // while scrolling.
        mListView.setCacheColorHint(Color.TRANSPARENT);
        mListView.setFadingEdgeLength(0);
        mListView.setDivider(mListView.getResources().getDrawable(
                R.drawable.group_list_divider));
        // Divider height is in pixels, so this gives a 1px line at any density.
        mListView.setDividerHeight(1);
    }
}
