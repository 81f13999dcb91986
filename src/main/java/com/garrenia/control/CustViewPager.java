/*
 * Extends the support ViewPager so paging can be switched off, and so a horizontal drag of over 10
 * pixels from touch-down stops the enclosing layout from intercepting the gesture. Both touch
 * handlers record the down X in a shared field and measure drift from it.
 */
package com.garrenia.control;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class  CustViewPager extends ViewPager
{
    /**
     * When true, both handlers return false without reaching ViewPager logic, so swipes neither
     * page nor are consumed.
     */
    private boolean noScroll = false;
    /**
     * X of the latest ACTION_DOWN; drift is measured from it.
     */
    private float keyDownX = 0;
    private AbsoluteLayoutView fatherLayout;
    public CustViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public CustViewPager(Context context)
    {
        super(context);
    }

    public void scrollTo(int x, int y)
    {
        super.scrollTo(x, y);
    }

    public void setNoScroll(boolean noScroll)
    {
        this.noScroll = noScroll;
    }
    
    public boolean isNoScroll() {
		return noScroll;
	}

	@Override
    public void setCurrentItem(int item)
    {
        super.setCurrentItem(item);
    }

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		if( ev.getAction() == MotionEvent.ACTION_DOWN ){
			keyDownX = ev.getX();
		}

		if (this.noScroll){
			return false;
		}else{
			// once the horizontal drag passes 10px, keep the parent layout from taking the gesture
			if( Math.abs(keyDownX-ev.getX()) > 10 ){
				fatherLayout.requestDisallowInterceptTouchEvent(true);
			}
			return super.onInterceptTouchEvent(ev);
		}
	}
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
    	if( ev.getAction() == MotionEvent.ACTION_DOWN ){
    		keyDownX = ev.getX();
    	}

        if (this.noScroll){
            return false;
        }else{
        	// Down at 100 then a move to 112 gives 12 > 10, so the parent is blocked; 108 would
        	// not.
        	if( Math.abs(keyDownX-ev.getX()) > 10 ){
        		fatherLayout.requestDisallowInterceptTouchEvent(true);
        	}
            return super.onTouchEvent(ev);
        }
    }

    /**
     * Needed before any drag while scrolling is enabled, as both handlers call it unchecked.
     */
    public void setFatherLayout(AbsoluteLayoutView fatherLayout) {
		this.fatherLayout = fatherLayout;
	}
}
