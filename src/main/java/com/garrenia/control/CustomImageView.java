package com.garrenia.control;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.garrenia.activity.R;

/**
 * 圆形或圆角的图片(type: circle / round, borderRadius 为圆角半径)
 */
public class CustomImageView extends ImageView {

	public static final int TYPE_CIRCLE = 0;
	public static final int TYPE_ROUND = 1;

	private int type = TYPE_CIRCLE;
	private int borderRadius;
	private final Path clipPath = new Path();
	private final RectF rect = new RectF();

	public CustomImageView(Context context) {
		this(context, null);
	}

	public CustomImageView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		borderRadius = (int) (10 * context.getResources().getDisplayMetrics().density);
		if (attrs != null) {
			TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CustomImageView, defStyle, 0);
			borderRadius = a.getDimensionPixelSize(R.styleable.CustomImageView_borderRadius, borderRadius);
			type = a.getInt(R.styleable.CustomImageView_type, TYPE_CIRCLE);
			Drawable src = a.getDrawable(R.styleable.CustomImageView_src);
			if (src != null) {
				setImageDrawable(src);
			}
			a.recycle();
		}
		setScaleType(ScaleType.CENTER_CROP);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		clipPath.reset();
		if (type == TYPE_CIRCLE) {
			clipPath.addCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, Path.Direction.CW);
		} else {
			rect.set(0, 0, getWidth(), getHeight());
			clipPath.addRoundRect(rect, borderRadius, borderRadius, Path.Direction.CW);
		}
		int save = canvas.save();
		canvas.clipPath(clipPath);
		super.onDraw(canvas);
		canvas.restoreToCount(save);
	}
}
