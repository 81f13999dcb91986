/*
 * Handles taps on the chat bar's toggle buttons and tells them apart by the view's Integer tag.
 * Tag 1 opens viewChatPanel on ll_panel_func, tag 2 opens it on pageSimple, and tag 7 opens it on
 * ll_chat_voice. Each branch checks whether viewChatPanel is showing, and for tags 1 and 2 which
 * page it shows, to decide whether to open the panel, close it or swap its page. The other
 * buttons' backgrounds are then reset to match. Views with any other tag are ignored.
 */
package com.garrenia.activity;

import android.util.Log;
import android.view.View;

import com.garrenia.R;
import com.garrenia.tool.CommonUtils;
import com.garrenia.tool.ToolClass;

/**
 * 响应加号面板点击事件
 */
class ChatActivity$BtnAppPanelOnClick implements View.OnClickListener {
    /**
     * Owning activity whose views every branch reads and changes; the listener keeps no state of
     * its own.
     */
    final ChatActivity activity;

    ChatActivity$BtnAppPanelOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Log.i("ChatActivity", "进入响应事件");
        // When CommonUtils.isFastDoubleClick returns true, the whole click is dropped and no view
        // changes.
        if (!CommonUtils.isFastDoubleClick()) {
            // 只有基本面板
            if (v.getTag() instanceof Integer
                    && (Integer) v.getTag() == 1) {
                // Showing this page resets btn_app_simple to its idle look, because both pages
                // share one panel and only one of them is shown at a time.
                activity.btn_app_simple.setBackgroundResource(R.drawable.chat_app_simple);
                activity.chat_input.setVisibility(View.VISIBLE);
                // 获取到焦点
                activity.chat_input.requestFocus();
                // 设置发语音消息按钮不可见
                activity.btn_app_voice.setVisibility(View.GONE);
                // 判断控制面板是否可见（是否弹出）
                Log.i("ChatActivity", "控制面板是否可见："
                        + activity.viewChatPanel.getVisibility());
                // Three cases follow. If the panel is closed, it opens on ll_panel_func. If it is
                // open on ll_panel_func, the same tap closes it. If it is open on another page, it
                // switches to ll_panel_func and stays open.
                if (activity.viewChatPanel.getVisibility() == View.GONE) {
                    // 加入加号按钮切换背景状态
                    v.setBackgroundResource(2130837695);

                    // viewChatPanel is the container, and the calls after it pick the page inside
                    // it; every other page is set GONE so only one shows.
                    activity.viewChatPanel.setVisibility(View.VISIBLE);
                    activity.ll_panel_func.setVisibility(View.VISIBLE);
                    activity.pageSimple.setVisibility(View.GONE);

                    activity.pageChatShotrcut.setVisibility(View.GONE);
                    // Opening the panel also calls setKeyPanel and hides the soft keyboard, after
                    // chat_input was given focus above.
                    activity.ll_chat_voice.setVisibility(View.GONE);
                    // 设置键盘面板
                    activity.setKeyPanel();
                    // 隐藏键盘
                    ToolClass.hideInputMethod(activity, activity.chat_input);

                } else if (activity.ll_panel_func.getVisibility() == View.VISIBLE) {
                    // 加入加号按钮切换背景状态
                    v.setBackgroundResource(R.drawable.chat_app_info);
                    // 如果加号面板可见，那么按钮点击，则隐藏面板
                    activity.viewChatPanel.setVisibility(View.GONE);
                    // Closing hides only the container and this page; pageSimple and the other
                    // pages keep whatever visibility they had.
                    activity.ll_panel_func.setVisibility(View.GONE);
                } else {
                    // Reached when the panel is open on another page: the panel stays open and
                    // only its content switches.
                    activity.ll_panel_func.setVisibility(View.VISIBLE);
                    activity.pageSimple.setVisibility(View.GONE);
                    activity.pageChatShotrcut.setVisibility(View.GONE);
                    activity.ll_chat_voice.setVisibility(View.GONE);
                    // 变换
                    activity.btn_app_panel.setBackgroundResource(R.drawable.chat_app);
                    // imgVoiceModel is reset to play_mic_img only in the switch branches of tags 1
                    // and 2, not when the panel opens or closes.
                    activity.imgVoiceModel.setImageResource(R.drawable.play_mic_img);
                }

                // 表情面板
            } else if (v.getTag() instanceof Integer
                    && (Integer) v.getTag() == 2) {
                // Mirrors the tag 1 branch: the other button's background is reset first, then the
                // same open, close or switch choice is made for pageSimple.
                activity.btn_app_panel.setBackgroundResource(R.drawable.chat_app_info);
                activity.chat_input.setVisibility(View.VISIBLE);
                activity.chat_input.requestFocus();
                activity.btn_app_voice.setVisibility(View.GONE);
                if (activity.viewChatPanel.getVisibility() == View.GONE) {
                    // 加入加号按钮切换背景状态
                    v.setBackgroundResource(R.drawable.chat_app);
                    activity.viewChatPanel.setVisibility(View.VISIBLE);
                    activity.ll_panel_func.setVisibility(View.GONE);
                    activity.pageChatShotrcut.setVisibility(View.GONE);
                    activity.ll_chat_voice.setVisibility(View.GONE);
                    activity.pageSimple.setVisibility(View.VISIBLE);
                    activity.setKeyPanel();
                    ToolClass.hideInputMethod(activity, activity.chat_input);

                } else if (activity.pageSimple.getVisibility() == View.VISIBLE) {
                    // 加入加号按钮切换背景状态
                    v.setBackgroundResource(R.drawable.chat_app);
                    // A second tap while pageSimple is showing closes the whole panel.
                    activity.viewChatPanel.setVisibility(View.GONE);
                    activity.btn_app_simple
                            .setBackgroundResource(R.drawable.chat_app_simple);
                } else {
                    // The panel is open on a different page, so it switches to pageSimple and
                    // stays open.
                    activity.pageSimple.setVisibility(View.VISIBLE);
                    activity.ll_panel_func.setVisibility(View.GONE);
                    activity.pageChatShotrcut.setVisibility(View.GONE);
                    activity.ll_chat_voice.setVisibility(View.GONE);
                    activity.btn_app_simple.setBackgroundResource(R.drawable.chat_app);
                    activity.imgVoiceModel.setImageResource(R.drawable.play_mic_img);

                }
            } else if (v.getTag() instanceof Integer
                    && (Integer) v.getTag() == 7) {
                // Tag 7 has only two cases and never checks which page is showing. A closed panel
                // opens on ll_chat_voice; an open panel, whatever its page, is closed.
                if (activity.viewChatPanel.getVisibility() == View.GONE) {
                    // 加入加号按钮切换背景状态
                    v.setBackgroundResource(R.drawable.btn_chat_keyboard);
                    // chat_input is hidden in both tag 7 cases, and neither case requests focus or
                    // changes the keyboard.
                    activity.chat_input.setVisibility(View.GONE);
                    activity.viewChatPanel.setVisibility(View.VISIBLE);
                    activity.ll_panel_func.setVisibility(View.GONE);
                    activity.pageSimple.setVisibility(View.GONE);
                    activity.pageChatShotrcut.setVisibility(View.GONE);
                    activity.ll_chat_voice.setVisibility(View.VISIBLE);
                } else {
                    // 加入加号按钮切换背景状态
                    v.setBackgroundResource(R.drawable.btn_chat_voice);
                    activity.chat_input.setVisibility(View.GONE);
                    activity.viewChatPanel.setVisibility(View.GONE);
                }
            }
        }
    }
}
