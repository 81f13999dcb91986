package com.garrenia.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garrenia.activity.R;

/**
 * 圆角图片, 可带边框; sendState 为 true 时(图片发送中)盖一层半透明的灰色
 */
public class RoundedImageView extends ImageView {

	/** 图片是否在发送中 */
	public boolean sendState = false;

	private float cornerRadius = 0;
	private int borderWidth = 0;
	private int borderColor = Color.BLACK;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();
	private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public RoundedImageView(Context context) {
		this(context, null);
	}

	public RoundedImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RoundedImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.RoundedImageView, defStyle, 0);
			cornerRadius = a.getDimensionPixelSize(R.styleable.RoundedImageView_corner_radius, 0);
			borderWidth = a.getDimensionPixelSize(R.styleable.RoundedImageView_border_width, 0);
			borderColor = a.getColor(R.styleable.RoundedImageView_border_color, Color.BLACK);
			if (a.hasValue(R.styleable.RoundedImageView_round_background)) {
				setBackgroundColor(a.getColor(R.styleable.RoundedImageView_round_background, Color.TRANSPARENT));
			}
			a.recycle();
		}
		borderPaint.setStyle(Paint.Style.STROKE);
		maskPaint.setColor(0x88000000);
	}

	/** 圆角半径(像素) */
	public void setCornerRadius(float radius) {
		cornerRadius = radius;
		invalidate();
	}

	public float getCornerRadius() {
		return cornerRadius;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		rect.set(0, 0, getWidth(), getHeight());
		clipPath.reset();
		clipPath.addRoundRect(rect, cornerRadius, cornerRadius, Path.Direction.CW);
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		if (sendState) {
			canvas.drawRect(rect, maskPaint);
		}
		canvas.restoreToCount(save);
		if (borderWidth > 0) {
			borderPaint.setColor(borderColor);
			borderPaint.setStrokeWidth(borderWidth);
			rect.inset(borderWidth / 2f, borderWidth / 2f);
			canvas.drawRoundRect(rect, cornerRadius, cornerRadius, borderPaint);
		}
	}
}
