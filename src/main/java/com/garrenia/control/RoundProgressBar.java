package com.garrenia.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.garrenia.activity.R;

/**
 * 圆形进度条: 圆环上画出进度, 中间显示百分比
 */
public class RoundProgressBar extends View {

	public static final int STROKE = 0;
	public static final int FILL = 1;

	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final RectF oval = new RectF();

	private int roundColor;
	private int roundProgressColor;
	private float roundWidth;
	private int textColor;
	private float textSize;
	private int max;
	private boolean textIsDisplayable;
	private int style;
	private int progress;

	public RoundProgressBar(Context context) {
		this(context, null);
	}

	public RoundProgressBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundProgressBar, defStyle, 0);
		roundColor = a.getColor(R.styleable.RoundProgressBar_roundColor, Color.LTGRAY);
		roundProgressColor = a.getColor(R.styleable.RoundProgressBar_roundProgressColor, Color.GREEN);
		roundWidth = a.getDimension(R.styleable.RoundProgressBar_roundWidth, 3 * density);
		textColor = a.getColor(R.styleable.RoundProgressBar_rtextColor, Color.GREEN);
		textSize = a.getDimension(R.styleable.RoundProgressBar_rtextSize, 12 * density);
		max = a.getInteger(R.styleable.RoundProgressBar_max, 100);
		textIsDisplayable = a.getBoolean(R.styleable.RoundProgressBar_textIsDisplayable, true);
		style = a.getInt(R.styleable.RoundProgressBar_style, STROKE);
		a.recycle();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float center = Math.min(getWidth(), getHeight()) / 2f;
		float radius = center - roundWidth / 2;
		// 底环
		paint.setColor(roundColor);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(roundWidth);
		canvas.drawCircle(center, center, radius, paint);
		// 进度
		int percent = max > 0 ? (int) (progress * 100L / max) : 0;
		if (textIsDisplayable && style == STROKE) {
			paint.setStrokeWidth(0);
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(textSize);
			String text = percent + "%";
			canvas.drawText(text, center - paint.measureText(text) / 2, center + textSize / 2, paint);
		}
		paint.setStrokeWidth(roundWidth);
		paint.setColor(roundProgressColor);
		oval.set(center - radius, center - radius, center + radius, center + radius);
		float sweep = max > 0 ? 360f * progress / max : 0;
		if (style == FILL) {
			paint.setStyle(Paint.Style.FILL_AND_STROKE);
			if (progress != 0) {
				canvas.drawArc(oval, -90, sweep, true, paint);
			}
		} else {
			paint.setStyle(Paint.Style.STROKE);
			canvas.drawArc(oval, -90, sweep, false, paint);
		}
	}

	public synchronized int getProgress() {
		return progress;
	}

	/**
	 * 设置进度, 可在非UI线程调用
	 */
	public synchronized void setProgress(int progress) {
		if (progress < 0) {
			progress = 0;
		}
		if (progress > max) {
			progress = max;
		}
		this.progress = progress;
		postInvalidate();
	}
}
