/*
 * Loads bitmaps through Universal Image Loader and keeps each result under its picTag as a soft
 * reference, so memory pressure can clear it. loadDrawable returns a still-live cached bitmap at
 * once; otherwise it returns null, loads on a new thread and delivers the bitmap to the callback
 * through a Handler.
 */
package com.garrenia.asynctask;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageSize;

import java.lang.ref.SoftReference;
import java.util.HashMap;

/**
 * 图片的异步加载，带软引用缓存
 */
public class AsyncImageLoader {
	/**
	 * Maps picTag to a SoftReference of a Bitmap; every access synchronizes on the map because
	 * loader threads write to it.
	 */
	HashMap imageCache = new HashMap();


	public static Bitmap loadImageFromUrl(String picTag,ImageLoader imageLoader, ImageSize imageSize,DisplayImageOptions options) {
		
		return imageLoader.loadImageSync(picTag,imageSize,options);
		}

	public Bitmap loadDrawable(final String picTag,final ImageLoader imageLoader, final ImageSize imageSize,final DisplayImageOptions options,
			final ImageCallback callback) {
		//在这里我们使用一个Hashmap来保存图片的引用，这样下一次就能直接拿到图片了
		synchronized (imageCache) {
		if (imageCache.containsKey(picTag)) {
			SoftReference softReference = (SoftReference) imageCache.get(picTag);
			Bitmap drawable = (Bitmap) softReference.get();
			if (drawable != null) {
				return drawable;
			}
		}
		}
		// The Handler binds to the calling thread's looper, so loadDrawable must be called on a
		// thread with a Looper, and the callback runs there.
		final Handler handler = new Handler(){
			@Override
			public void handleMessage(Message message) {
				callback.imageLoaded((Bitmap) message.obj, picTag);
			}			
		};
		//如果缓存的内存已经被回收，则重新加载图片
		new Thread(){
			public void run() {
				// loadImageSync blocks, hence the separate thread; a null result is still cached
				// and passed to the callback.
				Bitmap drawable = loadImageFromUrl(picTag,imageLoader,imageSize,options);
				synchronized (imageCache) {
					imageCache.put(picTag, new SoftReference(drawable));
				}
				Message message = handler.obtainMessage(0, drawable);
				handler.sendMessage(message);
			}
		}.start();
		return null;
	}

	public interface ImageCallback {
		public void imageLoaded(Bitmap imageDrawable, String imageUrl);
	}
}
