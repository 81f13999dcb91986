package com.garrenia.tool;

import java.util.Map;

import android.content.Context;

import com.garrenia.control.AbsoluteLayoutView;
import com.garrenia.control.CalendarView;
import com.garrenia.model.CustomDate;

/**
 * 创建并统一操作日历ViewPager里循环使用的几页CalendarView，index为ViewPager当前页对应的那一页
 */
public class CalendarViewBuilder {
	private CalendarView[] calendarViews;

	/**
	 * 创建count页日历，使用当前的视图方式(CalendarView.style)
	 */
	public CalendarView[] createMassCalendarViews(Context context, int count, CalendarView.CallBack callBack) {
		calendarViews = new CalendarView[count];
		for (int i = 0; i < count; i++) {
			calendarViews[i] = new CalendarView(context, CalendarView.style, callBack);
		}
		return calendarViews;
	}

	/**
	 * 当前页选中date(按天前后跳转)
	 */
	public void slideDate(CustomDate date, int index) {
		if (calendarViews != null) {
			calendarViews[index].setShowDate(date);
		}
	}

	/**
	 * 当前页显示每天的未执行计划数
	 */
	@SuppressWarnings("unchecked")
	public void setUnexe(Map dayUnexes, int index) {
		if (calendarViews != null) {
			calendarViews[index].setUnexe((Map<Integer, Integer>) dayUnexes);
		}
	}

	/**
	 * 当前页回到今天
	 */
	public void backTodayCalendarViews(int index) {
		if (calendarViews != null) {
			calendarViews[index].backToday();
		}
	}

	/**
	 * 所有页切换为月视图(0)或周视图(1)；新的格子大小经CallBack.onMesureCellHeight交给日历所在的布局
	 */
	public void swtichCalendarViewsStyle(int style, AbsoluteLayoutView layoutView) {
		CalendarView.style = style;
		if (calendarViews != null) {
			for (CalendarView view : calendarViews) {
				view.switchStyle(style);
			}
		}
	}
}
