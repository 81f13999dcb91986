package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.garrenia.model.CustomDate;

import java.util.Calendar;
import java.util.Map;

/**
 * 日程的日历: 月视图画出整月(每周一行, 周日在前), 周视图只画选中日期所在的一周(画在它在月视图中的那一行);
 * 点击某天选中它, 左右翻页换月或换周, 有未执行计划的日子下面画一个点
 */
public class CalendarView extends View {

	/** 月视图 */
	public static final int MONTH_STYLE = 0;
	/** 周视图 */
	public static final int WEEK_STYLE = 1;
	/** 当前的视图方式, 所有日历共用: 0 月视图, 1 周视图 */
	public static int style = MONTH_STYLE;

	private static final int TOTAL_COL = 7;
	private static final int TOTAL_ROW = 6;

	/**
	 * 日历的回调
	 */
	public interface CallBack {
		/**
		 * 量出格子大小后回调
		 * @param row 选中日期在月视图中的行(从0起)
		 * @param mCellSpace 格子的边长
		 */
		void onMesureCellHeight(int row, int mCellSpace);

		/** 显示的月或周换了(翻页) */
		void changeDate(CustomDate date);

		/** 选中了一天 */
		void switchDate(CustomDate date);
	}

	private final CallBack mCallBack;
	private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint circlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private int mCellSpace;
	/** 选中的日期 */
	private CustomDate mShowDate;
	/** 未执行计划数: 选中月份的 (日-1) -> 个数 */
	private Map<Integer, Integer> dayUnexes;
	private int unexeYear, unexeMonth;
	/** 日历是否在上下移动(移动中不响应点击) */
	private boolean isCalMoving = false;
	private float downX, downY;

	public CalendarView(Context context, int style, CallBack mCallBack) {
		super(context);
		CalendarView.style = style;
		this.mCallBack = mCallBack;
		textPaint.setTextAlign(Paint.Align.CENTER);
		setShowDate(new CustomDate());
	}

	public boolean getIsCalMoving() {
		return isCalMoving;
	}

	public void setIsCalMoving(boolean isCalMoving) {
		this.isCalMoving = isCalMoving;
	}

	public CustomDate getShowDate() {
		return mShowDate;
	}

	/**
	 * 选中一天(并显示它所在的月或周), 回调 switchDate
	 */
	public void setShowDate(CustomDate date) {
		mShowDate = withWeek(new CustomDate(date.year, date.month, date.day));
		measureCallBack();
		invalidate();
		if (mCallBack != null) {
			mCallBack.switchDate(mShowDate);
		}
	}

	/** 只换选中的日期, 不回调(翻页时新的一页先接上原来那页的日期) */
	void moveTo(CustomDate date) {
		mShowDate = withWeek(new CustomDate(date.year, date.month, date.day));
	}

	/** 回到今天 */
	public void backToday() {
		setShowDate(new CustomDate());
	}

	/** 切换月视图(0)或周视图(1) */
	public void switchStyle(int style) {
		CalendarView.style = style;
		measureCallBack();
		invalidate();
	}

	/** 往右翻: 下个月或下一周 */
	public void rightSlide() {
		slide(1);
	}

	/** 往左翻: 上个月或上一周 */
	public void leftSlide() {
		slide(-1);
	}

	private void slide(int step) {
		Calendar c = toCalendar(mShowDate);
		if (style == MONTH_STYLE) {
			// 换月时选中该月的1号, 本月则选中今天
			c.set(Calendar.DAY_OF_MONTH, 1);
			c.add(Calendar.MONTH, step);
			Calendar today = Calendar.getInstance();
			if (c.get(Calendar.YEAR) == today.get(Calendar.YEAR) && c.get(Calendar.MONTH) == today.get(Calendar.MONTH)) {
				c = today;
			}
		} else {
			c.add(Calendar.DAY_OF_MONTH, 7 * step);
		}
		CustomDate date = fromCalendar(c);
		if (mCallBack != null) {
			mCallBack.changeDate(date);
		}
		setShowDate(date);
	}

	/**
	 * 设置选中月份每天的未执行计划数
	 * @param dayUnexes (日-1) -> 个数, 为 null 时都没有
	 */
	public void setUnexe(Map<Integer, Integer> dayUnexes) {
		this.dayUnexes = dayUnexes;
		unexeYear = mShowDate.year;
		unexeMonth = mShowDate.month;
		invalidate();
	}

	private static Calendar toCalendar(CustomDate date) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(date.year, date.month - 1, date.day);
		return c;
	}

	private static CustomDate fromCalendar(Calendar c) {
		CustomDate date = new CustomDate(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
		date.week = c.get(Calendar.DAY_OF_WEEK) - 1;
		return date;
	}

	private static CustomDate withWeek(CustomDate date) {
		date.week = toCalendar(date).get(Calendar.DAY_OF_WEEK) - 1;
		return date;
	}

	/** 某月1号是星期几(0为星期日) */
	private static int firstWeekDay(int year, int month) {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(year, month - 1, 1);
		return c.get(Calendar.DAY_OF_WEEK) - 1;
	}

	/** 选中日期在月视图中的行 */
	private int getSelectedRow() {
		return (firstWeekDay(mShowDate.year, mShowDate.month) + mShowDate.day - 1) / TOTAL_COL;
	}

	/** 月视图格子(row, col)上的日期 */
	private CustomDate dateAt(int row, int col) {
		Calendar c = toCalendar(mShowDate);
		c.set(Calendar.DAY_OF_MONTH, 1);
		c.add(Calendar.DAY_OF_MONTH, row * TOTAL_COL + col - firstWeekDay(mShowDate.year, mShowDate.month));
		return fromCalendar(c);
	}

	private void measureCallBack() {
		if (mCallBack != null && mCellSpace > 0) {
			mCallBack.onMesureCellHeight(getSelectedRow(), mCellSpace);
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		mCellSpace = Math.min(w / TOTAL_COL, h > 0 ? h / TOTAL_ROW : w / TOTAL_COL);
		textPaint.setTextSize(mCellSpace / 3f);
		measureCallBack();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (mCellSpace <= 0) {
			return;
		}
		int selectedRow = getSelectedRow();
		for (int row = 0; row < TOTAL_ROW; row++) {
			if (style == WEEK_STYLE && row != selectedRow) {
				continue;
			}
			for (int col = 0; col < TOTAL_COL; col++) {
				drawCell(canvas, row, col);
			}
		}
	}

	private void drawCell(Canvas canvas, int row, int col) {
		CustomDate date = dateAt(row, col);
		boolean inMonth = date.month == mShowDate.month;
		// 月视图不画下个月的整行
		if (style == MONTH_STYLE && row > 0 && dateAt(row, 0).month != mShowDate.month) {
			return;
		}
		float cx = col * mCellSpace + mCellSpace / 2f;
		float cy = row * mCellSpace + mCellSpace / 2f;
		boolean selected = CustomDate.isSameDate(date, mShowDate);
		Calendar today = Calendar.getInstance();
		boolean isToday = date.year == today.get(Calendar.YEAR) && date.month == today.get(Calendar.MONTH) + 1
				&& date.day == today.get(Calendar.DAY_OF_MONTH);
		if (selected) {
			circlePaint.setColor(0xFF2A9DF4);
			canvas.drawCircle(cx, cy, mCellSpace / 2.5f, circlePaint);
		}
		textPaint.setColor(selected ? Color.WHITE : isToday ? 0xFF2A9DF4 : inMonth || style == WEEK_STYLE ? Color.BLACK
				: Color.LTGRAY);
		canvas.drawText(String.valueOf(date.day), cx, cy + textPaint.getTextSize() / 3, textPaint);
		if (dayUnexes != null && date.year == unexeYear && date.month == unexeMonth) {
			Integer count = dayUnexes.get(date.day - 1);
			if (count != null && count > 0) {
				circlePaint.setColor(selected ? Color.WHITE : Color.RED);
				canvas.drawCircle(cx, cy + mCellSpace / 4f, mCellSpace / 20f, circlePaint);
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			downX = event.getX();
			downY = event.getY();
			break;
		case MotionEvent.ACTION_UP:
			float slop = mCellSpace / 4f;
			if (!isCalMoving && mCellSpace > 0 && Math.abs(event.getX() - downX) < slop
					&& Math.abs(event.getY() - downY) < slop) {
				int col = (int) (downX / mCellSpace);
				int row = (int) (downY / mCellSpace);
				if (col >= 0 && col < TOTAL_COL && row >= 0 && row < TOTAL_ROW
						&& (style == MONTH_STYLE ? row == 0 || dateAt(row, 0).month == mShowDate.month : row == getSelectedRow())) {
					setShowDate(dateAt(row, col));
				}
			}
			break;
		}
		return true;
	}
}
