/*
 * Overlays full-size guide views on the FrameLayout that directly contains a target view, and
 * removes them again. bindGuideView and unbindGuideView are a pair that take the same target id
 * and view. setGuideView inflates its own layout and records, in the guide_pre SharedPreferences
 * file under a per-activity key, whether the guide was dismissed, so a dismissed guide is not
 * shown again. When the target's parent is not a FrameLayout, nothing is added or removed.
 */
package com.garrenia.tool;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewParent;
import android.widget.FrameLayout;

public class ViewTools {
    // 用于判断是否已显示过新手引导
    public static final String GUIDE_NAME = "guide_pre";
    public static final String GUIDE_LAYVIEWCONTACTS = "guide_layviewcontacts";
    public static final String GUIDE_LAYVIEWQQ = "guide_layviewbindqq";


    // 将引导View添加到目标控件的父布局中并返回该View
    public static View bindGuideView(Activity activity, int tagertID, View guideLayout) {
        // findViewById searches the whole window; if no view has tagertID it returns null and
        // getParent throws NullPointerException. The match-parent params make the guide cover its
        // parent, and as the last child added it draws above the target.
        ViewParent parent_view = activity.getWindow().getDecorView()
                .findViewById(tagertID).getParent();
        if (parent_view instanceof FrameLayout) {
            FrameLayout parentRootView = (FrameLayout) parent_view;

            // 自定义layout 添加至徐显示的view中
            guideLayout.setLayoutParams(new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.FILL_PARENT,
                    FrameLayout.LayoutParams.FILL_PARENT));

            parentRootView.addView(guideLayout);
        }
        // The guide is returned whether or not it was attached, so the same view can later be
        // passed to unbindGuideView.
        return guideLayout;
    }

    // 移除GuideView
    public static void unbindGuideView(Activity activity, int tagertID, View guideLayout) {
        ViewParent parent_view = activity.getWindow().getDecorView()
                .findViewById(tagertID).getParent();
        if (parent_view instanceof FrameLayout) {
            FrameLayout parentRootView = (FrameLayout) parent_view;
            parentRootView.removeView(guideLayout);
        }
    }

    // 创建 新手引导
    // activity 显示该新手引导的activity
    // tagertID 引导所依附的目标控件id
    // layoutID 新手引导布局文件id
    public static void setGuideView(Activity activity, int tagertID,
                                    final int layoutID, String activityName) {
        final SharedPreferences sp = activity.getSharedPreferences(GUIDE_NAME, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sp.edit();
        // For activityName MainActivity the key is MainActivity_guide. The first call stores true,
        // which stays until the guide is clicked, so the guide reappears on every call until it is
        // dismissed.
        final String key = activityName + "_guide";
        if (!sp.contains(key)) {
            editor.putBoolean(key, true);
            editor.commit();
        }
        boolean isShowGuide = sp.getBoolean(key, true);
        if (isShowGuide) {// 首次进入新手引导
            ViewParent parent_view = activity.getWindow().getDecorView()
                    .findViewById(tagertID).getParent();
            if (parent_view instanceof FrameLayout) {
                final FrameLayout parentRootView = (FrameLayout) parent_view;
                final View view = LayoutInflater.from(activity)
                        .inflate(layoutID, null);
                // 自定义layout 添加至徐显示的view中
                view.setLayoutParams(new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.FILL_PARENT,
                        FrameLayout.LayoutParams.FILL_PARENT));
                // A click anywhere on the guide removes it and stores false for the key; commit
                // writes to storage synchronously.
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parentRootView.removeView(view);
                        // 首次进入记录状态
                        editor.putBoolean(key, false);
                        editor.commit();
                    }
                });
                parentRootView.addView(view);
            }
        }
    }
}
