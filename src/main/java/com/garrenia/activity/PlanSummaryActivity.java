/*
 * Shows how many plans were executed on one day, as six colored bars and a total, and lets the
 * user pick another day or open that day's unexecuted plans. onCreate wires the six bars in a
 * fixed order and queries today. Every later day change goes through replaceDate, which refreshes
 * the title text and calls setData. setData draws each returned count into the bar at the same
 * position. The day chosen last is kept in startTime, which the unexecuted-plans button passes on.
 */
package com.garrenia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.garrenia.R;
import com.garrenia.control.EcTextProgressBar;
import com.garrenia.control.TextProgressBar;
import com.garrenia.dialog.DialogDoubleButton;
import com.garrenia.iface.IPlanDetailData;
import com.garrenia.model.PlanCount;
import com.garrenia.model.PlanDetail;
import com.garrenia.time.JudgeDate;
import com.garrenia.time.ScreenInfo;
import com.garrenia.time.WheelMain;
import com.garrenia.tool.TimeDateFunction;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlanSummaryActivity extends BaseActivity {

	/** 总数 */
	TextView txtTotal;
	/** 日历 */
	TextView txtCalender;
	/** 未执行 */
	TextView btnUnExe;
	/** 日历 */
	View btnCalender;
	/** 具体数据 */
	ArrayList listTextProgressBar = new ArrayList();

	/**
	 * Last date picked in the wheel dialog, in the dialog's date pattern; it stays empty until the
	 * dialog first opens, and it seeds the wheel's initial date on every later open.
	 */
	String strDate = "";
	/**
	 * Day currently shown, as the date string used for queries; it is handed to PlanUnExeActivity.
	 */
	String startTime = "";
	public static final String INTENT_TIME = "time";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sellplan_summary);

		txtTotal = (TextView) findViewById(R.id.txt_total);
		txtCalender = (TextView) findViewById(R.id.txt_calender);
		btnCalender = findViewById(R.id.btn_calender);
		btnCalender.setOnClickListener(new BtnCalenderOnClick(this));

		// Bars get 60% of the screen width, rounded up, e.g. a 1080-pixel width gives 648.
		int width = ((WindowManager) getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getWidth();
		width = (int) Math.ceil(width * 0.6f);

		View view;
		TextView txtName;
		TextView txtValue;
		View progressValue;
		EcTextProgressBar bar;

		view = findViewById(R.id.lay_item_type1);
		txtName = (TextView) view.findViewById(R.id.txt_item_name);
		// The value text is looked up from the whole layout by a per-type id, not inside the item
		// view like the name and bar.
		txtValue = (TextView) findViewById(R.id.txt_type1_value);
		progressValue = view.findViewById(R.id.progress_value);
		bar = new EcTextProgressBar(progressValue, txtName, txtValue, width,
				R.color.plan_pg1);
		listTextProgressBar.add(bar);

		view = findViewById(R.id.lay_item_type2);
		txtName = (TextView) view.findViewById(R.id.txt_item_name);
		progressValue = view.findViewById(R.id.progress_value);
		txtValue = (TextView) findViewById(R.id.txt_type2_value);
		bar = new EcTextProgressBar(progressValue, txtName, txtValue, width,
				R.color.plan_pg2);
		listTextProgressBar.add(bar);

		view = findViewById(R.id.lay_item_type3);
		txtName = (TextView) view.findViewById(R.id.txt_item_name);
		progressValue = view.findViewById(R.id.progress_value);
		txtValue = (TextView) findViewById(R.id.txt_type3_value);
		bar = new EcTextProgressBar(progressValue, txtName, txtValue, width,
				R.color.plan_pg3);
		listTextProgressBar.add(bar);

		view = findViewById(R.id.lay_item_type4);
		txtName = (TextView) view.findViewById(R.id.txt_item_name);
		progressValue = view.findViewById(R.id.progress_value);
		txtValue = (TextView) findViewById(R.id.txt_type4_value);
		bar = new EcTextProgressBar(progressValue, txtName, txtValue, width,
				R.color.plan_pg4);
		listTextProgressBar.add(bar);

		view = findViewById(R.id.lay_item_type5);
		txtName = (TextView) view.findViewById(R.id.txt_item_name);
		progressValue = view.findViewById(R.id.progress_value);
		txtValue = (TextView) findViewById(R.id.txt_type5_value);
		bar = new EcTextProgressBar(progressValue, txtName, txtValue, width,
				R.color.plan_pg5);
		listTextProgressBar.add(bar);

		view = findViewById(R.id.lay_item_type6);
		txtName = (TextView) view.findViewById(R.id.txt_item_name);
		progressValue = view.findViewById(R.id.progress_value);
		txtValue = (TextView) findViewById(R.id.txt_type6_value);
		bar = new EcTextProgressBar(progressValue, txtName, txtValue, width,
				R.color.plan_pg6);
		listTextProgressBar.add(bar);

		btnUnExe = (TextView) findViewById(R.id.btn_unexe);
		btnUnExe.setOnClickListener(new BtnUnExeOnClick(this));

		/** 获取当前日历 */
		String currDate = TimeDateFunction.toDate(TimeDateFunction
				.getCurrTime());
		startTime = currDate.toString();

		StringBuilder sb = new StringBuilder();
		/** 取得当前时间 */
		sb.append(currDate);
		sb.append(" 23:59:59");

		setTitleDate(currDate);
		// The query covers the whole day, from midnight through 23:59:59.
		setData(currDate + " 00:00:00", sb.toString());

	}

	public void replaceDate(String date) {
		setTitleDate(date);
		StringBuilder sb = new StringBuilder();
		sb.append(date);
		sb.append(" 23:59:59");

		setData(date + " 00:00:00", sb.toString());
	}

	/**
	 * Expects at least one result entry and no more than six, since entry 0 sets the scale and
	 * each entry is written to the bar with the same index.
	 */
	public void setData(String startTime, String endTime) {
		PlanDetail.getCurrentExeCount(this, startTime, endTime,
				new IPlanDetailData.IGetListByPlanCount() {

					@Override
					public void OnResult(List result) {
						/** 查到总数 */
						int max = ((PlanCount) result.get(0)).getCount();
						int index = 0;
						int total = 0;
						for (Object p : result) {
							total += ((PlanCount) p).getCount();
							// Counts are scaled against the first entry. With max 50: a count of
							// 20 gives 40, bumped to 50; a count of 5 gives 10, bumped to 20 and
							// kept at the 20 floor; a count of 50 stays 100; a count of 0 is
							// forced back to 0 so empty types show no bar.
							float value = ((PlanCount) p).getCount()
									/ (float) max * 100;
							if (value < 80) {
								value += 10;
							}
							if (value > 0 && value <= 20) {
								value = 20;
							}
							if (((PlanCount) p).getCount() == 0) {
								value = 0;
							}
							((PlanCount) p).setProgressValue((int) value);
							EcTextProgressBar bar = (EcTextProgressBar) listTextProgressBar
									.get(index);
							bar.setProgressBar(((PlanCount) p).getProgressValue(),
									((PlanCount) p).getCount());
							bar.setTitle(PlanCount.getTypeText(((PlanCount) p)
									.getType()));
							index++;
						}
						StringBuilder sb = new StringBuilder();
						sb.append(total);
						sb.append("个");
						txtTotal.setText(sb.toString());

					}
				});

	}

	/**
	 * Sets the label and value of a TextProgressBar from a PlanCount, then invalidates it so the
	 * bar redraws.
	 */
	public void setProgress(PlanCount count, TextProgressBar bar) {
		String title = PlanCount.getTypeText(count.getType());
		bar.getLabel().setText(title);

		bar.setValue(count.getProgressValue(), count.getCount());
		bar.invalidate();
	}

	/** 设置顶部日历显示 */
	public void setTitleDate(String currDate) {

		/** 获取当前的日期 */
		String toyear = TimeDateFunction.toDate(TimeDateFunction.getCurrTime());
		// The current year is the text before the first '-' in today's date.
		String year = toyear
				.substring(0, toyear.indexOf("-"));
		int dateindex = currDate.indexOf(year);

		// A date in the current year loses its year and the following '-', then a leading zero, so
		// YYYY-0M-DD displays as M-DD; dates in other years are shown in full.
		if (dateindex == 0) {
			currDate = currDate.toString().replace(year, "")
					.replaceFirst("-", "");
			if (currDate.subSequence(0, 1).equals("0")) {
				currDate = currDate.replaceFirst("0", "");
			}
			txtCalender.setText(currDate);
		} else {
			txtCalender.setText(currDate.toString());
		}

	}

	/** 跳转日历 */
	static class BtnCalenderOnClick implements View.OnClickListener {

	    BtnCalenderOnClick(PlanSummaryActivity planSummaryactivity) {
	        activity = planSummaryactivity;
	    }

	    /**
	     * Builds the wheel date picker inside a two-button dialog, starting at strDate when that
	     * parses in the dialog pattern and at the current date otherwise.
	     */
	    public void onClick(View v) {
	        final DialogDoubleButton dateTimePickDialog;
	        final WheelMain wheelMain;
	        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy\u5E74MM\u6708dd\u65E5");
	        View contentView = LayoutInflater.from(activity)
	                .inflate(R.layout.dateview_grid, null);
	        ScreenInfo screenInfo = new ScreenInfo(activity);
	        wheelMain = new WheelMain(contentView, true);
	        wheelMain.screenheight = screenInfo.getHeight();
	        if (activity.strDate.equals(""))
	            activity.strDate = TimeDateFunction.getDateTimeToY_M_DStr(TimeDateFunction.getCurrTime());
	        Calendar calendar = Calendar.getInstance();
	        if (JudgeDate.isDate(activity.strDate, "yyyy\u5E74MM\u6708dd\u65E5")) {
	            try {
	                calendar.setTime(dateFormat.parse(activity.strDate));
	            } catch (ParseException e) {
	                e.printStackTrace();
	            }
	        }
	        // Calendar.MONTH is zero-based and is passed to the wheel unchanged.
	        wheelMain.initDateTimePicker(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), -1, -1);
	        dateTimePickDialog = new DialogDoubleButton(activity, "\u9009\u62E9\u65F6\u95F4", contentView, null);
	        if (dateTimePickDialog.btnOk != null)
	            dateTimePickDialog.btnOk.setOnClickListener(new View.OnClickListener() {

	                public void onClick(View v) {
	                    // startTime takes the query-format date that drives replaceDate, and
	                    // strDate takes the display-format date that seeds the next opening of the
	                    // dialog.
	                    activity.startTime = wheelMain.getStartTime();
	                    activity.strDate = wheelMain.getStartTimeToString();
	                    activity.replaceDate(activity.startTime);
	                    dateTimePickDialog.dismiss();
	                }
	            });
	    }

	    final PlanSummaryActivity activity;
	}

	static class BtnUnExeOnClick
	        implements View.OnClickListener {

	    BtnUnExeOnClick(PlanSummaryActivity planSummaryactivity) {
	        activity = planSummaryactivity;
	    }

	    public void onClick(View v) {
	        Intent intent = new Intent();
	        intent.setClass(activity, PlanUnExeActivity.class);
	        // The key matches INTENT_TIME, which PlanUnExeActivity reads.
	        intent.putExtra("time", activity.startTime);
	        activity.startActivity(intent);
	        BaseActivity.enterAnim(activity);
	    }

	    final PlanSummaryActivity activity;
	}
}
