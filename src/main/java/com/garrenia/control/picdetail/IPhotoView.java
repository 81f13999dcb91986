package com.garrenia.control.picdetail;

import android.graphics.RectF;
import android.view.View;
import android.widget.ImageView;

/**
 * Zoom and pan contract for a photo view. All scale setters and getters share the unit defined by
 * getMinScale().
 */
public interface IPhotoView {

    /**
     * Reports whether the view currently allows zooming.
     */
    public boolean canZoom();

    /**
     * Gets the Display Rectangle of the currently displayed Drawable. The
     * Rectangle is relative to this View and includes all scaling and
     * translations.
     */
    public RectF getDisplayRect();

    /**
     * @return The current minimum scale level. What this value represents
     *         depends on the current {@link android.widget.ImageView.ScaleType}
     */
    public float getMinScale();

    /**
     * @return The current middle scale level. What this value represents
     *         depends on the current {@link android.widget.ImageView.ScaleType}
     */
    public float getMidScale();

    /**
     * @return The current maximum scale level. What this value represents
     *         depends on the current {@link android.widget.ImageView.ScaleType}
     */
    public float getMaxScale();

    /**
     * Returns the current scale value
     *
     * @return float - current scale value
     */
    public float getScale();

    /**
     * Return the current scale type in use by the ImageView.
     */
    public ImageView.ScaleType getScaleType();

    /**
     * Takes no MotionEvent, so implementations get no coordinates or action from this call.
     */
    public void onTouch();

    /**
     * Whether to allow the ImageView's parent to intercept the touch event when the photo is scroll to it's horizontal edge.
     */
    public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge);

    /**
     * Allows you to set the lowest scale level for the PhotoView. The unit for
     * the new level is the same as that used by {@link #getMinScale()}.
     * 
     * @param minScale
     *            - The minimum scale level.
     */
    public void setMinScale(float minScale);

    /**
     * Sets the highest scale level, in the same unit as getMinScale(). It is the upper counterpart
     * of setMinScale and setMidScale.
     */
    public void setMaxScale(float maxScale);

    /**
     * Allows you to set the middle scale level for the PhotoView. The unit for
     * the new level is the same as that used by {@link #getMinScale()}.
     * 
     * @param midScale
     *            - The middle scale level.
     */
    public void setMidScale(float midScale);

    /**
     * Controls how the image should be resized or moved to match the size of
     * the ImageView. Any scaling or panning will happen within the confines of
     * this {@link android.widget.ImageView.ScaleType}.
     * 
     * @param scaleType
     *            - The desired scaling mode.
     */
    public void setScaleType(ImageView.ScaleType scaleType);
    
    /**
     * Turns zooming on or off. The result is reported by canZoom().
     */
    public void setZoomable(boolean zoomable);

    /**
     * Allows you to zoom the the PhotoView to the specified scale level, with a zoom
     * focal point.
     */
    public void zoomTo(float scale, float focalX, float focalY);

    // Setters

    /**
     * Register a callback to be invoked when the Photo displayed by this view
     * is long-pressed.
     * 
     * @param listener
     *            - Listener to be registered.
     */
    public void setOnLongClickListener(View.OnLongClickListener listener);

    /**
     * Register a callback to be invoked when the Matrix has changed for this
     * View. An example would be the user panning or scaling the Photo.
     * 
     * @param listener
     *            - Listener to be registered.
     */
    public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener);

    /**
     * Register a callback to be invoked when the Photo displayed by this View
     * is tapped with a single tap.
     * 
     * @param listener
     *            - Listener to be registered.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener);

    /**
     * Register a callback to be invoked when the ImageView
     * is tapped with a single tap.
     *
     * @param listener - Listener to be registered.
     */
    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener);

}
