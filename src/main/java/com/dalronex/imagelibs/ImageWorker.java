/*
 * Base class that loads bitmaps into ImageViews: it checks the memory cache first and hands misses
 * to a shared thread pool. Each background load marks the view with an AsyncDrawable pointing at
 * its BitmapOptionTask. That link lets a new request cancel an older one for the same view, and
 * lets a finished task know whether its view still wants the result. Subclasses supply
 * processBitmap, which runs on a pool thread. Loading by index needs setAdapter first; the cache
 * is optional, and with none set every load goes to processBitmap.
 */
package com.dalronex.imagelibs;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class ImageWorker {

	private static final int FADE_IN_TIME = 200;

	private static final String TAG = "ImageWorker";
	/**
	 * The pool is static, so all ImageWorker instances share the same five threads.
	 */
	private static final int IMAGEWORKER_TASK_COUNT = 5;
	private static final ExecutorService IMAGEWORKER_TASK_POOL = Executors
			.newFixedThreadPool(IMAGEWORKER_TASK_COUNT);

	ImageCache mImageCache;
	private Bitmap mLoadingBitmap;
	private boolean mFadeInBitmap = true;
	protected Context mContext;
	/**
	 * Read on pool threads and on the UI thread. When true, tasks skip loading and drop their
	 * result without touching the view.
	 */
	boolean mExitTasksEarly = false;
	protected ImageWorkerAdapter mImageWorkerAdapter;
	protected OnSubString mOnSubString;
	/**
	 * Set true by both reloadImage overloads and false by the loadImage overloads that take data.
	 */
	protected boolean isReload = false;

	protected ImageWorker(Context context) {
		mContext = context;
	}

	/**
	 * Returns false only when the view already has a task whose data equals the request, so the
	 * caller starts nothing. A task for other data is cancelled and true is returned; so is a task
	 * that has not yet run, since its data is still null. Example: a view loading "a.jpg" asked
	 * for "a.jpg" again returns false, while asked for "b.jpg" it cancels and returns true.
	 */
	public static boolean cancelPotentialWork(Object data, ImageView imageView) {
		final BitmapOptionTask bitmapWorkerTask = getBitmapWorkerTask(imageView);

		if (bitmapWorkerTask != null) {
			final Object bitmapData = bitmapWorkerTask.data;
			if (bitmapData == null || !bitmapData.equals(data)) {
				bitmapWorkerTask.cancel(true);
				if (Utils.DEBUG) {
					Log.d(TAG, "cancelPotentialWork - cancelled work for "
							+ data);
				}
			} else {
				return false;
			}
		}
		return true;
	}

	public static void cancelWork(ImageView imageView) {
		final BitmapOptionTask bitmapWorkerTask = getBitmapWorkerTask(imageView);
		if (bitmapWorkerTask != null) {
			bitmapWorkerTask.cancel(true);
			if (Utils.DEBUG) {
				final Object bitmapData = bitmapWorkerTask.data;
				Log.d(TAG, "cancelWork - cancelled work for " + bitmapData);
			}
		}
	}

	/**
	 * A null view, or one whose drawable is not an AsyncDrawable, has no pending task.
	 */
	static BitmapOptionTask getBitmapWorkerTask(ImageView imageView) {
		if (imageView != null) {
			final Drawable drawable = imageView.getDrawable();
			if (drawable instanceof AsyncDrawable) {
				final AsyncDrawable asyncDrawable = (AsyncDrawable) drawable;
				return asyncDrawable.getBitmapWorkerTask();
			}
		}

		return null;
	}

	/**
	 * With fade-in on, the bitmap is shown through a TransitionDrawable that fades from
	 * transparent over FADE_IN_TIME milliseconds.
	 */
	final void setImageBitmap(ImageView imageView, Bitmap bitmap) {
		if (mFadeInBitmap) {
			final TransitionDrawable td = new TransitionDrawable(
					new Drawable[] {
							new ColorDrawable(android.graphics.Color.TRANSPARENT),
							new BitmapDrawable(mContext.getResources(), bitmap) });
			imageView.setImageDrawable(new BitmapDrawable(mContext
					.getResources(), mLoadingBitmap));
			imageView.setImageDrawable(td);
			td.startTransition(FADE_IN_TIME);
		} else {
			imageView.setImageBitmap(bitmap);
		}
	}

	/**
	 * Called on a pool thread with the request's data when no cached bitmap is used. A null return
	 * skips caching and leaves the placeholder in the view.
	 */
	protected abstract Bitmap processBitmap(Object data);

	/**
	 * Requires setImageCache first, because mImageCache is used directly here; only the disk cache
	 * is touched.
	 */
	public void delete(String key) {
		DiskLruCache diskCache = mImageCache.getmDiskCache();
		if (diskCache != null) {
			diskCache.deleteFile(key);
		}
	}

	public ImageWorkerAdapter getAdapter() {
		return mImageWorkerAdapter;
	}

	/**
	 * Looks up the memory cache by exactly the given key and encodes a hit as PNG, which is
	 * lossless, so the quality value 100 has no effect. Returns null when no cache is set or the
	 * key misses.
	 */
	public byte[] getBitemap(String key) {
		if (mImageCache != null) {
			Bitmap bmp = mImageCache.getBitmapFromMemCache(String.valueOf(key));
			if (bmp != null) {
				ByteArrayOutputStream baos = new ByteArrayOutputStream();
				bmp.compress(Bitmap.CompressFormat.PNG, 100, baos);
				return baos.toByteArray();
			}
		}
		return null;
	}

	/**
	 * @return The {@link ImageCache} object currently being used by this
	 *         ImageWorker.
	 */
	public ImageCache getImageCache() {
		return mImageCache;
	}

	/**
	 * Maps a position to data through the adapter, then follows loadImage(Object, ImageView).
	 */
	public void loadImage(int num, ImageView imageView) {
		if (mImageWorkerAdapter == null) {
			throw new NullPointerException(
					"Data not set, must call setAdapter() first.");
		}
		final Object data = mImageWorkerAdapter.getItem(num);
		loadImage(data, imageView);

	}

	/**
	 * The cache key is the view tag followed by String.valueOf(data), for example tag "thumb" and
	 * data 42 give "thumb42". The tag must be a String or null, or the cast throws. isReload is
	 * one flag per worker, and each task takes its value when the task is made.
	 */
	public void loadImage(Object data, ImageView imageView) {
		isReload = false;
		Bitmap value = null;
		String tag = (String) imageView.getTag();
		if (mImageCache != null) {
			if (TextUtils.isEmpty(tag)) {
				value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
			} else {
				value = mImageCache.getBitmapFromMemCache(tag
						+ String.valueOf(data));
			}
		}

		// A memory hit is shown at once, with no task, no placeholder and no fade.
		if (value != null) {
			imageView.setImageBitmap(value);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapOptionTask task = new BitmapOptionTask(this, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					mContext.getResources(), mLoadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			task.executeOnExecutor(IMAGEWORKER_TASK_POOL, data);
		}
	}

	/**
	 * Same flow as the two-argument overload, but it reports the outcome. Success is reported at
	 * once on a memory hit, fail when an equal load is already running, and otherwise the task
	 * reports when it finishes.
	 */
	public void loadImage(Object data, ImageView imageView,
			LoadImageResult loadImageResult) {
		this.isReload = false;
		Bitmap value = null;
		String tag = (String) imageView.getTag();
		if (mImageCache != null) {
			if (TextUtils.isEmpty(tag)) {
				value = mImageCache.getBitmapFromMemCache(String.valueOf(data));
			} else {
				value = mImageCache.getBitmapFromMemCache(tag
						+ String.valueOf(data));
			}
		}

		if (value != null) {
			imageView.setImageBitmap(value);
			loadImageResult.onResult(LoadImageResult.succed);
		} else if (cancelPotentialWork(data, imageView)) {
			final BitmapOptionTask task = new BitmapOptionTask(this, imageView,
					loadImageResult);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					mContext.getResources(), mLoadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			task.executeOnExecutor(IMAGEWORKER_TASK_POOL, data);
		} else {
			loadImageResult.onResult(LoadImageResult.fail);
		}

	}

	/**
	 * Skips the memory cache and, through isReload, the disk read, so the image is rebuilt by
	 * processBitmap and stored through reAddBitmapToCache. If the view already loads equal data,
	 * nothing new starts.
	 */
	public void reloadImage(Object data, ImageView imageView) {
		isReload = true;
		if (cancelPotentialWork(data, imageView)) {
			final BitmapOptionTask task = new BitmapOptionTask(this, imageView);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					mContext.getResources(), mLoadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			task.executeOnExecutor(IMAGEWORKER_TASK_POOL, data);
		}
	}

	/**
	 * Same as the two-argument reload. When an equal load is already running for the view, success
	 * is reported without starting a task.
	 */
	public void reloadImage(Object data, ImageView imageView,
			LoadImageResult loadImageResult) {
		isReload = true;
		if (cancelPotentialWork(data, imageView)) {
			final BitmapOptionTask task = new BitmapOptionTask(this, imageView,
					loadImageResult);
			final AsyncDrawable asyncDrawable = new AsyncDrawable(
					mContext.getResources(), mLoadingBitmap, task);
			imageView.setImageDrawable(asyncDrawable);
			task.executeOnExecutor(IMAGEWORKER_TASK_POOL, data);
		} else {
			loadImageResult.onResult(LoadImageResult.succed);
		}
	}

	public void setAdapter(ImageWorkerAdapter imageWorkerAdapter) {
		this.mImageWorkerAdapter = imageWorkerAdapter;
	}

	/**
	 * Affects tasks already running, since they read the field before loading and again before
	 * showing.
	 */
	public void setExitTasksEarly(boolean b) {
		mExitTasksEarly = b;
	}

	public void setImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	/**
	 * Enable or disable a fade in animation for load images.
	 */
	public void setImageFadeIn(boolean enabled) {
		mFadeInBitmap = enabled;
	}

	/**
	 * Decodes the resource once, here. The resulting bitmap is shared by every placeholder this
	 * worker creates afterwards.
	 */
	public void setLoadingImage(int resId) {
		mLoadingBitmap = BitmapFactory.decodeResource(mContext.getResources(),
				resId);
	}

	public void setLoadingImage(Bitmap bitmap) {
		mLoadingBitmap = bitmap;
	}

	public void setOnSubString(OnSubString onSubString) {
		this.mOnSubString = onSubString;
	}

}
