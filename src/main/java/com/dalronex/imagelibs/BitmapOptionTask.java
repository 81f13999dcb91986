/*
 * Loads one bitmap for one ImageView in the background. It tries the disk cache, falls back to the
 * worker's processBitmap, and stores the result in the cache. Back on the UI thread it shows the
 * result only if the view still points at this task. The cache and the exit-early flag are read
 * from the shared ImageWorker. The view is held weakly so that a dropped view is not kept alive.
 */
package com.dalronex.imagelibs;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

class BitmapOptionTask extends AsyncTask {
	private String tag;
	private final WeakReference imageViewReference;
	Object data;
	final ImageWorker imageWorker;
	LoadImageResult loadImageResult = null;
	/** The worker's reload flag as it was when this task was made. */
	private final boolean isReload;

	public BitmapOptionTask(ImageWorker imageWorker, ImageView imageView) {
		this.imageWorker = imageWorker;
		this.imageViewReference = new WeakReference(imageView);
		this.isReload = imageWorker.isReload;
		// The tag is read once here, so a later tag change does not alter this task's cache key.
		this.tag = (String) imageView.getTag();
		System.out.println("tag = " + imageView.getTag());
	}

	public BitmapOptionTask(ImageWorker imageWorker, ImageView imageView,
			LoadImageResult loadImageResult) {
		this.imageWorker = imageWorker;
		this.imageViewReference = new WeakReference(imageView);
		this.isReload = imageWorker.isReload;
		this.loadImageResult = loadImageResult;
		this.tag = (String) imageView.getTag();
		System.out.println("tag = " + imageView.getTag());
	}

	/**
	 * Returns the view only while its drawable still refers to this task. If a newer load has
	 * replaced the drawable, or the view has been collected, the null return stops this stale
	 * work.
	 */
	private ImageView getAttachedImageView() {
		ImageView imageView = (ImageView) imageViewReference.get();
		if (this == ImageWorker.getBitmapWorkerTask(imageView)) {
			return imageView;
		}

		return null;
	}

	protected Bitmap doInBackground(Object params[]) {
		data = params[0];
		final String parmString = String.valueOf(data);
		String key = parmString;
		Bitmap bitmap = null;

		// On a reload the disk read is skipped, so the image is rebuilt by processBitmap.
		if (!isReload && imageWorker.mImageCache != null
				&& !isCancelled() && getAttachedImageView() != null
				&& !imageWorker.mExitTasksEarly) {
			if (TextUtils.isEmpty(tag)) {
				bitmap = imageWorker.mImageCache.getBitmapFromDiskCache(key);
			} else {
				bitmap = imageWorker.mImageCache.getBitmapFromDiskCache(tag
						+ key);
			}
		}

		if (bitmap == null && !isCancelled() && getAttachedImageView() != null
				&& !imageWorker.mExitTasksEarly) {
			bitmap = imageWorker.processBitmap(params[0]);
		}

		// The key is rebuilt in the same tag-then-data order used for lookups. A reload stores
		// through reAddBitmapToCache instead of addBitmapToCache.
		if (bitmap != null && imageWorker.mImageCache != null) {
			if (!TextUtils.isEmpty(tag)) {
				key = tag + key;
			}
			if (isReload) {
				imageWorker.mImageCache.reAddBitmapToCache(key, bitmap);
			} else {
				imageWorker.mImageCache.addBitmapToCache(key, bitmap);
			}
		}
		return bitmap;
	}

	protected void onPostExecute(Bitmap bitmap) {
		// Success or failure is reported from the bitmap before the cancel check. So success can
		// be reported for an image that is then not shown.
		if (loadImageResult != null) {
			if (bitmap == null) {
				loadImageResult.onResult(LoadImageResult.fail);
			} else {
				loadImageResult.onResult(LoadImageResult.succed);
			}
		}
		if (isCancelled() || imageWorker.mExitTasksEarly) {
			bitmap = null;
		}

		ImageView imageView = getAttachedImageView();
		if (bitmap != null && imageView != null) {
			imageWorker.setImageBitmap(imageView, bitmap);
		}
	}

	/**
	 * AsyncTask's raw signature dispatches here, and the cast forwards to the Bitmap overload.
	 */
	@Override
	protected void onPostExecute(Object result) {
		onPostExecute((Bitmap) result);
	}

}
