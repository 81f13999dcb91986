/*
 * Holds a width and height pair. Also offers static helpers that build center-cropped thumbnails,
 * at a requested size, from an image file or a video.
 */
package com.dalronex.imagelibs;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ThumbnailUtils;

class Size {

	Size(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * The first decode reads only the bounds. The sample size is the smaller of the two downscale
	 * ratios and at least 1, and the result is then cropped to the target. Example: a 4000x3000
	 * file with a 200x200 target gives ratios 20 and 15, so inSampleSize is 15.
	 */
	public static Bitmap getImageThumbnail(String uri, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		Bitmap bitmap = BitmapFactory.decodeFile(uri, options);
		options.inJustDecodeBounds = false;

		int h = options.outHeight;
		int w = options.outWidth;
		int beWidth = w / width;
		int beHeight = h / height;
		int be = 1;
		if (beWidth < beHeight) {
			be = beWidth;
		} else {
			be = beHeight;
		}
		if (be <= 0) {
			be = 1;
		}
		options.inSampleSize = be;
		bitmap = BitmapFactory.decodeFile(uri, options);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	/**
	 * kind is passed unchanged to createVideoThumbnail, and the frame it returns is cropped to the
	 * target size.
	 */
	public static Bitmap getVideoThumbnail(String uri, int width, int height,
			int kind) {
		Bitmap bitmap = null;
		bitmap = ThumbnailUtils.createVideoThumbnail(uri, kind);
		bitmap = ThumbnailUtils.extractThumbnail(bitmap, width, height,
				ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
		return bitmap;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	private int height;

	private int width;

}
