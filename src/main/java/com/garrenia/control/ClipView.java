/*
 * Draws a crop-frame overlay: the area outside a centred circle or square is dimmed with
 * translucent black and the shape is outlined in white. The static TYPE_START is shared by every
 * ClipView and picks the shape: 0 draws the circle, any other value the square. setStart writes
 * that shared value, and it is read at the next onDraw.
 */
package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class ClipView extends View {
	public final static int CIRCULAR=0;			//圆形
	public final static int RECTANGULAR=1;		//矩形
	public final static int INNER_CIRCLE=150;
	public final static int BORDERDISTANCE=0;
	private Paint mPaint=new Paint();
	private Context mContext;
	public static int TYPE_START=0;
	
	public ClipView(Context context) {  
	    this(context,null);
		mContext = context;
	}  
	
	public ClipView(Context context, AttributeSet attrs) {  
	    this(context, attrs,0);
		mContext = context;
	}  
	
	public ClipView(Context context, AttributeSet attrs, int defStyle) {  
	    super(context, attrs, defStyle);  
		mContext = context;
	} 
  
	/**
	 * 把dip转换为像素
	 * @param dipValue dip值
	 * @return 像素值
	 */
	public static int dip2px(Context context, float dipValue){ 
		// Adding 0.5 before the int cast rounds to the nearest pixel: 150 dip at density 2.0 gives
		// 300 px.
		final float scale = context.getResources().getDisplayMetrics().density; 
		return (int)(dipValue * scale + 0.5f); 
	} 
	
	@Override  
	protected void onDraw(Canvas canvas) {  
	    super.onDraw(canvas);  
	    int width=getWidth();
	    int height=getHeight();
	    if(TYPE_START==0)//圆形
	    {
	    	// mContext, set in each constructor, supplies the screen density for this conversion.
	    	int circleRadials = dip2px(mContext,INNER_CIRCLE);
	        mPaint.setColor(Color.WHITE);  
	        mPaint.setDither(true);  
	        mPaint.setAntiAlias(false);  
	        mPaint.setStrokeWidth(4);  
	        mPaint.setStyle(Paint.Style.STROKE);
	        canvas.drawCircle(width/2, height/2, circleRadials, mPaint);
	        
	        mPaint.setColor(0xaa000000);  
	        // A stroke as wide as the view height, centred at radius r-2+height/2, covers from r-2
	        // outward by one full height, dimming everything outside the circle.
	        mPaint.setStrokeWidth(height);
	        canvas.drawCircle(width/2, height/2, circleRadials-2+height/2, mPaint);
	        
	        // The white ring is drawn again after the dark ring so that it lies on top.
	        mPaint.setColor(Color.WHITE);  
	        mPaint.setStrokeWidth(4);  
	        canvas.drawCircle(width/2, height/2, circleRadials, mPaint);
	    }
	    else//方形
	    {
	    	// The square's side equals the view width and it is centred vertically: width 600 and
	    	// height 1000 put it between y=200 and y=800.
	    	int ww =  width + BORDERDISTANCE;
	        mPaint.setColor(0xaa000000);
	        canvas.drawRect(0,0,width,(height-ww)/2,mPaint);
	        canvas.drawRect(0,(height+ww)/2,width,height,mPaint);
	        canvas.drawRect(0, (height-ww)/2, 0, (height+ww)/2, mPaint);
	        canvas.drawRect(ww, (height-ww)/2, width, (height+ww)/2, mPaint);

	        mPaint.setColor(Color.WHITE);
	        mPaint.setStrokeWidth(2);

	        canvas.drawLine(0, (height-ww)/2,ww, (height-ww)/2,mPaint);
	        canvas.drawLine(0, (height+ww)/2,ww, (height+ww)/2,mPaint);
	        canvas.drawLine(0, (height-ww)/2,0, (height+ww)/2,mPaint);
	        canvas.drawLine(ww, (height-ww)/2,ww, (height+ww)/2,mPaint);
	    }
	    
	}  
	
	public void setStart(int flag){
		TYPE_START=flag;
	}
}
