/*
 * Draws a progress bar whose number label rides along the fill. setValue stores the label text and
 * the progress, and onDraw places the text at the fill's end, centered vertically.
 */
package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garrenia.activity.PlanSummaryActivity;

public class TextProgressBar extends ProgressBar {
	
	int progress;
	String value;
	private Paint mPaint;
	
	
	public TextProgressBar(Context context) {
		super(context);
		initText();
	}

	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		 
		initText();
	}

	public TextProgressBar(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		 
		initText();
	}

	private void initText() {
		mPaint = new Paint();
		mPaint.setAntiAlias(true);
		mPaint.setTextSize(32);
		mPaint.setColor(Color.BLACK);
	}

	/**
	 * Looks up a label view whose id is stored as this bar's tag; the context must be a
	 * PlanSummaryActivity and the tag an Integer.
	 */
	public TextView getLabel(){
		TextView label = (TextView) ((PlanSummaryActivity) this.getContext()).findViewById((Integer) this.getTag());
		return label;
	}
	 
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect bounds = new Rect();
		mPaint.getTextBounds(value, 0, value.length(), bounds);
		// Centers the text on the point progress/100 of the width; for example, width 400 and
		// progress 50 put the text's center near x = 200.
		int x = (int) ((Float.valueOf((float) getWidth() * getProgress()) / 100) -  bounds.centerX());
		int y = (getHeight() / 2) - bounds.centerY();
		
		// A value of "0" draws no label.
		if(value.equals("0"))
		{
			canvas.drawText("",0,0,new Paint());
		}
		else{canvas.drawText(String.valueOf(value), x, y, mPaint);
	}}
	
	 
	@Override
	public void setProgress(int progress) {
		
		super.setProgress(progress);
	}
	
	public void setValue(int progress,int Value){
		this.progress=progress;
		 value=String.valueOf(Value);
		setProgress(progress);
	}
}
