/*
 * Handles the screen shown after a voice recording, telling its three views apart by id: the
 * try-listen toggle, cancel and confirm-send. The toggle keeps its play state in the view's
 * Integer tag, where 1 means idle and 2 means playing. Each switch resets the remaining time to
 * totalTime on the activity, then starts or stops preview playback. Cancel and send both return to
 * the voice UI through backToVoiceUI.
 */
package com.garrenia.activity;

import android.util.Log;
import android.view.View;

import com.garrenia.R;
import com.garrenia.record.EcMediaRecorder;
import com.garrenia.tool.CommonUtils;

import java.io.File;
import java.math.BigDecimal;

class ChatActivity$BtnAppTryListenOnClick implements View.OnClickListener {
    final ChatActivity activity;

    ChatActivity$BtnAppTryListenOnClick(ChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (!CommonUtils.isFastDoubleClick()) {
            // 试听按钮
            if (v.getId() == R.id.lay_play_try_listen) {
                // A tag that isn't an Integer, or isn't 1 or 2, leaves the toggle unchanged.
                if (v.getTag() instanceof Integer && (Integer) v.getTag() == 1) {
                    Log.i(activity.TAG, "试听");
                    // 切换为播放状态
                    v.setTag(2);
                    // When post succeeds, removeCallbacks drops every queued countDownRunnable,
                    // including the one just posted, so only the postDelayed below stays pending.
                    if (activity.handler.post(activity.countDownRunnable)) {
                        activity.handler.removeCallbacks(activity.countDownRunnable);
                    }
                    activity.iv_play_try_listen.setImageResource(R.drawable.voice_play_img);
                    // Remaining time starts at the full length and is shown through fomatTime
                    // before the first tick is scheduled 1000 ms later.
                    activity.currentTime = activity.totalTime;
                    activity.tv_left_time.setText(activity.fomatTime(activity.currentTime));
                    activity.handler.postDelayed(activity.countDownRunnable, 1000);
                    activity.previewMsgVoice();
                } else if (v.getTag() instanceof Integer && (Integer) v.getTag() == 2) {
                    Log.i(activity.TAG, "停止播放");
                    if (activity.handler.post(activity.countDownRunnable)) {
                        activity.handler.removeCallbacks(activity.countDownRunnable);
                    }
                    v.setTag(1);
                    activity.iv_play_try_listen.setImageResource(R.drawable.voice_stop_img);
                    // Stopping also resets the shown time to totalTime and schedules no new tick,
                    // so the next play starts again from the full length.
                    activity.currentTime = activity.totalTime;
                    activity.tv_left_time.setText(activity.fomatTime(activity.currentTime));
                    activity.stopPreviewMsgVoice();

                }
                // 取消发送历史语音消息
            } else if (v.getId() == R.id.tv_cancel_send_voice_msg) {
                // With no recorder there is no file to delete, but the UI still goes back.
                if (activity.ecMediaRecorder != null) {
                    File file = new File(activity.ecMediaRecorder.path);
                    if (file.exists()) {
                        Log.i(activity.TAG, "试听取消前文件存在");
                        file.delete();
                        Log.i(activity.TAG, "试听取消后文件删除");
                    }
                }
                activity.backToVoiceUI();
                // 发送历史语音消息
            } else if (v.getId() == R.id.tv_confirm_send_voice_msg) {
                Log.i(activity.TAG, "发送消息");
                // The UI goes back before the send, and it goes back even when ecMediaRecorder is
                // null and nothing is sent.
                activity.backToVoiceUI();
                if (activity.ecMediaRecorder != null) {
                    Log.i(activity.TAG, "录音存在路径为：" + activity.ecMediaRecorder.path);
                    // getRecordTime is read once more for the send below. This log shows the raw
                    // text and that text rounded half up to whole seconds: "2.5" logs 3.
                    Log.i(activity.TAG, "录音长d度为:" + EcMediaRecorder.getRecordTime(activity.ecMediaRecorder.path)
                            + ","
                            + new BigDecimal(EcMediaRecorder.getRecordTime(activity.ecMediaRecorder.path))
                            .setScale(0,
                                    BigDecimal.ROUND_HALF_UP).toBigInteger()
                    );
                    // The seconds are scaled to ms before the cast to long, so the fraction is
                    // kept: "2.7" becomes 2700 ms. Text that isn't a number throws
                    // NumberFormatException.
                    activity.sendMsgVoice(false, null, activity.ecMediaRecorder.path,
                            (long) (Float.parseFloat(EcMediaRecorder
                                    .getRecordTime(activity.ecMediaRecorder.path)) * 1000L));

                }
            }
        }
    }
}
