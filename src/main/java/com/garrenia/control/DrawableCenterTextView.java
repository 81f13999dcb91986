/*
 * Horizontally centers a TextView's left drawable and its text as one block. Before the normal
 * drawing it shifts the canvas by half the space the drawable, padding and text leave free.
 */
package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

public class DrawableCenterTextView extends TextView {
	public DrawableCenterTextView(Context context) {
		super(context);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableCenterTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onDraw(Canvas canvas) 
	{
		Drawable[] drawables = getCompoundDrawables();
		if (drawables != null) 
		{
			// Only the left drawable is considered; without it, the view draws as a plain
			// TextView.
			Drawable drawable = drawables[0]; //左边图片
			if (drawable != null) 
			{
				float textWidth = getPaint().measureText(getText().toString());//得到文字的宽度
				int drawablePadding = getCompoundDrawablePadding();//得到图片与文字间隔
				int drawableWidth = drawable.getIntrinsicWidth();//得到图片的宽度
				float bodyWidth = textWidth + drawableWidth + drawablePadding; //得到图片文字内容宽度
				// For example, a width of 200, text of 80, a drawable of 24 and padding of 8 give
				// a body of 112, so the canvas shifts right by 44.
				canvas.translate((getWidth()-bodyWidth)/2, 0);//平移画布到文字内容处
			}
		}
		super.onDraw(canvas);
	}


}
