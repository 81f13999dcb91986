package com.garrenia.model;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.CompoundButton;

import com.garrenia.R;

/**
 * 开关按钮：点击切换选中状态，选中时滑块在右、底色为 onColor，未选中时滑块在左、底色为 offColor
 */
public class SwitchButton extends CompoundButton {
	private int onColor;
	private int offColor;
	private int thumbColor;
	private float thumbWidth;
	private float thumbHeight;
	private float thumbMargin;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private RectF rect = new RectF();

	public SwitchButton(Context context) {
		this(context, null);
	}

	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SwitchButton);
		onColor = ta.getColor(R.styleable.SwitchButton_onColor, 0xFF45C754);
		offColor = ta.getColor(R.styleable.SwitchButton_offColor, 0xFFE3E3E3);
		thumbColor = ta.getColor(R.styleable.SwitchButton_thumbColor, 0xFFFFFFFF);
		thumbWidth = ta.getDimension(R.styleable.SwitchButton_thumb_width, 24 * density);
		thumbHeight = ta.getDimension(R.styleable.SwitchButton_thumb_height, 24 * density);
		thumbMargin = ta.getDimension(R.styleable.SwitchButton_thumb_margin, 2 * density);
		ta.recycle();
		setClickable(true);
		setButtonDrawable(null);
		setBackgroundDrawable(null);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int w = (int) (thumbWidth * 2 + thumbMargin * 2) + getPaddingLeft() + getPaddingRight();
		int h = (int) (thumbHeight + thumbMargin * 2) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		float left = getPaddingLeft();
		float top = getPaddingTop();
		float right = getWidth() - getPaddingRight();
		float bottom = getHeight() - getPaddingBottom();
		float radius = (bottom - top) / 2;
		paint.setColor(isChecked() ? onColor : offColor);
		rect.set(left, top, right, bottom);
		canvas.drawRoundRect(rect, radius, radius, paint);
		float size = Math.min(thumbWidth, bottom - top - thumbMargin * 2);
		float thumbLeft = isChecked() ? right - thumbMargin - size : left + thumbMargin;
		float thumbTop = top + (bottom - top - size) / 2;
		paint.setColor(thumbColor);
		rect.set(thumbLeft, thumbTop, thumbLeft + size, thumbTop + size);
		canvas.drawOval(rect, paint);
	}
}
