package com.garrenia.activity;

import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.garrenia.R;

/**
 * 录制语音事件监听器
 */
class AddFollowLogActivity$BtnVoiceOnTouchListener implements View.OnTouchListener {
    final AddFollowLogActivity activity;

    AddFollowLogActivity$BtnVoiceOnTouchListener(AddFollowLogActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Action 0 is ACTION_DOWN: pressing highlights the button and starts recording.
        if (event.getAction() == 0) {
            view.setBackgroundResource(R.drawable.shape_btn_y);
            ((Button) view).setTextColor(this.activity.getResources()
                    .getColor(R.color.white));
            this.activity.startEcMediaRecorder();
        } else if (event.getAction() == 1) {
            view.setBackgroundResource(R.drawable.shape_btn_x);
            ((Button) view).setTextColor(this.activity.getResources()
                    .getColor(R.color.bar_color_x));
            this.activity.stopEcMediaRecorder();
        }
        
        // Returning false leaves the event to the button's own handling as well.
        return false;
    }
}
