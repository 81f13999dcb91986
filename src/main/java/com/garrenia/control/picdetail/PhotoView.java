package com.garrenia.control.picdetail;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.garrenia.activity.ViewPagerActivity;

/**
 * 查看原图的图片: 可缩放拖动(PhotoViewAttacher), 单击退出查看
 */
public class PhotoView extends ImageView implements IPhotoView {

	private final PhotoViewAttacher mAttacher;

	public PhotoView(Context context, final ViewPagerActivity activity) {
		super(context);
		mAttacher = new PhotoViewAttacher(this);
		PhotoViewAttacher.OnViewTapListener exit = new PhotoViewAttacher.OnViewTapListener() {
			@Override
			public void onViewTap(View view, float x, float y) {
				if (activity != null) {
					activity.exitActivity();
				}
			}
		};
		mAttacher.setOnViewTapListener(exit);
		mAttacher.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
			@Override
			public void onPhotoTap(View view, float x, float y) {
				if (activity != null) {
					activity.exitActivity();
				}
			}
		});
	}

	@Override
	public void setImageBitmap(Bitmap bm) {
		super.setImageBitmap(bm);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageDrawable(Drawable drawable) {
		super.setImageDrawable(drawable);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public void setImageResource(int resId) {
		super.setImageResource(resId);
		if (mAttacher != null) {
			mAttacher.update();
		}
	}

	@Override
	public boolean canZoom() {
		return mAttacher.canZoom();
	}

	@Override
	public RectF getDisplayRect() {
		return mAttacher.getDisplayRect();
	}

	@Override
	public float getMinScale() {
		return mAttacher.getMinScale();
	}

	@Override
	public float getMidScale() {
		return mAttacher.getMidScale();
	}

	@Override
	public float getMaxScale() {
		return mAttacher.getMaxScale();
	}

	@Override
	public float getScale() {
		return mAttacher.getScale();
	}

	@Override
	public ScaleType getScaleType() {
		return mAttacher.getScaleType();
	}

	@Override
	public void onTouch() {
		mAttacher.onTouch();
	}

	@Override
	public void setAllowParentInterceptOnEdge(boolean allowParentInterceptOnEdge) {
		mAttacher.setAllowParentInterceptOnEdge(allowParentInterceptOnEdge);
	}

	@Override
	public void setMinScale(float minScale) {
		mAttacher.setMinScale(minScale);
	}

	@Override
	public void setMaxScale(float maxScale) {
		mAttacher.setMaxScale(maxScale);
	}

	@Override
	public void setMidScale(float midScale) {
		mAttacher.setMidScale(midScale);
	}

	@Override
	public void setScaleType(ScaleType scaleType) {
		// 构造 ImageView 时 mAttacher 还没有
		if (mAttacher != null) {
			mAttacher.setScaleType(scaleType);
		} else {
			super.setScaleType(scaleType);
		}
	}

	@Override
	public void setZoomable(boolean zoomable) {
		mAttacher.setZoomable(zoomable);
	}

	@Override
	public void zoomTo(float scale, float focalX, float focalY) {
		mAttacher.zoomTo(scale, focalX, focalY);
	}

	@Override
	public void setOnLongClickListener(View.OnLongClickListener listener) {
		mAttacher.setOnLongClickListener(listener);
	}

	@Override
	public void setOnMatrixChangeListener(PhotoViewAttacher.OnMatrixChangedListener listener) {
		mAttacher.setOnMatrixChangeListener(listener);
	}

	@Override
	public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener listener) {
		mAttacher.setOnPhotoTapListener(listener);
	}

	@Override
	public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
		mAttacher.setOnViewTapListener(listener);
	}
}
