/*
 * Placeholder bitmap drawable that also keeps a weak link to the task loading the real image, so
 * ImageWorker can reach that task from a view's drawable.
 */
package com.dalronex.imagelibs;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

import java.lang.ref.WeakReference;

class AsyncDrawable extends BitmapDrawable {
	private final WeakReference bitmapWorkerTaskReference;

	public AsyncDrawable(Resources res, Bitmap bitmap,
			BitmapOptionTask bitmapWorkerTask) {
		super(res, bitmap);
		bitmapWorkerTaskReference = new WeakReference<BitmapOptionTask>(
				bitmapWorkerTask);
	}

	public BitmapOptionTask getBitmapWorkerTask() {
		// Returns null once the task has been garbage collected.
		return (BitmapOptionTask) bitmapWorkerTaskReference.get();
	}

}
