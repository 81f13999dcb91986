/*
 * Shows a TextView's text turned a quarter turn. It swaps width and height during measure and
 * layout, then rotates the canvas when drawing; bottom gravity selects the -90 degree turn, and
 * any other gravity the 90 degree one.
 */
package com.garrenia.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Region;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class VerticalTextView extends TextView {
    final boolean topDown;

    public VerticalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        final int gravity = getGravity();
        if (Gravity.isVertical(gravity)
                && (gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.BOTTOM) {
            // Bottom gravity is replaced by top while keeping the horizontal part, and the bottom
            // choice is kept in topDown instead.
            setGravity((gravity & Gravity.HORIZONTAL_GRAVITY_MASK)
                    | Gravity.TOP);
            topDown = false;
        } else
            topDown = true;
    }

    @Override
    public void draw(Canvas canvas) {
        if (topDown) {
            canvas.translate(getHeight(), 0);
            canvas.rotate(90);
        } else {
            canvas.translate(0, getWidth());
            canvas.rotate(-90);
        }
        canvas.clipRect(0, 0, getWidth(), getHeight(), Region.Op.REPLACE);
        super.draw(canvas);
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // Measuring with swapped specs and then swapping the result reports the rotated size to
        // the parent.
        super.onMeasure(heightMeasureSpec,widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected boolean setFrame(int l, int t, int r, int b) {
        // Keeps the top-left corner and swaps the two sizes, so a 30 by 100 slot from the parent
        // becomes a 100 by 30 frame in which the text is laid out before rotation.
        return super.setFrame(l, t, l+b-t, t+r-l);
    }
}
