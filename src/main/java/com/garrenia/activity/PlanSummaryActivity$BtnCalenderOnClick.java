package com.garrenia.activity;

import android.view.LayoutInflater;
import android.view.View;

import com.garrenia.R;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.time.JudgeDate;
import com.garrenia.time.ScreenInfo;
import com.garrenia.time.WheelMain;
import com.garrenia.tool.TimeDateFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/** 跳转日历 */
class PlanSummaryActivity$BtnCalenderOnClick implements View.OnClickListener {

    /**
     * Opens a date wheel seeded with the last picked date; OK reloads the summary for the chosen
     * day.
     */
    PlanSummaryActivity$BtnCalenderOnClick(PlanSummaryActivity planSummaryactivity) {
        activity = planSummaryactivity;
    }

    public void onClick(View v) {
        final DialogDoubleButton dateTimePickDialog;
        final WheelMain wheelMain;
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5E74MM\u6708dd\u65E5");
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.dateview_grid, null);
        ScreenInfo screenInfo = new ScreenInfo(activity);
        wheelMain = new WheelMain(contentView, true);
        wheelMain.screenheight = screenInfo.getHeight();
        // On the first open the picker falls back to today.
        if (activity.strDate.equals(""))
            activity.strDate = TimeDateFunction.getDateTimeToY_M_DStr(TimeDateFunction.getCurrTime());
        Calendar calendar = Calendar.getInstance();
        // Only a string matching the pattern seeds the calendar. Otherwise, or if parsing fails,
        // it keeps the current time.
        if (JudgeDate.isDate(activity.strDate, "yyyy\u5E74MM\u6708dd\u65E5")) {
            try {
                calendar.setTime(dateFormat.parse(activity.strDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // Calendar.MONTH is zero-based and is passed unchanged.
        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), -1, -1);
        dateTimePickDialog = new DialogDoubleButton(activity, "\u9009\u62E9\u65F6\u95F4", contentView, null);
        dateTimePickDialog.btnOk.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // startTime is set before reloading, so the not-executed list opens on the same
                // day.
                activity.startTime = wheelMain.getStartTime();
                activity.strDate = wheelMain.getStartTimeToString();
                activity.replaceDate(activity.startTime);
                dateTimePickDialog.dismiss();
            }
        });
    }

    final PlanSummaryActivity activity;
}
