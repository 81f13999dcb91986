/*
 * Loads images asynchronously through the Universal Image Loader singleton and keeps a map of soft
 * references from URI to bitmap. loadBitmap returns a bitmap directly only when the map holds a
 * live one. Otherwise it starts a load scaled to a fraction of the screen and returns null. The
 * bitmap later arrives through ImageCallBack after it is stored in the map.
 */
package com.garrenia.control;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;
import android.view.View;
import android.widget.ImageView;

import com.garrenia.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import java.lang.ref.SoftReference;
import java.util.HashMap;

public class AsyncBitmapLoader {
	
	Context context;

	ImageLoader imageLoader = ImageLoader.getInstance();
	HashMap imageCache = null;

	int imgDisplayW, imgDisplayH;

	DisplayImageOptions options;

	// 定义控制其相关事件的接口
	public interface ImageCallBack {
		public void imageLoad(Bitmap bitmap);
	}

	public AsyncBitmapLoader(Context context) {

		this.context = context;

		imageCache = new HashMap();

		// R.drawable.chat_img_default: 加载中、空地址和加载失败时显示的默认图片资源
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.chat_img_default)
				.showImageForEmptyUri(R.drawable.chat_img_default)
				.showImageOnFail(R.drawable.chat_img_default)
				.imageScaleType(ImageScaleType.EXACTLY)
				.resetViewBeforeLoading(false).delayBeforeLoading(1000)
				.cacheInMemory(false).cacheOnDisc(false).build();

		// The context must be an Activity; the cast reads the screen size used to size each load.
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		imgDisplayW = metrics.widthPixels;
		imgDisplayH = metrics.heightPixels;
	}

	// 提供给需外界外调用的方法接口
	public Bitmap loadBitmap(
			final ImageView imageView,
			final String uri,
			final ImageCallBack callBack) {

		// A cleared soft reference falls through to a new load, which replaces the map entry.
		if (imageCache.containsKey(uri)) {
			SoftReference reference = (SoftReference) imageCache.get(uri);
			Bitmap bitmap = (Bitmap) reference.get();

			if (bitmap != null) {
				return bitmap;
			}
		}
			// The target is a third of the screen width by a sixth of its height, e.g. 360 x 320
			// on a 1080 x 1920 display.
			ImageSize targetSize = new ImageSize(imgDisplayW / 3, imgDisplayH / 6);
			imageLoader.loadImage(uri, targetSize, options,
					new ImageLoadingListener() {
						@Override
						public void onLoadingStarted(String imageUri, View view) {

						}

						@Override
						public void onLoadingFailed(String imageUri, View view,
								FailReason failReason) {

						}

						@Override
						public void onLoadingCancelled(String imageUri, View view) {

						}

						@Override
						public void onLoadingComplete(String mUri, View view,
								Bitmap bm) {
							// Keyed by the URI the library reports; the callback runs only on
							// success, and failures and cancellations call nothing.
							imageCache.put(mUri, new SoftReference(bm));
							callBack.imageLoad(bm);

						}
					});

		return null;

	}
}
