/*
 * Lets the user drag an image with one finger and pinch-zoom it with two by moving its layout
 * frame directly. onTouchEvent tracks a mode (drag, zoom or none) across events. On release it
 * pulls a stray edge back inside the screen bounds given to the three-argument constructor,
 * animates that jump, enforces a 100 px minimum size and toggles the three layouts passed to
 * addLayout. onDraw records the first drawn frame, which setZoomAnother restores.
 */
package com.garrenia.control;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.FloatMath;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

@SuppressLint("FloatMath")
public class TouchImageView extends ImageView {
	
	static final int NONE = 0;
	static final int DRAG = 1;
	static final int ZOOM = 2;	
	static final int BIGGER = 3;
	static final int SMALLER = 4;
	private int mode = NONE;
    /**
     * Fraction of the width or height added or removed per edge on each pinch step; 0.04 turns a
     * 500 px width into 540 or 460.
     */
    private  float scale = (float) 0.04;
    /**
     * Screen bounds used by the release snap; only the three-argument constructor sets them,
     * otherwise they stay 0.
     */
    private int screenW;
    private int screenH;
	private float beforeLenght;
	private float afterLenght;
	

	RelativeLayout endeshead;
	
	LinearLayout layImgSize;
	
	LinearLayout layToolBar;
	
	private int start_x;
	private int start_y;
	/**
	 * Raw screen coordinates of the last handled touch event; the next drag move places the view
	 * from them.
	 */
	private int stop_x;
	private int stop_y;
	private TranslateAnimation trans;

	int oleft = 0;
	int oright = 0;
	int otop = 0;
	int obottom = 0;
	private boolean frameRecorded = false;
	
	public TouchImageView(Context context,int screenW, int screenH) {
	
		super(context);
		this.setPadding(0, 0, 0, 0);
		this.screenW = screenW;
		this.screenH = screenH;
	}
	public TouchImageView(Context context,
			AttributeSet attrs) {
		super(context,attrs);
	}

    private void setPosition(int left, int top, int right, int bottom) {

        layout(left, top, right, bottom);
    }
    
    /**
     * m chooses the direction (BIGGER or SMALLER) and y is the fraction moved per edge, so the
     * total size changes by twice y.
     */
    private void setScale(float y,int m){

    	if(m == BIGGER){
    	setFrame(getLeft() - (int)(getWidth()*y),
    			getTop() - (int)(getHeight()*y),
    			getRight() + (int)(getWidth()*y),
    			getBottom() + (int)(getHeight()*y));
    	}else if(m == SMALLER){
    	setFrame(getLeft() + (int)(getWidth()*y),
    			getTop() + (int)(getHeight()*y),
    			getRight() - (int)(getWidth()*y),
    			getBottom() - (int)(getHeight()*y));
    	}  	
    }
    
	
    /**
     * Distance in pixels between the first two pointers; the event must carry at least two.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return FloatMath.sqrt(x * x + y * y);
    }
    
	/**
	 * setLayoutVisible checks only endeshead for null, so all three layouts are expected to be set
	 * together here.
	 */
	public void addLayout(RelativeLayout endeshead, LinearLayout layImgSize, LinearLayout layBottom) {
		this.endeshead = endeshead;
		this.layImgSize = layImgSize;
		this.layToolBar = layBottom;
		
	}
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// Records the first laid-out frame so setZoomAnother can restore it.
		if(!frameRecorded){
			frameRecorded = true;
			oleft = getLeft();
			oright = getRight();
			otop = getTop();
			obottom = getBottom();
		}


	}	
	
	@Override
	@SuppressLint("FloatMath")
	public boolean onTouchEvent(MotionEvent event) {

		switch (event.getAction() & MotionEvent.ACTION_MASK) {
        case MotionEvent.ACTION_DOWN:
        	mode = DRAG;
        	stop_x = (int) event.getRawX();
        	stop_y = (int) event.getRawY();
        	start_x = stop_x - this.getLeft();
        	start_y = stop_y - this.getTop();
        	if (event.getPointerCount() == 2){
        		beforeLenght = spacing(event);
        	}
        	break;

        case MotionEvent.ACTION_POINTER_DOWN:
        	// Zoom only starts when the fingers are more than 10 px apart, which keeps
        	// near-coincident touches in drag mode.
        	if (spacing(event) > 10f) {
        		mode = ZOOM;
        		beforeLenght = spacing(event);
            }
            break;
            
		case MotionEvent.ACTION_UP:
			int left = 0;
			int top = 0;
			
			// When the image fits vertically, whichever edge has left the screen is pinned back,
			// and top keeps how far the view jumped; for example, screenH 800, height 300 and top
			// 600 give bottom 900, an offset of 100 and a new top of 500.
			if(this.getHeight()
					<= screenH){
					if (this.getTop() < 0) {
					    top = this.getTop();
					    this.layout(this.getLeft(), 0, this.getRight(),
					    this.getHeight() + 0);
					    }else if (this.getBottom() >= screenH) {
					    top = (this.getHeight() - screenH + this.getTop());
					    this.layout(this.getLeft(), screenH - this.getHeight(), this.getRight(), screenH);
					    }
			}else{
				// An image taller than the screen may overhang both edges; it only moves when a
				// gap opens at the top (top > 0) or at the bottom (btm < 0).
				top = this.getTop();
				int btm = (this.getHeight() - screenH + this.getTop());
			if(top > 0){
				this.layout(this.getLeft(), 0, this.getRight(), this.getHeight() + 0);
				}
			else if(btm < 0){
				this.layout(this.getLeft(), screenH - this.getHeight(), this.getRight(), screenH);
				top = btm;
			}else {
				top = 0;
			}
			}
			
			// Same snapping rules, applied horizontally against screenW.
			if(this.getWidth() <= screenW){
				if (this.getLeft() < 0) {
				    left = this.getLeft();
				    this.layout(0, this.getTop(), this.getWidth() + 0,
				    this.getBottom());
				    }else if (this.getRight() > screenW) {
				    left = (this.getWidth() - screenW + this.getLeft());
				    this.layout(screenW - this.getWidth(), this.getTop(), screenW,
				    this.getBottom());
				    }
			}else{
				left  = this.getLeft();
				int right = (this.getWidth() - screenW + this.getLeft());
			if(left > 0){
				this.layout(0, this.getTop(), this.getWidth() + 0, this.getBottom());
				}
			else if (right < 0){
				this.layout(screenW - this.getWidth(), this.getTop(), screenW, this.getBottom());
				left = right;
			}else {
				left = 0;
			}
			}
			
			// Grows in 4% steps (at least 1 px per edge) until both sides reach 100 px.
			while(this.getHeight() < 100 || this.getWidth() < 100){
				int dw = Math.max(1, (int)(getWidth()*scale));
				int dh = Math.max(1, (int)(getHeight()*scale));
				setFrame(getLeft() - dw, getTop() - dh, getRight() + dw, getBottom() + dh);
			}
			
			
			// The animation starts at the old offset and slides to the new layout, so the snap
			// looks gradual.
			if(left != 0||top != 0){
		    trans = new TranslateAnimation(left, 0, top, 0);
        	trans.setDuration(500);
        	this.startAnimation(trans);
			}

			// Every release, whether after a drag or a zoom, flips the toolbars' visibility.
			setLayoutVisible();

            mode=NONE;
			break;
			
		case MotionEvent.ACTION_POINTER_UP:
			mode=NONE;		
			break;
			
		case MotionEvent.ACTION_MOVE:
			if (mode == DRAG){
				// Uses the raw coordinates saved from the previous event, then stores the current
				// ones for the next move.
				setPosition(stop_x - start_x, stop_y - start_y,
                        stop_x + this.getWidth() - start_x,
                        stop_y - start_y + this.getHeight());
                stop_x = (int) event.getRawX();
                stop_y = (int) event.getRawY();

            }else if (mode == ZOOM) {
					if (spacing(event) > 10f) {
						afterLenght = spacing(event);
						float gapLenght = afterLenght - beforeLenght;
						float gap = Math.abs(gapLenght);
						
						// Each qualifying move scales by the fixed step however far the fingers
						// moved, and only while the view is wider than 70 px; resetting
						// beforeLenght makes the next step compare against this spacing.
						if (gapLenght != 0 && gap > 5f && this.getWidth() > 70) {
	                        float scale_temp = 0;
	                        if (gapLenght > 0){
	               
	                            scale_temp = scale;
	                            setScale(scale_temp,BIGGER);
	                        }                                                                                          
	                        else{

	                            scale_temp = scale;
	                            setScale(scale_temp,SMALLER);
	                        }

	                        beforeLenght = afterLenght;
						 }
					}
				}
	    default:
	        break;
		}
		
		// Consuming every event keeps the following move and up events coming to this view.
		return true;
	}
	
	public void setLayoutVisible(){
		if(null != endeshead){
			if(endeshead.getVisibility() == View.VISIBLE)
			{
				endeshead.setVisibility(View.GONE);
				layImgSize.setVisibility(View.GONE);
				layToolBar.setVisibility(View.GONE);
			}
			else
			{
				endeshead.setVisibility(View.VISIBLE);
				layImgSize.setVisibility(View.VISIBLE);
				layToolBar.setVisibility(View.VISIBLE);
			}

		}
		
	}
	
	/**
	 * Grows each edge by 10% of the current size, so a 500 px width becomes 600; the casts
	 * truncate fractions.
	 */
	public void setScaleZoomIn(){
        setFrame(getLeft() - (int)(getWidth()*0.1),getTop() - (int)(getHeight()*0.1),getRight() + (int)(getWidth()*0.1),getBottom()+ (int)(getHeight()*0.1));
	}
	
	public void setScaleZoomOut(){
		setFrame(getLeft() + (int)(getWidth()*0.1),getTop() + (int)(getHeight()*0.1),getRight() - (int)(getWidth()*0.1),getBottom() - (int)(getHeight()*0.1));
	}
	/**
	 * Restores the frame recorded on the first onDraw; before that draw the fields are all 0.
	 */
	public void setZoomAnother(){
		setFrame(oleft, otop, oright, obottom);
	}
}
